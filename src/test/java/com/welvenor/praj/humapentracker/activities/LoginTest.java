/*
 * Drives LoginActivity against the stub. A right code and HQ open MainActivity and save the
 * profile, while an employee with no photo is sent to UpdateActivity. A wrong HQ shows the
 * server's reason and keeps the screen open. Blank input and an absent network are refused before
 * any request is made, and a network with nothing answering gives the connection message. login()
 * types both fields and clicks, so the answer arrives later.
 */
package com.welvenor.praj.humapentracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.StubbedTest;
import com.welvenor.praj.humapentracker.model.SessionManager;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StubbedTest {

    LoginActivity login(String code, String hq) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.etId, code);
        type(login, R.id.etHq, hq);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void rightCodeAndHqOpenMainAndSaveProfile() {
        // The HQ is typed in lower case and is still accepted.
        LoginActivity login = login("E211", "thane");
        waitFor(login::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SessionManager session = new SessionManager(login);
        assertEquals("E211", session.getEmpcode());
        assertEquals("Sneha Patil", session.getName());
        assertEquals("ME", session.getGrade());
        assertEquals("Welcome, Sneha Patil", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount()); // and no warning from the reachability check
    }

    @Test
    public void employeeWithoutPhotoIsSentToChooseOne() {
        LoginActivity login = login("E212", "Andheri");
        waitFor(login::isFinishing);

        assertEquals(UpdateActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongHqShowsTheServersReason() {
        LoginActivity login = login("E211", "Pune");
        // The latest dialog being dismissed marks that the answer has been handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals("Headquarter does not match this Employee ID.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(login).checkLogin());
    }

    @Test
    public void emptyFieldIsRefusedWithoutARequest() {
        // A single space counts as empty, so the input is trimmed before the check.
        LoginActivity login = login("E211", " ");

        assertEquals("Employee ID and/or Headquarter cannot be empty.", ShadowToast.getTextOfLatestToast());
        // No dialog at all shows that no request was started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noNetworkSendsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login("E211", "Thane");

        assertEquals("Please check your Internet connection.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void networkUpButNothingAnsweringIsTold() throws Exception {
        // Binding port 0 and then closing the socket leaves a loopback port with nothing
        // listening. Pointing the proxy there makes every request fail to connect.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        login("E901", "Andheri");

        // The message comes only after the failed request, so the test waits for it instead of
        // reading it at once.
        waitFor(() -> "Please check your Internet connection.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
