/*
 * Tracks which media player app is current, whether it is playing and what track it shows, and
 * sends media key presses to that player. Remote-control callbacks feed in through
 * setActiveMediaApp, updateMetaData, updateCoverArt and setCurrentMediaStatus. On KitKat and later
 * these come from a RemoteController, and on older releases from a display registered by
 * reflection. Those methods update the mediaInfo field and the "CURRENT_MEDIA" preferences.
 * checkMediaStatus then compares the play state and active app with cached fields and broadcasts
 * MEDIA_STATUS_UPDATED to WidgetIntentReceiver when either changed. Key presses run handleMediaKey
 * → dispatchKeyCode → sendKeyEvent, which tries up to three delivery routes in turn. onCreate must
 * run before the other members, because it creates mediaAppRegistry and audioManager.
 */
package com.calrerex.superwidget.utils.music;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.IRemoteControlDisplay;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.calrerex.superwidget.R;
import com.calrerex.superwidget.utils.music.registry.MediaAppRegistry;
import com.calrerex.superwidget.widget.WidgetIntentReceiver;
import com.calrerex.themer.IconUtils;
import com.calrerex.themer.logging.Logger;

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

public class MediaAppService extends Service
{
    private static SparseArray<Bitmap> bitmapCache;
    private static SparseArray<Bitmap> iconCache;
    /**
     * One ArtworkEntry per music-controls type, kept up to date by obtainArtwork and
     * recycleArtwork; being static, it is shared by every instance of the service.
     */
    private static SparseArray<ArtworkEntry> artworkCache;
    int keyState;
    MediaAppRegistry mediaAppRegistry;
    /**
     * Static and cleared to null by updateActiveMediaApp whenever the active app changes.
     */
    static PendingIntent pendingIntent;
    /**
     * For these packages handleMediaKey turns previous/next into rewind/fast-forward.
     */
    public static final Set<String> audioBookPackages = new HashSet<String>(Arrays.asList(new String[]{"com.audible.application.app", "de.stohelit.audiobookplayer"}));
    public static String prefsName = "com.calrerex.superwidget.prefs";
    public static String widgetShowTimeKey = "widgetShowTime";
    /**
     * Set only on API 17 in onCreate; on every other release it stays false.
     */
    public boolean isSdk17Enabled;
    static
    {
        bitmapCache = new SparseArray<Bitmap>();
        iconCache = new SparseArray<Bitmap>();
        artworkCache = new SparseArray<ArtworkEntry>();
        pendingIntent = null;
    }

    private ServiceConnection serviceConnection = new MediaButtonReceiverServiceConnection(this);

    /**
     * Returns the cached entry for this controls type when it still has a bitmap and the same
     * albumKey; defaultArtwork is then ignored. Otherwise the old bitmap is recycled and a new
     * entry wrapping defaultArtwork is stored. Example: cache holds albumKey 5, call with 7 → old
     * bitmap recycled, new entry (defaultArtwork, 7) cached and returned.
     */
    public static ArtworkEntry obtainArtwork(int musicControlsType, long albumKey, Bitmap defaultArtwork)
    {
        ArtworkEntry ai = artworkCache.get(musicControlsType);
        if (ai == null)
        {
            ai = new ArtworkEntry(defaultArtwork, albumKey);
            storeArtwork(musicControlsType, ai);
        }
        else if (ai.bitmap == null || ai.albumKey != albumKey)
        {
            recycleArtwork(musicControlsType);
            ai = new ArtworkEntry(defaultArtwork, albumKey);
            storeArtwork(musicControlsType, ai);
        }
        return ai;
    }

    /**
     * Recycles the bitmap and nulls the field, so any caller still holding the old entry sees null
     * rather than a recycled bitmap. The key is removed even when no entry existed.
     */
    private static void recycleArtwork(int musicControlsType)
    {
        ArtworkEntry artworkEntry = artworkCache.get(musicControlsType);
        if (artworkEntry != null)
        {
            if (artworkEntry.bitmap != null && !artworkEntry.bitmap.isRecycled())
            {
                artworkEntry.bitmap.recycle();
                artworkEntry.bitmap = null;
            }
        }
        artworkCache.remove(musicControlsType);
    }

    private static void storeArtwork(int musicControlsType, ArtworkEntry ai)
    {
        artworkCache.put(musicControlsType, ai);
    }

    /**
     * loads the MediaApp for the given package
     *
     * @param packageName
     */
    public void loadSupportedApp(String packageName)
    {
        // Acts only when the registry reports that loading took effect. useGuessedApp=true makes
        // checkMediaStatus skip the mediaInfo package lookup and search running services.
        // appChangedAlready forces the widget broadcast when the active app was cleared.
        if (mediaAppRegistry.loadApp(packageName, SupportedAppRegistry.isSupported(packageName)))
        {
            boolean resetActiveApp = resetActiveApp(packageName);
            // send a message to trigger recreation of the widgets
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.calrerex.themer.MSG_SUPPORTED_LOADED"));
            checkMediaStatus(resetActiveApp, true);
        }
    }

    // return true when activeMediaApp was reset
    private boolean resetActiveApp(String packageName)
    {
        // True when no active app is cached or the cached one is this package, so a null cache
        // also counts as reset. Nulling playingState and activeState makes the next
        // updatePlayState and updateActiveMediaApp report a change.
        boolean changed = activeMediaApp == null || activeMediaApp.getPackageName().equals(packageName);
        if (changed)
        {
            activeMediaApp = null;
            playingState = null;
            activeState = null;
        }
        return changed;
    }

    public void unloadSupportedApp(String packageName)
    {
        // Unlike loadSupportedApp, this does not run checkMediaStatus, and the reset result is
        // ignored.
        if (mediaAppRegistry.unloadApp(packageName, SupportedAppRegistry.isSupported(packageName)))
        {
            resetActiveApp(packageName);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.calrerex.themer.MSG_SUPPORTED_LOADED"));
        }
    }

    /**
     * icon of the active media app, or the default music icon if there is none
     */
    public Bitmap getMediaAppIcon()
    {
        // Decodes or converts a new bitmap on every call; nothing is cached.
        MediaApp mediaApp = getActiveMediaApp();
        return mediaApp == null
                ? BitmapFactory.decodeResource(getResources(), R.drawable.icon_music_white)
                : drawableToBitmap(getPackageManager().getApplicationIcon(mediaApp.getApplicationInfo()));
    }

    private Bitmap drawableToBitmap(Drawable drawable)
    {
        // A BitmapDrawable yields its own backing bitmap rather than a copy; other drawable types
        // are rendered into a bitmap by IconUtils.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : IconUtils.createIconBitmap(drawable, this);
    }

    /**
     * Used before KitKat; non-null means a display object exists, though the reflective
     * registration may have failed.
     */
    private IRemoteControlDisplayWeak remoteDisplayWeak = null;
    /**
     * Assigned only after registerRemoteController returns true, so null means nothing is
     * registered on KitKat and later.
     */
    private RemoteController remoteController = null;
    /**
     * Current track state. It is replaced by setActiveMediaApp, updateMetaData and getMediaInfo,
     * and its pending changes are flushed by refreshMediaInfo.
     */
    MediaInfo mediaInfo = new MediaInfo();

    AudioManager audioManager = null;

    private boolean isActive = false;
    /**
     * The CURRENT_MEDIA file holds the play status (-1 when absent), the player package, the
     * playing flag and the pause start time in milliseconds (0 while playing).
     */
    private final String CURRENT_MEDIA_PREFS = "CURRENT_MEDIA";
    private final String STATUS_KEY = "CURRENT_MEDIA_STATUS";
    private final String PACKAGE_KEY = "CURRENT_MEDIA_PACKAGE";
    private final String PLAYING_KEY = "IS_PLAYING";
    private final String PAUSE_TIME_KEY = "PAUSE_START_TIME";
    private final Set<String> pandoraPackages = new HashSet<String>(Arrays.asList(new String[]{"com.pandora.android", "com.slacker.radio", "com.amazon.mp3", "de.stohelit.audiobookplayer"}));
    private MediaApp activeMediaApp = null;
    /**
     * null means unknown, which makes the next comparison report a change.
     */
    private Boolean playingState = null;
    private Boolean activeState = null;
    private BroadcastReceiver mediaButtonReceiver = new MediaButtonBroadcastReceiver(this);
    /**
     * At most one pending task per key code; scheduleKeyTimer replaces an older one.
     */
    private Map<Integer, KeyTimerTask> keyTimers = new HashMap<Integer, KeyTimerTask>();
    /**
     * A single Timer thread runs every key task; it is cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    private Map<String, String> cachedValues = new HashMap<String, String>();
    /**
     * Handed to IRemoteControlDisplayWeak so pre-KitKat display callbacks arrive on this handler.
     */
    private Handler handler = new RemoteControlHandler(this);

        @Override
        public IBinder onBind(Intent arg0)
        {
            return binder;
        }

        /**
         * Created with the service instance, so every client binding gets the same binder object.
         */
        private final IBinder binder = new LocalBinder(this);


    private void handleMediaKey(int keyCode)
    {
        // audio book players skip within the track instead of changing tracks
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT)
        {
            // Reads the package stored in CURRENT_MEDIA preferences, not activeMediaApp. Example:
            // NEXT with a stored package from audioBookPackages becomes FAST_FORWARD; the second
            // test then cannot match, because keyCode has already changed.
            String pkg = getCurrentMediaPackage();
            if (pkg != null && audioBookPackages.contains(pkg))
            {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS)
                    keyCode = KeyEvent.KEYCODE_MEDIA_REWIND;
                if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT)
                    keyCode = KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
            }
        }
        Logger.log("MediaAppService", "Got keycode "+keyCode+" : "+ KeyEvent.keyCodeToString(keyCode));

        dispatchKeyCode(keyCode);
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        Logger.log("MediaAppService", "onCreate");
        // The registry and audioManager must exist before setRemoteControlActive, since the
        // registration paths use audioManager.
        mediaAppRegistry = new MediaAppRegistry(this);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Registers only when the useRemoteControl preference is on (default true).
        setRemoteControlActive(isRemoteControlEnabled());
        WidgetIntentReceiver.register(this);
        // checking installed app
        pollInstalledPackages();
        IntentFilter intentFilter = new IntentFilter();
        // Media button presses forwarded locally by MediaIntentService reach this service through
        // mediaButtonReceiver.
        intentFilter.addAction("com.calrerex.superwidget.utils.music.MediaIntentService.BROADCAST_MEDIA_BUTTON");
        LocalBroadcastManager.getInstance(this).registerReceiver(mediaButtonReceiver, intentFilter);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isSdk17Enabled = SupportedAppRegistry.isSdk17Supported(getPackageManager());
        }
    }

    @Override
    public void onDestroy()
    {
        Logger.log("MediaAppService", "onDestroy");
        WidgetIntentReceiver.unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaButtonReceiver);
        // Unregistered before super.onDestroy. Anything still registered is released even when
        // useRemoteControl is off.
        setRemoteControlActive(false);
        // Cancelling drops all pending key timers; after this, Timer.schedule throws
        // IllegalStateException, so scheduleKeyTimer must not be called again.
        timer.cancel();
        super.onDestroy();
    }

    private void pollInstalledPackages()
    {
        List<PackageInfo> packageInfoList = getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
        for(PackageInfo packageInfo: packageInfoList)
        {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
            if (launchIntent!=null && !SupportedAppRegistry.isSupported(packageInfo.packageName))
            {
            }
        }
        // Asks widgets to rebuild after the installed-package pass.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.calrerex.themer.MSG_SUPPORTED_LOADED"));
    }

    /**
     * get all supported media apps.
     */
    public Collection<MediaApp> getMediaApps()
    {
        return mediaAppRegistry.getMediaApps(this);
    }

    /**
     * get the current active App if possible
     */
    public MediaApp getActiveMediaApp()
    {
        // Lazily restores the active app from the package saved in "MediaAppServiceStateConfig",
        // with "UNKNOWN" meaning nothing saved. If the saved package is not among the registry's
        // apps, the field stays null and the preferences are read again on the next call.
        if (activeMediaApp == null)
        {
            SharedPreferences prefs = getSharedPreferences("MediaAppServiceStateConfig", Context.MODE_PRIVATE);
            String activePackageName = prefs.getString("activeMediaApp", "UNKNOWN");
            Logger.log("MediaAppService", "getActiveMediaApp: activePackageName="+ activePackageName);
            if (!"UNKNOWN".equals(activePackageName))
            {
                for (MediaApp app : getMediaApps())
                {
                    if (app.getPackageName().equals(activePackageName))
                    {
                        activeMediaApp = app;
                        break;
                    }
                }
            }
        }
        return activeMediaApp;
    }

    public void dispatchKeyCode(int keyCode)
    {
        Logger.log("MediaAppService", "handleMediaKeyEvent"+keyCode);
        // With openIfDead on and the active app not running, the app's launch activity is started
        // and the key itself is not sent.
        if (getMainPrefs().getBoolean("openIfDead", false))
        {
            MediaInfo mediaInfo = getMediaInfo();
            MediaApp mediaApp = getActiveMediaApp();
            if (mediaApp != null && !isMediaAppRunning(mediaApp))
            {
                Intent intent = getPackageManager().getLaunchIntentForPackage(mediaApp.getPackageName());
                if (intent != null)
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return;
                }
            }
        }
        // A down event followed by an up event with the same timestamps forms one complete press,
        // so receivers that act on either action respond.
        long eventtime = SystemClock.uptimeMillis() - 1;

        KeyEvent downEvent = new KeyEvent(eventtime, eventtime,
                KeyEvent.ACTION_DOWN, keyCode, 0);
        sendKeyEvent(downEvent);

        KeyEvent upEvent = new KeyEvent(eventtime, eventtime,
                KeyEvent.ACTION_UP, keyCode, 0);
        sendKeyEvent(upEvent);
    }

    /**
     * Tries delivery routes in order, and the sent flag stops the later ones. First, with
     * useSticky on, an explicit broadcast goes to the receiver class recorded in mediaInfo.
     * Second, the hidden audio service is called by reflection. Last, an ordered implicit
     * MEDIA_BUTTON broadcast is sent.
     */
    private void sendKeyEvent(KeyEvent keyEvent)
    {
        boolean sent = false;
        if (getMainPrefs().getBoolean("useSticky", false))
        {
            MediaInfo mediaInfo = getMediaInfo();
            // "UNKNOWN" marks a mediaInfo with no known receiver class, so the direct route is
            // skipped.
            if (mediaInfo != null && !"UNKNOWN".equals(mediaInfo.getReceiverClassName()))
            {
                Logger.log("MediaAppService", "directMode > "+ mediaInfo.getReceiverClassName());
                Intent intent = new Intent();
                intent.setClassName(mediaInfo.getPackageName(), mediaInfo.getReceiverClassName());
                intent.putExtra(
                        Intent.EXTRA_KEY_EVENT,
                        keyEvent);
                intent.setAction(Intent.ACTION_MEDIA_BUTTON);
                Logger.log("MediaAppService", "MediaAppService.java: processMediaKeyEvent:" + intent);
                sendBroadcast(intent);
                sent = true;
            }
        }
        if (!sent)
        {
            try{
                // dispatch through the hidden IAudioService
                Class<?> serviceManagerClazz = Class.forName("android.os.ServiceManager");
                Method checkServiceMethod = serviceManagerClazz.getDeclaredMethod("checkService", String.class);
                IBinder iBinder = (IBinder) checkServiceMethod.invoke(null, Context.AUDIO_SERVICE);

                Class<?> iAudioService = Class.forName("android.media.IAudioService$Stub");
                Method asInterfaceMethod = iAudioService.getDeclaredMethod("asInterface", IBinder.class);
                Object iAudioObject = asInterfaceMethod.invoke(null, iBinder);

                Method dispatchMediaKeyEventMethod = Class.forName("android.media.IAudioService").getDeclaredMethod("dispatchMediaKeyEvent", KeyEvent.class);
                dispatchMediaKeyEventMethod.invoke(iAudioObject, keyEvent);
                sent = true;

                Logger.log("MediaAppService", "MediaAppService.java: processMediaKeyEvent: iBinder" + iBinder + "; " +
                        "" +
                        "keyEvent:" + keyEvent.toString());
            }
            catch (final Exception e){
                e.printStackTrace();
            }
        }
        if (!sent)
        {
            Intent buttonPressedIntent = new Intent("android.intent.action.MEDIA_BUTTON");
            buttonPressedIntent.putExtra("android.intent.extra.KEY_EVENT", keyEvent);

            // Ordered and with no required permission, so every receiver of MEDIA_BUTTON may see
            // it in priority order.
            sendOrderedBroadcast(buttonPressedIntent, null);
            Logger.log("MediaAppService", "MediaAppService.java: processMediaKeyEvent: intent" + buttonPressedIntent);
        }
    }

    /**
     * if the play state is changed, return true , or return false
     *
     * @param isPlaying
     * @return
     */
    private boolean updatePlayState(boolean isPlaying)
    {
        boolean changed = false;
        SharedPreferences prefs = getCurrentMediaPrefs();
        Boolean currentIsPlaying = prefs.getBoolean(PLAYING_KEY, false);
        if (playingState == null || isPlaying != playingState)
        {
            playingState = isPlaying;
            changed = true;
            if (currentIsPlaying != isPlaying)
            {
                SharedPreferences.Editor editor = getCurrentMediaPrefs().edit();
                if (isPlaying)
                    editor.putLong(PAUSE_TIME_KEY, 0L);
                else
                    editor.putLong(PAUSE_TIME_KEY, System.currentTimeMillis());
                editor.putBoolean(PLAYING_KEY, isPlaying);
                editor.commit();
            }
        }
        return changed;
    }

    public boolean isMusicPlaying()
    {
        boolean playing = false;
        MediaApp theActiveMediaApp = getActiveMediaApp();

        final int status = getCurrentMediaStatus();
        // For this one package the answer comes from AudioManager.isMusicActive, whatever status
        // is stored.
        if (theActiveMediaApp != null && theActiveMediaApp.getPackageName().equals("com.pandora.android"))
        {
            playing = ((AudioManager) this.getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
        }
        else if (theActiveMediaApp != null && theActiveMediaApp.getPackageName().equals(getCurrentMediaPackage()))
        {
            if (status >= 0)
            {
                switch (status)
                {
                    // Status values other than playing, paused or stopped leave playing false.
                    case RemoteControlClient.PLAYSTATE_PLAYING:
                        playing = true;
                        break;
                    case RemoteControlClient.PLAYSTATE_PAUSED:
                    case RemoteControlClient.PLAYSTATE_STOPPED:
                        playing = false;
                        break;
                }
            }
            else
            {
                // A negative status (-1, never stored) falls back to whether any music stream is
                // active.
                AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
                playing = audioManager.isMusicActive();
            }
        }
        else
        {
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            playing = audioManager.isMusicActive();
        }
        return playing;
    }

    /**
     * if the activeMediaApp or its running state is changed, return true, or return false
     *
     * @param theActiveMediaApp
     * @return
     */
    private boolean updateActiveMediaApp(MediaApp theActiveMediaApp)
    {
        if (theActiveMediaApp != null)
            Logger.log("MediaAppService", "updateActiveMediaApp with " + theActiveMediaApp.getPackageName());
        else
            Logger.log("MediaAppService", "updateActiveMediaApp with null");
        boolean stateChanged = false;
        if(theActiveMediaApp==null)
        {
            stateChanged=false;
        }
        else if (activeMediaApp==null)
        {
            stateChanged=true;
        }
        else if (!theActiveMediaApp.equals(activeMediaApp))
        {
            stateChanged=true;
        }
        if (stateChanged)
        {
            activeMediaApp = theActiveMediaApp;
            pendingIntent = null;
            SharedPreferences prefs = getSharedPreferences("MediaAppServiceStateConfig", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            if (activeMediaApp == null)
                edit.putString("activeMediaApp", "NONE");
            else
                edit.putString("activeMediaApp", activeMediaApp.getPackageName());
            edit.commit();
        }
        // The running check happens even when the app is unchanged, so an app that starts or stops
        // also counts as a change.
        if (activeMediaApp != null)
        {
            boolean isActive = isMediaAppRunning(activeMediaApp);
            if (activeState == null || activeState != isActive)
            {
                activeState = isActive;
                stateChanged = true;
            }
        }
        return stateChanged;
    }

    /**
     * Replaces any pending task for this key and schedules the new one after timeInSecond × 1000
     * ms; for example, 3 gives 3000 ms. Calling again within the delay cancels the first, so only
     * the latest fires.
     */
    public void scheduleKeyTimer(int keyCode, long timeInSecond)
    {
        KeyTimerTask keyTimerTask = keyTimers.get(keyCode);
        if (keyTimerTask != null)
        {
            keyTimerTask.cancel();
        }
        keyTimerTask = new KeyTimerTask(this, keyCode);
        keyTimers.put(keyCode, keyTimerTask);
        timer.schedule(keyTimerTask, timeInSecond * 1000);
    }

    public void onTimerFired()
    {
    }

    public void onStatusTick(int status)
    {
    }

    /**
     * Send a broadcast message if the media status has been changed as notification to the widget.
     */
    public boolean checkMediaStatus(boolean appChangedAlready, boolean useGuessedApp)
    {
        Logger.log("MediaAppService", "checkMediaStatus, recheckRunningApp="+useGuessedApp);
        boolean mediaStatusChanged = false;
        if(updatePlayState(isMusicPlaying()))
        {
            mediaStatusChanged = true;
        }
        if (updateActiveMediaApp(getCurrentMediaApp(useGuessedApp)))
        {
            mediaStatusChanged = true;
        }

        if (mediaStatusChanged||appChangedAlready)
        {
            Logger.log("MediaAppService", "checkMediaStatus, sendBroadcast");
            Intent intent = new Intent("com.calrerex.themer.MEDIA_STATUS_UPDATED");
            // Explicit component, so only WidgetIntentReceiver gets the update.
            intent.setClass(this, WidgetIntentReceiver.class);
            sendBroadcast(intent);
        }
        return mediaStatusChanged;
    }

    /**
     * A process matching the app wins at once. Otherwise the task and service scans decide; they
     * do not depend on the process entry, so they give the same result on each pass. With an empty
     * process list the method returns false without checking them.
     */
    public boolean isMediaAppRunning(MediaApp app)
    {
        boolean active = false;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processInfos)
        {
            if (app.matchesProcess(info))
            {
                active = true;
                break;
            }
            else if (hasRunningTask(app) || hasRunningService(app))
            {
                active = true;
                break;
            }
        }
        return active;
    }

    private boolean hasRunningTask(MediaApp app)
    {
        ActivityManager mgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = mgr.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo taskInfo : tasks)
        {
            // Counts a task only when it has running activities and both its base and top
            // activities belong to the app's package.
            if (taskInfo.numRunning > 0 && app.getPackageName().equals(taskInfo.baseActivity.getPackageName()))
            {
                if (taskInfo.topActivity != null && taskInfo.topActivity.getPackageName().equals(app.getPackageName()))
                {

                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasRunningService(MediaApp app)
    {
        ActivityManager mgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = mgr.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : services)
        {
            // Only services with at least one client are counted.
            if (serviceInfo.clientCount > 0 && app.matchesService(serviceInfo))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * find the active MediaApp by figuring which supported App is playing
     *
     * @param useGuessedApp
     * @return
     */
    public MediaApp getCurrentMediaApp(boolean useGuessedApp)
    {
        MediaApp theSupportedApp = null;
        // the order is important here.
        if (!useGuessedApp)
            theSupportedApp = getCurrentMediaAppByMediaManager();
        if (theSupportedApp != null) {
            Logger.log("MediaAppService", "getCurrentMediaApp > Found by getCurrentMediaAppByMediaManager : " + theSupportedApp.getPackageName());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            if (theSupportedApp == null)
            {
                theSupportedApp = searchCurrentMediaApp();
                if (theSupportedApp != null)
                {
                    Logger.log("MediaAppService", "getCurrentMediaApp > Found by getCurrentMediaAppBySearching : "+ theSupportedApp.getPackageName());
                }
            }
        }
        else
        {
            if (theSupportedApp == null && getMainPrefs().getBoolean("useLegacy", false))
            {
                theSupportedApp = searchCurrentMediaApp();
                if (theSupportedApp != null)
                {
                    Logger.log("MediaAppService", "getCurrentMediaApp > Found by getCurrentMediaAppBySearching : "+ theSupportedApp.getPackageName());
                }
            }
        }

        if (theSupportedApp == null)
        {
            Logger.log("MediaAppService", "getCurrentMediaApp > NOT FOUND!!!");
        }
        return theSupportedApp;
    }

    /**
     * get the current media app by Media Manager
     *
     * @return the current Media App or null
     */
    private MediaApp getCurrentMediaAppByMediaManager()
    {
        MediaApp currentSupportedApp = null;
        // Uses the package already held in the mediaInfo field, not the stored CURRENT_MEDIA
        // package.
        String currentSupportedApp1 = mediaInfo.getPackageName();
        Logger.log("MediaAppService", "getCurrentMediaAppByMediaManager: " + currentSupportedApp1);
        if (currentSupportedApp1 != null)
        {
            // Runs unloadSupportedApp before searching, which may clear activeMediaApp and
            // broadcast MSG_SUPPORTED_LOADED when the registry reports an unload.
            unloadSupportedApp(currentSupportedApp1);
            for (MediaApp supportedApp : getMediaApps())
            {
                if (supportedApp.getPackageName().equals(currentSupportedApp1))
                {
                    currentSupportedApp = supportedApp;
                    break;
                }
            }
        }
        return currentSupportedApp;
    }

    /**
     * get the current media App by searching related foreground services
     *
     * @return the current Media App or null
     */
    private MediaApp searchCurrentMediaApp()
    {
        Logger.log("MediaAppService", "getCurrentMediaAppBySearching");
        MediaApp currentSupportedApp = null;
        List<ActivityManager.RunningServiceInfo> allRunningServices = new ArrayList<ActivityManager.RunningServiceInfo>();
        ActivityManager activityManager =
                (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> activityManagerServices = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        // Copied into a new list so it can be sorted; ServiceComparator's order decides which
        // service is tried first.
        allRunningServices.addAll(activityManagerServices);

        Collections.sort(allRunningServices, new ServiceComparator(this));
        for (ActivityManager.RunningServiceInfo info : allRunningServices)
        {
            Logger.log("MediaAppService", "getCurrentMediaAppBySearching: info: "+ info.clientLabel + info.service + "; info.foreground="+ info.foreground);

            // Only foreground services are considered. For each one, the current active app is
            // preferred, then the first registry app that matches; the loop ends at the first
            // foreground service with any match.
            if (info.foreground)
            {
                // prefer the already active app
                if (getActiveMediaApp() != null && getActiveMediaApp().matchesService(info))
                {
                    currentSupportedApp = getActiveMediaApp();
                    break;
                }
                for (MediaApp mediaApp : getMediaApps())
                {
                    if (mediaApp.matchesService(info))
                    {
                        currentSupportedApp = mediaApp;
                        break;
                    }
                }
                if (currentSupportedApp != null)
                {
                    break;
                }
            }
        }
        if (currentSupportedApp != null)
            Logger.log("MediaAppService", "Service FOUND > " + currentSupportedApp.getPackageName());
        return currentSupportedApp;
    }

    public void setRemoteControlActive(boolean isActive)
    {
        // Either direction checks the useRemoteControl preference first, but unregistering still
        // releases whatever is held.
        if (isActive)
            registerRemoteControl();
        else
            unregisterRemoteControl();
    }
    public boolean isRemoteControlEnabled()
    {
        return getSharedPreferences("mainConfig", Context.MODE_PRIVATE).getBoolean("useRemoteControl", true);
    }

    /**
     * On KitKat and later a RemoteController asking for 600×600 artwork is created and kept only
     * if registration succeeds, so a failed attempt is retried on the next call. An existing
     * controller is registered again, and a failed re-registration or any exception releases it.
     * Before KitKat the hidden display registration is invoked by reflection.
     */
    public void registerRemoteControl()
    {
        if(!isRemoteControlEnabled())
        {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Log.d("MediaAppService", "registerRemoteControlDisplay > 003");
            try
            {
                if (remoteController == null)
                {
                    Log.d("MediaAppService", "registerRemoteControlDisplay > 004");
                    AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
                    // This local shadows the field until registration succeeds.
                    RemoteController remoteController = new RemoteController(this, new MediaAppNotificationListenerService(this));
                    remoteController.setArtworkConfiguration(600, 600);
                    // Register it with the AudioManager.
                    if (am.registerRemoteController(remoteController))
                    {
                        Log.d("MediaAppService", "registerRemoteControlDisplay successfully > 004 - 1");
                        this.remoteController = remoteController;
                    }
                    else
                    {
                        Log.d("MediaAppService", "registerRemoteControlDisplay failed > 004 - 2");
                    }
                }
                else
                {
                    Log.d("MediaAppService", "registerRemoteControlDisplay > 005");
                    if (!audioManager.registerRemoteController(remoteController))
                    {
                        Log.d("MediaAppService", "registerRemoteControlDisplay > 006");
                        unregisterRemoteControl();
                    }
                }
            }
            catch(Exception ex)
            {
                Log.d("MediaAppService", "registerRemoteControlDisplay > 007");
                unregisterRemoteControl();
            }
        }
        else
        {
            try
            {
                if (remoteDisplayWeak == null)
                {
                    remoteDisplayWeak = new IRemoteControlDisplayWeak(handler);
                    Logger.log("MediaAppService", "registerRemoteControlDisplay 001");
                }
                else
                {
                    Logger.log("MediaAppService", "registerRemoteControlDisplay 002");
                }
                // Above API 17 the hidden method also takes artwork width and height; on API 17
                // and below it takes only the display.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    Method registerRemoteControlDisplay = AudioManager.class.getDeclaredMethod("registerRemoteControlDisplay", IRemoteControlDisplay.class, int.class, int.class);
                    registerRemoteControlDisplay.invoke(audioManager, remoteDisplayWeak, 600, 600);
                }
                else
                {
                    Method registerRemoteControlDisplay = AudioManager.class.getDeclaredMethod("registerRemoteControlDisplay", IRemoteControlDisplay.class);
                    registerRemoteControlDisplay.invoke(audioManager, remoteDisplayWeak);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns early only when the preference is off and nothing is held. A failed reflective
     * unregister is printed, but the field is still cleared.
     */
    public void unregisterRemoteControl()
    {
        Logger.log("MediaAppService", "unRegisterRemoteControlDisplay");
        if(!isRemoteControlEnabled() && remoteDisplayWeak == null && remoteController == null)
        {
            return;
        }
        if(remoteDisplayWeak !=null)
        {
            try
            {
                Method registerRemoteControlDisplayMethod = AudioManager.class.getDeclaredMethod("unregisterRemoteControlDisplay", IRemoteControlDisplay.class);
                registerRemoteControlDisplayMethod.invoke(audioManager, remoteDisplayWeak);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            remoteDisplayWeak =null;
        }
        if (remoteController!=null)
        {
            AudioManager audioManager= (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.unregisterRemoteController(remoteController);
            remoteController = null;
        }
    }

    /**
     * Loads info for the active app only when mediaInfo has no package. Once a package is set, the
     * existing object is returned even if another app has since become active.
     */
    final MediaInfo getMediaInfo()
    {
        if (mediaInfo.getPackageName() == null)
        {
            MediaApp activeApp = getActiveMediaApp();
            if(activeApp!=null)
            {
                String activePackageName = activeApp.getPackageName();
                if (activePackageName != null)
                {
                    mediaInfo = mediaAppRegistry.getMediaInfo(this, activePackageName);
                }
            }
        }
        return mediaInfo;
    }

    public String getCurrentAlbum()
    {
        return getMediaInfo().getAlbum();
    }

    public String getCurrentArtist()
    {
        return getMediaInfo().getArtist();
    }

    private SharedPreferences getCurrentMediaPrefs()
    {
        return getSharedPreferences(CURRENT_MEDIA_PREFS, MODE_PRIVATE);
    }

    private SharedPreferences getMainPrefs()
    {
        return getSharedPreferences("mainConfig", MODE_PRIVATE);
    }

    private int getCurrentMediaStatus()
    {
        SharedPreferences prefs = getCurrentMediaPrefs();
        // -1 when no status was ever stored; isMusicPlaying treats any negative value as unknown.
        return prefs.getInt(STATUS_KEY, -1);
    }

    public void setCurrentMediaStatus(int status)
    {
        Logger.log("MediaAppService", "setCurrentMediaStatus status=" + status);
        SharedPreferences prefs = getCurrentMediaPrefs();
        int currentMediaStatus = prefs.getInt(STATUS_KEY, -1);
        // Commits only on a real change, so repeated identical status ticks cause no disk writes.
        if (currentMediaStatus != status)
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(STATUS_KEY, status);
            editor.commit();
        }
    }

    public String getCurrentMediaPackage()
    {
        SharedPreferences prefs = getCurrentMediaPrefs();
        return prefs.getString(PACKAGE_KEY, null);
    }

    final void setCurrentMediaPackage(String packageName)
    {
        Logger.log("MediaAppService", "setCurrentMediaPackageName " + packageName);
        SharedPreferences prefs = getCurrentMediaPrefs();
        String current = prefs.getString(PACKAGE_KEY, null);
        // Writes only when the old and new values differ, with nulls handled. Example: "x" → null
        // writes null, which SharedPreferences treats as removing the key; null → null writes
        // nothing.
        if ((current != null || packageName != null) && (current == null || !current.equals(packageName)))
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PACKAGE_KEY, packageName);
            editor.commit();
        }
    }

    public ArtworkEntry getCurrentCollection()
    {
        return getMediaInfo().getArtwork();
    }

    public String getCurrentTitle()
    {
        return getMediaInfo().getTitle();
    }

    /**
     * Takes the top activity of the most recent task; an empty task list makes get(0) throw. The
     * package is checked through PackageManager and becomes null when not found, or when its name
     * contains the themer namespace or "notificationmediacontrols".
     */
    public String getForegroundPackage()
    {
        ActivityManager mng = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = mng.getRunningTasks(1);
        ActivityManager.RunningTaskInfo ar = tasks.get(0);
        String foregroundPackage = ar.topActivity.getPackageName();
        PackageManager pm = getPackageManager();
        String normalizePkg = "";
        try
        {
            PackageInfo packageInfo = pm.getPackageInfo(foregroundPackage, 0);
            normalizePkg = packageInfo.packageName;

        }
        catch (PackageManager.NameNotFoundException e)
        {
            normalizePkg = null;
        }
        if (normalizePkg != null && (normalizePkg.contains("com.calrerex.themer") || normalizePkg.contains("notificationmediacontrols")))
            normalizePkg = null;
        return normalizePkg;
    }

    public void setActiveMediaApp(String playerName)
    {
        setCurrentMediaPackage(playerName);
        // Replaces mediaInfo with the registry's stored info for this player and saves it back
        // only when it supports ADVANCED metadata. checkMediaStatus(false, false) then lets the
        // mediaInfo package drive the lookup.
        mediaInfo = mediaAppRegistry.getMediaInfo(this, playerName);
        if (mediaInfo.supports(MetadataType.ADVANCED))
        {
            mediaAppRegistry.saveMediaInfo(this, mediaInfo);
        }
        checkMediaStatus(false, false);
    }

    public boolean hasMediaButtonReceiver(String packageName)
    {
        PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // Matches any manifest receiver of ACTION_MEDIA_BUTTON declared by the package.
        List<ResolveInfo> broadcastReceivers = pm.queryBroadcastReceivers(intent, 0);
        for (ResolveInfo resolveInfo : broadcastReceivers)
        {
            if (packageName.equals(resolveInfo.activityInfo.packageName))
                return true;
        }
        return false;
    }

    /**
     * Runs only when at most one of artist, title and album is null or empty and a current package
     * is stored. It reloads mediaInfo from the registry, which drops unsaved in-memory changes,
     * and continues only if the metadata type matches.
     */
    public void updateMetaData(String artist, String title, String album, MetadataType collection, boolean preferSimpleActivity, boolean findNewCoverArt)
    {
        boolean dataFixed = false;
        int nullTest = 0;
        if ((artist == null || artist.length() <= 0))
            nullTest++;
        if ((album == null || album.length() <= 0))
            nullTest++;
        if ((title == null || title.length() <= 0))
            nullTest++;

        if (nullTest <= 1 && getCurrentMediaPackage() != null)
        {
            mediaInfo = mediaAppRegistry.getMediaInfo(this, getCurrentMediaPackage());

            Log.d("MediaAppService", "updateMetaData collection: " + collection.name() + " : " + mediaInfo.getMetadataType());
            Log.d("MediaAppService", "updateMetaData title : " + title + " : " + mediaInfo.getTitle());
            Log.d("MediaAppService", "updateMetaData artist : " + artist + " : " + mediaInfo.getArtist());
            Log.d("MediaAppService", "updateMetaData album : " + album + " : " + mediaInfo.getAlbum());
            if (collection.equals(mediaInfo.getMetadataType()))
            {
                int oldDataFound = 0;
                boolean fetchMetaData = true;

                // oldDataFound counts fields equal to the stored ones. An unchanged title turns
                // off fetching unless a field update below reports a change.
                if (SupportedAppRegistry.textEquals(artist, mediaInfo.getArtist()))
                    oldDataFound++;
                if (SupportedAppRegistry.textEquals(album, mediaInfo.getAlbum()))
                    oldDataFound++;
                if (SupportedAppRegistry.textEquals(title, mediaInfo.getTitle()))
                {
                    oldDataFound++;
                    fetchMetaData = false;
                }
                // Example: artist and album match, the title is empty and does not match →
                // oldDataFound 2, nullTest 1, so nothing is overwritten; fetchMetaData stays true
                // because the title differed.
                if (oldDataFound == 2 && nullTest == 1)
                    dataFixed = true;

                if (!dataFixed)
                {
                    Logger.log("MediaAppService", "dataFixed="+ dataFixed);
                    // Nulls become empty strings; fetchMetaData is set when any update reports a
                    // change.
                    fetchMetaData |= mediaInfo.updateArtist(artist==null?"":artist);
                    fetchMetaData |= mediaInfo.updateTitle(title==null?"":title);
                    fetchMetaData |= mediaInfo.updateAlbum(album==null?"":album);
                }
                if (fetchMetaData)
                {
                    Logger.log("MediaAppService", "need to get cover art for : " + mediaInfo.getPackageName());
                    if (!preferSimpleActivity)
                        MediaFindMetaDataService.findMetaData(mediaInfo, this);
                    // The cover-art service starts only when findNewCoverArt is set and either the
                    // package is one of the four listed or the metadata type is LEGACY.
                    if (findNewCoverArt && ("com.google.android.music".equals(mediaInfo.getPackageName()) ||
                            "com.htc.music".equals(mediaInfo.getPackageName()) ||
                            "com.sec.android.app.music".equals(mediaInfo.getPackageName()) ||
                            "com.pandora.android".equals(mediaInfo.getPackageName())||
                            MetadataType.LEGACY.equals(collection)))
                    {
                        Intent coverArtService = new Intent(this, MediaCoverArtService.class);
                        coverArtService.putExtra("Album", album);
                        startService(coverArtService);
                    }
                }
                Logger.log("MediaAppService", "metadata updated : " + mediaInfo.isChanged());
                refreshMediaInfo();
            }
        }
    }

    public void updateCoverArt(String packageName, Bitmap artwork)
    {
        Logger.log("MediaAppService", "updateCoverArt");
        // Refreshes only when mediaInfo reports that the artwork changed.
        if(mediaInfo.updateCoverArt(this, packageName, artwork))
        {
            refreshMediaInfo();
        }
    }

    public void refreshMediaInfo()
    {
        Logger.log("MediaAppService", "update");
        // Saves only changed info. A successful save forces a widget broadcast through
        // checkMediaStatus(true, false). The change flag is cleared whether or not anything was
        // saved.
        if (mediaInfo.isChanged() && mediaAppRegistry.saveMediaInfo(MediaAppService.this, mediaInfo))
            checkMediaStatus(true, false);
        mediaInfo.clearChanged();
    }
}
