/*
 * Checks MainActivity's weather panel and YahooWeatherHelper's failure callback. With a network, a
 * location fix fills the panel in metric and, after the unit button, in imperial; with no active
 * network a red notice shows instead. A third test serves an empty observation from a local HTTP
 * server, named through the ler.services.url property, and expects one failure call. Answers
 * arrive asynchronously, so each test idles until the expected state appears.
 */
package com.cyvevia.ler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.cyvevia.ler.utils.AppManager;
import com.cyvevia.ler.weather.WeatherCallBack;
import com.cyvevia.ler.weather.WeatherInfo;
import com.cyvevia.ler.weather.YahooWeatherHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.WebServices;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private MainActivity activity;
    private HttpServer server;

    /**
     * Only the third test creates a server, hence the null check; stop(0) closes it without
     * waiting.
     */
    @After
    public void tearDown() {
        WebServices.stop();
        if (server != null) {
            server.stop(0);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins nine fields with | so that one comparison checks the whole panel and a failed assert
     * prints all of it.
     */
    private String panel() {
        return String.join("|", text(R.id.txtTemp), text(R.id.txtTempType), text(R.id.txtHigh), text(R.id.txtLow),
                text(R.id.txtSpeedDir), text(R.id.txtVisibility), text(R.id.txtSunrise), text(R.id.txtSunset),
                text(R.id.txtBarometricPressure));
    }

    private void startMain() throws Exception {
        // setAccessible lets the test write the static field whatever its declared access.
        Field helper = YahooWeatherHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null); // no place left over from other tests: only this test's fix asks
        AppManager.getInstance().isMetric = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    @Test
    public void aFixFillsTheWeatherPanelInBothUnits() throws Exception {
        WebServices.start();
        startMain();
        AppTestSupport.giveFix(46.0207, 7.7491, 1608, 0);
        // Metric panel: °C, km/h, km, 24-hour times and millibars.
        String metric = "7|C|H 11°|L 1°|9.0 km/h|15.0 km|06:48|20:11|1021.3 mbar";
        // The panel text is the failure message, showing what was there when idling gave up.
        assertTrue(panel(), AppTestSupport.idleUntil(() -> panel().equals(metric)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layWeather).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoInet).getVisibility());

        activity.findViewById(R.id.btnMetricImperial).performClick();
        // The same readings converted: 7 °C is 44.6 °F, shown as 45; 9.0 km/h is 5.6 mph; 15.0 km
        // is 9.3 mi; 06:48 becomes 6:48 am.
        String imperial = "45|F|H 52°|L 34°|5.6 mph|9.3 mil|6:48 am|8:11 pm|30.159 in";
        assertTrue(panel(), AppTestSupport.idleUntil(() -> panel().equals(imperial)));
    }

    @Test
    public void offlineAFixShowsNoInternet() throws Exception {
        WebServices.start();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, set before the activity starts so that the location fix arrives while
        // offline.
        shadowOf(network).setActiveNetworkInfo(null);
        startMain();
        AppTestSupport.giveFix(46.0207, 7.7491, 1608, 0);
        TextView noInet = activity.findViewById(R.id.txtNoInet);
        assertTrue(AppTestSupport.idleUntil(() -> noInet.getVisibility() == View.VISIBLE));
        assertEquals("No Internet Connection", noInet.getText().toString());
        assertEquals(Color.RED, noInet.getCurrentTextColor());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layWeather).getVisibility());
    }

    @Test
    public void anIncompleteAnswerReportsUpdateFailedWhileOnline() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A current_observation with none of its fields: the incomplete answer.
            byte[] bytes = "{\"current_observation\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("ler.services.url", "http://127.0.0.1:" + server.getAddress().getPort());
        List<String> calls = new ArrayList<>();
        WeatherCallBack callBack = new WeatherCallBack() {
            @Override
            public void weatherUpdated(WeatherInfo info) {
                calls.add("updated " + info.conditionTemp);
            }

            @Override
            public void updateFailed(WeatherInfo info, boolean internetAvailable) {
                // Concatenating info prints null when no WeatherInfo is passed, which the expected
                // call checks.
                calls.add("failed " + info + " " + internetAvailable);
            }
        };
        YahooWeatherHelper weather = YahooWeatherHelper.getInstance();
        weather.addWeatherListener(callBack);
        // A new Location has latitude and longitude 0; only the request matters here, not the
        // place.
        weather.updateWeather(new Location("gps"));
        assertTrue(AppTestSupport.idleUntil(() -> !calls.isEmpty()));
        // Detaches the callback from the shared singleton before asserting.
        weather.removeWeatherListener(callBack);
        assertEquals(List.of("failed null true"), calls);
    }
}
