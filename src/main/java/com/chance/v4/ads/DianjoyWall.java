/*
 * One shared instance, made at class load, holds this wall's config and points.
 */
package com.chance.v4.ads;

/** The Dianjoy offer wall. */
public final class DianjoyWall extends OfferWall {
	private static final DianjoyWall instance = new DianjoyWall();

	public static DianjoyWall getInstance() {
		return instance;
	}
}
