package com.privetix.universaltemplate.domain.model.itemview;

/** The list's last row while more rows may come: a "load more" button, or a progress bar while loading. */
public class UTLoadingMoreViewModel extends UTViewModel {
    public static final String TEMPLATE_VIEW_ID = "item_loading_more";

    private boolean loading;

    public UTLoadingMoreViewModel() {
        templateViewId = TEMPLATE_VIEW_ID;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
