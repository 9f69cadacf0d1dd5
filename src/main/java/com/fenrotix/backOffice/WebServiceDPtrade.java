/*
 * WebService variant that adds an Authorization header. setBasicAuth builds the header value, and
 * the prepare hook attaches it just before connect.
 */
package com.fenrotix.backOffice;

import android.content.Context;
import android.util.Base64;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * WebService that sends HTTP basic authentication, set with setBasicAuth before execute().
 */
public class WebServiceDPtrade extends WebService {

    private String authorization;

    public WebServiceDPtrade(Context context, String url, OnTaskDoneListener listener) {
        super(context, url, listener);
    }

    public void setBasicAuth(String user, String password) {
        // Joins user and password with ':' in UTF-8 and Base64-encodes them on one line, so user
        // "a" and password "b" give "Basic YTpi". Call it before execute, because prepare runs on
        // the background thread.
        authorization = "Basic " + Base64.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Override
    protected void prepare(HttpURLConnection conn) {
        // Without setBasicAuth, the request goes out with no Authorization header.
        if (authorization != null)
            conn.setRequestProperty("Authorization", authorization);
    }
}
