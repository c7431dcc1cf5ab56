/*
 * Computes local sunrise and sunset for one day and place with the sunrise equation. The date
 * becomes a day count from the J2000 epoch, and the solar transit and declination follow from that
 * count. The hour angle between the transit and the horizon then gives both times.
 */
package com.calrerex.superwidget.providers.sun;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Sunrise and sunset of the given day at the given place (the NOAA sunrise equation, accurate to
 * a few minutes). In polar day or night both are set to noon.
 */
public class SunTimes {
	public final Calendar sunrise;
	public final Calendar sunset;

	public SunTimes(Calendar day, double latitude, double longitude, TimeZone timeZone) {
		Calendar utcDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utcDay.clear();
		// Taking noon UTC of the calendar date makes the epoch difference a whole number.
		// 2000-01-01 noon is 10957.5 days after 1970-01-01, so n = 0 on that day and n = 1 on the
		// next.
		utcDay.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 12, 0, 0);
		// days since 2000-01-01 12:00 UTC
		double n = Math.round((utcDay.getTimeInMillis() / 86400000.0) - 10957.5);
		// East longitudes are positive. At longitude 90, mean solar noon comes a quarter day
		// earlier, so meanNoon = n - 0.25.
		double meanNoon = n - longitude / 360.0;
		double anomaly = Math.toRadians((357.5291 + 0.98560028 * meanNoon) % 360);
		double center = 1.9148 * Math.sin(anomaly) + 0.02 * Math.sin(2 * anomaly) + 0.0003 * Math.sin(3 * anomaly);
		double eclipticLongitude = Math.toRadians((Math.toDegrees(anomaly) + center + 180 + 102.9372) % 360);
		double transit = 2451545.0 + meanNoon + 0.0053 * Math.sin(anomaly) - 0.0069 * Math.sin(2 * eclipticLongitude);
		double declination = Math.asin(Math.sin(eclipticLongitude) * Math.sin(Math.toRadians(23.44)));
		double lat = Math.toRadians(latitude);
		// -0.83 degrees is the altitude of the sun's centre at apparent sunrise, allowing for
		// refraction and the radius of the disc.
		double cosHourAngle = (Math.sin(Math.toRadians(-0.83)) - Math.sin(lat) * Math.sin(declination))
				/ (Math.cos(lat) * Math.cos(declination));
		// A cosine beyond ±1 means the sun never crosses that altitude that day; an hour angle of
		// 0 puts sunrise and sunset both at the transit.
		double hourAngle = Math.abs(cosHourAngle) > 1 ? 0 : Math.toDegrees(Math.acos(cosHourAngle));
		sunrise = toCalendar(transit - hourAngle / 360.0, timeZone);
		sunset = toCalendar(transit + hourAngle / 360.0, timeZone);
	}

	private static Calendar toCalendar(double julianDay, TimeZone timeZone) {
		Calendar c = Calendar.getInstance(timeZone);
		// 2440587.5 is the Julian day of 1970-01-01 00:00 UTC, so the difference in days times
		// 86400000 gives epoch milliseconds.
		c.setTimeInMillis(Math.round((julianDay - 2440587.5) * 86400000.0));
		return c;
	}
}
