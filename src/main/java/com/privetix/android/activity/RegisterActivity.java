/*
 * Collects an account and password, posts them to the sign-up URL with the password MD5-hashed,
 * and on a stat of 1 returns the plain account and password to the caller as result 103 so it can
 * sign in. A blank field, a stat other than 1, an unreadable answer or a network failure each ends
 * in a toast and leaves the screen open.
 */
package com.privetix.android.activity;

import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.chance.v4.base.BaseActivity;
import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.request.RequestParams;
import com.chance.v4.util.Md5Utils;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;

/** Registers an account; on success returns 103 with {@code data} = {account, password}, which the login signs in. */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	EditText accountInput;
	EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom action bar view replaces the standard one, with a title and a back button that
		// finishes the screen.
		View bar = View.inflate(this, R.layout.actionbar_customview_register, null);
		((TextView) bar.findViewById(R.id.tv_title)).setText(R.string.webview_normal_activity_register);
		bar.findViewById(R.id.ibtn_back).setOnClickListener(new FinishClickListener(this));
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(bar);
		setContentLayout(View.inflate(this, R.layout.activity_register, null));
		accountInput = (EditText) findViewById(R.id.et_register_account);
		passwordInput = (EditText) findViewById(R.id.et_register_password);
		findViewById(R.id.btn_register_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String account = accountInput.getText().toString().trim();
		final String password = passwordInput.getText().toString().trim();
		// Both fields are trimmed first, so input of only spaces counts as empty.
		if (account.length() == 0 || password.length() == 0) {
			Toast.makeText(this, R.string.slidingmenu_please_input_account, Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("user", account);
		// Only the MD5 of the password is sent, taken over the platform's default encoding of its
		// bytes.
		params.put("password", Md5Utils.md5(password.getBytes()));
		HttpClient2.post(PrivetixApplication.SIGNUP_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(byte[] response) {
				try {
					JSONObject answer = new JSONObject(new String(response, "UTF-8"));
					// A stat other than 1 goes through onFailure so the server's msg text appears
					// in the toast.
					if (answer.optInt("stat") != 1) {
						onFailure(new IllegalStateException(answer.optString("msg")));
						return;
					}
					// The plain, unhashed password is handed back, since the caller signs in with
					// it.
					JSONObject data = new JSONObject().put("account", account).put("password", password);
					setResult(103, new Intent().putExtra("data", data.toString()));
					finish();
				} catch (Exception e) {
					onFailure(e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Toast.makeText(RegisterActivity.this, "注册失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
