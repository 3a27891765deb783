/*
 * Receives background-task results; DownloadTask calls onComplete and onFailure.
 */
package com.welvenor.praj.humapentracker.util;

public interface TaskCallback {
    public void onComplete(String response);
    public void onFailure();
    public void onSuccess(String response);
}
