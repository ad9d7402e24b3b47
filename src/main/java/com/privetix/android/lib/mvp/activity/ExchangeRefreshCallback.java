/*
 * Adds no behaviour; all handling is ExchangeListCallback's, for the given action.
 */
package com.privetix.android.lib.mvp.activity;

class ExchangeRefreshCallback extends ExchangeListCallback {

	ExchangeRefreshCallback(MyExchangeActivity activity, int action) {
		super(activity, action);
	}
}
