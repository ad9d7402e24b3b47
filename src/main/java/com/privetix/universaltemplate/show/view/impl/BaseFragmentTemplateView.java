/*
 * Wraps a template fragment's root view, exposing it together with a state holder built over the
 * same root, and applies a template style's background to that root.
 */
package com.privetix.universaltemplate.show.view.impl;

import android.graphics.Color;
import android.view.View;

import com.privetix.aipaibase.util.ResourceUtils;
import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.base.clean.show.view.impl.ZoneEditMyInfoViewHolder;
import com.privetix.universaltemplate.domain.model.itemview.UTViewStyle;
import com.privetix.universaltemplate.show.view.IBaseFragmentTemplateView;

public class BaseFragmentTemplateView implements IBaseFragmentTemplateView {

    protected View rootView;
    protected ViewHolderView loadingOrFailOrEmptyView;

    public BaseFragmentTemplateView(View rootView) {
        this.rootView = rootView;
        loadingOrFailOrEmptyView = new ZoneEditMyInfoViewHolder(rootView);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public ViewHolderView getLoadingOrFailOrEmptyView() {
        return loadingOrFailOrEmptyView;
    }

    @Override
    public void initStyle(UTViewStyle style) {
        // A null style leaves the background untouched. The background string is first parsed as a
        // color; if that throws, it is looked up as a resource name, and an id of 0 leaves the
        // background as it was.
        if (style != null) {
            try {
                rootView.setBackgroundColor(Color.parseColor(style.getBackground()));
            } catch (Exception e) {
                int id = ResourceUtils.getResourceId(rootView.getContext(), style.getBackground());
                if (id != 0) {
                    rootView.setBackgroundResource(id);
                }
            }
        }
    }
}
