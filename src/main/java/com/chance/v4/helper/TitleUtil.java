package com.chance.v4.helper;

/** The portal pages whose title bar carries a text on the right. */
public final class TitleUtil {
	private TitleUtil() {
	}

	public static boolean needsRightText(String title) {
		return "爱拍生活".equals(title) || "爱拍酷游".equals(title);
	}
}
