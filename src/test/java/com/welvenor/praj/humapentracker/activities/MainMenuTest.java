/*
 * Checks which MainActivity buttons each grade sees and where they lead. RSM gets the joinee and
 * allotment buttons, with Lead Registration on the tracker button. SM and AM get Lead Registration
 * alone. ME tracks and reports, and reaches training, hall and update. Back asks for confirmation
 * before finishing. opened() clicks a button and returns the class name of the activity it
 * started.
 */
package com.welvenor.praj.humapentracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.StubbedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainMenuTest extends StubbedTest {

    static String opened(MainActivity main, int button) {
        main.findViewById(button).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so each call reads the
        // start caused by its own click.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rsmSeesJoineeAndAllotmentAndLeadRegistrationOpensReport() {
        loggedIn("E200", "Priya Nair", "RSM", "Mumbai", "Mumbai", "West");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertEquals(View.VISIBLE, main.findViewById(R.id.btnJoinee).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnAllotment).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnReport).getVisibility());
        assertEquals("Lead Registration", ((Button) main.findViewById(R.id.btnTracker)).getText().toString());
        // For RSM the tracker button opens ReportActivity, not TrackerActivity.
        assertEquals(ReportActivity.class.getName(), opened(main, R.id.btnTracker));
        assertEquals(ApprovalActivity.class.getName(), opened(main, R.id.btnJoinee));
        assertEquals(AllotmentActivity.class.getName(), opened(main, R.id.btnAllotment));
    }

    @Test
    public void smAndAmHaveLeadRegistrationButNoJoinee() {
        for (String grade : new String[]{"SM", "AM"}) {
            // Each pass saves a new session and builds a new activity, so the second grade is
            // never read from the first grade's screen.
            loggedIn("E1", "Someone", grade, "Mumbai", "Mumbai", "West");
            MainActivity main = Robolectric.setupActivity(MainActivity.class);

            // The grade serves as the assertion message, naming the pass that failed.
            assertEquals(grade, "Lead Registration", ((Button) main.findViewById(R.id.btnTracker)).getText().toString());
            assertEquals(grade, View.GONE, main.findViewById(R.id.btnReport).getVisibility());
            assertEquals(grade, View.GONE, main.findViewById(R.id.btnJoinee).getVisibility());
        }
    }

    @Test
    public void meTracksAndReports() {
        loggedIn("E211", "Sneha Patil", "ME", "Mumbai", "Thane", "West");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertEquals(View.GONE, main.findViewById(R.id.btnAllotment).getVisibility());
        // For ME the same button opens TrackerActivity instead.
        assertEquals(TrackerActivity.class.getName(), opened(main, R.id.btnTracker));
        assertEquals(ReportActivity.class.getName(), opened(main, R.id.btnReport));
        assertEquals(TrainingActivity.class.getName(), opened(main, R.id.btnTrain));
        assertEquals(HallActivity.class.getName(), opened(main, R.id.btnHall));
        assertEquals(UpdateActivity.class.getName(), opened(main, R.id.btnUpdate));
    }

    @Test
    public void backAsksBeforeExiting() {
        loggedIn("E211", "Sneha Patil", "ME", "Mumbai", "Thane", "West");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();

        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the handling of the click, which goes through the main looper, before
        // finishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
