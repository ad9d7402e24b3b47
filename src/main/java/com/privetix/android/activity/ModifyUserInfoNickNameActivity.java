/*
 * Edits the user's nickname. On creation it fills the text field with the current nickname and
 * shows an avatar; input is capped at 16 characters. The title bar's right-hand save text goes to
 * SaveClickListener, and saveNickname posts the new name with SaveNicknameCallback while a loading
 * dialog is shown. Text changes go to NicknameTextWatcher, and the clear icon goes to
 * ClearClickListener.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.imageloader.ImageLoader;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.request.RequestParams;

/**
 * 修改用戶昵稱類
 */
public class ModifyUserInfoNickNameActivity extends BaseActivity {
	protected static final String TAG = "ModifyUserInfoNickNameActivity";
	ImageView clearButton;
	private ImageView headImageView;
	EditText nicknameEdit;
	/**
	 * InputFilter.LengthFilter enforces this limit, so typed or pasted text beyond 16 characters
	 * is cut off.
	 */
	private static final int MAX_NICKNAME_LENGTH = 16;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = getResources().getString(R.string.modify_user_nickname);
		initActionBar();
		initViews();
		initData();
	}

	private void initViews() {
		View v = View.inflate(this, R.layout.modify_user_info_nickname, null);
		v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// The content must be set before the findViewById calls below.
		setContentLayout(v);
		clearButton = (ImageView) findViewById(R.id.modify_nickname_edit_clear);
		nicknameEdit = (EditText) findViewById(R.id.modify_nickname_edit);
		headImageView = (ImageView) findViewById(R.id.modify_nickname_user_head_image);
		nicknameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_NICKNAME_LENGTH) });
		nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
		clearButton.setOnClickListener(new ClearClickListener(this));
	}

	/**
	 * Asks for the keyboard only when imm.isActive() is false.
	 */
	private void showKeyboard(EditText aEt) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!imm.isActive()) {
			imm.showSoftInput(aEt,
					InputMethodManager.SHOW_FORCED);
		}
	}

	private void initData() {
		// Nothing is filled in unless isUpdating() is true. When appConfig is null no avatar is
		// requested; userInfo.avatarUrl is used only if displaying headImageUrl throws.
		if (PrivetixApplication.isUpdating()) {
			nicknameEdit.setText(PrivetixApplication.userInfo.nickname);
			if (PrivetixApplication.appConfig != null) {
				try {
					ImageLoader
							.getInstance()
							.displayImage(PrivetixApplication.appConfig.headImageUrl, headImageView,
									PrivetixApplication.avatarOptions);
				} catch (Exception e) {
					ImageLoader
							.getInstance()
							.displayImage(PrivetixApplication.userInfo.avatarUrl, headImageView,
									PrivetixApplication.avatarOptions);
				}
			}
		}
	}

	private void initActionBar() {
		TitleBarView tbv = new TitleBarView(this);
		// The "3_right_text" version is the title bar style that carries the right-hand text set
		// below.
		tbv.setVersion("3_right_text");
		tbv.setLeftIcon(R.drawable.actionbar_back_btn_selector);
		tbv.setIbtnbackClickListener(new FinishClickListener(this));
		tbv.setTitle(getResources().getString(R.string.modify_user_info));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(tbv);
		tbv.setRightText(getResources().getString(R.string.save));
		tbv.setRightTextClickListener(new SaveClickListener(this));
	}

	/**
	 * 提交新的用戶昵稱
	 */
	void saveNickname(String aNickName) {
		// The loading dialog appears before the post. The nickname also goes to the callback, so
		// the submitted value is known when the response arrives.
		showLoadingDialog(true);
		RequestParams params = new RequestParams();
		params.put("sub", "saveNickname");
		params.put("nickname", aNickName);
		HttpClient2.post("http://www.videoapp.example/apps/updateUserInfo.php",
				params, new SaveNicknameCallback(this, aNickName));
	}

	/**
	 * Built on the first call and reused. It is not cancelable, and hiding it when it is not
	 * showing does nothing.
	 */
	void showLoadingDialog(boolean aShow) {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.Dialog_has_dim);
			View rootView = View.inflate(this, R.layout.loading_dialog, null);
			loadingDialog.setContentView(rootView);
			loadingDialog.setCancelable(false);
		}
		if (aShow) {
			loadingDialog.show();
		} else {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	final void showToast(String aMsg) {
		Toast.makeText(this, aMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Resolves the string resource before showing it; the String overload takes text directly.
	 */
	private void showToast(int aStringId) {
		Toast.makeText(this, getResources().getString(aStringId),
				Toast.LENGTH_SHORT).show();
	}

}
