/*
 * Request subclass whose parseResponse reads the body as UTF-8 text holding a JSON object.
 */
package com.game.network.toolbox;

import com.game.network.Request;
import com.game.network.Response;

import java.util.Map;

import org.json.JSONObject;

/**
 * Delivers the body as a JSONObject.
 */
public class NormalJSONObjectRequest extends Request<JSONObject> {

    public NormalJSONObjectRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    @Override
    protected JSONObject parseResponse(byte[] data) throws Exception {
        // A body that is not an object, such as "[]", throws JSONException, which RequestQueue
        // delivers as an error.
        return new JSONObject(new String(data, "UTF-8"));
    }
}
