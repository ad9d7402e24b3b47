/* Stand-in for Xifen's own servers: audit switch, coins and prizes, templates, user and video data (see StubServer). */
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

public final class XifenApi {
    /** The server's data (stubs/server/data/xifen.json), kept and changed in memory; tests may set it. */
    public static final JsonObject DATA = StubServer.data("xifen.json").getAsJsonObject();
    /** Devices that had their first-install reward. */
    private static final Set<String> rewarded = new HashSet<>();

    private XifenApi() {
    }

    static void install(StubServer server) {
        server.route("/api/jifen/getAuditSwitch", ex -> ok(DATA.get("auditSwitch")));
        server.route("/api/jifen/getFrameConfig", ex -> ok(DATA.get("frameConfig")));
        server.route("/api/jifen/getCoinInfo", ex -> ok(coinInfo(ex, 0)));
        server.route("/api/jifen/firstInstall", ex -> {
            String device = ex.param("deviceId");
            if (device == null || device.isEmpty()) {
                return StubServer.Reply.json(answer(1, "no device", new JsonObject()));
            }
            int reward = 0;
            synchronized (rewarded) {
                if (rewarded.add(device)) {
                    reward = coins().get("firstInstallReward").getAsInt();
                }
            }
            return ok(coinInfo(ex, reward));
        });
    }

    private static JsonObject coins() {
        return DATA.getAsJsonObject("coins");
    }

    /** The coins of the user (or, signed out, of the device) after adding reward, with the wall entry. */
    private static JsonObject coinInfo(StubServer.Exchange ex, int reward) {
        String user = ex.param("userId");
        String key = user != null && !user.isEmpty() ? user : ex.param("deviceId");
        JsonObject accounts = coins().getAsJsonObject("accounts");
        synchronized (accounts) {
            int count = (accounts.has(key) ? accounts.get(key).getAsInt() : 0) + reward;
            accounts.addProperty(key, count);
            JsonObject data = new JsonObject();
            data.addProperty("coinCount", count);
            data.addProperty("reward", reward);
            data.addProperty("title", coins().get("title").getAsString());
            data.addProperty("enterStatus", coins().get("enterStatus").getAsInt());
            data.addProperty("enterImage", coins().get("enterImage").getAsString());
            return data;
        }
    }

    private static StubServer.Reply ok(Object data) {
        return StubServer.Reply.json(answer(0, "success", data));
    }

    private static JsonObject answer(int code, String msg, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        json.add("data", StubServer.GSON.toJsonTree(data));
        return json;
    }
}
