/*
 * Static helpers that turn raw numbers into display units and strings: fixed conversion factors,
 * GPS accuracy as a 0 to 5 grade, compass headings as eight-point symbols, and coordinates in
 * degree-minute formats.
 */
package com.cyvevia.ler.utils;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class UnitConverter {
	public static double MILLIBARS_PER_IN = 0.0295301;
	public static double KMH_TO_MPH = 0.62;
	public static double METERPERSECOND_TO_KMH = 3.6;
	public static double METERPERSECOND_TO_MPH = 2.23;
	public static double METER_TO_MILE = 0.0006214;
	public static double METER_TO_FEET = 3.2808399;
	public static double FEET_TO_METER = 0.3048;
	public static double METER_TO_KM = 0.001;

	/**
	 * A smaller accuracy value is better and earns a higher grade, so 15 gives 4, 50 gives 1 and
	 * 60 gives 0.
	 */
	public static int accuracyLevel(double pAccuracy) {
		if (pAccuracy <= 10) {
			return 5;
		} else if (pAccuracy <= 20) {
			return 4;
		} else if (pAccuracy <= 25) {
			return 3;
		} else if (pAccuracy <= 35) {
			return 2;
		} else if (pAccuracy <= 50) {
			return 1;
		} else {
			return 0;
		}
	}

	public static String convertCoordinateToDMM(double pCoordinate) {
		if (pCoordinate==0) {
			return "00°00.00";
		}

		// The cast truncates toward zero, so -12.5 gives -12 degrees and 30 minutes.
		int deg = (int)pCoordinate;
		// The fractional degrees are turned into minutes, so 45.5 gives 45 degrees and 30 minutes.
		double mins = Math.abs(pCoordinate - deg)*60;
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setMaximumFractionDigits(3);
		// Minutes keep at most three decimals, rounded away from zero, so 12.3451 is shown as
		// 12.346.
		formatter.setRoundingMode(RoundingMode.UP);
		formatter.setGroupingUsed(false);
		String formattedMins = formatter.format(mins);
		// The sign is written apart, so coordinates between -1 and 0 keep it.
		return String.format("%s%d°%s'", pCoordinate < 0 ? "-" : "", Math.abs(deg), formattedMins);
	}

	public static String convertLatitudeToDMS(double pCoordinate) {

		if (pCoordinate==0) {
			return "00°00'00''";
		}

		double dCoordinate;
		if (pCoordinate < 0) {
			dCoordinate = pCoordinate * -1;
		} else {
			dCoordinate = pCoordinate;
		}

		// The sign is removed first so degrees, minutes and seconds stay non-negative, and the
		// hemisphere letter carries the sign instead: -33.8688 gives 33, then 52.128 minutes, then
		// 7.68 seconds, written as 33°52'7'' S.
		int deg = (int)dCoordinate;
		double mins = Math.abs(dCoordinate - deg)*60;
		int min = (int)mins;
		double secs = Math.abs(mins - min)*60;
		// Seconds are truncated, not rounded, so 7.68 shows as 7.
		int sec = (int)secs;

		return pCoordinate < 0
				? String.format("%d°%d'%d'' S", deg, min, sec)
				: String.format("%d°%d'%d'' N", deg, min, sec);


	}

	public static String convertLongitudeToDMS(double pCoordinate) {

		if (pCoordinate==0) {
			return "00°00'00''";
		}

		double dCoordinate;
		if (pCoordinate < 0) {
			dCoordinate = pCoordinate * -1;
		} else {
			dCoordinate = pCoordinate;
		}

		// Same steps as the latitude version, with W or E replacing S or N as the sign letter.
		int deg = (int)dCoordinate;
		double mins = Math.abs(dCoordinate - deg)*60;
		int min = (int)mins;
		double secs = Math.abs(mins - min)*60;
		int sec = (int)secs;

		return pCoordinate < 0
				? String.format("%d°%d'%d'' W", deg, min, sec)
				: String.format("%d°%d'%d'' E", deg, min, sec);
	}

	public static long fahrenheitToCelcius(int pFahrenheit) {
		// The result is rounded to the nearest whole degree, so 100 F gives 68 × 5/9 = 37.78,
		// which becomes 38.
		return Math.round((pFahrenheit - 32) * (5.0 / 9.0));
	}

	public static double feetToMeter(double pF) {
		return pF * FEET_TO_METER;
	}

	public static String headingSymbol(int pHeading) {
		// Each symbol covers a sector of about 45 degrees, so 200 gives "S". This first test also
		// catches any input below 23 or above 338, so -5 and 400 both give "N".
		if (pHeading >= 339 || pHeading <= 22) {
			return "N";
		} else if (pHeading > 22 && pHeading <= 68) {
			return "NE";
		} else if (pHeading > 68 && pHeading <= 113) {
			return "E";
		} else if (pHeading > 113 && pHeading <= 158) {
			return "SE";
		} else if (pHeading > 158 && pHeading <= 203) {
			return "S";
		} else if (pHeading > 203 && pHeading <= 248) {
			return "SW";
		} else if (pHeading > 248 && pHeading <= 293) {
			return "W";
		} else if (pHeading > 293 && pHeading <= 338) {
			return "NW";
		} else {
			return "";
		}
	}

	public static double meterToFeet(double pM) {
		return pM * METER_TO_FEET;
	}

	public static double meterToKm(double pM) {
		return pM * METER_TO_KM;
	}

	public static double meterToMiles(double pM) {
		return pM * METER_TO_MILE;
	}

	public static double milTokm(double pKM) {
		return pKM * 1.60934;
	}

	public static double millibarsToPoundsPerInch(double pMB) {
		return pMB * MILLIBARS_PER_IN;
	}

	public static double mphToKmh(double pMph) {
		return pMph * 1.609344;
	}

	public static double mpsToKmh(double pMps) {
		return pMps * METERPERSECOND_TO_KMH;
	}

	public static double mpsToMph(double pMps) {
		return pMps * METERPERSECOND_TO_MPH;
	}

}
