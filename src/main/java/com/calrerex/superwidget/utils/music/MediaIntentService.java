/*
 * Runs one queued intent at a time on a worker thread and turns widget, headset, screen and player
 * broadcasts into calls on a bound MediaAppService. The service is bound in onCreate and unbound
 * in onDestroy with the same connection. While the binding flag is false, incoming intents go into
 * a shared static queue and the media app service is started. Otherwise each action string picks a
 * branch: key presses, smart play and pause, app launches, metadata and cover art updates, or
 * widget status ticks. Delayed key events are posted to a Handler, and a newer one cancels any
 * that is still waiting.
 */
package com.calrerex.superwidget.utils.music;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.calrerex.superwidget.utils.ImageUtils;
import com.calrerex.superwidget.widget.WidgetIntentReceiver;
import com.calrerex.themer.logging.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Vector;

public class MediaIntentService extends IntentService {
	/**
	 * Created while the service object is being constructed, which happens on the main thread, so
	 * delayed runnables posted here run on the main looper rather than on the worker thread.
	 */
	Handler handler = new Handler();
	MediaAppService mediaAppService;
	/**
	 * Static, so queued intents are shared by every instance of this service; additions lock on
	 * the collection itself.
	 */
	static Collection<Intent> pendingIntents = new Vector<Intent>();
	static int instanceCount = 0;
	/**
	 * The one delayed key runnable still waiting, kept so postMediaKey can cancel it before
	 * posting a new one.
	 */
	private Runnable pendingRunnable = null;
	private ServiceConnection serviceConnection = new MediaServiceConnection(this);
	boolean mediaAppServiceIsBound = false;

	public MediaIntentService() {
		super("MediaIntentService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log("MediaIntentService", "onCreate");
		// BIND_AUTO_CREATE creates MediaAppService if it is not running; the same connection
		// object must be passed to unbindService in onDestroy.
		bindService(new Intent(this, MediaAppService.class), serviceConnection, Context.BIND_AUTO_CREATE
				| Context.BIND_IMPORTANT);
	}

	@Override
	public void onDestroy() {
		Logger.log("MediaIntentService", "onDestroy");
		unbindService(serviceConnection);
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Runs on the IntentService worker thread, so a slow branch delays every intent queued
		// behind it.
		Logger.log("MediaIntentService", "MediaIntentService " + intent.getAction() + " : " + mediaAppServiceIsBound);
		String action = intent.getAction();
		if (action == null)
			return;
		if (!mediaAppServiceIsBound) {
			// Not bound yet: queue the intent and start the media app service.
			synchronized (pendingIntents) {
				pendingIntents.add(intent);
			}
			Intent si = new Intent(this, MediaAppService.class);
			startService(si);
			return;
		}
		// Read once per intent and passed down, so the legacy flag cannot change partway through a
		// branch.
		boolean useLegacy = getMainConfig().getBoolean("useLegacy", false);
		if (action.equals("com.calrerex.superwidget.utils.music.MediaIntentService.BROADCAST_MEDIA_BUTTON")) {
			// The key code travels as the data URI's host, so a URI with host "85" gives
			// KEYCODE_MEDIA_PLAY_PAUSE. A non-numeric host makes parseInt throw, and an intent
			// without data fails on getData().
			String data = intent.getData().getHost();
			int keyCode = Integer.parseInt(data);
			handleMediaKey(keyCode, useLegacy);
		} else if (action.equals("com.calrerex.superwidget.utils.music.MediaIntentService.SMART_PAUSE")) {
			smartPause(useLegacy);
		} else if (action.equals("com.calrerex.superwidget.utils.music.MediaIntentService.SMART_PLAY")) {
			smartPlay(useLegacy);
		} else if (action.equals("android.intent.action.HEADSET_PLUG")) {
			if (useLegacy)
				scheduleMediaKey(5);
		} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
			scheduleMediaKey(1);
			// scheduleMediaKey only posts to the handler, so the remote control is registered
			// before the delayed key runs.
			if (isMediaAppServiceBound()) {
				mediaAppService.registerRemoteControl();
			}
		} else if (action.equals(Intent.ACTION_USER_PRESENT)) {
			scheduleMediaKey(1);
			if (isMediaAppServiceBound()) {
				mediaAppService.registerRemoteControl();
			}
		} else if (action.equals(Intent.CATEGORY_HOME)) {
			if (useLegacy)
				scheduleMediaKey(10);
		} else if (action.equals("com.calrerex.superwidget.utils.music.MediaIntentService.BROADCAST_REFRESH_VIEW")) {
			if (useLegacy)
				scheduleMediaKey(1);
		} else if (action.equals("com.calrerex.superwidget.utils.music.MediaIntentService.BROADCAST_LAUNCH_APP")) {
			Logger.log("MediaIntentService", "BROADCAST_LAUNCH_APP = "
					+ intent.getStringExtra("com.calrerex.superwidget.utils.music.MediaIntentService.appname"));
			PackageManager pm = getPackageManager();
			Intent launchIntent = pm.getLaunchIntentForPackage(
					intent.getStringExtra("com.calrerex.superwidget.utils.music.MediaIntentService.appname"));
			if (launchIntent != null)
				startActivity(launchIntent);
			// The status bar is collapsed even when no launch intent was found.
			closeStatusBar();
		} else if (action.equals("com.calrerex.superwidget.utils.music.MediaIntentService.BROADCAST_LAUNCH_UMU")) {
			Logger.log("MediaIntentService", "BROADCAST_LAUNCH_UMU");
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			if (launchIntent != null)
				startActivity(launchIntent);
			closeStatusBar();
		} else if (action.equals("com.calrerex.superwidget.utils.music.MediaIntentService.BROADCAST_LAUNCH_CURRENT_APP")) {
			PackageManager pm = getPackageManager();
			AppInfo appInfo = mediaAppService.getActiveMediaApp();
			if (appInfo != null) {
				String packageName = appInfo.getPackageName();
				Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
				if (launchIntent != null)
					startActivity(launchIntent);
			}
		} else if (action.equals("com.android.music.metachanged") || action.equals("com.htc.music.metachanged")
				|| action.equals("com.tbig.playerpro.metachanged")
				|| action.equals("com.tbig.playerprotrial.metachanged")
				|| action.equals("com.android.music.playstatechanged")
				|| action.equals("com.htc.music.playstatechanged")) {
			SharedPreferences pref = getMainConfig();
			// On KitKat and later the branch returns before anything is read or updated.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				return;
			}
			mediaAppService.checkMediaStatus(false, true);
			String artist = intent.getStringExtra("artist");
			String album = intent.getStringExtra("album");
			String track = intent.getStringExtra("track");

			boolean playstate = intent.getBooleanExtra("playstate", false);
			boolean playing = intent.getBooleanExtra("playing", false);
			Logger.log("MediaIntentService", "metadata " + artist + ":" + album + ":" + track + " : playing:" + playing
					+ " playstate:" + playstate);
			String currentPackage = mediaAppService.getCurrentMediaPackage();
			// For Pandora, take the playing state from the AudioManager.
			if (currentPackage != null && currentPackage.equals("com.pandora.android")) {
				AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
				boolean isActive = am.isMusicActive();
				playing = isActive;
				Logger.log("MediaIntentService", "isplaying = " + isActive);
			}
			// Status 3 is stored when playing and 2 otherwise.
			if (playing) {
				mediaAppService.setCurrentMediaStatus(3);
			} else {
				mediaAppService.setCurrentMediaStatus(2);
			}

			mediaAppService.updateMetadata(artist, track, album, MetadataMode.ADVANCED, false, true);
			// Sent to WidgetIntentReceiver explicitly through setClass, so the broadcast reaches
			// only that receiver class.
			Intent i = new Intent("com.calrerex.themer.MEDIA_STATUS_UPDATED");
			i.setClass(this, WidgetIntentReceiver.class);
			sendBroadcast(i);
		} else if (action.equals("com.maxmpz.audioplayer.TRACK_CHANGED")) {
			// Reads the preference again instead of using useLegacy; the result is the same within
			// one intent.
			if (getMainConfig().getBoolean("useLegacy", false)) {
				mediaAppService.checkMediaStatus(false, true);
				Bundle trackInfo = intent.getBundleExtra("track");
				String artist = trackInfo.getString("artist");
				String album = trackInfo.getString("album");
				String title = trackInfo.getString("title");
				Logger.log("MediaIntentService", "metadata " + artist + ":" + album + ":" + title + " : ");
				mediaAppService.updateMetadata(artist, title, album, MetadataMode.LEGACY, false, false);
			}
		} else if (action.equals("com.calrerex.superwidget.utils.music.MediaIntentService.BROADCAST_UPDATE_COVERART")) {
			Logger.log("MediaIntentService", "update CoverArt");
			try {
				Uri uri = intent.getData();
				// Without data, the album is updated with a null bitmap.
				if (uri == null) {
					mediaAppService.updateCoverArt(intent.getStringExtra("Album"), null);

				} else {
					Logger.log("MediaIntentService", "update CoverArt with data=" + uri);
					// The loaded image is scaled to 150 by 150 before it is handed on. Read errors
					// are only printed, so the cover art is left unchanged.
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
					if (bitmap != null) {
						mediaAppService.updateCoverArt(intent.getStringExtra("Album"),
								ImageUtils.scaleBitmap(this, bitmap, 0, 0, 0, 0, 150, 150));
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if ("com.calrerex.superwidget.utils.music.MediaIntentService.EXIT_NOTIFICATION".equals(action)) {
			SharedPreferences pref = getMainConfig();
			String pausePref = "pauseOnExitNotification";
			boolean pause = pref.getBoolean(pausePref, false);

			if (pause) {
				smartPause(useLegacy);
			}
			// onTimerFired is called whether or not the pause preference is set.
			mediaAppService.onTimerFired();
		} else if ("com.calrerex.superwidget.utils.music.MediaIntentService.BROADCAST_NOTIFY_WIDGET".equals(action)) {
			// -1 is passed through unchanged when the extra is absent.
			int mAppWidgetId = intent.getIntExtra("WIDGET_ID", -1);
			mediaAppService.onStatusTick(mAppWidgetId);
		} else if ("com.calrerex.superwidget.utils.music.MediaIntentService.BROADCAST_NOTIFY_SHOW_WIDGET".equals(action)) {
			int mAppWidgetId = intent.getIntExtra("WIDGET_ID", -1);
			SharedPreferences pref = mediaAppService.getSharedPreferences(MediaAppService.prefsName, MODE_PRIVATE);
			String showWidgetKey = MediaAppService.widgetShowTimeKey + mAppWidgetId;
			// The show time is now plus 10 seconds, which matches the 10 passed to
			// scheduleKeyTimer below. For widget 7 the key is widgetShowTimeKey followed by "7".
			long targetTimeMs = System.currentTimeMillis() + 10 * 1000;
			SharedPreferences.Editor editor = pref.edit();
			editor.putLong(showWidgetKey, targetTimeMs);
			// commit writes synchronously, so the stored time is saved before onStatusTick and
			// scheduleKeyTimer are called.
			editor.commit();
			mediaAppService.onStatusTick(mAppWidgetId);
			mediaAppService.scheduleKeyTimer(mAppWidgetId, 10);
		} else if ("com.calrerex.superwidget.utils.music.MediaIntentService.BROADCAST_FIX_METADATA".equals(action)) {
			String artist = intent.getStringExtra("Artist");
			String album = intent.getStringExtra("Album");
			String track = intent.getStringExtra("Track");
			Logger.log("MediaIntentService", "metadata " + artist + ":" + album + ":" + track + " : ");
			// Unlike the broadcast metadata branch, this passes true as the fifth argument and
			// false as the sixth.
			mediaAppService.updateMetadata(artist, track, album, MetadataMode.ADVANCED, true, false);
		}
	}

	/**
	 * A single play/pause key toggles playback, so it is sent only when music is playing;
	 * otherwise the call does nothing but log.
	 */
	private void smartPause(boolean useLegacy) {
		if (mediaAppService.isMusicPlaying()) {
			Logger.log("MediaIntentService", "SmartPause : PLAYING");
			mediaAppService.checkMediaStatus(true, true);
			handleMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, useLegacy);
		} else {
			Logger.log("MediaIntentService", "SmartPause : NOT PLAYING");
		}
	}

	/**
	 * The mirror of smartPause: the toggle is sent only when music is not playing, so a second
	 * call cannot pause it again.
	 */
	private void smartPlay(boolean useLegacy) {
		if (!mediaAppService.isMusicPlaying()) {
			mediaAppService.checkMediaStatus(true, true);
			handleMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, useLegacy);
		}
	}

	private void handleMediaKey(int keyCode, boolean useLegacy) {
		// Next and previous become fast-forward and rewind when the current package is in
		// audioBookPackages; other key codes pass through unchanged.
		if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
			String packageName = mediaAppService.getCurrentMediaPackage();
			if (packageName != null && MediaAppService.audioBookPackages.contains(packageName)) {
				if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
					keyCode = KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
				}
				if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
					keyCode = KeyEvent.KEYCODE_MEDIA_REWIND;
				}
			}
		}

		Logger.log("MediaIntentService", "Got keycode " + keyCode + " : " + KeyEvent.keyCodeToString(keyCode) + " : "
				+ mediaAppServiceIsBound);
		// Without a binding the key is not dispatched, but the legacy delayed key below is still
		// scheduled.
		if (isMediaAppServiceBound()) {
			mediaAppService.dispatchKeyCode(keyCode);
		}
		if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
			Logger.log("MediaIntentService", "Play/Pause Received");
			if (useLegacy)
				scheduleMediaKey(5);
		}
	}

	private SharedPreferences getMainConfig() {
		SharedPreferences pref = getSharedPreferences("mainConfig", MODE_PRIVATE);
		return pref;
	}

	private void closeStatusBar() {
		try {
			// StatusBarManager is reached by reflection. Its collapse method is named
			// collapsePanels from Jelly Bean MR1 on and collapse before that.
			Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
			Method collapse = null;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				collapse = statusbarManager.getMethod("collapsePanels");
			} else {
				collapse = statusbarManager.getMethod("collapse");
			}
			collapse.setAccessible(true);
			collapse.invoke(getSystemService("statusbar"));
		} catch (Exception ex) {
			Logger.log("MediaIntentService", "Close status bar failed" + ex.getMessage());
		}
	}

	private boolean isMediaAppServiceBound() {
		if (!mediaAppServiceIsBound) {
			Logger.log("MediaIntentService", "mediaAppServiceIsBound = false");
		}
		return mediaAppServiceIsBound;
	}

	private void scheduleMediaKey(int keyCode) {
		postMediaKey(keyCode, false, false);
	}

	/**
	 * Only the most recent key survives: a pending runnable is removed before the new one is
	 * posted 300 ms out. Two calls 100 ms apart therefore give one run, 300 ms after the second
	 * call. The shift and single flags are passed straight to DelayedMediaKey.
	 */
	private void postMediaKey(int keyCode, boolean shift, boolean single) {
		DelayedMediaKey processor = new DelayedMediaKey(this, this, keyCode, shift, single);
		if (pendingRunnable != null) {
			handler.removeCallbacks(pendingRunnable);
		}
		pendingRunnable = processor;
		handler.postDelayed(pendingRunnable, 300);
	}

}
