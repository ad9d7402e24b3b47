/* Stand-in for the games portal API of the earn-coins module (com.privetix.android.lib.mvp) (see StubServer). */
package stubserver;

final class GamesApi {
    private GamesApi() {
    }

    static void install(StubServer server) {
    }
}
