/*
 * Shows the offer wall through the wall SDK's MyWallActivity and implements its four notifier
 * interfaces, which cover awarding, querying and spending points and showing or dismissing the app
 * list. The lifecycle overrides only call the superclass.
 */
package com.privetix.android.activity;

import android.os.Bundle;

import net.midi.wall.sdk.IAdWallAwardPointsNotifier;
import net.midi.wall.sdk.IAdWallGetPointsNotifier;
import net.midi.wall.sdk.IAdWallShowAppsNotifier;
import net.midi.wall.sdk.IAdWallSpendPointsNotifier;
import net.midi.wall.sdk.MyWallActivity;

public class MiDiActivity extends MyWallActivity implements
IAdWallAwardPointsNotifier, IAdWallGetPointsNotifier,
IAdWallShowAppsNotifier, IAdWallSpendPointsNotifier {



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFailSpendPoints() {

	}

	@Override
	public void onSpendPoints(String name, Integer amount) {

	}
	@Override
	public void onAwardPoints(String name, Integer amount) {
	}

	@Override
	public void onFailAwardPoints() {
	}

	@Override
	public void onFailReceivePoints() {
	}

	@Override
	public void onReceivePoints(String name, Integer amount) {
	}

	@Override
	public void onDismissApps() {
	}

	@Override
	public void onShowApps() {
	}
}
