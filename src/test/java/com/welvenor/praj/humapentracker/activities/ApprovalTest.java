/*
 * Checks the approval path against the stub. A pending joinee's login answers CODE 0, and the
 * joinee appears as the only row for a grade RSM employee. After the status button is clicked, the
 * list empties, the no-pending message shows, and the same login answers CODE 1.
 */
package com.welvenor.praj.humapentracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.StubbedTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ApprovalTest extends StubbedTest {

    @Test
    public void pendingJoineeIsApprovedAndCanLogIn() throws Exception {
        assertTrue(post("login.php", "EMPCODE=E215&HQ=Thane").contains("\"CODE\":\"0\""));
        loggedIn("E200", "Priya Nair", "RSM", "Mumbai", "Mumbai", "West");
        ApprovalActivity approval = Robolectric.setupActivity(ApprovalActivity.class);
        ListView list = (ListView) approval.findViewById(R.id.lvJoinee);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Meera Iyer", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.btnStatus)).getText().toString());

        list.performItemClick(row, 0, 0);
        row.findViewById(R.id.btnStatus).performClick();
        // The message becoming visible marks that the list has been refreshed and is now empty.
        waitFor(() -> approval.findViewById(R.id.tvMsg).getVisibility() == View.VISIBLE);

        assertEquals("No pending approvals at the moment", text(approval, R.id.tvMsg));
        assertEquals(0, list.getCount());
        // The login is checked directly on the stub, not through LoginActivity.
        assertTrue(post("login.php", "EMPCODE=E215&HQ=Thane").contains("\"CODE\":\"1\""));
    }
}
