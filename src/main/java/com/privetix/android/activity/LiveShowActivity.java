/*
 * Shows and posts comments for a live show passed in the intent extra "LiveShowInfo". initData
 * builds a CommentAdapter over a shared DataList and starts a PageLoader whose callback is created
 * with this activity. The adapter's loading and empty flags choose what the list shows, and
 * reloadComments and the three state setters are package-visible beside the listener objects built
 * with this activity. Posting needs a logged-in user; otherwise the login screen opens with
 * request code 200 and onActivityResult posts the text again. The lifecycle callbacks forward
 * pause, resume, restart and destroy to the adapter, and loaded comments are kept across state
 * saves in the Bundle.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.CommentInfo;
import com.privetix.android.entity.LiveShowInfo;
import com.privetix.android.entity.UserInfo2;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.view.PinnedSectionListView;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.adapter.CommentAdapter;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.data.DataList;
import com.chance.v4.net.PageLoader;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.request.RequestParams;
import com.chance.v4.util.KeyboardUtils;
import com.chance.v4.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveShowActivity extends BaseActivity implements OnClickListener {
	/**
	 * The tag also prefixes the Bundle key for saved comments, so saving and restoring must use
	 * the same value.
	 */
	private static final String LOG_TAG = "VideoDetailActivity";


	PinnedSectionListView commentListView;
	ImageButton backToTopButton;

	private VideoInfo commentEntity;
	DataList<CommentInfo> commentList;
	PageLoader commentLoader;
	int loadState = 4;
	RelativeLayout commentLayout;
	EditText commentEdit;
	Button commentButton;
	float startX = 0;
	float startY = 0;

	/**
	 * Empty or null means a plain comment; a value turns the next post into a reply.
	 */
	String replyTargetId;
    LiveShowInfo liveShowInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useDefaultPageName = false;
		pageName = "LiveShowActivity";
		Logger.debug(LOG_TAG, "onCreate");
		// The screen stays on while this activity is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_detail);
		findViews();
		initActionBar();
		bindListeners();
		initData(savedInstanceState);
		// The comment bar is forced visible after the layout is inflated.
		commentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The comments are copied into a plain ArrayList, the type putParcelableArrayList accepts.
		ArrayList<CommentInfo> temp = new ArrayList<CommentInfo>();
		temp.addAll(this.commentList);
		outState.putParcelableArrayList(LOG_TAG + ".mCommentList", temp);
	}

	/**
	 * Hides the soft keyboard when a move or up event falls outside a focused EditText that is not
	 * a web view input.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View v = getCurrentFocus();
		if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)) {
			if (v instanceof EditText
					&& !v.getClass().getName().startsWith("android.webkit.")) {
				int[] sourceCoordinates = new int[2];
				v.getLocationOnScreen(sourceCoordinates);
				// Converts the screen point into the focused view's parent coordinates. With the
				// view at screen x 100 and left 20, a touch at raw x 50 gives 50 + 20 - 100 = -30,
				// which is left of 20 and so outside.
				float x = ev.getRawX() + v.getLeft() - sourceCoordinates[0];
				float y = ev.getRawY() + v.getTop() - sourceCoordinates[1];

				// 点击输入框以外区域时收起键盘
				if (x < v.getLeft() || x > v.getRight() || y < v.getTop()
						|| y > v.getBottom()) {
					KeyboardUtils.hideSoftInput(this);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

    /**
     * Clears the text and reply target and restores the default hint and button label, then
     * redraws the adapter after clearReply.
     */
    void resetCommentInput(CommentAdapter adapter) {
		commentEdit.setText("");
		commentEdit.setHint(getString(R.string.video_detail_activity_comment_hint));
		commentButton.setText(getString(R.string.video_detail_activity_btn_comment));
		replyTargetId = "";
		adapter.clearReply();
		adapter.notifyDataSetChanged();
	}


    /**
     * Builds a new list, adapter and loader on every call, so onNewIntent gets a fresh comment
     * feed.
     */
    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();

        liveShowInfo = intent.getParcelableExtra("LiveShowInfo");

        // An empty VideoInfo is passed to postComment, but the posted cid comes from liveShowInfo.
        this.commentEntity = new VideoInfo();

		commentList = new DataList<CommentInfo>();
        // Saved comments are restored only when a Bundle is given; onNewIntent passes null so
        // nothing old comes back.
        if (savedInstanceState != null) {
            ArrayList<CommentInfo> temp = savedInstanceState.getParcelableArrayList(LOG_TAG + ".mCommentList");
            this.commentList.addAll(temp);
        }

        CommentAdapter commentAdapter = new CommentAdapter(this, this.commentList);
        commentListView.setAdapter(commentAdapter);

        // 分割线的高设为0
        commentListView.setDividerHeight(0);
        // The reply listener receives the adapter, so it can mark the reply target on the same
        // list the activity shows.
        commentAdapter.setOnReplyListener(new LiveShowReplyListener(this, commentAdapter));

        commentAdapter.setOnRetryListener(new LiveShowRetryListener(this));

        commentAdapter.setOnItemClickListener(new LiveShowItemClickListener(this));
        commentListView.setOnScrollListener(new LiveShowScrollListener(this));

        // The request is keyed by the live show id with type 36, the same type postComment sends.
        String url = "http://www.videoapp.example/api/app.php?action=getComment&key=YOUR_API_KEY&type=36&cid=" + liveShowInfo.getId();

        // The callback field is set when the activity is constructed, so it already exists before
        // onCreate reaches this line.
        commentLoader = new PageLoader(this, url);
        commentLoader.setCallback(this.commentLoaderListener);
        commentLoader.load();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so initData reads the new LiveShowInfo.
        this.setIntent(intent);
        clearComments();

        // The old adapter is cleared first, then a new one replaces it.
        this.initData(null);
    }

	/**
	 * Does nothing if no adapter is set yet.
	 */
	private void clearComments() {
		CommentAdapter commentAdapter = (CommentAdapter) commentListView.getAdapter();
		if (commentAdapter != null) {
			commentAdapter.clear();
		}
	}
	private void initActionBar() {
		TitleBarView titleBarView = new TitleBarView(this);
		titleBarView.setTitle("直播");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBarView);
	}

	/**
	 * loadState 3 is set before the list goes idle and the same loader starts again.
	 */
	final void reloadComments() {
		loadState = 3;
		setAdapterIdle();
		commentLoader.load();
	}

	/**
	 * parse评论列表
	 */
	ArrayList<CommentInfo> parseComments(JSONArray comments) {
		// Returns null for a null or empty array and on a JSONException, so callers must handle
		// null as well as a list.
		try {
			if (comments != null && comments.length() > 0) {
				ArrayList<CommentInfo> list = new ArrayList<CommentInfo>(comments.length());
				for (int i = 0; i < comments.length(); i++) {
					JSONObject comment = (JSONObject) comments.get(i);
					CommentInfo commentInfo = new CommentInfo(comment);
					list.add(commentInfo);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 设置评论区为停顿状态
	 */
	void setAdapterIdle() {
		// Clears both flags, so the list shows neither the loading nor the empty row.
		CommentAdapter adapter = (CommentAdapter) commentListView.getAdapter();
		adapter.loading = false;
		adapter.empty = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置评论为加载状态
	 */
	final void showLoadingState() {
		// Sets loading and clears empty, so only one of the two states shows at a time.
		CommentAdapter adapter = (CommentAdapter) commentListView.getAdapter();
		adapter.loading = true;
		adapter.empty = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置评论为空状态
	 */
	final void showEmptyState() {
		// Sets empty and clears loading, the reverse of showLoadingState.
		CommentAdapter adapter = (CommentAdapter) commentListView.getAdapter();
		adapter.loading = false;
		adapter.empty = true;
		adapter.notifyDataSetChanged();
	}

	private void findViews() {
		this.commentListView = (PinnedSectionListView) findViewById(R.id.pinned_section_listview_1);
		this.backToTopButton = (ImageButton) findViewById(R.id.ibtn_back_to_top);
		this.commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
		this.commentEdit = (EditText) findViewById(R.id.et_comment);
		this.commentButton = (Button) findViewById(R.id.btn_comment);
	}

	private void bindListeners() {
		this.backToTopButton.setOnClickListener(this);

		this.commentButton.setOnClickListener(this);

		this.commentEdit.addTextChangedListener(new LiveShowCommentWatcher(this));

		this.commentListView.setOnTouchListener(new LiveShowListTouchListener(this));
	}

	/**
	 * 评论数据加载监听器
	 */
	private PageLoader.Callback commentLoaderListener = new LiveShowCommentLoadListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.btn_comment:
			String content = commentEdit.getText().toString().trim();
			if (PrivetixApplication.userInfo != null) {
				postComment(this, content, commentEntity,
						PrivetixApplication.userInfo, replyTargetId,
						(CommentAdapter) this.commentListView.getAdapter());
			} else {
				startLoginActivity(200);
			}
			break;
		case R.id.ibtn_back_to_top:
			this.commentListView.setSelection(0);
			this.backToTopButton.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 打开登录页，登录结果在onActivityResult中按requestCode处理;
	 * requestCode == 200时表示评论
	 */
	private void startLoginActivity(int requestCode) {
		// The request code is passed back to onActivityResult, where 200 resumes posting.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 发表评论
	 * @param context 上下文句柄
	 * @param content 评论内容
	 * @param aVideo  被评论的对象
	 * @param userInfo 评论者信息
	 * @param replyToId 回复谁给的id，针对某一条评论（层主）的回复
	 * @param commentAdapter 评论列表适配器
	 */
	private void postComment(Context context, String content,
			VideoInfo aVideo, UserInfo2 userInfo, String replyToId,
			CommentAdapter commentAdapter) {

        // The click is counted before validation, so rejected posts are counted too.
        PageTracker.onEvent(context,"comment_btn_click_count");

		// The trimmed text must be 4 to 500 characters: "ok!" with 3 is rejected as too short,
		// "good" with 4 is sent, and 501 is too long.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this,
					getString(R.string.video_detail_activity_comment_empty),
					Toast.LENGTH_SHORT).show();
		} else if (content.length() < 4) {
			Toast.makeText(this, getString(R.string.video_detail_activity_comment_too_short),
					Toast.LENGTH_SHORT).show();
		} else if (content.length() > 500) {
			Toast.makeText(this, getString(R.string.video_detail_activity_comment_too_long),
					Toast.LENGTH_SHORT).show();
		} else {
			// The comment fields are sent as one JSON string under the metadata parameter.
			JSONObject object = new JSONObject();
			try {
                object.put("cid", liveShowInfo.getId());
                object.put("type", "36");

				object.put("word_class", "0");
				object.put("bid", userInfo.bid);
				object.put("sid", userInfo.sid);
				object.put("comment", content);
				object.put("asset_bid", userInfo.bid);
				object.put("asset_gameid", "0");
				object.put("nick", userInfo.nickname);

				// replyID is added only for a non-empty target, matching what resetCommentInput
				// clears.
				if (!TextUtils.isEmpty(replyToId)) {
					object.put("replyID", replyToId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The request token comes from HttpClient2 and is sent as atoken beside the metadata.
			String token = HttpClient2.getToken();
			RequestParams params = new RequestParams();
			params.put("atoken", token);
			params.put("metadata", object.toString());
			params.put("mobile", "1");
			params.put("appver", "a" + com.chance.v4.util.DeviceInfo.getVersionName(context));
			// The callback gets the reply id and the adapter so it can act on the result of this
			// specific post.
			HttpClient2.post("http://www.videoapp.example/bus/comment/insert.php", params,
					new LiveShowCommentPostCallback(this, replyToId, context, commentAdapter));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(LOG_TAG, "onResume()");

		CommentAdapter commentAdapter = (CommentAdapter) commentListView.getAdapter();
		if (commentAdapter != null) {
			// Clears the flag that onPause sets.
			commentAdapter.paused = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug(LOG_TAG, "onPause()");
		// The adapter is paused before its paused flag is set.
		pauseAdapter();

		CommentAdapter commentAdapter = (CommentAdapter) commentListView.getAdapter();
		if (commentAdapter != null) {
			commentAdapter.paused = true;
		}
	}

	private void pauseAdapter() {
		CommentAdapter commentAdapter = (CommentAdapter) commentListView.getAdapter();
		if (commentAdapter != null) {
			commentAdapter.pause();
		}
	}

	/**
	 * Forwards a player status to the adapter, if one is set.
	 */
	private void setPlayerStatus(int status) {
		CommentAdapter commentAdapter = (CommentAdapter) commentListView.getAdapter();
		if (commentAdapter != null) {
			commentAdapter.setPlayerStatus(status);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.debug(LOG_TAG, "onRestart()");

		CommentAdapter commentAdapter = (CommentAdapter) commentListView.getAdapter();
		if (commentAdapter != null) {
			// After a restart the adapter is given player status 3, the same default
			// onActivityResult uses.
			commentAdapter.setPlayerStatus(3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode 100 restores the player status from the extras, defaulting to 3; it assumes
		// data is not null.
		if (resultCode == 100) {
			Bundle bundle = data.getExtras();
			setPlayerStatus(bundle.getInt(
					"mediaPlayerPreStatus",
					3));
		} else if (resultCode == 101) {
			// resultCode 101 with code 0 counts as a successful login.
			Bundle bundle = data.getExtras();
			if (bundle != null
					&& bundle.getInt("code") == 0) {
				// Only request code 200 resumes a post; other codes are ignored.
				switch (requestCode) {// 登录成功后提交评论
				case 200:
					// The text is read from the edit box again, so whatever is there after login
					// is posted.
					String content = commentEdit.getText().toString().trim();
					postComment(this, content, commentEntity,
							PrivetixApplication.userInfo, replyTargetId,
							(CommentAdapter) this.commentListView.getAdapter());
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is released first and then emptied.
		releaseAdapter();
		clearComments();
	}

	private void releaseAdapter() {
		CommentAdapter commentAdapter = (CommentAdapter) commentListView.getAdapter();
		if (commentAdapter != null) {
			commentAdapter.release();
		}
	}
}
