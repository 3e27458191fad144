/*
 * Request subclass that hands the raw body over as text.
 */
package com.game.network.toolbox;

import com.game.network.Request;
import com.game.network.Response;

import java.util.Map;

/**
 * Delivers the body as a UTF-8 string.
 */
public class StringRequest extends Request<String> {

    public StringRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    @Override
    protected String parseResponse(byte[] data) throws Exception {
        // The body is always decoded as UTF-8, whatever charset the server declares.
        return new String(data, "UTF-8");
    }
}
