/* Stand-in for the Umeng push SDK (not served by any registry): a push message, with its custom payload. */
package com.umeng.message.entity;

public class UMessage {
	public String custom;
}
