/*
 * Tests the training screen: the module list from getModule.php with an icon per file type, a
 * first click that downloads a module to the download folder, a second click that opens it, and
 * the message shown when the server cannot be reached.
 */
package com.welvenor.praj.humapentracker.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.StubbedTest;
import com.welvenor.praj.humapentracker.util.Constants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TrainingTest extends StubbedTest {

    static int icon(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Reads back, through the Robolectric shadow, the resource id the row's type icon was
        // created from, so it can be compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.ivType)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void moduleIsDownloadedThenOpened() throws Exception {
        loggedIn("E211", "Sneha Patil", "ME", "Mumbai", "Thane", "West");
        TrainingActivity training = Robolectric.setupActivity(TrainingActivity.class);
        ListView list = (ListView) training.findViewById(R.id.lvModule);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(R.drawable.typepdf, icon(list, 0));
        assertEquals(R.drawable.typedoc, icon(list, 1));

        // The saved name has an underscore where the served name has a space. The file is deleted
        // first, so the first click must download it rather than open a leftover copy.
        File saved = new File(Constants.DOWNLOAD_LOCATION, "Product_Guide.pdf");
        saved.delete();
        shadowOf(list).performItemClick(0);
        waitFor(() -> "Product Guide.pdf has been downloaded.".equals(ShadowToast.getTextOfLatestToast()));
        // A byte count equal to the served file's shows that the whole file arrived.
        assertEquals(Files.size(Paths.get("stubs/webservices/files/Product Guide.pdf")), saved.length());

        // Now that the file exists, the click opens it in a viewer instead of downloading it
        // again.
        shadowOf(list).performItemClick(0);
        Intent view = shadowOf(training).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(saved), view.getData());
    }

    @Test
    public void noServerShowsTheFailure() {
        // Stopped before the activity opens, so its module request fails.
        services.stop();
        loggedIn("E211", "Sneha Patil", "ME", "Mumbai", "Thane", "West");
        TrainingActivity training = Robolectric.setupActivity(TrainingActivity.class);
        waitFor(() -> training.findViewById(R.id.tvMsg).getVisibility() == View.VISIBLE);

        assertEquals("Failed to fetch from server. Make sure you have working data plan.", text(training, R.id.tvMsg));
    }
}
