/*
 * Holds a list of template nodes read either from the app's files, which keep what the server last
 * sent, or from the bundled assets. Both use the same file name and are parsed the same way.
 * download posts the app's package name to the server; when the reply's code is 0, it writes the
 * data array to the files copy, and a later getRemote reads that copy. Every path goes through the
 * application kept by TemplateModule, so that application must be set first.
 */
package com.privetix.universaltemplate.data;

import android.content.Context;

import com.chalk.kit.core.RequestParams;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.privetix.base.common.http.HttpClient;
import com.privetix.base.log.AdLogger;
import com.privetix.kit_impl_3rd.http.impl.HttpRequestParams;
import com.privetix.kit_impl_3rd.network.callback.ResponseCallback;
import com.privetix.universaltemplate.TemplateModule;
import com.privetix.universaltemplate.domain.model.TemplateNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The template tree: the remote one is what the template server last gave (downloaded at start-up
 * and kept in the app's files), the local one is bundled with the app (assets/templates.json).
 */
public class TemplateRepository {
    public static final String SERVER = "http://api.host.example/api/template/";
    private static final String FILE = "templates.json";

    private final List<TemplateNode> nodes;

    private TemplateRepository(List<TemplateNode> nodes) {
        this.nodes = nodes;
    }

    /** The server's tree; its nodes are null while none was downloaded. */
    public static TemplateRepository getRemote() {
        // An IOException, including one for a file that was never written, gives a repository with
        // null nodes rather than an error. Callers must check for null.
        File file = new File(context().getFilesDir(), FILE);
        try (InputStream in = new FileInputStream(file)) {
            return new TemplateRepository(parse(in));
        } catch (IOException e) {
            return new TemplateRepository(null);
        }
    }

    public static TemplateRepository getLocal() {
        try (InputStream in = context().getAssets().open(FILE)) {
            return new TemplateRepository(parse(in));
        } catch (IOException e) {
            // The bundled copy is expected to ship with the app, so its absence is reported as a
            // broken state rather than as an empty tree.
            throw new IllegalStateException("the bundled template is missing", e);
        }
    }

    public List<TemplateNode> getTemplateNodes() {
        return nodes;
    }

    /** Asks the template server for the tree ({"code":0,"data":[nodes]}) and keeps it for getRemote(). */
    public static void download() {
        RequestParams params = new HttpRequestParams();
        params.put("appId", context().getPackageName());
        HttpClient.request(SERVER + "getTemplateNodes", params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                    // A non-zero code returns before the file is opened, so the earlier kept copy
                    // stays as it was; only the server's msg is logged.
                    if (json.get("code").getAsInt() != 0) {
                        AdLogger.e("TemplateRepository", "template server: " + json.get("msg"));
                        return;
                    }
                    try (OutputStream out = new FileOutputStream(new File(context().getFilesDir(), FILE))) {
                        // Only the data element is stored, as a JSON array, which is the shape
                        // parse reads from both sources.
                        out.write(json.get("data").toString().getBytes(StandardCharsets.UTF_8));
                    }
                } catch (RuntimeException | IOException e) {
                    // Replies that are not a JSON object, or that lack fields, end up here as
                    // RuntimeException along with write errors; all are only logged.
                    AdLogger.e("TemplateRepository", "template not kept: " + e);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                AdLogger.e("TemplateRepository", "template download failed: " + code + " " + message);
            }
        });
    }

    private static List<TemplateNode> parse(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement tree = JsonParser.parseReader(reader);
            // The anonymous TypeToken subclass keeps the generic List<TemplateNode> type at
            // runtime, so Gson builds TemplateNode elements rather than maps.
            return new Gson().fromJson(tree, new TypeToken<List<TemplateNode>>() { }.getType());
        }
    }

    private static Context context() {
        return TemplateModule.getInstance().getApplication();
    }
}
