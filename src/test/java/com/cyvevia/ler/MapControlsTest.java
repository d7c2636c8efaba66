/*
 * Exercises the map buttons on the main screen using the map from SupportMapFragment. click
 * presses a button, idles, and returns the camera as lat,lng@zoom followed by the grid distance
 * label, so one string shows both effects. gridLines draws the grid view onto a bitmap and counts
 * the lines the shadow canvas recorded. Each step starts from the camera the previous step left.
 */
package com.cyvevia.ler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.cyvevia.ler.utils.AppManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.WebServices;

@RunWith(RobolectricTestRunner.class)
public class MapControlsTest {
    private MainActivity activity;
    private GoogleMap map;

    private String camera() {
        CameraPosition camera = map.getCameraPosition();
        // Locale.US keeps a dot as the decimal separator whatever the default locale is.
        return String.format(Locale.US, "%.2f,%.2f@%.0f", camera.target.latitude, camera.target.longitude, camera.zoom);
    }

    private String click(int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.idleFor(100);
        return camera() + " " + ((TextView) activity.findViewById(R.id.txtGridDistance)).getText();
    }

    private int gridLines() {
        View grid = activity.findViewById(R.id.gridView);
        Canvas canvas = new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888));
        grid.draw(canvas);
        return shadowOf(canvas).getLinePaintHistoryCount();
    }

    @Test
    public void mapButtonsZoomCycleTypeCentreFollowAndGrid() {
        WebServices.start();
        AppManager.getInstance().isMetric = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        AppTestSupport.idleFor(100);
        AppTestSupport.giveFix(0, 10, 100, 0);
        // One zoom-in from the first fix lands at 17, so the map starts at 16, the same zoom
        // my-location uses further down.
        assertEquals("0.00,10.00@17 76 m", click(R.id.btnZoomIn));
        for (int i = 0; i < 3; i++) {
            click(R.id.btnZoomOut);
        }
        // Each step out doubles the grid distance: 4012 feet at zoom 13 becomes 8024 feet at 12,
        // shown as 1.52 miles.
        assertEquals("0.00,10.00@13 1.23 km", click(R.id.btnZoomOut));
        assertEquals("0.00,10.00@13 4012 feet", click(R.id.btnMetricImperial));
        assertEquals("0.00,10.00@12 1.52 miles", click(R.id.btnZoomOut));

        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            click(R.id.mapModeButton);
            types.add(map.getMapType());
        }
        // Starting from normal, the mode button cycles through hybrid, satellite and terrain and
        // back to normal.
        assertEquals(List.of(GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NORMAL), types);

        click(R.id.btnTracking);
        assertTrue(activity.findViewById(R.id.btnTracking).isSelected());
        AppTestSupport.giveFix(0.01, 10.01, 100, 0);
        // While tracking, a new fix moves the camera to it at zoom 18.
        assertEquals("0.01,10.01@18", camera()); // followed
        click(R.id.btnTracking);
        assertFalse(activity.findViewById(R.id.btnTracking).isSelected());
        AppTestSupport.giveFix(0.02, 10.02, 100, 0);
        assertEquals("0.01,10.01@18", camera()); // not followed
        click(R.id.myLocationButton);
        // My-location jumps to the latest fix at zoom 16 even with tracking off.
        assertEquals("0.02,10.02@16", camera());

        assertTrue(gridLines() > 6); // 4 columns, rows, and the target's cross
        click(R.id.gridButton);
        assertEquals(2, gridLines());
    }
}
