package com.cyvevia.ler.weather;

/**
 * The weather of one place as the weather service reports it, in imperial units: temperatures in
 * °F, wind in mph, visibility in miles, pressure in mbar, sunrise/sunset as "h:mm am".
 */
public class WeatherInfo {
    public String conditionTemp;
    public String forecastHigh;
    public String forecastLow;
    public String windSpeed;
    public String atmosphereVisibility;
    public String atmospherePressure;
    public String astronomySunrise;
    public String astronomySunset;
}
