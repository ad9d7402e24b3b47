/*
 * Stand-in for the games portal API of the earn-coins module (com.privetix.android.lib.mvp) (see StubServer):
 * m.games.example (/play/apps/..., and /img/: one plain picture for every merchandise) and m.app-portal.example,
 * www.app-portal.example (/zuihuiwan/apps/..., login, user counters). Its games, users, merchandise (with the cards of virtual goods), orders and task log come from
 * data/games.json and change as the module uses them: an exchange deducts the coins, records the order and hands out
 * the next card; collecting adds the waiting rewards.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads one JSON tree from games.json at install and changes it in place, so exchanges, collected
 * rewards and handed-out cards carry over to later requests. The routes that read or change users,
 * orders and missions run synchronized on the one instance. Users are matched by bid: collecting
 * sets each of the user's missions with status 0 to status 1 and adds its coins; an exchange
 * deducts coins only after every check passes, taking the first remaining card of a virtual item
 * (type 2) or requiring a non-blank name, phone and address otherwise. Successful replies carry
 * code 1, and failures carry code 0 with a message.
 */
final class GamesApi {
    private static final List<String> HOSTS = Arrays.asList("m.games.example", "m.app-portal.example",
            "www.app-portal.example");
    private static final Pattern APP_PAGE = Pattern.compile("app_action-(recommend|all)_page-(\\d+)(?:_rows-(\\d+))?\\.html");
    private static final Pattern NUMDATA = Pattern.compile("home_action-numdata_bid-([^_]*)_");
    private static final int PAGE_SIZE = 10;

    private final JsonObject data = StubServer.data("games.json").getAsJsonObject();

    private GamesApi() {
    }

    static void install(StubServer server) {
        GamesApi api = new GamesApi();
        server.route("/play/apps/", api::play);
        server.route("/zuihuiwan/apps/", api::portal);
        server.route("/img/", ex -> StubServer.Reply.bytes("image/png",
                Files.readAllBytes(Paths.get(StubServer.dataDir(), "merchandise.png"))));
        forGamesHosts(server, "/login.php", api::login);
        forGamesHosts(server, "/mobile/apps/home_action-numdata", api::numdata);
    }

    /** Answers the games hosts on this path and hands the other hosts on to the route it had. */
    private static void forGamesHosts(StubServer server, String prefix, StubServer.Route mine) {
        StubServer.Route[] other = new StubServer.Route[1];
        other[0] = server.route(prefix, ex -> HOSTS.contains(String.valueOf(ex.host).replaceFirst(":\\d+$", "")) || other[0] == null
                ? mine.handle(ex) : other[0].handle(ex));
    }

    private synchronized StubServer.Reply play(StubServer.Exchange ex) {
        String page = ex.path.substring("/play/apps/".length());
        Matcher m = APP_PAGE.matcher(page);
        if (page.startsWith("index_ver-")) {
            return StubServer.Reply.json(apps("recommend", 1, 100));
        } else if (m.matches()) {
            int rows = m.group(3) == null ? PAGE_SIZE : Integer.parseInt(m.group(3));
            return StubServer.Reply.json(apps(m.group(1).equals("all") ? null : "money", Integer.parseInt(m.group(2)), rows));
        } else if (page.equals("help_action-rule.html")) {
            return StubServer.Reply.text(data.get("rule").getAsString());
        } else if (page.equals("mall_action-list.html")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("merchandise")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.remove("cards");
                list.add(item);
            }
            return StubServer.Reply.json(list);
        } else if (page.equals("user.php")) {
            return user(ex);
        }
        return StubServer.Reply.status(404, "no such page: " + page);
    }

    /** Games with the given flag (all when null), one page of the given size. */
    private JsonArray apps(String flag, int page, int rows) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("apps")) {
            if (flag == null || e.getAsJsonObject().get(flag).getAsBoolean()) {
                found.add(summary(e.getAsJsonObject()));
            }
        }
        return page(found, page, rows);
    }

    private static JsonObject summary(JsonObject app) {
        JsonObject s = new JsonObject();
        for (String key : new String[] {"appId", "name", "description", "coins"}) {
            s.add(key, app.get(key));
        }
        s.add("title", app.get("name"));
        return s;
    }

    private static JsonArray page(JsonArray all, int page, int rows) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * rows; i >= 0 && i < all.size() && i < page * rows; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** m.games.example/play/apps/user.php: the task log, collecting rewards, the games a user has played. */
    private StubServer.Reply user(StubServer.Exchange ex) {
        String bid = String.valueOf(ex.param("bid"));
        JsonArray mine = new JsonArray();
        JsonArray missions = data.getAsJsonArray("missions");
        for (int i = missions.size() - 1; i >= 0; i--) { // newest first
            if (bid.equals(missions.get(i).getAsJsonObject().get("bid").getAsString())) {
                mine.add(missions.get(i));
            }
        }
        switch (String.valueOf(ex.param("action"))) {
            case "taskLog":
                return StubServer.Reply.json(page(mine, ex.intParam("page", 1), PAGE_SIZE));
            case "collect": {
                JsonObject user = userByBid(bid);
                if (user == null) {
                    return StubServer.Reply.json(failure("请先登录"));
                }
                for (JsonElement e : mine) {
                    JsonObject mission = e.getAsJsonObject();
                    if ("0".equals(mission.get("status").getAsString())) {
                        mission.addProperty("status", "1");
                        user.addProperty("coins", user.get("coins").getAsInt() + mission.get("coins").getAsInt());
                    }
                }
                JsonObject ok = success();
                ok.addProperty("coinCount", user.get("coins").getAsString());
                return StubServer.Reply.json(ok);
            }
            case "myGames": {
                JsonArray games = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("apps")) {
                    JsonObject app = e.getAsJsonObject();
                    boolean played = false;
                    for (JsonElement m : mine) {
                        played |= m.getAsJsonObject().get("appId").equals(app.get("appId"));
                    }
                    if (played && ("all".equals(ex.param("type")) || app.get("money").getAsBoolean())) {
                        games.add(summary(app));
                    }
                }
                return StubServer.Reply.json(games);
            }
            default:
                return StubServer.Reply.status(400, "unknown action");
        }
    }

    /** m.app-portal.example/zuihuiwan/apps/: a game's detail page, a user's orders and the exchange. */
    private synchronized StubServer.Reply portal(StubServer.Exchange ex) {
        String action = String.valueOf(ex.param("action"));
        if (ex.path.endsWith("/app.php") && action.equals("detail")) {
            for (JsonElement e : data.getAsJsonArray("apps")) {
                JsonObject app = e.getAsJsonObject();
                if (app.get("appId").getAsString().equals(ex.param("appId"))) {
                    JsonObject detail = new JsonObject();
                    JsonObject info = app.deepCopy();
                    detail.add("tasks", info.remove("tasks"));
                    detail.add("notes", info.remove("notes"));
                    detail.add("app", info);
                    return StubServer.Reply.json(detail);
                }
            }
            return StubServer.Reply.status(404, "no such game");
        } else if (ex.path.endsWith("/user.php") && action.equals("orderList")) {
            JsonArray mine = new JsonArray();
            JsonArray orders = data.getAsJsonArray("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (orders.get(i).getAsJsonObject().get("bid").getAsString().equals(ex.param("bid"))) {
                    mine.add(orders.get(i));
                }
            }
            return StubServer.Reply.json(page(mine, ex.intParam("page", 1), PAGE_SIZE));
        } else if (ex.path.endsWith("/user.php") && action.equals("exchange")) {
            return StubServer.Reply.json(exchange(ex));
        }
        return StubServer.Reply.status(400, "unknown action");
    }

    private JsonObject exchange(StubServer.Exchange ex) {
        JsonObject user = userByBid(ex.param("bid"));
        JsonObject item = null;
        for (JsonElement e : data.getAsJsonArray("merchandise")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(ex.param("id"))) {
                item = e.getAsJsonObject();
            }
        }
        if (user == null) {
            return failure("请先登录");
        } else if (item == null) {
            return failure("没有这件商品");
        }
        int price = item.get("price").getAsInt();
        int coins = user.get("coins").getAsInt();
        boolean virtual = item.get("type").getAsInt() == 2;
        if (coins < price) {
            return failure("金币不足");
        }
        JsonObject order = new JsonObject();
        order.addProperty("bid", user.get("bid").getAsString());
        order.addProperty("name", item.get("name").getAsString());
        order.addProperty("price", price);
        order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject ok = success();
        if (virtual) {
            JsonArray cards = item.getAsJsonArray("cards");
            if (cards.size() == 0) {
                return failure("已兑完");
            }
            JsonObject card = cards.remove(0).getAsJsonObject();
            for (String key : new String[] {"kahao", "mima", "notice"}) {
                ok.add(key, card.get(key));
                order.add(key, card.get(key));
            }
            order.addProperty("state", "已发放");
        } else {
            for (String key : new String[] {"name", "phone", "address"}) {
                String value = ex.param(key);
                if (value == null || value.trim().isEmpty()) {
                    return failure("收货信息不完整");
                }
                order.addProperty("receiver_" + key, value);
            }
            order.addProperty("state", "待发货");
        }
        order.addProperty("appId", String.valueOf(ex.param("appId")));
        user.addProperty("coins", coins - price);
        data.getAsJsonArray("orders").add(order);
        ok.addProperty("coinCount", String.valueOf(coins - price));
        return ok;
    }

    /** POST /login.php: user and password (as the module encodes it) against the users; the session as a cookie. */
    private synchronized StubServer.Reply login(StubServer.Exchange ex) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("account").getAsString().equals(ex.param("user"))
                    && user.get("password").getAsString().equals(ex.param("password"))) {
                JsonObject ok = success();
                ok.add("bid", user.get("bid"));
                ok.add("account", user.get("account"));
                return StubServer.Reply.json(ok).header("Set-Cookie", "zhw_uid=" + user.get("bid").getAsString() + "; Path=/");
            }
        }
        return StubServer.Reply.json(failure("账号或密码错误"));
    }

    /** The user's counters: coins, orders, and task-log lines. */
    private synchronized StubServer.Reply numdata(StubServer.Exchange ex) {
        Matcher m = NUMDATA.matcher(ex.path);
        JsonObject user = m.find() ? userByBid(m.group(1)) : null;
        if (user == null) {
            return StubServer.Reply.json(failure("请先登录"));
        }
        JsonObject counts = success();
        counts.addProperty("coinCount", user.get("coins").getAsString());
        counts.addProperty("orderCount", count("orders", user));
        counts.addProperty("taskCount", count("missions", user));
        return StubServer.Reply.json(counts);
    }

    private int count(String list, JsonObject user) {
        int n = 0;
        for (JsonElement e : data.getAsJsonArray(list)) {
            n += e.getAsJsonObject().get("bid").equals(user.get("bid")) ? 1 : 0;
        }
        return n;
    }

    private JsonObject userByBid(String bid) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("bid").getAsString().equals(bid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        return o;
    }

    private static JsonObject failure(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        return o;
    }
}
