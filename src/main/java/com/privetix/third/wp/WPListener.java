/*
 * Listener base class whose banner, offers and config callbacks are all empty, so a subclass
 * overrides only the events it needs.
 */
package com.privetix.third.wp;

public class WPListener {
	public void onBannerClose() {
	}

	protected void onBannerShow() {
	}

	public void onGetConfig(String paramString) {
	}

	public void onOffersClose() {
	}

	protected void onOffersShow() {
	}
}
