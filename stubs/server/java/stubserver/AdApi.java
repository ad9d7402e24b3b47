/* Stand-in for a plain ad server: the ads of a zone from its data file, impressions and clicks recorded (see StubServer). */
package stubserver;

final class AdApi {
    private AdApi() {
    }

    static void install(StubServer server) {
    }
}
