/*
 * Fills in RegisterActivity through its views. A complete form with a picked photo is submitted,
 * returns to LoginActivity, and appears on the stub as a pending joinee for E200. An empty form
 * gets a single toast that lists every missing field in form order.
 */
package com.welvenor.praj.humapentracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.StubbedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends StubbedTest {

    /** Waits for the spinner's list to hold item, then picks it. */
    static void choose(Spinner spinner, String item) {
        // More than one item means the list has loaded beyond position 0, which the empty-form
        // test treats as no choice.
        waitFor(() -> spinner.getAdapter().getCount() > 1);
        int at = 0;
        while (!spinner.getAdapter().getItem(at).equals(item))
            at++;
        spinner.setSelection(at);
        // The wait ends once an item after position 0 is selected.
        waitFor(() -> spinner.getSelectedItemPosition() > 0);
    }

    @Test
    public void filledFormRegistersAPendingJoinee() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.etName, "Tara Das");
        type(register, R.id.etId, "E216");
        // Zone, region and HQ are chosen in that order, each after its own list has loaded.
        choose((Spinner) register.findViewById(R.id.spnZone), "West");
        choose((Spinner) register.findViewById(R.id.spnRegion), "Mumbai");
        choose((Spinner) register.findViewById(R.id.spnHq), "Thane");
        choose((Spinner) register.findViewById(R.id.spnDesig), "ME");
        choose((Spinner) register.findViewById(R.id.spnReportee), "Rahul Desai");
        register.findViewById(R.id.ivProfile).performClick();
        // Delivers the pick directly as the picker's result, with request code 1.
        register.onActivityResult(1, Activity.RESULT_OK, galleryPick("tara.png"));

        register.findViewById(R.id.btnSubmit).performClick();
        waitFor(register::isFinishing);

        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        String pending = post("getNewJoinee.php", "EMPCODE=E200");
        assertTrue(pending, pending.contains("\"EMPCODE\":\"E216\",\"NAME\":\"Tara Das\",\"GRADE\":\"ME\",\"HQ\":\"Thane\""));
        assertTrue(pending, pending.contains("\"REPORT_TO\":\"Rahul Desai\""));
    }

    @Test
    public void emptyFormListsEveryMissingField() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // A pick whose row has no path counts as no profile image, which gives the last line of
        // the message.
        register.onActivityResult(1, Activity.RESULT_OK, pickWithoutPath());
        register.findViewById(R.id.btnSubmit).performClick();

        // Each missing field adds one line, in the order of the form.
        assertEquals("Enter Valid Name.\nEnter Valid Employee code.\nSelect a valid Zone.\nSelect a valid Region.\n"
                + "Select a valid Headquarter.\nSelect a valid Grade.\nSelect a valid Reportee.\nSelect a Profile Image.",
                ShadowToast.getTextOfLatestToast());
    }
}
