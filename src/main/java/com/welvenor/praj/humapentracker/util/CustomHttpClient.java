/*
 * Downloads one file with a bodiless POST and writes it into a local folder, reading the whole
 * body into memory through JsonTask.readAll before any file is created.
 */
package com.welvenor.praj.humapentracker.util;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {

    /**
     * Fetches url and saves its body in the folder location as fileName, spaces turned to
     * underscores. Returns true once saved, false when the server has no such file.
     */
    public static Boolean executeHttpPost(String url, String location, String fileName) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        // Any status other than 200 returns false before a folder or file is created.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
            return false;
        byte[] body = JsonTask.readAll(conn.getInputStream());
        File folder = new File(location);
        folder.mkdirs();
        // A name such as "Leave form.pdf" is saved as Leave_form.pdf.
        FileOutputStream out = new FileOutputStream(new File(folder, fileName.replace(" ", "_")));
        out.write(body);
        out.close();
        return true;
    }
}
