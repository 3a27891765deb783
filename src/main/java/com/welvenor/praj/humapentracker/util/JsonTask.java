/*
 * Runs one form POST on AsyncTask's background thread and hands the body back on the main thread.
 * doInBackground opens the connection, calls writeBody, which a subclass such as UploadTask can
 * override, and reads the answer through readAll, which CustomHttpClient and UploadTask also use.
 * A null result marks an IOException and goes to onFailure. Any body goes to onSuccess, even an
 * error page or an empty string.
 */
package com.welvenor.praj.humapentracker.util;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Posts the pairs form-encoded to params[0]. The answer's body goes to callback.onSuccess, and
 * callback.onFailure runs when no answer came at all.
 */
public class JsonTask extends AsyncTask<String, Void, String> {
    TaskCallback callback;
    ArrayList<NameValuePair> postData;

    public JsonTask(TaskCallback callback, ArrayList<NameValuePair> postData) {
        this.callback = callback;
        this.postData = postData;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            writeBody(conn, params);
            // Statuses of 400 and above carry their body on the error stream. getErrorStream may
            // return null, which becomes an empty string rather than a failure.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            return in == null ? "" : new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void writeBody(HttpURLConnection conn, String... params) throws IOException {
        StringBuilder body = new StringBuilder();
        // Pairs are joined as a=1&b=2 in list order. A null value is sent as empty, so NAME with
        // no value gives NAME=.
        for (NameValuePair pair : postData) {
            if (body.length() > 0)
                body.append('&');
            body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1, then closes it, so the whole body is
     * held in memory.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            bytes.write(buffer, 0, n);
        in.close();
        return bytes.toByteArray();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null)
            callback.onSuccess(result);
        else
            callback.onFailure();
    }
}
