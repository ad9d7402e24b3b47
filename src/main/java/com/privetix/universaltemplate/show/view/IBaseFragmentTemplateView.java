package com.privetix.universaltemplate.show.view;

import android.view.View;

import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.universaltemplate.domain.model.itemview.UTViewStyle;

/** A template page's view: its root, its loading/failure/empty states and its style. */
public interface IBaseFragmentTemplateView {
    View getRootView();

    ViewHolderView getLoadingOrFailOrEmptyView();

    void initStyle(UTViewStyle style);
}
