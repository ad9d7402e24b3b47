package com.privetix.android.activity;

/** Fetches the card of a page's video link, off the main thread, and hands it to the page's handler. */
class CardRequestTask implements Runnable {
	private final MyIdolsWebViewActivity2 activity;

	CardRequestTask(MyIdolsWebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.obtainMessage(0, activity.parseCard(activity.httpGet(activity.cardUrl))).sendToTarget();
	}
}
