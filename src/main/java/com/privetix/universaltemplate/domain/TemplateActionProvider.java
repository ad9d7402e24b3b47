package com.privetix.universaltemplate.domain;

import android.content.Context;

import com.privetix.universaltemplate.core.ServiceLocator;
import com.privetix.universaltemplate.domain.manager.IUTNavigator;

/**
 * Runs a template click "action::value": "video" opens the video with that id, "user" the user's
 * space, "login" and "register" the account pages, "web" the page at that address, "page" the app's
 * page (a fragment) of that class. Other actions do nothing.
 */
public class TemplateActionProvider {
    private static final TemplateActionProvider INSTANCE = new TemplateActionProvider();

    public static TemplateActionProvider getInstance() {
        return INSTANCE;
    }

    public void handle(Context context, String action, String value) {
        IUTNavigator navigator = ServiceLocator.getInstance().getNavigator();
        switch (action) {
            case "video":
                navigator.startVideoActivity(context, value);
                break;
            case "user":
                navigator.startUserActivity(context, value);
                break;
            case "login":
                navigator.startLoginActivity(context);
                break;
            case "register":
                navigator.startRegisterActivity(context);
                break;
            case "web":
                navigator.openWebPage(context, value);
                break;
            case "page":
                navigator.startUTFragmentActivity(context, value);
                break;
            default:
                break;
        }
    }
}
