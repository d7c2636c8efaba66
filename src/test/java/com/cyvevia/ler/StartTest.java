/*
 * Checks where SplashActivity leads and when. Depending on ad state, visibility and location
 * permission, it shows an interstitial or waits, then opens PermissionsActivity or MainActivity as
 * a fresh task. The tests advance the looper to the exact millisecond to pin the delays, 5000 ms
 * with ads and 2000 ms when paid, and check that no second start follows.
 */
package com.cyvevia.ler;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyvevia.ler.utils.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppManager m = AppManager.getInstance();

    /**
     * Also clears isAdShowed, which the splash sets when it shows the interstitial.
     */
    @Before
    public void unpaid() {
        m.isAdsRemoved = false;
        m.rewardedAdWatchedTime = 0;
        m.isAdShowed = false;
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Both flags together clear the task, so going back from the next screen does not return
        // to the splash.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    @Test
    public void interstitialShowsAndClosesThenPermissionsWhenLocationNotGranted() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the ad's show and close; with location not granted, closing leads to the
        // permissions screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(m.isAdShowed);
        assertOpens(PermissionsActivity.class, shadowOf(splash).getNextStartedActivity());
        // Nothing starts past the five-second fallback, so the timer does not open a second screen
        // after the ad.
        AppTestSupport.idleFor(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void hiddenSplashFallsThroughToMainAfterFiveSeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Only created, never started or resumed, so the splash stays hidden.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        // Nothing at 4999 ms; the main screen opens at exactly 5000 ms.
        AppTestSupport.idleFor(4999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        AppTestSupport.idleFor(1);
        assertOpens(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        assertFalse(m.isAdShowed);
        // the ad that loaded while hidden does not open the main screen a second time
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void paidUserWaitsTwoSecondsWithoutAdThenMainWhenGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // With ads removed the wait shortens to two seconds and no ad is shown.
        m.isAdsRemoved = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        AppTestSupport.idleFor(1999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        AppTestSupport.idleFor(1);
        assertOpens(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        assertFalse(m.isAdShowed);
    }
}
