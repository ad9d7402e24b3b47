/*
 * Main screen that builds a tab bar of fragments from template nodes. It uses the remote
 * repository's nodes and falls back to the local ones when the remote returns null. The tab bar's
 * state is saved into the instance bundle and restored from it. A new intent can switch tabs
 * through its "tabIndex" extra. A close icon hides itself together with the wall button.
 */
package com.privetix.universaltemplate.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.data.TemplateRepository;
import com.privetix.universaltemplate.domain.TemplateProvider;
import com.privetix.universaltemplate.domain.model.TemplateNode;
import com.privetix.universaltemplate.show.activity.base.UTBaseActivity;
import com.privetix.universaltemplate.widget.TabBar;

import java.util.List;

public class UTMainActivity extends UTBaseActivity {
    private TabBar tabBar;
    protected ImageButton mImgbtToWall;
    protected ImageView mImgClose;//关闭玩赚

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut_activity_main);
        initActionBar();

        mImgbtToWall = (ImageButton) findViewById(R.id.ibt_to_wall);
        mImgClose = (ImageView) findViewById(R.id.iv_close_wall);
        tabBar = (TabBar) findViewById(R.id.tabBar);
        tabBar.restoreState(savedInstanceState);
        tabBar.setTabSelectListener(new TabBar.OnTabSelectListener() {
            @Override
            public void onTabSelected(TabBar.Tab tab) {

            }
        });
        // Hides both views together; nothing in this class makes them visible again.
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImgbtToWall.setVisibility(View.GONE);
                mImgClose.setVisibility(View.GONE);
            }
        });

        // A null remote list falls back to local, whose list must be non-null because initTabBar
        // calls size() on it.
        List<TemplateNode> nodes = TemplateRepository.getRemote().getTemplateNodes();
        if(nodes!=null){
            initTabBar(nodes);
        }else {
            initTabBar(TemplateRepository.getLocal().getTemplateNodes());
        }
    }

    /**
     * Adds one tab per fragment-template node. Nodes that are skipped still count toward the icon
     * index and the middle position. The middle hook runs once, before the node at index size/2:
     * with 4 or 5 nodes that is before index 2, with 1 node before index 0, and with 0 nodes
     * never.
     */
    private void initTabBar(List<TemplateNode> nodes) {
        for(int i=0; i<nodes.size(); i++) {
            if (i == nodes.size() / 2) {
                onAddMiddleTab(tabBar);
            }
            // These are the fallback icons: indices 0 to 3 get icon sets 1 to 4, and index 4 or
            // higher keeps set 1.
            int iconId = R.drawable.tabbar_icon_1;
            int iconSelectedId = R.drawable.tabbar_icon_1_selected;
            if (i == 0) {
                iconId = R.drawable.tabbar_icon_1;
                iconSelectedId = R.drawable.tabbar_icon_1_selected;
            } else if (i == 1) {
                iconId = R.drawable.tabbar_icon_2;
                iconSelectedId = R.drawable.tabbar_icon_2_selected;
            } else if (i == 2) {
                iconId = R.drawable.tabbar_icon_3;
                iconSelectedId = R.drawable.tabbar_icon_3_selected;
            } else if (i == 3) {
                iconId = R.drawable.tabbar_icon_4;
                iconSelectedId = R.drawable.tabbar_icon_4_selected;
            }

            TemplateNode node = nodes.get(i);
            if(node.isFragmentTemplate()){
                Fragment fragment = TemplateProvider.getInstance().produceFragment(this, node);
                // The node's own icons are used only when both the normal and the selected icon
                // strings are non-empty; otherwise the index-based drawables apply.
                if(!TextUtils.isEmpty(node.getIcon()) && !TextUtils.isEmpty(node.getIconSelected())) {
                    tabBar.addTab(fragment, new TabBar.TabItem(node.getIcon(), node.getIconSelected(), node.getTitle()));
                } else {
                    tabBar.addTab(fragment, new TabBar.TabItem(iconId, iconSelectedId, node.getTitle()));
                }
            }
        }
    }

    /**
     * Subclasses can override this to insert a middle tab; the default adds nothing.
     */
    protected void onAddMiddleTab(TabBar tabBar) {}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tab state that onCreate passes back to restoreState.
        tabBar.saveState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // A missing extra selects tab 0.
            int tabIndex = intent.getIntExtra("tabIndex", 0);
            tabBar.setCurrentSelectedTab(tabIndex);
        }
    }
}
