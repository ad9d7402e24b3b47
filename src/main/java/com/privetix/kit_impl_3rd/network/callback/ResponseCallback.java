package com.privetix.kit_impl_3rd.network.callback;

/** The answer of an HTTP request: its body, or the HTTP status (-1 when none came) and the error. */
public interface ResponseCallback {
    void onSuccess(String response);

    void onFailure(int code, String message);
}
