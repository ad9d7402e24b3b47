/*
 * Stand-in for the Privetix portal's credits (jifen) API (see StubServer): each device's points balance (by its udid,
 * starting at the data's startPoints), the redeemable items (paged), exchanges (signed; they deduct the item's price
 * and are refused when the points are too few), the exchange records, and complaints about offer walls (kept).
 * Offer walls award nothing here, so each wall's points are 0. Data from stubs/server/data/portal/credits.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps its state in static in-memory maps shared by the routes: a balance per udid, created at
 * the data's startPoints on first lookup, and exchange records per udid, so both last only as long
 * as the process. The balance and record routes read the udid from the path's _udid- segment, or
 * use the empty string when it is absent, so requests without a udid share one balance. An
 * exchange checks the MD5 token over the listed parameters before it looks up the item, and it
 * deducts and records only after the price check passes.
 */
final class CreditsApi {
    /** The key the app signs exchanges with. */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final Pattern UDID = Pattern.compile("_udid-([^_.]+)");
    private static final Pattern PAGE = Pattern.compile("_page-(\\d+)_rows-(\\d+)");
    private static final Map<String, Integer> balances = new HashMap<>();
    private static final Map<String, JsonArray> records = new HashMap<>();
    private static final JsonArray complaints = new JsonArray();

    private CreditsApi() {
    }

    static void install(StubServer server) {
        JsonObject data = StubServer.data("portal/credits.json").getAsJsonObject();
        int start = data.get("startPoints").getAsInt();
        JsonArray items = data.getAsJsonArray("items");
        server.route("/mobile/apps/jifen_action-getjifen", ex -> {
            JsonObject d = new JsonObject();
            d.addProperty("jifen", String.valueOf(balance(udid(ex.path), start)));
            return ok(d);
        });
        server.route("/mobile/apps/jifen_action-getItems", ex -> items(items, ex.path));
        server.route("/mobile/apps/jifen_action-getRecords", ex -> {
            JsonObject d = new JsonObject();
            d.add("list", records.getOrDefault(udid(ex.path), new JsonArray()));
            return ok(d);
        });
        server.route("/mobile/apps/jifen_action-get_", ex -> {
            JsonObject out = new JsonObject();
            out.addProperty("code", 0);
            out.addProperty("jifen", balance(udid(ex.path), start));
            for (String wall : new String[] {"waps", "youmi", "dianjoy", "beiduo"}) {
                out.addProperty(wall, 0);
            }
            return StubServer.Reply.json(out);
        });
        server.route("/mobile/apps/jifen.php", ex -> "complaint".equals(ex.param("action")) ? complain(ex)
                : exchange(items, start, ex));
    }

    private static String udid(String path) {
        Matcher m = UDID.matcher(path);
        return m.find() ? m.group(1) : "";
    }

    private static synchronized int balance(String udid, int start) {
        return balances.computeIfAbsent(udid, k -> start);
    }

    private static StubServer.Reply ok(JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.add("data", data);
        return StubServer.Reply.json(out);
    }

    private static StubServer.Reply error(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return StubServer.Reply.json(out);
    }

    /** One page of items: {@code _page-P_rows-R} (pages from 1). */
    private static StubServer.Reply items(JsonArray items, String path) {
        Matcher m = PAGE.matcher(path);
        if (!m.find() || Integer.parseInt(m.group(1)) < 1) {
            return error(1, "page?");
        }
        int rows = Integer.parseInt(m.group(2));
        int from = (Integer.parseInt(m.group(1)) - 1) * rows;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + rows); i++) {
            list.add(items.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", items.size());
        d.add("list", list);
        return ok(d);
    }

    /** {@code action=jifenExchange}: checks the token the app signs, then deducts the item's price. */
    private static synchronized StubServer.Reply exchange(JsonArray items, int start, StubServer.Exchange ex) {
        String mobile = ex.param("mobile") == null ? "null" : ex.param("mobile");
        String signed = "action#" + ex.param("action") + "%appId#" + ex.param("appId") + "%appType#android%appver#"
                + ex.param("appver") + "%bid#" + ex.param("bid") + "%itemid#" + ex.param("itemid") + "%mobile#" + mobile
                + "%time#" + ex.param("time") + "%udid#" + ex.param("udid") + "%" + SIGN_KEY;
        if (!PortalApi.md5(signed).equals(ex.param("token"))) {
            return error(2, "签名错误");
        }
        JsonObject item = null;
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("itemid").getAsString().equals(ex.param("itemid"))) {
                item = e.getAsJsonObject();
            }
        }
        if (item == null) {
            return error(3, "没有该物品");
        }
        String udid = ex.param("udid");
        int price = item.get("price").getAsInt();
        int points = balance(udid, start);
        if (points < price) {
            return error(1, "积分不足");
        }
        balances.put(udid, points - price);
        JsonObject record = item.deepCopy();
        record.addProperty("time", ex.param("time"));
        record.addProperty("mobile", mobile);
        records.computeIfAbsent(udid, k -> new JsonArray()).add(record);
        return error(0, "兑换成功");
    }

    private static synchronized StubServer.Reply complain(StubServer.Exchange ex) {
        JsonObject c = new JsonObject();
        for (String k : new String[] {"appType", "appId", "udid", "content", "third"}) {
            c.addProperty(k, ex.param(k));
        }
        complaints.add(c);
        return error(0, "提交成功");
    }
}
