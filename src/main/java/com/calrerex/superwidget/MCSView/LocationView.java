/*
 * Shows the city and state of the current location as text, both in the live editable view and in
 * the home-screen widget. The live view starts a LocationLookupTask on a new thread during
 * initialisation. That task's runnables come back through the view's handler and call setCity and
 * setState, and each of these rebuilds the text from the enabled parts and the separator. The
 * static fillRemoteViews path instead resolves the last known location inline, caches the
 * resulting text in per-widget shared preferences, and renders the composite string to a bitmap.
 */
package com.calrerex.superwidget.MCSView;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.StringRes;
import com.calrerex.superwidget.SuperWidgetApp;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.location.AddressProvider;
import com.calrerex.superwidget.location.AndroidLocationProvider;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.LocationProperties;
import com.calrerex.superwidget.util.WidgetPreferences;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.logging.Logger;

import org.json.JSONObject;

public class LocationView extends MCSTextView implements TextStyle
{
    /**
     * Created on the thread that constructs the view, so runnables the lookup task posts to it run
     * on that thread.
     */
    Handler  handler    = new Handler();
    /**
     * The background lookup; it is also the callback removed from the handler queue at the start
     * of each lookup.
     */
    Runnable refreshTask;

    public LocationView(Context context, ViewListener ml, int dirtyFlags, int enableFlags)
    {
        super(context, ml, dirtyFlags, enableFlags);
        // Must be set before initialize, which starts this task on a new thread.
        refreshTask = new LocationLookupTask(this);
        initialize(false);
    }

    public LocationView(Context context, GeneralProperties properties, ViewListener ml, int dirtyFlags, int enableFlags)
    {
        super(context, properties, ml, dirtyFlags, enableFlags, false);
        refreshTask = new LocationLookupTask(this);
        // Runs after refreshTask is assigned, so the lookup started inside initialize has a task.
        initialize(true);
    }

    @Override
    public GeneralProperties getProperties()
    {
        // Lazily creates location-specific properties so the LocationProperties casts in this
        // class hold.
        if (properties == null)
            properties = new LocationProperties();
        return properties;
    }

    @Override
    public ViewType getViewType()
    {
        return ViewType.LOCATION;
    }

    @Override
    public String getLabel()
    {
        return context.getString(StringRes.group_weather_location);
    }

    @Override
    public String getSummary()
    {
        return "";
    }

    @Override
    protected void initialize(boolean load)
    {
        // Without properties nothing is initialised and no lookup starts.
        if (properties != null)
        {
            super.initialize(load);
            // A new view gets ", " as separator; a loaded view keeps its saved separator.
            if (!load)
                ((LocationProperties) properties).separator = ", ";
            // Each initialize call starts a fresh thread for the lookup; results return only
            // through the handler.
            new Thread(refreshTask).start();
        }
    }

    /**
     * Each setter here rewrites the shown text at once through refreshText.
     */
    public void setUseCity(boolean useCity)
    {
        ((LocationProperties) properties).cityEnabled = useCity;
        refreshText();
    }

    public boolean isUseCity()
    {
        return ((LocationProperties) properties).cityEnabled;
    }

    public void setUseState(boolean useState)
    {
        ((LocationProperties) properties).stateEnabled = useState;
        refreshText();
    }

    public boolean isUseState()
    {
        return ((LocationProperties) properties).stateEnabled;
    }

    /**
     * Upper-casing depends on the flag at the time of the call; text stored earlier is not
     * re-cased if the flag changes later.
     */
    public void setCity(String cityText)
    {
        if (((LocationProperties) properties).upperCase)
            cityText = cityText.toUpperCase();
        ((LocationProperties) properties).cityText = cityText;
        refreshText();
    }

    public void setState(String stateText)
    {
        if (((LocationProperties) properties).upperCase)
            stateText = stateText.toUpperCase();
        ((LocationProperties) properties).stateText = stateText;
        refreshText();
    }

    public void setSeparator(String separator)
    {
        ((LocationProperties) properties).separator = separator;
        refreshText();
    }

    public String getSeparator()
    {
        return ((LocationProperties) properties).separator;
    }

    /**
     * With both parts enabled, city "Paris", separator ", " and state "Lyon" give "Paris, Lyon".
     * With only state enabled the result is just "Lyon", and with neither it is an empty string.
     */
    private void refreshText()
    {
        String tempText = "";
        if (((LocationProperties) properties).cityEnabled)
            tempText = ((LocationProperties) properties).cityText;
        if (((LocationProperties) properties).cityEnabled && ((LocationProperties) properties).stateEnabled)
            tempText += ((LocationProperties) properties).separator;
        if (((LocationProperties) properties).stateEnabled)
            tempText += ((LocationProperties) properties).stateText;
        setText(tempText);
    }

    /**
     * Returns two flags, of which only index 1 is set here, from buildBitmap's second result. When
     * it is true, the width stored in locationDirties is updated. A zero width or height returns
     * both flags false without touching the remote views.
     */
    public static boolean[] fillRemoteViews(Context context, RemoteViews rv, String themeDir, int appWidgetId, JSONObject locationDirties,
            IntervalTimer minTimeout, boolean showButtons)
    {
        boolean[] visibilities = new boolean[] { false, false };
        LocationProperties properties = new LocationProperties(locationDirties);
        Logger.logDebug("MCSLocationView", "fillRemoteViews()");

        if (properties.width == 0 || properties.height == 0)
            return visibilities;
        MCSViewAbstract.applyPadding(rv, IdRes.root, properties);
        rv.setInt(IdRes.main_view, "setBackgroundColor", properties.bgColor);
        if (showButtons && properties.hotspotIntent != null)
        {
            PendingIntent p = PendingIntent.getActivity(context, 0, properties.hotspotIntent, 0);
            rv.setOnClickPendingIntent(IdRes.main_view, p);
        }
        // find the correct timeout
        minTimeout.setInterval(SuperWidgetApp.dp15Gap);
        // The preferences name comes from the widget id and properties, so each widget keeps its
        // own last city and state.
        SharedPreferences prefs = context.getSharedPreferences(WidgetPreferences.widgetKey(appWidgetId, properties), Context.MODE_PRIVATE);
        String cityTxt = null, stateTxt = null;
        // A disabled part skips the cached value. A missing cached value falls back to the text
        // stored in the properties.
        if (properties.cityEnabled)
            cityTxt = prefs.getString("PREF_LAST_CITY_TEXT", null);
        if (cityTxt == null)
            cityTxt = properties.cityText;
        if (properties.stateEnabled)
            stateTxt = prefs.getString("PREF_LAST_STATE_TEXT", null);
        if (stateTxt == null)
            stateTxt = properties.stateText;

        try
        {
            Location location = AndroidLocationProvider.getBestLastKnownLocation(context);
            if (location != null)
            {

                Address address = AddressProvider.getAddress(context, location);
                if (address != null)
                {
                    // A null part keeps the cached or default text, and the merged values are
                    // committed for the next fill.
                    cityTxt = address.getLocality() != null ? address.getLocality() : cityTxt;
                    stateTxt = address.getAdminArea() != null ? address.getAdminArea() : stateTxt;
                    Logger.logDebug("MCSLocationView", "fillRemoteViews()::new values()" + cityTxt + "::" + stateTxt);
                    prefs.edit().putString("PREF_LAST_CITY_TEXT", cityTxt).putString("PREF_LAST_STATE_TEXT", stateTxt)
                            .commit();
                }
                else
                {
                    // Without an address, the placeholder is cached as well, replacing the last
                    // city and state that were resolved.
                    cityTxt = "Updating location";
                    stateTxt = "  ";
                    prefs.edit().putString("PREF_LAST_CITY_TEXT", cityTxt).putString("PREF_LAST_STATE_TEXT", stateTxt)
                            .commit();
                    Logger.logDebug("MCSLocationView", "address is null");
                }
            }
            else
            {
                cityTxt = "Updating location";
                stateTxt = "  ";
                prefs.edit().putString("PREF_LAST_CITY_TEXT", cityTxt).putString("PREF_LAST_STATE_TEXT", stateTxt)
                        .commit();
                Logger.logDebug("MCSLocationView", "location is null");
            }

        }
        catch (Exception e)
        {
            // On an exception the cached or default texts computed above are used unchanged.
            Log.e("MCSLocationView", "LocationProvider error=", e);
        }

        // Composes the text the same way as refreshText: a disabled part is omitted along with the
        // separator.
        String compositeTxt = !properties.cityEnabled ? "" : cityTxt;
        if (properties.cityEnabled && properties.stateEnabled)
            compositeTxt += properties.separator;
        if (properties.stateEnabled)
            compositeTxt += stateTxt;
        // buildBitmap returns the bitmap at index 0 and a Boolean at index 1.
        Object[] bitmapns = buildBitmap(themeDir, properties, compositeTxt);
        rv.setImageViewBitmap(IdRes.main_view, (Bitmap) bitmapns[0]);
        visibilities[1] = (Boolean) bitmapns[1];
        MCSViewAbstract.applyPadding(rv, IdRes.root, properties);
        if (visibilities[1])
            GeneralProperties.updateWidth(locationDirties, properties);
        return visibilities;
    }
}
