/*
 * Lists a leaf node's rows in a RecyclerView through its own ListTemplatePresenter, made together
 * with the fragment.
 */
package com.privetix.universaltemplate.show.fragment;

import android.support.v7.widget.RecyclerView;

import com.privetix.base.clean.show.presenter.ViewPresenter;
import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.domain.model.TemplateNode;
import com.privetix.universaltemplate.show.presentation.ListTemplatePresenter;
import com.privetix.universaltemplate.show.view.IListFragmentTemplateView;

/** A template page that lists the rows of its node. */
public class TemplateListFragment extends TemplateFragment<IListFragmentTemplateView> implements IListFragmentTemplateView {
    /**
     * One presenter per fragment instance, created before any lifecycle call, so getPresenter
     * already works in initData.
     */
    private final ListTemplatePresenter presenter = new ListTemplatePresenter();
    private RecyclerView recyclerView;

    public static TemplateListFragment newInstance(TemplateNode node) {
        return withNode(new TemplateListFragment(), node);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ut_fragment_list;
    }

    @Override
    public ViewPresenter<IListFragmentTemplateView, TemplateNode> getPresenter() {
        return presenter;
    }

    @Override
    protected void initView() {
        // Calls super first so the wrapped root exists; setView then runs before present, which
        // BaseFragment calls after initView.
        super.initView();
        recyclerView = (RecyclerView) getView().findViewById(R.id.ut_recycler_view);
        presenter.setView(this);
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Null until initView has run.
        return recyclerView;
    }
}
