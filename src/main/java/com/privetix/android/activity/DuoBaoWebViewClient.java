/*
 * Drives the portal web view. Page start clears the error flag and shows loading, and page finish
 * hides loading unless an error arrived in between. Links that PageCommand.parse understands are
 * run as app commands instead of being loaded.
 */
package com.privetix.android.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The portal's pages: loading and error states, and the commands the pages send (PageCommand). */
class DuoBaoWebViewClient extends WebViewClient {
	private final DuoBaoActivity activity;
	private boolean failed;

	DuoBaoWebViewClient(DuoBaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The flag is cleared for each page, so an earlier error cannot keep a later good page
		// behind the loading view.
		failed = false;
		activity.showLoadingView(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!failed) {
			activity.showLoadingView(false);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		failed = true;
		activity.showErrorView();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		PageCommand command = PageCommand.parse(url);
		if (command == null) {
			// Returning false lets the WebView load ordinary links itself.
			return false;
		}
		if ("share".equals(command.name)) {
			activity.share(command.argument);
		} else if ("download".equals(command.name)) {
			activity.downloadApk(command.argument);
		} else if ("channel".equals(command.name)) {
			activity.openChannel(activity, command.argument);
		} else if ("card".equals(command.name)) {
			activity.openCardPage(activity, command.argument);
		} else if ("video".equals(command.name)) {
			activity.openVideoDetail(command.argument);
		} else if ("play".equals(command.name)) {
			activity.openFullScreenVideo(command.argument);
		}
		// Any parsed command is consumed, even one with an unknown name, which then does nothing.
		return true;
	}
}
