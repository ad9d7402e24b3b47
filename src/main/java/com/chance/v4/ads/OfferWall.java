package com.chance.v4.ads;

import org.json.JSONObject;

/**
 * An offer wall as the server's wall config describes it: whether it is open, its id and name, its place in the
 * list, and the points the user has earned on it.
 */
public abstract class OfferWall {
	public int isOpen;
	public String adId;
	public String adName;
	public int index;
	public int points;

	/** Takes one entry of the config's "third" list: {"adname", "isOpen", "adId", "name"}. */
	public void applyConfig(JSONObject config) {
		isOpen = config.optInt("isOpen");
		adId = config.optString("adId");
		adName = config.optString("name");
	}
}
