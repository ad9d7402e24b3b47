/*
 * Builds a paged screen from a template node: each child node becomes a fragment, and an inner
 * adapter feeds those fragments to a ViewPager. An optional TabLayout and an optional RadioGroup
 * are kept in step with the pager. present() rebuilds everything from getArguments() and can run
 * more than once; before adding new page-change listeners it removes the ones from the previous
 * run. Radio buttons carry fixed ids for positions 0 to 9, and two private methods map between
 * those ids and page indexes. The first page shown comes from defaultSelectedPage.
 */
package com.privetix.universaltemplate.show.presentation;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privetix.base.clean.show.presenter.ViewPresenter;
import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.util.FragmentTitleHelper;
import com.privetix.universaltemplate.domain.TemplateProvider;
import com.privetix.universaltemplate.domain.model.TemplateNode;
import com.privetix.universaltemplate.show.view.IViewPagerFragmentTemplateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

public class ViewPagerTemplatePresenter extends ViewPresenter<IViewPagerFragmentTemplateView, TemplateNode> {

    @Inject
    Activity activity;

    /**
     * Filled only by present(), in the order of the template's child nodes; the adapter reads
     * pages and titles from it by index.
     */
    private List<Fragment> fragments = new ArrayList<>();

    // 初始定位在哪页
    private int defaultSelectedPage = 0;

    private TabAdapter adapter;

    /**
     * Radio-to-pager direction: the checked button's id becomes a page index, and the pager
     * scrolls there smoothly unless it already shows that page. The pager-to-radio listener in
     * present() detaches this listener while it checks a button, so the two never call each other
     * in a loop.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int currentIndex = mView.getViewPager().getCurrentItem();
            int index = getPositionByRadioButtonId(checkedId);

            if (currentIndex != index) {
                mView.getViewPager().setCurrentItem(index, true);
            }
        }
    };

    /**
     * Set by the tab page-change listener to the fragment at the selected position; it is not
     * updated when only the RadioGroup exists.
     */
    private Fragment currentFragment;

    // Page-change listeners added by the last present(), removed before it adds new ones.
    private ViewPager.OnPageChangeListener tabPageChangeListener;
    private ViewPager.OnPageChangeListener radioPageChangeListener;

    @Inject
    public ViewPagerTemplatePresenter() {
    }

    /**
     * Read only by present(), which checks the matching radio button and sets the pager's current
     * item to this index.
     */
    public void setDefaultSelectedPage(int defaultSelectedPage) {
        this.defaultSelectedPage = defaultSelectedPage;
    }

    /**
     * Uses the host fragment's child manager when a host fragment is set, otherwise the activity's
     * support manager; with neither, the adapter gets null.
     */
    private FragmentManager getFragmentManager() {
        return hostFragment != null ? hostFragment.getChildFragmentManager() :
                activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager() :
                        null;
    }

    @Override
    public void present() {
        // Clearing first makes a repeated present() replace the pages instead of appending to
        // them.
        fragments.clear();
        for (TemplateNode node : getArguments().getSubViews()) {
            Fragment fragment = TemplateProvider.getInstance().produceFragment(activity, node);
            fragments.add(fragment);
        }

        // Each run gets a new adapter, and with it a new random item-id offset, so this adapter
        // does not reuse fragments tagged by an earlier one.
        adapter = new TabAdapter(getFragmentManager());
        mView.getViewPager().setAdapter(adapter);
        // Listeners from the previous present() are removed here; otherwise each call would stack
        // another pair on the pager.
        if (tabPageChangeListener != null) {
            mView.getViewPager().removeOnPageChangeListener(tabPageChangeListener);
        }
        if (radioPageChangeListener != null) {
            mView.getViewPager().removeOnPageChangeListener(radioPageChangeListener);
        }

        if (mView.getTabLayout() != null) {
            final TabLayout tabLayout = mView.getTabLayout();

            mView.getTabLayout().setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mView.getViewPager().setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Extends the TabLayout's own page listener so the tab indicator still follows swipes,
            // and also records the fragment of the selected page.
            tabPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    currentFragment = fragments.get(position);
                }
            };
            mView.getViewPager().addOnPageChangeListener(tabPageChangeListener);
            // setupWithViewPager builds the tabs from the adapter's page titles.
            tabLayout.setupWithViewPager(mView.getViewPager());
        }

        if (mView.getRadioGroup() != null) {
            final RadioGroup rg = mView.getRadioGroup();
            // Buttons from a previous run are dropped so the group matches the current page count.
            rg.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(activity);

            for (int i = 0; i < adapter.getCount(); i++) {
                // The first page gets the left-end layout, the last page the right-end layout, and
                // the rest the center one. With 3 pages that gives left, center, right; a single
                // page gets the left layout because the first test wins.
                boolean isLeft = (i == 0);
                boolean isRight = (i == adapter.getCount() - 1);
                RadioButton radioButton;

                if (isLeft) {
                    radioButton = (RadioButton) inflater.inflate(R.layout.ut_view_toolbar_radio_button_left, rg, false);
                } else if (isRight) {
                    radioButton = (RadioButton) inflater.inflate(R.layout.ut_view_toolbar_radio_button_right, rg, false);
                } else {
                    radioButton = (RadioButton) inflater.inflate(R.layout.ut_view_toolbar_radio_button_center, rg, false);
                }
                radioButton.setText(adapter.getPageTitle(i));
                // Ids come from the fixed table, so the checked id can be mapped back to position
                // i.
                radioButton.setId(getRadioButtonIdByPosition(i));
                rg.addView(radioButton);
            }
            rg.setOnCheckedChangeListener(onCheckedChangeListener);

            // The check listener is already attached when this runs, so any resulting check change
            // is passed on to the pager.
            rg.check(getRadioButtonIdByPosition(defaultSelectedPage));

            radioPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Detaching the check listener stops this programmatic check from calling
                    // setCurrentItem on a pager that is already changing page.
                    rg.setOnCheckedChangeListener(null);
                    int id = getRadioButtonIdByPosition(position);
                    if (rg.getCheckedRadioButtonId() != id) {
                        rg.check(id);
                    }
                    rg.setOnCheckedChangeListener(onCheckedChangeListener);
                }
            };
            mView.getViewPager().addOnPageChangeListener(radioPageChangeListener);
        }

        // Runs after every listener is attached, so a page change it causes also reaches the tabs
        // and radio buttons.
        mView.getViewPager().setCurrentItem(defaultSelectedPage);
    }

    /**
     * Maps a page index to one of ten fixed radio button ids: 0 gives the first id and 9 the
     * tenth. Any other index, negative or 10 and above, falls back to the tenth id.
     */
    @IdRes
    private int getRadioButtonIdByPosition(int position) {
        int id = R.id.ut_radio_button_10;

        switch (position) {
            case 0:
                id = R.id.ut_radio_button_1;
                break;
            case 1:
                id = R.id.ut_radio_button_2;
                break;
            case 2:
                id = R.id.ut_radio_button_3;
                break;
            case 3:
                id = R.id.ut_radio_button_4;
                break;
            case 4:
                id = R.id.ut_radio_button_5;
                break;
            case 5:
                id = R.id.ut_radio_button_6;
                break;
            case 6:
                id = R.id.ut_radio_button_7;
                break;
            case 7:
                id = R.id.ut_radio_button_8;
                break;
            case 8:
                id = R.id.ut_radio_button_9;
                break;
            case 9:
                id = R.id.ut_radio_button_10;
                break;
        }
        return id;
    }

    /**
     * Inverse of getRadioButtonIdByPosition; any id other than the first nine, including an
     * unknown one, yields index 9.
     */
    private int getPositionByRadioButtonId(@IdRes int id) {
        if (id == R.id.ut_radio_button_1) {
            return 0;
        } else if (id == R.id.ut_radio_button_2) {
            return 1;
        } else if (id == R.id.ut_radio_button_3) {
            return 2;
        } else if (id == R.id.ut_radio_button_4) {
            return 3;
        } else if (id == R.id.ut_radio_button_5) {
            return 4;
        } else if (id == R.id.ut_radio_button_6) {
            return 5;
        } else if (id == R.id.ut_radio_button_7) {
            return 6;
        } else if (id == R.id.ut_radio_button_8) {
            return 7;
        } else if (id == R.id.ut_radio_button_9) {
            return 8;
        } else {
            return 9;
        }
    }

    /**
     * Serves pages, count and titles straight from the presenter's fragments list, in the order
     * present() built it.
     */
    class TabAdapter extends FragmentPagerAdapter {

        private final long randomNum = new Random().nextLong();

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags each fragment it adds with its item id and looks it up
            // again by that tag. Adding this adapter's random offset gives ids unlike an earlier
            // adapter's, so a rebuilt adapter creates its own fragments instead of reusing ones
            // the manager still holds. Position 2, for example, becomes 2 plus randomNum.
            return super.getItemId(position) + randomNum;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Prefers the title the helper finds for the fragment; if that is null or empty, it
            // falls back to the base adapter's title.
            CharSequence title = FragmentTitleHelper.getTitle(fragments.get(position));
            if (TextUtils.isEmpty(title)) {
                return super.getPageTitle(position);
            } else {
                return title;
            }
        }
    }
}
