package com.privetix.android.lib.mvp.activity;

import android.os.Handler;

/** The orders screen's handler (its callbacks already come on the main thread). */
class ExchangeHandler extends Handler {

	ExchangeHandler(MyExchangeActivity activity) {
	}
}
