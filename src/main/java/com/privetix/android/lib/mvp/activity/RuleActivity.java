/*
 * Displays the activity rules page. onCreate sets the title bar and binds the scroll view and the
 * loading and error layouts, then loadRule issues a GET and hands this activity to a
 * RuleLoadCallback. showContent and showError switch between the scroll view and the loading
 * container. The reload button resets AppState.cachedContent, returns to the loading state and
 * requests the rules again. toHalfWidth is a standalone static helper.
 */
package com.privetix.android.lib.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privetix.android.lib.mvp.R;
import com.chance.v4.base.BaseActivity;
import com.chance.v4.util.AppState;
import com.chance.v4.util.HttpManager;

/**
 * Class Description:活动规则
 */
public class RuleActivity extends BaseActivity implements View.OnClickListener {
	TextView ruleText;
	ScrollView ruleScroll;
	RelativeLayout loadingInfoLayout;
	private View contentView;
	View loadingLayout;
	RelativeLayout errorLayout;
	private Button reloadButton;
	protected String tag = "RuleActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule);
		initTitleBar();
		initViews();
		loadRule();
	}

	private void loadRule() {
		HttpManager.getInstance().get("http://m.games.example/play/apps/help_action-rule.html",
				new RuleLoadCallback(this));
	}
	
	/*
	 * 全角转半角
	 */
	public static String toHalfWidth(String src) {
		// Works on a char array built from src; a null src throws NullPointerException.
		char[] c = src.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Code 12288 becomes 32 and skips the range check below.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Only codes 65281 to 65374 shift down by 65248, for example 65281 becomes 33; the
			// bounds 65280 and 65375 stay unchanged.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	private void initViews() {
		ruleText = (TextView) findViewById(R.id.tv_rule);
		ruleScroll = (ScrollView) findViewById(R.id.sv_rule);
		// contentView points at the scroll view, so showContent hides or shows the whole rule
		// area.
		contentView = ruleScroll;
		loadingLayout = findViewById(R.id.loading_layout);
		loadingInfoLayout = (RelativeLayout) findViewById(R.id.rl_data_loading_info);
		errorLayout = (RelativeLayout) findViewById(R.id.rl_data_loading_error);
		reloadButton = (Button) findViewById(R.id.btn_data_reload);
		reloadButton.setOnClickListener(this);
	}

	private void initTitleBar() {
		titleBar.setTitle("规则");
		titleBar.setRuleVisibility(false);
	}

	final void showContent(boolean showContent) {
		if (showContent) {
			contentView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void showError(boolean showError) {
		showContent(false);
		if (showError) {
			errorLayout.setVisibility(View.VISIBLE);
			loadingInfoLayout.setVisibility(View.GONE);
		} else {
			errorLayout.setVisibility(View.GONE);
			loadingInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_data_reload) {
			AppState.cachedContent = "";
			// Calling showContent(false) and then showError(false) leaves the loading info visible
			// and the error hidden before the new request.
			showContent(false);
			showError(false);
			loadRule();
		}
	}
}
