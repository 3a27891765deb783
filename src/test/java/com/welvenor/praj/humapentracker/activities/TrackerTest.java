/*
 * Tests recording a sale on the tracker screen. An ME logs in, the screen loads the doctors of the
 * ME's headquarter, and each test fills in doctor, city and quantity, submits, and checks the
 * toast. Through getMeReport.php it also checks whether the sale reached the server.
 */
package com.welvenor.praj.humapentracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.StubbedTest;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TrackerTest extends StubbedTest {
    static final String THIS_MONTH = YearMonth.now().format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH));
    TrackerActivity tracker;
    AutoCompleteTextView doctor;

    @Before
    public void openTracker() {
        loggedIn("E211", "Sneha Patil", "ME", "Mumbai", "Thane", "West");
        tracker = Robolectric.setupActivity(TrackerActivity.class);
        doctor = (AutoCompleteTextView) tracker.findViewById(R.id.atvDoctor);
        // Every test needs the doctor list, so setup waits for the adapter that the doctor request
        // fills.
        waitFor(() -> doctor.getAdapter() != null);
    }

    String meReportThisMonth() throws Exception {
        String report = post("getMeReport.php", "EMPCODE=E211");
        // Cuts the raw answer from the first row's "TOTAL" to the first place this month's label
        // appears. Months come newest first, so when this month leads, the slice holds its TOTAL,
        // DISTRIBUTED, REMAINING and BALANCE. If either marker is missing, substring throws.
        return report.substring(report.indexOf("{\"TOTAL\""), report.indexOf(THIS_MONTH));
    }

    @Test
    public void doctorsOfTheHqLoadAndTypingFiltersThem() {
        ListAdapter all = doctor.getAdapter();
        assertEquals(3, all.getCount());
        assertEquals("Dr. Asha Kulkarni", all.getItem(0));

        // Lower-case input still matches, so the filter ignores case.
        doctor.setText("asha");
        waitFor(() -> doctor.getAdapter().getCount() == 1);
        assertEquals("Dr. Asha Kulkarni", doctor.getAdapter().getItem(0));
    }

    @Test
    public void validSaleIsRecordedAndCountsInTheReport() throws Exception {
        // DISTRIBUTED counts this month's sales by E211 and anyone below, so it reads 10 before
        // the 5-pen sale and 15 after it.
        assertTrue(meReportThisMonth().contains("\"DISTRIBUTED\":\"10\""));
        doctor.setText("Dr. Farah Khan");
        type(tracker, R.id.etCity, "Kalwa");
        type(tracker, R.id.etQuantity, "5");
        tracker.findViewById(R.id.btnSubmit).performClick();
        // The quantity field is cleared only after a successful submit, so an empty field marks
        // the end of that submit.
        waitFor(() -> text(tracker, R.id.etQuantity).isEmpty());

        assertEquals("5 pens recorded for Dr. Farah Khan.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(tracker, R.id.atvDoctor) + text(tracker, R.id.etCity));
        assertTrue(meReportThisMonth().contains("\"DISTRIBUTED\":\"15\""));
    }

    @Test
    public void unknownDoctorIsRefusedAndNothingSent() throws Exception {
        doctor.setText("Dr. Nobody");
        type(tracker, R.id.etCity, "Thane");
        type(tracker, R.id.etQuantity, "5");
        // The toast is read right after the click with no wait, and the report still reads 10. So
        // the doctor check runs in the app before any request is sent.
        tracker.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Select a valid Doctor.", ShadowToast.getTextOfLatestToast());
        assertTrue(meReportThisMonth().contains("\"DISTRIBUTED\":\"10\""));
    }

    @Test
    public void saleAboveTheBalanceShowsTheServersReason() {
        doctor.setText("Dr. Farah Khan");
        type(tracker, R.id.etCity, "Thane");
        type(tracker, R.id.etQuantity, "500");
        tracker.findViewById(R.id.btnSubmit).performClick();
        // add_sale.php takes the balance as all allotments minus all sales up to this month, so
        // 500 against a balance of 55 is refused and no sale is added.
        waitFor(() -> "Quantity is above your balance of 55 pens.".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("500", text(tracker, R.id.etQuantity));
    }

    @Test
    public void emptyCityAndQuantityAreNamed() {
        doctor.setText("Dr. Farah Khan");
        // With both fields empty, both are named in one toast, one per line.
        tracker.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Enter City.\nEnter Valid Quantity.", ShadowToast.getTextOfLatestToast());
    }
}
