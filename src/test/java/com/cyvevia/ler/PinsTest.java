/*
 * Records a track on the main screen while dropping, naming, renaming and removing pins on the
 * map. Fixes and name dialogs go through AppTestSupport, and every click is followed by a
 * one-second idle. window reads the name, coordinates and altitude from the info window shown
 * inside the map view. A pin is selected by tapping the map view at the pin's pixel position, and
 * the Track row saved at the end shows which pins remain.
 */
package com.cyvevia.ler;

import static com.cyvevia.ler.AppTestSupport.giveFix;
import static com.cyvevia.ler.AppTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.activeandroid.query.Select;
import com.cyvevia.ler.models.Track;
import com.cyvevia.ler.utils.AppManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.WebServices;

/** Pins while recording. */
@RunWith(RobolectricTestRunner.class)
public class PinsTest {
    private MainActivity activity;
    private ViewGroup mapView;

    /**
     * Runs after the test even when an assert fails, so WebServices is always stopped.
     */
    @After
    public void tearDown() {
        WebServices.stop();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idleFor(1000);
    }


    private List<String> window() {
        return Arrays.asList(((TextView) mapView.findViewById(R.id.txtName)).getText().toString(),
                ((TextView) mapView.findViewById(R.id.txtCoordinates)).getText().toString(),
                ((TextView) mapView.findViewById(R.id.txtAltitude)).getText().toString());
    }

    private void tapMap(float x, float y) {
        // A lone ACTION_UP at x,y is passed straight to the map view's onTouchEvent.
        mapView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(100);
    }

    @Test
    public void dropsNamesRenamesAndRemovesPins() {
        WebServices.start();
        AppManager.getInstance().isMetric = true;
        // Coordinate type 2 shows decimal degrees to six places, as the window checks below
        // expect.
        AppManager.getInstance().cordType = 2;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idleFor(100);
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        mapView = (ViewGroup) fragment.getView();
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(m -> map[0] = m);

        // The first fix comes before recording starts, and no pin is added for it.
        giveFix(46.5, 7.498, 1500, 0);
        click(R.id.btnStart);
        giveFix(46.5, 7.5, 1608.4, 1);
        click(R.id.btnAddPin);
        AppTestSupport.answerNameDialog("", "Hut");
        assertEquals(Arrays.asList("Hut", "46.500000°    7.500000°", "1608.4 m"), window());

        giveFix(46.5, 7.502, 1700, 1);
        click(R.id.btnAddPin);
        AppTestSupport.answerNameDialog("", "Summit");
        assertEquals(Arrays.asList("Summit", "46.500000°    7.502000°", "1700.0 m"), window());

        // The camera is on the new pin; the first lies 0.002° of longitude to the left.
        float cx = mapView.getWidth() / 2f, cy = mapView.getHeight() / 2f;
        // At zoom z the world is 256×2^z pixels wide, and 0.002° of longitude is 0.002/360 of that
        // width; at zoom 18, for example, that is about 373 pixels left of centre.
        double dx = -0.002 / 360 * 256 * Math.pow(2, map[0].getCameraPosition().zoom);
        tapMap((float) (cx + dx), cy - 3);
        assertEquals("Hut", window().get(0));
        // The info window is the map view's first child, and clicking it opens the pin sheet.
        mapView.getChildAt(0).performClick();
        idleFor(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.laySheet).getVisibility());
        click(R.id.btnRemovePin);
        assertEquals(View.GONE, activity.findViewById(R.id.laySheet).getVisibility());
        // With its pin removed, the info window is gone and the map view has no children left.
        assertEquals(0, mapView.getChildCount());

        tapMap(cx, cy - 3);
        assertEquals("Summit", window().get(0));
        mapView.getChildAt(0).performClick();
        idleFor(1000);
        click(R.id.btnRename);
        AppTestSupport.answerNameDialog("Summit", "Top");
        assertEquals(Arrays.asList("Top", "46.500000°    7.502000°", "1700.0 m"), window());

        click(R.id.btnEnd);
        List<Track> tracks = new Select().from(Track.class).execute();
        // Only the renamed pin is stored, in a JSON array in arrPins, with its altitude written
        // without decimals.
        assertEquals("[{\"lat\":46.5,\"lng\":7.502,\"altitude\":1700,\"name\":\"Top\"}]", tracks.get(0).arrPins);
    }
}
