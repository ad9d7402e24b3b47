/*
 * Starts every ad config the controllers build. It reads the user session on each call so the
 * login flag is current, sets the zone id and the fixed vip value, and leaves every other setting
 * to the caller.
 */
package com.privetix.aipaibase.ads;

import com.privetix.adlibrary.entity.AdConfigBuilder;
import com.privetix.adlibrary.listener.AdConfigBuilder2;
import com.privetix.aipaibase.di.ComponentHolder;
import com.privetix.base.clean.domain.session.UserSession;

public class AdConfigFactory {
    private static UserSession userSession;

    public static AdConfigBuilder2 createAdConfig(String zoneId) {
        userSession = ComponentHolder.getComponent().getUserSession();
        return new AdConfigBuilder()
                .setZoneId(zoneId)
                .setLogin(userSession.isLoggedIn())
                .setVip(0);
    }
}
