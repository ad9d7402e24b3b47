/*
 * Fetches the credits wall's lists and other coin-server data through one shared static request
 * path. Each public method builds its parameters, either its own or the user id and token from the
 * account manager, and names the Gson target type. request posts to the server, unwraps the JSON
 * envelope and reports either data or a failure code to the callback. PrizeManager and
 * VersionManager also call the package-level request and userParams.
 */
package com.privetix.xifenapp.domain.manager.impl;

import com.chalk.kit.core.RequestParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.net.config.ConnectionUtils;
import com.privetix.base.clean.domain.callback.RequestCallback;
import com.privetix.base.common.http.HttpClient;
import com.privetix.kit_impl_3rd.http.impl.HttpRequestParams;
import com.privetix.kit_impl_3rd.network.callback.ResponseCallback;
import com.privetix.xifenapp.data.wall.entity.PrizeInfo;
import com.privetix.xifenapp.data.wall.entity.PrizeResultInfo;
import com.privetix.xifenapp.data.wall.entity.TaskInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * The credits wall's lists from the coin server: the prizes (20 a page), the user's exchange
 * records and the explore tasks.
 */
public class WallManager {
    /**
     * Gson instances can be shared across threads, so one serves every request.
     */
    private static final Gson GSON = new Gson();
    private final AccountManager accountManager;

    public WallManager(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /** Page pageIndex (from 1) of the prizes. */
    public void getPrizeList(String userId, int pageIndex, RequestCallback<List<PrizeInfo>> callback) {
        RequestParams params = new HttpRequestParams();
        params.put("userId", userId);
        params.put("pageIndex", pageIndex);
        // The anonymous TypeToken subclass keeps the generic List<PrizeInfo> type, which erasure
        // would drop from a plain class literal, so Gson builds PrizeInfo elements rather than
        // maps.
        request("/api/jifen/getPrizeList", params, new TypeToken<List<PrizeInfo>>() {}.getType(), callback);
    }

    /** The signed-in user's exchanges, newest first. */
    public void getExchangeRecords(RequestCallback<List<PrizeResultInfo>> callback) {
        request("/api/jifen/getExchangeRecord", userParams(accountManager), new TypeToken<List<PrizeResultInfo>>() {}.getType(), callback);
    }

    public void getExploreTasks(RequestCallback<List<TaskInfo>> callback) {
        request("/api/jifen/getExploreTask", userParams(accountManager), new TypeToken<List<TaskInfo>>() {}.getType(), callback);
    }

    /**
     * Reads the user id and token at call time, so a later sign-in or sign-out shows up in the
     * next request.
     */
    static RequestParams userParams(AccountManager accountManager) {
        RequestParams params = new HttpRequestParams();
        params.put("userId", accountManager.getUserId());
        params.put("token", accountManager.getToken());
        return params;
    }

    /**
     * Posts to the coin server; an answer {"code":0,"data":..} gives its data as type, another code
     * gives that code with the server's "msg", and no answer gives HTTP 503 (or the HTTP status).
     */
    static <T> void request(String path, RequestParams params, final Type type, final RequestCallback<T> callback) {
        HttpClient.request(ConnectionUtils.url(path), params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                T data;
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing code reads as -1, so an answer without one goes to onFailure with
                    // -1.
                    int code = json.optInt("code", -1);
                    if (code != 0) {
                        callback.onFailure(code, json.optString("msg"));
                        return;
                    }
                    // Gson re-parses the data subtree from its text. json.get throws JSONException
                    // when data is absent, which lands in the catch below.
                    data = GSON.fromJson(json.get("data").toString(), type);
                } catch (JSONException | JsonParseException e) {
                    // Parse failures report -1, the same code as an answer that has no code field.
                    callback.onFailure(-1, e.getMessage());
                    return;
                }
                // Called outside the try, so an exception thrown by the callback's own onSuccess
                // is not caught and turned into a failure.
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                // Negative client codes become 503, while HTTP statuses pass through: -1 gives
                // 503, and 404 stays 404.
                callback.onFailure(code < 0 ? HttpURLConnection.HTTP_UNAVAILABLE : code, message);
            }
        });
    }
}
