/*
 * Fills an expandable FAQ list about share rewards. bindView stores the screen, builds two
 * questions and the first answer, then loads the share task from PrizeManager while the empty view
 * shows loading. On success the second answer is built from the hint text with the server's max
 * count, and only then is the adapter set, so question i pairs with answer i. On failure the empty
 * view shows an error, and its retry runs the load again. The lifecycle callbacks do nothing.
 */
package com.privetix.xifenapp.show.presentation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.base.clean.domain.callback.RequestCallback;
import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.designpattern.clean.presenter.SharePresenterBase;
import com.privetix.designpattern.clean.view.ShareView;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.data.wall.entity.ShareTaskInfo;
import com.privetix.xifenapp.domain.manager.impl.PrizeManager;
import com.privetix.xifenapp.show.view.ExpandableListScreen;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Description： 分享提示Presenter
 */
public class ShareHintPresenter implements SharePresenterBase {
    private ExpandableListScreen view;
    private List<String> questions;
    private List<String> answers;
    /**
     * The 3 in this text is replaced by the task's max count, so maxCount "5" gives the same
     * sentence with 5. String.replace swaps every "3", and the text holds exactly one.
     */
    private String hintText = "每天上限3次，分享到不同的社交平台可能获得更多豆豆。";

    @Inject PrizeManager shareTaskManager;

    /**
     * The cast is unchecked, so any ShareView that is not an ExpandableListScreen throws
     * ClassCastException.
     */
    @Override public void setView(ShareView view) {
        bindView((ExpandableListScreen) view);
    }

    @Inject public ShareHintPresenter() {
    }

    /**
     * shareTaskManager must already be injected, because loadShareTask runs right away.
     */
    public void bindView(ExpandableListScreen view) {
        this.view = view;

        initLists();

        // 设置上限数
        loadShareTask();
    }

    // 初始化问题列表
    private void initLists() {
        answers = new ArrayList<>();
        questions = new ArrayList<>();

        answers.add("成功分享任意你喜欢的视频到社交平台，即可获得豆豆。");

        questions.add("如何分享得豆豆？");
        questions.add("分享得豆豆有次数限制吗？");

        // A null group indicator removes the default expand arrow and leaves only the arrow set in
        // getGroupView.
        view.getListView().setGroupIndicator(null);
        view.getListView().setDivider(null);

        view.getEmptyView().setOnRetryListener(new ViewHolderView.OnRetryListener() {
            @Override public void onRetry() {
                loadShareTask();
            }
        });
    }

    private void loadShareTask() {
        view.getEmptyView().showLoading();
        shareTaskManager.getShareTask(view.getContext(), new RequestCallback() {
            @Override public void onSuccess(Object result) {
                showShareTask((ShareTaskInfo) result);
            }

            public void showShareTask(ShareTaskInfo taskInfo) {
                view.getEmptyView().hideLoading();
                view.getEmptyView().hideError();

                // With a null task, loading and error are hidden but no adapter is set, so the
                // list stays empty.
                if (taskInfo != null) {
                    String maxCount = taskInfo.maxCount;
                    // After initLists, answers holds one entry, so this one takes index 1 and
                    // pairs with the second question.
                    answers.add(hintText.replace("3", maxCount));
                    showHintList();
                }
            }

            @Override public void onFailure(int i, String s) {
                view.getEmptyView().showError();
                view.getEmptyView().hideLoading();
            }
        });
    }

    private void showHintList() {
        view.getListView().setAdapter(new ShareHintAdapter());

    }

    @Override public void resume() {
    }

    @Override public void pause() {
    }

    @Override public void destroy() {
    }

    private class ShareHintAdapter extends BaseExpandableListAdapter {

        /**
         * The group count follows questions, while getChild and getChildView index answers by
         * group position, so both lists must be the same size once the adapter is set.
         */
        @Override public int getGroupCount() {
            return questions.size();
        }

        @Override public int getChildrenCount(int groupPosition) {
            // Each question has exactly one child, its answer.
            return 1;
        }

        @Override public Object getGroup(int groupPosition) {

            return questions.get(groupPosition);
        }

        @Override public Object getChild(int groupPosition, int childPosition) {
            return answers.get(groupPosition);
        }

        @Override public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override public boolean hasStableIds() {
            return false;
        }

        /**
         * A new row is inflated on every call and convertView is not reused.
         */
        @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            View parentView = inflater.inflate(R.layout.item_share_parent, null);

            TextView tv = (TextView) parentView.findViewById(R.id.tv_share_hint_parent);
            ImageView iv = (ImageView) parentView.findViewById(R.id.tv_share_hint_icon);
            View v2 = parentView.findViewById(R.id.view_parent_devide);

            tv.setText(questions.get(groupPosition));

            if (isExpanded) {
                iv.setImageResource(R.drawable.bg_share_hint_arrow_up);
            } else {
                iv.setImageResource(R.drawable.icon_video_detail_head_nav);
            }

            // The first group hides its divider, so dividers appear only between groups.
            if (groupPosition == 0) {
                v2.setVisibility(View.GONE);
            } else {
                v2.setVisibility(View.VISIBLE);
            }

            return parentView;
        }

        @Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            View childrenView = inflater.inflate(R.layout.item_share_child, null);

            TextView tv = (TextView) childrenView.findViewById(R.id.tv_share_hint_child);
            tv.setText(answers.get(groupPosition));

            return childrenView;
        }

        @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

}
