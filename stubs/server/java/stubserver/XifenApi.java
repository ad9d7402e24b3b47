/* Stand-in for Xifen's own servers: audit switch, coins and prizes, templates, user and video data (see StubServer). */
package stubserver;

import com.google.gson.JsonArray;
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
        server.route("/api/template/getTemplateNodes", ex -> ok(template().get("nodes")));
        server.route("/api/template/getRows", ex -> ok(rows(ex.param("id"), ex.intParam("page", 1))));
    }

    private static JsonObject template() {
        return DATA.getAsJsonObject("template");
    }

    /** One page of a template node's rows (pageSize a page), and whether more follow. */
    private static JsonObject rows(String id, int page) {
        JsonObject all = template().getAsJsonObject("rows");
        JsonArray rows = all.has(id) ? all.getAsJsonArray(id) : new JsonArray();
        int size = template().get("pageSize").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(rows.size(), page * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("more", page * size < rows.size());
        return data;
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
