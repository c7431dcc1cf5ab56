/*
 * Holds a named place with region, time zone and coordinates that round-trip through a semicolon
 * separated id whose coordinates are integers scaled by 10^7. The constructor parses such an id,
 * buildId and toId produce one, and shortDisplayName reads one without building an object.
 * getForecast serves SolarTimes from a per-day cache, which refreshForecastCache rebuilds when the
 * latitude moves, the hour changes or an hour passes. The cache and calendar code call the
 * overridable coordinate and zone getters rather than the fields, so subclass values flow into
 * them.
 */
package org.qualevik.zwlib.locality;

import android.annotation.SuppressLint;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.qualevik.zwlib.astro.SolarTimes;
import org.qualevik.zwlib.util.Logger;

/**
 * Basic location representation.  Includes name, region, timezone, latitude and longitude, stored as a semicolon separated id.
 */

public class Locality {


    private String name;
    private String region;
    private String timeZoneId;

    private double latitude;
    private double longitude;

    // cached solar times per day offset, rebuilt when the latitude or the hour of day changes
    private HashMap<Integer, SolarTimes> forecastCache;
    /**
     * Wall-clock time of the last rebuild, used for both the hour-of-day check and the one-hour
     * check.
     */
    private long cacheTime = 0;
    /**
     * Latitude of the last computed entry; only latitude is compared, so a change of longitude
     * alone keeps the cache.
     */
    private double cacheLatitude = 0;

    /**
     * Constructs the Locality object for the given id
     *
     * @param id name, region, time zone, latitude and longitude separated by semicolons, coordinates scaled by 10^7
     */
    public Locality(final String id) {
        // Example: "Oslo;Norway;Europe/Oslo;595000000;107500000" gives latitude 59.5 and longitude
        // 10.75. Any other field count only logs, leaving the strings null and both coordinates
        // zero; a non-numeric coordinate makes parseDouble throw NumberFormatException.
        String[] s = id.split(";");
        if (s.length == 5) {
            this.name = s[0];
            this.region = s[1];
            this.timeZoneId = s[2];
            this.latitude = Double.parseDouble(s[3]) / 10000000;
            this.longitude = Double.parseDouble(s[4]) / 10000000;
        } else {
            Logger.error("Locality", "Invalid locality id: " + id);
        }
    }

    public String toId() {
        return buildId(this.name, this.region, this.timeZoneId, this.latitude, this.longitude);
    }

    /**
     * Scaled coordinates only; for example, 59.5 and 10.75 give "595000000;107500000", with the
     * cast truncating toward zero.
     */
    public String toCoordinateString() {
        return String.format("%s;%s",
                Integer.toString((int) (this.latitude * 10000000)),
                Integer.toString((int) (this.longitude * 10000000)));
    }

    public TimeZone getTimeZone() {
        if (Logger.enabled) {
            Logger.debug("Locality", "Tz: " + getTimeZoneId());
        }
        return TimeZone.getTimeZone(getTimeZoneId());
    }

    /**
     * Starts from the current instant in GMT, then shifts the fields so they read as wall time in
     * this locality's zone.
     */
    public Calendar getCalendar() {

        Calendar fromCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        return applyTimeZoneOffset(fromCal);
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    protected void setName(final String name) {
        this.name = name;
    }

    protected void setRegion(final String region) {
        this.region = region;
    }

    public void setTimeZoneId(final String id) {
        this.timeZoneId = id;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        return String.format("Lat:%.3f,Long:%.3f", getLatitude(), getLongitude());
    }

    /**
     * Nulls become empty strings and semicolons in the text fields become commas, so the text
     * fields cannot add extra separators; the coordinate strings are appended unchanged.
     */
    public static String buildId(final String name, final String region, final String timeZoneName, final String latitude, final String longitude) {
        StringBuffer fullName = new StringBuffer();
        String tempName = name;
        String tempRegion = region;
        String tempTimeZoneName = timeZoneName;

        // Null checking
        if (tempName == null) {
            tempName = "";
        }

        if (tempRegion == null) {
            tempRegion = "";
        }

        if (tempTimeZoneName == null) {
            tempTimeZoneName = "";
        }

        // The join char ";" is not guaranteed to not be used in names, so replace semicolons with something else
        tempName = tempName.replace(";", ",");
        tempRegion = tempRegion.replace(";", ",");
        tempTimeZoneName = tempTimeZoneName.replace(";", ",");

        // Build using a StringBuffer
        fullName.append(tempName);
        fullName.append(";");
        fullName.append(tempRegion);
        fullName.append(";");
        fullName.append(tempTimeZoneName);
        fullName.append(";");
        fullName.append(latitude);
        fullName.append(";");
        fullName.append(longitude);

        return fullName.toString();
    }

    /**
     * Scaling by 10^7 and casting to int truncates toward zero, and 180 degrees gives 1800000000,
     * still within int range. Example: ("St;Ives", null, "Europe/London", 50.5, -2.25) gives
     * "St,Ives;;Europe/London;505000000;-22500000".
     */
    public static String buildId(final String name, final String region, final String timeZoneName, final double latitude, final double longitude) {
        return buildId(name, region, timeZoneName,
                Integer.toString((int) (latitude * 10000000)),
                Integer.toString((int) (longitude * 10000000)));
    }

    /**
     * Example: "Oslo;Norway;Europe/Oslo;595000000;107500000" gives "Oslo, Norway", while an id
     * with any other field count gives "Invalid".
     */
    public static String shortDisplayName(final String id) {
        String[] s = id.split(";");
        String result;
        if (s.length == 5) {
            result = id.split(";")[0] + ", " + id.split(";")[1];
        } else {
            Logger.error("Locality", "Invalid locality id: " + id);
            result = "Invalid";
        }
        return result;
    }

    /**
     * The offset counts days from now; each entry is computed on its first request after a cache
     * rebuild and served from the cache after that.
     */
    public SolarTimes getForecast(final int offset) {
        refreshForecastCache(offset);
        return forecastCache.get(offset);
    }

    @SuppressLint("DefaultLocale")
    public String getLanguageCode() {
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    @SuppressLint("UseSparseArrays")
    protected void refreshForecastCache(int offset) {
        // Example: entries cached at 14:59 are dropped at 15:00 because the hour differs, and
        // entries cached at 14:00 are dropped by 15:00 at the latest through the one-hour check.
        if (forecastCache == null || Math.abs(cacheLatitude - getLatitude()) > .01 || (hourOfDay(cacheTime) != hourOfDay(System.currentTimeMillis()))
                || Math.abs(System.currentTimeMillis() - cacheTime) >= 60L * 60L * 1000L) {
            forecastCache = new HashMap<Integer, SolarTimes>();
            cacheTime = System.currentTimeMillis();
        }

        if (!forecastCache.containsKey(offset)) {
            Calendar calendar = Calendar.getInstance();
            // Moves in whole 24-hour steps from the current time, so offset 1 is this time
            // tomorrow and negative offsets reach back.
            calendar.add(Calendar.HOUR_OF_DAY, offset * 24);
            SolarTimes forecast = new SolarTimes(calendar, getLatitude(), getLongitude(), getTimeZone());
            forecastCache.put(offset, forecast);
            cacheLatitude = getLatitude();

            if (Logger.enabled) {
                Logger.verbose("Locality", forecast.toString());
            }

        }
    }

    private int hourOfDay(final long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Removes the device zone's offset and adds this zone's; for example, with the device at +1 h
     * and the locality at -5 h, the fields move back six hours. Each offset is looked up at the
     * calendar's time as it stands at that step.
     */
    private Calendar applyTimeZoneOffset(final Calendar calendar) {
        calendar.add(Calendar.MILLISECOND, -TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
        calendar.add(Calendar.MILLISECOND, getTimeZone().getOffset(calendar.getTimeInMillis()));
        return calendar;
    }
}
