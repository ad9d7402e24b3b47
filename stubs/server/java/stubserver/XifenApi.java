/* Stand-in for Xifen's own servers: audit switch, coins and prizes, templates, user and video data (see StubServer). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class XifenApi {
    /** The server's data (stubs/server/data/xifen.json), kept and changed in memory; tests may set it. */
    public static final JsonObject DATA = StubServer.data("xifen.json").getAsJsonObject();
    /** The credits wall's data (stubs/server/data/xifen_wall.json): tokens, prizes, exchanges, share and explore tasks. */
    public static final JsonObject WALL = StubServer.data("xifen_wall.json").getAsJsonObject();
    /** Devices that had their first-install reward. */
    private static final Set<String> rewarded = new HashSet<>();
    /** The users' avatars (JPEG or PNG) by user id, served at the "avatar" address of their profile. */
    private static final Map<String, byte[]> avatars = new ConcurrentHashMap<>();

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
        installWall(server);
        installVideo(server);
    }

    /**
     * The video server's data (stubs/server/data/xifen_video.json): videos by id, the pages recommended beside them, the
     * newest version, and the APKs the update host serves (path: size).
     */
    public static final JsonObject VIDEO = StubServer.data("xifen_video.json").getAsJsonObject();

    /** The user's profile, when the token is the user's (the wall's tokens). */
    private static JsonObject user(StubServer.Exchange ex) {
        JsonElement token = WALL.getAsJsonObject("tokens").get(String.valueOf(ex.param("userId")));
        JsonObject users = VIDEO.getAsJsonObject("users");
        return token != null && token.getAsString().equals(ex.param("token")) ? users.getAsJsonObject(ex.param("userId")) : null;
    }

    /** A video's details (each asking counts a view), with the other videos and the pages as recommendations; users. */
    private static void installVideo(StubServer server) {
        server.route("/api/video/getVideoDetail", ex -> {
            JsonObject videos = VIDEO.getAsJsonObject("videos");
            String id = ex.param("id");
            if (id == null || !videos.has(id)) {
                return StubServer.Reply.json(answer(1, "no such video", null));
            }
            JsonObject v = videos.getAsJsonObject(id), data = v.deepCopy(), tool = new JsonObject();
            synchronized (videos) {
                v.addProperty("lookTimes", v.get("lookTimes").getAsInt() + 1);
            }
            data.addProperty("id", id);
            tool.add("isClass", v.get("isClass"));
            tool.add("gameZone", v.get("gameZone"));
            tool.add("gameName", v.get("gameName"));
            tool.add("publishTime", v.get("publishTime"));
            tool.add("videoTitle", v.get("title"));
            tool.add("videoLookTimes", v.get("lookTimes"));
            tool.add("videoDesc", v.get("desc"));
            tool.add("author", v.get("author"));
            data.add("videoToolItem", tool);
            JsonArray recommend = new JsonArray();
            for (String other : videos.keySet()) {
                JsonObject o = videos.getAsJsonObject(other), item = new JsonObject();
                if (recommend.size() < VIDEO.get("recommendSize").getAsInt() && o.get("audit").getAsInt() == 1) {
                    item.addProperty("id", other);
                    item.addProperty("type", "1");
                    item.add("title", o.get("title"));
                    item.add("pic", o.get("pic"));
                    recommend.add(item);
                }
            }
            recommend.addAll(VIDEO.getAsJsonArray("links"));
            data.add("videoRecommendArray", recommend);
            return ok(data);
        });
        server.route("/api/user/getUserInfo", ex -> user(ex) == null ? StubServer.Reply.json(answer(-3, "登录已失效，请重新登录", null)) : ok(user(ex)));
        server.route("/api/user/updateNickname", ex -> {
            JsonObject user = user(ex);
            String nickname = ex.param("nickname");
            if (user == null || nickname == null || nickname.trim().isEmpty()) {
                return StubServer.Reply.json(answer(user == null ? -3 : -1, user == null ? "登录已失效，请重新登录" : "昵称不能为空", null));
            }
            user.addProperty("nickname", nickname.trim());
            return ok(user);
        });
        server.route("/api/user/uploadAvatar", ex -> {
            JsonObject user = user(ex);
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(String.valueOf(ex.param("avatar")));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            boolean jpeg = image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
            boolean png = image.length > 3 && image[0] == (byte) 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
            if (user == null || !jpeg && !png) {
                return StubServer.Reply.json(answer(user == null ? -3 : -1, user == null ? "登录已失效，请重新登录" : "头像须为JPEG或PNG图片", null));
            }
            avatars.put(ex.param("userId"), image);
            user.addProperty("avatar", "http://" + ex.host + "/api/user/avatar/" + ex.param("userId"));
            return ok(user);
        });
        server.route("/api/user/avatar/", ex -> {
            byte[] image = avatars.get(ex.path.substring("/api/user/avatar/".length()));
            return image == null ? StubServer.Reply.status(404, "no avatar") : StubServer.Reply.bytes(image[0] == (byte) 0x89 ? "image/png" : "image/jpeg", image);
        });
        server.route("/api/app/checkVersion", ex -> {
            JsonObject newest = VIDEO.getAsJsonObject("newestVersion").deepCopy();
            newest.addProperty("update", compareVersions(String.valueOf(ex.param("version")), newest.get("version").getAsString()) < 0);
            return ok(newest);
        });
        server.route("/apps/", ex -> {
            JsonObject apks = VIDEO.getAsJsonObject("apks");
            return apks.has(ex.path) ? StubServer.Reply.range(StubServer.file("PK " + ex.path + "\n",
                    apks.get(ex.path).getAsInt()), ex.headers) : StubServer.Reply.status(404, "no such file");
        });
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

    /** The credits wall: prizes (20 a page), exchanges against the user's coins, records, share and explore tasks. */
    private static void installWall(StubServer server) {
        server.route("/api/jifen/getPrizeList", ex -> {
            JsonArray prizes = WALL.getAsJsonArray("prizes");
            int from = (ex.intParam("pageIndex", 1) - 1) * 20;
            JsonArray page = new JsonArray();
            synchronized (coins().getAsJsonObject("accounts")) {
                for (int i = Math.max(from, 0); i < Math.min(from + 20, prizes.size()); i++) {
                    page.add(prizes.get(i));
                }
            }
            return ok(page);
        });
        server.route("/api/jifen/exchangePrize", ex -> {
            String user = ex.param("userId");
            JsonElement token = WALL.getAsJsonObject("tokens").get(String.valueOf(user));
            if (token == null || !token.getAsString().equals(ex.param("token"))) {
                return StubServer.Reply.json(answer(-3, "登录已失效，请重新登录", null));
            }
            JsonObject accounts = coins().getAsJsonObject("accounts");
            synchronized (accounts) {
                JsonObject prize = null;
                for (JsonElement p : WALL.getAsJsonArray("prizes")) {
                    if (String.valueOf(p.getAsJsonObject().get("id")).equals(ex.param("prizeId"))) {
                        prize = p.getAsJsonObject();
                    }
                }
                int coins = accounts.has(user) ? accounts.get(user).getAsInt() : 0;
                if (prize != null && prize.get("stock").getAsInt() <= 0) {
                    return StubServer.Reply.json(answer(-2, "sold out", null));
                }
                if (prize == null || coins < prize.get("price").getAsInt()) {
                    return StubServer.Reply.json(answer(-1, prize == null ? "no such prize" : "not enough coins", null));
                }
                prize.addProperty("stock", prize.get("stock").getAsInt() - 1);
                accounts.addProperty(user, coins - prize.get("price").getAsInt());
                JsonObject record = new JsonObject();
                record.addProperty("prizeName", prize.get("name").getAsString());
                record.addProperty("price", prize.get("price").getAsInt());
                record.addProperty("time", System.currentTimeMillis() / 1000);
                record.addProperty("coinCount", accounts.get(user).getAsInt());
                JsonObject exchanges = WALL.getAsJsonObject("exchanges");
                if (!exchanges.has(user)) {
                    exchanges.add(user, new JsonArray());
                }
                exchanges.getAsJsonArray(user).add(record);
                return ok(record);
            }
        });
        server.route("/api/jifen/getExchangeRecord", ex -> {
            JsonArray records = WALL.getAsJsonObject("exchanges").getAsJsonArray(String.valueOf(ex.param("userId")));
            JsonArray newestFirst = new JsonArray();
            synchronized (coins().getAsJsonObject("accounts")) {
                for (int i = records == null ? -1 : records.size() - 1; i >= 0; i--) {
                    newestFirst.add(records.get(i));
                }
            }
            return ok(newestFirst);
        });
        server.route("/api/jifen/getShareTask", ex -> {
            JsonObject task = WALL.getAsJsonObject("shareTask");
            JsonElement count = task.getAsJsonObject("counts").get(String.valueOf(ex.param("userId")));
            JsonObject data = new JsonObject();
            data.addProperty("shareCount", count == null ? "0" : count.getAsString());
            data.add("maxCount", task.get("maxCount"));
            data.add("reward", task.get("reward"));
            data.add("record", task.get("records"));
            return ok(data);
        });
        server.route("/api/jifen/getExploreTask", ex -> ok(WALL.get("exploreTasks")));
    }

    /** Compares dotted versions part by part ("1.10" is after "1.9"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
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
