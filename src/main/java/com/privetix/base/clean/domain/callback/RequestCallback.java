package com.privetix.base.clean.domain.callback;

/** The answer of a request: its data, or an error code with its message. */
public interface RequestCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String message);
}
