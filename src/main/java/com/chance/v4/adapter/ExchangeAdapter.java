package com.chance.v4.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chance.v4.model.ExchangeRecord;

import java.util.ArrayList;

/** The user's orders: item and coins, time and state, and the card of virtual goods. */
public class ExchangeAdapter extends RowAdapter<ExchangeRecord> {

	public ExchangeAdapter(Context context, ArrayList<ExchangeRecord> records) {
		super(context, records);
	}

	@Override
	protected void bind(ExchangeRecord row, TextView title, TextView detail, TextView extra) {
		title.setText(row.name + "  " + row.price + "金币");
		detail.setText(row.time + "  " + row.state);
		extra.setText(TextUtils.isEmpty(row.kahao) ? "" : "卡号：" + row.kahao + "  密码：" + row.mima);
	}
}
