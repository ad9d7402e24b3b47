/*
 * Asks a remote endpoint whether audit mode is on and keeps the answer in a lazily created
 * singleton. checkAuditSwitch sends appId, version and platform, then parses the JSON reply. It
 * passes the result to applyAuditResult, which stores it, copies it into AdStateHolder and
 * notifies the listener. A failed request or a malformed reply turns audit on, while a reply with
 * a non-zero code leaves the previous state and calls no listener. ComponentHolder must hold a
 * component before the first getInstance call.
 */
package com.privetix.aipaibase.audit;

import android.content.Context;
import android.text.TextUtils;

import com.privetix.adlibrary.state.AdStateHolder;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.di.ComponentHolder;
import com.privetix.aipaibase.util.VersionUtils;
import com.privetix.base.log.AdLogger;
import com.privetix.base.common.http.HttpClient;
import com.privetix.kit_impl_3rd.http.impl.HttpRequestParams;
import com.privetix.kit_impl_3rd.network.callback.ResponseCallback;
import com.chalk.kit.core.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核层的管理类，请求审核开关接口，根据返回的status判断审核层开关，1为打开，其它为关闭
 * <p>
 * 数据返回结果
 * 1、正常打开审核层
 * {"code":0,"msg":"success","data":{"status":1}}
 * <p>
 * 2、审核层关闭
 * {"code":0,"msg":"success","data":{"status":0}}
 */
public class AuditSwitchManager {

    private AccountManager accountManager;
    /**
     * Created on the first getInstance call; that method is synchronized, so concurrent first
     * calls build only one instance.
     */
    private static volatile AuditSwitchManager instance;
    /**
     * 审核层开关
     */
    private boolean auditEnabled;

    /**
     * Becomes true only when a response arrives through onSuccess; onFailure and every new check
     * reset it to false.
     */
    private boolean requestDone;

    private AuditSwitchManager() {
        this.auditEnabled = false;
        this.requestDone = false;
        // Throws NullPointerException if ComponentHolder has no component yet.
        accountManager = ComponentHolder.getComponent().getAccountManager();
    }

    /**
     * 单例模式获取实例
     */
    public synchronized static AuditSwitchManager getInstance() {
        if (instance == null) {
            instance = new AuditSwitchManager();
        }

        return instance;
    }

    /**
     * 检测审核开关
     */
    public void checkAuditSwitch(final Context context, final AuditListener listener) {
        requestDone = false;

        RequestParams params = new HttpRequestParams();
        params.put("appId", accountManager.getAppId());
        params.put("version", VersionUtils.getVersion(context));
        params.put("platform", "android");

        String url = "http://api.host.example/api/jifen/getAuditSwitch";

        HttpClient.request(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                requestDone = true;
                AdLogger.log();
                // An empty body sets requestDone but leaves auditEnabled unchanged and calls no
                // listener.
                if (TextUtils.isEmpty(response)) {
                    return;
                }

                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code");

                    if (code == 0) {
                        String data = json.optString("data");

                        // If data is missing or is not an object this throws, and the catch below
                        // turns audit on.
                        JSONObject dataJson = new JSONObject(data);
                        int status = dataJson.optInt("status");

                        // Only status 1 enables audit; 0, any other value, or a missing status
                        // (optInt gives 0) disables it.
                        if (status == 1) {
                            applyAuditResult(true, listener);
                        } else {
                            applyAuditResult(false, listener);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    applyAuditResult(true, listener);
                }
            }

            @Override
            public void onFailure(int errorCode, String e) {
                AdLogger.log();
                requestDone = false;
                // 如果获取审核状态不成功，默认设置审核状态为打开状态
                applyAuditResult(true, listener);
            }
        });

    }

    private void applyAuditResult(boolean result, AuditListener listener) {
        auditEnabled = result;
        // Keeps the ad state equal to the audit flag; for example, status 0 makes both false.
        AdStateHolder.getInstance().setEnabled(result);
        if (isAuditEnabled()) {
            if (listener != null) {
                listener.onAuditEnabled();
            }
        } else {
            if (listener != null) {
                listener.onAuditDisabled();
            }
        }
    }

    /**
     * 获取审核开关，true为打开，false为关闭
     *
     * @return 审核开关
     */
    public boolean isAuditEnabled() {
        return auditEnabled;
    }

    /**
     * 是否完成请求
     */
    public boolean isRequestDone() {
        return requestDone;
    }
}
