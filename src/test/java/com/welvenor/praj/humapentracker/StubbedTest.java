/*
 * Base class for Robolectric activity tests. Before each test it starts the stub web services on a
 * free port and routes http traffic to them through the http.proxyHost and http.proxyPort system
 * properties. It also installs Gallery as the MediaStore provider, so gallery picks resolve to
 * real files. After each test it drains pending AsyncTasks, clears the proxy and stops the
 * services. The helpers set up a session, type and read text, wait on the main looper, and query
 * the stub directly to check its state.
 */
package com.welvenor.praj.humapentracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.welvenor.praj.humapentracker.model.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import webservices.WebServices;

/** Starts the stub web services for each test and points the app's HTTP at it as a proxy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class StubbedTest {
    protected WebServices services;

    @Before
    public void startServices() throws Exception {
        // Port 0 lets the services take any free port, which is read back through port().
        services = WebServices.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(services.port()));
        ProviderInfo gallery = new ProviderInfo();
        gallery.authority = MediaStore.AUTHORITY;
        // Registering under MediaStore.AUTHORITY sends this test's MediaStore.Images queries and
        // inserts to Gallery.
        Robolectric.buildContentProvider(Gallery.class).create(gallery);
    }

    @After
    public void stopServices() throws Exception {
        // the tasks still running (such as CheckInternet's) finish in this test, not in the next one
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in order, so countDown runs only after every
        // task queued before it has finished. The wait is capped at 10 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        // Idling then delivers their onPostExecute calls while the stub is still up.
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        services.stop();
    }

    /** Runs the main looper until done holds, as the app's AsyncTasks finish on other threads. */
    protected static void waitFor(BooleanSupplier done) {
        // The ten-second deadline is checked after each idle, so a condition that never holds
        // fails with an AssertionError instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                // The short sleep gives background threads time to post their results before the
                // looper is idled again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The profile that a login of this employee leaves. */
    protected static void loggedIn(String code, String name, String grade, String region, String hq, String zone) {
        // Writes the session fields that a successful login saves, so activities open as this
        // employee without the login screen.
        new SessionManager(RuntimeEnvironment.getApplication()).createSession(code, name, grade, region, hq, zone);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The device's part of a gallery pick: a new image file in the gallery, and the Uri picked. */
    protected static Intent galleryPick(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Each pick is a copy of the stub's photo under the given name in the cache folder. It
        // replaces any earlier pick that used the same name.
        Files.copy(Paths.get("stubs/webservices/files/photos/E300.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        return new Intent().setData(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
    }

    /** A pick from a gallery that holds no file path for the image. */
    protected static Intent pickWithoutPath() {
        // Inserting no values stores a null path, so the returned Uri resolves to a row whose
        // _data is null.
        return new Intent().setData(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()));
    }

    /**
     * The device's gallery, as the app's target SDK has it: it keeps the file paths it is given
     * in _data (Robolectric's own MediaStore refuses them, as newer SDKs do).
     */
    public static class Gallery extends ContentProvider {
        /**
         * Row ids are 1-based positions in this list: the first insert gets id 1, and the third
         * gets id 3.
         */
        final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            files.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = 1; id <= files.size(); id++) {
                // With no selection, the Uri's id picks the row. With a selection, its text is
                // ignored and args[0] must equal the stored path, which is how a path is looked up
                // to find its id. For files [a, b], a query on id 2 returns only b's row.
                if (selection == null ? ContentUris.parseId(uri) != id : !files.get(id - 1).equals(args[0]))
                    continue;
                Object[] row = new Object[projection.length];
                // _data gets the path and _id gets the row id. Every other column, ORIENTATION
                // included, gets 0.
                for (int c = 0; c < projection.length; c++)
                    row[c] = projection[c].equals(MediaStore.Images.Media.DATA) ? files.get(id - 1)
                            : projection[c].equals(MediaStore.Images.Media._ID) ? id : 0;
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the stored path read-only; a missing file throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(files.get((int) ContentUris.parseId(uri) - 1)),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /** What the stub answers now to a form post. */
    protected String post(String php, String form) throws Exception {
        // Addresses the stub by its own port under /webservices/, to read its state as it is now.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + services.port()
                + "/webservices/" + php).openConnection();
        conn.setDoOutput(true);
        // With doOutput set and no method given, HttpURLConnection sends this as a POST.
        conn.getOutputStream().write(form.getBytes("UTF-8"));
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; )
            out.write(b);
        return out.toString("UTF-8");
    }
}
