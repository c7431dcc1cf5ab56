package com.calrerex.themer;

import android.app.Application;
import android.content.Context;

import com.calrerex.themer.preferences.PreferenceChangeListener;
import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.webapi.Theme;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * The application: one instance per process, reachable through getInstance(). It keeps the running
 * Launcher and the LauncherProvider, and whether the applied theme has unsaved changes.
 */
public class LauncherApplication extends Application
{
	private static LauncherApplication instance;
	private static boolean themeChanged;

	private WeakReference<Launcher> launcherRef;
	private WeakReference<LauncherProvider> providerRef;
	private AppDatabase dataStore;
	/** Reloads the wallpapers and flags drawer reloads when the app's prefs change; held here, as the prefs hold it only weakly. */
	private final PreferenceChangeListener prefsListener = new PreferenceChangeListener(this);
	private final ShortcutInstaller packageReceiver = new ShortcutInstaller();

	/** Installs the shortcuts that the launcher's pickers make. */
	ShortcutInstaller getPackageReceiver()
	{
		return packageReceiver;
	}

	/** The icon cache of the installed apps. */
	public synchronized AppDatabase getDataStore()
	{
		if (dataStore == null)
			dataStore = new AppDatabase(this);
		return dataStore;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		PrefsNames.setContext(this);
		StorageDirs.initDirectories(this);
		com.calrerex.themer.favorites.FavoritesManager.getInstance().init(this);
		PrefsNames.getPrefs().registerOnSharedPreferenceChangeListener(prefsListener);
	}

	public static LauncherApplication getInstance()
	{
		return instance;
	}

	public static Context getContext()
	{
		return instance;
	}

	public static void setThemeChanged(boolean changed)
	{
		themeChanged = changed;
	}

	public static boolean isThemeModified()
	{
		return themeChanged;
	}

	/** A theme can be saved once one is applied (the main menu greys its save entry otherwise). */
	public static boolean isSaveEnabled(Context context)
	{
		return context.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).getString("current_theme", "").length() > 0;
	}

	/** The analytics tracker of the store screens. */
	public static Tracker getAnalyticsTracker()
	{
		return GoogleAnalytics.getInstance(instance).newTracker(instance.getPackageName());
	}

	/** Sets up the image loader of the store screens, once. */
	public void initImageLoader(Context context)
	{
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}

	/** The applied theme's details (its entitlement.json), or null when no store theme is applied. */
	public static Theme getAppliedTheme()
	{
		String metaId = instance.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).getString("current_theme", "");
		File file = new File(StorageDirs.getMyThemesDir() + "/" + metaId + "/entitlement.json");
		if (metaId.isEmpty() || !file.exists())
			return null;
		try (FileReader reader = new FileReader(file))
		{
			return new Gson().fromJson(reader, Theme.class);
		}
		catch (IOException | JsonParseException e)
		{
			return null;
		}
	}

	/** How long a press lasts before it is a long press (LongPressHelper). */
	public static long getLongPressTimeout()
	{
		return android.view.ViewConfiguration.getLongPressTimeout();
	}

	void setLauncher(Launcher launcher)
	{
		launcherRef = launcher == null ? null : new WeakReference<Launcher>(launcher);
	}

	public Launcher getLauncher()
	{
		return launcherRef == null ? null : launcherRef.get();
	}

	void setProviderRef(LauncherProvider provider)
	{
		providerRef = new WeakReference<LauncherProvider>(provider);
	}

	LauncherProvider getProvider()
	{
		return providerRef == null ? null : providerRef.get();
	}

	/** Keeps the process in the foreground (KeepAliveService). */
	public static void startKeepAlive()
	{
		instance.startService(new android.content.Intent(instance, KeepAliveService.class));
	}

	public static void stopKeepAlive()
	{
		instance.stopService(new android.content.Intent(instance, KeepAliveService.class));
	}

	/** Shows the notification toolbar: an ongoing notification that opens the launcher's settings. */
	public static void startNotificationToggles()
	{
		android.app.PendingIntent open = android.app.PendingIntent.getActivity(instance, 0,
				new android.content.Intent(instance, com.calrerex.themer.preferences.ThemerSettingActivity.class), 0);
		android.app.Notification toolbar = new android.app.Notification.Builder(instance).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(instance.getString(R.string.app_name)).setContentIntent(open).setOngoing(true).build();
		((android.app.NotificationManager) instance.getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_TOOLBAR, toolbar);
	}

	public static void stopNotificationToggles()
	{
		((android.app.NotificationManager) instance.getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_TOOLBAR);
	}

	static final int NOTIFICATION_TOOLBAR = 43;
}
