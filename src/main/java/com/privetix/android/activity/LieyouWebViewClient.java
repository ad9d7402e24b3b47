/*
 * Drives the portal WebView's states through the activity. Each page start shows loading, and a
 * finish hides it unless an error came in between. Each link is either recorded in urlHistory and
 * loaded by the WebView, or parsed by PageCommand and dispatched to an activity method.
 */
package com.privetix.android.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The portal's pages: loading and error states, the history kept, and the commands the pages send (PageCommand). */
class LieyouWebViewClient extends WebViewClient {
	private final LieyouActivity activity;
	/**
	 * Cleared at each page start, so a failed load keeps its error view when onPageFinished
	 * follows.
	 */
	private boolean failed;

	LieyouWebViewClient(LieyouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		failed = false;
		activity.showState(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!failed) {
			activity.showState(false);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		failed = true;
		activity.showErrorState();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		PageCommand command = PageCommand.parse(url);
		if (command == null) {
			activity.urlHistory.add(url);
			// Returning false lets the WebView load the ordinary link itself.
			return false;
		}
		if ("share".equals(command.name)) {
			activity.shareContent(command.argument);
		} else if ("download".equals(command.name)) {
			activity.downloadFile(command.argument);
		} else if ("channel".equals(command.name)) {
			activity.openChannel(activity, command.argument);
		} else if ("card".equals(command.name)) {
			activity.openLieyouPage(activity, command.argument);
		} else if ("video".equals(command.name)) {
			activity.openVideoDetail(command.argument);
		} else if ("play".equals(command.name)) {
			activity.playVideo(command.argument);
		}
		// Every command link is consumed, even one whose name matches no branch, so no command
		// link ever loads as a page.
		return true;
	}
}
