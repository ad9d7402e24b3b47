/*
 * One shared instance, made at class load, holds this wall's config and points.
 */
package com.chance.v4.ads;

/** The Beiduo offer wall. */
public final class BeiduoWall extends OfferWall {
	private static final BeiduoWall instance = new BeiduoWall();

	public static BeiduoWall getInstance() {
		return instance;
	}
}
