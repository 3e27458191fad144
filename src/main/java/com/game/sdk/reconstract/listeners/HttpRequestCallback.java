/*
 * Which method fires depends on the HttpProxy overload used and on the answer, so implementations
 * handle all four.
 */
package com.game.sdk.reconstract.listeners;

/**
 * Receives the result of an API call made through HttpProxy.
 */
public interface HttpRequestCallback {
    void onResponse(Object data);

    void onSuccess(Object data);

    void onFail(String errorText);

    void onError(String message);
}
