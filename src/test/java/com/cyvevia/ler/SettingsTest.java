/*
 * Checks the settings screen in three parts. Four option groups (north reference, units,
 * coordinate format, watermark) write AppManager fields and highlight the chosen button. Three
 * link buttons launch store, mail and share intents. The choices also survive a fresh load from
 * storage. assertHighlighted reads each button's background colour, so it checks what is shown
 * rather than the fields. The @Before reset gives each test the same starting values whatever
 * earlier tests left in the singleton.
 */
package com.cyvevia.ler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.cyvevia.ler.utils.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Background colour of a chosen option; unchosen options are transparent.
     */
    private static final int SELECTED = Color.parseColor("#303741");
    private final AppManager m = AppManager.getInstance();

    @Before
    public void defaults() {
        m.isTrueNorth = false;
        m.isMetric = true;
        m.cordType = 0;
        m.includeWatermark = true;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Checks that exactly the given options of the four groups are highlighted. */
    private static void assertHighlighted(Activity a, int... chosen) {
        // All nine option buttons are checked, so a stale highlight fails just as a missing one
        // does.
        int[] all = {R.id.btnMagnetic, R.id.btnTrue, R.id.btnImperial, R.id.btnMetric, R.id.btnDegree1,
                R.id.btnDegree2, R.id.btnDegree3, R.id.btnOn, R.id.btnOff};
        for (int id : all) {
            boolean expected = Arrays.stream(chosen).anyMatch(c -> c == id);
            int color = ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
            // The resource entry name in the message tells which button had the wrong colour.
            assertEquals(a.getResources().getResourceEntryName(id), expected ? SELECTED : Color.TRANSPARENT, color);
        }
    }

    @Test
    public void optionsChangeSettingsAndLinksStartIntents() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // These are the @Before values: magnetic north, metric, first coordinate format, watermark
        // on.
        assertHighlighted(a, R.id.btnMagnetic, R.id.btnMetric, R.id.btnDegree1, R.id.btnOn);
        click(a, R.id.btnTrue);
        assertTrue(m.isTrueNorth);
        click(a, R.id.btnMagnetic);
        assertFalse(m.isTrueNorth);
        click(a, R.id.btnImperial);
        assertFalse(m.isMetric);
        // The three coordinate buttons map to cordType 0, 1 and 2 in order.
        click(a, R.id.btnDegree2);
        assertEquals(1, m.cordType);
        click(a, R.id.btnDegree3);
        assertEquals(2, m.cordType);
        click(a, R.id.btnOff);
        assertFalse(m.includeWatermark);
        // Only the last choice in each group stays highlighted; btnMagnetic is back because
        // choosing true was undone.
        assertHighlighted(a, R.id.btnMagnetic, R.id.btnImperial, R.id.btnDegree3, R.id.btnOff);
        click(a, R.id.btnMetric);
        click(a, R.id.btnDegree1);
        click(a, R.id.btnOn);
        assertTrue(m.isMetric);
        assertEquals(0, m.cordType);
        assertTrue(m.includeWatermark);

        // Each link click starts one activity, and getNextStartedActivity consumes them in click
        // order.
        click(a, R.id.btnRateApp);
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.cyvevia.ler", rate.getDataString());
        click(a, R.id.btnSupport);
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@compass-app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(a.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        click(a, R.id.btnTellAFriend);
        // Sharing goes through a chooser, so the plain-text intent is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Compass Pro", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Hey! I found great app. I think you'll enjoy it!\n\n"
                + "https://play.google.com/store/apps/details?id=com.cyvevia.ler", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsKeptAcrossRestart() {
        // A separate AppManager loaded before any change shows first-start defaults, independent
        // of the singleton.
        AppManager firstStart = new AppManager();
        firstStart.load(RuntimeEnvironment.getApplication());
        assertTrue(firstStart.isMetric && firstStart.includeWatermark);
        assertFalse(firstStart.isTrueNorth || firstStart.isAdsRemoved);
        assertEquals(0, firstStart.cordType);

        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Back is clicked last, after four changes, and it must finish the screen.
        for (int id : new int[]{R.id.btnTrue, R.id.btnImperial, R.id.btnDegree2, R.id.btnOff, R.id.btnBack}) {
            click(settings.get(), id);
        }
        assertTrue(settings.get().isFinishing());
        // Running the rest of the lifecycle lets anything saved on pause, stop or destroy happen
        // before the reload.
        settings.pause().stop().destroy();

        // Resetting the singleton to defaults first means the values asserted next can only come
        // from load.
        defaults();
        m.load(RuntimeEnvironment.getApplication());
        assertTrue(m.isTrueNorth);
        assertFalse(m.isMetric);
        assertEquals(1, m.cordType);
        assertFalse(m.includeWatermark);
        // A newly opened screen highlights what was loaded, not the defaults.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertHighlighted(reopened, R.id.btnTrue, R.id.btnImperial, R.id.btnDegree2, R.id.btnOff);
    }
}
