/*
 * Runs a POST through CustomHttpClient off the main thread and reports to a TaskCallback, giving
 * the file name on success.
 */
package com.welvenor.praj.humapentracker.util;

import android.os.AsyncTask;

public class DownloadTask extends AsyncTask<String, Void, Boolean> {
    TaskCallback callback;
    String fileName;

    public DownloadTask(TaskCallback callback) {
        this.callback = callback;
    }

    Boolean result;

    @Override
    protected Boolean doInBackground(String... params) {
        // params needs at least three entries. params[0] and params[2] are the first two arguments
        // to executeHttpPost, and params[1] is the third.
        fileName = params[1];
        try {
            result = CustomHttpClient.executeHttpPost(params[0], params[2], fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the post throws, result stays null, and onPostExecute treats null as failure.
        return result;
    }

    @Override
    protected void onPostExecute(Boolean s) {
        super.onPostExecute(s);
        if (s != null && s)
            callback.onComplete(fileName);
        else
            callback.onFailure();
    }
}
