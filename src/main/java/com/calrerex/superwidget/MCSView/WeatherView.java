/*
 * Weather element of the widget editor, plus the static code that draws it onto a home-screen
 * widget. In the editor, initialize and the setters start WeatherRefreshTask on new threads, and
 * its result comes back through the view's handler; setImageSource starts loading an icon folder.
 * saveToJson turns the icon folder into a name under WidgetDirectory's base path before
 * serializing. fillRemoteViews rebuilds WeatherProperties from the saved JSON and fetches the
 * day's weather, falling back to the text and icon cached in per-widget preferences. It then draws
 * either the text bitmap or the scaled icon into RemoteViews.
 */
package com.calrerex.superwidget.MCSView;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.calrerex.superwidget.R;
import com.calrerex.superwidget.SuperWidgetApp;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.WeatherProperties;
import com.calrerex.superwidget.MCSView.properties.WeatherType;
import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.util.WidgetPreferences;
import com.calrerex.superwidget.weather.WeatherData;
import com.calrerex.superwidget.weather.WeatherManager;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherView extends MCSTextImageView implements MCSViewContract
{
	/**
	 * One Runnable instance serves every refresh; each caller wraps it in a new Thread, so several
	 * fetches can run at once.
	 */
	private Runnable refreshTask = new WeatherRefreshTask(this);

	@Override
    public ViewType getViewType() {
        return ViewType.WEATHER;
    }
	
	@Override
	public String getLabel() {
		return context.getString(R.string.group_weather);
	}
	
	@Override
	public String getSummary() {
		String label = "";
		// A type that matches no case leaves the summary empty.
		switch (((WeatherProperties)properties).weatherType) {
		case CONDITION:
			label = context.getString(R.string.group_weather_condition);
			break;
		case HUMIDITY:
			label = context.getString(R.string.group_weather_humidity);
			break;
		case MAX_TEMP:
			label = context.getString(R.string.group_weather_max_temp);
			break;
		case TEMP:
			label = context.getString(R.string.group_weather_temp);
			break;
		case MIN_TEMP:
			label = context.getString(R.string.group_weather_min_temp);
			break;
		case WIND:
			label = context.getString(R.string.group_weather_wind_condition);
			break;
		}
		return label;
	}

	@Override
	public View createView(LayoutInflater inflater)
	{
		return (RelativeLayout)inflater.inflate(R.layout.weather_view, null);
	}
	
	/**
	 * Restores an element from saved properties, so initialize takes the saved-instance path.
	 */
	public WeatherView(Context context, GeneralProperties properties, ViewListener viewListener, int x, int y)
	{
		super(context, properties, viewListener, x, y);
		initialize(true);
	}

	/**
	 * The cast needs properties to be WeatherProperties once super returns; a new element then
	 * takes the fresh path in initialize.
	 */
	public WeatherView(Context context, ViewListener viewListener, int x, int y, final WeatherType weatherType)
	{
		super(context, viewListener, x, y);
		((WeatherProperties)properties).weatherType = weatherType;
		initialize(false);
	}

	@Override
	protected void initialize(boolean fromSavedInstance)
	{
    	Logger.logDebug("SW:MCSWeatherView", "init()::fromSavedInstance=" + fromSavedInstance);
    	// With no properties nothing is set up and no refresh starts.
    	if (properties != null) {
    		super.initialize(fromSavedInstance);
    		if (!fromSavedInstance) {
    			// Only the condition type gets an icon, and it starts hidden so the text shows
    			// until the user turns it on.
    			if (((WeatherProperties)properties).weatherType == WeatherType.CONDITION) {
    				setIconEnabled(true);
    				setIconVisible(false);
    			} else {
    				setIconEnabled(false);
    			}
    			// The type's own string serves as placeholder text until the first fetch replaces
    			// it.
    			setText(context.getString(((WeatherProperties)properties).weatherType.getResId()));
    		} else {
    			setIconEnabled(((WeatherProperties)properties).iconEnabled);
    			setIconVisible(((WeatherProperties)properties).iconVisible);
    			setTextVisible(((WeatherProperties)properties).textEnabled);
    			
	        	// Stores showLabel in the preferences file keyed by the pending widget id, the
	        	// same preference fillRemoteViews writes under its widget's key.
	        	SharedPreferences prefs = context.getSharedPreferences(WidgetPreferences.widgetKey(SetupActivity.pendingWidgetId, properties), Context.MODE_MULTI_PROCESS);
	        	prefs.edit().putInt("PREF_LAST_WEATHER_SHOW_LABEL", ((WeatherProperties)properties).showLabel).commit();
    		}
    		// The handler has to exist before the refresh thread posts its WeatherUpdateTask;
    		// Handler() binds to the calling thread's looper.
    		if (handler == null) handler = new Handler();
    		new Thread(refreshTask).start();
    	}
	}
	
	@Override
	public void saveToJson(JSONObject layoutArray) throws JSONException {
		Logger.logDebug("SW:MCSWeatherView", "onSaveInstanceState()::mImageProperties.imageResFile=" + ((WeatherProperties)properties).imageProperties.imageResFile);
		// Rewrites the icon folder path as a name under the base path, copying the folder there
		// first when it is not already present.
		if (!TextUtils.isEmpty(((WeatherProperties)properties).imageProperties.imageResFile)) {
			final String basePath = WidgetDirectory.getBasePath();
			File newFile = null;
			String newFileStr = null;
			try {
				// A path containing the marker folder keeps only its last segment, slash included:
				// ".../ExampleStudio/Themer/EverythingWidget/icons" becomes basePath + "/icons".
				// Any other path is appended whole after a slash.
				if (((WeatherProperties)properties).imageProperties.imageResFile.contains("/ExampleStudio/Themer/EverythingWidget/")) {
					int lastIndexOf = ((WeatherProperties)properties).imageProperties.imageResFile.lastIndexOf("/");
					newFileStr = basePath +
							((WeatherProperties)properties).imageProperties.imageResFile.substring(lastIndexOf, ((WeatherProperties)properties).imageProperties.imageResFile.length());
				} else {
					newFileStr = basePath + "/" + ((WeatherProperties)properties).imageProperties.imageResFile;
				}
				newFile = new File(newFileStr);
				// An existing directory at the target is reused, otherwise the old folder is
				// copied; either way only the folder name is kept, which fillRemoteViews later
				// joins to homePath.
				if (newFile.exists() && newFile.isDirectory()) {
					Logger.logDebug("SW:MCSWeatherView", "onSaveInstanceState()::file is already copied");
					((WeatherProperties)properties).imageProperties.imageResFile = newFile.getName();
				} else {
					FileUtils.copyDirectory(new File(((WeatherProperties)properties).imageProperties.imageResFile), new File(newFileStr));
					((WeatherProperties)properties).imageProperties.imageResFile = newFile.getName();
				}
			} catch (Exception e) {
				// If the copy throws, imageResFile keeps its old value and saving carries on.
				Log.e("SW:MCSWeatherView", "onSaveInstanceState()::error for path" + basePath, e);
			}
		}
    	
    	// showLabel is written again so the preference matches what is saved.
    	SharedPreferences prefs = context.getSharedPreferences(WidgetPreferences.widgetKey(SetupActivity.pendingWidgetId, properties), Context.MODE_MULTI_PROCESS);
    	prefs.edit().putInt("PREF_LAST_WEATHER_SHOW_LABEL", ((WeatherProperties)properties).showLabel).commit();
    	
		// Runs after the rewrite, so the superclass sees the new folder name.
		super.saveToJson(layoutArray);
	}

	@Override
	public void setImageSource(final String src, final int defaultWidth, final int defaultHeight)
    {
		Logger.logDebug("SW:MCSWeatherView", "setImageSrc()=" + src);
		// An empty source clears the icon background and forgets the folder.
		if (TextUtils.isEmpty(src)) {
			iconImageView.setBackground(null);
			((WeatherProperties)properties).imageProperties.imageResFile = null;
		} else {
			// The requested size becomes the element's size before loading starts.
			properties.width = defaultWidth;
			properties.height = defaultHeight;
			try {
				if (handler == null) {
					handler = new Handler();
				}
			} catch (Exception e) {
				Logger.logError("SW:MCSWeatherView", "..shouldn't happen", e);
				Logger.logStackTrace("SW:MCSWeatherView");
			}
			// Starts WeatherIconLoadTask on its own thread, then posts a WeatherViewRefresher 200
			// ms later on a Handler for the calling thread.
			new Thread(new WeatherIconLoadTask(this, src, defaultWidth, defaultHeight)).start();
			new Handler().postDelayed(new WeatherViewRefresher(this), 200);
		}
    }
	
	@Override
	public GeneralProperties getProperties() {
		// Created lazily, so this never returns null.
		if (properties == null) properties = new WeatherProperties();
		return properties;
    }

	public int getDayOffset() {
		return ((WeatherProperties)properties).dayOffset;
	}

	public void setDayOffset(int dayOffset) {
		// The refresh starts only when the offset changes; setting the same value again does no
		// fetch.
		if (((WeatherProperties)properties).dayOffset != dayOffset) {
			((WeatherProperties)properties).dayOffset = dayOffset;
			new Thread(refreshTask).start();
		}
	}

	public void setShowLabel(final int showLabel) {
    	// As with the day offset, only a change starts a new refresh thread.
    	if (showLabel != ((WeatherProperties)properties).showLabel) {
    		((WeatherProperties)properties).showLabel = showLabel;
    		new Thread(refreshTask).start();
    	}
    }

	public WeatherType getWeatherType() {
		return ((WeatherProperties)properties).weatherType;
	}

	/** Only the condition element can show an icon instead of its text. */
	public boolean supportsIcons() {
		return getWeatherType() == WeatherType.CONDITION;
	}

	/** Re-renders the element, e.g. after its icon has loaded. */
	public void refreshView() {
		releaseListeners();
	}

	/**
	 * Returns {refreshed, iconUpdated}: refreshed is true when no data came back or the data is
	 * marked visible, and iconUpdated comes from buildBitmap's second slot.
	 */
	public static boolean[] fillRemoteViews(final Context context,
			final RemoteViews updateViews,
			final int widgetId,
			final String homePath,
			final JSONObject layout,
			final IntervalTimer timer,
			final boolean createPendInt) {
		
		boolean refreshed = false;
		boolean iconUpdated = false;
		WeatherProperties props = new WeatherProperties(layout);
    	Logger.logDebug("SW:MCSWeatherView", "fillRemoteViews()");
    	
		// No need to render this on to the layout if it has no size
		if (props.width == 0 || props.height == 0) {
			return new boolean[] {refreshed, iconUpdated};
		}

        MCSViewAbstract.applyPadding(updateViews, R.id.root, props);
        updateViews.setInt(R.id.main_view, "setBackgroundColor", props.bgColor);
        if (createPendInt && props.hotspotIntent != null) {
            PendingIntent pending = PendingIntent.getActivity(context, 0, props.hotspotIntent, 0);
            updateViews.setOnClickPendingIntent(R.id.main_view, pending);
        }
        // The icon shows only when enabled and a folder is set; otherwise iconVisible is forced
        // false, so the finally block draws the text bitmap instead.
        if (!props.iconVisible || TextUtils.isEmpty(props.imageProperties.imageResFile)) {
        	updateViews.setViewVisibility(R.id.icon, View.GONE);
        	props.iconVisible = false;
        } else {
        	updateViews.setViewVisibility(R.id.icon, View.VISIBLE);
        }
        if (props.textEnabled) {
        	updateViews.setViewVisibility(R.id.text, View.VISIBLE);
        } else {
        	updateViews.setViewVisibility(R.id.text, View.GONE);
        }
        timer.setInterval(SuperWidgetApp.dp30);

    	// Per-widget preferences cache the last text and icon name between updates.
    	SharedPreferences prefs = context.getSharedPreferences(WidgetPreferences.widgetKey(widgetId, props), Context.MODE_MULTI_PROCESS);
    	Logger.logDebug("SW:MCSWeatherView", "prefsFileNameIs: " + WidgetPreferences.widgetKey(widgetId, props));
    	prefs.edit().putInt("PREF_LAST_WEATHER_SHOW_LABEL", props.showLabel).commit();
    	// Fallback order is fresh data, then the cached text, then the layout's own text; the icon
    	// name follows the same order.
    	String lastText = prefs.getString("PREF_LAST_WEATHER_TEXT", "");
    	Logger.logDebug("SW:MCSWeatherView", "getting last_weather_text:" + lastText);
    	if (TextUtils.isEmpty(lastText)) lastText = props.text;
    	String lastIcon = prefs.getString("PREF_LAST_WEATHER_ICON", "");
    	if (TextUtils.isEmpty(lastIcon)) lastIcon = props.iconName;
		WeatherData weather = null;
    	try {
    		weather = WeatherManager.getWeather(context.getApplicationContext(), props.dayOffset);
    		if (weather != null) {
    			weather.temperature = props.showLabel;
            	Logger.logDebug("SW:MCSWeatherView", "fillRemoteViews()::weather != null");
		        // Only the condition type changes the icon; the other types keep the cached icon
		        // name.
		        switch (props.weatherType) {
				case CONDITION:
					lastText = weather.description;
					lastIcon = weather.icon;
					break;
				case HUMIDITY:
					lastText = weather.getHumidityPercent();
					break;
				case MAX_TEMP:
					lastText = weather.getMaxTemperature();
					break;
				case TEMP:
					lastText = weather.getTemperature();
					break;
				case MIN_TEMP:
					lastText = weather.getMinTemperature();
					break;
				case WIND:
					if (weather.wind != null) lastText = weather.wind.toDisplayText(context);
					break;
		        }
    		}
    	} catch (Exception e) {
    		Log.e("SW:MCSWeatherView", "error=", e);
    	} finally {
    		// The finally block runs even when the fetch throws, so the element is drawn from
    		// whatever lastText holds. With the icon hidden, buildBitmap draws that text into a
    		// bitmap placed on the text view.
    		if (!props.iconVisible) {
    			Object[] weatherIcon = buildBitmap(homePath, props, lastText);
    			iconUpdated = (Boolean)weatherIcon[1];
    			updateViews.setImageViewBitmap(R.id.text, (Bitmap) weatherIcon[0]);
    		}
    		// Saving the chosen text and icon lets a later call without data show the same
    		// content.
    		prefs.edit().putString("PREF_LAST_WEATHER_TEXT", lastText)
	    			   		.putString("PREF_LAST_WEATHER_ICON", lastIcon)
	    			   		.commit();
	    	Logger.logDebug("SW:MCSWeatherView", "putting last_weather_text:" + lastText);
			if (props.iconVisible) {
    			try {
					Logger.logDebug("SW:MCSWeatherView", "fillRemoteViews()::bitmap path=" + props.imageProperties.imageResFile + "/" + lastIcon + ".png" +
														 "\nproperties.width=" + props.width + " X " + props.height);
    				// The icon file is homePath/folder/iconName.png.
    				Bitmap originalBitmap = BitmapFactory.decodeFile(homePath + "/" + props.imageProperties.imageResFile + "/" + lastIcon + ".png");
    				if (originalBitmap != null) {
    					Logger.logDebug("SW:MCSWeatherView", "fillRemoteViews()::initial Bitmap" + originalBitmap.getWidth() + " X " + originalBitmap.getHeight());
            			final Matrix m = new Matrix();
            			// Scales the file to the element's box: a 200x200 file in a 100x50 element
            			// gets factors 0.5 and 0.25 and comes out 100x50 before any rotation.
            			m.postScale((float)props.width / (float)originalBitmap.getWidth(), (float)props.height / (float)originalBitmap.getHeight());
    					if (props.rotation != 0) m.postRotate(props.rotation);
            			// w and h are the file's own pixel size, used both as the crop (the whole
            			// file) and as the new props size.
            			final int w = originalBitmap.getWidth();
    					final int h = originalBitmap.getHeight();

						// update the view size to the image size
						props.width = w;
						props.height = h;

    					Bitmap newBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, w, h, m, true);
        				Logger.logDebug("SW:MCSWeatherView", "fillRemoteViews()::final Bitmap" + newBitmap.getWidth() + " X " + newBitmap.getHeight());
    					updateViews.setBitmap(R.id.icon, "setImageBitmap", newBitmap);
    				} else {
    					Log.e("SW:MCSWeatherView", "fillRemoteViews()::error bitmap is null");
    				}
    			} catch (Exception e) {
    				Log.e("SW:MCSWeatherView", "fillRemoteViews()::error creating bitmap", e);
    			} catch (OutOfMemoryError e) {
    				Log.e("SW:MCSWeatherView", "fillRemoteViews()::error creating bitmap", e);
    			}
    		}
	    	// This return inside finally ends the method when weather is null, including when the
	    	// fetch threw, or when the data is marked visible. Only non-null data not marked
	    	// visible reaches the code after the block, with refreshed still false.
	    	if (weather == null || weather.visible) {
	        	Logger.logDebug("SW:MCSWeatherView", "fillRemoteViews()::weather == null::asking to fetch the data in a service");
	    		refreshed = true;
				// The layout width is updated only when buildBitmap reported a change.
				if (iconUpdated) {
					GeneralProperties.updateWidth(layout, props);
				}

				// Padding is applied again with props as they stand after the icon step, which can
				// change width and height.
				MCSViewAbstract.applyPadding(updateViews, R.id.root, props);

				return new boolean[] {refreshed, iconUpdated};
	    	}
    	}
		if (iconUpdated) {
			GeneralProperties.updateWidth(layout, props);
		}

		MCSViewAbstract.applyPadding(updateViews, R.id.root, props);

		// Same tail as the early return, but refreshed is false here.
		return new boolean[] {refreshed, iconUpdated};
	}
}
