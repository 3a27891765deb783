package com.welvenor.praj.humapentracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.welvenor.praj.humapentracker.model.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservices.WebServices;

/** Starts the stub web services for each test and points the app's HTTP at it as a proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubbedTest {
    protected WebServices services;

    @Before
    public void startServices() throws Exception {
        services = WebServices.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(services.port()));
    }

    @After
    public void stopServices() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        services.stop();
    }

    /** Runs the main looper until done holds, as the app's AsyncTasks finish on other threads. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The profile that a login of this employee leaves. */
    protected static void loggedIn(String code, String name, String grade, String region, String hq, String zone) {
        new SessionManager(RuntimeEnvironment.getApplication()).createSession(code, name, grade, region, hq, zone);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the stub answers now to a form post. */
    protected String post(String php, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + services.port()
                + "/webservices/" + php).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(form.getBytes("UTF-8"));
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; )
            out.write(b);
        return out.toString("UTF-8");
    }
}
