/*
 * Checks connectivity in two stages: isConnected answers at once from the system's active-network
 * record, and when that looks connected it also starts CheckTask, which requests a page off the
 * main thread. The returned boolean reflects only the first stage, so a caller may go ahead while
 * the reachability request is still running and later see a failure toast.
 */
package com.welvenor.praj.humapentracker.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckInternet {
    private Context context;

    public CheckInternet(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network; a network that is still connecting
        // is counted as connected here.
        boolean connected = netInfo != null && netInfo.isConnectedOrConnecting();
        if (connected)
            new CheckTask().execute();
        else    Toast.makeText(context, "Please check your Internet connection.", Toast.LENGTH_LONG).show();
        return connected;
    }

    // Checks real reachability by requesting a well-known page
    public class CheckTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean connect = false;

            try {
                HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
                urlc.setRequestProperty("User-Agent", "Test");
                urlc.setRequestProperty("Connection", "close");
                // The connect timeout is 1500 ms; a timeout or any other IOException leaves
                // connect false.
                urlc.setConnectTimeout(1500);
                urlc.connect();
                // Any status other than 200 counts as unreachable.
                connect = (urlc.getResponseCode() == 200);
            } catch (IOException e) {
                Log.e("chknet", "Error checking internet connection", e);
            }
            return connect;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // onPostExecute runs on the UI thread, which is why the toast is shown here and not in
            // doInBackground.
            super.onPostExecute(aBoolean);
            if (!aBoolean)
                Toast.makeText(context, "Please check your Internet connection.", Toast.LENGTH_LONG).show();
        }
    }
}
