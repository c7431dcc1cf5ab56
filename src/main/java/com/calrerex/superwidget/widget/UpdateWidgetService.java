/*
 * Redraws widgets from their stored themes on the IntentService worker thread. onHandleIntent
 * picks the widget ids; updateWidget then either shows a tap-to-configure layout or calls render
 * and pushes the result. It then schedules the next run from the IntervalTimer that the rendered
 * elements filled. Elements that follow broadcasts add the widget id to WidgetPreferences lists,
 * which WidgetIntentReceiver reads to restart this service for just those widgets.
 */
package com.calrerex.superwidget.widget;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.BatteryView;
import com.calrerex.superwidget.MCSView.DateView;
import com.calrerex.superwidget.MCSView.ImageViewWidget;
import com.calrerex.superwidget.MCSView.LocationView;
import com.calrerex.superwidget.MCSView.MCSTextView;
import com.calrerex.superwidget.MCSView.MissedCallsView;
import com.calrerex.superwidget.MCSView.MusicCoverView;
import com.calrerex.superwidget.MCSView.MusicNextView;
import com.calrerex.superwidget.MCSView.MusicPlayPauseTextView;
import com.calrerex.superwidget.MCSView.MusicPreviousView;
import com.calrerex.superwidget.MCSView.MusicSourceView;
import com.calrerex.superwidget.MCSView.MusicTextView;
import com.calrerex.superwidget.MCSView.PlayPauseView;
import com.calrerex.superwidget.MCSView.ShapeView;
import com.calrerex.superwidget.MCSView.SlideShowView;
import com.calrerex.superwidget.MCSView.TimeView;
import com.calrerex.superwidget.MCSView.UnreadEmailsView;
import com.calrerex.superwidget.MCSView.UnreadSmsView;
import com.calrerex.superwidget.MCSView.WeatherView;
import com.calrerex.superwidget.MCSView.WifiWidgetView;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.storage.ThemeFiles;
import com.calrerex.superwidget.util.WidgetPreferences;
import com.calrerex.superwidget.weather.ServiceUrls;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Renders the widgets named by the appWidgetIds extra from their stored theme (sw.theme in the
 * widget's in-use folder): the canvas colour, then every element through its view's static
 * fillRemoteViews. The shortest refresh interval the elements ask for schedules the next run.
 */
public class UpdateWidgetService extends IntentService {

	public UpdateWidgetService() {
		super("UpdateWidgetService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both steps run before any intent is handled. Without init the service URLs read as empty
		// strings, and register is guarded so the receiver is registered only once however often
		// the service is created.
		ServiceUrls.init(this);
		WidgetIntentReceiver.register(getApplicationContext());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// IntentService may pass a null intent when the system restarts it, and then there is
		// nothing to update.
		if (intent == null) {
			return;
		}
		int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		ComponentName provider = intent.getParcelableExtra("PROVIDER_COMPONENT_NAME");
		if (provider == null) {
			provider = new ComponentName(this, BaseWidgetProvider.class);
		}
		// Without ids, every widget of that provider is redrawn; WidgetIntentReceiver relies on
		// this for time, date and time-zone changes.
		if (appWidgetIds == null) {
			appWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(provider);
		}
		for (int appWidgetId : appWidgetIds) {
			updateWidget(this, appWidgetId, provider);
		}
	}

	private static void updateWidget(Context context, int appWidgetId, ComponentName provider) {
		Logger.logDebug("UpdateWidgetService", "updateWidget()::appWidgetId=" + appWidgetId);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		File themeFile = ThemeFiles.getInUseThemeFile(context, appWidgetId);
		// A widget with no theme file shows the initial layout, and a tap opens SetupActivity for
		// that widget id. The id is also the request code, giving each widget its own
		// PendingIntent, because extras alone do not make PendingIntents distinct.
		if (themeFile == null || !themeFile.exists()) {
			RemoteViews initial = new RemoteViews(context.getPackageName(), LayoutRes.widget_layout_initial);
			Intent configure = new Intent(context, SetupActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			initial.setOnClickPendingIntent(IdRes.widget_root, PendingIntent.getActivity(context, appWidgetId, configure, 0));
			manager.updateAppWidget(appWidgetId, initial);
			return;
		}
		IntervalTimer timer = new IntervalTimer();
		// A failure while reading or rendering the theme is logged, and the widget keeps its
		// previous content. The alarm below is still set from any intervals gathered before the
		// failure.
		try {
			RemoteViews views = render(context, appWidgetId, themeFile, timer);
			manager.updateAppWidget(appWidgetId, views);
		} catch (Exception e) {
			Log.e("UpdateWidgetService", "updateWidget()::error for widget " + appWidgetId, e);
		}
		if (timer.getInterval() > 0) {
			Intent next = new Intent(context, UpdateWidgetService.class)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId })
					.putExtra("PROVIDER_COMPONENT_NAME", provider);
			// Using the widget id as request code with FLAG_UPDATE_CURRENT keeps one pending alarm
			// per widget, and setting it again replaces the earlier alarm. For example, elements
			// asking for 60000 and 1000 ms schedule the next run 1000 ms from now.
			PendingIntent pending = PendingIntent.getService(context, appWidgetId, next, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// RTC does not wake the device, so an alarm that falls due during sleep fires at the
			// next wake-up.
			alarm.set(AlarmManager.RTC, System.currentTimeMillis() + timer.getInterval(), pending);
		}
	}

	static RemoteViews render(Context context, int appWidgetId, File themeFile, IntervalTimer timer) throws Exception {
		String themeDir = themeFile.getParent();
		// The theme is JSON with an MCS_VIEWS array: its first entry is the canvas and the rest
		// are the elements. An empty array makes getJSONObject(0) throw, which updateWidget
		// catches.
		JSONObject theme = new JSONObject(FileUtils.readText(themeFile).toString());
		JSONArray elements = theme.getJSONArray("MCS_VIEWS");
		RemoteViews root = new RemoteViews(context.getPackageName(), LayoutRes.widget_layout);
		// Clears any children that the inflated layout itself puts in widget_root, so only the
		// theme's elements appear there.
		root.removeAllViews(IdRes.widget_root);
		GeneralProperties canvas = new GeneralProperties(elements.getJSONObject(0).getJSONObject("SI_PROPERTY"));
		root.setInt(IdRes.widget_root, "setBackgroundColor", canvas.bgColor);
		String pkg = context.getPackageName();
		for (int i = 1; i < elements.length(); i++) {
			JSONObject element = elements.getJSONObject(i);
			JSONObject json = element.getJSONObject("SI_PROPERTY");
			// An SI_VIEW_TYPE string that is not a ViewType constant makes valueOf throw, which
			// abandons the whole widget, not just that element.
			ViewType type = ViewType.valueOf(element.getString("SI_VIEW_TYPE"));
			RemoteViews child;
			// Each case picks a remote layout for the element and lets the element's class fill
			// it. Types not listed here are skipped by the default branch and add nothing.
			switch (type) {
			case TEXTVIEW:
				child = new RemoteViews(pkg, LayoutRes.text_view_remote);
				MCSTextView.fillRemoteViews(context, child, themeDir, json, timer, true, IdRes.main_view);
				break;
			case TIME_FULL:
				child = new RemoteViews(pkg, LayoutRes.text_view_remote);
				TimeView.fillRemoteViews(context, child, themeDir, json, timer, true);
				break;
			case DATEVIEW:
				child = new RemoteViews(pkg, LayoutRes.text_view_remote);
				DateView.fillRemoteViews(context, child, themeDir, json, timer, true);
				break;
			case BATTERYVIEW:
				child = new RemoteViews(pkg, LayoutRes.battery_view_remote);
				BatteryView.fillRemoteViews(context, child, themeDir, json, timer, true);
				// Adding the id to the battery list lets WidgetIntentReceiver redraw only the
				// widgets with a battery element when the battery changes. The other cases below
				// add the id to their own lists in the same way.
				WidgetPreferences.addToBatteryStateWidgetIds(context, appWidgetId);
				break;
			case IMAGEVIEW:
				child = new RemoteViews(pkg, LayoutRes.image_view_remote);
				ImageViewWidget.fillRemoteViews(context, child, themeDir, json, timer, true);
				break;
			case SLIDESHOW:
				child = new RemoteViews(pkg, LayoutRes.slideshow_view_remote);
				SlideShowView.fillRemoteViews(context, child, themeDir, json, timer, true);
				break;
			case SHAPE:
				child = new RemoteViews(pkg, LayoutRes.shape_remote_view);
				ShapeView.fillRemoteViews(context, child, json, timer, true);
				break;
			case LOCATION:
				child = new RemoteViews(pkg, LayoutRes.text_view_remote);
				LocationView.fillRemoteViews(context, child, themeDir, appWidgetId, json, timer, true);
				WidgetPreferences.addToWeatherWidgetIds(context, appWidgetId);
				break;
			case WEATHER:
				child = new RemoteViews(pkg, LayoutRes.weather_view_remote);
				WeatherView.fillRemoteViews(context, child, appWidgetId, themeDir, json, timer, true);
				WidgetPreferences.addToWeatherWidgetIds(context, appWidgetId);
				break;
			case WIFI_VIEW:
				child = new RemoteViews(pkg, LayoutRes.text_view_remote);
				WifiWidgetView.fillRemoteViews(context, child, themeDir, json, timer, true);
				WidgetPreferences.addToWifiStateWidgetIds(context, appWidgetId);
				break;
			case MISSED_CALLS_VIEW:
				child = new RemoteViews(pkg, LayoutRes.text_view_remote);
				MissedCallsView.fillRemoteViews(context, child, themeDir, json, timer, true);
				WidgetPreferences.addToMissedCallWidgetIds(context, appWidgetId);
				break;
			case UNREAD_SMS:
				child = new RemoteViews(pkg, LayoutRes.text_view_remote);
				UnreadSmsView.fillRemoteViews(context, child, themeDir, json, timer, true);
				WidgetPreferences.addToUnreadSmsWidgetIds(context, appWidgetId);
				break;
			case UNREAD_EMAILS:
				child = new RemoteViews(pkg, LayoutRes.text_view_remote);
				UnreadEmailsView.fillRemoteViews(context, child, themeDir, json, timer, true);
				WidgetPreferences.addToUnreadEmailWidgetIds(context, appWidgetId);
				break;
			case MUSICTEXT:
				child = new RemoteViews(pkg, LayoutRes.text_view_remote);
				MusicTextView.fillRemoteViews(context, child, themeDir, json, timer, true);
				WidgetPreferences.addToMusicWidgetIds(context, appWidgetId);
				break;
			case MUSICSOURCE:
				child = new RemoteViews(pkg, LayoutRes.image_view_remote);
				MusicSourceView.fillRemoteViews(context, child, themeDir, json, timer, true);
				WidgetPreferences.addToMusicWidgetIds(context, appWidgetId);
				break;
			case PLAYPAUSE:
				child = new RemoteViews(pkg, LayoutRes.image_view_remote);
				PlayPauseView.fillRemoteViews(context, child, themeDir, json, timer, true);
				WidgetPreferences.addToMusicWidgetIds(context, appWidgetId);
				break;
			case PLAYPAUSETEXT:
				child = new RemoteViews(pkg, LayoutRes.text_view_remote);
				MusicPlayPauseTextView.fillRemoteViews(context, child, themeDir, json, timer, true);
				WidgetPreferences.addToMusicWidgetIds(context, appWidgetId);
				break;
			case MUSICNEXT:
				child = new RemoteViews(pkg, LayoutRes.image_view_remote);
				MusicNextView.fillMusicNextRemoteViews(context, child, themeDir, json, timer, true);
				break;
			case MUSICPREVIOUS:
				child = new RemoteViews(pkg, LayoutRes.image_view_remote);
				MusicPreviousView.fillMusicPreviousRemoteViews(context, child, themeDir, json, timer, true);
				break;
			case MUSICCOVERART:
				child = new RemoteViews(pkg, LayoutRes.image_view_remote);
				MusicCoverView.fillRemoteViews(context, child, themeDir, json, timer, true, appWidgetId);
				WidgetPreferences.addToMusicWidgetIds(context, appWidgetId);
				break;
			default:
				continue;
			}
			// Elements are added in theme order, and a ViewGroup draws later children over earlier
			// ones by default.
			root.addView(IdRes.widget_root, child);
		}
		return root;
	}
}
