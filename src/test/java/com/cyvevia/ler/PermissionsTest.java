/*
 * Checks the location permission screen. On start it asks for fine and coarse location. When
 * denied it stays open and lets the user ask again, and once granted it opens the main screen in a
 * fresh task and finishes. Results are delivered by calling onRequestPermissionsResult directly,
 * each time with the first request's code.
 */
package com.cyvevia.ler;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    /** The next started screen, skipping the permission dialogs (intents without a component). */
    private static Intent nextScreen(PermissionsActivity activity) {
        // Started intents without a component are the permission request intents; the loop skips
        // them and returns null once none are left.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    @Test
    public void asksForLocationStaysWhenDeniedOpensMainOnceGranted() {
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, asked);

        activity.onRequestPermissionsResult(request.requestCode, asked, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        // A denial starts no screen.
        assertNull(nextScreen(activity));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btnGrant).performClick();
        // A new request object shows that the button asked again.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());

        // Permissions are granted on the application as well as reported in the result array, so
        // the two agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(request.requestCode, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        Intent main = nextScreen(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK starts the main screen with an empty back stack, so
        // back cannot return here.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(activity.isFinishing());
        // Only one screen is started.
        assertNull(nextScreen(activity));
    }
}
