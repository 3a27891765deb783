/*
 * Opens AllotmentActivity as a grade RSM employee and works on the second row of the team list. A
 * positive quantity is sent and toasted, and afterwards both the refreshed row and the stub's
 * getAllotment answer show the new total. An empty quantity is refused with a toast, and the stub
 * keeps the old total.
 */
package com.welvenor.praj.humapentracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.StubbedTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AllotmentTest extends StubbedTest {
    ListView list;

    @Before
    public void openAllotment() {
        loggedIn("E200", "Priya Nair", "RSM", "Mumbai", "Mumbai", "West");
        list = (ListView) Robolectric.setupActivity(AllotmentActivity.class).findViewById(R.id.lvAllot);
        // More than one child means the second row, which sneha() reads, has been laid out.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
    }

    /** Sneha Patil's row, the second of the team. */
    View sneha() {
        return list.getChildAt(1);
    }

    @Test
    public void typedQuantityIsAllottedAndTheListRefreshed() throws Exception {
        assertEquals("NAME : Sneha Patil", ((TextView) sneha().findViewById(R.id.tvName)).getText().toString());
        assertEquals("ALLOTED : 30", ((TextView) sneha().findViewById(R.id.tvAlloted)).getText().toString());
        EditText quantity = (EditText) sneha().findViewById(R.id.etQuantity);
        assertTrue(quantity.requestFocus());
        quantity.setText("12");
        sneha().findViewById(R.id.btnAllot).performClick();
        // The 30 already allotted plus the 12 typed gives 42. The wait ends only once the
        // refreshed row shows that total.
        waitFor(() -> ((TextView) sneha().findViewById(R.id.tvAlloted)).getText().toString().equals("ALLOTED : 42"));

        assertEquals("12 pens allotted to Sneha Patil.", ShadowToast.getTextOfLatestToast());
        assertTrue(post("getAllotment.php", "EMPCODE=E200").contains("\"NAME\":\"Sneha Patil\",\"GRADE\":\"ME\","
                + "\"HQ\":\"Thane\",\"REGION\":\"Mumbai\",\"REPORT_TO\":\"Rahul Desai\",\"ALLOTED\":\"42\""));
    }

    @Test
    public void zeroIsRefused() throws Exception {
        // No quantity is typed before the click.
        sneha().findViewById(R.id.btnAllot).performClick();

        assertEquals("Quanity should be greater than zero.", ShadowToast.getTextOfLatestToast());
        // The stub still answers 30, so no allotment was recorded.
        assertTrue(post("getAllotment.php", "EMPCODE=E200").contains("\"ALLOTED\":\"30\""));
    }
}
