/*
 * Tests the report screen by logging in at each grade, opening the activity and reading the list
 * through its adapter once the server's answer arrives. open() must run first, because it sets the
 * activity and list fields that row() and waitForRows() read. The drill-down test clicks row 0 at
 * each level, opens the doctors' dialog at the last level, and then goes back up with the back
 * key.
 */
package com.welvenor.praj.humapentracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.StubbedTest;
import com.welvenor.praj.humapentracker.dialogs.DoctorDialog;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ReportTest extends StubbedTest {
    /**
     * Uses the same pattern and locale as the server's month label, so the two strings compare
     * equal whatever the device locale.
     */
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH);
    ReportActivity report;
    ListView list;

    ReportActivity open() {
        report = Robolectric.setupActivity(ReportActivity.class);
        list = (ListView) report.findViewById(R.id.lvOne);
        return report;
    }

    /** The text that row position of the list shows in view id. */
    String row(int position, int id) {
        // A null convertView makes the adapter build a fresh row, so the text comes from the
        // current data and the list needs no layout pass.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the list to show name first; perspective changes with each list. */
    void waitForRows(String name) {
        // The adapter is null until the first answer, and the previous level's rows stay until the
        // next answer replaces them. Only a change in row 0's name shows that the new level has
        // arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && row(0, R.id.tvName).equals(name));
    }

    TableLayout doctorTable() {
        // the progress dialog shows first; the doctors' dialog only once getDoctor.php has answered
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DoctorDialog && ShadowDialog.getLatestDialog().isShowing());
        return (TableLayout) ShadowDialog.getLatestDialog().findViewById(R.id.tblDoc);
    }

    static String cell(TableLayout table, int row, int column) {
        // Row and column are zero-based child indexes; an index past the end makes getChildAt
        // return null, and the read then throws.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void smDrillsDownFromRsmToDoctorsAndBack() {
        // The server lists approved employees whose REPORT_TO equals the caller's name. So each
        // level shows the people reporting to the row clicked before it.
        loggedIn("E100", "Anil Mehta", "SM", "Mumbai", "Mumbai", "West");
        open();
        waitForRows("Priya Nair");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("23/75", row(0, R.id.tvRecord));
        assertEquals("Sanjay Gupta", row(1, R.id.tvName));
        assertEquals("Total : 35/110", text(report, R.id.tvTotal));

        shadowOf(list).performItemClick(0);
        waitForRows("Rahul Desai");
        assertEquals("Kavita Rao", row(1, R.id.tvName));

        shadowOf(list).performItemClick(0);
        waitForRows("Sneha Patil");
        assertEquals("Vikram Joshi", row(1, R.id.tvName));
        assertEquals(2, list.getAdapter().getCount());

        // At the last level a click asks for that person's sales in the shown month, with one
        // table row per sale, so two sales give two rows.
        shadowOf(list).performItemClick(0);
        TableLayout doctors = doctorTable();
        assertEquals(2, doctors.getChildCount());
        assertEquals("Dr. Asha Kulkarni", cell(doctors, 0, 0));
        assertEquals("6", cell(doctors, 0, 2));

        // Kept before back is pressed, because the latest dialog is what gets checked once it
        // closes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first back press only closes the dialog. The second goes up one level instead of
        // finishing the activity.
        report.onBackPressed();
        assertTrue(!dialog.isShowing());
        report.onBackPressed();
        waitForRows("Rahul Desai");
        assertTrue(!report.isFinishing());
    }

    @Test
    public void previousShowsTheMonthBefore() {
        loggedIn("E200", "Priya Nair", "RSM", "Mumbai", "Mumbai", "West");
        open();
        waitForRows("Rahul Desai");
        assertEquals(YearMonth.now().format(MONTH), row(0, R.id.tvMonth));

        // The server reads the shown label and moves one month back for DISPLAY_ACTION PREVIOUS,
        // so row 0's label changing is the sign that the answer came back.
        report.findViewById(R.id.ivPrev).performClick();
        waitFor(() -> row(0, R.id.tvMonth).equals(YearMonth.now().minusMonths(1).format(MONTH)));
        assertEquals("45/70", row(0, R.id.tvRecord));
        assertEquals("Total : 60/90", text(report, R.id.tvTotal));

        report.findViewById(R.id.ivNext).performClick();
        waitFor(() -> row(0, R.id.tvMonth).equals(YearMonth.now().format(MONTH)));
    }

    @Test
    public void meSeesMonthsAndTheirDoctors() {
        loggedIn("E221", "Amit Shah", "MR", "Mumbai", "Andheri", "West");
        open();
        // There is no reportee name to wait for here, so only the adapter's arrival is awaited.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(YearMonth.now().format(MONTH), row(0, R.id.tvMonth));
        assertEquals(": 20", row(0, R.id.tvRecieved));
        assertEquals(": 8", row(0, R.id.tvDistributed));
        // 17 is not 20 − 8 = 12: the server's BALANCE is allotments minus sales over every month
        // up to this one, while the other figures count this month alone.
        assertEquals(": 17", row(0, R.id.tvBal));
        assertNotEquals(View.VISIBLE, report.findViewById(R.id.rlFooter).getVisibility());

        // Months come newest first, so row 1 is the older month, and its dialog lists that month's
        // sales only.
        shadowOf(list).performItemClick(1);
        TableLayout doctors = doctorTable();
        assertEquals(1, doctors.getChildCount());
        assertEquals("Dr. Sunil Bhatt", cell(doctors, 0, 0));
        assertEquals("15", cell(doctors, 0, 2));
    }

    @Test
    public void amWithNobodyBelowSeesTheServersReason() {
        loggedIn("E211", "Sneha Patil", "AM", "Mumbai", "Thane", "West");
        open();
        // The server refuses with "Nobody reports to" and the caller's name when no approved
        // employee reports to them, and the app shows that STATUS as a toast.
        waitFor(() -> "Nobody reports to Sneha Patil.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
