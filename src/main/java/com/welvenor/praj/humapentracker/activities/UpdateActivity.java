/*
 * Shows and replaces the user's profile picture. init shows a cached profilepic.png from the
 * download folder and then, when online, asks the image service for the current picture's URL.
 * imageCallBack downloads that picture over the cache and handles both the lookup reply and the
 * finished download. Tapping the picture opens an image picker; the picked file's path goes into
 * filePath and is previewed, and the change button uploads that file with the employee code.
 * setImage works out a display rotation from the media store and from EXIF before showing any
 * picture, and pDialog is shown around each network call and dismissed by the callbacks.
 */
package com.welvenor.praj.humapentracker.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.model.SessionManager;
import com.welvenor.praj.humapentracker.util.CheckInternet;
import com.welvenor.praj.humapentracker.util.Constants;
import com.welvenor.praj.humapentracker.util.DownloadTask;
import com.welvenor.praj.humapentracker.util.JsonTask;
import com.welvenor.praj.humapentracker.util.TaskCallback;
import com.welvenor.praj.humapentracker.util.UploadTask;
import com.welvenor.praj.humapentracker.util.imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity extends Activity implements View.OnClickListener {
    Button btnChange;
    SessionManager session;
    Context context;
    ImageView ivProfile;
    /**
     * Set only by a gallery pick; the change button refuses to upload while it is null or empty.
     */
    String filePath;
    CheckInternet chkNet;
    UploadTask uTask;
    ImageLoader imgLoader;
    /**
     * One dialog is shared by the profile download and the upload.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        context = this;
        init();
    }

    private void init() {
        session = new SessionManager(context);
        pDialog = new ProgressDialog(context, R.style.CustomDialog);
        chkNet = new CheckInternet(context);
        imgLoader = new ImageLoader(context);
        btnChange = (Button) findViewById(R.id.btnChange);
        ivProfile = (ImageView) findViewById(R.id.ivProfile);

        // This is the same folder and name imageCallBack downloads to, so the last fetched picture
        // shows at once while the fresh one loads.
        File profile = new File(Constants.DOWNLOAD_LOCATION + "profilepic.png");
        if (profile.exists()) {
            setImage(profile);
        }
        // Called only when connected, because getImage shows the dialog before its own
        // connectivity check.
        if (chkNet.isConnected())
            getImage();
        ivProfile.setOnClickListener(this);
        btnChange.setOnClickListener(this);
    }

    /**
     * Shows the file through its media store content URI and rotates the view by the media store
     * angle when it is positive, otherwise by the EXIF angle: EXIF 90 with media store 0 gives 90,
     * EXIF 90 with media store 180 gives 180, and both 0 leave the picture upright.
     */
    private void setImage(File profile) {
        String fileLoc = profile.getAbsolutePath();
        Uri imageUricontent = getImageContentUri(context,profile);
        Uri imageUricamera = Uri.parse(fileLoc);
        int rotateAngle = 0;

        int galleyRotateAngle = GetRotateAngle(imageUricontent);
        int cameraRotateAngle = getCameraPhotoOrientation(context, imageUricamera, fileLoc);

        // The media store orientation wins over the EXIF orientation when both are set
        if (cameraRotateAngle>0){
            rotateAngle = cameraRotateAngle;
        }
        if (galleyRotateAngle>0){
            rotateAngle = galleyRotateAngle;
        }

        // Resetting first clears the rotation left by an earlier picture before the new one is
        // drawn.
        ivProfile.setRotation(0);
        ivProfile.setImageURI(imageUricontent);
        ivProfile.setRotation(rotateAngle);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivProfile:
                openGallery();
                break;
            case R.id.btnChange:
                // Uploads only after a picture has been picked on this screen; the cached profile
                // picture alone does not set filePath.
                if (filePath != null && !filePath.isEmpty()) {
                    ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
                    postData.add(new BasicNameValuePair("EMPCODE", session.getEmpcode()));
                    TaskCallback uploadCallback = new TaskCallback() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject joResult;
                            pDialog.dismiss();
                            if (result != null && !result.contains("<html")) {
                                try {
                                    joResult = new JSONObject(result);
                                    String code = joResult.getString("CODE");
                                    String status = joResult.getString("STATUS");
                                    // CODE 1 returns to MainActivity and closes this screen; any
                                    // other code shows STATUS with a size hint.
                                    if (code.equalsIgnoreCase("1")) {
                                        Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                                        startActivity(new Intent(context, MainActivity.class));
                                        finish();
                                    } else {
                                        Toast.makeText(context, status + " Please make sure image size does not exceed 1MB limit.",
                                                Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, " Please make sure image size does not exceed 1MB limit.",
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(context, "Problem reaching server.", Toast.LENGTH_LONG).show();
                            }
                            pDialog.dismiss();
                        }

                        @Override
                        public void onFailure() {
                            pDialog.dismiss();
                        }

                        @Override
                        public void onComplete(String fileName) {
                            pDialog.dismiss();

                        }
                    };
                    pDialog.setMessage("Please wait...");
                    pDialog.show();
                    uTask = new UploadTask(uploadCallback, postData);
                    // When offline no upload starts, so the dialog is closed at once.
                    if (chkNet.isConnected())
                        uTask.execute("http://service.example/webservices/update.php", filePath);
                    else
                        pDialog.dismiss();

                } else {
                    Toast.makeText(context, "Please choose an image.", Toast.LENGTH_LONG).show();

                }
                break;
        }

    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // Request code 1 is what onActivityResult checks to recognise this pick.
        startActivityForResult(Intent.createChooser(intent, "Select file to upload "), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves filePath and the preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri = data.getData();

            if (requestCode == 1) {
                filePath = getPath(selectedImageUri);
                // getPath returns null when the picked row has no file path; nothing is previewed
                // then, and the upload button keeps refusing.
                if (filePath != null) {
                    File profile = new File(filePath);
                    setImage(profile);
                }
            }
        }
    }

    /**
     * Resolves a content URI to a file path by reading the DATA column of the first row, which
     * holds the file path. managedQuery leaves the cursor to the activity to manage, so it is not
     * closed here.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Audio.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Asks the server for the profile picture's location; imageCallBack then downloads it.
     */
    public void getImage() {
        ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("EMPCODE", session.getEmpcode()));
        JsonTask jTask = new JsonTask(imageCallBack, postData);
        pDialog.setMessage("Please wait...");
        pDialog.show();
        if (chkNet.isConnected())
            jTask.execute("http://service.example/webservices/getImage.php");
    }

    /**
     * Serves both steps: onSuccess reads the URL in DATA and starts a DownloadTask that reports to
     * this same callback, and onComplete shows the downloaded file.
     */
    TaskCallback imageCallBack = new TaskCallback() {
        @Override
        public void onSuccess(String result) {
            JSONObject joResult;
            if (result != null && !result.contains("<html")) {
                String fileLoc;
                try {
                    joResult = new JSONObject(result);
                    String code = joResult.getString("CODE");
                    String status = joResult.getString("STATUS");
                    if (code.equals("1")) {
                        fileLoc = joResult.getString("DATA");
                        DownloadTask dTask = new DownloadTask(imageCallBack);
                        // Saved as profilepic.png in the download folder, the same file init shows
                        // on the next start.
                        dTask.execute(fileLoc, "profilepic.png", Constants.DOWNLOAD_LOCATION);
                    } else {
                        Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Please select different image not more than 1Mb.", Toast.LENGTH_LONG).show();

                }
            }
            // Dismissed after the lookup reply; onComplete dismisses it again after the download.
            pDialog.dismiss();
        }

        @Override
        public void onFailure() {
            pDialog.dismiss();
        }

        @Override
        public void onComplete(String fileName) {
            // The path is built from the same folder and file name that were passed to
            // DownloadTask.
            String fileLoc = Constants.DOWNLOAD_LOCATION + fileName;
            File profile = new File(fileLoc);
            setImage(profile);
            pDialog.dismiss();
        }
    };

    /**
     * Finds the media store row whose DATA equals the file's absolute path and builds the content
     * URI from its _ID, so id 42 gives EXTERNAL_CONTENT_URI with /42 appended. If no row matches
     * but the file exists, a new row is inserted for it; if neither holds, null is returned.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        Uri uri = null;
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null)
            cursor.close();

        return uri;
    }

    /**
     * Reads the ORIENTATION column of the first row for the URI, and returns 0 when the query
     * gives no cursor.
     */
    private int GetRotateAngle(Uri imageUri){
        int rotateDegree = 0;
        String[] filePathColumns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = getContentResolver().query(imageUri, filePathColumns, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumns[1]);
            rotateDegree = cursor.getInt(columnIndex);
            cursor.close();
        }
        return rotateDegree;
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180
     * and 270. Normal, mirrored and missing tags give 0, and so does any error while reading the
     * file.
     */
    public static int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath){
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            File imageFile = new File(imagePath);

            // EXIF is read from the file path, not through the URI.
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }
}
