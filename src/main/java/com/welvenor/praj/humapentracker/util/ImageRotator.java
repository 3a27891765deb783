/*
 * Two helpers over a Context: getPath reads the _data column that the content resolver gives for a
 * picked Uri, and setImage shows a file in an ImageView turned by its orientation. setImage first
 * takes the angle from UpdateActivity.getCameraPhotoOrientation, then lets a positive media store
 * ORIENTATION for the same file override it.
 */
package com.welvenor.praj.humapentracker.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.welvenor.praj.humapentracker.activities.UpdateActivity;

import java.io.File;

/**
 * Finds the file behind a gallery pick and shows it turned upright, for screens other than
 * UpdateActivity.
 */
public class ImageRotator {
    Context context;

    public ImageRotator(Context context) {
        this.context = context;
    }

    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // The projection asks only for the _data column, which holds the file path.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    public void setImage(File profile, ImageView imageView) {
        String fileLoc = profile.getAbsolutePath();
        // Null when the file has no media store row; the orientation query below is then skipped
        // and setImageURI receives null.
        Uri imageUricontent = UpdateActivity.getImageContentUri(context, profile);
        int rotateAngle = UpdateActivity.getCameraPhotoOrientation(context, Uri.parse(fileLoc), fileLoc);

        // The media store orientation wins over the EXIF orientation when both are set
        Cursor cursor = imageUricontent == null ? null : context.getContentResolver().query(imageUricontent,
                new String[]{MediaStore.Images.Media.ORIENTATION}, null, null, null);
        if (cursor != null) {
            // An ORIENTATION of 0 counts as unset, so the EXIF angle stays; a stored 90 replaces
            // it even when EXIF gave 180.
            if (cursor.moveToFirst() && cursor.getInt(0) > 0)
                rotateAngle = cursor.getInt(0);
            cursor.close();
        }

        imageView.setRotation(0);
        imageView.setImageURI(imageUricontent);
        imageView.setRotation(rotateAngle);
    }
}
