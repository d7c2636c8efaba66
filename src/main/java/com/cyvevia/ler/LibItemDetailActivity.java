/*
 * Shows one saved track, looked up by the id in the launching intent: its summary figures in text
 * views, and on a map its route, start and end markers and the user's pins. onCreate loads the
 * Track, fills the figures through initInfo and asks for the map; onMapReady then parses the
 * track's JSON points and pins, draws them through reloadPins and fits the camera to the route.
 * Each pin marker's title is its index in arrPins, and the info window, rename and remove code all
 * use that index to find the pin. currentMarker holds the pin chosen for the bottom sheet, and pin
 * edits are written back into track.arrPins and saved. Each time the camera stops moving, the grid
 * scale label is worked out again.
 */
package com.cyvevia.ler;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.query.Select;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.cyvevia.ler.models.Track;
import com.cyvevia.ler.utils.AppManager;
import com.cyvevia.ler.utils.JsonUtils;
import com.cyvevia.ler.utils.UnitConverter;
import com.cyvevia.ler.weather.JsonParser;
import com.cyvevia.ler.widgets.GridView;

import java.io.ByteArrayOutputStream;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map-ready callback, so the GoogleMap arrives in onMapReady, and as its own
 * camera-idle listener, so calcDistance runs after every pan or zoom.
 */
public class LibItemDetailActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    /**
     * Stays null until onMapReady runs, which is why the button handlers check it before using the
     * map.
     */
    private GoogleMap mMap;
    private Track track;
    /**
     * Route points in recorded order: the first is the start and the last is the end. They are
     * filled by the delayed task in onMapReady, so they are null before it runs.
     */
    private List<LatLng> arrPositions;
    /**
     * Pin objects with "name", "lat", "lng" and "altitude" keys. A pin's position in this list is
     * the title of its marker, so the list and the markers have to be rebuilt together.
     */
    private ArrayList<JSONObject> arrPins;
    /**
     * The pin marker the sheet acts on. An info window tap sets it, and reloadPins leaves it at
     * the last pin marker it added.
     */
    private Marker currentMarker;

    private View laySheet, layMap;
    private GridView gridView;
    private TextView txtDistance, txtTime, txtAvgSpeed, txtMinAlt, txtMaxAlt, txtMapDistance, btnMapType;

    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private final static int REQUEST_CODE_STORAGE = 136;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lib_item_detail);

        // With no intent or no extras there is no track id to look up, so the activity closes at
        // once.
        if (getIntent() == null) {
            finish();
            return;
        }

        if (getIntent().getExtras() == null) {
            finish();
            return;
        }

        // Bundle.getLong gives 0 when the "id" key is missing, and then the query below simply
        // finds no row.
        long trackId = getIntent().getExtras().getLong("id");

        // ActiveAndroid query for the single Track row with this id. It returns null when no row
        // matches, and the activity then closes.
        track = new Select().from(Track.class).where("Id = ?", trackId).executeSingle();

        if(track == null) {
            finish();
            return;
        }

        laySheet = findViewById(R.id.laySheet);
        layMap = findViewById(R.id.layMap);

        // init views
        txtDistance = (TextView) findViewById(R.id.txtDistance);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtAvgSpeed = (TextView) findViewById(R.id.txtAvgSpeed);
        txtMinAlt = (TextView) findViewById(R.id.txtMinAlt);
        txtMaxAlt = (TextView) findViewById(R.id.txtMaxAlt);
        gridView = (GridView) findViewById(R.id.gridView);
        txtMapDistance = (TextView) findViewById(R.id.txtGridDistance);
        btnMapType = (TextView) findViewById(R.id.btnMapType);

        // initInfo needs only the track and the text views, so it runs before the map is ready.
        initInfo();

        // init map
        SupportMapFragment mapFAM = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapLibDetail);
        // The map is delivered later through onMapReady. Until then mMap is null.
        mapFAM.getMapAsync(this);

        // back button
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // share button
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Without storage permission the click only asks for it. If the user grants it,
                // onRequestPermissionsResult clicks this button again to carry on with the share.
                if(!hasPermission()) {
                    String[] permissiom = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(LibItemDetailActivity.this, permissiom, REQUEST_CODE_STORAGE);
                    return;
                }

                if(mMap == null) return;

                // The snapshot arrives later in the callback. The PNG is then stored by
                // getImageUri and sent along with the text from shareInfo through the system
                // chooser.
                mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {

                    public void onSnapshotReady(Bitmap bitmap) {
                        try {

                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/png");
                            intent.putExtra(Intent.EXTRA_STREAM, getImageUri(LibItemDetailActivity.this, bitmap));
                            intent.putExtra(Intent.EXTRA_TEXT, shareInfo());

                            startActivity(Intent.createChooser(intent, "Share"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // map type button
        btnMapType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mapTypeClicked();
            }
        });

        // zoom in button
        findViewById(R.id.btnZoomIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(mMap == null) return;
                    mMap.animateCamera(CameraUpdateFactory.zoomIn());

                } catch (Exception e) { e.printStackTrace(); }
            }
        });

        // zoom out button
        findViewById(R.id.btnZoomOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(mMap == null) return;
                    mMap.animateCamera(CameraUpdateFactory.zoomOut());

                } catch (Exception e) { e.printStackTrace(); }
            }
        });

        // grid button
        findViewById(R.id.gridButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // toggle gridview display state
                gridView.toggleShowOnlyTarget();
            }
        });

        // Tapping the sheet fades it to alpha 0 and hides it when the fade ends. The info window
        // click handler fades it back in, and rename and remove call performClick on it to close
        // it.
        laySheet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ObjectAnimator alpha = ObjectAnimator.ofFloat(laySheet, "alpha", 0);
                alpha.start();
                // The listener is added after start(), but the end callback still fires, because
                // the animation finishes on a later frame.
                alpha.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        laySheet.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });

        // rename button
        findViewById(R.id.btnRename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNameDialog();
            }
        });

        // remove pin
        findViewById(R.id.btnRemovePin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                removePin();
            }
        });

        // Tells the application, through a local broadcast, to show an ad.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NVApplication.SHOW_AD));
    }

    // handling map ready event
    @Override
    public void onMapReady(GoogleMap map) {

        mMap = map;

        // Each time the camera stops moving, onCameraIdle runs and updates the grid scale label.
        mMap.setOnCameraIdleListener(this);

        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Custom info windows are used for pins; the start and end markers fall back to the
        // default window.
        mMap.setInfoWindowAdapter(adapter);

        setOnInfoWindowClickListener();

        if(track != null) {

            // Parsing and drawing wait 500 ms on the main thread, so layMap.getHeight() is read
            // after this post and not during onMapReady.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        // load trackpoints and pins
                        arrPositions = JsonUtils.toLatLngList(new JSONArray(track.arrPoints));
                        // Any JSON error here is caught by the outer catch, and nothing is drawn.
                        arrPins = JsonUtils.toList(new JSONArray(track.arrPins));

                        reloadPins();

                        // adjust camera by polylines
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (LatLng point : arrPositions) {
                            builder.include(point);}
                        // LatLngBounds.Builder.build throws if no point was included. For an empty
                        // route the outer catch takes it, so the pins are drawn but the camera
                        // does not move.
                        LatLngBounds bounds = builder.build();

                        // camera update sized to the map view
                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        int width = displayMetrics.widthPixels;
                        int height = layMap.getHeight();
                        // Padding is 12% of the screen width; on a 1080 px wide screen that gives
                        // (int) 129.6 = 129 px on each side.
                        int padding = (int) (width * 0.12);

                        try {
                            // The explicit width and height frame the route within the map
                            // layout's height rather than the whole screen.
                            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width , height , padding));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }}, 500);

        }

        // The my-location layer is turned on only when fine or coarse location has been granted;
        // if neither has, the method returns here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mMap.setMyLocationEnabled(true);
    }

    /**
     * Draws everything again from arrPositions and arrPins, so it needs both lists to be non-null.
     */
    private void reloadPins() {

        // Clears every marker and the polyline first, so calling this again after an edit does not
        // leave duplicates.
        mMap.clear();

        int i;
        BitmapDescriptor bicon;

        // add start point.
        if(arrPositions.size() > 0) {

            bicon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
            mMap.addMarker(new MarkerOptions().title("Starting Point").position(arrPositions.get(0)).icon(bicon));

            // Add end point
            bicon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
            mMap.addMarker(new MarkerOptions().title("End Point").position(arrPositions.get(arrPositions.size() - 1)).icon(bicon));

            PolylineOptions lineOption = new PolylineOptions()
                    .addAll(arrPositions).width(6).color(Color.BLUE).visible(true);

            mMap.addPolyline(lineOption);
        }

        if(arrPins.isEmpty()) return;

        // add custom pins
        for(i=0; i<arrPins.size(); i++) {

            JSONObject obj = arrPins.get(i);

            LatLng pos = new LatLng(JsonParser.getDouble(obj, "lat"), JsonParser.getDouble(obj, "lng"));

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin));
            markerOptions.position(pos);
            // The title is the pin's list index, for example "2" for the third pin. Removing a pin
            // and drawing again renumbers every title after it.
            markerOptions.title(String.valueOf(i));

            currentMarker = mMap.addMarker(markerOptions);
        }
    }

    // init trip info
    private void initInfo() {

        // Hours come from AppManager. When they are zero, the average speed below is shown as 0
        // rather than dividing by zero.
        float hours = AppManager.getInstance().getHours(track.elapsedTimeInMilliSeconds);
        float smallFont = 0.616f;

        if(AppManager.getInstance().isMetric) {
            // distance
            double kilometers = UnitConverter.meterToKm(track.distanceInMeters);
            // With Locale.US the decimal separator is always a dot; for example 12.3456 km becomes
            // "12.35 km". The span below then shrinks the last two characters, "km", to 61.6%
            // size.
            String strDistance = String.format(Locale.US, "%.2f %s", kilometers, "km");

            SpannableString distanceSpan = new SpannableString(strDistance);
            distanceSpan.setSpan(new RelativeSizeSpan(smallFont), strDistance.length() - 2, strDistance.length(), 33);

            txtDistance.setText(distanceSpan);

            // avg speed
            double avgSpeed = hours == 0 ? 0 : kilometers / (double) hours;
            String strAvgSpeed = String.format(Locale.US, "%.1f%s", avgSpeed, "km/h");

            SpannableString speedSpan = new SpannableString(strAvgSpeed);
            speedSpan.setSpan(new RelativeSizeSpan(smallFont), strAvgSpeed.length() - 4, strAvgSpeed.length(), 33);

            txtAvgSpeed.setText(speedSpan);

            // min altitude
            String minAltude = String.format(Locale.US, "%.1f M", track.minAltitude);
            SpannableString minSpan = new SpannableString(minAltude);
            // Only the final "M" is made smaller; the feet branch shrinks the two characters of
            // "FT".
            minSpan.setSpan(new RelativeSizeSpan(smallFont), minAltude.length() - 1, minAltude.length(), 33);

            txtMinAlt.setText(minSpan);

            // max altitude
            String maxAltude = String.format(Locale.US, "%.1f M", track.maxAltitude);
            SpannableString maxSpan = new SpannableString(maxAltude);
            maxSpan.setSpan(new RelativeSizeSpan(smallFont), maxAltude.length() - 1, maxAltude.length(), 33);

            txtMaxAlt.setText(maxSpan);

        }
        else {

            // distance
            double mile = UnitConverter.meterToMiles(track.distanceInMeters);
            // The imperial unit text is "mil", three characters, which is why the span starts at
            // length - 3.
            String strMile = String.format(Locale.US, "%.2f %s", mile, "mil");

            SpannableString distanceSpan = new SpannableString(strMile);
            distanceSpan.setSpan(new RelativeSizeSpan(smallFont), strMile.length() - 3, strMile.length(), 33);

            txtDistance.setText(distanceSpan);

            // avg speed
            double avgSpeed = hours == 0 ? 0 : mile / (double) hours;
            String strAvgSpeed = String.format(Locale.US, "%.1f%s", avgSpeed, "mph");

            SpannableString speedSpan = new SpannableString(strAvgSpeed);
            speedSpan.setSpan(new RelativeSizeSpan(smallFont), strAvgSpeed.length() - 3, strAvgSpeed.length(), 33);

            txtAvgSpeed.setText(speedSpan);

            // min altitude
            String minAltude = String.format(Locale.US, "%.1f FT", UnitConverter.meterToFeet(track.minAltitude));
            SpannableString minSpan = new SpannableString(minAltude);
            minSpan.setSpan(new RelativeSizeSpan(smallFont), minAltude.length() - 2, minAltude.length(), 33);

            txtMinAlt.setText(minSpan);

            // max altitude
            String maxAltude = String.format(Locale.US, "%.1f FT", UnitConverter.meterToFeet(track.maxAltitude));
            SpannableString maxSpan = new SpannableString(maxAltude);
            maxSpan.setSpan(new RelativeSizeSpan(smallFont), maxAltude.length() - 2, maxAltude.length(), 33);

            txtMaxAlt.setText(maxSpan);
        }

        // elapsed time
        txtTime.setText(track.timeElapsed);
    }

    /**
     * Sets txtMapDistance to the real-world width of one grid cell, which is a fifth of the
     * visible map width.
     */
    private void calcDistance() {

        try {
            VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();

            // Calc the horizontal width of the camera at its center latitude
            Location edgeLeft = new Location("left");
            edgeLeft.setLatitude(visibleRegion.latLngBounds.getCenter().latitude);
            edgeLeft.setLongitude(visibleRegion.latLngBounds.southwest.longitude);
            Location edgeRight = new Location("right");
            edgeRight.setLatitude(visibleRegion.latLngBounds.getCenter().latitude);
            edgeRight.setLongitude(visibleRegion.latLngBounds.northeast.longitude);

            // one grid cell is a fifth of the visible width, in meters
            float mWidth = edgeLeft.distanceTo(edgeRight) / 5.0f;

            // In metric mode, widths up to 1000 m are shown as whole metres and larger ones as km;
            // for example a 6000 m view gives 1200 m, shown as "1.2 km". In imperial mode, miles
            // are used once there is at least one whole mile, and feet otherwise.
            if(!AppManager.getInstance().isMetric) {

                if((int) UnitConverter.meterToMiles(mWidth) > 0) {

                    // This format has no Locale, and stringDistance uses the default locale, so
                    // the decimal separator follows the device.
                    txtMapDistance.setText(String.format("%s miles", stringDistance(UnitConverter.meterToMiles(mWidth))));
                }
                else {
                    txtMapDistance.setText(String.format(Locale.US, "%d feet", (int) UnitConverter.meterToFeet(mWidth)));
                }

            }
            else {

                if(mWidth <= 1000) {
                    txtMapDistance.setText(String.format(Locale.US, "%d m", (int) mWidth));
                }
                else {
                    txtMapDistance.setText(String.format("%s km", stringDistance(UnitConverter.meterToKm(mWidth))));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /////////////////////////////// MAP TYPE BUTTON ////////////////////////////////

    public void mapTypeClicked() {

        if(mMap == null) return;

        switch (mMap.getMapType()) {

            case GoogleMap.MAP_TYPE_NORMAL:
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                btnMapType.setText("Satellite");
                break;

            case GoogleMap.MAP_TYPE_SATELLITE:
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                btnMapType.setText("Hybrid");
                break;

            case GoogleMap.MAP_TYPE_HYBRID:
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                btnMapType.setText("Terrain");
                break;

            case GoogleMap.MAP_TYPE_TERRAIN:
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                btnMapType.setText("Standard");
                break;
        }
    }

    /**
     * Builds the info window for pin markers from the pin that the marker's index title points to.
     */
    private GoogleMap.InfoWindowAdapter adapter = new GoogleMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {

            // Returning null for the start and end markers makes the map use its default window.
            if(marker.getTitle().contentEquals("Starting Point") || marker.getTitle().contentEquals("End Point")) {
                return null;
            }

            try {
                // A title that is not a number, or an index outside arrPins, throws here; the
                // catch then returns null and the default window is shown.
                int index = Integer.parseInt(marker.getTitle());
                JSONObject pin = arrPins.get(index);

                View myContentView = getLayoutInflater().inflate(R.layout.info_window, null);

                String name = JsonParser.getString(pin, "name");
                ((TextView)myContentView.findViewById(R.id.txtName)).setText(name);

                double lat = JsonParser.getDouble(pin, "lat");
                double lng = JsonParser.getDouble(pin, "lng");

                String coordinates;
                String latitude;
                String longitude;

                // cordType 0 shows coordinates as degrees, minutes and seconds, 1 as degrees and
                // decimal minutes, and any other value as plain decimal degrees with a degree
                // sign.
                if(AppManager.getInstance().cordType == 0) {

                    latitude = UnitConverter.convertLatitudeToDMS(lat);
                    longitude = UnitConverter.convertLongitudeToDMS(lng);
                }
                else if(AppManager.getInstance().cordType == 1) {

                    latitude = UnitConverter.convertCoordinateToDMM(lat);
                    longitude = UnitConverter.convertCoordinateToDMM(lng);
                }
                else {

                    latitude = String.format(Locale.US, "%f%s", lat, "°");
                    longitude = String.format(Locale.US, "%f%s", lng, "°");
                }

                coordinates = String.format("%s    %s", latitude, longitude);

                ((TextView)myContentView.findViewById(R.id.txtCoordinates)).setText(coordinates);

                double altitude = JsonParser.getDouble(pin, "altitude");
                // An altitude of -1 leaves the altitude line blank.
                if(altitude == -1) {
                    ((TextView)myContentView.findViewById(R.id.txtAltitude)).setText("");
                }
                else {

                    if(AppManager.getInstance().isMetric) {
                        ((TextView) myContentView.findViewById(R.id.txtAltitude)).setText(String.format(Locale.US, "%.1f m", altitude));

                    } else
                        ((TextView) myContentView.findViewById(R.id.txtAltitude)).setText(String.format(Locale.US, "%.1f FT", UnitConverter.meterToFeet(altitude)));
                }

                return myContentView;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    // marker click event handler
    private void setOnInfoWindowClickListener() {

        // Tapping a pin's info window makes that pin the target for rename and remove, and fades
        // the sheet in. Start and end windows are ignored.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                if(marker.getTitle().contentEquals("Starting Point") || marker.getTitle().contentEquals("End Point")) {
                    return;
                }

                try {
                    currentMarker = marker;

                    laySheet.setVisibility(View.VISIBLE);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(laySheet, "alpha", 1);
                    alpha.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // converting number to string controlling fraction digits
    private String stringDistance(double value) {

        // Get the default Locale's number format :
        NumberFormat nbrFormat = NumberFormat.getNumberInstance();
        nbrFormat.setMaximumFractionDigits(2);
        nbrFormat.setRoundingMode(RoundingMode.UP);
        nbrFormat.setGroupingUsed(false);
        String strValue = nbrFormat.format(value);

        return strValue;
    }

    // event handler on map camera changed
    @Override
    public void onCameraIdle() {

        calcDistance();
    }

    // builds the text shared along with the map snapshot
    private String shareInfo() {

        String info =  "";

        String strSpeed = String.valueOf(txtAvgSpeed.getText());
        info += "Avg Speed "+ strSpeed + "\n";
        info += "Min Altitude "+ txtMinAlt.getText() + "\n";
        info += "Max Altitude "+ txtMaxAlt.getText() + "\n";

        try {

            // Start and end coordinates are added only when the route has at least two points, and
            // always in degrees, minutes and seconds whatever cordType is. If arrPositions is
            // still null, the exception is caught and these lines are left out.
            if(arrPositions.size() > 1) {

                LatLng start = arrPositions.get(0);
                LatLng end = arrPositions.get(arrPositions.size() - 1);

                String strLat = UnitConverter.convertLatitudeToDMS(start.latitude);
                String strLon = UnitConverter.convertLongitudeToDMS(start.longitude);
                info += "Start Lat "+ strLat + " Lon "+ strLon +"\n";

                strLat = UnitConverter.convertLatitudeToDMS(end.latitude);
                strLon = UnitConverter.convertLongitudeToDMS(end.longitude);
                info += "End Lat "+ strLat + " Lon "+ strLon +"\n";

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Expects the "h:m:s" form, so "01:23:45" becomes "01h 23m 45s"; a string with fewer than
        // three parts throws here.
        String[] split = track.timeElapsed.split(":");
        info += "Elapsed Time " + split[0] + "h " + split[1] + "m " + split[2] + "s\n";
        info += "Distance "+ txtDistance.getText();

        return info;
    }

    /**
     * Saves the bitmap to the MediaStore images collection and returns its Uri. Any exception
     * while compressing, inserting or parsing gives null.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
            return Uri.parse(path);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // check storage permission of application storage
    private boolean hasPermission() {
        return (ContextCompat.checkSelfPermission(LibItemDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // An empty result array, as when the request is interrupted, is ignored.
        if(grantResults.length == 0) return;

        // The share click is repeated only when every requested permission was granted.
        if(requestCode == REQUEST_CODE_STORAGE) {

            boolean flag = true;
            for (int i : grantResults) {
                if(i != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    break;
                }
            }

            if(flag) {

                findViewById(R.id.btnShare).performClick();
            }
        }
    }

    // center map to my current location
    private void centerMap() {

        try {
            // Reads the position from the map's my-location layer and zooms to 16. When there is
            // no position yet, the exception is only logged.
            LatLng latLng = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // rename button event handler showing rename input dialog
    private void showNameDialog() {

        // Closes the sheet first. currentMarker must be a pin marker, because its title is parsed
        // as the pin index.
        laySheet.performClick();

        final int pos = Integer.parseInt(currentMarker.getTitle());

        final JSONObject pin = arrPins.get(pos);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText edittext = new EditText(this);
        edittext.setText(JsonParser.getString(pin, "name"));

        builder.setMessage("Enter Name");
        builder.setView(edittext);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Fetches the same pin again by index and sets its name. showInfoWindow
                        // draws the window again with the new name, and then all pins are written
                        // back into the track and saved.
                        JSONObject pin = arrPins.get(pos);
                        try {
                            pin.put("name", edittext.getText().toString());

                            currentMarker.showInfoWindow();

                            // save into database
                            track.arrPins = new JSONArray(arrPins).toString();
                            track.save();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }});

        // Cancel simply closes the dialog, and setCancelable(false) stops a back press or an
        // outside tap from closing it.
        builder.setNegativeButton("Cancel", null);
        builder.setCancelable(false);
        builder.show();

        // After 300 ms, a synthetic touch down and up at the field's corner focuses the EditText,
        // and the cursor is moved to the end of the current name.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                edittext.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                edittext.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));

                edittext.setSelection(edittext.getText().length());
            }
        }, 300);
    }

    /**
     * Deletes the pin that currentMarker points to, using its index title, then draws the map
     * again.
     */
    public void removePin() {

        laySheet.performClick();

        int index = Integer.parseInt(currentMarker.getTitle());
        arrPins.remove(index);

        // Drawing again gives the remaining pins new titles that match their shifted indices;
        // without it, later pins would point one place past their entries.
        reloadPins();

        // save into database
        track.arrPins = new JSONArray(arrPins).toString();
        track.save();

    }
}
