/*
 * One shared instance, made at class load, holds this wall's config and points.
 */
package com.chance.v4.ads;

/** The Dianru offer wall. */
public final class DianruWall extends OfferWall {
	private static final DianruWall instance = new DianruWall();

	public static DianruWall getInstance() {
		return instance;
	}
}
