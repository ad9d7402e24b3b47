/*
 * Carries a node into a page through the fragment's arguments as JSON. In BaseFragment's initData,
 * initView, present order, it then hands a fresh copy of the node to the presenter, wraps the root
 * view for the loading and style calls, and starts the presenter.
 */
package com.privetix.universaltemplate.show.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.privetix.base.clean.show.presenter.ViewPresenter;
import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.universaltemplate.domain.model.TemplateNode;
import com.privetix.universaltemplate.domain.model.itemview.UTViewStyle;
import com.privetix.universaltemplate.show.view.IBaseFragmentTemplateView;
import com.privetix.universaltemplate.show.view.impl.BaseFragmentTemplateView;
import com.privetix.universaltemplate.util.FragmentTitleHelper;

/** The page of a template node (its arguments: the node, and its title); its presenter fills the view. */
public abstract class TemplateFragment<V extends IBaseFragmentTemplateView> extends BaseFragment<V, TemplateNode>
        implements IBaseFragmentTemplateView {
    private static final String ARG_NODE = "node";

    private BaseFragmentTemplateView templateView;

    /**
     * The node is stored as a Gson string so it survives recreation of the fragment; pages must be
     * made through here so that getActionBarTitle and initData find their arguments.
     */
    static <F extends TemplateFragment<?>> F withNode(F fragment, TemplateNode node) {
        Bundle args = new Bundle();
        args.putString(ARG_NODE, new Gson().toJson(node));
        args.putString(FragmentTitleHelper.ARG_TITLE, node.getTitle());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public abstract ViewPresenter<V, TemplateNode> getPresenter();

    @Override
    public String getActionBarTitle() {
        return getArguments().getString(FragmentTitleHelper.ARG_TITLE);
    }

    @Override
    protected void initData() {
        // Each view creation parses the node again, so the presenter gets a new object every time.
        getPresenter().setArguments(new Gson().fromJson(getArguments().getString(ARG_NODE), TemplateNode.class));
        getPresenter().setHostFragment(this);
    }

    @Override
    protected void initView() {
        // templateView is null until this runs, so getRootView, getLoadingOrFailOrEmptyView and
        // initStyle need the view to be created first.
        templateView = new BaseFragmentTemplateView(getView());
    }

    @Override
    protected void present() {
        getPresenter().present();
    }

    @Override
    public View getRootView() {
        return templateView.getRootView();
    }

    @Override
    public ViewHolderView getLoadingOrFailOrEmptyView() {
        return templateView.getLoadingOrFailOrEmptyView();
    }

    @Override
    public void initStyle(UTViewStyle style) {
        templateView.initStyle(style);
    }
}
