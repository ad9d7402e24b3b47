/*
 * One shared instance, made at class load, holds this wall's config and points.
 */
package com.chance.v4.ads;

/** The Waps offer wall. */
public final class WapsWall extends OfferWall {
	private static final WapsWall instance = new WapsWall();

	public static WapsWall getInstance() {
		return instance;
	}
}
