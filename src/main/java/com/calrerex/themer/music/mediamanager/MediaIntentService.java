/*
 * Background worker that turns intents into calls on MediaAppService: its own media-button, smart
 * play/pause, launch, cover-art and metadata actions, plus system and player broadcasts. onCreate
 * binds to that service and onDestroy unbinds. onHandleIntent reads mediaAppServiceBound, which
 * this class only reads; while it is false, the intent is parked in the shared static
 * pendingIntents and the service is started instead. Some actions call the service directly.
 * Others go through postKeyCode, which debounces delayed UpdaterRunnable posts so only the last
 * request within 300 ms runs.
 */
package com.calrerex.themer.music.mediamanager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.calrerex.themer.logging.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Vector;

public class MediaIntentService extends IntentService {
    static int sequence = 0;
    /**
     * Intents that arrive before binding completes are parked here; the collection is shared by
     * all instances, and additions synchronise on the collection itself.
     */
    static Collection<Intent> pendingIntents = new Vector<>();
    /**
     * Built along with the service object, so it posts to the looper of the constructing thread,
     * not to the IntentService worker thread.
     */
    Handler handler = new Handler();
    /**
     * The one delayed runnable still waiting on handler, kept so postKeyCode can cancel it before
     * posting another.
     */
    private Runnable pendingRunnable = null;
    MediaAppService mediaAppService;
    boolean mediaAppServiceBound = false;
    private ServiceConnection connection = new MediaIntentServiceConnection(this);

    public MediaIntentService() {
        super("MediaIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug("MediaIntentService", "onCreate");
        Intent intent = new Intent(this, MediaAppService.class);

        // BIND_AUTO_CREATE starts MediaAppService if needed; binding completes asynchronously, so
        // early intents can still find the service unbound.
        bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
    }

    @Override
    public void onDestroy() {
        Logger.logDebug("MediaIntentService", "onDestroy");
        // Releases the binding made in onCreate before the base class shuts down.
        unbindService(connection);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Logger.logDebug("MediaIntentService", "MediaIntentService " + intent.getAction() + " : " + mediaAppServiceBound);
        String action = intent.getAction();

        // Intents without an action are dropped before the binding check, so they are never
        // queued.
        if (action == null) {
            return;
        }

        // Here the intent is only queued and the service started; none of the handling below runs
        // for it now.
        if (!mediaAppServiceBound) {
            // queue the intent and make sure the service gets started
            synchronized (pendingIntents) {
                pendingIntents.add(intent);
            }
            Intent serviceIntent = new Intent(MediaIntentService.this, MediaAppService.class);
            startService(serviceIntent);
            return;
        }

        // The legacy flag is read once per intent from the mainConfig preferences and passed to
        // the handlers that need it.
        SharedPreferences config = getPreferences();
        boolean doLegacy = config.getBoolean("useLegacy", false);

        if (action.equals("com.calrerex.themer.music.mediamanager.MediaIntentService.BROADCAST_MEDIA_BUTTON")) {
            // The key code travels as the host of the data URI, which must be a decimal number: a
            // host of "126" yields key code 126.
            int keyCode = Integer.parseInt(intent.getData().getHost());
            handleKeyCode(keyCode, doLegacy);
        } else if (action.equals("com.calrerex.themer.music.mediamanager.MediaIntentService.SMART_PAUSE")) {
            smartPause(doLegacy);
        } else if (action.equals("com.calrerex.themer.music.mediamanager.MediaIntentService.SMART_PLAY")) {
            smartPlay(doLegacy);
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            // Headset plug changes only post a delayed key code in legacy mode.
            if (doLegacy) {
                sendKeyCode(5);
            }
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // Screen-on and unlock both post a delayed key code and, when bound, refresh the media
            // status right away.
            sendKeyCode(1);
            if (isMediaAppServiceBound()) {
                mediaAppService.checkMediaStatus(false, false);
            }
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            sendKeyCode(1);
            if (isMediaAppServiceBound()) {
                mediaAppService.checkMediaStatus(false, false);
            }
        } else if (action.equals(Intent.CATEGORY_HOME)) {
            if (doLegacy) {
                sendKeyCode(10);
            }
        } else if (action.equals("com.calrerex.themer.music.mediamanager.MediaIntentService.BROADCAST_REFRESH_VIEW")) {
            if (doLegacy) {
                sendKeyCode(1);
            }
        } else if (action.equals("com.calrerex.themer.music.mediamanager.MediaIntentService.BROADCAST_LAUNCH_APP")) {
            String name = intent.getStringExtra("com.calrerex.superwidget.utils.music.MediaIntentService.appname");
            Logger.logDebug("MediaIntentService", "BROADCAST_LAUNCH_APP = " + name);

            PackageManager pm = getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(name);
            // The status bar is collapsed even when the named package has no launch intent.
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
            collapseStatusBar();
        } else if (action.equals("com.calrerex.themer.music.mediamanager.MediaIntentService.BROADCAST_LAUNCH_UMU")) {
            Logger.logDebug("MediaIntentService", "BROADCAST_LAUNCH_UMU");
            PackageManager pm = getPackageManager();

            Intent launchIntent = pm.getLaunchIntentForPackage(getPackageName());
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
            collapseStatusBar();
        } else if (action.equals("com.calrerex.themer.music.mediamanager.MediaIntentService.BROADCAST_LAUNCH_CURRENT_APP")) {
            PackageManager pm = getPackageManager();
            ResolvedMediaApp app = mediaAppService.getActiveMediaApp();
            // Nothing happens when no media app is active or it has no launch intent, and the
            // status bar is not collapsed on this path.
            if (app != null) {
                Intent launchIntent = pm.getLaunchIntentForPackage(app.getPackageName());
                if (launchIntent != null) {
                    startActivity(launchIntent);
                }
            }
        } else if (action.equals("com.android.music.metachanged")
                || action.equals("com.htc.music.metachanged")
                || action.equals("com.tbig.playerpro.metachanged")
                || action.equals("com.tbig.playerprotrial.metachanged")) {

            // metadata broadcasts are only used before KitKat
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // These player metadata broadcasts update the service only on releases before
                // KitKat, in ADVANCED mode.
                String artist = intent.getStringExtra("artist");
                String album = intent.getStringExtra("album");
                String track = intent.getStringExtra("track");
                Logger.logDebug("MediaIntentService", "metadata " + artist + ":" + album + ":" + track);
                mediaAppService.updateMetaData(artist, track, album, null, MediaApiMode.ADVANCED, false, true);
            }

        } else if (action.equals("com.maxmpz.audioplayer.TRACK_CHANGED")) {
            // The preferences are read again here; this player's broadcast is ignored unless
            // legacy mode is on, and it must carry a "track" bundle extra.
            if (getPreferences().getBoolean("useLegacy", false)) {
                mediaAppService.checkMediaStatus(false, true);
                Bundle bun = intent.getBundleExtra("track");
                String artist = bun.getString("artist");
                String album = bun.getString("album");
                String title = bun.getString("title");
                Logger.logDebug("MediaIntentService", "metadata " + artist + ":" + album + ":" + title + " : ");
                mediaAppService.updateMetaData(artist, title, album, null, MediaApiMode.LEGACY, false, false);
            }
        } else if (action.equals("com.calrerex.themer.music.mediamanager.MediaIntentService.BROADCAST_UPDATE_COVERART")) {
            Logger.logDebug("MediaIntentService", "update CoverArt");
            try {
                Bitmap cover = null;
                // Without a data URI the cover stays null and the album's cover is still updated
                // with null; load failures are only printed and skip the update.
                if (intent.getData() != null) {
                    cover = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
                }
                if (cover != null) {
                    // Scaled to 150 by 150 with all four corner values zero.
                    cover = MediaAppHelper.createRoundedBitmap(this, cover, 0f, 0f, 0f, 0f, 150, 150);
                }
                mediaAppService.updateCoverArt(intent.getStringExtra("Album"), cover);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (action.equals("com.calrerex.themer.music.mediamanager.MediaIntentService.BROADCAST_FIX_METADATA")) {
            // This action's metadata comes from capitalised extras (Artist, Album, Track), unlike
            // the player broadcasts above.
            String artist = intent.getStringExtra("Artist");
            String album = intent.getStringExtra("Album");
            String track = intent.getStringExtra("Track");
            Logger.logDebug("MediaIntentService", "metadata " + artist + ":" + album + ":" + track + " : ");
            mediaAppService.updateMetaData(artist, track, album, null, MediaApiMode.ADVANCED, true, false);
        } else if (action.equals("com.android.music.playstatechanged")
                || action.equals("com.htc.music.playstatechanged")) {
            Boolean playing = intent.getBooleanExtra("playing", false);
            String pkg = mediaAppService.getCurrentMediaPackage();
            // For one package, the broadcast's playing flag is replaced by whether the audio
            // manager reports music as active.
            if (pkg != null && pkg.equals("com.pandora.android")) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                playing = audioManager.isMusicActive();
            }
            // The boolean maps to PlaybackState.STATE_PLAYING or STATE_PAUSED before the status
            // check runs.
            mediaAppService.setCurrentMediaStatus((playing) ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED);
            mediaAppService.checkMediaStatus(false, false);
        }
    }

    /**
     * Toggles play/pause only when the service reports playing, after a status check, so repeated
     * pause requests never resume playback.
     */
    private void smartPause(boolean doLegacy) {
        if (mediaAppService.isPlaying()) {
            Logger.logDebug("MediaIntentService", "SmartPause : PLAYING");
            mediaAppService.checkMediaStatus(true, true);
            handleKeyCode(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, doLegacy);
        } else {
            Logger.logDebug("MediaIntentService", "SmartPause : NOT PLAYING");
        }
    }

    /**
     * Counterpart of smartPause: toggles only when not playing, so a play request never pauses.
     */
    private void smartPlay(boolean doLegacy) {
        if (!mediaAppService.isPlaying()) {
            mediaAppService.checkMediaStatus(true, true);
            handleKeyCode(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, doLegacy);
        }
    }

    /**
     * Only previous and next are rewritten, and only when a current package is known; after
     * logging, the key is dropped if the service is unbound.
     */
    private void handleKeyCode(int keyCode, boolean doLegacy) {
        // For packages in keycodeRedirectPackages, previous and next become rewind and fast-forward.
        if ((keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) || (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT)) {
            String name = mediaAppService.getCurrentMediaPackage();
            if ((name != null) && (MediaAppService.keycodeRedirectPackages.contains(name))) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                    keyCode = KeyEvent.KEYCODE_MEDIA_REWIND;
                }
                // Checked after the previous-to-rewind rewrite, which never produces NEXT, so a
                // key is rewritten at most once.
                if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    keyCode = KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
                }
            }
        }
        Logger.logDebug("MediaIntentService",
                "Got keycode " + keyCode + " : " + KeyEvent.keyCodeToString(keyCode) + " : " + mediaAppServiceBound);

        if (isMediaAppServiceBound()) {
            mediaAppService.handleMediaKeyEvent(keyCode);
        }
    }

    /**
     * Every setting this class reads lives in the private mainConfig preferences file.
     */
    private SharedPreferences getPreferences() {
        return getSharedPreferences("mainConfig", Context.MODE_PRIVATE);
    }

    /**
     * Calls the platform StatusBarManager through reflection: collapsePanels from Jelly Bean MR1
     * on, collapse before that. Any failure, such as a missing method or a refused call, is only
     * logged.
     */
    private void collapseStatusBar() {
        try {
            @SuppressWarnings("rawtypes")
			Class statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                collapse = statusbarManager.getMethod("collapsePanels");
            } else {
                collapse = statusbarManager.getMethod("collapse");
            }
            collapse.setAccessible(true);
            collapse.invoke(getSystemService("statusbar"));
        } catch (Exception e) {
            Logger.logDebug("MediaIntentService", "Close status bar failed" + e.getMessage());
        }
    }

    /**
     * Logs when unbound, so actions skipped for that reason show up in debug output.
     */
    private boolean isMediaAppServiceBound() {
        if (!mediaAppServiceBound) {
            Logger.logDebug("MediaIntentService", "mediaAppServiceIsBound = false");
        }
        return mediaAppServiceBound;
    }

    /**
     * Always posts with doLegacy and reloadCoverArt false, whatever the caller's legacy setting.
     */
    private void sendKeyCode(int keyCode) {
        postKeyCode(keyCode, false, false);
    }

    private void postKeyCode(int keyCode, boolean doLegacy, boolean reloadCoverArt) {
        Runnable runnable = new UpdaterRunnable(this, MediaIntentService.this, keyCode, doLegacy, reloadCoverArt);
        // if one is pending kill it - doesn't make sense to stack them
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        pendingRunnable = runnable;
        // Debounce example: posts at 0, 100 and 200 ms each cancel the one before, so only the
        // last runs, at 500 ms.
        handler.postDelayed(pendingRunnable, 300);
    }
}
