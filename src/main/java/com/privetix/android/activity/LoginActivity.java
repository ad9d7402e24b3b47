/*
 * Handles sign-in with an account and password, plus web-based sign-in, registration and password
 * pages opened in WebViewActivity. A login tap trims the fields, and validateAndLogin checks them
 * and posts the account with an MD5 of the password. A login succeeds only when HttpClient2's
 * cookie store holds a login cookie and the JSON reply has a "stat" of 1. Success paths, including
 * results handed back to onActivityResult, fill the shared PrivetixApplication.userInfo and meet
 * in onLoginSuccess, which fetches profile counters, sets the activity result and lets
 * refreshLoginState close the screen. The loading dialog built in onCreate must exist before
 * showLoading runs.
 */
package com.privetix.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.UserInfo2;
import com.privetix.android.service.RequestUserExtraInfoService;
import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.request.RequestParams;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.util.AccountValidator;
import com.chance.v4.util.CookieSync;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.Logger;
import com.chance.v4.util.LoginHelper;
import com.chance.v4.util.LoginStateManager;
import com.chance.v4.util.Md5Utils;

import java.util.HashMap;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "LoginActivity";
	private ImageButton backButton;
	EditText accountInput;
	EditText passwordInput;
	private Button loginButton;
	private LinearLayout qqLoginLayout;
	private TextView  forgetPasswordView;
	/**
	 * 在本页面登录并不需要获取所有信息(现在暂定只有昵称，vip和bid)
	 */
	boolean needExtraInfo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useDefaultPageName = false;
		pageName = TAG;
		// Cookie sync is initialised before any request, so HttpClient2's cookies can later be
		// copied out by syncCookies.
		CookieSync.init(this);
		View rootView = View.inflate(this, R.layout.activity_login, null);
		// The layout must be set before initViews, because initViews looks up the inputs with
		// findViewById on this content view.
		setContentLayout(rootView);
		initViews();
		setupActionBar();
		bindListeners();
		rootView.findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {							
			@Override
			public void onClick(View v) {
				// Request code 12 marks registration, but onActivityResult dispatches on the
				// result code only, so a registration that returns 103 with account JSON logs
				// straight in.
				startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 12);
			}
		});
		// Created in onCreate before any click can arrive; showLoading dereferences loadingDialog
		// without a null check.
		initLoadingDialog();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	

	/**
	 * The back button in the custom view is routed through onClick, which finishes the activity;
	 * refreshLoginState reuses the same button to close the screen.
	 */
	private void setupActionBar() {
		View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_customview_register, null);
		backButton = (ImageButton) customView.findViewById(R.id.ibtn_back);
		TextView titleTv = (TextView) customView.findViewById(R.id.tv_title);
		titleTv.setText(getString(R.string.login_activity_action_bar_title));		
		backButton.setOnClickListener(this);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(customView);
	}

	private void initViews() {
		accountInput = (EditText) findViewById(R.id.et_email);
		passwordInput = (EditText) findViewById(R.id.et_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		qqLoginLayout = (LinearLayout) findViewById(R.id.ll_qq_login);
		forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);
	}

	private void bindListeners() {
		accountInput.setOnClickListener(this);
		passwordInput.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		qqLoginLayout.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(TAG, "onActivityResult");
		// Result 103 carries a "data" string that is either the reset marker, which only shows a
		// toast, or a JSON object with account and password that goes through the same validation
		// and request as a manual login; a malformed string or missing key is caught and printed,
		// so nothing appears on screen.
		if (resultCode == 103) {
			Bundle extra = data.getExtras();
			if (extra != null) {
				try {
					String resultData = extra.getString("data");
					if ("PASSWORD_RESET"
							.equals(resultData)) {
						Toast.makeText(this, "密码重置成功，请您使用新密码登录！", Toast.LENGTH_LONG)
								.show();
					} else {
						JSONObject jb = new JSONObject(resultData);
						String account = jb.getString("account");
						String password = jb
								.getString("password");						
						validateAndLogin(this, account, password);						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (resultCode == 102) {
			// Result 102 already holds a completed login, so the shared user info is built from
			// the extras and the network login is skipped; the vipLevel extra is passed on
			// unchanged.
			Log.e(TAG, "RESULT_CODE_FROM_WEBVIEW_NORMAL_ACTIVITY");
			Bundle extra = data.getExtras();
			if (extra != null){
				String nickName = extra.getString("nickName");
				String bid = extra.getString("bid");
				PrivetixApplication.userName = nickName;
				PrivetixApplication.userInfo = new UserInfo2();
				PrivetixApplication.userInfo.bid = bid;
				PrivetixApplication.userInfo.nickname = nickName;
				// Setting the updating flag here is what lets refreshLoginState run once
				// onLoginSuccess calls it.
				PrivetixApplication.setUpdating(true);
				onLoginSuccess(this, nickName, bid, extra.getString("vipLevel"));
			}
		}
	}
	
	/**
	 * Runs only when a login has set the updating flag and userInfo exists; a successful refresh
	 * triggers the back-button branch of onClick, which calls finish, while a failure leaves the
	 * screen open.
	 */
	final void refreshLoginState(){
		if(PrivetixApplication.isUpdating() && PrivetixApplication.userInfo != null){
			LoginStateManager.getInstance().refresh(this, new LoginStateManager.CallbackListener() {
				
				@Override
				public void onSuccess() {
					onClick(backButton);
				}
				
				@Override
				public void onFailure(int errorCode) {
				}
			});
		}
	}

	private void validateAndLogin(final Context context, final String account , final String password){
		// Checks run in order and stop at the first failure: empty account, then an account that
		// is neither all digits nor an email (for example "abc" fails, "12345" passes), then empty
		// password.
		if ("".equals(account)) {
			Toast.makeText(this,
					getString(R.string.slidingmenu_please_input_account),
					Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isDigitsOnly(account) && !AccountValidator.isEmail(account)) {
			Toast.makeText(this,
					getString(R.string.slidingmenu_account_error),
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(password)) {
			Toast.makeText(this,
					getString(R.string.slidingmenu_please_input_password),
					Toast.LENGTH_SHORT).show();
		} else {
			showLoading(true);		
			LoginHelper.beforeLogin(this);						
			RequestParams params = new RequestParams();
			params.put("user", account);
			// Only the MD5 produced by Md5Utils from the password bytes is sent; the plain text is
			// passed on only to recordAccount after success.
			params.put("password",
					Md5Utils.md5(password.getBytes()));				
			HttpClient2.post("http://m.videoshare.example/login.php?action=login&comouterTime=1&keeplogin=1", params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(byte[] response) {
					showLoading(false);
					Logger.log(TAG, new String(response));
					// The login cookie decides whether the body is examined at all; without it
					// only a failed broadcast is sent, with no toast, though the loading dialog
					// has already been hidden.
					if (CookieSync.hasLoginCookie(HttpClient2.getCookies())) {
						// 登录成功
						int flag = 0;
						String bid = "";
						String errorMsg = "";
						try {
							JSONObject jsonObject = new JSONObject(new String(response));
							try {
								// flag starts at 0, so a reply without "stat" stays a failure; a
								// body that is not JSON sets -1 with a generic server-error
								// message, and only 1 counts as success.
								flag = jsonObject.getInt("stat");
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							errorMsg = jsonObject.optString("msg");
							bid = jsonObject.optString("bid");
						} catch (JSONException e) {
							e.printStackTrace();
							flag = -1;
							errorMsg = "服务器异常，请稍候重试";
						} catch (Exception e) {
							e.printStackTrace();
						}
						// On success the typed account also serves as nickname and user name, and
						// the last character of the wvp cookie from getWvpCookieValue is passed as
						// the vip level.
						if (flag == 1) {							
							sendLoginBroadcast(true);
							recordAccount(context, account, password);
							PrivetixApplication.userInfo = new UserInfo2();
							PrivetixApplication.userInfo.bid = bid;
							PrivetixApplication.userInfo.nickname = account;
							PrivetixApplication.userName = account;
							PrivetixApplication.setUpdating(true);
							onLoginSuccess(context, account, PrivetixApplication.userInfo.bid, getWvpCookieValue(context));
						} else {
							sendLoginBroadcast(false);
							// The server message is shown verbatim only when it contains the
							// wrong-password text; every other failure gets a generic toast.
							if (errorMsg.contains("密码错误")) {
								Toast.makeText(LoginActivity.this, errorMsg,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(LoginActivity.this, "登录失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						sendLoginBroadcast(false);
					}
				}
				
				@Override
				public void onFailure(Throwable error) {
					showLoading(false);	
					// For transport failures, network availability only chooses which toast text
					// appears.
					if (HttpClient2.isNetworkAvailable(LoginActivity.this)) {
						Toast.makeText(LoginActivity.this, "登录失败",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(LoginActivity.this, "无网络链接，请稍后重试！",
								Toast.LENGTH_SHORT).show();
					}
				}
					
				@Override
				public void onFailure(byte[] errorResponse) {
				}
			});
		}
	}

	Dialog loadingDialog;
	
	/**
	 * The dialog is not cancelable, so only these calls from the request callbacks dismiss it.
	 */
	final void showLoading(boolean show){
		if(show){
			loadingDialog.show();
		}else{
			loadingDialog.dismiss();
		}
	}
	
	void initLoadingDialog(){
		loadingDialog = new Dialog(this, R.style.Dialog_has_dim);
		View loadingRootView = View.inflate(this, R.layout.loading_dialog, null);
		loadingDialog.setContentView(loadingRootView);
		loadingDialog.setCancelable(false);
	}
	
	/**
	 * Reads PrivetixApplication.userInfo.bid, so it needs a completed login that has created
	 * userInfo.
	 */
	void reportLoginStat(){
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("bid", PrivetixApplication.userInfo.bid);
		m.put("divice_id", DeviceInfo.getDeviceId(this));
		PageTracker.onEvent(this, "LOGIN", m);
	}
	
	ProgressDialog progressDialog;
	
	protected void recordAccount(Context context, String account,
			String password) {
		Log.i(TAG, "recordAccountToSharePre");
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// Stores account, password, a logged-in flag and the current time in milliseconds in
		// preferences named after the package; commit writes synchronously.
		sp.edit().putString("login_account", account).putString("login_password", password).putBoolean("is_logined_last_time", true).putLong("last_login_time", System.currentTimeMillis()).commit();	
	}

	protected void syncCookies(Context context, String url) {
		// Copies the whole HttpClient2 cookie store to the given url through CookieSync.
		CookieSync.sync(context, url, HttpClient2.getCookies());
	}
	
	protected void onLoginSuccess(final Context context, String account, String bid, String wvpCookieValue){		
		// While needExtraInfo is false, the profile counters are fetched here instead of by
		// RequestUserExtraInfoService.
		if(needExtraInfo){
			Intent intent = new Intent(context, RequestUserExtraInfoService.class);
			intent.putExtra("nickName", account);
			intent.putExtra("bid", bid);
			intent.putExtra("vipLevel", wvpCookieValue);
			context.startService(intent);
		}else{
			// The URL embeds the bid and the app version name; the reply arrives asynchronously,
			// after this method has already set the result and shown the toast.
			HttpClient2.get("http://www.videoshare.example/mobile/apps/home_action-numdata_bid-"+bid+"_appver-a" + DeviceInfo.getVersionName(context) + ".html",null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(byte[] response) {
					try {
						final String str = new String(response);
						Logger.log(TAG, str);
						JSONObject jb = new JSONObject(str);
						// Every required field is read before any setter runs, so one missing key
						// throws JSONException and leaves userInfo's counters unchanged rather
						// than partly updated.
						int isVip = jb.getInt("if_vip");
						int applyingApplications = jb.getInt("applying_applications");
						int vips = jb.getInt("vips");
						int attention = jb.getInt("attention");
						int applications = jb.getInt("applications");
						int reputation = jb.getInt("reputation");
						int zhuanjiaFlag = jb.getInt("zhuanjia_flag");
						int weiquanCount = 0;
						// privetix_number is optional: when it is absent or null the count stays
						// 0; otherwise it is read from a nested object under the same key.
						if (!jb.isNull("privetix_number")) {
							weiquanCount = jb.getJSONObject("privetix_number").getInt("privetix_number");
						}
						PrivetixApplication.userInfo.setIsVip(isVip);
						PrivetixApplication.userInfo.setApplyingApplications(applyingApplications);
						PrivetixApplication.userInfo.setVips(vips);
						PrivetixApplication.userInfo.setAttentions(attention);
						PrivetixApplication.userInfo.setApplications(applications);
						PrivetixApplication.userInfo.setReputationCount(reputation);
						PrivetixApplication.userInfo.setZhuanjiaFlag(zhuanjiaFlag);															
						PrivetixApplication.userInfo.setWeiquanNum(weiquanCount);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		// 直播页等 101（code 0），网页等 6000
		boolean fromLiveShow = getCallingActivity() != null
				&& getCallingActivity().getClassName().startsWith("com.privetix.android.activity.LiveShowActivity");
		// A caller whose class name starts with LiveShowActivity receives result 101 with code 0;
		// any other caller, or none when the screen was not started for a result, gets 6000 with
		// code 6001.
		Intent i = new Intent();
		i.putExtra("code", fromLiveShow ? 0 : 6001);
		setResult(fromLiveShow ? 101 : 6000, i);
		Toast.makeText(LoginActivity.this, R.string.login_activity_success, Toast.LENGTH_SHORT).show();
		// Called last so that the result is already set when a successful refresh finishes the
		// activity.
		refreshLoginState();
	}
	
	protected void sendLoginBroadcast(boolean isSuccess) {
		// Both outcomes broadcast LOGIN_ACTION with a boolean loginResult extra, so receivers
		// learn of failures as well.
		Intent intent = new Intent("LOGIN_ACTION");
		intent.putExtra("loginResult", isSuccess);
		sendBroadcast(intent);
	}
	
	protected String getWvpCookieValue(Context context) {
		for (Cookie cookie : HttpClient2.getCookies()) {
			if (cookie.getName().equals("wvp")) {
				String value = cookie.getValue();
				// Returns only the last character of the first cookie named wvp, so "ab7" gives
				// "7"; an empty value or no such cookie gives "0".
				return value.isEmpty() ? "0" : value.charAt(value.length() - 1) + "";
			}
		}
		return "0";
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(TAG, "onPause");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.btn_login:
			// Both fields are trimmed, so a password made only of spaces counts as empty.
			String account = accountInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			validateAndLogin(this, account, password);

			break;
		case R.id.ll_qq_login:
			SharedPreferences sp = getSharedPreferences("QQ_LOGIN", Context.MODE_PRIVATE);
			// A false or missing flag means the explanatory dialog has not been accepted yet; once
			// its continue button stores true, later taps open the web login directly.
			boolean isFirstLogin = sp.getBoolean("loggin_flag", false);
			if (!isFirstLogin) {
				showQqLoginDialog();
				return;
			} else {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("baseUrl", "http://m.videoshare.example/login.php?action=todirect&refURL=http://m.videoshare.example/mobile/login.php?action=qqstatus");
				intent.putExtra("title", getString(R.string.webview_normal_activity_qq_login));
				// Request code 201 is shared by every web view screen; their outcome reaches
				// onActivityResult through the result code.
				startActivityForResult(intent, 201);
			}
		
			
			break;
		case R.id.tv_forget_password:
			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtra("baseUrl", "http://www.videoshare.example/getpass.php?from=android&appMobile=android");
			i.putExtra("title", getString(R.string.webview_normal_activity_forget_password));
			startActivityForResult(i, 201);
			break;
		}

	}
	
	/**
	 * The continue button saves the flag and dismisses the dialog before opening the same web
	 * login as onClick; the other button opens a registration page in WebViewActivity with the
	 * same request code.
	 */
	private void showQqLoginDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View alertView = inflater.inflate(R.layout.dialog_loggin_alert, null);
		dialog.setView(alertView);
		final Dialog alertDialog = dialog.create();
		Button loginByContinue = (Button) alertView.findViewById(R.id.btn_continue_qq_login);
		Button loginByTegist = (Button) alertView.findViewById(R.id.btn_join_privetix);
		loginByContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("QQ_LOGIN", Context.MODE_PRIVATE);
				sp.edit().putBoolean("loggin_flag",
						true).commit();
				alertDialog.dismiss();
				Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
				intent.putExtra("baseUrl", "http://m.videoshare.example/login.php?action=todirect&refURL=http://m.videoshare.example/mobile/login.php?action=qqstatus");
				intent.putExtra("title", getString(R.string.webview_normal_activity_qq_login));
				startActivityForResult(intent, 201);
			}
		});
		loginByTegist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//快速登录
				Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
				intent.putExtra("baseUrl", "http://www.videoshare.example/reg.php?from=android&useqqto=1");
				intent.putExtra("title", getString(R.string.webview_normal_activity_register));
				startActivityForResult(intent, 201);
			}
		});
		alertDialog.show();
	}
	
}
