/*
 * Saves a track to the database and checks LibItemDetailActivity's handling of it: stats text in
 * both unit systems, markers and info windows found by tapping computed screen points, the blue
 * route line, renaming and removing a pin with the stored JSON rewritten, map-type cycling, grid
 * zoom and toggle, and the shared image and summary. screen converts a coordinate to a pixel with
 * the web-mercator formula around the current camera; tap turns that into a touch and reads the
 * info window the map adds as its first child; draw renders a view to a bitmap so single pixels
 * can be tested. Later steps build on earlier ones, since the same activity and saved track carry
 * state forward.
 */
package com.cyvevia.ler;

import static com.cyvevia.ler.AppTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.activeandroid.query.Select;
import com.cyvevia.ler.models.Track;
import com.cyvevia.ler.utils.AppManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** A saved track's detail screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackDetailTest {
    /**
     * The hut pin's JSON, reused to check the stored pin list after edits.
     */
    private static final String HUT = "{\"lat\":46.52,\"lng\":7.505,\"altitude\":1650,\"name\":\"Hut\"}";
    private LibItemDetailActivity activity;
    private ViewGroup mapView;
    private GoogleMap map;

    /**
     * The track's database id travels as the "id" extra; a second of idling lets the screen load
     * and lay out the map.
     */
    private LibItemDetailActivity open(Track track) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibItemDetailActivity.class).putExtra("id", track.getId());
        activity = Robolectric.buildActivity(LibItemDetailActivity.class, intent).setup().visible().get();
        idleFor(1000);
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idleFor(1000);
    }

    /** Where the map draws the point (web mercator around the camera). */
    private Point screen(double lat, double lng) {
        // The world is 256·2^zoom pixels wide; x is the longitude offset as a fraction of 360° and
        // y the mercator offset, both scaled and centred on the view. At zoom 0 a point 90° east
        // of the camera lands 64 px right of centre.
        CameraPosition camera = map.getCameraPosition();
        double size = 256 * Math.pow(2, camera.zoom);
        return new Point((int) Math.round((lng - camera.target.longitude) / 360 * size + mapView.getWidth() / 2.0),
                (int) Math.round((mercatorY(lat) - mercatorY(camera.target.latitude)) * size + mapView.getHeight() / 2.0));
    }

    /** Taps the map just above the point, where its marker is drawn, and answers the window's lines. */
    private List<String> tap(double lat, double lng) {
        Point p = screen(lat, lng);
        // Three pixels above the point hits the marker body; only an ACTION_UP event is sent.
        mapView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y - 3, 0));
        idleFor(100);
        // An empty list means no info window opened, so no marker was hit.
        return mapView.getChildCount() == 0 ? Arrays.asList() : texts(mapView.getChildAt(0));
    }

    private static double mercatorY(double lat) {
        // Normalised mercator y is 0.5 at the equator and shrinks northward, so a point north of
        // the camera target gets a smaller pixel y.
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static List<String> texts(View window) {
        // Start and end markers show a single TextView; pin windows have name, coordinates and
        // altitude fields.
        if (window instanceof TextView) {
            return Arrays.asList(((TextView) window).getText().toString());
        }
        return Arrays.asList(((TextView) window.findViewById(R.id.txtName)).getText().toString(),
                ((TextView) window.findViewById(R.id.txtCoordinates)).getText().toString(),
                ((TextView) window.findViewById(R.id.txtAltitude)).getText().toString());
    }


    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void showsMapsEditsAndSharesATrack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppManager.getInstance().cordType = 2;
        Track track = new Track();
        track.name = "Ridge";
        track.timeElapsed = "01:05:30";
        // 3930000 ms is 1 h 5 min 30 s, matching timeElapsed.
        track.elapsedTimeInMilliSeconds = 3930000;
        track.distanceInMeters = 12345.6;
        track.minAltitude = 1200.2;
        track.maxAltitude = 1890.6;
        // A flat list of latitude, longitude pairs: three points, the first being the start and
        // the last the end.
        track.arrPoints = "[46.5,7.5,46.515625,7.515625,46.53125,7.53125]";
        track.arrPins = "[" + HUT + ",{\"lat\":46.503,\"lng\":7.525,\"altitude\":-1,\"name\":\"Lake\"}]";
        track.save();

        AppManager.getInstance().isMetric = false;
        open(track);
        // Imperial: 12345.6 m / 1609.344 is 7.67 miles, which over 1.0917 h gives 7.0 mph; 1200.2
        // m and 1890.6 m times 3.28084 give 3937.7 and 6202.8 feet.
        assertEquals(Arrays.asList("7.67 mil", "7.0mph", "3937.7 FT", "6202.8 FT"), Arrays.asList(text(R.id.txtDistance),
                text(R.id.txtAvgSpeed), text(R.id.txtMinAlt), text(R.id.txtMaxAlt)));
        AppManager.getInstance().isMetric = true;
        open(track);
        // Metric: 12.3456 km over 1.0917 h is 11.3 km/h.
        assertEquals(Arrays.asList("12.35 km", "01:05:30", "11.3km/h", "1200.2 M", "1890.6 M"), Arrays.asList(text(R.id.txtDistance),
                text(R.id.txtTime), text(R.id.txtAvgSpeed), text(R.id.txtMinAlt), text(R.id.txtMaxAlt)));

        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapLibDetail);
        mapView = (ViewGroup) fragment.getView();
        // Captures the map when it is ready; the idle that follows runs this callback.
        fragment.getMapAsync(m -> map = m);
        idleFor(100);
        assertEquals(Arrays.asList("Starting Point"), tap(46.5, 7.5));
        assertEquals(Arrays.asList("End Point"), tap(46.53125, 7.53125));
        assertEquals(Arrays.asList("Hut", "46.520000°    7.505000°", "1650.0 m"), tap(46.52, 7.505));
        // The lake's altitude of -1 leaves the altitude line empty.
        assertEquals(Arrays.asList("Lake", "46.503000°    7.525000°", ""), tap(46.503, 7.525));
        // Clears the open info window so it cannot cover the line pixel tested next.
        mapView.removeAllViews();
        Point start = screen(46.5, 7.5), middle = screen(46.515625, 7.515625);
        // The midpoint between the first two route points lies on the route line, which is drawn
        // blue.
        assertEquals(Color.BLUE, draw(mapView).getPixel((start.x + middle.x) / 2, (start.y + middle.y) / 2));

        tap(46.503, 7.525);
        // Clicking the info window opens the pin's bottom sheet with the rename and remove
        // actions.
        mapView.getChildAt(0).performClick();
        idleFor(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.laySheet).getVisibility());
        click(R.id.btnRename);
        AppTestSupport.answerNameDialog("Lake", "Tarn");
        assertEquals("Tarn", texts(mapView.getChildAt(0)).get(0));
        String tarn = "{\"lat\":46.503,\"lng\":7.525,\"altitude\":-1,\"name\":\"Tarn\"}";
        // The rename is saved to the database with the pin's other fields and the pin order
        // unchanged.
        assertEquals("[" + HUT + "," + tarn + "]", ((Track) new Select().from(Track.class).executeSingle()).arrPins);

        tap(46.52, 7.505);
        mapView.getChildAt(0).performClick();
        idleFor(1000);
        click(R.id.btnRemovePin);
        // Removing the pin hides the sheet and drops only the hut, from the map and from the
        // stored list.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.laySheet).getVisibility());
        assertEquals(Arrays.asList(), tap(46.52, 7.505));
        assertEquals("Tarn", tap(46.503, 7.525).get(0));
        assertEquals("[" + tarn + "]", ((Track) new Select().from(Track.class).executeSingle()).arrPins);

        // Each press advances the map type and the button shows the current one; four presses come
        // round to Standard.
        for (String type : new String[]{"Satellite", "Hybrid", "Terrain", "Standard"}) {
            click(R.id.btnMapType);
            assertEquals(type, text(R.id.btnMapType));
        }
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        // The grid distance reads as an integer number of metres followed by " m".
        int cell = Integer.parseInt(text(R.id.txtGridDistance).replace(" m", ""));
        click(R.id.btnZoomIn);
        // Zooming in one step halves the cell length, within one metre for rounding.
        assertEquals(cell / 2.0, Integer.parseInt(text(R.id.txtGridDistance).replace(" m", "")), 1);
        click(R.id.btnZoomOut);
        assertEquals(cell, Integer.parseInt(text(R.id.txtGridDistance).replace(" m", "")));

        View grid = activity.findViewById(R.id.gridView);
        int line = grid.getWidth() / 5;
        // At a fifth of the width a grid line has full red; turning the grid off leaves that pixel
        // transparent.
        assertEquals(255, Color.red(draw(grid).getPixel(line, 2)));
        click(R.id.gridButton);
        assertEquals(0, Color.alpha(draw(grid).getPixel(line, 2)));

        click(R.id.btnShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared PNG is read back through the content resolver and must match the map view's
        // size.
        Bitmap snapshot = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(image));
        assertEquals(mapView.getWidth() + "x" + mapView.getHeight(), snapshot.getWidth() + "x" + snapshot.getHeight());
        // The end latitude 46.53125° is 46° plus 31.875', that is 31' 52.5'', which shows as 52''.
        assertEquals("Avg Speed 11.3km/h\nMin Altitude 1200.2 M\nMax Altitude 1890.6 M\n"
                + "Start Lat 46°30'0'' N Lon 7°30'0'' E\nEnd Lat 46°31'52'' N Lon 7°31'52'' E\n"
                + "Elapsed Time 01h 05m 30s\nDistance 12.35 km", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
