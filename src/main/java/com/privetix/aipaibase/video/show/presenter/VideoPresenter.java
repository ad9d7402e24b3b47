/*
 * Requests the video's details with its id and the signed-in user's id, then parses the reply. It
 * either hands the rows to the caller or leaves for the not-public screen. The parsed VideoInfo is
 * kept so the screen can read it after onSuccess. The injected activity must be the one showing
 * the video, because the not-public path starts the new screen from it and finishes it.
 */
package com.privetix.aipaibase.video.show.presenter;

import android.app.Activity;
import android.content.Intent;

import com.chalk.kit.core.RequestParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.net.config.ConnectionUtils;
import com.privetix.aipaibase.video.domain.entity.VideoDetailEntity;
import com.privetix.aipaibase.video.domain.entity.VideoInfo;
import com.privetix.aipaibase.video.show.activity.video.VideoNotPublicActivity;
import com.privetix.base.clean.domain.callback.RequestCallback;
import com.privetix.base.common.http.HttpClient;
import com.privetix.kit_impl_3rd.http.impl.HttpRequestParams;
import com.privetix.kit_impl_3rd.network.callback.ResponseCallback;

import org.apache.commons.lang3.SerializationUtils;
import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

/**
 * The video screen's presenter: asks the video server for a video. A video that may be watched comes back with
 * its rows; one that is not public (or not found) opens the not-public screen in place of the video screen.
 */
public class VideoPresenter {
    private static final Gson GSON = new Gson();
    @Inject
    AccountManager accountManager;
    @Inject
    Activity activity;
    /**
     * Set on every reply with code 0, including replies that lead to the not-public screen; null
     * until then.
     */
    private VideoInfo videoInfo;

    public void load(String id, final RequestCallback<VideoDetailEntity> callback) {
        RequestParams params = new HttpRequestParams();
        params.put("id", id);
        params.put("userId", accountManager.getUserId());
        HttpClient.request(ConnectionUtils.url("/api/video/getVideoDetail"), params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing code reads as -1, so only an explicit 0 counts as success.
                    // Anything else goes to the not-public screen with no VideoInfo, and the
                    // callback is not called.
                    if (json.optInt("code", -1) != 0) {
                        showNotPublic(null);
                        return;
                    }
                    // The same data object is parsed twice: once as VideoInfo for the checks and
                    // for playback, and once as the rows.
                    String data = json.getJSONObject("data").toString();
                    videoInfo = GSON.fromJson(data, VideoInfo.class);
                    // Both fields must be non-zero to go on; for example, audit 1 with share 0
                    // still counts as not public.
                    if (videoInfo.audit == 0 || videoInfo.share == 0) {
                        showNotPublic(videoInfo);
                    } else {
                        callback.onSuccess(GSON.fromJson(data, VideoDetailEntity.class));
                    }
                } catch (JSONException | JsonParseException e) {
                    // Covers a data field that is missing or not an object, as well as Gson parse
                    // errors; both are reported with code -1.
                    callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /** The video last loaded. */
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    private void showNotPublic(VideoInfo video) {
        Intent intent = new Intent(activity, VideoNotPublicActivity.class);
        if (video != null) {
            // Sent as a serialized byte array under "VideoInfo". The extra is absent when the
            // reply's code was not 0.
            intent.putExtra("VideoInfo", SerializationUtils.serialize(video));
        }
        activity.startActivity(intent);
        // Finishing the activity replaces the video screen with the not-public screen in the back
        // stack.
        activity.finish();
    }
}
