/*
 * Tests the photo screen. On opening, it fetches the current photo through getImage.php into the
 * download folder and shows it; a photo chosen through onActivityResult is sent to update.php on
 * the change button. The tests cover a successful upload, pressing change with no usable choice,
 * and a file the server refuses for its size.
 */
package com.welvenor.praj.humapentracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.StubbedTest;
import com.welvenor.praj.humapentracker.util.Constants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends StubbedTest {

    @Test
    public void currentPhotoIsShownAndAChosenOneUploaded() throws Exception {
        loggedIn("E211", "Sneha Patil", "ME", "Mumbai", "Thane", "West");
        File current = new File(Constants.DOWNLOAD_LOCATION, "profilepic.png");
        // Deleted first, so its reappearance proves this screen fetched it.
        current.delete();
        UpdateActivity update = Robolectric.setupActivity(UpdateActivity.class);
        ImageView photo = (ImageView) update.findViewById(R.id.ivProfile);
        waitFor(current::exists);
        waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 64);
        // Bytes equal to the served E211.png show that the file was saved unchanged.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/webservices/files/photos/E211.png")),
                Files.readAllBytes(current.toPath())));

        // Hands the activity a gallery result as though a picture had been chosen.
        update.onActivityResult(1, Activity.RESULT_OK, galleryPick("new.png"));
        update.findViewById(R.id.btnChange).performClick();
        // The screen finishes only after a successful upload, and it starts MainActivity.
        waitFor(update::isFinishing);

        assertEquals("Photo updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        String image = post("getImage.php", "EMPCODE=E211");
        // update.php saves the photo as uploads/ followed by the code, a dash, a nanosecond count
        // and the extension. getImage.php answers with the service base plus that path, so the
        // answer holds /webservices/uploads/E211-. Passing the answer as the message shows it
        // whole on failure.
        assertTrue(image, image.contains("/webservices/uploads/E211-"));
    }

    @Test
    public void noChosenFileIsRefused() {
        loggedIn("E212", "Vikram Joshi", "ME", "Mumbai", "Andheri", "West");
        UpdateActivity update = Robolectric.setupActivity(UpdateActivity.class);
        // E212 has no photo, so getImage.php refuses and the screen shows the server's reason as
        // its first toast.
        waitFor(() -> "No photo on file. Please choose one.".equals(ShadowToast.getTextOfLatestToast()));
        update.findViewById(R.id.btnChange).performClick();
        assertEquals("Please choose an image.", ShadowToast.getTextOfLatestToast());

        // A pick whose file path cannot be found counts as no choice.
        update.onActivityResult(1, Activity.RESULT_OK, pickWithoutPath());
        update.findViewById(R.id.btnChange).performClick();
        assertEquals("Please choose an image.", ShadowToast.getTextOfLatestToast());
        // Three toasts: the missing photo on opening and one for each press. No other message,
        // such as an upload answer, came in between.
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(update.isFinishing());
    }

    @Test
    public void photoOverOneMegabyteIsRefusedByTheServer() throws Exception {
        loggedIn("E212", "Vikram Joshi", "ME", "Mumbai", "Andheri", "West");
        UpdateActivity update = Robolectric.setupActivity(UpdateActivity.class);
        Intent pick = galleryPick("big.png");
        update.onActivityResult(1, Activity.RESULT_OK, pick);
        // Appends 1100 × 1024 = 1,126,400 zero bytes to the chosen file, past the server's limit
        // of 1024 × 1024 = 1,048,576 bytes.
        Files.write(Paths.get(update.filePath), new byte[1100 * 1024], StandardOpenOption.APPEND);
        update.findViewById(R.id.btnChange).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("The photo is over 1 MB."));

        assertFalse(update.isFinishing());
        // The photo is still unset, so getImage.php still refuses with CODE 0.
        assertTrue(post("getImage.php", "EMPCODE=E212").contains("\"CODE\":\"0\""));
    }
}
