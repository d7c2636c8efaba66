/*
 * Feeds MainActivity two locations and checks that the share button offers a plain-text maps link
 * built from the later one, with six decimal places per coordinate. Only the second location
 * appears in the link, so a screen that kept using the first would fail.
 */
package com.cyvevia.ler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebServices;

@RunWith(RobolectricTestRunner.class)
public class ShareLocationTest {
    @Test
    public void shareSendsTheMapsLinkOfTheLatestFix() {
        WebServices.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Lets the screen finish its startup work before the first location arrives.
        AppTestSupport.idleFor(100);
        AppTestSupport.giveFix(46.0207, 7.7491, 1608, 0);
        AppTestSupport.giveFix(-16.4897, -68.1193, 3640, 0);

        activity.findViewById(R.id.btnShare).performClick();
        // The send intent is wrapped in a chooser and is read back from its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("http://www.google.com/maps/place/-16.489700,-68.119300", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
