package com.privetix.xifenapp.domain.manager.impl;

import android.content.Context;

import com.chalk.kit.core.RequestParams;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.base.clean.domain.callback.RequestCallback;
import com.privetix.kit_impl_3rd.http.impl.HttpRequestParams;
import com.privetix.xifenapp.data.wall.entity.PrizeResultInfo;
import com.privetix.xifenapp.data.wall.entity.ShareTaskInfo;

import javax.inject.Inject;

/**
 * Exchanges prizes for coins and reads the share task, on the coin server. An exchange fails with
 * -1 (refused), -2 (sold out) or -3 (with the server's message, e.g. a stale sign-in).
 */
public class PrizeManager {
    private final AccountManager accountManager;

    @Inject
    public PrizeManager(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public void exchangePrize(Context context, String userId, int prizeId, String token, RequestCallback<PrizeResultInfo> callback) {
        RequestParams params = new HttpRequestParams();
        params.put("userId", userId);
        params.put("prizeId", prizeId);
        params.put("token", token);
        WallManager.request("/api/jifen/exchangePrize", params, PrizeResultInfo.class, callback);
    }

    /** The signed-in user's share task: today's shares, the limit, the reward and the latest shares. */
    public void getShareTask(Context context, RequestCallback<ShareTaskInfo> callback) {
        WallManager.request("/api/jifen/getShareTask", WallManager.userParams(accountManager), ShareTaskInfo.class, callback);
    }
}
