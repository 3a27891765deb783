/*
 * Drives HallActivity for a grade ME employee. It checks the first page of the pager, that page's
 * image load, the automatic move to page 1, and that the applause from MediaPlayer plays only
 * while the screen is resumed. Before each test the applause raw resource is registered with
 * ShadowMediaPlayer, so that the resource can be prepared and played.
 */
package com.welvenor.praj.humapentracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.StubbedTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class HallTest extends StubbedTest {

    static String shown(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Before
    public void applause() {
        // MediaInfo(100, 0) describes a clip 100 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.applause),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        loggedIn("E211", "Sneha Patil", "ME", "Mumbai", "Thane", "West");
    }

    @Test
    public void topOfTheRegionAreShownInTurnWithApplause() {
        HallActivity hall = Robolectric.setupActivity(HallActivity.class);
        assertNotNull(hall.mPlayer);

        ViewPager pager = (ViewPager) hall.findViewById(R.id.vpFame);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // The stub's answer gives three pages.
        assertEquals(3, pager.getAdapter().getCount());
        View first = pager.getChildAt(0);
        assertEquals("Sneha Patil", shown(first, R.id.tvName));
        assertEquals("Mumbai", shown(first, R.id.tvRegion));
        assertEquals("Thane", shown(first, R.id.tvHq));
        assertEquals("10", shown(first, R.id.tvScore));
        waitFor(() -> ((ImageView) first.findViewById(R.id.ivFame)).getDrawable() != null);

        // Waiting for page 1 shows that the pager advances by itself, with no swipe made by the
        // test.
        waitFor(() -> pager.getCurrentItem() == 1);
        hall.onBackPressed();
    }

    @Test
    public void leftScreenPlaysNoApplauseTillItIsBackAndSwipesNoMore() throws Exception {
        ActivityController<HallActivity> controller = Robolectric.buildActivity(HallActivity.class).setup();
        HallActivity hall = controller.get();
        ViewPager pager = (ViewPager) hall.findViewById(R.id.vpFame);
        waitFor(() -> pager.getAdapter() != null);
        controller.pause();
        // 7.5 s outlasts the delay before the applause starts, so a player still silent here was
        // held back by the pause.
        Thread.sleep(7500); // past the applause's delay
        assertFalse(hall.mPlayer.isPlaying());
        controller.resume();
        // Resuming starts the applause at once.
        assertTrue(hall.mPlayer.isPlaying());

        controller.pause().stop().destroy();
        // waitFor(() -> true) idles the main looper just once, running whatever the teardown
        // posted.
        waitFor(() -> true);
        int page = pager.getCurrentItem();
        // 3.5 s is longer than one swipe period, so an unchanged page means the swipe timer
        // stopped with the activity.
        Thread.sleep(3500); // past the swipe's period
        waitFor(() -> true);
        assertEquals(page, pager.getCurrentItem());
    }
}
