package com.privetix.aipaibase.account.domain.manager;

import com.privetix.aipaibase.account.domain.entity.CoinInfo;
import com.privetix.base.clean.domain.session.UserSession;

/** The account in use: who is signed in, and the game and coin data the app works with. */
public interface AccountManager extends UserSession {
    /** Reads the account saved by the last session. */
    void init();

    String getAppId();

    boolean isVerified();

    String getUserId();

    String getToken();

    String getDefaultGameId();

    void setDefaultGameId(String gameId);

    int getGameType();

    void setGameType(int gameType);

    String getGameId();

    void setGameId(String gameId);

    CoinInfo getCoinInfo();

    void setCoinInfo(CoinInfo coinInfo);
}
