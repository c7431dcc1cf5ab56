/*
 * Keeps a locality in step with the device position: coordinates come from a cached fix of the
 * passive, network or GPS provider, with the values parsed from the id as fallback, and the time
 * zone always follows the device setting. matches drives the updates. It registers a location
 * update with the alarm scheduler when there is no fix or the fix is stale. When the fix is new or
 * has moved, it reverse geocodes through Yahoo's service and Android's Geocoder, with one as
 * fallback for the other. A successful geocode sets the name and region and saves the new id in
 * shared preferences under "locality".
 */
package org.qualevik.zwlib.locality;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import com.calrerex.themer.FileUtils;
import org.qualevik.zwlib.callbacks.BooleanPredicate;
import org.qualevik.zwlib.preset.GlobalPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.util.HttpUtil;
import org.qualevik.zwlib.util.Logger;

/**
 * Locality that works off the device's current geographical coordinates.
 */

public final class AutomaticLocality extends Locality implements BooleanPredicate {

    /**
     * May be null when the system offers no location service; every reader checks it before use
     * and then falls back to the id's coordinates.
     */
    private LocationManager locationManager;
    /**
     * Wall-clock milliseconds of the last location update request, compared against the retry
     * delay so requests come no faster than it allows.
     */
    private long lastRequestTime = 0;
    /**
     * Time of the last successful geocode; a fix whose timestamp is at or after it counts as new
     * and allows another geocode.
     */
    private long lastGeocodeTime = 0;
    /**
     * Coordinates captured at the last successful geocode; a move of more than 0.01 degrees from
     * these in either coordinate allows a new geocode.
     */
    private double lastLatitude = 0;
    private double lastLongitude = 0;
    /**
     * Time of the last geocode attempt, successful or not, from which the retry delay is measured.
     */
    private long lastUpdateTime = 0;
    /**
     * Consecutive failed geocode attempts, passed to the preset to pick the retry delay and reset
     * to zero on success.
     */
    private int failedAttempts = 0;
    private Context context;

    /**
     * Constructs the AutomaticLocality object with the given id
     *
     * @param id semicolon separated locality id
     */
    public AutomaticLocality(final Context context, final String id) {
        // The parent parses the stored name, region, time zone and scaled coordinates; these
        // coordinates are used only while no fix is available.
        super(id);

        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each call queries the providers afresh, so the value follows the cached fix without this
     * object storing it.
     */
    @Override
    public double getLatitude() {
        if (locationManager != null) {
            Location location = findLastKnownLocation();
            if (location != null) {
                return location.getLatitude();
            }
        }
        return super.getLatitude();
    }

    @Override
    public double getLongitude() {
        if (locationManager != null) {
            Location location = findLastKnownLocation();
            if (location != null) {
                return location.getLongitude();
            }
        }
        return super.getLongitude();
    }

    /**
     * Returns the first non-null cached fix in the fixed order passive, network, GPS, not the
     * newest or most accurate of the three; null when all are empty or there is no service. No new
     * fix is requested here.
     */
    private Location findLastKnownLocation() {
        Location best;

        if (locationManager != null) {
            best = null;

            if ((best = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)) != null) {
                return best;
            }
            if ((best = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)) != null) {
                return best;
            }
            if ((best = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)) != null) {
                return best;
            }
        }

        return null;
    }

    /**
     * The id's time zone field is ignored here: the zone is always the device default.
     */
    @Override
    public String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    @Override
    public TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * The parent shifts a GMT calendar by the difference of two offsets; here the zone equals the
     * device default, so a plain calendar set to that zone is enough.
     */
    @Override
    public Calendar getCalendar() {
        Calendar c = new GregorianCalendar();
        c.setTimeZone(getTimeZone());
        return c;
    }

    /**
     * Returns true only when this call produced a successful geocode. force skips both timing
     * checks, but a geocode still needs a fix; without one, force only registers a location
     * update.
     */
    @Override
    public boolean matches(boolean force) {

        RootProvider r = RootProvider.getInstance(context);
        boolean res = false;

        GlobalPreset p = r.getWeatherConfig();
        // Both values are compared against differences of millisecond timestamps, so they are
        // taken as milliseconds; an interval of zero turns off requests driven by the age of the
        // fix.
        int retryDelay = p.getRetryDelay(failedAttempts);
        int updateInterval = p.getRefreshInterval();

        long time = System.currentTimeMillis();

        Location location = findLastKnownLocation();

        // Keeps today's solar times current for the fix whenever one exists, whatever else this
        // call does.
        if (location != null) {
            refreshForecastCache(0);
        }

        // Example: interval 3600000, a fix two hours old and the last request ten minutes ago with
        // a retry delay of 300000 give 7200000 > 3600000 and 600000 > 300000, so an update is
        // registered; with no fix only the retry delay has to pass.
        if (((location == null ||
                ((time - location.getTime()) > (updateInterval) &&
                updateInterval != 0)) &&
                (time - lastRequestTime) > retryDelay) ||
                force) {
            // Stamped before registering, so the retry delay counts from this request whatever
            // comes of it.
            lastRequestTime = System.currentTimeMillis();
            if (Logger.enabled) {
                Logger.debug("AutomaticLocality", "Requesting full location update");
            }
            r.getAlarmScheduler().registerLocationUpdate();
        }

        // Geocode when the retry delay has passed since the last attempt and either the fix is at
        // least as new as the last successful geocode or it has moved more than 0.01 degrees in
        // either coordinate.
        if (location != null && (
                ((time - lastUpdateTime > retryDelay) &&
                        (lastGeocodeTime <= location.getTime() ||
                                Math.abs(lastLatitude - this.getLatitude()) > .01 ||
                                Math.abs(lastLongitude - this.getLongitude()) > .01 )) || force
                )) {

            lastUpdateTime = System.currentTimeMillis();

            // Counted before the attempt, so a failure leaves the count raised and the next retry
            // delay is looked up with it.
            failedAttempts++;

            if (geocodeLocality()) {
                if (Logger.enabled) {
                    Logger.debug("AutomaticLocality", "Geocode updated: " + this.toId());
                }
                failedAttempts = 0;
                lastGeocodeTime = System.currentTimeMillis();
                // Taken from the same fix the geocode used, as the baseline for the movement
                // check.
                lastLatitude = getLatitude();
                lastLongitude = getLongitude();

                // Persists the id, now carrying the geocoded name and region, under the "locality"
                // key; commit writes synchronously.
                final SharedPreferences.Editor editor = r.getPreferences().edit();
                editor.putString("locality", this.toId());
                editor.commit();

                res = true;
            } else {
                if (Logger.enabled) {
                    Logger.verbose("AutomaticLocality", "Update Failed: " + failedAttempts);
                }
            }
        }
        return res;
    }

    /**
     * Tries Yahoo and then Android's Geocoder, unless the preset selects the alternate geocoder,
     * which reverses the order; the second runs only when the first fails. Either one writes the
     * name and region straight into this object.
     */
    private boolean geocodeLocality() {
        boolean success = false;

        if (Logger.enabled) {
            Logger.verbose("AutomaticLocality", "Updating geo code");
        }

        RootProvider r = RootProvider.getInstance(context);
        GlobalPreset p = r.getWeatherConfig();

        if (!p.isAlternateGeocoder()) {
            success = geocodeWithYahoo(p.getLocale(), this);
            if (!success) {
                success = geocodeWithAndroid(context, this);
            }
        } else {
            success = geocodeWithAndroid(context, this);
            if (!success) {
                success = geocodeWithYahoo(p.getLocale(), this);
            }
        }

        return success;
    }

    /**
     * Asks for at most one address near the target's coordinates; an IOException, an empty list,
     * or a missing city or country all give false and leave the target unchanged.
     */
    private static boolean geocodeWithAndroid(Context context, Locality target) {
        RootProvider r = RootProvider.getInstance(context);
        GlobalPreset p = r.getWeatherConfig();

        Geocoder geocoder = new Geocoder(context, p.getLocale());
        List<Address> addressList = null;

        try {
            addressList = geocoder.getFromLocation(target.getLatitude(), target.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        boolean success = false;

        String city;
        String country;

        if (addressList != null && addressList.size() > 0) {
            Address address = addressList.get(0);
            city = address.getLocality();

            country = address.getCountryName();

            // The city falls back from locality to sub-locality to sub-admin area; for example, an
            // address with no locality but a sub-admin area takes the sub-admin area as its name.
            if (city == null && address.getSubLocality() != null) {
                city = address.getSubLocality();
            } else if (city == null && address.getSubAdminArea() != null) {
                city = address.getSubAdminArea();
            }

            if (city != null && country != null) {
                target.setName(city);
                target.setRegion(country);
                success = true;
            }
        }

        return success;

    }

    /**
     * Returns false when the reader cannot be opened, when parsing throws, or when the document
     * ends before both a city and a country text have been seen.
     */
    private static boolean geocodeWithYahoo(Locale locale, Locality target) {
        boolean success = false;

        String city = null;
        String country = null;
        String tag = null;

        if (Logger.enabled) {
            Logger.verbose("AutomaticLocality", "Running Yahoo reverse geocoder");
        }

        Reader reader = null;

        try {
            String latitude = FormatUtils.formatDecimalTruncated(target.getLatitude());
            String longitude = FormatUtils.formatDecimalTruncated(target.getLongitude());

            if (Logger.enabled) {
                Logger.verbose("AutomaticLocality", "Geocoding: " + latitude + " / " + longitude);
            }

            // reverse geocode
            String url = String.format("http://query.yahooapis.com/v1/public/yql?q=select * from geo.placefinder where text=\"%s,%s\" and gflags=\"R\"", latitude, longitude, locale.toString());

            // Any of the caught exceptions leaves reader null, so parsing is skipped and false is
            // returned.
            reader = HttpUtil.openReader(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (reader != null) {
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(reader);
                int eventType = parser.getEventType();
                // The name of the most recent start tag decides which field a text event fills;
                // the loop stops as soon as both city and country are set, so later elements are
                // never read.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (eventType == XmlPullParser.TEXT && "city".equals(tag)) {
                        city = parser.getText();
                    } else if (eventType == XmlPullParser.TEXT && "country".equals(tag)) {
                        country = parser.getText();
                    }
                    if (city != null && country != null) {
                        target.setName(city);
                        target.setRegion(country);
                        success = true;
                        break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                if (Logger.enabled) {
                    Logger.debug("AutomaticLocality", "Problem getting CITY: " + e);
                }
                e.printStackTrace();

            } finally {
                // Closes the reader on every path out of the parse, including a thrown exception.
                FileUtils.closeQuietly(reader);
            }
        }

        return success;
    }
}
