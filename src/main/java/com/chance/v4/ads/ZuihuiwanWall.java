/*
 * One shared instance, made at class load, holds this wall's config and points.
 */
package com.chance.v4.ads;

/** The Zuihuiwan offer wall. */
public final class ZuihuiwanWall extends OfferWall {
	private static final ZuihuiwanWall instance = new ZuihuiwanWall();

	public static ZuihuiwanWall getInstance() {
		return instance;
	}
}
