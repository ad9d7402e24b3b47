/*
 * Stand-in for the Privetix video portal API (see StubServer): start-up config, splash ad, the main screen's tab
 * lists (paged), the list screens' videos (channels with their menus, authors, idols, heroes, topics, game channels;
 * paged, from data/portal/lists.json), search by keyword and the hot keywords, subtitle files, show comments (listed
 * and posted), the older main screen's menu with its icons, promotion pages (by page id), cards by id, login
 * against its users (with the "wvp" cookie), user counters and the offer-wall config; for the account screens
 * sign-up, nickname and avatar changes of the logged-in user, and the update server (versions and their APKs). Data
 * from stubs/server/data/portal/.
 *
 * The placeholder host names split what was one site's cookie domain, so the stand-in keeps one session, as it
 * serves one client: the user of the last successful login is the one a nickname or avatar change applies to.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class PortalApi {
    static final int PAGE_SIZE = 20;
    /** Items a page of the list screens holds. */
    static final int LIST_PAGE = 10;
    private static final Pattern PATH_LIST = Pattern.compile("_id-([^_]+)_.*page-(\\d+)");
    private static final Pattern NUMDATA_BID = Pattern.compile("_bid-([^_.]+)");
    private static final Pattern CARD_ID = Pattern.compile("_cid-([^_.]+)\\.html");

    private static final Pattern VERSION = Pattern.compile("/app_versions/(\\d+)\\.apk");
    private static final int MAX_NICKNAME = 16;
    /** The user of the last successful login (see above). */
    private static JsonObject session;
    private static int sessions;

    private PortalApi() {
    }

    static void install(StubServer server) {
        JsonObject config = StubServer.data("portal/appinit.json").getAsJsonObject();
        JsonObject tabs = StubServer.data("portal/tabs.json").getAsJsonObject();
        JsonArray users = StubServer.data("portal/users.json").getAsJsonArray();
        CreditsApi.install(server);
        JsonObject lists = StubServer.data("portal/lists.json").getAsJsonObject();
        server.route("/mobile/apps/appInit_appid-", ex -> StubServer.Reply.json(config));
        server.route("/mobile/apps/splash_appid-", ex -> StubServer.Reply.json(StubServer.data("portal/splash.json")));
        server.route("/mobile/apps/splash.png", ex -> StubServer.Reply.bytes("image/png", png(new Color(40, 120, 220))));
        server.route("/mobile/apps/banner.png", ex -> StubServer.Reply.bytes("image/png",
                Files.readAllBytes(Paths.get(StubServer.dataDir(), "portal/banner.png"))));
        server.route("/mobile/apps/jifen_action-getConfig", ex -> StubServer.Reply.json(StubServer.data("portal/wallconfig.json")));
        JsonArray menu = StubServer.data("portal/menu.json").getAsJsonArray();
        server.route("/api/videoportalApp.php", ex -> "userVideo".equals(ex.param("action"))
                ? page(lists.getAsJsonObject("authors"), ex.param("bid"), ex.intParam("page", 1))
                : "menu".equals(ex.param("action")) ? StubServer.Reply.json(menu)
                : "keywords".equals(ex.param("action")) ? StubServer.Reply.json(lists.get("keywords"))
                : tabPage(tabs, ex));
        server.route("/mobile/apps/menu_icon/", ex -> StubServer.Reply.bytes("image/png", png(ex.path.contains("_selected")
                ? new Color(230, 80, 40) : ex.path.contains("_pressed") ? new Color(150, 40, 20) : new Color(150, 150, 150))));
        server.route("/api/search.php", ex -> search(lists.getAsJsonObject("channels"), ex));
        server.route("/api/top.php", ex -> channelPage(lists.getAsJsonObject("channels"), ex));
        server.route("/mobile/apps/video_action-idolVideo_user-", ex -> page(lists.getAsJsonObject("idols"),
                ex.path.substring(ex.path.lastIndexOf('-') + 1), ex.intParam("page", 1)));
        server.route("/mobile/apps/uservideo_", ex -> pathPage(lists.getAsJsonObject("authors"), ex.path, null));
        server.route("/mobile/apps/hero_", ex -> pathPage(lists.getAsJsonObject("heroes"), ex.path, null));
        server.route("/mobile/apps/ganhuo_", ex -> pathPage(lists.getAsJsonObject("topics"), ex.path, "video"));
        JsonObject comments = lists.getAsJsonObject("comments");
        server.route("/api/app.php", ex -> commentPage(comments, ex));
        server.route("/api/mobileApp.php", ex -> commentPage(comments, ex));
        server.route("/bus/comment/insert.php", ex -> postComment(comments, ex));
        server.route("/loadtime.shtml", ex -> StubServer.Reply.text("ok"));
        server.route("/video/subtitle_", ex -> subtitles(lists.getAsJsonObject("subtitles"), ex.path));
        server.route("/mobile/apps/chouti_", ex -> pathPage(lists.getAsJsonObject("games"), ex.path, "video"));
        server.route("/api/videoportalApp_action-getCardById", ex -> card(tabs, ex.path));
        server.route("/api/videoApp_action-getCardById", ex -> card(tabs, ex.path));
        server.route("/api/app_action-getCardById", ex -> card(tabs, ex.path));
        server.route("/api/privetixApp_action-getCardById", ex -> card(tabs, ex.path));
        JsonObject spreads = StubServer.data("portal/spread.json").getAsJsonObject();
        server.route("/mobile/xifen/apps/spread_pageId-", ex -> {
            String page = ex.path.replaceAll(".*spread_pageId-([^.]*)\\.html$", "$1");
            return spreads.has(page) ? StubServer.Reply.json(spreads.get(page)) : StubServer.Reply.status(404, "no such page");
        });
        server.route("/apps/mobileStats.php", ex -> StubServer.Reply.text("ok"));
        server.route("/login.php", ex -> login(users, ex));
        server.route("/mobile/apps/home_action-numdata", ex -> numdata(users, ex.path));
        server.route("/api/mobile.php", ex -> signup(users, ex));
        server.route("/apps/updateUserInfo.php", PortalApi::saveNickname);
        server.route("/apps/setIconApp.php", PortalApi::setIcon);
        server.route("/apps/icon/", ex -> icon(users, ex.path));
        JsonArray versions = StubServer.data("portal/versions.json").getAsJsonArray();
        server.route("/app_versions", ex -> ex.path.equals("/app_versions") ? StubServer.Reply.json(versions)
                : apk(versions, ex));
    }

    /** One page of a tab's items: {@code action=tab&tab=N&page=P} (pages from 1). */
    private static StubServer.Reply tabPage(JsonObject tabs, StubServer.Exchange ex) {
        JsonArray items = tabs.has(ex.param("tab")) ? tabs.getAsJsonArray(ex.param("tab")) : new JsonArray();
        int page = Math.max(1, ex.intParam("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            out.add(items.get(i));
        }
        return StubServer.Reply.json(out);
    }

    /** Page P (from 1) of LIST_PAGE items of a list; past the last page, none. */
    static JsonArray slice(JsonArray items, int page) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(1, page) - 1) * LIST_PAGE; items != null && i < Math.min(items.size(), page * LIST_PAGE); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static StubServer.Reply page(JsonObject lists, String key, int page) {
        return lists.has(key) ? StubServer.Reply.json(slice(lists.getAsJsonArray(key), page))
                : StubServer.Reply.status(404, "no such list");
    }

    /** A channel's top videos {@code bwList} by {@code gameId}, paged; its menu {@code aiList} on the first page. */
    private static StubServer.Reply channelPage(JsonObject channels, StubServer.Exchange ex) {
        JsonObject channel = channels.getAsJsonObject(String.valueOf(ex.param("gameId")));
        if (channel == null) {
            return StubServer.Reply.status(404, "no such channel");
        }
        int page = ex.intParam("page", 1);
        JsonObject out = new JsonObject();
        out.add("bwList", slice(channel.getAsJsonArray("videos"), page));
        out.add("aiList", page == 1 ? channel.getAsJsonArray("menu") : new JsonArray());
        return StubServer.Reply.json(out);
    }

    /**
     * A list named in the path ({@code .../hero_id-KEY_appver-aV_page-P.html}): page P of its items, as an array, or
     * as an object whose {@code field} holds them with the list's other arrays on the first page.
     */
    private static StubServer.Reply pathPage(JsonObject lists, String path, String field) {
        Matcher m = PATH_LIST.matcher(path);
        if (!m.find() || !lists.has(m.group(1))) {
            return StubServer.Reply.status(404, "no such list");
        }
        int page = Integer.parseInt(m.group(2));
        if (field == null) {
            return StubServer.Reply.json(slice(lists.getAsJsonArray(m.group(1)), page));
        }
        JsonObject list = lists.getAsJsonObject(m.group(1));
        JsonObject out = new JsonObject();
        for (String key : list.keySet()) {
            out.add(key, key.equals(field) ? slice(list.getAsJsonArray(key), page) : page == 1 ? list.get(key) : new JsonArray());
        }
        return StubServer.Reply.json(out);
    }

    /** {@code key=K}: the channels' videos whose title holds the keyword, paged. */
    private static StubServer.Reply search(JsonObject channels, StubServer.Exchange ex) {
        String key = String.valueOf(ex.param("key")).toLowerCase();
        JsonArray found = new JsonArray();
        for (String channel : channels.keySet()) {
            for (JsonElement v : channels.getAsJsonObject(channel).getAsJsonArray("videos")) {
                if (!key.isEmpty() && v.getAsJsonObject().get("title").getAsString().toLowerCase().contains(key)) {
                    found.add(v);
                }
            }
        }
        return StubServer.Reply.json(slice(found, ex.intParam("page", 1)));
    }

    /** {@code action=getComment&type=T&cid=C}: the comments of a show or video, latest first, paged. */
    private static StubServer.Reply commentPage(JsonObject comments, StubServer.Exchange ex) {
        if (!"getComment".equals(ex.param("action"))) {
            return StubServer.Reply.status(404, "no such action");
        }
        return StubServer.Reply.json(slice(comments.getAsJsonArray(ex.param("type") + "_" + ex.param("cid")),
                ex.intParam("page", 1)));
    }

    /**
     * Form {@code metadata} (JSON: cid, type, comment, nick, replyID) with a token: the comment is added first to
     * its show's list ({code: 1}), or refused ({code: 0}).
     */
    private static StubServer.Reply postComment(JsonObject comments, StubServer.Exchange ex) {
        JsonObject meta;
        try {
            meta = com.google.gson.JsonParser.parseString(String.valueOf(ex.param("metadata"))).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(0, "bad metadata");
        }
        if (ex.param("atoken") == null || !meta.has("cid") || !meta.has("comment")) {
            return answer(0, "bad comment");
        }
        String key = meta.get("type").getAsString() + "_" + meta.get("cid").getAsString();
        synchronized (comments) {
            if (!comments.has(key)) {
                comments.add(key, new JsonArray());
            }
            JsonArray list = comments.getAsJsonArray(key);
            JsonObject c = new JsonObject();
            c.addProperty("id", "c" + System.nanoTime());
            c.addProperty("nick", meta.has("nick") ? meta.get("nick").getAsString() : "");
            c.addProperty("comment", meta.get("comment").getAsString());
            if (meta.has("replyID")) {
                c.addProperty("replyID", meta.get("replyID").getAsString());
            }
            JsonArray updated = new JsonArray();
            updated.add(c);
            updated.addAll(list);
            comments.add(key, updated);
        }
        return answer(1, "ok");
    }

    /** A video's subtitle file ({@code /video/subtitle_ID.xml}): {@code <sub time stay color text>}, text URL-encoded. */
    private static StubServer.Reply subtitles(JsonObject subtitles, String path) throws IOException {
        String id = path.replaceAll(".*_(\\w+)\\.xml$", "$1");
        if (!subtitles.has(id)) {
            return StubServer.Reply.status(404, "no subtitles");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><subs>");
        for (JsonElement e : subtitles.getAsJsonArray(id)) {
            JsonObject sub = e.getAsJsonObject();
            xml.append(String.format("<sub time=\"%s\" stay=\"%s\" color=\"%s\" text=\"%s\"/>", sub.get("time").getAsString(),
                    sub.get("stay").getAsString(), sub.get("color").getAsString(),
                    java.net.URLEncoder.encode(sub.get("text").getAsString(), "UTF-8")));
        }
        return StubServer.Reply.bytes("text/xml", xml.append("</subs>").toString().getBytes("UTF-8"));
    }

    /** The card of a video id, as a one-element array. */
    private static StubServer.Reply card(JsonObject tabs, String path) {
        Matcher m = CARD_ID.matcher(path);
        String id = m.find() ? m.group(1) : "";
        for (String tab : tabs.keySet()) {
            for (JsonElement item : tabs.getAsJsonArray(tab)) {
                if (id.equals(item.getAsJsonObject().get("id").getAsString())) {
                    JsonArray out = new JsonArray();
                    out.add(item);
                    return StubServer.Reply.json(out);
                }
            }
        }
        return StubServer.Reply.json(new JsonArray());
    }

    private static JsonObject user(JsonArray users, String key, String value) {
        for (JsonElement u : users) {
            if (value != null && value.equals(u.getAsJsonObject().get(key).getAsString())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** Form fields user, password; a match sets the VIP-level cookie "wvp". */
    private static StubServer.Reply login(JsonArray users, StubServer.Exchange ex) {
        JsonObject u = user(users, "user", ex.param("user"));
        JsonObject out = new JsonObject();
        String sid = "sid=" + (++sessions) + "; Path=/";
        if (u == null || !passwordMd5(u).equals(ex.param("password"))) {
            out.addProperty("stat", 0);
            out.addProperty("msg", "用户名或密码错误");
            return StubServer.Reply.json(out).header("Set-Cookie", sid);
        }
        session = u;
        out.addProperty("stat", 1);
        out.addProperty("bid", u.get("bid").getAsString());
        return StubServer.Reply.json(out).header("Set-Cookie", sid)
                .header("Set-Cookie", "wvp=v" + u.get("vip").getAsString() + "; Path=/");
    }

    /** The password as the apps send it: MD5 in lower-case hex. */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Users of the data file keep their password, those who signed up its MD5 (as sent). */
    private static String passwordMd5(JsonObject u) {
        return u.has("passwordMd5") ? u.get("passwordMd5").getAsString() : md5(u.get("password").getAsString());
    }

    private static StubServer.Reply answer(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return StubServer.Reply.json(out);
    }

    /** {@code action=signup}, form user and password (MD5): a new user, unless the name is taken. */
    private static StubServer.Reply signup(JsonArray users, StubServer.Exchange ex) {
        JsonObject out = new JsonObject();
        String name = ex.param("user");
        if (!"signup".equals(ex.param("action")) || name == null || name.isEmpty() || user(users, "user", name) != null) {
            out.addProperty("stat", 0);
            out.addProperty("msg", "用户名已存在");
            return StubServer.Reply.json(out);
        }
        synchronized (users) {
            JsonObject u = users.get(0).getAsJsonObject().deepCopy();
            u.addProperty("user", name);
            u.remove("password");
            u.addProperty("passwordMd5", ex.param("password"));
            u.addProperty("bid", String.valueOf(2000 + users.size()));
            u.addProperty("nickname", name);
            u.addProperty("avatar", "");
            users.add(u);
        }
        out.addProperty("stat", 1);
        return StubServer.Reply.json(out);
    }

    /** {@code sub=saveNickname}: 1 to 16 characters. */
    private static StubServer.Reply saveNickname(StubServer.Exchange ex) {
        String name = ex.param("nickname");
        if (session == null) {
            return answer(-1, "请先登录");
        }
        if (!"saveNickname".equals(ex.param("sub")) || name == null || name.isEmpty()
                || name.codePointCount(0, name.length()) > MAX_NICKNAME) {
            return answer(-2, "昵称须为1到16个字");
        }
        session.addProperty("nickname", name);
        return answer(0, "ok");
    }

    /** Form icon: a Base64 JPEG, kept as the user's avatar (served at /apps/icon/BID.jpg). */
    private static StubServer.Reply setIcon(StubServer.Exchange ex) {
        if (session == null) {
            return answer(-1, "请先登录");
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(ex.param("icon") == null ? "" : ex.param("icon"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length < 3 || (image[0] & 0xff) != 0xff || (image[1] & 0xff) != 0xd8) {
            return answer(-2, "不是JPEG图片");
        }
        String bid = session.get("bid").getAsString();
        session.addProperty("icon", Base64.getEncoder().encodeToString(image));
        session.addProperty("avatar", "http://www.videoapp.example/apps/icon/" + bid + ".jpg");
        return answer(0, "ok");
    }

    private static StubServer.Reply icon(JsonArray users, String path) {
        JsonObject u = user(users, "bid", path.replaceAll(".*/(\\w+)\\.jpg$", "$1"));
        if (u == null || !u.has("icon")) {
            return StubServer.Reply.status(404, "no icon");
        }
        return StubServer.Reply.bytes("image/jpeg", Base64.getDecoder().decode(u.get("icon").getAsString()));
    }

    /** The APK of a version: a file of its size, whose bytes tell the version; a Range header gets that part (206). */
    private static StubServer.Reply apk(JsonArray versions, StubServer.Exchange ex) {
        Matcher m = VERSION.matcher(ex.path);
        JsonObject v = null;
        for (JsonElement e : versions) {
            if (m.matches() && m.group(1).equals(e.getAsJsonObject().get("version").getAsString())) {
                v = e.getAsJsonObject();
            }
        }
        if (v == null) {
            return StubServer.Reply.status(404, "no such version");
        }
        return StubServer.Reply.range(StubServer.file("PK version " + m.group(1) + "\n", v.get("size").getAsInt()),
                ex.headers);
    }

    private static StubServer.Reply numdata(JsonArray users, String path) {
        Matcher m = NUMDATA_BID.matcher(path);
        JsonObject u = user(users, "bid", m.find() ? m.group(1) : null);
        if (u == null) {
            return StubServer.Reply.status(404, "no such user");
        }
        JsonObject out = u.deepCopy();
        out.remove("password");
        out.remove("passwordMd5");
        return StubServer.Reply.json(out);
    }

    static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 90, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
