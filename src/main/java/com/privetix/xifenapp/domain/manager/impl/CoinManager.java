package com.privetix.xifenapp.domain.manager.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.chalk.kit.core.RequestParams;
import com.privetix.aipaibase.account.domain.entity.CoinInfo;
import com.privetix.aipaibase.di.ComponentHolder;
import com.privetix.aipaibase.net.config.ConnectionUtils;
import com.privetix.aipaibase.video.util.PrefUtils;
import com.privetix.base.BaseModule;
import com.privetix.base.common.http.HttpClient;
import com.privetix.base.log.AdLogger;
import com.privetix.bus.BusProvider;
import com.privetix.kit_impl_3rd.http.impl.HttpRequestParams;
import com.privetix.kit_impl_3rd.network.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The user's coins on the credits wall and the wall's entry on the home screen, as the coin server
 * gives them (for the signed-in user, else for this device). Each change is posted as a
 * CoinChangeEvent.
 */
public class CoinManager {
    private static final String TAG = "CoinManager";
    private static final CoinManager INSTANCE = new CoinManager();

    private final CoinInfo coinInfo = new CoinInfo();
    private final WallEntry wallEntry = new WallEntry();
    private String nativeCode = "";
    private boolean needRefresh;

    public static CoinManager getInstance() {
        return INSTANCE;
    }

    public void setNativeCode(String nativeCode) {
        this.nativeCode = nativeCode;
    }

    /**
     * Claims the reward for installing the app. The server gives it once per device; once it has
     * answered, the flag device_not_first_install_wall keeps later starts from asking again.
     */
    public void handleFirstInstall(final Context context) {
        HttpClient.request(ConnectionUtils.url("/api/jifen/firstInstall"), params(context), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject data = data(response);
                if (data != null) {
                    PrefUtils.putBoolean(context, "device_not_first_install_wall", true);
                    AdLogger.log("first install reward: " + data.optInt("reward"));
                    update(data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                AdLogger.e(TAG, "first install reward failed: " + code + " " + message);
            }
        });
    }

    /** Reloads the coins and the wall entry. */
    public void refresh() {
        refresh(BaseModule.getInstance().getApplication());
    }

    public void refresh(Context context) {
        HttpClient.request(ConnectionUtils.url("/api/jifen/getCoinInfo"), params(context), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject data = data(response);
                if (data != null) {
                    update(data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                AdLogger.e(TAG, "coin refresh failed: " + code + " " + message);
            }
        });
    }

    /** Whether the coins must be reloaded when the wall shows again (after an exchange elsewhere). */
    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public CoinInfo getCoinInfo() {
        return coinInfo;
    }

    public int getCoinCount() {
        return coinInfo.coinCount;
    }

    public String getTitle() {
        return coinInfo.title;
    }

    public WallEntry getWallEntry() {
        return wallEntry;
    }

    private RequestParams params(Context context) {
        RequestParams params = new HttpRequestParams();
        params.put("userId", ComponentHolder.getComponent().getAccountManager().getUserId());
        params.put("deviceId", deviceId(context));
        params.put("code", nativeCode);
        return params;
    }

    /** This install's id, made on first use and kept in the preferences. */
    private static String deviceId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** The "data" of an answer with code 0, else null (logged). */
    private static JSONObject data(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code", -1) == 0) {
                return json.getJSONObject("data");
            }
            AdLogger.e(TAG, "coin server: " + json.optString("msg"));
        } catch (JSONException e) {
            AdLogger.e(TAG, "coin server answer: " + e.getMessage());
        }
        return null;
    }

    private void update(JSONObject data) {
        coinInfo.coinCount = data.optInt("coinCount", coinInfo.coinCount);
        coinInfo.title = data.optString("title", coinInfo.title);
        wallEntry.enterStatus = data.optInt("enterStatus", wallEntry.enterStatus);
        wallEntry.enterImage = data.optString("enterImage", wallEntry.enterImage);
        BusProvider.post(new CoinChangeEvent());
    }

    /** The credits wall's button on the home screen: shown unless enterStatus is 0, with this image. */
    public static class WallEntry {
        public int enterStatus;
        public String enterImage;
    }

    /** Posted when the coins or the wall entry change. */
    public static class CoinChangeEvent {
    }
}
