/*
 * Drives the main screen through Robolectric and checks the dashboard texts. Fake pressure,
 * accelerometer and magnetic sensors are registered, location permission is granted, and then two
 * GPS fixes and one reading per sensor are fed in. The texts are checked in metric units, checked
 * again after the metric/imperial button, and finally checked to be empty after the GPS refresh
 * button. AppManager is a shared singleton, so its unit, coordinate and north settings are set
 * before the activity is built.
 */
package com.cyvevia.ler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.cyvevia.ler.utils.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import standin.WebServices;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private MainActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds one event for the given sensor and hands it to every listener registered for that
     * sensor, through the shadow of the activity's SensorManager.
     */
    private void send(Sensor sensor, float... values) {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
    }

    @Test
    public void fixesAndSensorsFillTheDashboardInEitherUnits() {
        WebServices.start();
        AppManager settings = AppManager.getInstance();
        settings.isMetric = true;
        settings.cordType = 0;
        settings.isTrueNorth = false;
        // The sensors are added before the activity is built, so they are already there when the
        // screen looks them up and registers its listeners.
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(pressure);
        sensors.addSensor(accel);
        sensors.addSensor(magnet);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppTestSupport.idleFor(100);

        // Speed, position and altitude show only the second fix, but the first still counts for
        // the range: 1608M is the minimum against a maximum of 3640M.
        AppTestSupport.giveFix(46.0207, 7.7491, 1608, 5);
        AppTestSupport.giveFix(-16.4897, -68.1193, 3640, 10);
        send(pressure, 1013.25f);
        // With gravity on z and the field along minus x, magnetic north lies to the device's left,
        // so its top points east and reads 90° E; isTrueNorth is false, so no correction is added.
        send(accel, 0, 0, 9.81f);
        send(magnet, -30, 0, -40);

        // 36.0km/h, and 22.3mph after the switch, both come to about 10 m/s. Coordinates are
        // truncated degrees, minutes and seconds: 16.4897 gives 16°, then 0.4897×60 = 29.38 gives
        // 29', then 0.38×60 = 22.9 shows as 22''; the minus signs become S and W.
        assertEquals("36.0km/h", text(R.id.txtSpeed));
        assertEquals("16°29'22'' S", text(R.id.txtLat));
        assertEquals("68°7'9'' W", text(R.id.txtLng));
        assertEquals("4 M", text(R.id.txtGPSAccuracy));
        assertTrue(text(R.id.txtAltAccuracy).matches("[0-4] M"));
        assertEquals("3640.0 M", text(R.id.txtAltitude));
        assertEquals("1608M", text(R.id.txtMinAlt));
        assertEquals("3640M", text(R.id.txtMaxAlt));
        assertEquals("LOW", text(R.id.txtDensity));
        assertEquals("1013.250 mbar", text(R.id.txtBarometricPressure));
        assertEquals("90° E", text(R.id.txtHeading));
        assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.compassView).getBackground()).getColor()); // white ticks show

        activity.findViewById(R.id.btnMetricImperial).performClick();
        // The pressure text is checked after a fresh reading taken with imperial units on: 1013.25
        // mbar shows as 29.921 in.
        send(pressure, 1013.25f);
        assertEquals("22.3mph", text(R.id.txtSpeed));
        assertEquals("13 FT", text(R.id.txtGPSAccuracy));
        // 3640 m × 3.28084 = 11942.3 ft. The min and max fields round to whole feet, so 1608 m
        // gives 5276FT.
        assertEquals("11942.3 FT", text(R.id.txtAltitude));
        assertEquals("5276FT", text(R.id.txtMinAlt));
        assertEquals("11942FT", text(R.id.txtMaxAlt));
        assertEquals("29.921 in", text(R.id.txtBarometricPressure));

        // Refreshing the GPS blanks every fix-based field checked here to an empty string.
        activity.findViewById(R.id.btnRefreshGPS).performClick();
        for (int id : new int[]{R.id.txtSpeed, R.id.txtLat, R.id.txtLng, R.id.txtGPSAccuracy, R.id.txtAltAccuracy, R.id.txtAltitude, R.id.txtDensity}) {
            assertEquals("", text(id));
        }
    }
}
