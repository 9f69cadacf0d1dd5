/*
 * Runs a single HTTP GET as an AsyncTask and hands the text reply to an OnTaskDoneListener.
 * doInBackground opens the connection, lets the prepare hook add headers, and reads the body line
 * by line. It returns null for any non-200 status or exception. onPostExecute turns that null into
 * onError and any other result into onTaskDone. Subclasses change only prepare, as
 * WebServiceDPtrade does. Like any AsyncTask, an instance can execute once.
 */
package com.fenrotix.backOffice;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the URL on a background thread. An HTTP 200 body goes to listener.onTaskDone, anything
 * else to listener.onError; both are called on the main thread.
 */
public class WebService extends AsyncTask<Void, Void, String> {

    protected Context mContext;
    private String urlStr;
    private OnTaskDoneListener listener;

    public WebService(Context context, String url, OnTaskDoneListener listener) {
        this.mContext = context;
        this.urlStr = url;
        this.listener = listener;
    }

    /**
     * Called before the request is sent, to add headers.
     */
    protected void prepare(HttpURLConnection conn) {
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            // Both timeouts are in milliseconds, so 100000 allows 100 seconds to connect and
            // another 100 seconds for each read.
            conn.setConnectTimeout(100000);
            conn.setReadTimeout(100000);
            // Runs after the method and timeouts are set and before connect, so any header a
            // subclass adds goes out with the request.
            prepare(conn);

            conn.connect();
            // Only 200 counts as success. Any other status, including other 2xx codes, ends in
            // onError without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;

            // Decoded with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line ending and one "\n" is added back per line, so "a\r\nb"
                // comes back as "a\nb\n". An empty body gives "", which still reaches onTaskDone.
                sb.append(line).append("\n");
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad URL, a timeout or an I/O failure all land here and surface as onError.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null)
            return;
        if (result == null)
            listener.onError();
        else
            listener.onTaskDone(result);
    }
}
