/*
 * Lets the user file a complaint against one of the open ad walls and posts it to a complaint
 * endpoint. onCreate first collects the ids and names of the walls whose isOpen is nonzero, then
 * builds one radio button per wall. Checking a button stores that wall's id in thirdId. On commit,
 * submitComplaint checks that a wall is picked and that text was entered, then posts app, device
 * and complaint fields; the reply goes to a ComplainResponseHandler built with this activity.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.ads.CacheManager;
import com.chance.v4.ads.DianjoyWall;
import com.chance.v4.ads.WapsWall;
import com.chance.v4.request.RequestParams;
import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.Logger;

import java.util.ArrayList;

public class ComplainActivity2 extends BaseActivity {
	private static final String LOG_TAG = "ComplainActivity2";
	View contentView;
	RadioGroup radioGroup;
	Button commitButton;
	EditText complainInput;
	TextView tipView;

	ProgressBar progressBar;

	/**
	 * Parallel lists: index i of adIds and adNames describes the same wall, and i is also that
	 * wall's radio button id.
	 */
	ArrayList<String> adNames = new ArrayList<String>();
	ArrayList<String> adIds = new ArrayList<String>();

	final String complainUrl = "http://m.videoportal.example/mobile/apps/jifen.php?action=complaint";
	
	/**
	 * Id of the wall picked in the radio group. It stays null until the user checks one, and
	 * submission is refused while it is null.
	 */
	String thirdId = null;
	
	/**
	 * Checks the three ad-wall singletons in a fixed order and appends the id and name of each
	 * open one. Example: if only the second and third are open, adIds holds their ids at indexes 0
	 * and 1.
	 */
	void loadAdNames() {
		Logger.d(LOG_TAG, "initAdNames");
		adIds.clear();
		if (WapsWall.getInstance().isOpen != 0){
			adIds.add(WapsWall.getInstance().adId);
			adNames.add(WapsWall.getInstance().adName);
		}

		if (CacheManager.getInstance().isOpen != 0){
			adIds.add(CacheManager.getInstance().adId);
			adNames.add(CacheManager.getInstance().adName);
		}

		if (DianjoyWall.getInstance().isOpen != 0){
			adIds.add(DianjoyWall.getInstance().adId);
			adNames.add(DianjoyWall.getInstance().adName);
		}
		TextView t = new TextView(this);
		t.setBackgroundDrawable(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		useDefaultPageName = false;
		pageName = getResources().getString(R.string.activity_name_complain);
		// Must run before initViews, because populateRadioButtons builds its buttons from adIds.
		loadAdNames();

		initActionBar();

		// Inflated before initViews, because findViews searches contentView.
		contentView = View.inflate(this, R.layout.activity2_complain, null);

		initViews();

		setContentLayout(contentView);
	}

	private void initActionBar() {
		TitleBarView titleBarView = new TitleBarView(this);
		
		titleBarView.setVersion("3");
		titleBarView.setIbtnbackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleBarView.setTitle(getResources().getString(R.string.no_points_given));
		
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(titleBarView);
	}
	
	private void initViews() {
		findViews();
		populateRadioButtons();

		commitButton.setOnClickListener(commitListener);
	}

	private View.OnClickListener commitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == commitButton) {
				submitComplaint();
			}
		}
	};

	boolean submitting = false;

	/**
	 * Shows a toast and stops when no wall is chosen or the text is empty; a null Editable counts
	 * as empty. Whitespace-only text passes the check. The progress bar is shown just before the
	 * asynchronous post.
	 */
	protected void submitComplaint() {
		if (thirdId == null) {
			showNoIdTip();
			return;
		}

		String content = null;
		Editable editable = complainInput.getEditableText();
		if (editable != null)
			content = editable.toString();
		
		if (content == null || "".equals(content)) {
			showEmptyContentTip();
			return;
		}

		RequestParams params = new RequestParams();
		params.put("appType", "android");
		params.put("appId", PrivetixApplication.appId);
		params.put("udid", DeviceInfo.getDeviceId(this));
		params.put("content", content);
		params.put("third", thirdId);
		progressBar.setVisibility(View.VISIBLE);
		HttpClient2.post(complainUrl, params, submitCallback);
	}

	private void showEmptyContentTip() {
		// Duration 1 equals Toast.LENGTH_LONG.
		Toast.makeText(this, R.string.complain_tip5, 1).show();
	}

	private void showNoIdTip() {
		Toast.makeText(this, R.string.complain_tip4, 1).show();
	}

	private AsyncHttpResponseHandler submitCallback = new ComplainResponseHandler(this);

	private void populateRadioButtons() {
		for (int i = 0; i < adIds.size(); i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(adNames.get(i));
			// Each button's id is its list index, so onCheckedChanged can use checkedId directly
			// as an index into adIds.
			rb.setId(i);
			radioGroup.addView(rb);
		}
		radioGroup.setOnCheckedChangeListener(checkListener);
	}

	private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			thirdId = adIds.get(checkedId);
		}
	};

	private void findViews() {
		radioGroup = (RadioGroup) contentView.findViewById(R.id.frg);
		commitButton = (Button) contentView.findViewById(R.id.btn_commit);
		complainInput = (EditText) contentView.findViewById(R.id.et_in_complain_act);
		progressBar = (ProgressBar) contentView.findViewById(R.id.pb_committing);
		tipView = (TextView) contentView.findViewById(R.id.tv_complain_tip3);
	}
}
