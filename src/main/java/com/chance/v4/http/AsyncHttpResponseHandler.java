package com.chance.v4.http;

/** Told, on the main thread, how a request of {@link com.chance.v4.net.HttpClient2} went. */
public class AsyncHttpResponseHandler {
	public void onStart() {
	}

	public void onSuccess(byte[] response) {
	}

	public void onFailure(Throwable error) {
	}

	/** The body of an answer that reports an error. */
	public void onFailure(byte[] errorResponse) {
	}
}
