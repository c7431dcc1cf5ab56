/*
 * Keeps track of which media app is active, what it is playing and whether it plays, and sends
 * media key presses to it. Track updates enter through updateMetaData, updateCoverArt or
 * selectMediaApp and go through refreshMetadata and checkMediaStatus. checkMediaStatus then runs
 * updateIsPlaying and updateActiveMediaApp, and broadcastChanges sends only the keys whose values
 * changed since the last send. Key presses go through processKeyCode, handleMediaKeyEvent and
 * sendKeyEvent, which tries up to four delivery routes in turn. State is spread over
 * SharedPreferences files, the MediaConfigSqlHelper database, image files under the external files
 * directory, and static caches. onCreate must run before the other methods, because it creates
 * configHelper and audioManager.
 */
package com.calrerex.themer.music.mediamanager;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.IRemoteControlDisplay;
import android.media.RemoteController;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.calrerex.superwidget.utils.music.IRemoteControlDisplayWeak;
import com.calrerex.superwidget.utils.music.MediaAppNotificationListenerService;
import com.calrerex.superwidget.utils.music.MediaCoverArtService;
import com.calrerex.superwidget.utils.music.MediaFindMetaDataService;
import com.calrerex.superwidget.widget.WidgetIntentReceiver;
import com.calrerex.themer.IconUtils;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.music.database.MediaConfigSqlHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * Music Service
 */
public class MediaAppService extends Service {
	/**
	 * Returns the cached entry for a widget id, creating one from the given bitmap if none exists.
	 * The entry is also replaced if its bitmap is gone or its timestamp differs from lastModified.
	 * Example: cached timestamp 100 and a call with 200 recycles the old bitmap and stores a new
	 * entry holding coverart and 200. With a matching timestamp the passed bitmap is ignored and
	 * the cached entry is returned. An entry returned earlier must not be drawn after a newer
	 * timestamp replaces it.
	 */
	public static CachedIcon getWidgetCoverArt(int appWidgetId, long lastModified, Bitmap coverart) {
		CachedIcon item = widgetCoverArt.get(appWidgetId);
		if(item == null)
		{
			item = new CachedIcon(coverart, lastModified);
			addWidgetCoverArt(appWidgetId, item);
		}else{
			Logger.logDebug(TAG, "getWidgetCoverArt widgetId=" + appWidgetId + "; id=" + lastModified
					+ "; item.id=" + item.timestamp);
			if(item.bitmap == null || item.timestamp != lastModified)
			{
				// remove use old data
				removeWidgetCoverArt(appWidgetId);
				item = new CachedIcon(coverart, lastModified);
				addWidgetCoverArt(appWidgetId, item);
			}
		}
		return item;
	}

	/**
	 * Recycles the bitmap before dropping the entry so its pixel memory is released at once. It
	 * then sets the field to null, so anyone still holding the CachedIcon sees null rather than a
	 * recycled bitmap.
	 */
	private static void removeWidgetCoverArt(int appWidgetId) {
		Logger.logDebug(TAG, "removeWidgetCoverArt :" + appWidgetId);
		CachedIcon item = widgetCoverArt.get(appWidgetId);
		if (item != null && item.bitmap != null && !item.bitmap.isRecycled()) {
			item.bitmap.recycle();
			item.bitmap = null;
		}
		widgetCoverArt.remove(appWidgetId);
	}

	/**
	 * A plain put overwrites any existing entry without recycling its bitmap, which is why
	 * getWidgetCoverArt removes the old entry first.
	 */
	private static void addWidgetCoverArt(int appWidgetId, CachedIcon item) {
		Logger.logDebug(TAG, "addWidgetCoverArt :" + appWidgetId);
		widgetCoverArt.put(appWidgetId, item);
	}

	/**
	 * Static, so it outlives any one service instance; sendKeyEvent tries it first, and
	 * updateActiveMediaApp resets it to null whenever the active app changes.
	 */
	static PendingIntent stickyMediaButton = null;

	/**
	 * Created in onCreate and null before that; it stores the list of configured media apps and
	 * the saved metadata for each package.
	 */
	MediaConfigSqlHelper configHelper;
	private static SparseArray<Bitmap> iconCache = new SparseArray<Bitmap>();
	private static SparseArray<Bitmap> thumbnailCache = new SparseArray<Bitmap>();
	/**
	 * Keyed by app widget id and shared by every instance through the static getter above.
	 */
	private static SparseArray<CachedIcon> widgetCoverArt = new SparseArray<CachedIcon>();

	/**
	 * Packages for which processKeyCode turns next and previous into fast-forward and rewind.
	 */
	public static final Set<String> keycodeRedirectPackages = new HashSet<String>(
			Arrays.asList("com.audible.application.app", "de.stohelit.audiobookplayer"));

	private static final String TAG = "MediaAppService";
	public static String prefsName = "com.calrerex.superwidget.prefs";
	public static String widgetShowTimeKey = "widgetShowTime";
	static String cachedTitle = null;
	static String cachedArtist = null;
	static String cachedAlbum = null;
	static Timer pollTimer = null;
	static Bitmap cachedCoverArt = null;
	static String cachedKey = null;
	static String cachedPackage = null;

	private ServiceConnection serviceConnection = new MediaServiceConnection(this);

	/**
	 * Only one of these two is used on a given device. remoteDisplay is used below KitKat and
	 * remoteController on KitKat and later. Both are null while nothing is registered, and
	 * unregisterRemoteControlDisplay relies on that.
	 */
	private IRemoteControlDisplayWeak remoteDisplay = null;
	private RemoteController remoteController = null;

	/**
	 * Several methods replace this object with a fresh one loaded from configHelper, so a
	 * reference taken from it should not be kept across calls.
	 */
	Metadata metadata = new Metadata();
	/**
	 * Set in onCreate before remote-control registration, which reads this field on the pre-KitKat
	 * path and when re-registering an existing controller.
	 */
	AudioManager audioManager = null;
	private boolean pendingStart = false;
	/**
	 * True only on API 17 when the helper's library check succeeds; it stays false on every other
	 * API level.
	 */
	public boolean touchWizLibrary = false;
	/**
	 * List of supported media control apps (packages)
	 */
	private final Set<String> mediaPackages = new HashSet<String>(
			Arrays.asList("com.pandora.android",
					"com.slacker.radio",
					"com.amazon.mp3",
					"de.stohelit.audiobookplayer"));
	/**
	 * Loaded lazily from the saved package name by getActiveMediaApp, set by updateActiveMediaApp
	 * and cleared by clearActiveAppFor.
	 */
	private ResolvedMediaApp activeApp = null;

	/** cached state of whether we're playing */
	private Boolean playingState = null;
	/** Generation of the remote control client whose messages are shown (API 18 and below). */
	int clientGeneration = -1;

	/**
	 * Registered on the local broadcast bus in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mediaButtonReceiver = new MediaButtonReceiver(this);

	/**
	 * Handed to IRemoteControlDisplayWeak, so callbacks from the pre-KitKat remote-control display
	 * arrive through this handler.
	 */
	private Handler handler = new RemoteControlHandler(this);

	/**
	 * Last value broadcast for each key. broadcastChanges compares new values with it, so a key is
	 * sent again only after its value changes. It lives only in memory, so after a restart every
	 * key counts as new.
	 */
	private Map<String, String> lastSentValues = new HashMap<String, String>();

	/**
	 * Returned by onBind to every client.
	 */
	private final IBinder binder = new ServiceBinder(this);

	int pendingCount;

	/**
	 * The playback state below lives in this preferences file, so it survives a restart of the
	 * service.
	 */
	private final String currentMediaPrefs = "CURRENT_MEDIA";
	private final String keyCurrentMediaStatus = "CURRENT_MEDIA_STATUS";
	private final String keyCurrentMediaPackage = "CURRENT_MEDIA_PACKAGE";

	/**
	 * Play-time bookkeeping: the play start time is nonzero only while playing, the total adds up
	 * finished playing spans, and the pause start time marks when the last pause began.
	 */
	private final String keyIsPlaying = "IS_PLAYING";
	private final String keyPauseStartTime = "PAUSE_START_TIME";
	private final String keyPlayTotalTime = "PLAY_TOTAL_TIME";
	private final String keyPlayStartTime = "PLAY_START_TIME";

	public MediaAppService() {
		super();

	}

	/**
	 * Acts only when configHelper reports that the list changed. It then clears the active app if
	 * there was none or it was this package, and rechecks with recheckRunningApp true. That makes
	 * the check search running services instead of trusting the metadata package. Whether the
	 * active app was cleared is passed as updateMetadata, so clearing it forces a metadata
	 * broadcast.
	 */
	public void addMediaApp(String pkgName) {
		if (configHelper.addMediaApp(pkgName, MediaAppHelper.isKnownMediaApp(pkgName))) {
			boolean activeMediaAppChanged;
			activeMediaAppChanged = clearActiveAppFor(pkgName);
			// request check
			checkMediaStatus(activeMediaAppChanged, true);
		}

	}

	/**
	 * Returns true both when there was no active app and when it matched pkgName, so an empty slot
	 * also counts as a change. playingState goes back to null so the next updateIsPlaying counts
	 * as a change.
	 */
	private boolean clearActiveAppFor(String pkgName) {
		boolean result = false;
		ResolvedMediaApp resolvedMediaApp = activeApp;
		if (resolvedMediaApp == null || resolvedMediaApp.getPackageName().equals(pkgName)) {
			result = true;
			activeApp = null;
			playingState = null;
		}

		return result;
	}

	/**
	 * This drops only the in-memory app and starts no status check. getActiveMediaApp reloads it
	 * from the saved package name if that package is still in the configured list.
	 */
	public void removeMediaApp(String pkgName) {
		if (configHelper.removeMediaApp(pkgName, MediaAppHelper.isKnownMediaApp(pkgName))) {
			clearActiveAppFor(pkgName);
		}
	}

	/**
	 * A BitmapDrawable hands back its own bitmap rather than a copy. Any other drawable is drawn
	 * into a new bitmap by IconUtils.
	 */
	public Bitmap getActiveAppIcon() {
		ResolvedMediaApp resolvedMediaApp = getActiveMediaApp();
		if (resolvedMediaApp == null) {
			return null;
		}
		Drawable appIconDrawable = getPackageManager().getApplicationIcon(
				resolvedMediaApp.getAppInfo());
		if (appIconDrawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) appIconDrawable).getBitmap();
		}
		return IconUtils.createIconBitmap(appIconDrawable, this);
	}

	/**
	 * The remap depends on the saved current media package, not on the active app. Example:
	 * KEYCODE_MEDIA_NEXT while the current package is in keycodeRedirectPackages becomes
	 * KEYCODE_MEDIA_FAST_FORWARD. The second test then fails, because the code is no longer
	 * PREVIOUS.
	 */
	private void processKeyCode(int keyCode) {
		if ((keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) || (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS)) {
			String packageName = getCurrentMediaPackage();
			if ((packageName != null) && keycodeRedirectPackages.contains(packageName)) {
				if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
					keyCode = KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
				}
				if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
					keyCode = KeyEvent.KEYCODE_MEDIA_REWIND;
				}
			}
		}

		Logger.logDebug(TAG, "Got keycode " + keyCode + " : " + KeyEvent.keyCodeToString(keyCode));

		handleMediaKeyEvent(keyCode);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logDebug(TAG, "onCreate");
		// configHelper has to exist first, because getActiveMediaApp and the database helpers
		// called from later steps use it.
		configHelper = new MediaConfigSqlHelper(this);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// audioManager is assigned on the line above because registration reads that field.
		setRemoteControlEnabled(isRemoteControlEnabled());

		MusicIntentReceiver.init(this);
		sendSupportedLoaded();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calrerex.themer.music.mediamanager.MediaIntentService.BROADCAST_MEDIA_BUTTON");
		LocalBroadcastManager.getInstance(this).registerReceiver(mediaButtonReceiver, filter);

		// Runs only on API 17.
		if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// 4.2
			touchWizLibrary = MediaAppHelper.hasTouchWizLibrary(this.getPackageManager());
		}

	}

	@Override
	public void onDestroy() {
		Logger.logDebug(TAG, "onDestroy");
		// Stops media-button traffic and releases the remote-control registration before the
		// service goes away.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaButtonReceiver);

		setRemoteControlEnabled(false);
		super.onDestroy();
	}

	/**
	 * Queries installed packages with their services, then posts MSG_SUPPORTED_LOADED on the local
	 * broadcast bus. That broadcast is sent no matter what the scan finds.
	 */
	private void sendSupportedLoaded() {
		int flags = PackageManager.GET_SERVICES;
		List<PackageInfo> packs = getPackageManager().getInstalledPackages(flags);
		for (PackageInfo p : packs) {
			if ((getPackageManager().getLaunchIntentForPackage(p.packageName) != null)
					&& !MediaAppHelper.isKnownMediaApp(p.packageName)) {
			}
		}

		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.calrerex.themer.MSG_SUPPORTED_LOADED"));
	}

	/**
	 * Any Throwable from the database gives an empty fixed-size list, so callers treat a failure
	 * as having no configured apps and cannot add to the result.
	 */
	public Collection<ResolvedMediaApp> getMediaApps() {
		try {
			return configHelper.getMediaApps(this);
		} catch (Throwable t) {
			return Arrays.asList(new ResolvedMediaApp[] {});
		}
	}

	/**
	 * Restores the active app from the "activeMediaApp" value in MediaAppServiceStateConfig.
	 * "UNKNOWN" means nothing was saved. If the saved package is no longer in the configured list,
	 * activeApp stays null and the lookup runs again on the next call.
	 */
	public ResolvedMediaApp getActiveMediaApp() {
		if (this.activeApp == null) {
			SharedPreferences sharedPref = getSharedPreferences("MediaAppServiceStateConfig", Context.MODE_PRIVATE);

			String activePackageName = sharedPref.getString("activeMediaApp", "UNKNOWN");
			Logger.logDebug(TAG, "getActiveMediaApp: activePackageName=" + activePackageName);
			if (!"UNKNOWN".equals(activePackageName)) {
				for (ResolvedMediaApp app : getMediaApps()) {
					if (app.getPackageName().equals(activePackageName)) {
						this.activeApp = app;
						break;
					}
				}

			}
		}
		return this.activeApp;
	}

	public String getActiveAppLabel() {
		ResolvedMediaApp resolvedMediaApp = getActiveMediaApp();
		if (resolvedMediaApp == null) {
			return null;
		}

		// The label is read from the PackageManager on every call, not cached.
		return getPackageManager().getApplicationLabel(resolvedMediaApp.getAppInfo()).toString();
	}

	public String getActivePackageName() {
		ResolvedMediaApp resolvedMediaApp = getActiveMediaApp();
		if (resolvedMediaApp == null) {
			return null;
		}

		return resolvedMediaApp.getPackageName();
	}

	/**
	 * With "openIfDead" set and an active app that is not running, it launches that app and drops
	 * the key press. Otherwise it builds a press and release and passes both to sendKeyEvent.
	 */
	public void handleMediaKeyEvent(int keyCode) {
		Logger.logDebug(TAG, "handleMediaKeyEvent" + keyCode);
		SharedPreferences sharedPref = getMainPrefs();
		if (sharedPref.getBoolean("openIfDead", false)) {
			Metadata metadata = getMetadata();
			ResolvedMediaApp mediaApp = getActiveMediaApp();
			if ((mediaApp != null) && !isAppRunning(mediaApp)) {
				Intent intent = getPackageManager().getLaunchIntentForPackage(mediaApp.getPackageName());
				if (intent != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(intent);
					return;
				}
			}
		}

		// Down and up carry the same time stamp, one millisecond before now, and both are always
		// sent, so a receiver sees a complete press.
		long eventtime = SystemClock.uptimeMillis() - 1;

		KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, keyCode, 0);
		sendKeyEvent(downEvent);

		KeyEvent upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, keyCode, 0);
		sendKeyEvent(upEvent);
	}

	/**
	 * Tries up to four routes in turn, each only if the earlier ones did not deliver: the sticky
	 * PendingIntent, a broadcast aimed at the metadata package, the audio service called through
	 * reflection, and finally an ordered broadcast to every receiver. The first two routes run
	 * only while the "useSticky" preference is true, which is its default.
	 */
	private void sendKeyEvent(KeyEvent keyEvent) {
		boolean sentKeyEvent = false;
		boolean useSticky = getMainPrefs().getBoolean("useSticky", true);
		if (useSticky) {
			if (stickyMediaButton != null) {
				try {
					String creatorPackage;
					// getCreatorPackage exists from API 17; older levels read getTargetPackage.
					// The result is only logged.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						creatorPackage = stickyMediaButton.getIntentSender().getCreatorPackage();
					} else {
						creatorPackage = stickyMediaButton.getIntentSender().getTargetPackage();
					}
					Logger.logDebug(TAG, "handleMediaKeyEvent Sticky > Start : " + creatorPackage);

					Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
					i.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
					// The intent carrying the key event is filled into the PendingIntent. A
					// CanceledException leaves sentKeyEvent false, so the next route is tried.
					stickyMediaButton.send(this, 0, i);
					sentKeyEvent = true;
					Logger.logDebug(TAG, "handleMediaKeyEvent > Finish");
				} catch (PendingIntent.CanceledException e) {
					Logger.logDebug(TAG, "handleMediaKeyEvent > Failed");
					Log.e(TAG, "Error sending intent for media button up: " + e);
					e.printStackTrace();
				}
			}
		}
		if (!sentKeyEvent && useSticky) {
			Metadata metadata = getMetadata();
			// Needs stored metadata with a known source. setPackage limits the broadcast to the
			// package that produced the metadata.
			if ((metadata != null) && metadata.getSource() != MediaApiMode.UNKNOWN) {
				Logger.logDebug(TAG, "directMode > " + metadata.getSource());
				Intent deliveryIntent = new Intent();
				deliveryIntent.setPackage(metadata.getPackageName());
				deliveryIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
				deliveryIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
				Logger.logDebug(TAG, "MediaAppService.java: processMediaKeyEvent:" + deliveryIntent);
				sendBroadcast(deliveryIntent);
				sentKeyEvent = true;
			}
		}

		if (!sentKeyEvent) {
			try {
				// Looks up the audio service binder and calls dispatchMediaKeyEvent through
				// reflection. Any exception, such as a missing class or method or a null binder,
				// is caught and leads to the final broadcast.
				Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
				Method getService = serviceManagerClass.getDeclaredMethod("checkService", new Class[] { String.class });
				Object iBinder = getService.invoke(null, new Object[] { Context.AUDIO_SERVICE });

				Class<?> iAudioServiceStubClass = Class.forName("android.media.IAudioService$Stub");
				Method asInterface = iAudioServiceStubClass.getDeclaredMethod("asInterface",
						new Class[] { IBinder.class });
				Object obj = asInterface.invoke(null, new Object[] { iBinder });

				Class<?> iAudioServiceClass = Class.forName("android.media.IAudioService");
				Method dispatchMediaKeyEvent = iAudioServiceClass.getDeclaredMethod("dispatchMediaKeyEvent",
						new Class[] { KeyEvent.class });
				dispatchMediaKeyEvent.invoke(obj, new Object[] { keyEvent });
				sentKeyEvent = true;
				Logger.logDebug(TAG, "MediaAppService.java: processMediaKeyEvent: iBinder" + iBinder + "; keyEvent:"
						+ keyEvent.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!sentKeyEvent) {
			Intent deliveryIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			deliveryIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
			// The last route: an ordered broadcast with no permission, open to every
			// ACTION_MEDIA_BUTTON receiver, with no check that anyone handled it.
			sendOrderedBroadcast(deliveryIntent, null);
			Logger.logDebug(TAG, "MediaAppService.java: processMediaKeyEvent: intent" + deliveryIntent);
		}
	}

	public boolean isPlaying() {
		// An unknown state, null, is reported as not playing.
		return this.playingState == null ? false : this.playingState.booleanValue();
	}

	/**
	 * Returns true when the in-memory state was unknown or differs from the new value. The saved
	 * flag is compared separately, and the timers and alarm change only when that saved flag
	 * flips. Example: after a restart playingState is null while the saved flag and the new value
	 * are both true. The method returns true so the state is broadcast, but it writes nothing, so
	 * the saved play start time is kept.
	 */
	private boolean updateIsPlaying(boolean isPlaying) {
		Boolean cachedPlayingState = getCurrentMediaPrefs().getBoolean(keyIsPlaying, false);

		Logger.logDebug(TAG, "updateIsPlaying: cachedPlaying =" + cachedPlayingState + "update with " + isPlaying);
		if ((this.playingState != null) && (isPlaying == this.playingState.booleanValue())) {
			return false;
		} else {
			this.playingState = Boolean.valueOf(isPlaying);
			if (cachedPlayingState.booleanValue() != isPlaying) {
				SharedPreferences.Editor saveEditor = getCurrentMediaPrefs().edit();
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				// The same request code 0 and the same intent target are used for setting and for
				// cancelling, so cancel finds the PendingIntent that set created.
				PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0,
						new Intent(this, MediaEventReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
				if (isPlaying) {
					saveEditor.putLong(keyPauseStartTime, 0);
					saveEditor.putLong(keyPlayStartTime, System.currentTimeMillis());
					alarmManager.set(AlarmManager.RTC_WAKEUP, 1000, alarmIntent);
				} else {
					saveEditor.putLong(keyPauseStartTime, System.currentTimeMillis());
					// getPlayTotalTime reads the committed preferences, which still hold the old
					// play start time because this editor has not committed yet. Example: a total
					// of 30000 and a start 10000 ms ago stores 40000.
					saveEditor.putLong(keyPlayTotalTime, getPlayTotalTime());
					saveEditor.putLong(keyPlayStartTime, 0);
					alarmManager.cancel(alarmIntent);
				}
				saveEditor.putBoolean(keyIsPlaying, isPlaying);
				// commit writes synchronously, so later reads in this call see the new values.
				saveEditor.commit();
			}
			return true;
		}

	}

	/**
	 * Adds the running span only while the play start time is nonzero. Example: a total of 40000
	 * and a start 5000 ms ago gives 45000. It uses the wall clock, so a clock change shifts the
	 * result.
	 */
	public long getPlayTotalTime() {
		SharedPreferences getPrefs = getCurrentMediaPrefs();
		long resultTime = getPrefs.getLong(keyPlayTotalTime, 0);
		long startPlayTime = getPrefs.getLong(keyPlayStartTime, 0);
		if (startPlayTime > 0) {
			resultTime += (System.currentTimeMillis() - startPlayTime);
		}
		return resultTime;
	}

	/**
	 * Uses the saved playback status only when the active app is also the saved current package
	 * and a status was stored. Status -1 means none was stored, and the code treats status 3 as
	 * playing. For one hardcoded package, and in every other case, it asks
	 * AudioManager.isMusicActive, which reports music from any app.
	 */
	public boolean isMusicPlaying() {
		boolean result = false;

		ResolvedMediaApp activeMediaApp = getActiveMediaApp();
		int playbackState = getCurrentMediaStatus();
		if ((activeMediaApp != null) && activeMediaApp.getPackageName().equals("com.pandora.android")) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			result = audioManager.isMusicActive();
		} else if ((activeMediaApp != null) && activeMediaApp.getPackageName().equals(getCurrentMediaPackage())
				&& (playbackState >= 0)) {
			Logger.logDebug(TAG, "getCurrentPlayingStatus : " + playbackState);
			// 3 is the playing state
			if (playbackState == 3) {
				result = true;
			} else {
				result = false;
			}

		} else {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			result = audioManager.isMusicActive();
		}

		return result;
	}

	/**
	 * A null app or one equal to the current app counts as no change. On a change it resets the
	 * sticky button and clears the metadata fields. It also saves the package name and writes a
	 * new icon file, and returns true so checkMediaStatus adds the app keys.
	 */
	private boolean updateActiveMediaApp(ResolvedMediaApp mediaApp) {
		boolean changed = true;
		if (mediaApp != null) {
			Logger.logDebug(TAG, "updateActiveMediaApp with " + mediaApp.getPackageName());
		} else {
			Logger.logDebug(TAG, "updateActiveMediaApp with null");
		}
		if (mediaApp == null) {
			changed = false;
		} else {
			// check the equality of two values
			if (this.activeApp != null && mediaApp.equals(this.activeApp)) {
				changed = false;
			}
		}

		if (changed) {
			// activeApp must be set before saveActiveAppIcon, which reads the icon through
			// getActiveMediaApp.
			this.activeApp = mediaApp;
			stickyMediaButton = null;
			this.metadata.clearFields();

			// Save activePackageName
			SharedPreferences sharedPref = getSharedPreferences("MediaAppServiceStateConfig", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			if (this.activeApp == null)
				editor.putString("activeMediaApp", "NONE");
			else
				editor.putString("activeMediaApp", this.activeApp.getPackageName());
			editor.commit();
			saveActiveAppIcon(mediaApp);
		}

		return changed;
	}

	/**
	 * @param updateMetadata
	 *            if true alert send metadata regardless of whether it's changed or not
	 * @param recheckRunningApp
	 *            bypasses the MediaManager stuff when finding running app
	 * @return True if one of the supported values changed, false otherwise
	 */
	public boolean checkMediaStatus(boolean updateMetadata, boolean recheckRunningApp) {
		// Gathers keys into eventsData and sends them only when the playing state or the active
		// app changed, or when updateMetadata is set. The return value reflects only the playing
		// and app checks.
		Logger.logDebug(TAG, "checkMediaStatus, recheckRunningApp=" + recheckRunningApp);
		boolean eventToSend = false;
		Map<String, String> eventsData = new HashMap<String, String>();

		// Metadata keys are always included when requested; broadcastChanges then drops any whose
		// value was already sent.
		if (updateMetadata) {
			Metadata metadata = getMetadata();
			eventsData.put("MU_TRACK", metadata.getTrackTitle());
			eventsData.put("MU_ALBUM", metadata.getAlbumTitle());
			eventsData.put("MU_ARTIST", metadata.getArtist());
			String coverArtPath = this.getCoverArtPath();
			eventsData.put("MU_COVERART", coverArtPath == null ? "" : coverArtPath);
		}

		// check is playing
		if (updateIsPlaying(isMusicPlaying())) {
			eventToSend = true;
			eventsData.put("MU_ISPLAYING", isPlaying() ? "1" : "0");
		}

		// check mediaApp
		if (updateActiveMediaApp(findCurrentMediaApp(recheckRunningApp))) {
			eventToSend = true;
			eventsData.put("MU_CURR_PACKAGE", getActivePackageName());
			eventsData.put("MU_CURR_APP", getActiveAppLabel());
			eventsData.put("MU_CURR_APP_ICON", getActiveAppIconPath());
		}

		if (eventToSend || updateMetadata) {
			broadcastChanges(eventsData);
		}
		return eventToSend;
	}

	/**
	 * Example: if MU_TRACK was last sent as "A" and is still "A", and MU_ISPLAYING goes from "0"
	 * to "1", only MU_ISPLAYING is recorded and named. A key that was never sent and whose value
	 * is null matches the missing entry, so it is not sent. The intent carries only key names, and
	 * receivers read the values from the service.
	 */
	private void broadcastChanges(Map<String, String> pendingChanges) {
		// Check if these values are changed or not
		List<String> changedVars = new ArrayList<String>();
		for (String changedVar : pendingChanges.keySet()) {
			String oldVar = lastSentValues.get(changedVar);
			if (!MediaAppHelper.objectsEqual(oldVar, pendingChanges.get(changedVar))) {
				changedVars.add(changedVar);
			}
		}

		if (changedVars.size() != 0) {
			for (String changedVar : changedVars) {
				lastSentValues.put(changedVar, pendingChanges.get(changedVar));
				Logger.logDebug(TAG, "tobe send:" + changedVar + " : " + lastSentValues.get(changedVar));
			}
			String[] changedVarArray = changedVars.toArray(new String[changedVars.size()]);
			Intent intent = new Intent("com.calrerex.themer.MEDIA_STATUS_UPDATED");
			Bundle extras = new Bundle();
			extras.putStringArray("com.calrerex.themer.music.VARS", changedVarArray);
			intent.putExtras(extras);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			// the superwidget's music views are re-rendered by WidgetIntentReceiver
			sendBroadcast(new Intent(intent).setClass(this, WidgetIntentReceiver.class));
		}
	}

	/**
	 * Returns true on the first process that matches the app, or as soon as hasRunningTask or
	 * hasRunningService finds it. With an empty process list it returns false without making those
	 * two checks.
	 */
	public boolean isAppRunning(ResolvedMediaApp mediaApp) {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
			if (mediaApp.isProcessRunning(procInfo) || hasRunningTask(mediaApp) || hasRunningService(mediaApp)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches only a task with running activities whose base activity and top activity both belong
	 * to the app.
	 */
	private boolean hasRunningTask(ResolvedMediaApp mediaApp) {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
		for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
			if ((taskInfo.numRunning > 0) && mediaApp.getPackageName().equals(taskInfo.baseActivity.getPackageName())) {
				if ((taskInfo.topActivity != null)
						&& taskInfo.topActivity.getPackageName().equals(mediaApp.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only services with at least one bound client are checked against the app.
	 */
	private boolean hasRunningService(ResolvedMediaApp mediaApp) {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> servicesInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo serviceInfo : servicesInfos) {
			if (serviceInfo.clientCount > 0) {
				if (mediaApp.isServiceRunning(serviceInfo)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Tries the package named in the metadata first, unless recheckRunningApp is set. It then
	 * searches running services: always on KitKat and later, and on older levels only when
	 * "useLegacy" is set. A found package is saved as the current media package; when nothing is
	 * found, the saved package is left as it was.
	 */
	public ResolvedMediaApp findCurrentMediaApp(boolean recheckRunningApp) {
		ResolvedMediaApp mediaApp = null;

		if (!recheckRunningApp) {
			mediaApp = findByMediaManager();
		}

		if (mediaApp != null) {
			Logger.logDebug(TAG, "getCurrentMediaApp > Found by getCurrentMediaAppByMediaManager : "
					+ mediaApp.getPackageName());
		}

		/*
		 * Below API 19 the running services are only searched
		 * when the legacy detection mode is set
		 */
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			if (mediaApp == null) {
				mediaApp = searchRunningServices();
				if (mediaApp != null)
					Logger.logDebug(TAG,
							"getCurrentMediaApp > Found by getCurrentMediaAppBySearching : " + mediaApp.getPackageName());
			}
		} else {
			if (mediaApp == null && getMainPrefs().getBoolean("useLegacy", false)) {
				mediaApp = searchRunningServices();
				if (mediaApp != null)
					Logger.logDebug(TAG,
							"getCurrentMediaApp > Found by getCurrentMediaAppBySearching : " + mediaApp.getPackageName());
			}
		}

		if (mediaApp == null) {
			Logger.logDebug(TAG, "getCurrentMediaApp > NOT FOUND!!!");
		} else {
			setCurrentMediaPackage(mediaApp.getPackageName());
		}

		return mediaApp;
	}

	/**
	 * Adds the metadata package to the configured list on every call, so a newly seen source can
	 * be found in the list lookup that follows. It returns null when the metadata has no package
	 * or the list does not resolve it.
	 */
	private ResolvedMediaApp findByMediaManager() {
		ResolvedMediaApp mediaApp = null;
		String packageName = metadata.getPackageName();
		Logger.logDebug(TAG, "getCurrentMediaAppByMediaManager: " + packageName);
		if (packageName != null) {
			// the media source in use joins the saved list, where it is looked up
			configHelper.addMediaApp(packageName, MediaAppHelper.isKnownMediaApp(packageName));
			for (ResolvedMediaApp knownApp : getMediaApps()) {
				if (knownApp.getPackageName().equals(packageName)) {
					return knownApp;
				}
			}
		}
		return mediaApp;
	}

	private ResolvedMediaApp searchRunningServices() {
		ResolvedMediaApp mediaApp;
		Logger.logDebug(TAG, "getCurrentMediaAppBySearching");
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> servicesInfos = new ArrayList<ActivityManager.RunningServiceInfo>();
		// The services are copied into a new list, which is then sorted, rather than sorting the
		// list ActivityManager returned.
		servicesInfos.addAll(activityManager.getRunningServices(Integer.MAX_VALUE));
		RunningServiceComparator runningServiceComparator = new RunningServiceComparator(this);
		Collections.sort(servicesInfos, runningServiceComparator);
		mediaApp = null;
		// Only foreground services count. For each one in sorted order, the active app is
		// preferred, then any configured app, and the first match wins. getMediaApps queries the
		// database again for every service checked.
		for (ActivityManager.RunningServiceInfo serviceInfo : servicesInfos) {
			Logger.logDebug(TAG, "getCurrentMediaAppBySearching: info: " + serviceInfo.clientLabel
					+ serviceInfo.service + "; info.foreground=" + serviceInfo.foreground);
			if (!serviceInfo.foreground) {
				continue;
			}

			if ((getActiveMediaApp() != null) && getActiveMediaApp().isServiceRunning(serviceInfo)) {
				mediaApp = getActiveMediaApp();
				break;
			}

			// check history
			for (ResolvedMediaApp knownApp : getMediaApps()) {
				if (knownApp.isServiceRunning(serviceInfo)) {
					mediaApp = knownApp;
					break;
				}
			}

			if (mediaApp != null) {
				break;
			}
		}
		if (mediaApp != null) {
			Logger.logDebug(TAG, "Service FOUND > " + mediaApp.getPackageName());
		}
		return mediaApp;
	}

	public void setRemoteControlEnabled(boolean enabled) {
		if (enabled) {
			registerRemoteControlDisplay();
		} else {
			unregisterRemoteControlDisplay();
		}
	}

	/**
	 * Defaults to true when the preference was never set.
	 */
	public boolean isRemoteControlEnabled() {
		return getSharedPreferences("mainConfig", Context.MODE_PRIVATE).getBoolean("useRemoteControl", true);
	}

	public void registerRemoteControlDisplay() {

		// Nothing is registered while the preference is off.
		if (isRemoteControlEnabled()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				{

					Log.d(TAG, "registerRemoteControlDisplay > 003");
					try {
						if (this.remoteController == null) {
							Log.d(TAG, "registerRemoteControlDisplay > 004");
							AudioManager audManager = (AudioManager) getSystemService(AUDIO_SERVICE);

							// The controller gets MediaAppNotificationListenerService as its
							// client listener and asks for 600 by 600 artwork. It is kept only if
							// registration succeeds, so a failed one is thrown away and a fresh
							// one is built on the next call.
							RemoteController remoteCont = new RemoteController(this,
									new MediaAppNotificationListenerService(this));
							// Now that we have a remote control, lets try to register it
							remoteCont.setArtworkConfiguration(600, 600);
							if (audManager.registerRemoteController(remoteCont)) {
								Log.d(TAG, "registerRemoteControlDisplay successfully > 004 - 1");
								// Update only if registration was successful
								this.remoteController = remoteCont;
							} else {
								Log.d(TAG, "registerRemoteControlDisplay failed > 004 - 2");
							}

						} else {
							Log.d(TAG, "registerRemoteControlDisplay > 005");
							// An existing controller is registered again. If that fails or throws,
							// everything is unregistered so the next call starts clean.
							if (audioManager.registerRemoteController(this.remoteController)) {
								// IF was successful
								// We're done
							} else {
								Log.d(TAG, "registerRemoteControlDisplay > 006");
								// If unsuccessrul, unregister and clean up
								unregisterRemoteControlDisplay();
							}
						}
					} catch (Exception e) {
						Log.d(TAG, "registerRemoteControlDisplay > 007");
						unregisterRemoteControlDisplay();
					}

				}
			} else {
				try {
					if (remoteDisplay == null) {
						// The display object is created once and reused on later calls, so
						// unregister still has it even if the reflective call below failed.
						remoteDisplay = new IRemoteControlDisplayWeak(handler);
						Logger.logDebug(TAG, "registerRemoteControlDisplay 001");
					} else {
						Logger.logDebug(TAG, "registerRemoteControlDisplay 002 VERSION:" + Build.VERSION.SDK_INT);
					}
					Method m = null;
					// Calls the hidden AudioManager method through reflection. Above API 17 the
					// overload also takes the artwork width and height; below it takes only the
					// display. Errors are printed and otherwise ignored.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
						m = AudioManager.class.getDeclaredMethod("registerRemoteControlDisplay", new Class[] {
								IRemoteControlDisplay.class, Integer.TYPE, Integer.TYPE });
						m.invoke(audioManager, new Object[] { remoteDisplay, 600, 600 });

					} else {
						m = AudioManager.class.getDeclaredMethod("registerRemoteControlDisplay",
								new Class[] { IRemoteControlDisplay.class });
						m.invoke(audioManager, new Object[] { remoteDisplay });
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * This releases whatever is registered, whatever the "useRemoteControl" preference says.
	 */
	public void unregisterRemoteControlDisplay() {
		Logger.logDebug(TAG, "unRegisterRemoteControlDisplay");
		if ((remoteDisplay != null) || (this.remoteController != null)) {

			// Errors from the reflective unregister are swallowed, and the field is set to null
			// anyway, so a failed release is not retried.
			if (remoteDisplay != null) {
				try {
					Method m = AudioManager.class.getDeclaredMethod("unregisterRemoteControlDisplay",
							new Class[] { IRemoteControlDisplay.class });
					m.invoke(audioManager, new Object[] { remoteDisplay });
				} catch (Exception e) {
					e.printStackTrace();
				}
				remoteDisplay = null;
			}

			if (this.remoteController != null) {
				((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterRemoteController(this.remoteController);
				this.remoteController = null;

			}
		}
	}

	/**
	 * When the current metadata has no package, it loads the saved metadata of the active app.
	 * With no active app it returns the empty object as it is.
	 */
	final Metadata getMetadata() {
		if (this.metadata.getPackageName() == null) {
			ResolvedMediaApp mediaApp = getActiveMediaApp();
			if ((mediaApp != null) && (mediaApp.getPackageName() != null)) {
				this.metadata = configHelper.getMetadata(this, mediaApp.getPackageName());
			}
		}
		return this.metadata;
	}

	public String getAlbumTitle() {
		return getMetadata().getAlbumTitle();
	}

	public String getArtist() {
		return getMetadata().getArtist();
	}

	private SharedPreferences getCurrentMediaPrefs() {
		return getSharedPreferences(currentMediaPrefs, Context.MODE_PRIVATE);
	}

	private SharedPreferences getMainPrefs() {
		return getSharedPreferences("mainConfig", Context.MODE_PRIVATE);
	}

	/**
	 * Returns -1 when no status was saved; isMusicPlaying treats negative values as unknown.
	 */
	private int getCurrentMediaStatus() {
		return getCurrentMediaPrefs().getInt(keyCurrentMediaStatus, -1);
	}

	public void setCurrentMediaStatus(int status) {
		Logger.logDebug(TAG, "setCurrentMediaStatus status=" + status);
		SharedPreferences getPrefs = getCurrentMediaPrefs();
		// Writes only when the value differs, which avoids a synchronous commit on every update.
		if (getPrefs.getInt(keyCurrentMediaStatus, -1) != status) {
			SharedPreferences.Editor saveEditor = getPrefs.edit();
			saveEditor.putInt(keyCurrentMediaStatus, status);
			saveEditor.commit();
		}
	}

	public String getCurrentMediaPackage() {
		return getCurrentMediaPrefs().getString(keyCurrentMediaPackage, null);
	}

	final void setCurrentMediaPackage(String packageName) {
		Logger.logDebug(TAG, "setCurrentMediaPackageName " + packageName);
		SharedPreferences getPrefs = getCurrentMediaPrefs();
		String current = getPrefs.getString(keyCurrentMediaPackage, null);
		// Compares without a null fault, so a null stored value and a null argument count as equal
		// and nothing is written.
		if (((current == null) && (packageName == null)) || ((current != null) && current.equals(packageName))) {
			return;
		}
		SharedPreferences.Editor saveEditor = getPrefs.edit();
		saveEditor.putString(keyCurrentMediaPackage, packageName);
		saveEditor.commit();
	}

	public CachedIcon getArtwork() {
		return getMetadata().toArtwork();
	}

	public String getTrackTitle() {
		return getMetadata().getTrackTitle();
	}

	/**
	 * Reads the top activity of the most recent task. Packages whose names contain this app's
	 * package prefix or "notificationmediacontrols" give null, as does a package the
	 * PackageManager cannot find.
	 */
	public String getForegroundPackage() {
		String result = null;
		ActivityManager am = (ActivityManager) MediaAppService.this.getSystemService(ACTIVITY_SERVICE);

		@SuppressWarnings("deprecation")
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);

		if ((taskList != null) && !taskList.isEmpty()) {
			ComponentName componentName = taskList.get(0).topActivity;
			String packageName = componentName.getPackageName();

			PackageInfo info = null;
			PackageManager pm = getPackageManager();
			try {
				info = pm.getPackageInfo(packageName, 0);
				packageName = info.packageName;
				if (packageName.contains("com.calrerex.themer")
						|| packageName.contains("notificationmediacontrols")) {
					result = null;
				} else
					result = info.packageName;
			} catch (PackageManager.NameNotFoundException nameNotFoundException) {
			}
		}
		return result;
	}

	/**
	 * Forces a package: it saves it as current, loads its metadata and marks the source ADVANCED,
	 * saving only if the source changed. The status check with recheckRunningApp false then finds
	 * the app through that metadata.
	 */
	public void selectMediaApp(String packageName) {
		setCurrentMediaPackage(packageName);
		metadata = configHelper.getMetadata(this, packageName);
		if (metadata.setSource(MediaApiMode.ADVANCED)) {
			configHelper.saveMetadata(this, metadata);
		}
		checkMediaStatus(false, false);

	}

	/**
	 * Only receivers declared in app manifests are found, because the query goes through the
	 * PackageManager.
	 */
	public boolean hasMediaButtonReceiver(String packageName) {

		// Fetch all of the ones currently associated with the Media Button
		Intent queryIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		List<ResolveInfo> mediaButtonReceivers = getPackageManager().queryBroadcastReceivers(queryIntent, 0);

		// Loop through for a match
		for (ResolveInfo r : mediaButtonReceivers) {
			if (packageName.equals(r.activityInfo.packageName)) {
				// Found it!
				return true;
			}
		}
		return false;
	}

	/**
	 * Accepts an update only when at most one of the three fields is empty and a current package
	 * is saved. It also drops the update when the stored metadata for that package came from a
	 * different source mode. The duration is updated only when the track title changes.
	 */
	public void updateMetaData(String artist, String track, String album, Long duration, MediaApiMode mode,
			boolean postPone, boolean fetchCoverArt) {
		boolean needCoverArt = false;
		int emptyFieldCount = 0;
		if ((artist == null) || (artist.length() <= 0))
			emptyFieldCount++;
		if ((album == null) || (album.length() <= 0))
			emptyFieldCount++;
		if ((track == null) || (track.length() <= 0))
			emptyFieldCount++;

		if ((emptyFieldCount <= 1) && (getCurrentMediaPackage() != null)) {
			metadata = configHelper.getMetadata(this, getCurrentMediaPackage());

			Log.d(TAG, "updateMetaData collection: " + mode.name() + " : " + metadata.getSource());
			Log.d(TAG, "updateMetaData title : " + track + " : " + metadata.getTrackTitle());
			Log.d(TAG, "updateMetaData artist : " + artist + " : " + metadata.getArtist());
			Log.d(TAG, "updateMetaData album : " + album + " : " + metadata.getAlbumTitle());
			if (!mode.equals(metadata.getSource())) {
				// source not the same.
				return;
			}
			int dataMatched = 0;

			if (MediaAppHelper.objectsEqual(artist, metadata.getArtist())) {
				dataMatched++;
			}
			if (MediaAppHelper.objectsEqual(album, metadata.getAlbumTitle())) {
				dataMatched++;
			}
			if (MediaAppHelper.objectsEqual(track, metadata.getTrackTitle())) {
				dataMatched++;
			} else {
				// track title changed
				SharedPreferences getPrefs = getCurrentMediaPrefs();
				SharedPreferences.Editor saveEditor = getPrefs.edit();
				saveEditor.putLong(keyPlayTotalTime, 0);
				saveEditor.putLong(keyPauseStartTime, 0);
				saveEditor.putLong(keyPlayTotalTime, 0);
				saveEditor.putLong(keyPlayStartTime, isPlaying() ? System.currentTimeMillis() : 0);
				saveEditor.commit();

				needCoverArt = true;
				metadata.setDuration(duration);
			}
			boolean dataFixed = false;

			// Two matching fields plus one empty incoming field is treated as a partial report of
			// the same track, so the stored values are kept. Example: stored (A, Al, T) and
			// incoming artist A, empty album, track T give one empty field and two matches, so the
			// album stays Al.
			if ((dataMatched == 2) && (emptyFieldCount == 1)) {
				dataFixed = true;
			}
			if (!dataFixed) {
				Logger.logDebug(TAG, "dataFixed=" + dataFixed);
				// Null fields are stored as empty strings, and the setters' boolean results are
				// ORed into needCoverArt.
				needCoverArt |= metadata.setArtist(artist == null ? "" : artist);
				needCoverArt |= metadata.setTrackTitle(track == null ? "" : track);
				needCoverArt |= metadata.setAlbumTitle(album == null ? "" : album);

			}

			if (needCoverArt) {
				Logger.logDebug(TAG, "need to get cover art for : " + metadata.getPackageName());
				// A metadata lookup starts unless postPone is set. A cover art service is also
				// started for three hardcoded music packages when fetchCoverArt is set.
				if (!postPone) {
					MediaFindMetaDataService.startMetadataLookup(metadata, this); // No cover art, try to search
				}
				if (fetchCoverArt
						&& (("com.sec.android.app.music".equals(metadata.getPackageName())
								|| "com.google.android.music".equals(metadata.getPackageName()) || "com.htc.music"
									.equals(metadata.getPackageName())))) {
					Logger.logDebug(TAG, "start  MediaCoverArtService");
					Intent findArtServiceIntent = new Intent(this, MediaCoverArtService.class);
					findArtServiceIntent.putExtra("Album", album);
					startService(findArtServiceIntent);
				}
			}

			Logger.logDebug(TAG, "metadata updated : " + metadata.isDirty());
			// Saves and broadcasts only if something marked the metadata dirty.
			refreshMetadata();
		}
	}

	public void updateCoverArt(String source, Bitmap coverArt) {
		Logger.logDebug(TAG, "updateCoverArt");
		if ((coverArt != null) && !coverArt.isRecycled()) {
			// Works on an immutable ARGB_8888 copy, so recycling it at the end leaves the caller's
			// bitmap untouched. Saving and updateAlbumArt must be finished with the copy before it
			// is recycled.
			coverArt = coverArt.copy(Bitmap.Config.ARGB_8888, false);
		}
		saveCoverArt(coverArt);
		metadata.updateAlbumArt(this, source, coverArt);
		metadata.setDirty(true);
		refreshMetadata();
		if ((coverArt != null) && !coverArt.isRecycled()) {
			coverArt.recycle();
		}

	}

	public String getCoverArtPath() {
		String result = "";
		File externalDir = this.getExternalFilesDir(null);
		if (externalDir == null)
			return result;
		String coverArtFolder = externalDir.getPath() + "/provider_data/music/coverart";
		String pathFilePath = getCurrentMediaPrefs().getString("currentCoverart", null);

		if (pathFilePath != null) {
			File coverArtFile = new File(coverArtFolder, pathFilePath);
			result = Uri.fromFile(coverArtFile).toString().replace("file://", "");
		}
		return result;
	}

	private void saveCoverArt(Bitmap coverArt) {
		SharedPreferences getPrefs = getCurrentMediaPrefs();
		SharedPreferences.Editor saveEditor = getPrefs.edit();
		// A null bitmap only drops the saved name; no file is deleted and no trimming runs.
		if (coverArt == null) {
			saveEditor.remove("currentCoverart");
			saveEditor.commit();
		} else {
			File coverArtFolder;
			try {
				File externalDir = this.getExternalFilesDir(null);
				if (externalDir == null)
					return;
				coverArtFolder = new File(externalDir.getPath() + "/provider_data/music/coverart");
				if (!coverArtFolder.exists()) {
					coverArtFolder.mkdirs();
				}
				// The current time in milliseconds makes each saved image a new file. The name is
				// committed before the bitmap is written, and the image is scaled to 600 by 600.
				String pathFile = "themer_coverart_" + System.currentTimeMillis() + ".png";
				Logger.logDebug(TAG, "saveCoverArt as:" + pathFile);
				File coverArtFile = new File(coverArtFolder, pathFile);
				saveEditor.putString("currentCoverart", pathFile);
				saveEditor.commit();
				writeBitmap(coverArtFile, coverArt, 600);
			} catch (IOException e) {
				Log.d(TAG, "updateCoverArt", e);
			}

			// Keeps the first 10 files in FileDateComparator order and deletes the rest.
			trimDirectory("/provider_data/music/coverart", 10);
		}
	}

	/**
	 * Same lookup as getCoverArtPath, but it returns "" at once when there is no active app.
	 */
	public String getActiveAppIconPath() {
		if (getActiveMediaApp() == null)
			return "";

		String result = "";
		File externalDir = this.getExternalFilesDir(null);
		if (externalDir == null)
			return result;

		String activeIconFolder = externalDir.getPath() + "/provider_data/music/appicon";
		String pathFilePath = getCurrentMediaPrefs().getString("activeMediaAppIcon", null);

		if (pathFilePath != null) {
			File activeIconFile = new File(activeIconFolder, pathFilePath);
			result = Uri.fromFile(activeIconFile).toString().replace("file://", "");
		}
		return result;
	}

	private void saveActiveAppIcon(ResolvedMediaApp app) {
		// Reads the icon of the current activeApp, so it must run after activeApp is updated.
		Bitmap iconBitmap = getActiveAppIcon();

		SharedPreferences getPrefs = getCurrentMediaPrefs();
		SharedPreferences.Editor saveEditor = getPrefs.edit();
		if (iconBitmap == null) {
			saveEditor.remove("activeMediaAppIcon");
			saveEditor.commit();
		} else {
			File activeIconFolder;
			try {
				File externalDir = this.getExternalFilesDir(null);
				if (externalDir == null)
					return;
				activeIconFolder = new File(externalDir.getPath() + "/provider_data/music/appicon");
				if (!activeIconFolder.exists()) {
					activeIconFolder.mkdirs();
				}
				String pathFile = "themer_activemediaapp" + System.currentTimeMillis() + ".png";
				Logger.logDebug(TAG, "saveActiveMediaAppIcon as:" + pathFile);
				File activeIconFile = new File(activeIconFolder, pathFile);
				saveEditor.putString("activeMediaAppIcon", pathFile);
				saveEditor.commit();

				// Size 0 writes the icon at its own size without scaling; only the first 5 files
				// are kept.
				writeBitmap(activeIconFile, iconBitmap, 0);
			} catch (IOException e) {
				Log.d(TAG, "updateCoverArt", e);
			}
			trimDirectory("/provider_data/music/appicon", 5);
		}

	}

	/**
	 * Sorts the files with FileDateComparator and deletes every file after the first imageCount.
	 * Example: 12 files and an imageCount of 10 delete the 11th and 12th.
	 */
	private void trimDirectory(String directoryStr, int imageCount) {
		File externalDir = this.getExternalFilesDir(null);
		if (externalDir == null)
			return;
		directoryStr = externalDir.getPath() + directoryStr;
		if (new File(directoryStr).exists()) {
			File[] files = new File(directoryStr).listFiles();
			Arrays.sort(files, new FileDateComparator(this));
			int count = 0;
			for (final File file : files) {
				count++;
				if (count > imageCount) {
					file.delete();
				}
			}
		}

	}

	/**
	 * A positive size scales to a size by size square without keeping the aspect ratio. PNG is
	 * lossless, so the quality value 85 has no effect. The stream is flushed and closed in finally
	 * even when compress throws.
	 */
	private void writeBitmap(File file, Bitmap image, int size) throws IOException {
		Bitmap scaledImage = image;
		OutputStream out = null;

		try {
			if (size > 0) {
				scaledImage = Bitmap.createScaledBitmap(image, size, size, true);
			}
			out = new FileOutputStream(file);
			scaledImage.compress(Bitmap.CompressFormat.PNG, 85, out);
		} finally {
			if (out != null) {
				out.flush();
				out.close();
			}
		}
	}

	/**
	 * Dirty metadata is saved and then broadcast through checkMediaStatus(true, false). The dirty
	 * flag is cleared in every case, so a second call does nothing until something changes again.
	 */
	public final void refreshMetadata() {
		Logger.logDebug(TAG, "update");
		if (this.metadata.isDirty()) {
			this.configHelper.saveMetadata(this, this.metadata);
			checkMediaStatus(true, false);
		}
		this.metadata.clearDirty();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
