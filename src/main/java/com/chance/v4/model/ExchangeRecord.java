package com.chance.v4.model;

import org.json.JSONObject;

/** An order of the user: what was exchanged, for how many coins, when, its state, and the card of virtual goods. */
public class ExchangeRecord {

	public final String name;
	public final int price;
	public final String time;
	public final String state;
	public final String kahao;
	public final String mima;

	public ExchangeRecord(JSONObject obj) {
		name = obj.optString("name");
		price = obj.optInt("price");
		time = obj.optString("time");
		state = obj.optString("state");
		kahao = obj.optString("kahao");
		mima = obj.optString("mima");
	}
}
