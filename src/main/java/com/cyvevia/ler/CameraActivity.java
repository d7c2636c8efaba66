/*
 * Runs a full-screen camera screen that shows a live GPUImage preview through a zoom-and-exposure
 * filter chain, with a location, time, course and address stamp laid over it. Fused location fixes
 * feed `onLocationChanged`, which fills the stamp views and starts background address lookups. A
 * capture copies the stamp text into two hidden layouts and takes the filtered frame from
 * `mGPUImageView`. It draws the frame under the portrait or landscape stamp, rotates it to the
 * device orientation, writes a JPEG under the public Pictures folder, and registers it with
 * `FileManager` and the media store. `onResume` builds the preview view, opens the camera and
 * restores the filters; `onPause` tears them down. Flash, focus, zoom and capture all share the
 * single `Camera` held in `mCamera.mCameraInstance`.
 */
package com.cyvevia.ler;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.cyvevia.ler.utils.AppManager;
import com.cyvevia.ler.utils.CameraHelper;
import com.cyvevia.ler.utils.Compass;
import com.cyvevia.ler.utils.CustomTypefaceSpan;
import com.cyvevia.ler.utils.FileManager;
import com.cyvevia.ler.utils.GPUImageFilterTools;
import com.cyvevia.ler.utils.UnitConverter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageTransformFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The activity is itself the listener for both seek bars and every button, so `onProgressChanged`
 * and `onClick` tell their sources apart by view id.
 */
@SuppressLint("DefaultLocale")
@SuppressWarnings("deprecation")
public class CameraActivity extends AppCompatActivity implements OnSeekBarChangeListener, OnClickListener {

    /**
     * Passed to `startResolutionForResult` when location settings need changing;
     * `onActivityResult` matches it and starts location updates when the user agrees.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    protected static final String TAG = "NarKira";
    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Most recent fix, replaced by every call to `onLocationChanged`; null until the first fix
     * arrives, which is why `updateLocationUI` checks it before reading.
     */
    protected Location mCurrentLocation;

    // boolean flag to toggle periodic location updates
    protected Boolean mRequestingLocationUpdates = false;

    private RelativeLayout layRoot;
    private View layInfo;
    private ImageView imgFocus;
    private ImageView btnFlash;
    private ImageView btnCapture;
    private ImageView imgGallery;
    /**
     * The unsuffixed views form the live stamp over the preview; `takePicture` copies their text
     * into the set ending in 1 and the set ending in 2 just before a capture is rendered.
     */
    private TextView txtGPSCourse;
    private TextView txtCourse;
    private TextView lblAlt;
    private TextView lblAccur;
    private TextView txtGPSCourse1;
    private TextView txtCourse1;
    private TextView lblAlt1;
    private TextView lblAccur1;
    private TextView txtGPSCourse2;
    private TextView txtCourse2;
    private TextView lblAlt2;
    private TextView lblAccur2;
    private TextView txtLat;
    private TextView txtDateTime;
    private TextView txtAddress;
    private ImageView imgPort;
    private TextView txtLat1;
    private TextView txtDateTime1;
    private TextView txtAddress1;
    private ImageView imgLand;
    private TextView txtLat2;
    private TextView txtDateTime2;
    private TextView txtAddress2;
    private TextView txtZoom;

    /**
     * Both formats use a fixed US locale so digits and separators don't follow the device locale;
     * the time reads like 14:05:09 and the date as month.day.year with dots.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.US);

    /**
     * Mirrors the torch state and is only changed after `setParameters` succeeds, so a failed call
     * leaves the flag and the button unchanged.
     */
    private boolean isFlashOn;
    /**
     * Read once from the system feature list in `onCreate` and checked only when the flash button
     * is pressed.
     */
    private boolean hasFlash;

    /**
     * Pixel size of the default display, read once by `initScreenSize`; it is used to park the
     * capture layouts off screen and to place the rotated landscape stamp.
     */
    private int screenWidth;
    private int screenHeight;

    private View layExp;
    private View viewAnim;
    private View layPort;
    private View layLand;
    private View layLandInfo;
    private SeekBar seekBarExposure;
    private SeekBar seekBarZoom;

    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private GPUImageExposureFilter exposureFilter;
    private GPUImageTransformFilter scaleFilter;

    private ImageView btnSwitchCamera;

    /**
     * Set by the orientation listener to 0, 90 or 270 from the sensor angle.
     */
    private int screenDegree = 0;
    /**
     * Snapshot of `screenDegree` taken when the shutter fires, so `saveImage` rotates by the
     * orientation at capture time even if the device turns before the saved bitmap comes back.
     */
    private int capturedScreenDegree = 0;

    /**
     * Gates tap-to-focus together with the single-pointer check; every `ACTION_UP` sets it back to
     * true.
     */
    private boolean canFocus = true;

    /**
     * Enabled in `onResume` only when the sensor can detect orientation, and disabled in
     * `onPause`.
     */
    private OrientationEventListener myOrientationEventListener;

    /**
     * A new view is created and added on every `onResume` and removed in `onPause`, so filters
     * must be set again after each resume.
     */
    private GPUImageView mGPUImageView;
    private CameraLoader mCamera;
    private CameraHelper mCameraHelper;

    /**
     * Writes the azimuth into `txtCourse`; it is started in `onResume` and stopped in `onPause`.
     */
    private Compass compass;

    private Handler focusHandler = new Handler();
    /**
     * Hides the focus indicator; `autoFocus` removes any pending run before posting again, so an
     * older timer can't hide the indicator of a newer tap.
     */
    private Runnable focusRunnable = new Runnable() {
        public void run() {
            imgFocus.setVisibility(View.GONE);
        }
    };
    private Handler handler;
    /**
     * Reposts itself every 1000 ms, so the clock text refreshes once a second until `stopTimer`
     * removes it; `handler` is created by `startTimer`, which must run first.
     */
    private final Runnable timerRunnable = new Runnable() {
        public void run() {
            updateTimes();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Uses the device's default locale, so address parts come back in that language; it is called
     * off the main thread by `GetAddressTask`.
     */
    private Geocoder geocoder;

    /**
     * Allows only one address lookup at a time: `getAddress` clears it and `onPostExecute` sets it
     * again, so fixes that arrive during a lookup start no new one.
     */
    private boolean loadAddress = true;
    private FusedLocationProviderClient mFusedLocationClient;
    protected LocationRequest mLocationRequest;

    /**
     * Callback for Location events.
     */
    private final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // Only the newest location of a delivered batch is passed on; earlier ones in the same
            // result are dropped.
            onLocationChanged(locationResult.getLastLocation());
        }
    };
    /**
     * Upper bound that `zoomTo` clamps the requested zoom to; the lower bound is 1.
     */
    private static final float TOTAL_ZOOM = 30.0f;

    /**
     * `currentZoom` is the total zoom the user asked for; `currentScale` is the part the GPU
     * transform filter adds on top of the camera's own zoom step.
     */
    private float currentZoom = 1.0f;
    private float currentScale = 1.0f;

    /**
     * Owns the open `Camera` and the index of the camera in use; `isCameraResumed` records whether
     * the activity is resumed, so a failed open is only retried while the screen is visible.
     */
    private class CameraLoader {

        private int mCurrentCameraId;
        private Camera mCameraInstance;
        private boolean isCameraResumed;

        public CameraLoader() {
            mCurrentCameraId = 0;
            isCameraResumed = false;
        }

        /**
         * Returns null when opening fails. If the activity was resumed at that moment, it posts
         * `refreshCamera` after 3000 ms; because that goes back through `setUpCamera` and this
         * method, retries repeat every 3 s while opening keeps failing in the resumed state.
         */
        private Camera getCameraInstance(int id) {
            Camera c = null;
            try {
                c = mCameraHelper.openCamera(id);
            } catch (final Exception e) {
                e.printStackTrace();

                if (isCameraResumed) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshCamera();
                        }
                    }, 3000);
                }
            }
            return c;
        }

        /**
         * Stops quietly when the open failed. A failure while setting continuous-picture focus is
         * only logged, and the camera is still handed to GPUImage with its display rotation,
         * mirrored horizontally when it faces the front.
         */
        private void setUpCamera(final int id) {
            mCameraInstance = getCameraInstance(id);

            if (mCameraInstance == null) {
                return;
            }

            try {
                Camera.Parameters parameters = mCameraInstance.getParameters();
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();

                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                // set Camera parameters
                mCameraInstance.setParameters(parameters);
            } catch (final Exception e) {
                e.printStackTrace();
            }

            int orientation = mCameraHelper.getCameraDisplayOrientation(CameraActivity.this, mCurrentCameraId);
            CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
            mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
            boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            mGPUImageView.getGPUImage().setUpCamera(mCameraInstance, orientation, flipHorizontal, false);
        }

        /**
         * Needs an open camera, since it reads parameters straight from `mCameraInstance`. It
         * restores continuous-picture focus where the device supports it and clears focus areas on
         * devices that accept any.
         */
        void changeToPhoto() {
            Camera.Parameters parameters = mCameraInstance.getParameters();

            List<String> supportedFocusModes = parameters.getSupportedFocusModes();

            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(null);
            }

            mCameraInstance.setParameters(parameters);
        }

        /**
         * Same as `changeToPhoto` but selects continuous-video focus; it also needs an open
         * camera.
         */
        void changeToVideo() {
            Camera.Parameters parameters = mCameraInstance.getParameters();

            List<String> supportedFocusModes = parameters.getSupportedFocusModes();

            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(null);
            }

            mCameraInstance.setParameters(parameters);
        }

        /**
         * The flag is cleared before release so that a failed open scheduled after this point
         * won't start a retry.
         */
        void onPause() {
            isCameraResumed = false;

            releaseCamera();
        }

        /**
         * Marks the loader resumed first, so a failed open in `setUpCamera` schedules a retry.
         */
        void onResume() {
            isCameraResumed = true;

            setUpCamera(mCurrentCameraId);
        }

        /**
         * Closes the current camera and opens the same index again; it is the target of the
         * delayed retry in `getCameraInstance`.
         */
        void refreshCamera() {
            releaseCamera();
            setUpCamera(mCurrentCameraId);
        }

        /**
         * The preview callback is detached before release so no frame is delivered to a released
         * camera; nulling the field marks it closed, so calling this twice does nothing the second
         * time.
         */
        void releaseCamera() {
            if (mCameraInstance != null) {
                mCameraInstance.setPreviewCallback(null);
                mCameraInstance.release();
                mCameraInstance = null;
            }
        }

        /**
         * Cycles the camera index modulo the device's camera count, so with two cameras it goes 0
         * → 1 → 0; the switch button is hidden unless both a front and a back camera exist.
         */
        void switchCamera() {
            releaseCamera();
            mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
            setUpCamera(mCurrentCameraId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A window feature must be requested before `setContentView`, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_camera);

        // Must run before the layouts below are positioned, since they read `screenWidth` and
        // `screenHeight`.
        initScreenSize();

        layInfo = findViewById(R.id.layPermissionInfo);
        viewAnim = findViewById(R.id.viewAnim);
        layRoot = findViewById(R.id.layRoot);
        imgFocus = findViewById(R.id.imgFocus);

        btnFlash = findViewById(R.id.btnFlash);
        btnCapture = findViewById(R.id.btnCapture);
        imgGallery = findViewById(R.id.imgGallery);

        txtGPSCourse = findViewById(R.id.txtGPSCourse);
        txtCourse = findViewById(R.id.txtCourse);
        lblAlt = findViewById(R.id.lblAlt);
        lblAccur = findViewById(R.id.lblAccur);

        txtGPSCourse1 = findViewById(R.id.txtGPSCourse1);
        txtCourse1 = findViewById(R.id.txtCourse1);
        lblAlt1 = findViewById(R.id.lblAlt1);
        lblAccur1 = findViewById(R.id.lblAccur1);

        txtGPSCourse2 = findViewById(R.id.txtGPSCourse2);
        txtCourse2 = findViewById(R.id.txtCourse2);
        lblAlt2 = findViewById(R.id.lblAlt2);
        lblAccur2 = findViewById(R.id.lblAccur2);

        txtLat = findViewById(R.id.txtLat);
        txtDateTime = findViewById(R.id.txtDateTime);
        txtAddress = findViewById(R.id.txtAddress);

        layPort = findViewById(R.id.layPort);
        imgPort = findViewById(R.id.imgPort);

        txtLat1 = findViewById(R.id.txtLat1);
        txtDateTime1 = findViewById(R.id.txtDateTime1);
        txtAddress1 = findViewById(R.id.txtAddress1);

        layLand = findViewById(R.id.layLand);
        layLandInfo = findViewById(R.id.layLandInfo);
        imgLand = findViewById(R.id.imgLand);

        txtLat2 = findViewById(R.id.txtLat2);
        txtDateTime2 = findViewById(R.id.txtDateTime2);
        txtAddress2 = findViewById(R.id.txtAddress2);

        btnFlash.setOnClickListener(this);
        btnCapture.setOnClickListener(this);
        imgGallery.setOnClickListener(this);

        layExp = findViewById(R.id.layExp);
        seekBarExposure = findViewById(R.id.seekBarExposure);
        seekBarExposure.setOnSeekBarChangeListener(this);

        txtZoom = findViewById(R.id.txtZoom);
        seekBarZoom = findViewById(R.id.seekBarZoom);
        seekBarZoom.setOnSeekBarChangeListener(this);

        mCameraHelper = new CameraHelper(this);
        mCamera = new CameraLoader();

        btnSwitchCamera = findViewById(R.id.btnSwitchCamera);
        btnSwitchCamera.setOnClickListener(this);

        // Switching only makes sense with both facings present, so the button stays invisible but
        // still takes its layout space.
        if (!mCameraHelper.hasFrontCamera() || !mCameraHelper.hasBackCamera()) {
            btnSwitchCamera.setVisibility(View.INVISIBLE);
        }

        // Maps the sensor angle to one of three values; for example 100° gives 90, 300° gives 270,
        // and both 10° and 200° give 0, so upside-down portrait is saved like normal portrait.
        myOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }

                if (orientation >= 315 || orientation < 45) {
                    screenDegree = 0; // default portrait
                } else if (orientation >= 45 && orientation < 135) {
                    screenDegree = 90; // right landscape
                } else if (orientation >= 135 && orientation < 225) {
                    screenDegree = 0; // reverse portrait
                } else if (orientation >= 225 && orientation < 315) {
                    screenDegree = 270; // left landscape
                }
            }
        };


        hasFlash = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        // Starts the exposure bar at 0; `setFilter` later either reapplies or resets this value.
        seekBarExposure.setProgress(0);

        compass = new Compass(this);
        compass.setAzimuthTextView(txtCourse, true);

        geocoder = new Geocoder(this, Locale.getDefault());

        // `createLocationRequest` must come first, because the settings check reads
        // `mLocationRequest` and `getLastLocation` uses the client it creates.
        createLocationRequest();
        checkSettingsForLocationServices();
        getLastLocation();


        // The landscape stamp is later rotated by 90 or 270 degrees, so its width is set to the
        // screen height, letting it span the long side once turned.
        layLandInfo.getLayoutParams().width = screenHeight;

        // Both capture layouts are moved one screen width to the right, so they are laid out at
        // full size for `captureView` but never appear over the preview.
        layPort.setX(screenWidth);
        layLand.setX(screenWidth);

        // Sizes are only known after layout, so this listener runs once, removes itself, and then
        // places the exposure bar.
        layExp.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            layExp.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            layExp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        final View bottomBar = findViewById(R.id.bottomBar);
                        final View layDateTime = findViewById(R.id.layDateTime);

                        // Centres the exposure bar horizontally on a point 32 dp in from the right
                        // edge.
                        layExp.setX(screenWidth - layExp.getWidth() / 2 - dpToPx(32));
                        // Centres the bar vertically between the bottom of the date-time block and
                        // the top of the bottom bar, then lifts it by 25 dp.
                        layExp.setY((screenHeight - layExp.getHeight() - bottomBar.getHeight() + layDateTime.getY()
                                + layDateTime.getHeight()) / 2 - AppManager.getInstance().pxFromDp(25));
                    }
                });

        // Regular Arial is used for the coordinates and bold for the other stamp lines, the same
        // in all three stamp sets so the saved image matches the live overlay.
        Typeface arial = ResourcesCompat.getFont(this, R.font.arial);
        Typeface arialBold = ResourcesCompat.getFont(this, R.font.arialbd);

        txtLat.setTypeface(arial);
        txtGPSCourse.setTypeface(arialBold);
        txtAddress.setTypeface(arialBold);
        txtDateTime.setTypeface(arialBold);
        lblAccur.setTypeface(arialBold);
        lblAlt.setTypeface(arialBold);

        txtLat1.setTypeface(arial);
        txtGPSCourse1.setTypeface(arialBold);
        txtAddress1.setTypeface(arialBold);
        txtDateTime1.setTypeface(arialBold);
        lblAccur1.setTypeface(arialBold);
        lblAlt1.setTypeface(arialBold);

        txtLat2.setTypeface(arial);
        txtGPSCourse2.setTypeface(arialBold);
        txtAddress2.setTypeface(arialBold);
        txtDateTime2.setTypeface(arialBold);
        lblAccur2.setTypeface(arialBold);
        lblAlt2.setTypeface(arialBold);
    }

    /**
     * Inserts a fresh preview at child index 0 so it sits under every overlay, and attaches
     * tap-to-focus.
     */
    void initGpuImageView() {
        mGPUImageView = new GPUImageView(this);

        layRoot.addView(mGPUImageView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        mGPUImageView.setOnTouchListener(new View.OnTouchListener() {

            // simple check if click or gesture
            private float startX, startY;
            // Movement limit in pixels on each axis; for example, down at (100,100) and up at
            // (250,180) moves 150 and 80, which still counts as a tap.
            private int CLICK_ACTION_THRESHHOLD = 200;

            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                return !(differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD);
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCamera == null || mCamera.mCameraInstance == null) {
                    return false;
                }

                if (event.getPointerCount() == 1 && canFocus) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float endX = event.getX();
                            float endY = event.getY();
                            if (isAClick(startX, endX, startY, endY)) {
                                autoFocus(event);
                            }
                            break;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    canFocus = true;
                }
                return true;
            }
        });
    }

    /**
     * The tap point only places the indicator, and no focus area is sent to the camera. It
     * switches the camera to auto focus, restarts the preview and runs a one-shot focus, then
     * shows success or failure for 1 s. Focus mode stays auto afterwards, which sends the next
     * `capture` through its autofocus branch.
     */
    void autoFocus(MotionEvent event) {
        if (mCamera == null || mCamera.mCameraInstance == null) {
            return;
        }

        focusHandler.removeCallbacks(focusRunnable);

        imgFocus.setX(event.getX() - imgFocus.getWidth() / 2);
        imgFocus.setY(event.getY() - imgFocus.getHeight() / 2);

        imgFocus.setImageResource(R.drawable.focus);
        imgFocus.setVisibility(View.VISIBLE);

        try {
            final Camera camera = mCamera.mCameraInstance;
            camera.cancelAutoFocus();

            Camera.Parameters parameters = camera.getParameters();

            String focusMode = parameters.getFocusMode();

            // The mode is only changed when it differs, but parameters are written back either way
            // after the focus is cancelled again.
            if (!focusMode.contentEquals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            camera.cancelAutoFocus();

            camera.setParameters(parameters);

            camera.startPreview();

            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    imgFocus.setImageResource(success ? R.drawable.focus_succeed : R.drawable.focus_failed);
                    focusHandler.postDelayed(focusRunnable, 1000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            imgFocus.setImageResource(R.drawable.focus_failed);
            focusHandler.postDelayed(focusRunnable, 1000);
        }
    }

    /**
     * Hides the permission panel and opens this app's page in system settings, where the user can
     * grant the denied permission.
     */
    public void btnTurnOn_Click(View v) {
        layInfo.setVisibility(View.GONE);

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        String pkg = getPackageName();
        intent.setData(Uri.fromParts("package", pkg, null));
        startActivity(intent);
    }

    /**
     * Expects `mCurrentLocation` to be non-null, which `updateLocationUI` guarantees. The
     * thread-pool executor lets the lookup run alongside other `AsyncTask`s instead of waiting
     * behind them in the serial queue.
     */
    private void getAddress() {
        if (loadAddress) {
            loadAddress = false;
            new GetAddressTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    mCurrentLocation.getLatitude(),
                    mCurrentLocation.getLongitude());
        }
    }

    /**
     * Zoom ratios are in hundredths (100 = 1.0x) and ascending; it returns the lower index of the
     * first pair that brackets `currentZoom`. With [100,150,200,400], a zoom of 1.7 gives 1,
     * exactly 2.0 gives 1 because the first match wins, and 5.0 matches no pair and gives the last
     * index 3. A one-entry list skips the loop and gives 0.
     */
    private int getCurrentZoomIndex(List<Integer> zoomRatios) {
        for (int i = 0; i < zoomRatios.size() - 1; i++) {
            double ratio = zoomRatios.get(i) / 100d;
            double nextRatio = zoomRatios.get(i + 1) / 100d;

            if (ratio <= currentZoom && currentZoom <= nextRatio) {
                return i;
            }
        }

        return zoomRatios.size() - 1;
    }

    /**
     * Turns a latitude and longitude into one display line off the main thread. An empty string
     * means nothing was found, whether the device is offline, no match came back or an I/O error
     * occurred.
     */
    class GetAddressTask extends AsyncTask<Double, Void, String> {

        @Override
        protected String doInBackground(Double... params) {
            if (!isOnline()) {
                return "";
            }

            try {
                List<Address> addresses = geocoder.getFromLocation(params[0], params[1], 1);

                if (addresses.size() == 0) {
                    return "";
                }

                Address address = addresses.get(0);

                String line0 = address.getAddressLine(0);
                String area = address.getAdminArea();
                String city = address.getLocality();
                String country = address.getCountryName();
                String postal = address.getPostalCode();

                String strAdd = "";

                // The first address line is used whole unless it is empty or "Unnamed Road";
                // otherwise the non-empty parts are joined with ", ".
                if (line0 != null && line0.length() > 0 && !line0.contentEquals("Unnamed Road")) {
                    strAdd += line0;
                } else {
                    if (area != null && area.length() > 0) {
                        strAdd += area;
                        strAdd += ", ";
                    }

                    if (city != null && city.length() > 0) {
                        strAdd += city;
                        strAdd += ", ";
                    }

                    if (country != null && country.length() > 0) {
                        strAdd += country;
                        strAdd += ", ";
                    }

                    if (postal != null && postal.length() > 0) {
                        strAdd += postal;
                        strAdd += ", ";
                    }

                    // Removes the trailing ", " left by the last part; for example area "A" and
                    // country "C" build "A, C, " and end as "A, C".
                    if (strAdd.length() > 0) {
                        strAdd = strAdd.substring(0, strAdd.length() - 2);
                    }
                }

                return strAdd;
            } catch (IOException e) {
                e.printStackTrace();
            }

            return "";
        }

        /**
         * Always resets `loadAddress`, even after an empty result, so the next fix can try again.
         */
        @Override
        protected void onPostExecute(String address) {
            super.onPostExecute(address);

            loadAddress = true;

            if (txtAddress != null) {
                // Shows the address in upper case. An empty result keeps any earlier address on
                // screen and only hides the view if it never held text.
                if (address.length() > 0) {
                    txtAddress.setText(address.toUpperCase());
                    txtAddress.setVisibility(View.VISIBLE);
                } else {
                    if (txtAddress.getText().length() == 0) {
                        txtAddress.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Needs either the fine or the coarse location permission and otherwise returns quietly; the
     * cached fix, if any, arrives through a completion listener.
     */
    private void getLastLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            return;
        }

        try {
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(new CameraActivityLastLocationListener(this));
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission." + unlikely);
        }
    }

    /**
     * A successful task can still carry no fix when the provider has none cached; that case is
     * only logged.
     */
    void handleLastLocation(Task<Location> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            onLocationChanged(task.getResult());
        } else {
            Log.w(TAG, "Failed to get location.");
        }
    }

    /**
     * Scales by the horizontal dpi over the 160 dpi baseline; for example, 32 dp at an xdpi of 320
     * gives 64 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * The flash button's selected state mirrors `isFlashOn`.
     */
    private void toggleButtonImage() {
        btnFlash.setSelected(isFlashOn);
    }

    /**
     * Does nothing when the torch is already off or no camera is open; when `setParameters`
     * throws, the flag stays true.
     */
    private void turnOffFlash() {
        if (isFlashOn) {
            if (mCamera.mCameraInstance == null) {
                return;
            }

            try {
                Camera.Parameters parameters = mCamera.mCameraInstance.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.mCameraInstance.setParameters(parameters);
                isFlashOn = false;

                toggleButtonImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Torch mode keeps the light on continuously during preview instead of firing only at the
     * shutter.
     */
    private void turnOnFlash() {
        try {
            if (!isFlashOn) {
                if (mCamera.mCameraInstance == null) {
                    return;
                }

                Camera.Parameters parameters = mCamera.mCameraInstance.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.mCameraInstance.setParameters(parameters);
                isFlashOn = true;

                // changing button/switch image
                toggleButtonImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the course text as "COURSE…GPS". The six-letter prefix is drawn at 0.8 size and the
     * three-letter suffix at 0.9, both in regular Arial; for example " 275° " becomes "COURSE 275°
     * GPS".
     */
    private SpannableString getSpannableString(String course) {
        SpannableString s = new SpannableString("COURSE" + course + "GPS");
        s.setSpan(new RelativeSizeSpan(0.8f), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(this, R.font.arial)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        s.setSpan(new RelativeSizeSpan(0.9f), s.length() - 3, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(this, R.font.arial)), s.length() - 3, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return s;
    }

    /**
     * A new `Handler` is created on every start, and `stopTimer` removes the runnable from the
     * latest one.
     */
    private void startTimer() {
        handler = new Handler();
        handler.post(timerRunnable);
    }

    private void stopTimer() {
        handler.removeCallbacks(timerRunnable);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the location-settings request is handled here; when the user agrees, updates start,
        // and a refusal is just logged.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i(TAG, "User agreed to make required location settings changes.");
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.i(TAG, "User chose not to make required location settings changes.");
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the permission panel if it is showing, and leaves the activity only
        // when the panel is hidden.
        if (layInfo.getVisibility() == View.VISIBLE) {
            layInfo.setVisibility(View.GONE);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.btnFlash:
                if (!hasFlash) {
                    Toast.makeText(NVApplication.getContext(), "Sorry, your device doesn't support flash light!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                if (isFlashOn) {
                    turnOffFlash();
                } else {
                    turnOnFlash();
                }

                break;

            case R.id.btnCapture:
                capture();
                break;

            case R.id.btnSwitchCamera:
                // The torch belongs to the camera about to be released, so it is turned off first
                // to keep `isFlashOn` in step with the newly opened camera.
                if (isFlashOn) {
                    turnOffFlash();
                }

                mCamera.switchCamera();
                break;

            // The gallery opens first and the newest photo (position 0) opens on top of it when
            // any exist, so leaving the viewer lands in the gallery.
            case R.id.imgGallery:
                // start GalleryActivity
                startActivity(new Intent(this, GalleryActivity.class));
                // open last picture
                if (FileManager.getInstance().getFilesCount() > 0) {
                    Intent i = new Intent(this, PhotoViewActivity.class);
                    i.putExtra("pos", 0);
                    startActivity(i);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Request code 100 is matched in `onRequestPermissionsResult`, which retries the capture once
     * storage access is granted.
     */
    private boolean checkPermissionsForCapture() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            return false;
        }

        return true;
    }

    /**
     * Reopens the camera if none is held. With continuous-picture focus it shoots at once;
     * otherwise it autofocuses first where auto mode is supported and shoots in the callback
     * whether or not focus succeeded. Any exception still leads to a shot.
     */
    private void capture() {
        if (!checkPermissionsForCapture()) {
            return;
        }

        if (mCamera.mCameraInstance == null) {
            mCamera.mCameraInstance = mCamera.getCameraInstance(mCamera.mCurrentCameraId);
        }

        if (mCamera.mCameraInstance != null) {
            try {
                Camera.Parameters parameters = mCamera.mCameraInstance.getParameters();

                if (parameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    takePicture();
                } else {
                    List<String> supportedModes = mCamera.mCameraInstance.getParameters().getSupportedFocusModes();
                    if (supportedModes != null && supportedModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        try {
                            mCamera.mCameraInstance.autoFocus(new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean b, Camera camera) {
                                    takePicture();
                                }
                            });
                        } catch (final Exception e) {
                            e.printStackTrace();
                            takePicture();
                        }
                    } else {
                        takePicture();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                takePicture();
            }
        }
    }

    /**
     * Copies the live stamp into both capture sets and snapshots the orientation. It then asks the
     * preview view for the current filtered frame, which comes back as a bitmap for `saveImage`.
     * The file name is the current time in milliseconds.
     */
    private void takePicture() {
        txtLat1.setText(txtLat.getText());
        txtDateTime1.setText(txtDateTime.getText());
        txtAddress1.setText(txtAddress.getText());
        txtAddress1.setVisibility(txtAddress.getVisibility());
        txtGPSCourse1.setText(txtGPSCourse.getText());
        txtCourse1.setText(txtCourse.getText());
        lblAlt1.setText(lblAlt.getText());
        lblAccur1.setText(lblAccur.getText());

        txtLat2.setText(txtLat.getText());
        txtDateTime2.setText(txtDateTime.getText());
        txtAddress2.setText(txtAddress.getText());

        txtGPSCourse2.setText(txtGPSCourse.getText());
        txtCourse2.setText(txtCourse.getText());
        lblAlt2.setText(lblAlt.getText());
        lblAccur2.setText(lblAccur.getText());

        final String folderName = getString(R.string.folder_name);
        final String fileName = System.currentTimeMillis() + ".jpg";

        capturedScreenDegree = screenDegree;
        mGPUImageView.saveToPictures(folderName, fileName, screenDegree, new GPUImageView.OnPictureSavedListener() {
            @Override
            public void onPictureSaved(Bitmap bmp) {
                saveImage(folderName, fileName, bmp);
            }
        });
    }

    /**
     * With the watermark on, the frame is drawn inside a capture layout so the stamp is burnt in;
     * without it, only landscape shots are rotated. 0 and 180 count as portrait.
     */
    private void saveImage(String folderName, String fileName, Bitmap bmp) {
        if (AppManager.getInstance().includeWatermark) {
            if (capturedScreenDegree == 0 || capturedScreenDegree == 180) {
                imgPort.setImageBitmap(bmp);
                // The result takes the size of `layPort`, not of the captured frame.
                bmp = captureView(layPort);
            } else {
                if (capturedScreenDegree == 270) {
                    // The panel is the screen height wide and h tall and rotates about its centre.
                    // Y = (sh-h)/2 puts that centre at mid-height, and X = -(sh-h)/2 puts it at
                    // h/2, so it lies along the left edge; for example, sh=1920 and h=200 give
                    // X=-860 and Y=860.
                    layLandInfo.setRotation(90);
                    layLandInfo.setY((screenHeight - layLandInfo.getHeight()) / 2);
                    layLandInfo.setX(-(screenHeight - layLandInfo.getHeight()) / 2);
                } else {
                    layLandInfo.setRotation(270);
                    layLandInfo.setY((screenHeight - layLandInfo.getHeight()) / 2);
                    // Adding sw-h moves the centre to sw-h/2, so the rotated panel lies along the
                    // right edge instead.
                    layLandInfo.setX(-(screenHeight - layLandInfo.getHeight()) / 2 + screenWidth - layLandInfo.getHeight());
                }

                imgLand.setImageBitmap(bmp);
                Bitmap largeBmp = captureView(layLand);
                Matrix matrix = new Matrix();
                // The whole rendered layout is then turned by the captured angle so the photo
                // comes out upright in landscape.
                matrix.postRotate(capturedScreenDegree);

                bmp = Bitmap.createBitmap(largeBmp, 0,
                        0, largeBmp.getWidth(), largeBmp.getHeight(), matrix, true);
            }

        } else if (capturedScreenDegree != 0 && capturedScreenDegree != 180) {
            Matrix matrix = new Matrix();
            matrix.postRotate(capturedScreenDegree);

            bmp = Bitmap.createBitmap(bmp, 0,
                    0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        }

        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imgFile = new File(file, folderName + "/" + fileName);

        // Creates the app folder under public Pictures when missing; an existing folder is fine.
        imgFile.getParentFile().mkdirs();
        // try-with-resources closes the stream even when compression fails; quality 100 keeps the
        // highest JPEG quality.
        try (OutputStream fout = new FileOutputStream(imgFile)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing was saved, so nothing is listed in the gallery or the media store.
            return;
        }

        // Runs only after a successful write; the new photo is listed, the thumbnail is refreshed
        // and the shutter flash plays.
        FileManager.getInstance().addPhoto(imgFile);
        displayImage(true);

        try {
            // A failed media-store insert is only logged, and the file stays on disk and in
            // `FileManager`.
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.TITLE, getString(R.string.app_name));
            contentValues.put(MediaStore.Images.Media.DESCRIPTION, getString(R.string.app_name));
            contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            // The bucket id is the hash of the lowercased folder path.
            contentValues.put(MediaStore.Images.ImageColumns.BUCKET_ID, imgFile.getParentFile().toString().toLowerCase(Locale.US).hashCode());
            contentValues.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, imgFile.getParentFile().getName().toLowerCase(Locale.US));
            contentValues.put("_data", imgFile.getAbsolutePath());

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the newest photo as the gallery thumbnail when one exists. With `animate`, `viewAnim`
     * fades to opaque over 200 ms and snaps back to transparent at the end as a shutter flash.
     */
    private void displayImage(boolean animate) {
        final String imageUri = FileManager.getInstance().getNewPhotoUri();

        if (imageUri != null) {
            ImageLoader.getInstance().displayImage(imageUri, imgGallery);
        }

        if (animate) {
            viewAnim.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            viewAnim.setAlpha(0);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    }).start();
        }
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap; the view must
     * already have a non-zero size, or `createBitmap` throws.
     */
    public Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Builds a new chain each call, transform (zoom) first and exposure second, and replaces the
     * filter fields. Because the fields must exist before the `onProgressChanged` calls below, the
     * filters are created first. `restoreValues` reapplies the current seek bar positions to the
     * new filters; otherwise both bars go back to 0.
     */
    private void setFilter(boolean restoreValues) {
        List<GPUImageFilter> filters = new LinkedList<>();
        filters.add(scaleFilter = new GPUImageTransformFilter());
        filters.add(exposureFilter = new GPUImageExposureFilter(0.0f));

        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(exposureFilter);
        mFilter = new GPUImageFilterGroup(filters);

        mGPUImageView.setFilter(mFilter);

        if (restoreValues) {
            onProgressChanged(seekBarZoom, seekBarZoom.getProgress(), false);
            onProgressChanged(seekBarExposure, seekBarExposure.getProgress(), false);
        } else {
            seekBarExposure.setProgress(0);
            seekBarZoom.setProgress(0);
        }
    }

    /**
     * Clamps to 1..30; for example, progress 24 from the zoom bar becomes 2.5.
     */
    public void zoomTo(float value) {
        currentZoom = value;

        if (currentZoom > TOTAL_ZOOM) {
            currentZoom = TOTAL_ZOOM;
        } else if (currentZoom < 1.0) {
            currentZoom = 1;
        }

        currentScale = currentZoom;
        updateZoom();
    }

    /**
     * Sets the camera's hardware zoom step from `getCurrentZoomIndex`. Below the top step, the GPU
     * scale is 1, so the preview shows the lower hardware step while the label shows the requested
     * value. At the top step, the GPU makes up the rest: with a last ratio of 4.0 and a request of
     * 10, the scale is 2.5. When zoom is unsupported, the whole request stays digital.
     */
    private void updateZoom() {
        try {
            Camera.Parameters parameters = mCamera.mCameraInstance.getParameters();
            if (parameters.isZoomSupported()) {
                List<Integer> zoomRatios = parameters.getZoomRatios();

                // A device that reports no ratios is treated as having only 1.0x.
                if (zoomRatios == null || zoomRatios.size() == 0) {
                    zoomRatios = new ArrayList<>();
                    zoomRatios.add(100);
                }

                int index = getCurrentZoomIndex(zoomRatios);

                // Parameters are only written when the step changes, which avoids a camera call on
                // every seek bar tick.
                if (parameters.getZoom() != index) {
                    parameters.setZoom(index);
                    mCamera.mCameraInstance.setParameters(parameters);
                }

                if (index < (zoomRatios.size() - 1)) {
                    currentScale = 1.0f;
                } else {
                    float lastRatio = zoomRatios.get(index) / 100f;
                    currentScale = currentZoom / lastRatio;
                }
            }

            // Builds a 4x4 identity matrix scaled evenly on all axes, which the transform filter
            // uses to enlarge the frame about its centre.
            float[] mat = new float[16];
            android.opengl.Matrix.setIdentityM(mat, 0);
            android.opengl.Matrix.scaleM(mat, 0, currentScale, currentScale, currentScale);

            scaleFilter.setTransform3D(mat);

            txtZoom.setText(String.format(Locale.US, "%.1fX", currentZoom));
        } catch (Exception e) {
            // With no open camera, the exception lands here, and both the scale and the label stay
            // as they were.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The flash is turned off before the camera is released, because `turnOffFlash` needs the
        // open instance. The camera is closed before the preview view is paused and removed.
        stopTimer();
        stopLocationUpdates();
        turnOffFlash();
        compass.stop();
        myOrientationEventListener.disable();

        try {
            mCamera.onPause();
            mGPUImageView.onPause();
            layRoot.removeView(mGPUImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The timer and compass start before the permission check, so a `finish` here is still
        // matched by the stops in `onPause`.
        startTimer();

        compass.start();
        imgFocus.setVisibility(View.INVISIBLE);

        // Any denied camera or location permission closes the screen instead of opening the
        // camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_DENIED) {
            finish();
            return;
        }

        startLocationUpdates();

        // The preview view must exist before the camera is opened and before `setFilter` uses it;
        // `setFilter(true)` keeps the zoom and exposure from before the pause.
        initGpuImageView();
        mCamera.onResume();

        setFilter(true);

        if (myOrientationEventListener.canDetectOrientation()) {
            myOrientationEventListener.enable();
        }

        displayImage(false);
        FileManager.getInstance().initPhotosPaths();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The exposure value goes straight to the filter adjuster once one exists. Zoom progress p
        // becomes (p+1)/10, so 9 gives 1.0, 19 gives 2.0, and 0 gives 0.1, which `zoomTo` raises
        // to 1.
        if (seekBar.getId() == R.id.seekBarExposure) {
            if (mFilterAdjuster != null) {
                mFilterAdjuster.adjust(progress);
            }
        } else if (seekBar.getId() == R.id.seekBarZoom) {
            zoomTo((progress + 1) / 10.0f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void initScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the default display's pixel size into the fields used for layout and stamp
        // placement.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        // Needs either location permission and otherwise returns quietly.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            return;
        }

        // The flag is only set once the request has succeeded, and it stops a second registration
        // of the same callback.
        if (mRequestingLocationUpdates) {
            return;
        }

        try {
            // `Looper.myLooper()` delivers updates on the calling thread's looper, the main thread
            // when called from lifecycle methods.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper())
                    .addOnSuccessListener(new CameraActivityLocationUpdatesStartedListener(this));
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission. Could not request updates. " + unlikely);
        }
    }

    /**
     * Marks updates as running after the fused client accepts the request.
     */
    void handleLocationUpdatesStarted(Void aVoid) {
        mRequestingLocationUpdates = true;
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        // Clearing the flag only on success lets the next `onResume` request updates again.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnSuccessListener(new CameraActivityLocationUpdatesStoppedListener(this));
    }

    void handleLocationUpdatesStopped(Void aVoid) {
        // Marks updates as stopped after removal succeeds.
        mRequestingLocationUpdates = false;
    }

    /**
     * Sets up the location request with high accuracy priority.
     */
    protected void createLocationRequest() {
        // Creates the fused client that `getLastLocation`, `startLocationUpdates` and
        // `stopLocationUpdates` all depend on, then asks for high-accuracy fixes about every 10 s
        // and never more often than every 5 s.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    public void checkSettingsForLocationServices() {
        // Checks the device's location settings against `mLocationRequest`. A fixable mismatch
        // ends in `onLocationSettingsFailure`, which shows the system dialog.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // Success needs no action, so a shared stateless listener is registered; passing the
        // activity ties both listeners to its lifecycle.
        task.addOnSuccessListener(this, CameraActivityLocationSettingsSuccessListener.INSTANCE);

        task.addOnFailureListener(this, new CameraActivityLocationSettingsFailureListener(this));
    }

    /**
     * Forwards to `onLocationSettingsSatisfied`, which takes no action.
     */
    static void handleLocationSettingsSucceeded(LocationSettingsResponse locationSettingsResponse) {
        onLocationSettingsSatisfied(locationSettingsResponse);
    }

    /**
     * Forwards the failure to `onLocationSettingsFailure`.
     */
    void handleLocationSettingsFailed(Exception e) {
        onLocationSettingsFailure(e);
    }

    static void onLocationSettingsSatisfied(LocationSettingsResponse locationSettingsResponse) {
        // All location settings are satisfied. The client can initialize
        // location requests here.
    }

    /**
     * Only resolvable failures open the system dialog, whose answer returns to `onActivityResult`
     * under `REQUEST_CHECK_SETTINGS`; other failures, and failure to show the dialog, are ignored.
     */
    public void onLocationSettingsFailure(Exception e) {
        if (e instanceof ResolvableApiException) {
            // Location settings are not satisfied, but this can be fixed
            // by showing the user a dialog.
            try {
                ResolvableApiException rae = (ResolvableApiException) e;
                rae.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
            } catch (IntentSender.SendIntentException sie) {
                // Ignore the error.
            }
        }
    }

    private void updateTimes() {
        Date date = new Date();

        // Time and date are separated by three spaces, matching the stamp layout.
        txtDateTime.setText(String.format("%s   %s", timeFormat.format(date), dateFormat.format(date)));
    }

    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            // Latitude and longitude are shown in degrees, minutes and seconds, separated by a
            // space.
            txtLat.setText(UnitConverter.convertLatitudeToDMS(mCurrentLocation.getLatitude()) + " " +
                    UnitConverter.convertLongitudeToDMS(mCurrentLocation.getLongitude()));

            // The bearing is rounded to whole degrees and wrapped in spaces before it becomes the
            // "COURSE…GPS" text.
            txtGPSCourse.setText(getSpannableString(String.format(Locale.US, " %.0f\u00b0 ", mCurrentLocation.getBearing())));
            getAddress();

            double acc = mCurrentLocation.getAccuracy();
            double alt = mCurrentLocation.getAltitude();

            // Accuracy keeps one decimal and altitude none; for example, 4.56 m accuracy reads
            // "4.6 M" in metric, and imperial units show the converted value with "FT".
            if (AppManager.getInstance().isMetric) {
                lblAccur.setText(String.format(Locale.US, "%.1f M", acc));
                lblAlt.setText(String.format(Locale.US, "%.0f %s", alt, "M"));
            } else {
                lblAccur.setText(String.format(Locale.US, "%.1f FT", UnitConverter.meterToFeet(acc)));
                lblAlt.setText(String.format(Locale.US, "%.0f %s", UnitConverter.meterToFeet(alt), "FT"));
            }
        }
    }

    /**
     * A network that is still connecting also counts as online, so a lookup may be tried before
     * the link is fully up.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Callback that fires when the location changes.
     */
    public void onLocationChanged(Location location) {
        // Every fix replaces the last one unfiltered and refreshes the stamp, which may also start
        // an address lookup.
        mCurrentLocation = location;
        updateLocationUI();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, as when the request is cancelled, leaves this true, so `capture`
        // runs again and checks the permission itself.
        boolean hasPermission = true;

        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }

        switch (requestCode) {
            case 100:
                if (hasPermission) {
                    // Capture is retried after 1 s and only if the preview view exists. When
                    // denied, the permission panel appears with its settings button.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mGPUImageView != null) {
                                capture();
                            }
                        }
                    }, 1000);
                } else {
                    layInfo.setVisibility(View.VISIBLE);
                }

                break;

            default:
                break;
        }
    }
}
