/*
 * Keeps one process-wide session. The user id is read live from the account manager held by the
 * base library's component, while the three game values are filled by downloadFrameConfig from the
 * server's reply. Until that call succeeds the getters return their defaults: empty ids and game
 * type 0. A failed call leaves earlier values untouched.
 */
package com.privetix.xifenapp.data;

import android.content.Context;

import com.chalk.kit.core.RequestParams;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.di.ComponentHolder;
import com.privetix.aipaibase.net.config.ConnectionUtils;
import com.privetix.aipaibase.util.VersionUtils;
import com.privetix.base.BaseModule;
import com.privetix.base.clean.domain.callback.RequestCallback;
import com.privetix.base.common.http.HttpClient;
import com.privetix.kit_impl_3rd.http.impl.HttpRequestParams;
import com.privetix.kit_impl_3rd.network.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This run's session: the signed-in user (from the account manager) and the games the app's
 * frame config names, downloaded from the API server at start-up.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    private String defaultGameId = "";
    private int gameType;
    private String gameId = "";

    public static UserSession getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server for the frame config ({"code":0,"data":{"defaultGameId","gameType","gameId"}})
     * and keeps its game ids. A nonzero code, a bad answer or no answer go to onFailure.
     */
    public void downloadFrameConfig(final RequestCallback callback) {
        // The app version is sent with the app id, and it is read through the application context
        // held by the base module.
        Context context = BaseModule.getInstance().getApplication();
        RequestParams params = new HttpRequestParams();
        params.put("appId", accountManager().getAppId());
        params.put("version", VersionUtils.getVersion(context));
        HttpClient.request(ConnectionUtils.url("/api/jifen/getFrameConfig"), params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A reply without "code" counts as -1, so it is treated as a failure with the
                    // reply's "msg", which is empty when absent.
                    int code = json.optInt("code", -1);
                    if (code != 0) {
                        callback.onFailure(code, json.optString("msg"));
                        return;
                    }
                    // A code of 0 without a "data" object throws here and is reported as -1 with
                    // the parser's message; missing fields inside data fall back to empty strings
                    // and 0.
                    JSONObject data = json.getJSONObject("data");
                    defaultGameId = data.optString("defaultGameId");
                    gameType = data.optInt("gameType");
                    gameId = data.optString("gameId");
                    // The fields are written before the callback runs, so the callback can already
                    // read them through the getters.
                    callback.onSuccess(data);
                } catch (JSONException e) {
                    callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    public String getDefaultGameId() {
        return defaultGameId;
    }

    public int getGameType() {
        return gameType;
    }

    public String getGameId() {
        return gameId;
    }

    public String getUserId() {
        return accountManager().getUserId();
    }

    /**
     * Looked up on each call, so the component must be set in ComponentHolder before any of these
     * methods run.
     */
    private static AccountManager accountManager() {
        return ComponentHolder.getComponent().getAccountManager();
    }
}
