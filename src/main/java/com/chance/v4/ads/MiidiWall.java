/*
 * One shared instance, made at class load, holds this wall's config and points.
 */
package com.chance.v4.ads;

/** The MiDi offer wall. */
public final class MiidiWall extends OfferWall {
	private static final MiidiWall instance = new MiidiWall();

	public static MiidiWall getInstance() {
		return instance;
	}
}
