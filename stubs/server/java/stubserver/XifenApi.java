/* Stand-in for Xifen's own servers: audit switch, coins and prizes, templates, user and video data (see StubServer). */
package stubserver;

final class XifenApi {
    private XifenApi() {
    }

    static void install(StubServer server) {
    }
}
