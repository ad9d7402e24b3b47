/*
 * Adds no behaviour; ExchangeListCallback handles the given action.
 */
package com.privetix.android.lib.mvp.activity;

class ExchangeLoadMoreCallback extends ExchangeListCallback {

	ExchangeLoadMoreCallback(MyExchangeActivity activity, int action) {
		super(activity, action);
	}
}
