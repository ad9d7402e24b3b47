package com.chance.v4.helper;

import org.json.JSONObject;

import android.app.Activity;
import android.view.View;

import com.chance.v4.common.PluginChecker;
import com.chance.v4.util.AppInitializer;
import com.privetix.android.view.DaFeiJiFloatView;

/** The floating game view: it floats across the screen when the start-up config names a game page, a tap opens it. */
public final class FloatingViewHelper {
	private FloatingViewHelper() {
	}

	public static void attach(View view, final Activity activity) {
		final JSONObject game = AppInitializer.getKept(activity).optJSONObject("floatGame");
		if (game == null) {
			view.setVisibility(View.GONE);
			return;
		}
		DaFeiJiFloatView floatView = (DaFeiJiFloatView) view;
		floatView.setVisibility(View.VISIBLE);
		floatView.startMarquee();
		floatView.setOnBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PluginChecker.launchPlugin(activity, "dafeiji_float");
			}
		});
	}
}
