package com.privetix.android.service;

/** Fetches and applies the app-init config, as the service does for an intent. */
class ConfigFetchRunnable implements Runnable {
	private final AllConfigService service;

	ConfigFetchRunnable(AllConfigService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.onHandleIntent(null);
	}
}
