/*
 * View contract for a screen that shows an expandable list, exposing the list widget, an
 * empty-state holder view and a Context to the presenter that drives it.
 */
package com.privetix.xifenapp.show.view;

import android.content.Context;
import android.widget.ExpandableListView;

import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.designpattern.clean.view.ShareView;

public interface ExpandableListScreen extends ShareView {

    ViewHolderView getEmptyView();

    ExpandableListView getListView();

    Context getContext();

}
