package com.privetix.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs the special-zone service's login check, first after its start, then again and again. */
class SpecialZoneHandler extends Handler {
	private final PrivetixSpecialZoneService service;

	SpecialZoneHandler(PrivetixSpecialZoneService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == service.startCommandMessage || msg.what == service.loginCheckMessage) {
			service.checkLoginState();
		}
	}
}
