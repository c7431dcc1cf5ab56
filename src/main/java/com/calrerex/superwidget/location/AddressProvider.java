/*
 * Resolves a Location to an Address by trying sources in a fixed order. getAddress first reuses
 * the city and state cached in the private "address" preferences when the coordinates exactly
 * match the last lookup. If they don't, it returns null when the network is unreachable, and
 * otherwise asks the platform Geocoder. Only when that call throws does it use the HTTP JSON
 * geocoding path through fetchGeocodeResponse and parseAddress. Each successful network lookup
 * overwrites the one cached entry, so only the most recent coordinates are ever served from cache.
 */
package com.calrerex.superwidget.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.calrerex.superwidget.util.Utils;
import com.calrerex.themer.logging.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressProvider {

    private static final String TAG = "SW:AddressProvider";

    /**
     * Returns the cached address if it was saved for the same coordinates,
     * otherwise null.
     */
    private static Address getSavedAddress(Context context, Location location) {
        Address address = null;
        SharedPreferences p = context.getSharedPreferences("address",
                Context.MODE_PRIVATE);
        // Coordinates are stored as String.valueOf(double) text, so the match below is exact: a
        // cached 40.7128 does not match a new fix at 40.71281, and the empty defaults never equal
        // a formatted double.
        String latPref = p.getString("LAST_LAT", "");
        String lonPref = p.getString("LAST_LON", "");

        String message = String.format(
                "getCurrentBestAddress() : prefs are: %s, trying to "
                        + "search for location: %s", latPref + "," + lonPref,
                location.getLatitude() + "," + location.getLongitude());
        Logger.logDebug(TAG, message);

        if (TextUtils.equals(latPref, String.valueOf(location.getLatitude()))
                && TextUtils.equals(lonPref,
                        String.valueOf(location.getLongitude()))) {
            Logger.logDebug(TAG,
                    "getCurrentBestAddress()::Preference is matching");
            // Only city and state are cached, so a cache hit returns an Address with just locality
            // and admin area set.
            address = new Address(Locale.getDefault());
            address.setLocality(p.getString("LAST_CITY", ""));
            address.setAdminArea(p.getString("LAST_STATE", ""));
        }
        return address;
    }

    /**
     * Lookup failures are logged, not thrown. The result is null on a cache miss with no network,
     * on an empty Geocoder result, or when both lookups fail.
     */
    public static Address getAddress(Context context, Location location) {
        Address addr = getSavedAddress(context, location);
        if (addr != null) {
            Log.d(TAG, "getAddress()::using getCurrentBestAddress()");
        } else if (Utils.isNetworkUnreachable(context)) {
            Log.d(TAG, "getAddress()::NetworkUnreachable");
            addr = null;
        } else {
            SharedPreferences p = context.getSharedPreferences("address",
                    Context.MODE_PRIVATE);
            try {
                // The HTTP fallback runs only if this call throws; an empty result list yields
                // null without falling back.
                addr = getAddressFromGeocoder(context, p, location);
            } catch (Exception e) {
                Log.e(TAG,
                        "error in getting address, trying google maps api geocoder",
                        e);
                try {
                    addr = getAddressFromGoogleGeocoder(context, p, location);
                } catch (Exception e1) {
                    Logger.logError(TAG,
                            "error in getAddressFromGoogleMapsAPIGeocoder", e1);
                }
            }
        }
        return addr;
    }

    /**
     * Requests at most one result. commit() writes the cache synchronously, before the Address is
     * returned.
     */
    private static Address getAddressFromGeocoder(Context context,
            SharedPreferences p, Location location) throws IOException {
        Address addr = null;
        Geocoder geocoder = new Geocoder(context);
        List<Address> addresses = geocoder.getFromLocation(
                location.getLatitude(), location.getLongitude(), 1);
        if (addresses != null && addresses.size() > 0) {
            addr = addresses.get(0);
            p.edit().putString("LAST_CITY", addr.getLocality())
                    .putString("LAST_STATE", addr.getAdminArea())
                    .putString("LAST_LAT", String.valueOf(location.getLatitude()))
                    .putString("LAST_LON", String.valueOf(location.getLongitude()))
                    .commit();
        }

        return addr;
    }

    /**
     * Caches only when parseAddress found both parts; a null response or a partial parse leaves
     * the previous cache entry in place.
     */
    private static Address getAddressFromGoogleGeocoder(Context context,
            SharedPreferences p, Location location) {
        Address addr = null;
        JSONObject json = fetchGeocodeResponse(location);
        if (json == null) {
            addr = null;
        } else {
            addr = parseAddress(json);
            if (addr != null) {
                p.edit()
                        .putString("LAST_CITY", addr.getLocality())
                        .putString("LAST_STATE", addr.getAdminArea())
                        .putString("LAST_LAT",
                                String.valueOf(location.getLatitude()))
                        .putString("LAST_LON",
                                String.valueOf(location.getLongitude()))
                        .commit();
            }

        }
        return addr;
    }

    /**
     * Any failure, including a body that is not JSON, is logged and gives null. The status code is
     * not read, so any body that parses as JSON is handed on to parseAddress.
     */
    public static JSONObject fetchGeocodeResponse(Location location) {
        JSONObject json = null;
        final String baseUrl = com.calrerex.superwidget.weather.ServiceUrls.geocoder() + "/maps/api/geocode/json?latlng=";
        // Doubles are appended as Java text, e.g. 40.7128 and -74.006 give
        // latlng=40.7128,-74.006&sensor=false.
        String suffix = location.getLatitude() + ","
                + location.getLongitude() + "&sensor=false";
        String geocodeUrl = baseUrl + suffix;

        try {
            com.github.kevinsawicki.http.HttpRequest request = com.github.kevinsawicki.http.HttpRequest.get(
                    (CharSequence) geocodeUrl).connectTimeout(2000).readTimeout(5000);
            String responseString = request.body();
            json = new JSONObject(responseString);
        } catch (Exception e1) {
            Logger.logError(TAG, "error", e1);
        }

        return json;
    }

    /**
     * Keeps the short_name of the most recent locality and administrative_area_level_1 components
     * seen until both are set, and may mix results. For example, result 0 with locality A only,
     * then result 1 with locality B and state S, gives B and S.
     */
    public static Address parseAddress(JSONObject resJson) {
        String city = null, areaL1 = null;
        Address address = new Address(Locale.getDefault());
        try {
            // A missing or non-array results entry throws here; the outer catch then leaves the
            // result null.
            JSONArray results = (JSONArray) resJson.get("results");
            for (int i = 0; i < results.length(); i++) {
                try {
                    JSONObject result = results.getJSONObject(i);
                    JSONArray addrComp = result
                            .getJSONArray("address_components");
                    for (int j = 0; j < addrComp.length(); j++) {
                        JSONObject componentsJson = addrComp.getJSONObject(j);
                        // Only the first listed type of each component is checked.
                        String type = (String) componentsJson
                                .getJSONArray("types").get(0);
                        if (type.equals("locality")) {
                            city = componentsJson.getString("short_name");
                        } else if (type.equals("administrative_area_level_1")) {
                            areaL1 = componentsJson.getString("short_name");
                        }

                        if (city != null && areaL1 != null) {
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // A malformed result is skipped, but any value it set before failing is kept.
                    Logger.logError(TAG, "error", e);
                }
                if (city != null && areaL1 != null) {
                    break;
                }
            }
            address.setLocality(city);
            address.setAdminArea(areaL1);
        } catch (Exception e) {
            Logger.logError(TAG, "error", e);
        }

        // Both parts are required; only a city or only a state gives null.
        return city == null || areaL1 == null ? null : address;
    }

}
