/*
 * Stand-in for a plain ad server (an ad service is not rebuilt): it serves the ads of a zone from
 * stubs/server/data/ads.json (one ad in turn, or the list; a zone with "setting" answers as a pre-roll
 * {code, data, setting}), the ads' files, and takes show, click, play and conversion reports (StubServer records
 * them). Tests change a zone through zone(id).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class AdApi {
    private static JsonObject zones;
    private static final Map<String, Integer> turns = new HashMap<>();

    private AdApi() {
    }

    static void install(StubServer server) {
        zones = StubServer.data("ads.json").getAsJsonObject();
        server.route("/ad/get", AdApi::ads);
        server.route("/ad/show", AdApi::report);
        server.route("/ad/click", AdApi::report);
        server.route("/ad/played", AdApi::report);
        server.route("/ad/cv", ex -> StubServer.Reply.json("{\"code\":0}"));
        server.route("/ad/files/", AdApi::file);
    }

    /** A zone's data as loaded (changes apply to the next requests). */
    public static synchronized JsonObject zone(String id) {
        StubServer.start();
        if (!zones.has(id)) {
            JsonObject zone = new JsonObject();
            zone.add("ads", new JsonArray());
            zones.add(id, zone);
        }
        return zones.getAsJsonObject(id);
    }

    private static synchronized StubServer.Reply ads(StubServer.Exchange ex) {
        String id = ex.param("zoneId");
        JsonObject zone = id != null ? zones.getAsJsonObject(id) : null;
        JsonArray ads = zone != null ? zone.getAsJsonArray("ads") : new JsonArray();
        if (ads.size() == 0) {
            return StubServer.Reply.status(404, "no ad in zone " + id);
        }
        if (zone.has("setting")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", ads);
            answer.add("setting", zone.get("setting"));
            return StubServer.Reply.json(answer);
        }
        if (ex.intParam("array", 0) == 1) {
            return StubServer.Reply.json(ads);
        }
        int turn = turns.merge(id, 1, Integer::sum) - 1;
        return StubServer.Reply.json(ads.get(turn % ads.size()));
    }

    /** A report must name an ad of its zone. */
    private static synchronized StubServer.Reply report(StubServer.Exchange ex) {
        JsonObject zone = zones.getAsJsonObject(String.valueOf(ex.param("zoneId")));
        if (zone != null) {
            for (JsonElement ad : zone.getAsJsonArray("ads")) {
                if (ad.getAsJsonObject().get("bannerid").getAsString().equals(ex.param("bannerid"))) {
                    return StubServer.Reply.json("{\"code\":0}");
                }
            }
        }
        return StubServer.Reply.status(404, "no such ad");
    }

    private static StubServer.Reply file(StubServer.Exchange ex) throws IOException {
        String name = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        try {
            byte[] body = Files.readAllBytes(Paths.get(StubServer.dataDir(), "ad", name));
            return StubServer.Reply.bytes(name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", body);
        } catch (NoSuchFileException e) {
            return StubServer.Reply.status(404, "no such file");
        }
    }
}
