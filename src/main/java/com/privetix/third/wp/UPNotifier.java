/*
 * Callback pair for a points lookup: success gets a string and a point count, failure gets a
 * string only.
 */
package com.privetix.third.wp;

public interface UPNotifier {
	void getUpdatePoints(String paramString, int paramInt);

	void getUpdatePointsFailed(String paramString);
}
