/* Stand-in for the Privetix video portal API (see StubServer). */
package stubserver;

final class PortalApi {
    private PortalApi() {
    }

    static void install(StubServer server) {
    }
}
