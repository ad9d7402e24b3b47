package com.privetix.android.activity;

import java.net.URLDecoder;

import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.R;

/**
 * A web page of the login (QQ login, forgot password, quick register): extras {@code baseUrl} and {@code title}.
 * When the page ends a QQ login on {@code privetix-vw://qqlogin/<JSON>}, the screen returns 102 with
 * {@code nickName}, {@code bid} and {@code vipLevel}.
 */
public class WebViewActivity extends BaseActivity {
	static final String QQ_LOGIN_PREFIX = "privetix-vw://qqlogin/";
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View bar = View.inflate(this, R.layout.actionbar_customview_register, null);
		((TextView) bar.findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		bar.findViewById(R.id.ibtn_back).setOnClickListener(new FinishClickListener(this));
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(bar);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return url.startsWith(QQ_LOGIN_PREFIX) && finishQqLogin(url.substring(QQ_LOGIN_PREFIX.length()));
			}
		});
		setContentLayout(webView);
		webView.loadUrl(getIntent().getStringExtra("baseUrl"));
	}

	/** The login page's answer {code, b, n, wvp}: code 1 is a login. */
	boolean finishQqLogin(String encoded) {
		try {
			JSONObject answer = new JSONObject(URLDecoder.decode(encoded, "UTF-8"));
			if (answer.optInt("code") != 1) {
				return false;
			}
			Intent data = new Intent();
			data.putExtra("nickName", answer.optString("n"));
			data.putExtra("bid", answer.optString("b"));
			data.putExtra("vipLevel", answer.optString("wvp", "0"));
			setResult(102, data);
			finish();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
