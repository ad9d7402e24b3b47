package com.privetix.universaltemplate.core;

import com.privetix.aipaibase.account.service.AccountService;
import com.privetix.aipaibase.di.ComponentHolder;
import com.privetix.aipaibase.net.config.ConnectionUtils;

/** The app's services the template screens use: sign-in, and the address that tells whether the API server answers. */
public class Services {
    public AccountService getLoginService() {
        return ComponentHolder.getComponent().getAccountService();
    }

    public String getConnectionCheckUrl() {
        return ConnectionUtils.url("/");
    }
}
