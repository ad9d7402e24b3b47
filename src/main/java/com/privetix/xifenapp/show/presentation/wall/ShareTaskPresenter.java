/*
 * Runs the share task screen: once a view is attached, it loads the user's share task from
 * PrizeManager and fills in the texts and the record list. The title shows the share count capped
 * at the maximum, the subtitle shows the reward, and the action text shows the limit. attachView
 * must run first, because every other method reads the stored view. Pull-to-refresh reloads
 * without the loading state, while the state view's retry reloads with it shown.
 */
package com.privetix.xifenapp.show.presentation.wall;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.base.clean.domain.callback.RequestCallback;
import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.designpattern.clean.presenter.SharePresenterBase;
import com.privetix.designpattern.clean.view.ShareView;
import com.privetix.ui.adapter.recycler.SimpleRecyclerAdapter;
import com.privetix.ui.adapter.recycler.base.SimpleViewHolder;
import com.privetix.ui.pulltorefresh.PullToRefreshBase;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.data.wall.entity.ShareTaskInfo;
import com.privetix.xifenapp.di.AppComponent;
import com.privetix.xifenapp.domain.manager.impl.PrizeManager;
import com.privetix.xifenapp.show.view.credits.ScrollRefreshScreen;
import com.chalk.kit.util.DateUtils;

import java.util.List;

import javax.inject.Inject;

public class ShareTaskPresenter implements SharePresenterBase {
    /**
     * Set by ShareTaskPresenterMembersInjector. accountManager is not injected and is read from
     * AppComponent in attachView instead.
     */
    @Inject
    PrizeManager taskManager;
    AccountManager accountManager;
    private ScrollRefreshScreen view;

    @Inject
    public ShareTaskPresenter() {
    }

    @Override
    public void setView(ShareView view) {
        // Throws ClassCastException unless the view is a ScrollRefreshScreen.
        attachView((ScrollRefreshScreen) view);
    }

    public void attachView(ScrollRefreshScreen view) {
        this.view = view;
        accountManager = AppComponent.getInstance().getAccountManager();
        bindListeners();
        //加载
        loadTask(true);
    }


    private void bindListeners() {

        view.getScrollView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadTask(false);
            }
        });
        view.getStateView().setOnRetryListener(new ViewHolderView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadTask(true);
            }
        });
    }

    private void loadTask(boolean showLoading) {
        if (showLoading) {
            view.getStateView().showLoading();

        }
        taskManager.getShareTask(view.getContext(), new RequestCallback<ShareTaskInfo>() {

            @Override
            public void onSuccess(ShareTaskInfo shareTaskInfo) {
                showTask(shareTaskInfo);
            }

            void showTask(ShareTaskInfo shareTask) {
                view.getStateView().hideLoading();
                view.getStateView().showContent();
                view.getScrollView().onRefreshComplete();
                // The loading, content and refresh states are reset before this null check, so a
                // null task still ends the spinner but leaves the old texts in place.
                if (shareTask == null)
                    return;
                try {
                    // Shows the smaller of the two counts: shareCount "7" with maxCount "5" shows
                    // "5", while "3" shows "3". If either value is not an integer, the exception
                    // is swallowed and the title keeps its previous text.
                    int count = Integer.parseInt(shareTask.shareCount);
                    int maxCount = Integer.parseInt(shareTask.maxCount);
                    if (count > maxCount) {
                        view.getTitleView().setText(shareTask.maxCount + "");
                    } else {
                        view.getTitleView().setText(shareTask.shareCount + "");
                    }
                } catch (Exception e) {

                }
                view.getSubtitleView().setText(shareTask.reward);
                String shareTaskHint = view.getContext().getResources().getString(R.string.share_task_hint);
                // Every "4" in the hint resource is replaced with maxCount.
                view.getActionView().setText(shareTaskHint.replace("4", shareTask.maxCount));
                showRecords(shareTask.record);
            }

            @Override
            public void onFailure(int code, String message) {
                view.getStateView().hideLoading();
                view.getStateView().showError();
                view.getScrollView().onRefreshComplete();

            }
        });
    }

    private void showRecords(List<ShareTaskInfo.ShareRecordInfo> record) {
        // A null or empty record list keeps whatever adapter the list already had.
        if (record != null && record.size() > 0) {
            SimpleRecyclerAdapter<ShareTaskInfo.ShareRecordInfo> adapter = new SimpleRecyclerAdapter<ShareTaskInfo
                    .ShareRecordInfo>(view.getContext(), R.layout.item_credits_hint, record) {
                @Override
                protected void convert(SimpleViewHolder holder, ShareTaskInfo.ShareRecordInfo item, int position) {
                    bindRecordItem(holder, item, position);
                }
            };
            view.getRecyclerView().setAdapter(adapter);
        }
    }

    private void bindRecordItem(SimpleViewHolder holder, ShareTaskInfo.ShareRecordInfo item, int position) {
        TextView hintView = (TextView) holder.getView(R.id.tv_credits_hint);
        TextView timeView = (TextView) holder.getView(R.id.tv_credits_time);
        timeView.setText(DateUtils.formatTime(item.getTime()));
        String desc = item.getNickname() + "分享了一个视频，获得" + item.getPoint() + "豆豆!";
        String highLightText = "分享了一个视频，获得";
        // mEnd holds the start of the highlighted phrase, which follows the nickname. With a
        // three-character nickname, the span runs from 3 to 13, since the phrase is 10 characters
        // long. A null nickname prints as "null" and starts the span at 4.
        int mEnd = desc.indexOf(highLightText);
        int mLen = highLightText.length();


        SpannableStringBuilder b = new SpannableStringBuilder(desc);
        b.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.color_333333)),
                mEnd, mEnd + mLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintView.setText(b);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
