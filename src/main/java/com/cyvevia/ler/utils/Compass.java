package com.cyvevia.ler.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.cyvevia.ler.widgets.CompassView;

import java.util.Locale;

/**
 * Works out the heading from the accelerometer and magnetometer while started. The heading is
 * magnetic, or true when AppManager.isTrueNorth (adding the declination of the latest fix's
 * geomagnetic field). It turns the horizontal CompassView and writes "123° SE" into a TextView.
 */
public class Compass implements SensorEventListener {
    /**
     * Share of the previous reading kept by the low-pass filter that steadies the sensors.
     */
    private static final float SMOOTHING = 0.9f;

    private final SensorManager sensorManager;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;

    private CompassView horizontalCompass;
    private TextView azimuthTextView;
    /**
     * True for the camera: the phone is held upright and the heading is where the back camera
     * looks, not where the top of the phone points.
     */
    private boolean cameraDirection;

    public Compass(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setHorizontalCompass(CompassView compassView) {
        horizontalCompass = compassView;
    }

    public void setAzimuthTextView(TextView textView) {
        setAzimuthTextView(textView, false);
    }

    public void setAzimuthTextView(TextView textView, boolean cameraDirection) {
        azimuthTextView = textView;
        this.cameraDirection = cameraDirection;
    }

    public void start() {
        register(Sensor.TYPE_ACCELEROMETER);
        register(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    private void register(int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        // A device without the sensor simply gets no heading.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            hasGravity = smooth(gravity, event.values, hasGravity);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            hasGeomagnetic = smooth(geomagnetic, event.values, hasGeomagnetic);
        }
        if (!hasGravity || !hasGeomagnetic) {
            return;
        }

        float[] r = new float[9];
        if (!SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
            return;
        }
        if (cameraDirection) {
            // Measure the azimuth of the axis out of the back of the screen.
            float[] remapped = new float[9];
            SensorManager.remapCoordinateSystem(r, SensorManager.AXIS_X, SensorManager.AXIS_Z, remapped);
            r = remapped;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(r, orientation);
        float azimuth = (float) Math.toDegrees(orientation[0]);

        AppManager manager = AppManager.getInstance();
        if (manager.isTrueNorth && manager.geomagneticField != null) {
            azimuth += manager.geomagneticField.getDeclination();
        }
        azimuth = (azimuth + 360) % 360;
        showAzimuth(azimuth);
    }

    private static boolean smooth(float[] target, float[] values, boolean hasValue) {
        for (int i = 0; i < 3; i++) {
            target[i] = hasValue ? SMOOTHING * target[i] + (1 - SMOOTHING) * values[i] : values[i];
        }
        return true;
    }

    private void showAzimuth(float azimuth) {
        if (horizontalCompass != null) {
            horizontalCompass.setDegrees(azimuth);
        }
        if (azimuthTextView != null) {
            int heading = Math.round(azimuth) % 360;
            azimuthTextView.setText(String.format(Locale.US, "%d° %s", heading, UnitConverter.headingSymbol(heading)));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
