/*
 * Sends the same request as JsonTask, but writeBody streams a multipart body: one part per pair,
 * then the file at params[1], then the closing boundary. Only writeBody is overridden, so the
 * response handling and the callbacks are JsonTask's.
 */
package com.welvenor.praj.humapentracker.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Posts the pairs to params[0] as multipart/form-data, with the file at params[1] as the part
 * named PHOTO.
 */
public class UploadTask extends JsonTask {
    static final String BOUNDARY = "----PenTrackerBoundary";

    public UploadTask(TaskCallback callback, ArrayList<NameValuePair> postData) {
        super(callback, postData);
    }

    @Override
    protected void writeBody(HttpURLConnection conn, String... params) throws IOException {
        // params[1] must name a readable file. If it can't be opened, the IOException is caught in
        // doInBackground and the callback gets onFailure.
        File file = new File(params[1]);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        for (NameValuePair pair : postData) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
                    + "\"\r\n\r\n" + (pair.getValue() == null ? "" : pair.getValue()) + "\r\n").getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"PHOTO\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        out.write(readAll(new FileInputStream(file)));
        // The closing delimiter needs both the leading CRLF and the trailing -- to end the last
        // part.
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
    }
}
