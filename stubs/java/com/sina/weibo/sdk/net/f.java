/* Stand-in for the Weibo SDK's request parameters (sign-in service, not served by any registry). */
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class f {
	final Map<String, String> params = new LinkedHashMap<String, String>();

	public f(String appKey) {
		params.put("source", appKey);
	}

	public void a(String key, String value) {
		params.put(key, value);
	}
}
