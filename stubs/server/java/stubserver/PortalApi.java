/*
 * Stand-in for the Privetix video portal API (see StubServer): start-up config, splash ad, the main screen's tab
 * lists (paged), cards by id, login against its users (with the "wvp" cookie), user counters and the offer-wall
 * config. Data from stubs/server/data/portal/.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class PortalApi {
    static final int PAGE_SIZE = 20;
    private static final Pattern NUMDATA_BID = Pattern.compile("_bid-([^_.]+)");
    private static final Pattern CARD_ID = Pattern.compile("_cid-([^_.]+)\\.html");

    private PortalApi() {
    }

    static void install(StubServer server) {
        JsonObject config = StubServer.data("portal/appinit.json").getAsJsonObject();
        JsonObject tabs = StubServer.data("portal/tabs.json").getAsJsonObject();
        JsonArray users = StubServer.data("portal/users.json").getAsJsonArray();
        server.route("/mobile/apps/appInit_appid-", ex -> StubServer.Reply.json(config));
        server.route("/mobile/apps/splash_appid-", ex -> StubServer.Reply.json(StubServer.data("portal/splash.json")));
        server.route("/mobile/apps/splash.png", ex -> StubServer.Reply.bytes("image/png", png(new Color(40, 120, 220))));
        server.route("/mobile/apps/jifen_action-getConfig", ex -> StubServer.Reply.json(StubServer.data("portal/wallconfig.json")));
        server.route("/api/videoportalApp.php", ex -> tabPage(tabs, ex));
        server.route("/api/videoportalApp_action-getCardById", ex -> card(tabs, ex.path));
        server.route("/login.php", ex -> login(users, ex));
        server.route("/mobile/apps/home_action-numdata", ex -> numdata(users, ex.path));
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
        if (u == null || !u.get("password").getAsString().equals(ex.param("password"))) {
            out.addProperty("stat", 0);
            out.addProperty("msg", "用户名或密码错误");
            return StubServer.Reply.json(out);
        }
        out.addProperty("stat", 1);
        out.addProperty("bid", u.get("bid").getAsString());
        return StubServer.Reply.json(out).header("Set-Cookie", "wvp=v" + u.get("vip").getAsString() + "; Path=/");
    }

    private static StubServer.Reply numdata(JsonArray users, String path) {
        Matcher m = NUMDATA_BID.matcher(path);
        JsonObject u = user(users, "bid", m.find() ? m.group(1) : null);
        if (u == null) {
            return StubServer.Reply.status(404, "no such user");
        }
        JsonObject out = u.deepCopy();
        out.remove("password");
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
