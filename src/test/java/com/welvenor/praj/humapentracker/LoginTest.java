package com.welvenor.praj.humapentracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvenor.praj.humapentracker.activities.LoginActivity;
import com.welvenor.praj.humapentracker.activities.MainActivity;
import com.welvenor.praj.humapentracker.model.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StubbedTest {

    @Test
    public void rightCodeAndHqOpenMainAndSaveProfile() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.etId, "E211");
        type(login, R.id.etHq, "thane");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SessionManager session = new SessionManager(login);
        assertEquals("Sneha Patil", session.getName());
        assertEquals("ME", session.getGrade());
        assertEquals("Welcome, Sneha Patil", ShadowToast.getTextOfLatestToast());
    }
}
