package com.privetix.base.clean.domain.session;

/** Who uses the app now. */
public interface UserSession {
    boolean isLoggedIn();
}
