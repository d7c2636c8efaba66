/*
 * Checks UnitConverter's static functions on fixed inputs: unit factors, compass sectors, accuracy
 * levels and two coordinate formats.
 */
package com.cyvevia.ler;

import static org.junit.Assert.assertEquals;

import com.cyvevia.ler.utils.UnitConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnitConverterTest {
    @Test
    public void unitConversions() {
        // (100 − 32) × 5/9 is 37.8, expected as the whole number 38.
        assertEquals(38, UnitConverter.fahrenheitToCelcius(100));
        assertEquals(36.0, UnitConverter.mpsToKmh(10), 1e-9);
        // 10 m/s is 22.37 mph, so the result keeps one decimal without rounding up.
        assertEquals(22.3, UnitConverter.mpsToMph(10), 1e-9);
        assertEquals(3280.8399, UnitConverter.meterToFeet(1000), 1e-9);
        assertEquals(304.8, UnitConverter.feetToMeter(1000), 1e-9);
        assertEquals(1.5, UnitConverter.meterToKm(1500), 1e-9);
        assertEquals(0.6214, UnitConverter.meterToMiles(1000), 1e-9);
        // Miles use 1.60934 here but 1.609344 in mphToKmh below.
        assertEquals(16.0934, UnitConverter.milTokm(10), 1e-9);
        assertEquals(16.09344, UnitConverter.mphToKmh(10), 1e-9);
        assertEquals(29.921373825, UnitConverter.millibarsToPoundsPerInch(1013.25), 1e-9);
    }

    @Test
    public void headingSectorsAndAccuracyLevels() {
        List<String> headings = new ArrayList<>();
        // 350 lands in N, so the north sector wraps past 360.
        for (int h : new int[]{350, 45, 90, 135, 180, 225, 270, 315}) {
            headings.add(UnitConverter.headingSymbol(h));
        }
        assertEquals(List.of("N", "NE", "E", "SE", "S", "SW", "W", "NW"), headings);
        List<Integer> levels = new ArrayList<>();
        // Smaller values give higher levels; 50 still scores 1 and 50.1 already scores 0.
        for (double accuracy : new double[]{10, 20, 25, 35, 50, 50.1}) {
            levels.add(UnitConverter.accuracyLevel(accuracy));
        }
        assertEquals(List.of(5, 4, 3, 2, 1, 0), levels);
    }

    @Test
    public void degreesMinutesSecondsWithHemispheres() {
        // Zero prints padded fields with no hemisphere letter; other values print plain numbers
        // followed by N/S or E/W.
        assertEquals("00°00'00''", UnitConverter.convertLatitudeToDMS(0));
        // 0.0207 × 60 = 1.242, giving 1'; 0.242 × 60 = 14.52, giving 14''.
        assertEquals("46°1'14'' N", UnitConverter.convertLatitudeToDMS(46.0207));
        assertEquals("16°29'22'' S", UnitConverter.convertLatitudeToDMS(-16.4897));
        assertEquals("00°00'00''", UnitConverter.convertLongitudeToDMS(0));
        assertEquals("0°7'40'' W", UnitConverter.convertLongitudeToDMS(-0.1278));
        assertEquals("12°59'59'' E", UnitConverter.convertLongitudeToDMS(12.9999999)); // seconds truncate
    }

    @Test
    public void degreesAndDecimalMinutes() {
        assertEquals("00°00.00", UnitConverter.convertCoordinateToDMM(0));
        assertEquals("10°7.408'", UnitConverter.convertCoordinateToDMM(10.123456)); // 7.40736 rounds up
        // A negative value keeps its minus sign instead of taking a hemisphere letter: 0.1278 × 60
        // = 7.668.
        assertEquals("-0°7.668'", UnitConverter.convertCoordinateToDMM(-0.1278));
    }
}
