/*
 * Lists the locally stored watch history in a pull-to-refresh staggered grid. It reads every entry
 * from HistoryDao and shows them in reverse of the order queryAll returns. Reading runs on the
 * main thread, but the view update is posted through handler as message 0, so the panels, adapter
 * and empty text change only after the current call returns. A clear button in the custom action
 * bar asks for confirmation, wipes the stored history and reloads, and it is disabled whenever the
 * list is empty. A one-hour timer started in onStop makes the next resume reload the list.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.VideoInfo;
import com.chance.v4.adapter.HistoryGridAdapter;
import com.chance.v4.common.PluginChecker;
import com.chance.v4.common.TrackConfig;
import com.chance.v4.db.HistoryDao;
import com.chance.v4.listener.ScrollToTopTouchListener;
import com.chance.v4.data.DataList;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class HistoryActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "HistoryActivity";
	View tipView;
	HistoryDao historyDao;
	private static final int STATE_REFRESH = 1;
	private static final int STATE_LOADING = 3;
	private static final int STATE_LOAD_FINISHED = 4;
	PullToRefreshStaggeredGridView refreshView;
	private StaggeredGridView gridView;
	DataList<VideoInfo> dataList;
	private HistoryGridAdapter adapter;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private ImageButton backButton;
	private ImageButton refreshButton;
	private ImageButton clearButton;
	int state;
	private Button retryButton;
	private boolean expired;
	private Timer refreshTimer;
	private Parcelable gridState;
	TextView emptyText = null;
	/**
	 * stateIdle is 0, matching the sendEmptyMessage(0) in loadHistory, so that message triggers
	 * the view update.
	 */
	final int stateIdle = 0;
	final int stateBusy = 1;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case stateIdle:
				// Attaches the adapter on first use, shows the grid, ends the pull spinner and
				// marks loading as finished. updateEmptyView then sets the grid, empty text and
				// clear button to match the item count.
				setupAdapter();
				adapter.notifyDataSetChanged();
				updateViewState(false);
				refreshView.onRefreshComplete();
				state = STATE_LOAD_FINISHED;
				updateEmptyView();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useDefaultPageName = false;
		pageName = getResources().getString(R.string.activity_name_watch_hisory);
		RelativeLayout v = (RelativeLayout) View.inflate(this,
				R.layout.fragment_base_history_activity, null);
		bindViews(v);
		RelativeLayout rootContainer = (RelativeLayout) findViewById(R.id.root_activity_view_container);
		rootContainer.addView(v);
		ImageButton scrollToTopB = (ImageButton) findViewById(R.id.ibtn_scroll_to_top);
		gridView.setOnTouchListener(new ScrollToTopTouchListener(this, scrollToTopB,
				gridView));
		initActionBar();
		dataList = new DataList<VideoInfo>();
		state = STATE_LOADING;
		updateViewState(true);
		// loadHistory runs here before emptyText is found below. This works because the update it
		// queues runs only after onCreate returns.
		try {
			loadHistory();
		} catch (Exception e) {
			// reading failed: clear the stored history
			if (historyDao == null) {
				historyDao = new HistoryDao(this);
			}
			historyDao.clearAll();
			historyDao.close();
			e.printStackTrace();
		}

		emptyText = (TextView) findViewById(R.id.tv_no_history_tip);
		updateEmptyView();
		// The tip view is created only when history exists at start-up. Later loads can only
		// reveal it, because loadHistory checks tipView for null.
		if (dataList.size() > 0) {
			tipView = PluginChecker.showTipView(
					this, "\u89c2\u770b\u5386\u53f2");
		}

		 adContainer = (LinearLayout) this.findViewById(R.id.AdLinearLayout);
	}

	/**
	 * Called directly in onCreate and from the handler after each load. INVISIBLE keeps the grid's
	 * layout space while the empty text shows.
	 */
	final void updateEmptyView() {
		if (dataList.size() > 0) {
			refreshView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			clearButton.setEnabled(true);
			clearButton.setClickable(true);
		} else {
			refreshView.setVisibility(View.INVISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			clearButton.setEnabled(false);
			clearButton.setClickable(false);
		}
	}

	LinearLayout adContainer = null;

	private void initActionBar() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View customView = inflater.inflate(
				R.layout.actionbar_customview_channel, null);
		backButton = (ImageButton) customView.findViewById(R.id.ibtn_back);
		refreshButton = (ImageButton) customView
				.findViewById(R.id.ibtn_refresh);
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		TextView titleView = (TextView) customView.findViewById(R.id.tv_title);
		titleView.setText(R.string.watch_history);
		// The refresh button is hidden, so reloading here happens through pull-to-refresh, retry
		// or clearing.
		refreshButton.setVisibility(View.INVISIBLE);
		// The search button slot is reused as the clear button, with its own background.
		clearButton = (ImageButton) customView.findViewById(R.id.ibtn_search);
		clearButton.setBackgroundResource(R.drawable.clear_history);
		clearButton.setOnClickListener(this);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(customView);
	}

	private void updateViewState(boolean doShow) {

		switch (state) {

		// In any other state, such as STATE_REFRESH set by the refresh button, the call leaves the
		// panels untouched.
		case STATE_LOADING:
			if (doShow) {
				loadingLayout.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				refreshView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	private void bindViews(RelativeLayout root) {
		refreshView = (PullToRefreshStaggeredGridView) root
				.findViewById(R.id.ptr_staggereGridView_base);
		gridView = (StaggeredGridView) refreshView.getRefreshableView();
		loadingLayout = (RelativeLayout) root
				.findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) root
				.findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(this);

		int margin = getResources().getDimensionPixelSize(
				R.dimen.gridview_item_margin);
		gridView.setItemMargin(margin);
		gridView.setPadding(margin, 0, margin, 0);
		gridView.setSelector(getResources().getDrawable(
				android.R.color.transparent));
		refreshView
				.setOnRefreshListener(new OnRefreshListener<StaggeredGridView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<StaggeredGridView> refreshView) {
						reloadData();
					}
				});
	}

	/**
	 * Shows the no-more-data toast and ends loading the same way the handler does, without
	 * touching the adapter.
	 */
	protected void onNoMoreData() {
		Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
		updateViewState(false);
		refreshView.onRefreshComplete();
		state = STATE_LOAD_FINISHED;
	}

	protected void reloadData() {
		reloadHistory();
	}
	/**
	 * Opens a new HistoryDao on each call and closes it after reading, so no connection is held
	 * between loads.
	 */
	public void loadHistory() {
		historyDao = new HistoryDao(this);
		ArrayList<VideoInfo> list = historyDao.queryAll();
		// Reverses the queryAll result in place. For entries A, B, C, the grid shows C, B, A.
		Collections.reverse(list);
		historyDao.close();
		dataList.clear();
		dataList.addAll(list);
		if (list.size() > 0) {
			// The tip appears only when there is history, the checker allows it, and the view
			// already exists from onCreate.
			if (PluginChecker
					.shouldShowTip(
							(Context) this,
							"\u89c2\u770b\u5386\u53f2")
					&& tipView != null) {
				tipView.setVisibility(View.VISIBLE);
			}
		}
		handler.sendEmptyMessage(0);
	}

	private void reloadHistory() {
		loadHistory();
	}

	protected void clearHistory() {
		// Uses its own local dao, separate from the historyDao field.
		HistoryDao historyDao = new HistoryDao(this);
		historyDao.clearAll();
		historyDao.close();
	}

	private void showClearDialog() {
		final Dialog dialog = new Dialog(this, R.style.Dialog_has_dim);
		View content = View.inflate(this, R.layout.confrim_clear_history, null);
		content.setBackgroundResource(R.drawable.dialog_bk);
		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.btn_1) {
					clearHistory();
					// 3 is STATE_LOADING, so the loading panel shows until the reload's queued
					// update hides it.
					state = 3;
					updateViewState(true);
					reloadData();
				}
				// Either button closes the dialog. Only btn_1 clears the history.
				dialog.dismiss();
			}
		};
		content.findViewById(R.id.btn_1).setOnClickListener(l);
		content.findViewById(R.id.btn_cancel).setOnClickListener(l);
		dialog.setContentView(content, HttpUtils.getDialogLayoutParams());
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == refreshButton) {
			// Only a finished, non-empty list is refreshed. An empty or still-loading list ignores
			// the click.
			if (state == STATE_LOAD_FINISHED) {
				if (adapter == null) {
					return;
				}
				if (adapter.getCount() != 0) {
					state = STATE_REFRESH;
					updateViewState(true);
					reloadData();
				}
			}
		} else if (v == retryButton) {
			state = STATE_LOADING;
			updateViewState(true);
			reloadData();
		} else if (v == clearButton) {
			showClearDialog();
		}
	}

	private class ExpireTask extends TimerTask {

		@Override
		public void run() {
			expired = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.log(TAG, "onResume");
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		// Reloads only when an hour passed while the screen was stopped and the last load finished
		// with items. The flag resets only once loading has finished.
		if (expired) {
			if (state == STATE_LOAD_FINISHED) {
				if (adapter != null && adapter.getCount() != 0) {
					state = STATE_REFRESH;
					reloadData();
				}
				expired = false;
			}
		}
		// The page event is sent only on this instance's first resume and only if tracking is
		// enabled. firstResume stays true while tracking is off.
		if (firstResume && TrackConfig.enabled) {
			PageTracker.onEvent(this, "WATCH_HISTORY");
			firstResume = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(TAG, "onPause");
	};

	@Override
	public void onStop() {
		super.onStop();
		Logger.log(TAG, "onStop");
		refreshTimer = new Timer();
		// One hour in milliseconds. onResume cancels the timer if the user comes back sooner.
		refreshTimer.schedule(new ExpireTask(), 3600000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		Logger.log(TAG, "onStop");
	}

	final void setupAdapter() {
		// Created once around the shared dataList, which loadHistory clears and refills in place,
		// so notifyDataSetChanged is enough afterwards.
		if (gridView.getAdapter() == null) {
			adapter = new HistoryGridAdapter(this, dataList);
			adapter.setOnThumbClickListener(new HistoryGridAdapter.OnStaggerThumbClickListener() {
				@Override
				public void onThumbClick(VideoInfo videoInfo, View mask) {
					HistoryGridAdapter.play(HistoryActivity.this, videoInfo);
				}
			});
			gridView.setAdapter(adapter);
		}
	}

	public void saveScrollState() {
		gridState = gridView.onSaveInstanceState();
	}

	public void restoreScrollState() {
		gridView.onRestoreInstanceState(gridState);
	}

	/**
	 * Cleared in onResume after the first tracked visit.
	 */
	boolean firstResume = true;
}
