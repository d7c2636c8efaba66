/*
 * Follows the app's screens from SplashActivity as a user would, one activity at a time. Each
 * screen is built and shown, then the main looper advances in 100 ms steps while permission
 * requests are granted, until the screen starts another activity, finishes or runs out of steps;
 * the started activity's class becomes the next screen. If the last screen is MainActivity it gets
 * a GPS location, and then its window is drawn to a PNG.
 */
package com.cyvevia.ler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import standin.WebServices;

/**
 * The start command (see README): starts the app as Robolectric runs it, from the launcher activity,
 * with the stand-in web server running; follows the screens it opens, granting permissions when asked,
 * prints each screen's name, gives the main screen one GPS fix and saves target/start.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        WebServices.start();
        Application app = RuntimeEnvironment.getApplication();
        Class<?> screen = SplashActivity.class;
        Intent intent = new Intent(app, screen);
        Activity activity = null;
        // Ends when a screen starts nothing within its steps; activity then holds the last screen
        // built.
        while (intent != null) {
            activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().visible().get();
            System.out.println("Screen: " + screen.getSimpleName());
            intent = null;
            boolean asked = false;
            // At most 100 steps of 100 ms, about ten seconds of looper time per screen.
            for (int i = 0; i < 100 && intent == null && !activity.isFinishing(); i++) {
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                // getLastRequestedPermission keeps returning the same request, so asked limits the
                // answer to one per screen and the callback is not repeated.
                if (request != null && !asked) {
                    asked = true;
                    System.out.println("  grants " + Arrays.toString(request.requestedPermissions));
                    // Granting at app level first makes permission checks agree with the results
                    // passed to the callback.
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] results = new int[request.requestedPermissions.length];
                    Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                } else if (request == null && activity instanceof PermissionsActivity) {
                    activity.findViewById(R.id.btnGrant).performClick();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    intent = null; // the permission request itself, answered above
                }
            }
            if (intent != null) {
                // The next screen's class is resolved by name from the intent's component.
                screen = Class.forName(intent.getComponent().getClassName());
            }
        }
        if (activity instanceof MainActivity) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(46.0207);
            fix.setLongitude(7.7491);
            fix.setAltitude(1608);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            // Fifty steps of 100 ms looper time, each with a short real sleep so work on other
            // threads can post back.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
        }
        View view = activity.getWindow().getDecorView();
        // The whole window, not just the content view, is drawn at its laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Ends on " + activity.getClass().getSimpleName() + "; screen saved to target/start.png");
        WebServices.stop();
    }
}
