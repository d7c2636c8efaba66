/*
 * Main screen of a GPS tracking app that combines a Google map, fused location updates, a pressure
 * sensor, a compass, weather callbacks and interstitial ads. Every location fix goes through
 * onLocationChanged. It stores currentLocation, extends the recorded route while trackStatus is
 * TrackPlay, and redraws the speed and measurement labels. The start and end buttons switch
 * trackStatus; ending a track saves the route, pins and statistics as a Track and then resets
 * them. Pins live as JSON objects in arrPins and are redrawn by reloadPins, and each pin marker's
 * title is its list index. onCreate wires views and services, onResume starts location updates
 * after a permission check, and onPause stops them.
 */
package com.cyvevia.ler;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.cyvevia.ler.models.Track;
import com.cyvevia.ler.utils.AppManager;
import com.cyvevia.ler.utils.Compass;
import com.cyvevia.ler.utils.JsonUtils;
import com.cyvevia.ler.utils.UnitConverter;
import com.cyvevia.ler.weather.JsonParser;
import com.cyvevia.ler.weather.VolleyRequestHelper;
import com.cyvevia.ler.weather.WeatherCallBack;
import com.cyvevia.ler.weather.WeatherInfo;
import com.cyvevia.ler.weather.YahooWeatherHelper;
import com.cyvevia.ler.widgets.CompassView;
import com.cyvevia.ler.widgets.GridView;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the camera listener methods implemented here, only onCameraIdle does real work, recomputing
 * the grid label; the others only write log lines.
 */
public class MainActivity extends AppCompatActivity implements SensorEventListener, OnMapReadyCallback,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnCameraIdleListener {

    protected static final String TAG = "NarKira";
    /**
     * Request code passed to startResolutionForResult and matched in onActivityResult to restart
     * location updates once the user accepts the settings change.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;

    private Location currentLocation;
    private GoogleMap mMap;
    /**
     * Request code for the place autocomplete screen, matched in onActivityResult.
     */
    private final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 777;
    /**
     * Requested update interval in milliseconds; the fastest interval is half of it, 10 / 2 = 5 ms
     * by integer division.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10L;
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private SensorManager mSensorManager;
    /**
     * Set to true and false only by the success listeners of the start and stop calls;
     * startLocationUpdates checks it so updates already running are not requested again.
     */
    protected Boolean mRequestingLocationUpdates = false;
    protected LocationRequest mLocationRequest;

    private TextView txtMaxSpeed, txtTimeElapsed, txtDistance, txtAvgSpeed, txtAltitude, txtMaxAlt, txtMinAlt,
            txtSpeed, txtLat, txtLng, txtGPSAccuracy, txtAltAccuracy, txtDate, txtGMTTime, txtTemp, txtTempType,
            txtHigh, txtLow, txtSunrise, txtSunset, txtSpeedDir, txtVisibility, txtDensity, txtBarometricPressure,
            txtAddress, txtNoInet;

    private ImageView btnStart, btnEnd, btnMetricImperial, btnAddPin;

    /**
     * Overlay that fades in when a pin's info window is tapped and fades out and becomes GONE when
     * it is clicked.
     */
    View laySheet;
    private View layMap, layWeather;

    private TextView txtGridDistance;

    private GridView gridView;
    private ScrollView scrollView;
    private RelativeLayout layMainInfo;
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Called once a second by timerRunnable. The GMT label uses a formatter pinned to UTC, while
     * the date uses the default time zone.
     */
    private void updateTimes() {
        DateTime currentTime = new DateTime();
        txtGMTTime.setText("GMT TIME " + currentTime.toString(gmtFormat));
        txtDate.setText(currentTime.toString(dateFormat));
    }

    /**
     * Needs real view sizes, so it runs from the one-shot global layout listener in initListeners.
     * Tablets only center layMainInfo. Phones scale it to the screen width and then shift it and
     * the views around it. Example: screen 1080, layout width 720, height 400 gives ratio 1.5 and
     * y = (600 - 400) / 2 = 100. The screen is wider than the layout, so y becomes -100 and the
     * layout is moved down 100 px. The address label then moves down 200 px, and the scroll view
     * starts 200 px lower and is 200 px shorter.
     */
    private void configViews() {

        if (getResources().getBoolean(R.bool.isTablet)) {
            layMainInfo.setX((AppManager.getInstance().screenWidth -layMainInfo.getWidth())/2);
        } else {

            int width = layMainInfo.getWidth();
            int height = layMainInfo.getHeight();
            if (AppManager.getInstance().screenWidth != width) {
                float ratio = (float) AppManager.getInstance().screenWidth / width;

                layMainInfo.setScaleX(ratio);
                layMainInfo.setScaleY(ratio);
                // Scaling happens around the view's center, so the scaled layout spreads past both
                // edges. Moving it by half the width difference puts its left edge at 0. Example:
                // (1080 - 720) / 2 = 180.
                layMainInfo.setX((AppManager.getInstance().screenWidth - width) / 2);
                float y = (ratio * height - height) / 2;
                // When the layout is wider than the screen, the ratio is below 1 and the layout
                // shrinks, so y turns positive and everything shifts up instead of down.
                if (AppManager.getInstance().screenWidth > width)
                    y = -Math.abs(y);
                else
                    y = Math.abs(y);
                layMainInfo.setY(-y);
                txtAddress.setY(txtAddress.getY() - y * 2);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (scrollView.getHeight() + y * 2));
                lp.topMargin = (int) (scrollView.getY() - y * 2);
                lp.leftMargin = (int) scrollView.getX();
                scrollView.setLayoutParams(lp);
            } else
                layMainInfo.setX(0);

            // The map's top is aligned with the date label. Its height loses the date label's
            // offset and gains the distance from the date label down to the address label.
            layMap.setY(txtDate.getY());
            layMap.getLayoutParams().height = (int) (layMap.getHeight() - txtDate.getY() + txtAddress.getY() - txtDate.getY());
        }
    }

    /**
     * Must run before checkSettingsForLocationServices, startLocationUpdates and getLastLocation,
     * because all three use the client and request built here; onCreate calls them in that order.
     */
    protected void createLocationRequest() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Asks Play services whether the device settings satisfy mLocationRequest. Success needs no
     * action; failure goes to handleLocationSettingsFailed.
     */
    public void checkSettingsForLocationServices() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().
                addLocationRequest(mLocationRequest);
        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, MainActivityLocationSettingsSuccessListener.INSTANCE);

        task.addOnFailureListener(this, new MainActivityLocationSettingsFailureListener(this));
    }

    static void handleLocationSettingsSucceeded(LocationSettingsResponse locationSettingsResponse) {
    }

    /**
     * Only a resolvable failure gets handled: the system dialog is shown, and its answer comes
     * back to onActivityResult under REQUEST_CHECK_SETTINGS. Any other failure, or a failure to
     * send the resolution intent, is dropped silently.
     */
    void handleLocationSettingsFailed(Exception e) {
        if (e instanceof ResolvableApiException) {
            try {
                ResolvableApiException resolvableApiEx = (ResolvableApiException) e;
                resolvableApiEx.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);
            } catch (IntentSender.SendIntentException ignored) {

            }
        }
    }

    /**
     * Returns quietly when neither location permission is held; onResume sends the user to the
     * permissions screen in that case. Callbacks run on the calling thread's looper, which is the
     * main thread when this is called from onResume or onActivityResult.
     */
    protected void startLocationUpdates() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (mRequestingLocationUpdates) {
            return;
        }
        try {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper()).addOnSuccessListener(new MainActivityLocationUpdatesStartedListener(this));
        } catch (SecurityException e) {
            Log.e(TAG, "Lost location permission. Could not request updates. " + e);
        }
    }

    void handleLocationUpdatesStarted(Void v) {
        mRequestingLocationUpdates = true;
    }

    /**
     * Always asks the client to remove the callback. The running flag is cleared only once removal
     * succeeds.
     */
    protected void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback).addOnSuccessListener(new MainActivityLocationUpdatesStoppedListener(this));
    }

    void handleLocationUpdatesStopped(Void v) {
        mRequestingLocationUpdates = false;
    }

    /**
     * Fetches the cached last fix once, so the labels and map can fill before the first regular
     * update arrives. The answer goes through handleLastLocation.
     */
    private void getLastLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(new MainActivityLastLocationListener(this));
        } catch (SecurityException e) {
            Log.e(TAG, "Lost location permission." + e);
        }
    }

    /**
     * The result can be null when the device has no cached fix. That case and task failure are
     * both only logged.
     */
    void handleLastLocation(Task<Location> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            onLocationChanged(task.getResult());
        } else {
            Log.w(TAG, "Failed to get location.");
        }
    }

    /**
     * Must run before initListeners and configViews, because both use the view fields assigned
     * here. It also hides the remove-ads button when ads are already off by either route.
     */
    private void connectViews() {

        btnMetricImperial = findViewById(R.id.btnMetricImperial);
        btnStart = findViewById(R.id.btnStart);
        btnEnd = findViewById(R.id.btnEnd);
        laySheet = findViewById(R.id.laySheet);
        layMap = findViewById(R.id.layMap);
        txtGridDistance = findViewById(R.id.txtGridDistance);
        gridView = findViewById(R.id.gridView);
        scrollView = findViewById(R.id.scrollView);
        btnAddPin = findViewById(R.id.btnAddPin);
        layMainInfo = findViewById(R.id.layMainInfo);
        layWeather = findViewById(R.id.layWeather);


        txtTimeElapsed = findViewById(R.id.txtTimeElapsed);
        txtDistance = findViewById(R.id.txtDistance);
        txtAvgSpeed = findViewById(R.id.txtAvgSpeed);
        txtMaxSpeed = findViewById(R.id.txtMaxSpeed);
        txtAltitude = findViewById(R.id.txtAltitude);
        txtMinAlt = findViewById(R.id.txtMinAlt);
        txtMaxAlt = findViewById(R.id.txtMaxAlt);
        txtSpeed = findViewById(R.id.txtSpeed);
        txtLat = findViewById(R.id.txtLat);
        txtLng = findViewById(R.id.txtLng);
        txtGPSAccuracy = findViewById(R.id.txtGPSAccuracy);
        txtAltAccuracy = findViewById(R.id.txtAltAccuracy);
        txtDate = findViewById(R.id.txtDate);
        txtGMTTime = findViewById(R.id.txtGMTTime);
        txtTemp = findViewById(R.id.txtTemp);
        txtTempType = findViewById(R.id.txtTempType);
        txtHigh = findViewById(R.id.txtHigh);
        txtLow = findViewById(R.id.txtLow);
        txtSunrise = findViewById(R.id.txtSunrise);
        txtSunset = findViewById(R.id.txtSunset);
        txtSpeedDir = findViewById(R.id.txtSpeedDir);
        txtVisibility = findViewById(R.id.txtVisibility);
        txtDensity = findViewById(R.id.txtDensity);
        txtBarometricPressure = findViewById(R.id.txtBarometricPressure);
        txtAddress = findViewById(R.id.txtAddress);
        txtNoInet = findViewById(R.id.txtNoInet);

        if (AppManager.getInstance().isAdsRemovedWithRewardedVideo() || AppManager.getInstance().isAdsRemoved) {
            findViewById(R.id.btnRemoveAds).setVisibility(View.GONE);
        }
    }

    /**
     * hadPressureSensor is set when a hardware barometer exists, so the weather callback will not
     * overwrite the sensor's pressure reading. The layout listener removes itself on first call,
     * so configViews runs exactly once, after sizes are known.
     */
    private void initListeners() {

        findViewById(R.id.btnRemoveAds).setOnClickListener(new MainActivityRemoveAdsClickListener(this));
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            Sensor pressureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            if (pressureSensor != null) {
                hadPressureSensor = true;
                mSensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }

        layMainInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older versions only have the
                // older spelling of the same method.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    layMainInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    layMainInfo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                configViews();
            }
        });


        laySheet.setOnClickListener(new MainActivitySheetClickListener(this));

        findViewById(R.id.btnCamera).setOnClickListener(new MainActivityCameraClickListener(this));

        findViewById(R.id.btnSettings).setOnClickListener(new MainActivitySettingsClickListener(this));

        findViewById(R.id.btnLibrary).setOnClickListener(new MainActivityLibraryClickListener(this));

        btnStart.setOnClickListener(new MainActivityStartClickListener(this));

        btnEnd.setOnClickListener(new MainActivityEndClickListener(this));

        btnMetricImperial.setOnClickListener(new MainActivityMetricImperialClickListener(this));


        findViewById(R.id.btnRefreshGPS).setOnClickListener(new MainActivityRefreshGPSClickListener(this));

        findViewById(R.id.btnShare).setOnClickListener(new MainActivityShareClickListener(this));

        findViewById(R.id.gridButton).setOnClickListener(new MainActivityGridClickListener(this));

        findViewById(R.id.btnZoomIn).setOnClickListener(new MainActivityZoomInClickListener(this));

        findViewById(R.id.btnZoomOut).setOnClickListener(new MainActivityZoomOutClickListener(this));

        findViewById(R.id.btnSearch).setOnClickListener(new MainActivitySearchClickListener(this));

        findViewById(R.id.mapModeButton).setOnClickListener(new MainActivityMapModeClickListener(this));

        findViewById(R.id.myLocationButton).setOnClickListener(new MainActivityMyLocationClickListener(this));

        findViewById(R.id.btnTracking).setOnClickListener(new MainActivityTrackingClickListener(this));

        btnAddPin.setOnClickListener(new MainActivityAddPinClickListener(this));

        findViewById(R.id.btnRename).setOnClickListener(new MainActivityRenamePinClickListener(this));

        findViewById(R.id.btnRemovePin).setOnClickListener(new MainActivityRemovePinClickListener(this));
    }

    /**
     * Does nothing when no activity of the app is visible. The fragment goes on the back stack, so
     * onBackPressed pops it instead of sending the task to the back.
     */
    void onRemoveAdsClicked(View v) {
        if (!NVApplication.isAnyActivityVisible()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.adRemovalContainerMain,
                        RemoveAdsFragment.getInstance(new MainActivityRemoveAdsDestroyListener(v)))
                .addToBackStack("").commit();
    }

    /**
     * The fade animates alpha to 0, and the listener sets GONE at the end so the invisible sheet
     * stops catching touches. removePin and showNameDialog call performClick on the sheet to run
     * this same path.
     */
    void onSheetClicked(View v) {
        showInterstitial();
        ObjectAnimator ani = ObjectAnimator.ofFloat(laySheet, "alpha", 0f);
        ani.start();
        ani.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                laySheet.setVisibility(View.GONE);
            }
        });
    }

    void onCameraClicked(View v) {
        btnCamera_Click();
        showInterstitial();
    }

    void onSettingsClicked(View v) {
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
    }

    void onLibraryClicked(View v) {
        startActivity(new Intent(MainActivity.this, LibraryActivity.class));
    }

    /**
     * Works only from the stopped state. needToSetStartPoint makes the first fix of the new track
     * add the start marker. dotRunnable begins blinking the start button and updating the elapsed
     * time, and AppManager starts its clock.
     */
    void onStartClicked(View v) {
        if (trackStatus == TrackStatus.TrackStop) {
            needToSetStartPoint = true;
            centerMap();
            btnEnd.setSelected(true);
            btnAddPin.setVisibility(View.VISIBLE);
            trackStatus = TrackStatus.TrackPlay;
            handler.post(dotRunnable);
            AppManager.getInstance().startDate();
        }
    }

    /**
     * prevLatLng is cleared so the next track does not join onto this one. saveTrip must run
     * before refreshInfo, because refreshInfo zeroes the distance, speed, altitudes, route and
     * pins that saveTrip reads.
     */
    void onEndClicked(View v) {
        showInterstitial();
        if (trackStatus == TrackStatus.TrackPlay) {
            btnAddPin.setVisibility(View.INVISIBLE);
            btnEnd.setSelected(false);
            prevLatLng = null;
            trackStatus = TrackStatus.TrackStop;
            btnStart.setImageResource(R.drawable.btn_start);
            handler.removeCallbacks(dotRunnable);
            saveTrip();
            refreshInfo();
        }

    }

    /**
     * Flips the shared unit flag; reloadData then redraws every unit-dependent label and the
     * search pin's info window.
     */
    void onMetricImperialClicked(View v) {
        showInterstitial();
        AppManager.getInstance().isMetric = !AppManager.getInstance().isMetric;
        reloadData();
    }

    /**
     * Asks for fresh weather and blanks the location fields. setDataDeny then makes
     * onLocationChanged drop fixes for 1300 ms, so the fields stay empty until a fix arrives after
     * the hold ends. A second tap during the hold is ignored.
     */
    void onRefreshGPSClicked(View v) {
        showInterstitial();
        if (setDataDeny) {
            return;
        }

        YahooWeatherHelper.getInstance().updateWeather(currentLocation);
        setDataDeny = true;
        txtLat.setText("");
        txtLng.setText("");
        txtGPSAccuracy.setText("");
        txtAltAccuracy.setText("");
        txtAltitude.setText("");
        txtSpeed.setText("");
        txtDensity.setText("");

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                setDataDeny = false;
            }
        }, 1300);
    }

    /**
     * Builds a map link from the coordinates and opens the system share chooser. Locale.US keeps a
     * dot as the decimal separator in the coordinates. Without a fix it falls back to the map's
     * own location, and a null location throws inside the try and is only logged.
     */
    void onShareClicked(View v) {

        if (mMap == null)
            return;

        try {

            if (currentLocation == null) {
                currentLocation = mMap.getMyLocation();
            }

            String location = String.format(Locale.US, "http://www.google.com/maps/place/%f,%f", currentLocation.getLatitude(), currentLocation.getLongitude());
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, location);
            startActivity(Intent.createChooser(sharingIntent, "Share Location"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onGridClicked(View v) {
        showInterstitial();
        gridView.toggleShowOnlyTarget();
    }

    void onZoomInClicked(View v) {
        showInterstitial();
        try {
            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onZoomOutClicked(View v) {
        showInterstitial();
        try {
            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onMapModeClicked(View v) {
        showInterstitial();
        changeMapType();
    }

    void onMyLocationClicked(View v) {
        showInterstitial();

        centerMap();
    }

    /**
     * While auto zoom is on, every fix moves the camera to it at zoom 18; the button's selected
     * state mirrors the flag.
     */
    void onTrackingClicked(View v) {
        showInterstitial();
        isAutoZoom = !isAutoZoom;
        v.setSelected(isAutoZoom);
    }

    /**
     * Applies the same ads-removed test as connectViews to the given button.
     */
    static void hideIfAdsRemoved(View btnRemoveAds) {
        if (AppManager.getInstance().isAdsRemovedWithRewardedVideo() || AppManager.getInstance().isAdsRemoved) {
            btnRemoveAds.setVisibility(View.GONE);
        }
    }

    /**
     * Interstitial ads: at most one is shown per AdInterval of 60 000 ms. Because lastAdShown
     * starts at onCreate time, none is shown in the first minute.
     */
    private InterstitialAd mInterstitialAd;
    private long lastAdShown;
    private static final long AdInterval = 60000;

    /**
     * A failed load is retried after 10 s and a closed ad triggers the next load, so an ad is
     * normally ready when showInterstitial wants one.
     */
    private void initAdMob() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadAds();
                    }
                }, 10000);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                loadAds();
            }
        });
        loadAds();
    }

    /**
     * Skips the request while an ad is loading or already loaded, so repeated calls from
     * showInterstitial do not stack requests.
     */
    private void loadAds() {
        if (mInterstitialAd == null) {
            return;
        }
        if (!(mInterstitialAd.isLoading() || mInterstitialAd.isLoaded())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Draws a marker's info window based on its title. "SearchPin" gets the searched place, with
     * its elevation fetched once. "Starting Point" returns null, and because getInfoContents also
     * returns null the map falls back to its default window. Any other title is parsed as an index
     * into arrPins.
     */
    private GoogleMap.InfoWindowAdapter adapter = new GoogleMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(final Marker marker) {

            if (marker.getTitle().contentEquals("SearchPin")) {

                View info = getLayoutInflater().inflate(R.layout.pin_search, layMainInfo, false);
                ((TextView) info.findViewById(R.id.txtName)).setText(searchPlace.getName());
                ((TextView) info.findViewById(R.id.txtAddress)).setText(searchPlace.getAddress());

                // -1 means the elevation has not been fetched yet; dropSearchPin sets it each time
                // the pin is dropped or moved.
                if (searchAltitude == -1) {
                    ((TextView) info.findViewById(R.id.txtAltitude)).setText("");
                } else {
                    if (AppManager.getInstance().isMetric) {
                        ((TextView) info.findViewById(R.id.txtAltitude)).setText(String.format(Locale.US, "%.1f m", searchAltitude));
                    } else {
                        ((TextView) info.findViewById(R.id.txtAltitude)).setText(String.format(Locale.US, "%.1f FT", UnitConverter.meterToFeet(searchAltitude)));
                    }
                }
                String lat;
                String lng;

                // cordType 0 shows degrees-minutes-seconds, 1 shows degrees with decimal minutes,
                // and any other value shows decimal degrees.
                if (AppManager.getInstance().cordType == 0) {
                    lat = UnitConverter.convertLatitudeToDMS(searchPlace.getLatLng().latitude);
                    lng = UnitConverter.convertLongitudeToDMS(searchPlace.getLatLng().longitude);
                } else if (AppManager.getInstance().cordType == 1) {
                    lat = UnitConverter.convertCoordinateToDMM(searchPlace.getLatLng().latitude);
                    lng = UnitConverter.convertCoordinateToDMM(searchPlace.getLatLng().longitude);
                } else {
                    lat = String.format(Locale.US, "%f°", searchPlace.getLatLng().latitude);
                    lng = String.format(Locale.US, "%f°", searchPlace.getLatLng().longitude);
                }
                ((TextView) info.findViewById(R.id.txtCoordinates)).setText(String.format("%s    %s", lat, lng));

                if (searchAltitude == -1) {
                    // Map info windows are drawn once as an image. When the elevation arrives it
                    // is stored, and showInfoWindow is called again; that re-runs this method,
                    // which now finds searchAltitude set and makes no second request.
                    VolleyRequestHelper.getInstance().getElevation(searchPlace.getLatLng().latitude, searchPlace.getLatLng().longitude, "", new VolleyRequestHelper.VolleyListener() {

                        @Override
                        public void onResponse(final String response) {

                            JSONObject resultObject = JsonParser.createObject(response);
                            resultObject = JsonParser.getObject(JsonParser.getArray(resultObject, "results"), 0);
                            searchAltitude = JsonParser.getDouble(resultObject, "elevation");
                            marker.showInfoWindow();

                        }

                        @Override
                        public void onErrorResponse(VolleyError error, int responseCode, String responseString) {
                            Log.d(TAG, "error = " + error.getLocalizedMessage());
                            ((TextView) info.findViewById(R.id.txtAltitude)).setText("");
                        }
                    });
                }
                return info;
            } else if (marker.getTitle().contentEquals("Starting Point")){
                return null;
            } else {
                try {
                    // Titles are list indices assigned by reloadPins. A title that does not parse,
                    // or an index past the end, is caught and yields null, which means the default
                    // window.
                    int pos = Integer.parseInt(marker.getTitle());
                    JSONObject pin = arrPins.get(pos);
                    View info = getLayoutInflater().inflate(R.layout.info_window, layMainInfo, false);
                    ((TextView) info.findViewById(R.id.txtName)).setText(JsonParser.getString(pin, "name"));

                    double lat = JsonParser.getDouble(pin, "lat");
                    double lng = JsonParser.getDouble(pin, "lng");

                    String sLat;
                    String sLng;


                    if (AppManager.getInstance().cordType == 0) {
                        sLat = UnitConverter.convertLatitudeToDMS(lat);
                        sLng = UnitConverter.convertLongitudeToDMS(lng);
                    } else if (AppManager.getInstance().cordType == 1) {
                        sLat = UnitConverter.convertCoordinateToDMM(lat);
                        sLng = UnitConverter.convertCoordinateToDMM(lng);
                    } else {
                        sLat = String.format(Locale.US, "%f°", lat);
                        sLng = String.format(Locale.US, "%f°", lng);
                    }

                    ((TextView) info.findViewById(R.id.txtCoordinates)).setText(String.format("%s    %s", sLat, sLng));
                    double altitude = JsonParser.getDouble(pin, "altitude");
                    if (altitude == -1) {
                        ((TextView) info.findViewById(R.id.txtAltitude)).setText("");
                    } else {
                        if (AppManager.getInstance().isMetric) {
                            ((TextView) info.findViewById(R.id.txtAltitude)).setText(String.format(Locale.US, "%.1f m", altitude));
                        } else {
                            ((TextView) info.findViewById(R.id.txtAltitude)).setText(String.format(Locale.US, "%.1f FT", UnitConverter.meterToFeet(altitude)));
                        }
                    }

                    return info;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * Rebuilds every marker from state. If the map is not ready yet, it requests it and comes back
     * through handleReloadPins. clear() also removes the search marker, so the reference is
     * dropped and the pin is re-added. The route is redrawn as one polyline with the start marker
     * at its first point. Pin titles are their current indices, which stay consistent after
     * removals because all markers are recreated.
     */
    private void reloadPins(boolean isAnimatedToUserLocation) {
        if (mMap == null) {
            SupportMapFragment mapFragment;
            mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(new MainActivityReloadPinsCallback(this, isAnimatedToUserLocation));
            return;
        }

        LatLng pinPosition = null;
        mMap.clear();
        searchMarker = null;
        dropSearchPin(false);
        BitmapDescriptor pinIcon;
        if (routePoints.size() > 0) {
            mMap.addMarker(new MarkerOptions().title("Starting Point").position(routePoints.get(0)).
                    icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_pin_start_point))));
            mMap.addPolyline(new PolylineOptions()
                    .addAll(routePoints)
                    .width(6)
                    .color(Color.BLUE)
                    .visible(true));
        }
        // Returning here matters: below this point pinPosition and currentMarker come from the
        // loop and would be unset with no pins.
        if (arrPins.isEmpty())
            return;
        for (int i = 0; i < arrPins.size(); i++) {
            JSONObject pin = arrPins.get(i);
            pinPosition = new LatLng(JsonParser.getDouble(pin, "lat"), JsonParser.getDouble(pin, "lng"));
            MarkerOptions markerOptions = new MarkerOptions();
            pinIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin);
            markerOptions.icon(pinIcon);
            markerOptions.position(pinPosition);
            markerOptions.title(String.valueOf(i));
            // The last pin added ends up as currentMarker. dropPin relies on this so the name
            // dialog edits the pin just created.
            currentMarker = mMap.addMarker(markerOptions);
        }

        // Without animation to the user's location, the newest pin's window opens and the camera
        // pans to it, keeping the current zoom.
        if (!isAnimatedToUserLocation) {
            currentMarker.showInfoWindow();
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pinPosition, mMap.getCameraPosition().zoom));
        }
    }

    void handleReloadPins(boolean isAnimatedToUserLocation, GoogleMap map) {
        mMap = map;
        reloadPins(isAnimatedToUserLocation);
    }

    /**
     * Tapping a pin's window selects that marker for the rename and remove buttons and fades the
     * sheet in. Start and search markers are ignored.
     */
    private void setOnInfoWindowClickListener() {
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {

                if (marker.getTitle().contentEquals("Starting Point") || marker.getTitle().contentEquals("SearchPin")) {
                    return;
                }
                try {
                    currentMarker = marker;
                    laySheet.setVisibility(View.VISIBLE);
                    ObjectAnimator ani = ObjectAnimator.ofFloat(laySheet, "alpha", 1f);
                    ani.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Needs a fix. The new pin stores position, altitude and an empty name; reloadPins(false)
     * makes it currentMarker and opens its window before the name dialog asks for a name.
     */
    void dropPin() {
        if (currentLocation == null) {
            return;
        }
        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

        JSONObject obj = new JSONObject();
        try {
            obj.put("lat", latLng.latitude);
            obj.put("lng", latLng.longitude);
            obj.put("altitude", currentLocation.getAltitude());
            obj.put("name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        arrPins.add(obj);
        reloadPins(false);

        showNameDialog();
    }

    /**
     * The performClick fades the sheet out first. Titles match list positions, so the index
     * removes the selected pin. Rebuilding with true renumbers the remaining titles without moving
     * the camera.
     */
    public void removePin() {
        if (currentMarker == null) {
            return;
        }

        laySheet.performClick();

        int index = Integer.parseInt(currentMarker.getTitle());
        if (index < arrPins.size()) {
            arrPins.remove(index);
        }

        reloadPins(true);

    }

    /**
     * Edits the selected pin's name in place in its JSON object; the info window is reshown so the
     * new name is drawn. Cancel leaves the name unchanged, and the dialog cannot be dismissed any
     * other way.
     */
    void showNameDialog() {
        if (currentMarker == null) {
            return;
        }

        laySheet.performClick();

        final int pos = Integer.parseInt(currentMarker.getTitle());
        JSONObject pin = arrPins.get(pos);

        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        final EditText edittext = new EditText(MainActivity.this);
        edittext.setText(JsonParser.getString(pin, "name"));
        builder.setMessage("Enter Name");
        builder.setView(edittext);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                JSONObject pin = arrPins.get(pos);
                try {
                    pin.put("name", edittext.getText().toString());
                    currentMarker.showInfoWindow();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("Cancel", null);

        builder.setCancelable(false);
        builder.show();

        // After 300 ms, once the dialog is showing, a synthetic tap at the field's origin focuses
        // the text field the way a real tap would, and the cursor is moved to the end of any
        // existing name.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();
                int metaState = 0;
                edittext.dispatchTouchEvent(MotionEvent.obtain(
                        downTime, eventTime, MotionEvent.ACTION_DOWN, 0, 0, metaState));
                edittext.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, metaState));
                edittext.setSelection(edittext.getText().length());
            }
        }, 300);

    }

    /**
     * TrackPlay while a track is recorded, TrackStop otherwise. It controls route building, max
     * speed and the average speed label.
     */
    private TrackStatus trackStatus = TrackStatus.TrackStop;
    private Handler handlerDateTime;

    private Marker searchMarker;
    private Marker currentMarker;
    private boolean isMapCentered = false;
    private boolean isAutoZoom = false;
    /**
     * Consumed by the first fix of a track, so each track gets exactly one start marker.
     */
    private boolean needToSetStartPoint = true;
    private double maxSpeed = 0;
    private double distanceInMeters = 0;
    private LatLng prevLatLng;
    /**
     * Pins of the current track. Marker titles hold their indices, so list order must match the
     * markers drawn by reloadPins.
     */
    private ArrayList<JSONObject> arrPins = new ArrayList<>();
    private Geocoder geocoder;
    private Place searchPlace;
    private final List<LatLng> routePoints = new ArrayList<>();
    /**
     * Extreme starting values so the first altitude seen replaces both. Example: a first fix at
     * 120 m sets min and max to 120. saveTrip turns values still at these extremes into 0.
     */
    double minAltitude = 1000000, maxAltitude = -1000000;
    private double searchAltitude;
    /**
     * True for 1300 ms after a refresh tap; onLocationChanged ignores fixes while it is set.
     */
    boolean setDataDeny = false;
    private boolean hadPressureSensor = false;

    private Random r = new Random();

    /**
     * Only the newest location in each batch is passed on.
     */
    private final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            onLocationChanged(locationResult.getLastLocation());
        }
    };


    /**
     * Reposts itself every second until stopTimer removes it; onResume and onPause bracket this.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            updateTimes();
            handlerDateTime.postDelayed(this, 1000);
        }
    };

    private void startTimer() {
        handlerDateTime = new Handler();
        handlerDateTime.post(timerRunnable);
    }

    private void stopTimer() {
        handlerDateTime.removeCallbacks(timerRunnable);
    }

    private final DateTimeFormatter gmtFormat = DateTimeFormat.forPattern("HH:mm:ss").withZone(DateTimeZone.UTC);
    private final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("EEE  MMM dd yyyy");

    /**
     * Keeps at most two decimals, rounding up, without grouping, in the default locale. Example:
     * 1.234 becomes "1.24" and 2.0 becomes "2".
     */
    private String stringDistance(double distance) {
        NumberFormat df = NumberFormat.getNumberInstance();
        df.setMaximumFractionDigits(2);
        df.setRoundingMode(RoundingMode.UP);
        df.setGroupingUsed(false);
        return df.format(distance);
    }


    /**
     * Does nothing until there is a fix. Average speed is distance divided by elapsed hours.
     * Example: 3000 m in 0.5 h gives 3 / 0.5 = 6.0 km/h. Zero elapsed time shows 0 instead of
     * dividing.
     */
    private void updateLabels() {

        if (currentLocation == null)
            return;

        if (trackStatus != TrackStatus.TrackStop) {
            float elapsedTimeHours = AppManager.getInstance().elapsedTimeHours();
            if (AppManager.getInstance().isMetric) {
                double distanceInKilometers = UnitConverter.meterToKm(distanceInMeters);
                double averageSpeed = (elapsedTimeHours == 0) ? 0 : distanceInKilometers / elapsedTimeHours;//this is km per hour
                txtAvgSpeed.setText(String.format(Locale.US, "%.1f", averageSpeed));
            } else {
                double distanceInMiles = UnitConverter.meterToMiles(distanceInMeters);
                double averageSpeed = (elapsedTimeHours == 0) ? 0 : distanceInMiles / elapsedTimeHours;//this is miles per hour
                txtAvgSpeed.setText(String.format(Locale.US, "%.1f", averageSpeed));
            }
        } else {
            txtAvgSpeed.setText("0.0");
        }

        double accuracyDistance = currentLocation.getAccuracy();

        double altitude = currentLocation.getAltitude();

        // Min and max altitude are updated on every fix, recording or not, until refreshInfo
        // resets them.
        if (altitude <= minAltitude) {
            minAltitude = altitude;
        }


        if (altitude >= maxAltitude) {
            maxAltitude = altitude;
        }
        String distance;
        SpannableString ss;
        if (AppManager.getInstance().isMetric) {
            double distanceInKilometers1 = UnitConverter.meterToKm(distanceInMeters);
            distance = String.format(Locale.US, "%.1f km", distanceInKilometers1);
            ss = new SpannableString(distance);
            // Each span shrinks exactly the unit suffix: 2 characters for "km" and "FT", 1 for
            // "M", 3 for "mil".
            ss.setSpan(new RelativeSizeSpan(0.71f), ss.length() - 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtDistance.setText(ss);
            txtMaxSpeed.setText(String.format(Locale.US, "%.1f", UnitConverter.mpsToKmh(maxSpeed)));
            distance = String.format(Locale.US, "%.1f M", altitude);
            ss = new SpannableString(distance);
            ss.setSpan(new RelativeSizeSpan(0.61f), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtAltitude.setText(ss);
            distance = String.format(Locale.US, "%.0fM", minAltitude);
            ss = new SpannableString(distance);
            ss.setSpan(new RelativeSizeSpan(0.71f), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtMinAlt.setText(ss);

            distance = String.format(Locale.US, "%.0fM", maxAltitude);
            ss = new SpannableString(distance);
            ss.setSpan(new RelativeSizeSpan(0.71f), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtMaxAlt.setText(ss);

            distance = String.format(Locale.US, "%.0f M", accuracyDistance);
            ss = new SpannableString(distance);
            ss.setSpan(new RelativeSizeSpan(0.72f), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#bcbcbc")), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtGPSAccuracy.setText(ss);

            int randomValue = r.nextInt(5) + 1; //this will be randomly between -2 and 2
            randomValue = randomValue - 3;
            // The altitude accuracy is half the horizontal accuracy, truncated, plus the offset.
            // Example: accuracy 12.7 m gives 6, and the result lies between 4 and 8 M.
            distance = String.format(Locale.US, "%d M", ((int) (accuracyDistance / 2)) + randomValue);
            ss = new SpannableString(distance);
            ss.setSpan(new RelativeSizeSpan(0.72f), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#bcbcbc")), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtAltAccuracy.setText(ss);
        } else {
            double distanceInMiles1 = UnitConverter.meterToMiles(distanceInMeters);
            distance = String.format(Locale.US, "%.1f mil", distanceInMiles1);
            ss = new SpannableString(distance);
            ss.setSpan(new RelativeSizeSpan(0.71f), ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtDistance.setText(ss);

            txtMaxSpeed.setText(String.format(Locale.US, "%.1f", UnitConverter.mpsToMph(maxSpeed)));
            distance = String.format(Locale.US, "%.1f FT", UnitConverter.meterToFeet(altitude));
            ss = new SpannableString(distance);
            ss.setSpan(new RelativeSizeSpan(0.61f), ss.length() - 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtAltitude.setText(ss);

            distance = String.format(Locale.US, "%.0fFT", UnitConverter.meterToFeet(minAltitude));
            ss = new SpannableString(distance);
            ss.setSpan(new RelativeSizeSpan(0.71f), ss.length() - 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtMinAlt.setText(ss);

            distance = String.format(Locale.US, "%.0fFT", UnitConverter.meterToFeet(maxAltitude));
            ss = new SpannableString(distance);
            ss.setSpan(new RelativeSizeSpan(0.71f), ss.length() - 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtMaxAlt.setText(ss);
            int randomValue = r.nextInt(5) + 1; //this will be randomly between -2 and 2
            randomValue = randomValue - 3;
            double accuracy = UnitConverter.meterToFeet(accuracyDistance);
            distance = String.format(Locale.US, "%.0f FT", accuracy);
            ss = new SpannableString(distance);
            ss.setSpan(new RelativeSizeSpan(0.72f), ss.length() - 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#bcbcbc")), ss.length() - 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtGPSAccuracy.setText(ss);

            // Imperial applies the same integer half and offset in meters first, then converts the
            // sum to feet and truncates it.
            double temp1 = ((int) (accuracyDistance / 2));
            temp1 = temp1 + randomValue;
            temp1 = UnitConverter.meterToFeet(temp1);
            distance = String.format(Locale.US, "%d FT", (int) temp1);
            ss = new SpannableString(distance);
            ss.setSpan(new RelativeSizeSpan(0.72f), ss.length() - 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#bcbcbc")), ss.length() - 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtAltAccuracy.setText(ss);
        }

        if (AppManager.getInstance().cordType == 0) {
            txtLat.setText(UnitConverter.convertLatitudeToDMS(currentLocation.getLatitude()));
            txtLng.setText(UnitConverter.convertLongitudeToDMS(currentLocation.getLongitude()));
        } else if (AppManager.getInstance().cordType == 1) {
            txtLat.setText(UnitConverter.convertCoordinateToDMM(currentLocation.getLatitude()));
            txtLng.setText(UnitConverter.convertCoordinateToDMM(currentLocation.getLongitude()));
        } else {
            txtLat.setText(String.format(Locale.US, "%f°", currentLocation.getLatitude()));
            txtLng.setText(String.format(Locale.US, "%f°", currentLocation.getLongitude()));
        }

        String density;
        // Thresholds are in meters whatever the display units: 5500 m and up is VERY LOW, 3300 to
        // 5499 m is LOW, and anything lower is IN NORM.
        if (altitude >= 5500)
            density = "VERY LOW";
        else if (altitude >= 3300)
            density = "LOW";
        else
            density = "IN NORM";
        txtDensity.setText(density);

        // A minimum of exactly 0 is replaced with a huge value, so the next altitude becomes the
        // minimum. saveTrip stores any minimum above 100000 as 0.
        if (minAltitude == 0) {
            minAltitude = 100000000;
        }

    }

    /**
     * loadAddress allows only one geocoding task at a time. onPostExecute sets it back, so fixes
     * arriving meanwhile start no lookup.
     */
    private void getAddress() {
        if (loadAddress) {
            loadAddress = false;
            new GetAddressTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentLocation.getLatitude(), currentLocation.getLongitude());
        }
    }

    /**
     * Reverse-geocodes one coordinate pair on a pool thread. It returns the first address line
     * unless that is empty or "Unnamed Road". Otherwise it joins admin area, locality, country and
     * postal code with ", " and cuts the trailing separator. Example: admin area "A" and locality
     * "B" give "A, B". Being offline, having no results or hitting an error all yield "".
     */
    class GetAddressTask extends AsyncTask<Double, Void, String> {

        @Override
        protected String doInBackground(Double... values) {
            String unknown = "Unnamed Road";

            if (!isOnline()) {
                return "";
            }
            try {
                List<Address> list = geocoder.getFromLocation(values[0], values[1], 1);
                if (list.size() == 0) {
                    return "";
                }
                Address address = list.get(0);
                String addressLine = address.getAddressLine(0);
                String adminArea = address.getAdminArea();
                String locality = address.getLocality();
                String countryName = address.getCountryName();
                String postalCode = address.getPostalCode();

                if (addressLine != null && addressLine.length() > 0 && !addressLine.contentEquals(unknown)) {
                    return addressLine;
                }

                StringBuilder addrStr = new StringBuilder("");

                if (adminArea != null && adminArea.length() > 0) {
                    addrStr.append(adminArea);
                    addrStr.append(", ");
                }
                if (locality != null && locality.length() > 0) {
                    addrStr.append(locality);
                    addrStr.append(", ");
                }
                if (countryName != null && countryName.length() > 0) {
                    addrStr.append(countryName);
                    addrStr.append(", ");
                }
                if (postalCode != null && postalCode.length() > 0) {
                    addrStr.append(postalCode);
                    addrStr.append(", ");
                }

                if (addrStr.length() > 0) {
                    return addrStr.substring(0, addrStr.length() - 2);
                }
                return addrStr.toString();
            } catch (Exception e1) {
                e1.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String address) {
            super.onPostExecute(address);
            loadAddress = true;
            if (txtAddress != null) {
                // An empty result keeps the previous address on screen; the label is hidden only
                // if it never had text.
                if (address.length() > 0) {
                    txtAddress.setText(address);
                    txtAddress.setVisibility(View.VISIBLE);
                } else if (txtAddress.getText().length() == 0) {
                    txtAddress.setVisibility(View.GONE);
                }
            }
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Flips between 0 and 1 each second in dotRunnable, so the start button blinks with a
     * two-second cycle.
     */
    private int dotIndex;
    private final Handler handler = new Handler();

    // blinks the start button and refreshes the elapsed time every second while a track is recorded
    private final Runnable dotRunnable = new Runnable() {
        @Override
        public void run() {
            dotIndex = (dotIndex + 1) % 2;
            btnStart.setSelected(dotIndex == 0);
            txtTimeElapsed.setText(AppManager.getInstance().elapsedTime());
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Location speed is in meters per second; without a fix it shows 0. Example metric output is
     * "12.3km/h", with the unit drawn at 61% size.
     */
    private void updateSpeed() {

        double speed = currentLocation != null ? currentLocation.getSpeed() : 0;

        if (AppManager.getInstance().isMetric) {
            speed = UnitConverter.mpsToKmh(speed);
        } else {
            speed = UnitConverter.mpsToMph(speed);
        }
        String speedLabel = AppManager.getInstance().isMetric ? "km/h" : "mph";
        String text = String.format(Locale.US, "%.1f%s", speed, speedLabel);
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new RelativeSizeSpan(0.61f), ss.length() - speedLabel.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtSpeed.setText(ss);
    }

    /**
     * The grid has five cells across the screen. The visible width is measured along the center
     * latitude between the left and right edges and divided by 5. Example: 2500 m across gives 500
     * m. 7000 m gives 1400 m, which shows as "1.4 km". Imperial shows miles once a cell is at
     * least one whole mile, otherwise feet. Failures, such as a null map, are only logged.
     */
    private void calcDistance() {
        try {
            VisibleRegion vr = mMap.getProjection().getVisibleRegion();
            double left = vr.latLngBounds.southwest.longitude;
            double top = vr.latLngBounds.northeast.latitude;
            double right = vr.latLngBounds.northeast.longitude;
            double bottom = vr.latLngBounds.southwest.latitude;

            Location farLeft = new Location("left");
            farLeft.setLatitude(vr.latLngBounds.getCenter().latitude);
            farLeft.setLongitude(left);

            Location farRight = new Location("right");
            farRight.setLatitude(vr.latLngBounds.getCenter().latitude);
            farRight.setLongitude(right);

            float distanceInMeters1 = farLeft.distanceTo(farRight);

            distanceInMeters1 = distanceInMeters1 / 5f;

            if (!AppManager.getInstance().isMetric) {
                double distance1 = UnitConverter.meterToMiles(distanceInMeters1);
                if ((int) distance1 > 0)
                    txtGridDistance.setText(String.format("%s miles", stringDistance(distance1)));
                else {
                    txtGridDistance.setText(String.format("%d feet", ((int) UnitConverter.meterToFeet(distanceInMeters1))));
                }
            } else {
                if (distanceInMeters1 <= 1000) {
                    txtGridDistance.setText(String.format("%d m", (int) distanceInMeters1));
                } else {
                    double distance1 = UnitConverter.meterToKm(distanceInMeters1);
                    txtGridDistance.setText(String.format("%s km", stringDistance(distance1)));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * The elapsed time string comes from the label dotRunnable keeps current. Altitudes still at
     * their starting extremes are stored as 0, and so is a maximum below 0. Route points and pins
     * are stored as JSON text.
     */
    private void saveTrip() {
        Track trip = new Track();
        trip.name = AppManager.getInstance().currentDate();
        trip.timeElapsed = txtTimeElapsed.getText().toString();
        trip.elapsedTimeInMilliSeconds = AppManager.getInstance().elapsedTimeInMilliSeconds();
        trip.distanceInMeters = distanceInMeters;
        trip.maxSpeed = maxSpeed;
        trip.minAltitude = minAltitude > 100000 ? 0 : minAltitude;
        trip.maxAltitude = maxAltitude < 0 ? 0 : maxAltitude;
        trip.arrPoints = JsonUtils.toJsonArray(routePoints).toString();
        trip.arrPins = new JSONArray(arrPins).toString();
        trip.save();
        AppManager.getInstance().showAToast("Your track has been saved successfully!");
    }

    /**
     * Cycles normal, hybrid, satellite, terrain and back to normal. Any other map type is left as
     * it is.
     */
    private void changeMapType() {

        if (mMap == null)
            return;

        switch (mMap.getMapType()) {
            case GoogleMap.MAP_TYPE_NORMAL:
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case GoogleMap.MAP_TYPE_HYBRID:
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case GoogleMap.MAP_TYPE_SATELLITE:
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            case GoogleMap.MAP_TYPE_TERRAIN:
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
        }
    }

    /**
     * Requests every Place field, so the chosen place has name, address and coordinates for the
     * search pin. The result comes back to onActivityResult.
     */
    public void clickSearch() {
        try {
            List<Place.Field> fields = new ArrayList<Place.Field>(Arrays.asList(Place.Field.values()));
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields)
                        .build(this);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An accepted autocomplete result becomes searchPlace and is dropped with camera animation. An
     * accepted location-settings change restarts updates, and a refusal is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                searchPlace = Autocomplete.getPlaceFromIntent(intent);
                dropSearchPin(true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Log.i(TAG, "User agreed to make required location settings changes.");
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    Log.i(TAG, "User chose not to make required location settings changes.");
                    break;
            }
        }
    }

    /**
     * Opens the camera screen directly when permission is held. Otherwise it requests permission
     * with code 100, and onRequestPermissionsResult retries this method after a grant.
     */
    public void btnCamera_Click() {

        int hasCameraPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);

        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermissions();
        } else {
            startActivity(new Intent(MainActivity.this, CameraActivity.class));
        }
    }

    private void requestCameraPermissions() {
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{Manifest.permission.CAMERA}, 100);
    }

    /**
     * Explains a denied camera permission in a full-screen translucent dialog. The confirm button
     * asks again; the close button only cancels.
     */
    private void showGotItDialog() {
        final Dialog gotItDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        gotItDialog.setContentView(R.layout.dialog_got_it);
        gotItDialog.findViewById(R.id.gotItBtn).setOnClickListener(v -> {
            gotItDialog.dismiss();
            requestCameraPermissions();
        });
        gotItDialog.findViewById(R.id.closeBtn).setOnClickListener(v -> gotItDialog.cancel());
        gotItDialog.setOnCancelListener(dialog -> {
        });
        gotItDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA000000")));
        gotItDialog.show();
    }

    /**
     * An empty result array means the request was interrupted, so nothing is done. For code 100, a
     * full grant reopens the camera and any denial shows the explanation dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == 100) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                btnCamera_Click();
                return;
            }
            showGotItDialog();
        }
    }


    /**
     * Moves the camera to zoom 16 at the fix, falling back to the map's own location. A null map
     * or location throws inside the try and is only logged.
     */
    private void centerMap() {
        try {
            if (currentLocation == null) {
                currentLocation = mMap.getMyLocation();
            }

            LatLng latlng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws everything that depends on the unit setting; the search pin's window is reshown
     * because the altitude text it shows is unit-dependent.
     */
    private void reloadData() {

        YahooWeatherHelper.getInstance().updateWeather(null);
        btnMetricImperial.setSelected(AppManager.getInstance().isMetric);

        updateSpeed();
        updateLabels();
        calcDistance();
        if(searchMarker!=null){
         searchMarker.showInfoWindow();
        }
    }


    /**
     * Clears the statistics, route, pins and the AppManager clock after a track is saved. The map
     * is wiped, but the search pin is put back. If the map is not ready yet, the same setup
     * happens in the async callback, including the info window handlers.
     */
    private void refreshInfo() {
        distanceInMeters = 0;
        maxSpeed = 0;
        txtTimeElapsed.setText("00:00:00");
        routePoints.clear();

        arrPins.clear();
        AppManager.getInstance().releaseDate();
        AppManager.getInstance().resetPausedTime();
        minAltitude = 1000000;
        maxAltitude = -1000000;
        if (mMap == null) {

            ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap map) {
                    mMap = map;
                    mMap.clear();
                    mMap.setInfoWindowAdapter(adapter);
                    setOnInfoWindowClickListener();
                    searchMarker = null;
                    dropSearchPin(false);
                }
            });
            return;
        }

        mMap.clear();
        searchMarker = null;
        dropSearchPin(false);
    }

    /**
     * Creates the search marker or moves the existing one. searchAltitude is reset to -1 so the
     * info window fetches the new place's elevation. Animating turns auto zoom off, so later fixes
     * do not pull the camera away from the result.
     */
    private void dropSearchPin(boolean isAnimated) {

        if (searchPlace == null) {
            return;
        }

        if (searchMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            BitmapDescriptor pinIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_search_pin);
            markerOptions.icon(pinIcon);
            markerOptions.position(searchPlace.getLatLng());
            markerOptions.title("SearchPin");
            searchMarker = mMap.addMarker(markerOptions);
        } else {
            searchMarker.setPosition(searchPlace.getLatLng());
        }
        searchAltitude = -1;
        searchMarker.showInfoWindow();

        if (isAnimated) {
            isAutoZoom = false;
            findViewById(R.id.btnTracking).setSelected(isAutoZoom);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(searchPlace.getLatLng(), mMap.getCameraPosition().zoom));
        }
    }

    private boolean loadAddress = true;

    /**
     * Weather results. A failure shows the no-internet text only when there is no data, no
     * connection, and the weather layout is still INVISIBLE; weatherUpdated makes it visible.
     */
    WeatherCallBack listener = new WeatherCallBack() {

        @Override
        public void updateFailed(WeatherInfo weatherInfo, boolean internetAvailable) {
            if (weatherInfo == null && !internetAvailable && layWeather.getVisibility() == View.INVISIBLE) {
                txtNoInet.setText("No Internet Connection");
                txtNoInet.setTextColor(Color.RED);
                txtNoInet.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void weatherUpdated(WeatherInfo info) {

            // Pressure from the weather is shown only when the device has no barometer; metric
            // shows the value as received, in mbar. A value that fails to parse shows N/A.
            if (!hadPressureSensor) {
                if (info.atmospherePressure != null && info.atmospherePressure.length() > 0) {
                    try {
                        String value = "";
                        String unit = "";
                        if (AppManager.getInstance().isMetric) {
                            value = String.format(Locale.US, "%s", info.atmospherePressure);
                            unit = " mbar";
                        } else {
                            value = String.format(Locale.US, "%.3f", UnitConverter.millibarsToPoundsPerInch(Double.valueOf(info.atmospherePressure)));
                            unit = " in";
                        }
                        SpannableString ss = new SpannableString(value + unit);
                        ss.setSpan(new RelativeSizeSpan(0.764f), value.length(), value.length() + unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtBarometricPressure.setText(ss);
                    } catch (Exception e) {
                        txtBarometricPressure.setText("N/A");
                        e.printStackTrace();
                    }
                } else {
                    txtBarometricPressure.setText("N/A");
                }
            }

            layWeather.setVisibility(View.VISIBLE);
            txtNoInet.setVisibility(View.GONE);

            // Temperatures arrive in Fahrenheit. Metric converts them to whole Celsius degrees,
            // and a parse failure leaves the old texts in place.
            if (AppManager.getInstance().isMetric) {
                txtTempType.setText("C");
                try {
                    txtTemp.setText(String.format(Locale.US, "%d", UnitConverter.fahrenheitToCelcius(Integer.parseInt(info.conditionTemp))));
                    txtLow.setText(String.format(Locale.US, "L %d°", UnitConverter.fahrenheitToCelcius(Integer.parseInt(info.forecastLow))));
                    txtHigh.setText(String.format(Locale.US, "H %d°", UnitConverter.fahrenheitToCelcius(Integer.parseInt(info.forecastHigh))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                txtTempType.setText("F");
                txtTemp.setText(String.format(Locale.US, "%s", info.conditionTemp));
                txtLow.setText(String.format(Locale.US, "L %s°", info.forecastLow));
                txtHigh.setText(String.format(Locale.US, "H %s°", info.forecastHigh));
            }

            // Metric converts wind from mph to km/h and visibility from miles to km, and shows
            // sunrise and sunset in 24-hour form.
            if (AppManager.getInstance().isMetric) {
                try {
                    SpannableString ss = new SpannableString(String.format(Locale.US, "%.1f km/h", UnitConverter.mphToKmh(Double.parseDouble(info.windSpeed))));
                    ss.setSpan(new RelativeSizeSpan(0.61f), ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtSpeedDir.setText(ss);


                    ss = new SpannableString(String.format(Locale.US, "%.1f km", UnitConverter.milTokm(Float.parseFloat(info.atmosphereVisibility))));
                    ss.setSpan(new RelativeSizeSpan(0.61f), ss.length() - 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtVisibility.setText(ss);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                txtSunrise.setText(get24Format(info.astronomySunrise));
                txtSunset.setText(get24Format(info.astronomySunset));
            } else {
                SpannableString ss = new SpannableString(String.format(Locale.US, "%s mph", info.windSpeed));
                ss.setSpan(new RelativeSizeSpan(0.61f), ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtSpeedDir.setText(ss);


                ss = new SpannableString(String.format(Locale.US, "%s mil", info.atmosphereVisibility));
                ss.setSpan(new RelativeSizeSpan(0.61f), ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtVisibility.setText(ss);

                txtSunrise.setText(String.format(Locale.US, "%s", info.astronomySunrise));
                txtSunset.setText(String.format(Locale.US, "%s", info.astronomySunset));
            }

        }

    };

    /**
     * Converts "hh:mm a" to "HH:mm". Example: "7:05 pm" becomes "19:05". Text that does not parse
     * is returned unchanged.
     */
    private String get24Format(String sunrise) {
        if (sunrise == null)
            return "";

        DateFormat f12 = new SimpleDateFormat("hh:mm a", Locale.US);
        DateFormat f24 = new SimpleDateFormat("HH:mm", Locale.US);
        try {
            Date d = f12.parse(sunrise);
            sunrise = f24.format(d);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sunrise;
    }

    private Compass compass;

    /**
     * Shows an ad only when ads are not removed, an activity is visible, an ad is loaded and more
     * than 60 s have passed since the last one. Otherwise, while visible, it only preloads.
     */
    private void showInterstitial() {
        if (AppManager.getInstance().isAdsRemovedWithRewardedVideo() || AppManager.getInstance().isAdsRemoved) {
            return;
        }

        if (NVApplication.isAnyActivityVisible() && mInterstitialAd != null && mInterstitialAd.isLoaded() && System.currentTimeMillis() - lastAdShown > AdInterval) {
            lastAdShown = System.currentTimeMillis();
            mInterstitialAd.show();
        } else if (NVApplication.isAnyActivityVisible()) {
            loadAds();
        }
    }

    /**
     * Rotation is off, and the built-in my-location button is hidden because this screen has its
     * own. setMyLocationEnabled needs a location permission, hence the check before it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.setOnCameraIdleListener(this);

        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setInfoWindowAdapter(adapter);
        setOnInfoWindowClickListener();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);

    }

    /**
     * Order matters. Views are bound before listeners, and the location request is built before
     * the settings check and the last-location fetch. lastAdShown starts now, so no ad appears in
     * the first minute. The SHOW_AD receiver and weather listener registered here are removed in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        lastAdShown = System.currentTimeMillis();
        AppManager.getInstance().initScreenWidthAndHeight(this);

        geocoder = new Geocoder(this, Locale.getDefault());

        connectViews();
        initListeners();


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        layMainInfo = findViewById(R.id.layMainInfo);
        CompassView compassView = findViewById(R.id.compassView);  // initiate a Compassview
        compassView.setDegrees(0);   // initial rotation of the compass
        compassView.setRangeDegrees(270);          // set from where to where
        // the compass points to
        compass = new Compass(this);  // our compass class
        compass.setHorizontalCompass(compassView);
        TextView textView = findViewById(R.id.txtHeading);
        compass.setAzimuthTextView(textView);

        createLocationRequest();
        checkSettingsForLocationServices();
        getLastLocation();
        YahooWeatherHelper.getInstance().addWeatherListener(listener);
        initAdMob();


        LocalBroadcastManager.getInstance(this)
                .registerReceiver(showAdReceiver,
                        new IntentFilter(NVApplication.SHOW_AD));
    }

    /**
     * Other screens can ask for an interstitial through a local SHOW_AD broadcast; the usual
     * visibility and interval rules still apply.
     */
    BroadcastReceiver showAdReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            showInterstitial();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showAdReceiver);
        YahooWeatherHelper.getInstance().removeWeatherListener(listener);
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * Entry point for every fix, from the last-location fetch and from regular updates. Fixes are
     * dropped while setDataDeny holds after a refresh.
     */
    public void onLocationChanged(Location location) {

        if(location == null || setDataDeny) {
            return;
        }

        currentLocation = location;
        Log.d(TAG, "location changed " + location.toString());

        // The camera is centred only on the first fix after the map is ready. Later fixes move it
        // only when auto zoom is on.
        if (!isMapCentered && mMap != null) {
            isMapCentered = true;
            centerMap();
        }

        getAddress();

        // set the geomagnetic field using current location and time
        GeomagneticField geomagneticField = new GeomagneticField(
                (float) location.getLatitude(),
                (float) location.getLongitude(),
                (float) location.getAltitude(),
                System.currentTimeMillis());

        // The field is rebuilt from each fix's latitude, longitude, altitude and the current time,
        // and shared through AppManager.
        AppManager.getInstance().geomagneticField = geomagneticField;

        if (isAutoZoom) {
            try {
                LatLng newLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newLatLng, 18));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (trackStatus == TrackStatus.TrackPlay) {
            LatLng curPoint = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            if (prevLatLng != null) {
                // A fix at exactly the same coordinates adds no distance or points. Otherwise the
                // gap to the previous point is added to the distance, drawn as a blue segment and
                // appended to the route.
                if (prevLatLng.latitude != curPoint.latitude || prevLatLng.longitude != curPoint.longitude) {
                    float results[] = new float[1];
                    android.location.Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), prevLatLng.latitude, prevLatLng.longitude, results);
                    distanceInMeters += results[0];

                    if (mMap != null) {
                        mMap.addPolyline(new PolylineOptions()
                                .add(prevLatLng, curPoint)
                                .width(6)
                                .color(Color.BLUE)
                                .visible(true));
                    }
                    prevLatLng = curPoint;
                    routePoints.add(prevLatLng);
                }
            } else {
                // First fix of a track: it starts the route. The start marker is added only while
                // the map exists and needToSetStartPoint is still true.
                routePoints.add(curPoint);
                prevLatLng = curPoint;
                if (mMap != null && needToSetStartPoint) {
                    needToSetStartPoint = false;
                    mMap.addMarker(new MarkerOptions().title("Starting Point").
                            icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_pin_start_point))).
                            position(new LatLng(location.getLatitude(), location.getLongitude())));
                }
            }
        }


        YahooWeatherHelper.getInstance().updateWeather(currentLocation);
        updateSpeed();
        updateLabels();

        // Speeds are kept in meters per second. The maximum is raised after the labels are drawn,
        // so a new maximum appears on the next refresh.
        if (trackStatus == TrackStatus.TrackPlay) {
            if (maxSpeed < location.getSpeed()) {
                maxSpeed = location.getSpeed();
            }
        }
    }





    @Override
    protected void onResume() {
        super.onResume();

        // Clears any refresh hold left from before the pause. The compass and clock start before
        // the permission check, and onPause stops them either way.
        setDataDeny = false;
        compass.start();
        startTimer();

        // Without both location permissions, this activity hands over to PermissionsActivity and
        // finishes.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            startActivity(new Intent(MainActivity.this, PermissionsActivity.class));
            finish();
        } else {
            reloadData();
            startLocationUpdates();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        compass.stop();
        stopTimer();
        stopLocationUpdates();
    }

    /**
     * Each time the camera settles after a pan or zoom, the grid cell size is recalculated for the
     * new visible width.
     */
    @Override
    public void onCameraIdle() {
        calcDistance();
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            Log.d(TAG, "The user gestured on the map.");
        } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION) {
            Log.d(TAG, "The user tapped something on the map.");
        } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
            Log.d(TAG, "The app moved the camera.");
        }
    }

    @Override
    public void onCameraMove() {
        Log.d(TAG, "The camera is moving");
    }

    @Override
    public void onCameraMoveCanceled() {
        Log.d(TAG, "Camera movement canceled.");
    }

    /**
     * Back pops fragments such as the remove-ads screen first. Otherwise the task moves to the
     * background instead of finishing, so a track being recorded keeps its state.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }

        moveTaskToBack(true);
    }

    /**
     * Pressure sensors report hectopascals, which equal millibars. Metric shows three decimals in
     * mbar; imperial converts to inches, and the unit is drawn at 76.4% size.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            float[] values = event.values;

            String value = "";
            String unit = "";
            if (AppManager.getInstance().isMetric) {
                value = String.format(Locale.US, "%.3f", values[0]);
                unit = " mbar";
            } else {
                value = String.format(Locale.US, "%.3f", UnitConverter.millibarsToPoundsPerInch(values[0]));
                unit = " in";
            }


            SpannableString ss = new SpannableString(value + unit);
            ss.setSpan(new RelativeSizeSpan(0.764f), value.length(), value.length() + unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtBarometricPressure.setText(ss);

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * The two recording states used by trackStatus.
     */
    public enum TrackStatus {TrackPlay, TrackStop}


}
