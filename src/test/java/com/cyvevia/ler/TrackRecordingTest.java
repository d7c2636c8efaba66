/*
 * Records two tracks in MainActivity from simulated location fixes along the equator, checking the
 * live counters, the route and start marker on the map, and the Track rows saved when each
 * recording ends. Time moves only as the test idles the looper while the choreographer is paused,
 * so each location fix and click is followed by a short idle before its effect is read. The steps
 * must run in order: a location fix, Start, more location fixes, then End.
 */
package com.cyvevia.ler;

import static com.cyvevia.ler.AppTestSupport.giveFix;
import static com.cyvevia.ler.AppTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.cyvevia.ler.models.Track;
import com.cyvevia.ler.utils.AppManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.WebServices;

/** Track recording. The app's utils are instrumented so that AppManager's track clock runs on the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.cyvevia.ler.utils")
public class TrackRecordingTest {
    private MainActivity activity;

    @After
    public void tearDown() {
        WebServices.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The short idle lets the work that a click posts run before the caller asserts on the views.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idleFor(20);
    }

    @Test
    public void recordsTwoTracks() {
        WebServices.start();
        ShadowChoreographer.setPaused(true);
        AppManager.getInstance().isMetric = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // visible() attaches the window, so the map is laid out with the size that the pixel and
        // touch checks below rely on.
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idleFor(100);
        fix(0, 0, 100, 0);
        click(R.id.btnStart);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnAddPin).getVisibility());
        fix(0, 0, 100, 5);
        // With the track clock on the looper's clock, the two idles of 360 000 make up the twelve
        // minutes asserted below.
        idleFor(360_000);
        fix(0, 0.1, 120, 10);
        idleFor(360_000);
        fix(0, 0.2, 90, 4);
        idleFor(500);
        // Each 0.1° step of longitude on the equator is about 11 131.95 m, so 22 263.9 m shows as
        // 22.3 km; over 720 s that averages 111.3 km/h, and the top speed of 10 m/s shows as 36.0
        // km/h.
        assertEquals("22.3 km", text(R.id.txtDistance));
        assertEquals("00:12:00", text(R.id.txtTimeElapsed));
        assertEquals("111.3", text(R.id.txtAvgSpeed));
        assertEquals("36.0", text(R.id.txtMaxSpeed));

        // The camera is on the start: the route runs right from the centre, the start marker sits there.
        ViewGroup map = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        int cx = map.getWidth() / 2, cy = map.getHeight() / 2;
        // 40 px right of the centre lies on the route, which is drawn blue while recording.
        assertEquals(Color.BLUE, pixel(map, cx + 40, cy));
        map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx, cy - 3, 0));
        assertEquals("Starting Point", ((TextView) map.getChildAt(0)).getText().toString());

        click(R.id.btnEnd);
        assertEquals("Your track has been saved successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00:00", text(R.id.txtTimeElapsed));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnAddPin).getVisibility());
        assertNotEquals(Color.BLUE, pixel(map, cx + 40, cy));
        List<Track> tracks = new Select().from(Track.class).execute();
        assertEquals(1, tracks.size());
        Track first = tracks.get(0);
        assertEquals("00:12:00", first.timeElapsed);
        // Compared in whole seconds, because idling also ran for fractions of a second after the
        // last location fix.
        assertEquals(720, first.elapsedTimeInMilliSeconds / 1000);
        assertEquals(22263.9, first.distanceInMeters, 0.1);
        // Stored in m/s: this 10 is the 36.0 km/h shown above.
        assertEquals(10, first.maxSpeed, 0);
        assertEquals(90, first.minAltitude, 0);
        assertEquals(120, first.maxAltitude, 0);
        // Flattened latitude,longitude pairs; the location fixes before and after Start, both at
        // 0,0, give a single pair.
        assertEquals("[0,0,0,0.1,0,0.2]", first.arrPoints);
        assertEquals("[]", first.arrPins);

        // A fix while stopped shows the reset counters and joins no route.
        fix(0, 0.25, 205, 0);
        assertEquals("0.0 km", text(R.id.txtDistance));
        assertEquals("0.0", text(R.id.txtAvgSpeed));
        assertEquals("0.0", text(R.id.txtMaxSpeed));

        click(R.id.btnStart);
        fix(0, 0.3, 200, 3);
        idleFor(120_000);
        fix(0, 0.4, 210, 2);
        idleFor(500);
        click(R.id.btnEnd);
        tracks = new Select().from(Track.class).execute();
        assertEquals(2, tracks.size());
        Track second = tracks.get(1);
        assertEquals("00:02:00", second.timeElapsed);
        // One 0.1° step of longitude, about 11 131.9 m; the location fix at 0.25 taken while
        // stopped adds nothing.
        assertEquals(11131.9, second.distanceInMeters, 0.1);
        assertEquals(3, second.maxSpeed, 0);
        assertEquals(200, second.minAltitude, 0);
        assertEquals(210, second.maxAltitude, 0);
        assertEquals("[0,0.3,0,0.4]", second.arrPoints);
    }

    /** With the choreographer paused, posted work waits for the next frame. */
    private static void fix(double lat, double lng, double alt, float speed) {
        giveFix(lat, lng, alt, speed);
        idleFor(20);
    }

    /**
     * Draws the whole view into a new ARGB bitmap and reads one pixel; the class's native graphics
     * mode makes the drawing real.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}
