/*
 * Reads the picture at the argument Uri into memory, Base64-encodes it on a single line, and posts
 * it with the signed-in user's id and token to the avatar upload call. Every outcome, whether a
 * local read failure, a network failure or the server's reply, ends in answer. answer finishes the
 * hosting activity with the code and message.
 */
package com.privetix.aipaibase.account.show.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.chalk.kit.core.RequestParams;
import com.chalk.kit.ui.toast.ToastHelper;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.di.ComponentHolder;
import com.privetix.aipaibase.net.config.ConnectionUtils;
import com.privetix.base.common.http.HttpClient;
import com.privetix.kit_impl_3rd.http.impl.HttpRequestParams;
import com.privetix.kit_impl_3rd.network.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The page the navigator's openForResult opens: uploads the picture at the Uri "uri" of its arguments as the
 * signed-in user's avatar ("upload_to" 1) to the user server, then closes with the answer: "code" (0 done) and the
 * server's "msg", which a failure also shows.
 */
public class UploadFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager accountManager = ComponentHolder.getComponent().getAccountManager();
        RequestParams params = new HttpRequestParams();
        params.put("userId", accountManager.getUserId());
        params.put("token", accountManager.getToken());
        // Missing arguments or a null stream end in a RuntimeException, which is caught below and
        // answered like a read failure.
        try (InputStream in = getActivity().getContentResolver().openInputStream((Uri) getArguments().getParcelable("uri"))) {
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4 KB at a time until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                picture.write(buf, 0, n);
            }
            params.put("avatar", Base64.encodeToString(picture.toByteArray(), Base64.NO_WRAP));
        } catch (IOException | RuntimeException e) {
            // -1 marks a local failure, so the caller sees a nonzero code.
            answer(-1, "图片读取失败");
            return;
        }
        // The request starts only after the whole picture is read. Base64 grows it by about a
        // third, so a 3 MB picture is sent as a 4 MB string.
        HttpClient.request(ConnectionUtils.url("/api/user/uploadAvatar"), params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The server's code is passed on unchanged. A missing or non-integer code
                    // throws, just like unparsable JSON does.
                    answer(json.getInt("code"), json.optString("msg"));
                } catch (JSONException e) {
                    // Routes a parse error through the callback's own onFailure, so both failure
                    // paths answer with -1 and the parser's message.
                    onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                answer(code, message);
            }
        });
    }

    private void answer(int code, String msg) {
        Activity activity = getActivity();
        // If the fragment has lost its activity before the reply arrives, the answer is dropped
        // with no toast and no result.
        if (activity == null) {
            return;
        }
        if (code != 0) {
            new ToastHelper().show(activity, msg);
        }
        // The result is RESULT_OK even for failures, so the caller must read "code" to tell them
        // apart.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("code", code).putExtra("msg", msg));
        activity.finish();
    }
}
