/* Stand-in for the Umeng share SDK (not served by any registry): the platforms it knows. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
