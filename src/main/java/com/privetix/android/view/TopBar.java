package com.privetix.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privetix.android.R;
import com.privetix.android.activity.MainActivity_RadioTab;

/** The main screen's action bar: the app's name and a button that opens or closes the side menu. */
public class TopBar extends RelativeLayout implements View.OnClickListener {
	public TopBar(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.top_bar, this, true);
		findViewById(R.id.ibtn_menu).setOnClickListener(this);
	}

	public void setScreenWidth(int width) {
		setMinimumWidth(width);
	}

	@Override
	public void onClick(View v) {
		if (MainActivity_RadioTab.slidingMenu != null) {
			MainActivity_RadioTab.slidingMenu.toggle();
		}
	}
}
