package com.privetix.android.lib.mvp.activity;

/** "Contact us": the rules page, which ends with how to reach the service. */
class ContactUsClickListener extends MvpRuleClickListener {

	ContactUsClickListener(MyExchangeActivity activity) {
		super(activity);
	}
}
