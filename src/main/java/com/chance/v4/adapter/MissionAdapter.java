package com.chance.v4.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chance.v4.entity.MissionInfo;

import java.util.ArrayList;

/** The task log: task, time, coins and whether they wait to be collected. */
public class MissionAdapter extends RowAdapter<MissionInfo> {

	public MissionAdapter(Context context, ArrayList<MissionInfo> missions) {
		super(context, missions);
	}

	@Override
	protected void bind(MissionInfo row, TextView title, TextView detail, TextView extra) {
		title.setText(row.title);
		detail.setText(row.time);
		extra.setText("+" + row.coins + ("0".equals(row.getStatus()) ? " 待领取" : " 已领取"));
	}
}
