package com.velnetor.rylib.common.http;

/**
 * Answer of a wallet request, always on the main thread.
 */
public abstract class ModelHttpCallBack<T> {
    /** The server answered; result is null when the answer could not be read. */
    public abstract void onSuccess(T result);

    /** The server could not be reached. */
    public abstract void onFail(String msg);
}
