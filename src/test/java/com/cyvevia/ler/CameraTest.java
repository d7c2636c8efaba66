/*
 * Robolectric tests drive CameraActivity against shadow cameras, sensors, location, geocoder and
 * permissions, and check what it shows and writes. The first test walks the whole overlay:
 * position, heading, clock, exposure and zoom bars, flash, camera switch, tap to focus, the
 * storage permission both ways, capture with and without watermark, the gallery button and a
 * capture that cannot be written. The second checks how zoom bar progress is split between the
 * camera's zoom steps and the preview's transform filter. Helpers reach the camera and geocoder
 * through reflection and read the preview's filter group, whose first filter is the transform and
 * second the exposure.
 */
package com.cyvevia.ler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvevia.ler.utils.AppManager;
import com.cyvevia.ler.utils.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageTransformFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import standin.WebServices;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test before the view and text helpers are used.
     */
    private CameraActivity activity;

    /** Starts the stand-in web server, adds a back camera 0 and a front camera 1; returns camera 0's parameters, which every open of it shares. */
    private Camera.Parameters addCameras(String focusModes) {
        WebServices.start();
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // facing takes the CameraInfo constants, where 0 is CAMERA_FACING_BACK and 1 is
            // CAMERA_FACING_FRONT.
            info.facing = id;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Camera.Parameters parameters = Camera.open(0).getParameters();
        // getSupportedFocusModes reads this comma-separated key, so the test decides which focus
        // modes the activity can choose from.
        parameters.set("focus-mode-values", focusModes);
        return parameters;
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private GPUImageView preview() {
        return (GPUImageView) ((ViewGroup) view(R.id.layRoot)).getChildAt(0);
    }

    private float digitalZoom() {
        // getTransform3D is a 4x4 matrix; element 0 is its x scale, read here as the digital zoom
        // factor.
        return ((GPUImageTransformFilter) ((GPUImageFilterGroup) preview().getFilter()).getFilters().get(0))
                .getTransform3D()[0];
    }

    private void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static void sense(SensorManager sensors, int type, float x, float y, float z) {
        // getDefaultSensor only finds a sensor that was added to the shadow manager beforehand, so
        // each test adds its sensors first.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(new float[]{x, y, z}).build());
    }

    private static boolean hasBrightPixel(File photo) throws IOException {
        byte[] jpeg = Files.readAllBytes(photo.toPath());
        Bitmap bmp = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                // The mask keeps the blue channel of the ARGB pixel; above 128 counts as bright,
                // which is how the watermarked photo is told from the plain one below.
                if ((bmp.getPixel(x, y) & 0xff) > 128) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void cameraOverlayControlsCaptureAndGallery() throws Exception {
        // Metric units make altitude and accuracy read in metres below, "421 M" and "4.0 M".
        AppManager.getInstance().isMetric = true;
        AppManager.getInstance().includeWatermark = true;
        Camera.Parameters parameters = addCameras("auto,continuous-picture");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The sensors are added before the activity is built so Compass.register finds them;
        // without them getDefaultSensor gives null and no heading is shown.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));

        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).create();
        activity = controller.get();
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Bahnhofstrasse 1, Zurich");
        // The geocoder field exists only once create has run, and its answer is set before start,
        // so the address lookup returns this single address.
        shadowOf((Geocoder) ReflectionHelpers.getField(activity, "geocoder")).setFromLocation(Arrays.asList(address));
        controller.start().resume().visible();
        // Gives the camera time to open and start its preview.
        AppTestSupport.idleFor(100);
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mCamera"), "mCameraInstance");
        assertTrue(shadowOf(camera).isPreviewing());
        // Of the two offered modes the activity picks continuous-picture for the preview.
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, parameters.getFocusMode());

        // overlay: a fix, the compass held upright with the back camera facing east, the clock
        AppTestSupport.giveFix(47.5, 8.25, 420.6, 12);
        // Gravity along +y means the phone stands upright; with the field (-20, -40, 0) the
        // rotation matrix remapped for the back camera gives azimuth atan2(1, 0) = 90°.
        sense(sensors, Sensor.TYPE_ACCELEROMETER, 0, 9.81f, 0);
        sense(sensors, Sensor.TYPE_MAGNETIC_FIELD, -20, -40, 0);
        // The address comes from a background lookup, so the main looper is run until it arrives.
        assertTrue(AppTestSupport.idleUntil(() -> text(R.id.txtAddress).length() > 0));
        // 47.5 is 47° plus 0.5 × 60 = 30', and 8.25 is 8° plus 0.25 × 60 = 15'.
        assertEquals("47°30'0'' N 8°15'0'' E", text(R.id.txtLat));
        // The fix sets no bearing, so the GPS course reads 0°.
        assertEquals("COURSE 0° GPS", text(R.id.txtGPSCourse));
        // Altitude 420.6 m rounds to 421, and giveFix sets an accuracy of 4 m.
        assertEquals("421 M", text(R.id.lblAlt));
        assertEquals("4.0 M", text(R.id.lblAccur));
        assertEquals("90° E", text(R.id.txtCourse));
        assertEquals("BAHNHOFSTRASSE 1, ZURICH", text(R.id.txtAddress));
        // The clock may tick between reading and checking, so either of the two seconds is
        // accepted.
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss   MM.dd.yyyy", Locale.US);
        String before = clock.format(new Date());
        AppTestSupport.idleFor(1000);
        assertTrue(Arrays.asList(before, clock.format(new Date())).contains(text(R.id.txtDateTime)));

        // exposure and zoom bars (this camera has no optical zoom: the filter does all of it)
        ((SeekBar) view(R.id.seekBarExposure)).setProgress(25);
        // 2.5 is what FilterAdjuster.adjust(25) gives: 25 × 10 / 100.
        assertEquals(2.5f, ((GPUImageExposureFilter) ((GPUImageFilterGroup) preview().getFilter()).getFilters().get(1))
                .getExposure(), 0);
        ((SeekBar) view(R.id.seekBarZoom)).setProgress(24);
        // Progress 24 is zoom (24 + 1) / 10 = 2.5, all of it done by the filter's scale.
        assertEquals("2.5X", text(R.id.txtZoom));
        assertEquals(2.5f, digitalZoom(), 0);

        // flash on and off, switch to the front camera and back
        view(R.id.btnFlash).performClick();
        // Flash on sets torch mode on the shared parameters, and the button shows as selected.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters.getFlashMode());
        assertTrue(view(R.id.btnFlash).isSelected());
        view(R.id.btnFlash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.getFlashMode());
        assertFalse(view(R.id.btnFlash).isSelected());
        assertEquals(View.VISIBLE, view(R.id.btnSwitchCamera).getVisibility());
        view(R.id.btnSwitchCamera).performClick();
        // Switching opens the front camera and releases the back one; switching back opens camera
        // 0 again, so the camera object is fetched anew below.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isReleased());
        view(R.id.btnSwitchCamera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mCamera"), "mCameraInstance");

        // tap to focus: the marker shows centred on the first tap, the camera focuses, the marker hides a second later
        touch(preview(), MotionEvent.ACTION_DOWN, 100, 200);
        touch(preview(), MotionEvent.ACTION_UP, 102, 201);
        View focus = view(R.id.imgFocus);
        assertEquals(View.VISIBLE, focus.getVisibility());
        assertTrue(focus.getWidth() > 0);
        // Down and up land 2 and 1 px apart; the marker is centred on the up point, (102, 201).
        assertEquals("102.0,201.0", (focus.getX() + focus.getWidth() / 2f) + "," + (focus.getY() + focus.getHeight() / 2f));
        // Tap to focus sets auto focus even though the preview started in continuous-picture.
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, parameters.getFocusMode());
        // Reports a successful focus, after which the marker is hidden a second later.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        AppTestSupport.idleFor(1000);
        assertEquals(View.GONE, view(R.id.imgFocus).getVisibility());

        // capture: storage permission asked; denied shows the panel, whose button opens the app's settings
        view(R.id.btnCapture).performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(Arrays.asList(storage),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        activity.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_DENIED});
        // Denying shows the panel; its first child is the button that hides it and opens the app's
        // detail settings for this package.
        assertEquals(View.VISIBLE, view(R.id.layPermissionInfo).getVisibility());
        ((ViewGroup) view(R.id.layPermissionInfo)).getChildAt(0).performClick();
        assertEquals(View.GONE, view(R.id.layPermissionInfo).getVisibility());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.cyvevia.ler", settings.getDataString());

        // granted: the capture runs a second later (after the autofocus the tap left); the second is plain
        shadowOf(app).grantPermissions(storage);
        activity.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        // The first capture runs after this second; the focus callback then lets it take the
        // picture with the watermark on.
        AppTestSupport.idleFor(1000);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        AppTestSupport.idleFor(500);
        // Turning the watermark off makes the second photo plain, so only the first has a bright
        // pixel.
        AppManager.getInstance().includeWatermark = false;
        view(R.id.btnCapture).performClick();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        AppTestSupport.idleFor(500);
        // Photos are written into the GPS Altimeter folder of the public Pictures directory.
        File[] photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "GPS Altimeter").listFiles();
        assertEquals(2, photos.length);
        // The assertions treat the first name in sorted order as the watermarked capture.
        Arrays.sort(photos);
        assertTrue(photos[0].getName().endsWith(".jpg"));
        assertTrue(hasBrightPixel(photos[0]));
        assertFalse(hasBrightPixel(photos[1]));

        // gallery button: the gallery, with the newest photo opened over it (started last)
        view(R.id.imgGallery).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        // Position 0 in the list is the newest photo.
        assertEquals(0, photo.getIntExtra("pos", -1));
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a photo that can't be written (a file stands where the folder goes) is not listed
        File folder = photos[0].getParentFile();
        for (File f : photos) {
            f.delete();
        }
        // Deleting the folder and putting a plain file at its path makes the next capture fail to
        // write.
        assertTrue(folder.delete() && folder.createNewFile());
        int listed = FileManager.getInstance().getFilesCount();
        view(R.id.btnCapture).performClick();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        AppTestSupport.idleFor(500);
        // The count is unchanged, so the failed capture was not added to the list.
        assertEquals(listed, FileManager.getInstance().getFilesCount());
    }

    @Test
    public void zoomGoesToTheOpticalStepsFirstAndTheFilterScalesBeyondTheLast() {
        Camera.Parameters parameters = addCameras("auto");
        // Zoom ratios are in hundredths, so the camera offers steps 0 to 3 at 1x, 1.5x, 2x and 4x.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "3");
        parameters.set("zoom-ratios", "100,150,200,400");
        // setup runs create, start, postCreate, resume and visible in one go.
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        SeekBar bar = view(R.id.seekBarZoom);
        // zoom (p + 1) / 10: up to 4x the camera takes the step at or below it (the lower on a tie)
        // and the filter stays at 1; past 4x the camera stays at 4x and the filter scales by zoom / 4
        int[] progress = {15, 39, 299};
        String[] label = {"1.6X", "4.0X", "30.0X"};
        int[] step = {1, 2, 3};
        float[] scale = {1, 1, 7.5f};
        // For progress 15 the zoom is 1.6, the step at or below it is 1 (1.5x) and the filter
        // stays at 1; for 299 the zoom is 30, the camera stays at step 3 (4x) and the filter
        // scales by 30 / 4 = 7.5.
        for (int i = 0; i < progress.length; i++) {
            bar.setProgress(progress[i]);
            assertEquals(label[i], text(R.id.txtZoom));
            // The label is the assertion message, so a failure names its case.
            assertEquals(label[i], step[i], parameters.getZoom());
            assertEquals(label[i], scale[i], digitalZoom(), 1e-6f);
        }
    }
}
