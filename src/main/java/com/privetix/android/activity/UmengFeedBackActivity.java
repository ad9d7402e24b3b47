/*
 * Shows a feedback conversation screen and reports device details along with it. onCreate puts the
 * inflated layout into the base activity's content area, enables push and records an app start,
 * then looks up the reply list, input and send button and installs a custom title bar. Only after
 * that does it create the feedback agent, take its default conversation and bind a ReplyAdapter to
 * the list. Finally it stores device details as remarks on the user info, starts a background
 * thread for a SubmitRunnable and posts a ScrollRunnable to the main-thread handler.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.adapter.ReplyAdapter;
import com.chance.v4.util.DeviceInfo;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengFeedBackActivity extends BaseActivity{

	FeedbackAgent feedbackAgent;
	Conversation conversation;
	ReplyAdapter adapter;

	ListView replyList;
	EditText contentInput;
	private TextView sendButton;

	/**
	 * Built while the activity is constructed on the main thread, so runnables posted here run on
	 * the UI thread after the current message finishes.
	 */
	Handler handler = new Handler();

	/**
	 * Becomes true once onDestroy has run and stays true for the rest of this instance.
	 */
	boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title string replaces the default page name, and useDefaultPageName is turned off so
		// the base class keeps this one.
		pageName=getResources().getString(R.string.user_feedback);
		useDefaultPageName=false;
		View view = View.inflate(this, R.layout.umeng_feedback_activity, null);
		setContentLayout(view);

		PushAgent.getInstance(this).enable();
		PushAgent.getInstance(this).onAppStart();
		// Must run before the adapter setup below, because replyList is assigned in initViews.
		initViews();
		initActionBar();


		// The agent must exist before uploadDeviceInfo runs, since that method reads and writes
		// its user info.
		feedbackAgent = new FeedbackAgent(this);
		conversation = feedbackAgent.getDefaultConversation();

		adapter = new ReplyAdapter(this);
		replyList.setAdapter(adapter);
		// Selects the last row; with an empty adapter the index passed is -1.
		replyList.setSelection(adapter.getCount() - 1);

		uploadDeviceInfo();
		scrollToBottom();
	}

	private void initActionBar()
	{
		TitleBarView titleBarView=new TitleBarView(this);
		titleBarView.setVersion("3");
		titleBarView.setLeftIcon(R.drawable.actionbar_back_btn_selector);
		titleBarView.setIbtnbackClickListener(new FinishClickListener(this));
		titleBarView.setTitle(getResources().getString(R.string.user_feedback));
		ActionBar actionBar=getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBarView);
	}

	private void initViews() {

		replyList = (ListView) findViewById(R.id.fb_reply_list);
		sendButton = (TextView) findViewById(R.id.fb_send_btn);
		contentInput = (EditText) findViewById(R.id.fb_send_content);
		sendButton.setOnClickListener(new SendClickListener(this));
	}

	private void scrollToBottom() {
		// Posting defers the scroll until the current layout pass has been handled.
		handler.post(new ScrollRunnable(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	/**
	 * 向友盟Server 上传设备信息: IP，设备码，网络类型
	 */
	private void uploadDeviceInfo() {

		// Reuses stored user info when present, so fields set earlier survive and only the remark
		// map is replaced.
		UserInfo info = feedbackAgent.getUserInfo();
		if (info == null) {
			info = new UserInfo();
		}
		Map<String, String> contact = new HashMap<String, String>();
		contact.put("IP", DeviceInfo.getIpAddress(this));
		contact.put("设备码", DeviceInfo.getDeviceId(this));
		contact.put("网络类型", DeviceInfo.getNetworkType(this));
		// Replaces the whole remark map on each call rather than merging entries.
		info.setRemark(contact);
		feedbackAgent.setUserInfo(info);

		// Runs off the main thread so the submit does not block the UI.
		new Thread(new SubmitRunnable(this)).start();
	}

	public void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
	}
}
