package com.chance.v4.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.net.HttpClient2;

/** Loads one picture and hands it to the listener on the main thread; without a picture nothing is told. */
public class ImageRequest {

	public interface OnLoadListener {
		void onLoad(Bitmap bitmap);
	}

	private final String url;
	private OnLoadListener listener;

	public ImageRequest(String url) {
		this.url = url;
	}

	public ImageRequest setOnLoadListener(OnLoadListener listener) {
		this.listener = listener;
		return this;
	}

	public void load() {
		HttpClient2.get(url, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(byte[] response) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(response, 0, response.length);
				if (bitmap != null && listener != null) {
					listener.onLoad(bitmap);
				}
			}
		});
	}
}
