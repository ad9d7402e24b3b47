/*
 * Performs a GET on the intent's "url" extra and rebroadcasts any non-empty body in the
 * "httpGetContent" extra, under the same action as the incoming intent. An empty URL or an empty
 * response produces no broadcast.
 */
package com.privetix.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.chance.v4.util.HttpUtils;

public class HttpGetService extends IntentService {
	
	final String tag = "HttpGetService";
	
	public HttpGetService() {
		super("HttpGetService");
	}

	public HttpGetService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		if(!TextUtils.isEmpty(url)){
			String content = HttpUtils.getContent(url);
			if(!TextUtils.isEmpty(content)){
				broadcastContent(content, intent.getAction());
			}
		}
	}
	
	private void broadcastContent(String content, String actionName){
		Intent intent = new Intent(actionName);
		intent.putExtra("httpGetContent", content);
		sendBroadcast(intent);
	}

}
