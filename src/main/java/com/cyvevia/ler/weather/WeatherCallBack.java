package com.cyvevia.ler.weather;

/**
 * Receives the results of YahooWeatherHelper.updateWeather on the main thread.
 */
public interface WeatherCallBack {

    void weatherUpdated(WeatherInfo info);

    /** The request failed; info is null, internetAvailable is the device's connectivity state. */
    void updateFailed(WeatherInfo info, boolean internetAvailable);
}
