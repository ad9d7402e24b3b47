/*
 * Login screen that accepts an account made of digits only or an email address, plus a password. A
 * login-button click validates the trimmed input and shows a toast at the first failed check. On
 * success it shows a non-cancelable loading dialog, hides the keyboard and POSTs the account and
 * the encoded password through HttpClient2 to LoginResponseHandler. saveAccount stores response
 * data together with the HttpClient2 cookies, and recordAccount writes the credentials and the
 * login time to package-named shared preferences. loadNumData issues a GET for a per-bid URL that
 * NumDataResponseHandler answers.
 */
package com.privetix.android.lib.mvp.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privetix.android.lib.mvp.R;
import com.chance.v4.base.BaseActivity;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.request.RequestParams;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.HttpManager;
import com.chance.v4.util.KeyboardUtils;
import com.chance.v4.util.PasswordEncoder;
import com.chance.v4.util.UserInfoStore;
import com.chance.v4.util.ValidationUtils;

/**
 * 登陆界面
 * **/
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created in onCreate by createLoadingDialog; setLoadingVisible dereferences it without a null
	 * check.
	 */
	Dialog loadingDialog;
	protected String logTag = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_mvp);
		setupActionBar();
		initViews();
		// Must run before any login attempt, because login calls setLoadingVisible, which uses the
		// dialog.
		createLoadingDialog();
	}

	EditText accountInput;
	EditText passwordInput;
	Button loginButton;
	ProgressDialog progressDialog;
	RelativeLayout loginContainer;

	private void initViews() {
		accountInput = (EditText) findViewById(R.id.et_email);
		passwordInput = (EditText) findViewById(R.id.et_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginContainer = (RelativeLayout) findViewById(R.id.rl_login_page_container);

		// A tap on the page background reaches onClick, which hides the soft keyboard.
		loginContainer.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	private void setupActionBar() {
		titleBar
				.setTitle(getResources().getString(
						R.string.login_activity_action_bar_title));
		titleBar.setRuleVisibility(false);
		titleBar.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the dialog if it exists, so a dialog still showing is not left attached to the
		// destroyed window.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_login) {
			// Both values are trimmed, so input made only of spaces counts as empty.
			login(this, accountInput.getText().toString().trim(),
					passwordInput.getText().toString().trim());
		} else if (id == R.id.rl_login_page_container) {
			KeyboardUtils.hideSoftInput(this);
		}
	}

	private void login(final Context context, final String user,
			final String password) {
		// The checks run in this order: empty account, an account that is neither all digits nor
		// an email, then an empty password. Only the first failure shows its toast.
		if ("".equals(user)) {
			Toast.makeText(this,
					getString(R.string.slidingmenu_please_input_account),
					Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isDigitsOnly(user)
				&& !ValidationUtils.isEmail(user)) {
			Toast.makeText(this,
					getString(R.string.slidingmenu_account_error),
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(password)) {
			Toast.makeText(this,
					getString(R.string.slidingmenu_please_input_password),
					Toast.LENGTH_SHORT).show();
		} else {
			setLoadingVisible(true);
			KeyboardUtils.hideSoftInput(this);

			String url = "http://m.app-portal.example/login.php?action=login&comouterTime=1&keeplogin=1";
			// getBytes uses the platform default charset. Only the encoded value goes into the
			// request parameters.
			String encPwd = PasswordEncoder.encode(password.getBytes());
			RequestParams params = new RequestParams();
			params.put("user", user);
			params.put("password", encPwd);

			HttpClient2.post(url, params,
					new LoginResponseHandler(this, context, user, password));
		}
	}

	void setLoadingVisible(boolean show) {
		if (show) {
			// The dialog was made non-cancelable, so the back key cannot close it; only a call
			// with false dismisses it.
			loadingDialog.show();
		} else {
			loadingDialog.dismiss();
		}
	}

	void createLoadingDialog() {
		loadingDialog = new Dialog(this, R.style.Dialog_has_dim);
		View layout = View.inflate(this, R.layout.loading_dialog, null);
		loadingDialog.setContentView(layout);
		loadingDialog.setCancelable(false);
	}

	/**
	 * Stores the data together with the cookies HttpClient2 holds at the time of the call.
	 */
	protected void saveAccount(Context context, String data) {
		UserInfoStore.save(context, data, HttpClient2
				.getCookies());
	}

	/**
	 * 记录登陆的用户名，密码及登陆时间
	 * **/
	protected void recordAccount(Context context, final String account,
			final String password) {
		Log.i(logTag, "recordAccountToSharePre");
		String packageName = context.getPackageName();
		// The preferences file is named after the package and opened in private mode.
		SharedPreferences sp = context.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the values are on disk when this method returns.
		sp.edit().putString("login_account", account)
				.putString("login_password", password)
				.putBoolean("is_logined_last_time", true)
				.putLong("last_login_time", System.currentTimeMillis()).commit();
	}

	void onLoginDone() {

	}

	protected void loadNumData(Context context, String param, String bid, String serverType) {
		String domain = "http://www.app-portal.example";
		// The URL is built from bid and the app version only; for example, bid 7 and version 1.2
		// give a path ending in bid-7_appver-a1.2.html.
		String path = "/mobile/apps/home_action-numdata_bid-"+bid+"_appver-a"+DeviceInfo.getAppVersion(this)+".html";
		String url = domain + path;
		HttpManager.getInstance().get(url ,new NumDataResponseHandler(this));
	}
}
