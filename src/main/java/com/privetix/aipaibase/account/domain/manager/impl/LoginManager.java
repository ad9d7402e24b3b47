package com.privetix.aipaibase.account.domain.manager.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.privetix.aipaibase.account.domain.entity.CoinInfo;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.account.service.AccountService;

/**
 * The account manager: the signed-in user is saved in the preferences file "account" (userId,
 * token, verified) and read back by init(); game ids and coins are kept for this run.
 */
public class LoginManager implements AccountManager, AccountService {
    private final Context context;
    private String userId = "";
    private String token = "";
    private boolean verified;
    private String defaultGameId;
    private int gameType;
    private String gameId;
    private CoinInfo coinInfo;

    public LoginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void init() {
        SharedPreferences prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        userId = prefs.getString("userId", "");
        token = prefs.getString("token", "");
        verified = prefs.getBoolean("verified", false);
    }

    @Override
    public void logout() {
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().clear().apply();
        init();
    }

    /** The app's id on its servers: its application id. */
    @Override
    public String getAppId() {
        return context.getPackageName();
    }

    @Override
    public boolean isLoggedIn() {
        return !userId.isEmpty();
    }

    @Override
    public boolean isVerified() {
        return verified;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getDefaultGameId() {
        return defaultGameId;
    }

    @Override
    public void setDefaultGameId(String gameId) {
        defaultGameId = gameId;
    }

    @Override
    public int getGameType() {
        return gameType;
    }

    @Override
    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    @Override
    public String getGameId() {
        return gameId;
    }

    @Override
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public CoinInfo getCoinInfo() {
        return coinInfo;
    }

    @Override
    public void setCoinInfo(CoinInfo coinInfo) {
        this.coinInfo = coinInfo;
    }

    /** Posted on the bus when a sign-in ends; its status is "success" or the failure's. */
    public static class LoginEvent {
        private final String status;

        public LoginEvent(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }
}
