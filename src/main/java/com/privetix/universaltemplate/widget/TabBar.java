/*
 * Manages a row of tab views and the fragments they switch between. Tabs are appended through the
 * two addTab overloads into a shared list whose positions serve as both tab indexes and fragment
 * tags. setCurrentSelectedTab shows one fragment, hides the rest in one transaction and redraws
 * every icon. The selected index is the only saved state, so restoreState must be called before
 * tabs are added, since each add re-selects the tab that matches it.
 */
package com.privetix.universaltemplate.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chalk.kit.util.DensityUtils;
import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.core.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: each tab shows its fragment in the screen's tab content (ut_tab_content); a
 * tab without a fragment only tells the listener it was tapped. The selected tab is kept in the
 * saved state, and the fragments of a recreated screen are taken back rather than made again.
 */
public class TabBar extends LinearLayout {
    /**
     * Bundle key for the selected index; a state without it restores 0.
     */
    private static final String STATE_SELECTED = "ut_tab_bar_selected";
    private static final int COLOR_SELECTED = Color.parseColor("#FF6600");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final List<Tab> tabs = new ArrayList<>();
    /**
     * Index of the tab whose fragment is showing; it starts at 0, so the first fragment tab is
     * shown as soon as it is added.
     */
    private int selected;
    private OnTabSelectListener listener;

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selected = savedInstanceState.getInt(STATE_SELECTED);
        }
    }

    public void saveState(Bundle outState) {
        outState.putInt(STATE_SELECTED, selected);
    }

    /** A tab that shows this fragment, with server icons (URLs) or bundled ones. */
    public void addTab(Fragment fragment, TabItem item) {
        Tab tab = new Tab(item.title);
        FragmentManager fm = fragmentManager();
        // Tags follow insertion order: the third tab added is "ut_tab_2". A recreated screen must
        // add its tabs in the same order, or a tab would take back another tab's fragment.
        String tag = "ut_tab_" + tabs.size();
        Fragment restored = fm.findFragmentByTag(tag);
        tab.fragment = restored != null ? restored : fragment;
        // A fresh fragment goes in hidden, and only setCurrentSelectedTab makes it visible; when a
        // restored one is found, it is reused and the passed-in fragment is dropped.
        if (restored == null) {
            fm.beginTransaction().add(R.id.ut_tab_content, fragment, tag).hide(fragment).commit();
        }
        tab.item = item;
        add(tab, 24);
    }

    /** A tab that opens no fragment here (targetClass null): its tap only reaches the listener. */
    public void addTab(Class targetClass, TabConfig config) {
        // No fragment is set, so selecting this tab never changes the selection or the fragment
        // shown.
        Tab tab = new Tab(config.title);
        tab.item = new TabItem(config.icon, config.iconPressed, config.title);
        add(tab, config.size);
    }

    private void add(final Tab tab, int iconDp) {
        tab.index = tabs.size();
        tabs.add(tab);
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(VERTICAL);
        view.setGravity(Gravity.CENTER);
        tab.icon = new ImageView(getContext());
        int size = DensityUtils.dpToPx(iconDp, getContext());
        view.addView(tab.icon, new LayoutParams(size, size));
        // The title must be non-null; an empty one gives an icon-only tab with no label, and
        // show() then skips the text color.
        if (!tab.title.isEmpty()) {
            tab.label = new TextView(getContext());
            tab.label.setText(tab.title);
            tab.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            view.addView(tab.label);
        }
        view.setOnClickListener(v -> setCurrentSelectedTab(tab.index));
        // Zero width with weight 1 splits the bar's width equally among all tabs.
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // Every new tab is first drawn unselected. For example, after restoring selected = 2, tabs
        // 0 and 1 stay unselected until tab 2 is added, which then shows its fragment and redraws
        // all three.
        show(tab, false);
        if (tab.fragment != null && tab.index == selected) {
            setCurrentSelectedTab(selected);
        }
    }

    /** Selects the tab at this index (its fragment shows); a tab without one is only reported. */
    public void setCurrentSelectedTab(int index) {
        // An out-of-range index does nothing and does not reach the listener.
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        Tab tab = tabs.get(index);
        // Only a tab with a fragment moves the selection; the loop redraws every tab, including
        // listener-only ones, and commits a single show/hide transaction.
        if (tab.fragment != null) {
            selected = index;
            FragmentTransaction transaction = fragmentManager().beginTransaction();
            for (Tab t : tabs) {
                if (t.fragment != null) {
                    if (t == tab) {
                        transaction.show(t.fragment);
                    } else {
                        transaction.hide(t.fragment);
                    }
                }
                show(t, t == tab);
            }
            transaction.commit();
        }
        // Called for both kinds of tab, and also when the tapped tab was already selected.
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    public int getCurrentSelectedTab() {
        return selected;
    }

    private void show(Tab tab, boolean isSelected) {
        TabItem item = tab.item;
        // The icon source is chosen by whether the URL icon is set: URL tabs load through
        // ServiceLocator's image loader, and the others use drawable resources.
        if (item.iconUrl != null) {
            ServiceLocator.getInstance().getImageLoader().display(isSelected ? item.iconSelectedUrl : item.iconUrl, tab.icon);
        } else {
            tab.icon.setImageResource(isSelected ? item.iconSelectedRes : item.iconRes);
        }
        tab.icon.setSelected(isSelected);
        if (tab.label != null) {
            tab.label.setTextColor(isSelected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private FragmentManager fragmentManager() {
        // The view's context must be a FragmentActivity, or every fragment operation here throws
        // ClassCastException.
        return ((FragmentActivity) getContext()).getSupportFragmentManager();
    }

    public static class Tab {
        public final String title;
        /**
         * Position in the bar, set by add() and used as the selection index.
         */
        int index;
        /**
         * Null for tabs added with a TabConfig; those only notify the listener.
         */
        Fragment fragment;
        TabItem item;
        ImageView icon;
        TextView label;

        Tab(String title) {
            this.title = title;
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(Tab tab);
    }

    /** A tab's icons, as URLs or as drawables, and its title. */
    public static class TabItem {
        /**
         * Only one pair of icons is set; the constructor used decides which, and the unused pair
         * stays null or 0.
         */
        final String iconUrl;
        final String iconSelectedUrl;
        final int iconRes;
        final int iconSelectedRes;
        final String title;

        public TabItem(String icon, String iconSelected, String title) {
            this.iconUrl = icon;
            this.iconSelectedUrl = iconSelected;
            this.iconRes = 0;
            this.iconSelectedRes = 0;
            this.title = title;
        }

        public TabItem(int icon, int iconSelected, String title) {
            this.iconUrl = null;
            this.iconSelectedUrl = null;
            this.iconRes = icon;
            this.iconSelectedRes = iconSelected;
            this.title = title;
        }
    }

    /** A tab without a fragment: its icons, title and icon size in dp. */
    public static class TabConfig {
        /**
         * The icons are drawable resources, and size is the icon's side in dp, where fragment tabs
         * use 24.
         */
        final int icon;
        final int iconPressed;
        final String title;
        final int size;

        public TabConfig(int icon, int iconPressed, String title, int size) {
            this.icon = icon;
            this.iconPressed = iconPressed;
            this.title = title;
            this.size = size;
        }
    }
}
