/*
 * Request subclass whose parseResponse reads the body as UTF-8 text holding a JSON array.
 */
package com.game.network.toolbox;

import com.game.network.Request;
import com.game.network.Response;

import java.util.Map;

import org.json.JSONArray;

/**
 * Delivers the body as a JSONArray.
 */
public class NormalJSONArrayRequest extends Request<JSONArray> {

    public NormalJSONArrayRequest(int method, String url, Map<String, String> params, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    @Override
    protected JSONArray parseResponse(byte[] data) throws Exception {
        // A body that is not an array, such as "{}", throws JSONException, which RequestQueue
        // delivers as an error.
        return new JSONArray(new String(data, "UTF-8"));
    }
}
