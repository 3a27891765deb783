/*
 * DisplayImage tags the view with its URL, then downloads and decodes the image on the thread
 * pool. It sets the image only if the view still carries that URL, so the last request made for a
 * view wins.
 */
package com.welvenor.praj.humapentracker.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the image at a URL off the main thread and sets it on an ImageView.
 */
public class ImageLoader {
    Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // A recycled row may be given another url before this one arrives
        imageView.setTag(url);
        // Running on the thread pool lets several rows load at once, instead of queueing behind
        // AsyncTasks on the serial executor.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    InputStream in = new URL(url).openStream();
                    // decodeStream returns null for data that isn't an image. That null, like an
                    // exception, leaves the view untouched.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null && url.equals(imageView.getTag()))
                    imageView.setImageBitmap(bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
