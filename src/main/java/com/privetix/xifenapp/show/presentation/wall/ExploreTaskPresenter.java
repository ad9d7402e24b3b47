/*
 * Fills an explore view's pull-to-refresh list with tasks from WallManager and drives its state
 * view through loading, empty, error and content. setView must come first: it builds the adapter,
 * hooks up pull and retry, and starts the first load. destroy clears the view, so answers that
 * arrive later are dropped.
 */
package com.privetix.xifenapp.show.presentation.wall;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privetix.base.clean.domain.callback.RequestCallback;
import com.privetix.designpattern.clean.presenter.SharePresenterBase;
import com.privetix.ui.adapter.recycler.SimpleRecyclerAdapter;
import com.privetix.ui.adapter.recycler.base.SimpleViewHolder;
import com.privetix.ui.pulltorefresh.PullToRefreshBase;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.data.wall.entity.TaskInfo;
import com.privetix.xifenapp.domain.manager.impl.WallManager;
import com.privetix.xifenapp.show.view.credits.ExploreTaskView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/** Lists the explore tasks from the coin server; pull down reloads, a failure offers a retry. */
public class ExploreTaskPresenter implements SharePresenterBase<ExploreTaskView> {
    private final WallManager wallManager;
    /**
     * Shared with the adapter, so each load clears and refills it in place.
     */
    private final List<TaskInfo> tasks = new ArrayList<>();
    private ExploreTaskView view;
    private RecyclerView.Adapter adapter;

    @Inject
    public ExploreTaskPresenter(WallManager wallManager) {
        this.wallManager = wallManager;
    }

    @Override
    public void setView(ExploreTaskView view) {
        this.view = view;
        // Reuses the record row layout; the title line joins the title, two spaces, "+" and the
        // reward, e.g. title "Share" with reward 10 gives "Share  +10".
        adapter = new SimpleRecyclerAdapter<TaskInfo>(view.getContext(), R.layout.item_wall_record, tasks) {
            @Override
            protected void convert(SimpleViewHolder holder, TaskInfo task, int position) {
                ((TextView) holder.getView(R.id.tv_record_title)).setText(task.getTitle() + "  +" + task.getReward());
                ((TextView) holder.getView(R.id.tv_record_detail)).setText(task.getDesc());
            }
        };
        view.getRecyclerView().setAdapter(adapter);
        view.getRecyclerView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull shows no loading overlay, since the pull spinner already shows progress.
                loadTasks(false);
            }
        });
        // Both retry and the first load cover the list with the loading state.
        view.getStateView().setOnRetryListener(() -> loadTasks(true));
        loadTasks(true);
    }

    private void loadTasks(boolean showLoading) {
        if (showLoading) {
            view.getStateView().showLoading();
        }
        wallManager.getExploreTasks(new RequestCallback<List<TaskInfo>>() {
            @Override
            public void onSuccess(List<TaskInfo> data) {
                if (view == null) {
                    return;
                }
                // The spinner is ended for every answer, whether or not it came from a pull.
                view.getRecyclerView().onRefreshComplete();
                tasks.clear();
                tasks.addAll(data);
                adapter.notifyDataSetChanged();
                // An empty answer shows the empty state.
                if (tasks.isEmpty()) {
                    view.getStateView().showEmpty();
                } else {
                    view.getStateView().showContent();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // After destroy the view is null and the failure is ignored.
                if (view == null) {
                    return;
                }
                view.getRecyclerView().onRefreshComplete();
                view.getStateView().showError();
            }
        });
    }

    @Override
    public void destroy() {
        view = null;
    }
}
