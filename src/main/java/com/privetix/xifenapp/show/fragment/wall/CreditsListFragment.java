/*
 * Lists the wall tasks from a string array and opens the matching screen on a tap, while
 * CoinPresenter fills the coin header through the CoinView getters. The presenter is set up and
 * presented when the view is made, and destroyed along with the view.
 */
package com.privetix.xifenapp.show.fragment.wall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privetix.xifenapp.R;
import com.privetix.xifenapp.di.Components;
import com.privetix.xifenapp.show.activity.ExploreTaskActivity;
import com.privetix.xifenapp.show.activity.ShareHintActivity;
import com.privetix.xifenapp.show.activity.ShareTaskActivity;
import com.privetix.xifenapp.show.presentation.wall.CoinPresenter;
import com.privetix.xifenapp.show.view.wall.CoinView;

/**
 * The credits wall's tab "任务": the coin header, and the tasks (share, its rules, explore), each
 * opening its screen.
 */
public class CreditsListFragment extends Fragment implements CoinView {
    /**
     * Indexed by list position, so the entries of R.array.wall_tasks must follow this order and
     * number no more than three; tapping a fourth entry would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final Class<?>[] TASK_SCREENS = {ShareTaskActivity.class, ShareHintActivity.class, ExploreTaskActivity.class};

    private TextView titleView;
    private TextView coinView;
    private CoinPresenter coinPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_credits_list, container, false);
        titleView = (TextView) root.findViewById(R.id.tv_coin_title);
        coinView = (TextView) root.findViewById(R.id.tv_coin_count);
        ListView tasks = (ListView) root.findViewById(R.id.lv_wall_tasks);
        tasks.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_wall_task, getResources().getStringArray(R.array.wall_tasks)));
        // The extra is true only for ShareTaskActivity, which is position 0 in TASK_SCREENS.
        tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the share task's "兑奖" button leads back to the prizes
                startActivity(new Intent(getActivity(), TASK_SCREENS[position])
                        .putExtra("code_show_right_button", TASK_SCREENS[position] == ShareTaskActivity.class));
            }
        });
        // Taken from the activity's component for each new view, and given this fragment as its
        // view before present, so the header views already exist when it runs.
        coinPresenter = Components.activityComponent(getActivity()).coinPresenter();
        coinPresenter.setView(this);
        coinPresenter.present();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the setup in onCreateView; each new view asks the component for its
        // presenter again.
        coinPresenter.destroy();
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public TextView getCoinView() {
        return coinView;
    }
}
