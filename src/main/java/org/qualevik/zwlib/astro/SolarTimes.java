/*
 * Computes the sunrise and sunset of one calendar day and place once, in the constructor, and
 * keeps them for the getters and toString.
 */
package org.qualevik.zwlib.astro;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Sunrise and sunset of one day at one place (NOAA solar position approximation, official zenith
 * 90.833 degrees). Polar day or night leaves both null.
 */
public class SolarTimes {
    private final Calendar sunrise;
    private final Calendar sunset;

    public SolarTimes(Calendar day, double latitude, double longitude, TimeZone timeZone) {
        sunrise = compute(day, latitude, longitude, timeZone, true);
        sunset = compute(day, latitude, longitude, timeZone, false);
    }

    public Calendar getSunrise() {
        return sunrise;
    }

    public Calendar getSunset() {
        return sunset;
    }

    /**
     * Follows the NOAA steps: approximate time, mean anomaly, true longitude, right ascension,
     * declination and local hour angle. The result is then shifted into the given zone. For
     * longitude 15 the hour offset is 1, so a sunrise guess is day-of-year + 5/24.
     */
    private static Calendar compute(Calendar day, double lat, double lon, TimeZone tz, boolean rising) {
        int n = day.get(Calendar.DAY_OF_YEAR);
        double lngHour = lon / 15.0;
        double t = n + ((rising ? 6 : 18) - lngHour) / 24.0;
        double m = 0.9856 * t - 3.289;
        double l = norm(m + 1.916 * Math.sin(Math.toRadians(m)) + 0.020 * Math.sin(Math.toRadians(2 * m)) + 282.634, 360);
        double ra = norm(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(l)))), 360);
        // atan only returns -90..90 degrees, so ra is moved into l's quadrant and turned into
        // hours. For l = 200, atan gives about 18.46, which becomes 198.46 degrees, or about 13.23
        // h.
        ra = (ra + (Math.floor(l / 90) * 90 - Math.floor(ra / 90) * 90)) / 15.0;
        double sinDec = 0.39782 * Math.sin(Math.toRadians(l));
        double cosDec = Math.cos(Math.asin(sinDec));
        double cosH = (Math.cos(Math.toRadians(90.833)) - sinDec * Math.sin(Math.toRadians(lat)))
                / (cosDec * Math.cos(Math.toRadians(lat)));
        // Outside -1..1 the sun never crosses the zenith that day, so that event is null.
        if (cosH > 1 || cosH < -1) {
            return null;
        }
        double h = rising ? 360 - Math.toDegrees(Math.acos(cosH)) : Math.toDegrees(Math.acos(cosH));
        double localMean = h / 15.0 + ra - 0.06571 * t - 6.622;
        double approx = (rising ? 6 : 18) - lngHour;
        // Wraps the result to within 12 hours of the 6 h or 18 h guess. A value of -0.5 stays
        // negative and lands at 23:30 UTC of the day before.
        double utc = approx + norm(localMean - lngHour - approx + 12, 24) - 12;
        Calendar result = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The date is set at UTC midnight, and the seconds are added to that point; a negative or
        // over-24 h value rolls the date.
        result.clear();
        result.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        result.add(Calendar.SECOND, (int) Math.round(utc * 3600));
        Calendar local = Calendar.getInstance(tz != null ? tz : TimeZone.getDefault());
        local.setTimeInMillis(result.getTimeInMillis());
        return local;
    }

    /**
     * Java's % keeps the dividend's sign, so negatives are lifted into range: norm(-30, 360) gives
     * 330.
     */
    private static double norm(double value, double range) {
        value %= range;
        return value < 0 ? value + range : value;
    }

    private static String format(Calendar c) {
        return c == null ? "--:--" : String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    @Override
    public String toString() {
        return "sunrise " + format(sunrise) + ", sunset " + format(sunset);
    }
}
