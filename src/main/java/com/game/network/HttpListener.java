/*
 * Callback base for HttpProxy.get. getGenericType reads the subclass's type argument, and that
 * argument picks how the body is parsed.
 */
package com.game.network;

import java.lang.reflect.ParameterizedType;

/**
 * Receives the result of HttpProxy.get; the caller's type argument picks the response type.
 */
public abstract class HttpListener<T> {

    public abstract void onSuccess(T response);

    public abstract void onFail(String error);

    /**
     * The class of T as the caller's anonymous subclass names it.
     */
    public Class<?> getGenericType() {
        // This needs a direct subclass that names a plain class, as in new HttpListener<String>()
        // {}. Any other shape makes a cast throw ClassCastException.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return (Class<?>) type.getActualTypeArguments()[0];
    }
}
