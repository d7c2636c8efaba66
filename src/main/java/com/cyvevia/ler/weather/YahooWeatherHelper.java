/*
 * Keeps one shared helper that remembers the last place asked for, builds the forecast request for
 * it and sends it through VolleyRequestHelper.get, whose answers arrive on the main thread. Every
 * outcome is passed to a copy of the callback list, so a callback may add or remove itself while
 * it is being told. A body that parse cannot read is reported through updateFailed exactly like a
 * transport error, with info null and the device's current connectivity.
 */
package com.cyvevia.ler.weather;

import android.location.Location;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fetches the weather for a place from the Yahoo weather service and tells every registered
 * WeatherCallBack the result (on the main thread).
 */
public class YahooWeatherHelper {
    private static YahooWeatherHelper instance;
    private final List<WeatherCallBack> listeners = new ArrayList<>();
    private Location lastLocation;

    public static synchronized YahooWeatherHelper getInstance() {
        if (instance == null) {
            instance = new YahooWeatherHelper();
        }
        return instance;
    }

    public void addWeatherListener(WeatherCallBack listener) {
        // contains compares with equals, so adding the same callback twice leaves one entry and it
        // is told once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeWeatherListener(WeatherCallBack listener) {
        listeners.remove(listener);
    }

    /** Requests the weather at location; null asks again for the last place. Without any place it does nothing. */
    public void updateWeather(Location location) {
        if (location != null) {
            // Only a non-null location replaces the remembered one, so a later call with null
            // repeats this place.
            lastLocation = location;
        }
        if (lastLocation == null) {
            return;
        }
        // Locale.US keeps the decimal point a dot on any device locale; %f prints six decimals, so
        // latitude 47.5 goes out as 47.500000.
        String url = String.format(Locale.US, "https://weather-ydn-yql.media.yahoo.com/forecastrss?lat=%f&lon=%f&format=json",
                lastLocation.getLatitude(), lastLocation.getLongitude());
        VolleyRequestHelper.getInstance().get(url, new VolleyRequestHelper.VolleyListener() {
            @Override
            public void onResponse(String response) {
                WeatherInfo info = parse(response);
                // A copy is walked because a callback removing itself during the loop would
                // otherwise make the ArrayList iterator throw ConcurrentModificationException.
                for (WeatherCallBack listener : new ArrayList<>(listeners)) {
                    if (info == null) {
                        listener.updateFailed(null, VolleyRequestHelper.isInternetAvailable());
                    } else {
                        listener.weatherUpdated(info);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int responseCode, String responseString) {
                // The status code and body are not passed on; callbacks only learn whether the
                // device is connected.
                for (WeatherCallBack listener : new ArrayList<>(listeners)) {
                    listener.updateFailed(null, VolleyRequestHelper.isInternetAvailable());
                }
            }
        });
    }

    /** Reads the Yahoo weather JSON answer; null when it lacks the current observation or forecast. */
    private static WeatherInfo parse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // Each get call throws JSONException when its key is missing, so one absent field
            // makes the whole parse return null through the catch below.
            JSONObject current = root.getJSONObject("current_observation");
            // Only the first forecast entry supplies the high and low.
            JSONObject forecast = root.getJSONArray("forecasts").getJSONObject(0);
            WeatherInfo info = new WeatherInfo();
            // getString also accepts numbers and turns them into text, so a temperature of 72 is
            // stored as "72".
            info.conditionTemp = current.getJSONObject("condition").getString("temperature");
            info.forecastHigh = forecast.getString("high");
            info.forecastLow = forecast.getString("low");
            info.windSpeed = current.getJSONObject("wind").getString("speed");
            info.atmosphereVisibility = current.getJSONObject("atmosphere").getString("visibility");
            info.atmospherePressure = current.getJSONObject("atmosphere").getString("pressure");
            info.astronomySunrise = current.getJSONObject("astronomy").getString("sunrise");
            info.astronomySunset = current.getJSONObject("astronomy").getString("sunset");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
