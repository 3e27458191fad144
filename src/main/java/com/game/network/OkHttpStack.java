/*
 * Turns a Request into a blocking OkHttp call and returns the raw body bytes. RequestQueue calls
 * it on a worker thread and leaves parsing to the request.
 */
package com.game.network;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * Sends a request through OkHttp: GET with the params as the query string, POST as a form body.
 */
public class OkHttpStack {
    private final OkHttpClient mClient;

    public OkHttpStack(OkHttpClient client) {
        mClient = client;
    }

    public byte[] performRequest(Request<?> request) throws IOException, VolleyError {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if (request.getMethod() == Request.Method.POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (request.getParams() != null) {
                for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                    // A null value goes out as an empty field, the same rule the query string uses
                    // for GET.
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            builder.url(request.getUrl()).post(form.build());
        } else {
            // Every method other than POST is sent as a GET.
            builder.url(Request.getUrlWithQueryString(request.getUrl(), request.getParams(), "UTF-8"));
        }
        okhttp3.Response response = mClient.newCall(builder.build()).execute();
        try {
            if (!response.isSuccessful()) {
                // Any status outside 200–299 fails here before the body is read; a 500, for
                // example, becomes "HTTP 500".
                throw new VolleyError("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            // An absent body yields an empty array, so parseResponse never receives null.
            return body == null ? new byte[0] : body.bytes();
        } finally {
            // Closing in finally releases the connection on the error path too.
            response.close();
        }
    }
}
