/*
 * Shows the account and coin count, refreshed on every resume. It sends taps to the matching
 * screens. Exchanges and missions open for a result, and onActivityResult turns certain result
 * codes into a page switch in the host MvpActivity.
 */
package com.chance.v4.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.chance.v4.util.AppState;
import com.chance.v4.util.CommonUtils;
import com.privetix.android.lib.mvp.R;
import com.privetix.android.lib.mvp.activity.LoginActivity;
import com.privetix.android.lib.mvp.activity.MvpActivity;
import com.privetix.android.lib.mvp.activity.MyExchangeActivity;
import com.privetix.android.lib.mvp.activity.MyGameActivity;
import com.privetix.android.lib.mvp.activity.MyMissionActivity;
import com.privetix.android.lib.mvp.activity.RuleActivity;

/**
 * My zone: the account and its coins, login, and the way to my exchanges, my games, my missions and the rules.
 * Exchanges and missions need a login; their "go and have one" answers open the mall or the make-money tab.
 */
public class MyZoneFragment extends SherlockFragment implements View.OnClickListener {

	/**
	 * These request codes tell apart the two screens opened for a result in onActivityResult.
	 */
	private static final int REQUEST_EXCHANGE = 1;
	private static final int REQUEST_MISSION = 2;
	private TextView accountText;
	private TextView coinText;
	private View loginButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_zone, container, false);
		accountText = (TextView) view.findViewById(R.id.tv_zone_account);
		coinText = (TextView) view.findViewById(R.id.tv_zone_coins);
		loginButton = view.findViewById(R.id.btn_zone_login);
		// Each of these views sends its clicks to onClick, which tells them apart by id.
		int[] entries = { R.id.btn_zone_login, R.id.tv_zone_exchange, R.id.tv_zone_game, R.id.tv_zone_mission,
				R.id.tv_zone_rule };
		for (int id : entries) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so returning from the login screen shows the account and
		// hides the login button without a reload.
		boolean in = AppState.isLoggedIn();
		accountText.setText(in ? AppState.userInfo.account : getString(R.string.mvp_not_logged_in));
		loginButton.setVisibility(in ? View.GONE : View.VISIBLE);
		CommonUtils.updateCoinCount(getActivity(), coinText);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Games and rules are checked first, so they open whether or not the user is signed in.
		if (id == R.id.tv_zone_game) {
			startActivity(new Intent(getActivity(), MyGameActivity.class));
		} else if (id == R.id.tv_zone_rule) {
			startActivity(new Intent(getActivity(), RuleActivity.class));
		} else if (id == R.id.btn_zone_login || !AppState.isLoggedIn()) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else if (id == R.id.tv_zone_exchange) {
			startActivityForResult(new Intent(getActivity(), MyExchangeActivity.class), REQUEST_EXCHANGE);
		} else {
			startActivityForResult(new Intent(getActivity(), MyMissionActivity.class), REQUEST_MISSION);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Exchange result 100 selects page 2, and mission result 300 selects page 1. Other codes
		// and cancelled results change nothing. The cast assumes the host activity is an
		// MvpActivity.
		if (requestCode == REQUEST_EXCHANGE && resultCode == 100) {
			((MvpActivity) getActivity()).selectPage(2);
		} else if (requestCode == REQUEST_MISSION && resultCode == 300) {
			((MvpActivity) getActivity()).selectPage(1);
		}
	}
}
