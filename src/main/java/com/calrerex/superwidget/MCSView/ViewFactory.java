/*
 * Builds editor elements from a saved type name and saved properties, and adds each one to a
 * layout. restoreViews reads Bundles and loadViewsFromJson reads JSON objects; both use the
 * SI_VIEW_TYPE and SI_PROPERTY keys that MCSViewAbstract writes when saving. When parsing JSON,
 * createProperties picks the properties class for a type, and createView then picks the view class
 * that wraps those properties. Both switches cover the same twenty types, so a new type needs a
 * case in each before a JSON entry can be built with typed properties.
 */
package com.calrerex.superwidget.MCSView;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.calrerex.superwidget.MCSView.properties.BatteryProperties;
import com.calrerex.superwidget.MCSView.properties.CoverArtProperties;
import com.calrerex.superwidget.MCSView.properties.DateProperties;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.ImageProperties;
import com.calrerex.superwidget.MCSView.properties.LocationProperties;
import com.calrerex.superwidget.MCSView.properties.MusicPlayPauseTextProperties;
import com.calrerex.superwidget.MCSView.properties.MusicTextProperties;
import com.calrerex.superwidget.MCSView.properties.OpenMusicPlayerProperties;
import com.calrerex.superwidget.MCSView.properties.PlayPauseProperties;
import com.calrerex.superwidget.MCSView.properties.ShapeProperties;
import com.calrerex.superwidget.MCSView.properties.SlideShowProperties;
import com.calrerex.superwidget.MCSView.properties.TextProperties;
import com.calrerex.superwidget.MCSView.properties.TimeProperties;
import com.calrerex.superwidget.MCSView.properties.UnreadLabelProperties;
import com.calrerex.superwidget.MCSView.properties.WeatherProperties;
import com.calrerex.superwidget.MCSView.properties.WifiProperties;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.UI.Setup.ThemeSelectListener;
import com.calrerex.themer.logging.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewFactory {
    
    /**
     * Each entry is expected to be a Bundle written by saveToBundle, and its type name must match
     * a ViewType constant exactly, since valueOf throws otherwise. The loop starts at index 1, so
     * the first entry is not turned into a view. A null list adds nothing.
     */
    public static void restoreViews(Context context, MCSAbsoluteLayout parrentLayout, ArrayList<Parcelable> savedInstance, ThemeSelectListener widgetServicesListener, int boundsWidth, int boundsHeight) {
        Logger.logDebug("MCSViewAbstractHelper", "createViewFromSavedInstances()");
        if (savedInstance != null) {
            int count = savedInstance.size();
            for (int i = 1; i < count; i++) {
                Bundle data = (Bundle) savedInstance.get(i);
                // The same listener and bounds go to every restored view, so all of them report to
                // one host and share one drop-out area.
                MCSViewAbstract instance = createView(context, ViewType.valueOf(data.getString("SI_VIEW_TYPE")), ((GeneralProperties) data.getParcelable("SI_PROPERTY")),
                        widgetServicesListener, boundsWidth, boundsHeight);
                // The positioned holder is added, not the main view, so the layout owns the
                // wrapper whose params the drag code moves.
                parrentLayout.addView(instance.getHolderView());
            }

        }
    }
    
    /**
     * Works like restoreViews but on a JSON array: index 0 is skipped, and a missing key or an
     * unknown type name throws JSONException or IllegalArgumentException. Properties are parsed
     * for each type before the view is built.
     */
    public static void loadViewsFromJson(Context context, MCSAbsoluteLayout parrentLayout, JSONArray json, ThemeSelectListener widgetServicesListener, int boundsWidth, int boundsHeight) throws JSONException{
        Logger.logDebug("MCSViewAbstractHelper", "createViewFromJson()");
        if (json!=null) {
            int count = json.length();
            for (int i=1; i<count; i++) {
                JSONObject obj = json.getJSONObject(i);
                JSONObject prop = obj.getJSONObject("SI_PROPERTY");
                ViewType type = ViewType.valueOf(obj.getString("SI_VIEW_TYPE"));
                // The nested SI_PROPERTY object is the form saveToJson writes, and it is parsed by
                // the class that createProperties chooses for this type.
                MCSViewAbstract instance = createView(context, type, createProperties(type, prop), widgetServicesListener, boundsWidth, boundsHeight);
                instance.setSelected(instance.getProperties().selected);
                parrentLayout.addView(instance.getHolderView());
            }
        }
    }
    
    /**
     * Maps a type to the properties class that parses its JSON. Several types share a class: the
     * missed-call, SMS and email counters all use UnreadLabelProperties, and the previous and next
     * buttons both use ImageProperties. A type not listed leaves the result null.
     */
    private static GeneralProperties createProperties(ViewType viewType, JSONObject json) {
        GeneralProperties res = null;
        
        switch (viewType) {
            case TEXTVIEW: {
                res = new TextProperties(json);
                break;
            }
            case TIME_FULL: {
                res = new TimeProperties(json);
                break;
            }
            case BATTERYVIEW: {
                res = new BatteryProperties(json);
                break;
            }
            case IMAGEVIEW: {
                res = new ImageProperties(json);
                break;
            }
            case SLIDESHOW: {
                res = new SlideShowProperties(json);
                break;
            }
            case LOCATION: {
                res = new LocationProperties(json);
                break;
            }
            case WEATHER: {
                res = new WeatherProperties(json);
                break;
            }
            case WIFI_VIEW : {
                res = new WifiProperties(json);
                break;
            }
            case DATEVIEW: {
                res = new DateProperties(json);
                break;
            }
            case MISSED_CALLS_VIEW: {
                res = new UnreadLabelProperties(json);
                break;
            }
            case UNREAD_SMS: {
                res = new UnreadLabelProperties(json);
                break;
            }
            case UNREAD_EMAILS: {
                res = new UnreadLabelProperties(json);
                break;
            }
            case SHAPE: {
                res = new ShapeProperties(json);
                break;
            }
            case MUSICTEXT: {
                res = new MusicTextProperties(json);
                break;
            }
            case MUSICSOURCE: {
                res = new OpenMusicPlayerProperties(json);
                break;
            }
            case PLAYPAUSE: {
                res = new PlayPauseProperties(json);
                break;
            }
            case PLAYPAUSETEXT: {
                res = new MusicPlayPauseTextProperties(json);
                break;
            }
            
            // Falls through, so previous and next are parsed alike even though createView builds a
            // separate view class for each.
            case MUSICPREVIOUS:
            case MUSICNEXT: {
                res = new ImageProperties(json);
                break;
            }

            case MUSICCOVERART: {
                res = new CoverArtProperties(json);
                break;
            }
        }
        
        return res;
    }
    
    /**
     * Builds the concrete view for a type; its constructor inflates the view, positions the holder
     * from the properties and applies the saved selection. The same listener and bounds are passed
     * to every kind of view. A type not listed returns null.
     */
    public static MCSViewAbstract createView(Context context, ViewType viewType, GeneralProperties properties, ThemeSelectListener widgetServicesListener, int boundsWidth, int boundsHeight) {
        MCSViewAbstract res = null;
        switch (viewType) {
            case TEXTVIEW: {
                res = new MCSTextView(context, properties, widgetServicesListener, boundsWidth, boundsHeight, false);
                break;
            }
            case TIME_FULL: {
                res = new TimeView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case BATTERYVIEW: {
                res = new BatteryView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case IMAGEVIEW: {
                res = new ImageViewWidget(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case SLIDESHOW: {
                res = new SlideShowView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case LOCATION: {
                res = new LocationView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case WEATHER: {
                res = new WeatherView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case WIFI_VIEW: {
                res = new WifiWidgetView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case DATEVIEW: {
                res = new DateView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case MISSED_CALLS_VIEW: {
                res = new MissedCallsView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case UNREAD_SMS: {
                res = new UnreadSmsView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case UNREAD_EMAILS: {
                res = new UnreadEmailsView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case SHAPE: {
                res = new ShapeView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case MUSICTEXT: {
                res = new MusicTextView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case MUSICSOURCE: {
                res = new MusicSourceView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case PLAYPAUSE: {
                res = new PlayPauseView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case PLAYPAUSETEXT: {
                res = new MusicPlayPauseTextView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            
            case MUSICNEXT: {
                res = new MusicNextView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case MUSICPREVIOUS: {
                res = new MusicPreviousView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
            case MUSICCOVERART: {
                res = new MusicCoverView(context, properties, widgetServicesListener, boundsWidth, boundsHeight);
                break;
            }
        }
        
        return res;
    }
}
