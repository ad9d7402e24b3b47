package com.privetix.universaltemplate.show.view;

import android.support.v7.widget.RecyclerView;

/** A template page that lists its rows. */
public interface IListFragmentTemplateView extends IBaseFragmentTemplateView {
    RecyclerView getRecyclerView();
}
