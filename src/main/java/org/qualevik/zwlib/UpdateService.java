/*
 * Runs widget and network-source refreshes on a background worker. All queues live in static
 * fields, so static entry points, the service instance and worker threads share them under one
 * lock. Callers queue widget ids or source-bound updates and then start the service.
 * onStartCommand starts a worker only when none is running, and that worker drains the queues
 * through performUpdates, then either restarts itself or clears updateRunning. Each polled network
 * update is remembered in skippedNetworkUpdates, so requestUpdate and updateAllNetwork can replay
 * it later.
 */
package org.qualevik.zwlib;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.qualevik.zwlib.callbacks.BooleanPredicate;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.status.UpgradeManager;
import org.qualevik.zwlib.status.UpdateManager;
import org.qualevik.zwlib.util.Logger;

/**
 * Service, which handles updating
 *
 */
public class UpdateService extends Service implements Runnable {
    /**
     * Per-instance copy of the start intent's force flag. run reads it, so a later start command
     * can change it before a waiting worker reaches performUpdates.
     */
    private boolean forceUpdate = false;
    /**
     * Wall-clock time of the last performUpdates pass that finished without an exception, and 0
     * until then. It is read and written outside the lock.
     */
    private static long lastUpdateTime = 0;
    private static Object lock = new Object();
    /**
     * Guarded by lock. It is true from when onStartCommand starts a worker until a worker finds
     * both queues empty.
     */
    private static boolean updateRunning = false;
    /**
     * Widget ids waiting for a refresh, with no duplicates. They are polled before any
     * queuedUpdates entry.
     */
    private static Queue<Integer> pendingWidgetIds = new LinkedList<Integer>();
    /**
     * Ids added through registerWidget, in registration order and with no duplicates. All
     * all-widget refreshes take their ids from here.
     */
    private static LinkedList<Integer> widgetIds = new LinkedList<Integer>();
    private static Queue<PendingUpdate> queuedUpdates = new LinkedList<PendingUpdate>();
    /**
     * Every PendingUpdate that pollNext has handed out since the last screen-on refresh. The
     * screen-off and network-only paths re-queue them from here.
     */
    private static Queue<PendingUpdate> skippedNetworkUpdates = new LinkedList<PendingUpdate>();

    /**
     * Sets up the screen and time receivers and the update alarm when the service first starts.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        RootProvider.getInstance(this).getAlarmScheduler().wake();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Return status = normal
        int startStatus = START_STICKY;

        // With no registered widget there is nothing to refresh, so the service stops and asks not
        // to be restarted. Themer packages keep running regardless.
        if (widgetIds.size() == 0 && !QualevikApp.isThemerPackage()) {
            Logger.info("UpdateService", "Stopping, no widget.");
            this.stopSelf();
            startStatus = START_NOT_STICKY;
        } else {
            if (intent != null) {
                if (Logger.enabled)
                    if ("org.qualevik.zw.LOCATION".equals(intent.getAction())) {
                        Logger.verbose("UpdateService", "LOCATION update received");
                    }
            }

            forceUpdate = false;
            if (intent != null) {
                // Only this extra sets force. The startService calls in this class pass no extras,
                // so the workers they start run with force false.
                forceUpdate = intent.getBooleanExtra("org.qualevik.zw.FORCE_UPDATE", false);
            }

            // The flag is checked and set under the same lock that run uses to clear it. So a
            // start command either finds a running worker, which re-checks the queues before it
            // exits, or starts a new one.
            synchronized (lock) {
                if (!updateRunning) {
                    updateRunning = true;
                    Thread thread = new Thread(this);
                    thread.start();
                }
            }

            // Below API 17 the service is moved to the foreground with an empty, non-clearable
            // notification under id 42. Any exception from that is only logged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    Notification notification = new Notification(0, null, System.currentTimeMillis());
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                    startForeground(42, notification);
                } catch (Exception e) {
                    if (Logger.enabled)
                        Logger.debug("UpdateService", "On set notification: " + e.getMessage());
                }
            }
        }

        return startStatus;
    }

    /**
     * Request update to start based on certain conditions
     *
     * @param context application context
     * @param force   force update
     */
    public static void requestUpdate(Context context, boolean force) {
        PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);

        boolean cachedOk = RootProvider.getInstance(context).getWeatherConfig().isUpdateAggressive();
        boolean screenOn = true;

        // screenOn becomes false only when the screen is off, an update has already completed, and
        // aggressive updating is off.
        if (!powerManager.isScreenOn() && lastUpdateTime != 0 && !cachedOk) {
            screenOn = false;
        }

        long currentTime = System.currentTimeMillis();
        // Only the minute-of-hour is compared. A last update at 10:05:40 and a call at 11:05:10
        // both give 5, so an unforced request is skipped; a call at 10:06:01 gives 6 and goes
        // ahead.
        boolean minuteChanged = getMinute(lastUpdateTime) != getMinute(currentTime);

        if (!force && !minuteChanged) {
            if (Logger.enabled)
                Logger.verbose("UpdateService", "Update not necessary");
        } else {
            if (force && Logger.enabled)
                Logger.verbose("UpdateService", "Update has been forced");

            Intent updateService = new Intent(context, UpdateService.class);

            // If screen off, just update network ... widgets will be updated on next turn on
            if (!screenOn && isNetworkAvailable(context)) {
                if (Logger.enabled)
                    Logger.verbose("UpdateService", "Screen off but network on, skipping widgets only and queuing " + skippedNetworkUpdates.size() + " network updates.");

                // The network queue is replaced by the remembered network updates, which drops
                // anything queued through queueUpdate since then. No widget ids are queued, so the
                // worker replays only these sources.
                synchronized (lock) {
                    queuedUpdates.clear();
                    queuedUpdates.addAll(skippedNetworkUpdates);
                }

                try {
                    context.startService(new Intent(context, UpdateService.class));
                } catch (Exception e) {
                    Logger.info("UpdateService", "Unable to update all widgets due to exception");
                }
            } else if (screenOn) {
                if (Logger.enabled)
                    Logger.verbose("UpdateService", "Updating all widgets");

                // A screen-on refresh empties the replay list and queues every registered widget
                // instead. queuedUpdates is left as it is.
                synchronized (lock) {
                    skippedNetworkUpdates.clear();
                }

                queueWidgets(getRegisteredWidgetIds(context));

                try {
                    context.startService(new Intent(context, UpdateService.class));
                } catch (Exception e) {
                    Logger.info("UpdateService", "Unable to update all widgets due to exception");
                }
            } else {
                if (Logger.enabled)
                    Logger.verbose("UpdateService", "No screen, no network... no update");
            }
        }
    }

    /**
     * Update all non-widget elements
     *
     * @param context application context
     * @param force   force update
     */
    public static void updateAllNetwork(Context context, boolean force) {
        if (Logger.enabled)
            Logger.verbose("UpdateService", "updateAllNetwork");

        long currentTime = System.currentTimeMillis();
        boolean minuteChanged = getMinute(lastUpdateTime) != getMinute(currentTime);

        if (!force && !minuteChanged) {
            if (Logger.enabled)
                Logger.verbose("UpdateService", "Update not necessary");
        } else {
            if (force && Logger.enabled)
                Logger.verbose("UpdateService", "Update has been forced");

            if (isNetworkAvailable(context)) {
                if (Logger.enabled)
                    Logger.verbose("UpdateService", "Screen off but network on, skipping widgets only and queuing " + skippedNetworkUpdates.size() + " network updates.");

                // Unlike requestUpdate, this path ignores the screen and does not start the
                // service. It replays the remembered network updates and runs performUpdates on
                // the calling thread, which blocks until they finish. With force true, every
                // registered widget is refreshed as well.
                synchronized (lock) {
                    queuedUpdates.clear();
                    queuedUpdates.addAll(skippedNetworkUpdates);
                }

                performUpdates(context, force);
            } else {
                if (Logger.enabled)
                    Logger.verbose("UpdateService", "No screen, no network... no update");
            }
        }
    }

    /**
     * Add widget to list of registered widgets
     *
     * @param id widget id
     */
    public static void registerWidget(int id) {
        synchronized (lock) {
            if (!widgetIds.contains(id)) {
                if (Logger.enabled)
                    Logger.debug("UpdateService", "Registering widget: " + id);

                widgetIds.addLast(id);
            }
        }
    }

    /**
     * Remove widget from list of registered widgets
     *
     * @param id widget id
     */
    public static void unregisterWidget(int id) {
        synchronized (lock) {
            // The index is looked up first because remove(int) removes by position. Passing id
            // straight to remove would delete the element at that index, not the id itself.
            int idx = widgetIds.indexOf(id);
            if (idx >= 0) {
                widgetIds.remove(idx);
            }
        }
    }

    /**
     * Put update task into queue
     *
     * @param source update source
     * @param id     widget id
     */
    public static void queueUpdate(BooleanPredicate source, int id) {
        synchronized (lock) {

            boolean queued = false;
            // The loop does not stop at the first match, so the id is added to every queued entry
            // with an equal source. A new entry is created only when none matches.
            for (PendingUpdate update : queuedUpdates) {
                if (update.updateSource.equals(source)) {
                    if (!update.widgetIds.contains(id)) {
                        update.widgetIds.add(id);
                    }
                    queued = true;
                }
            }
            if (!queued) {
                if (Logger.enabled)
                    Logger.debug("UpdateService", "Queued update: " + source.toString());

                PendingUpdate update = new PendingUpdate(id, source);
                queuedUpdates.add(update);
            }
        }
    }

    /**
     * Put widget update into queue
     *
     * @param ids array of widget IDs
     */
    private static void queueWidgets(int[] ids) {
        synchronized (lock) {
            for (int id : ids) {
                // contains scans the whole queue, so each id appears at most once however often it
                // is queued.
                if (!pendingWidgetIds.contains(id)) {
                    if (Logger.enabled)
                        Logger.debug("UpdateService", "Queued widget: " + id);

                    pendingWidgetIds.add(id);
                }
            }
        }
    }

    /**
     * Returns the minute-of-hour, 0 to 59, in the default time zone; the hour and date are
     * discarded.
     */
    private static int getMinute(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.MINUTE);
    }

    /**
     * Check for queued updates
     *
     * @return true if there is something to update
     */
    private static boolean hasPendingUpdates() {
        synchronized (lock) {
            return !pendingWidgetIds.isEmpty() || !queuedUpdates.isEmpty();
        }
    }

    /**
     * Pull single update from queue, remove it and return it as an object
     * <p/>
     * Network updates will be copied to skipped queue in case network is off
     *
     * @return object which was pulled from queue
     */
    private static Object pollNext() {
        synchronized (lock) {
            Object result = null;

            if (!pendingWidgetIds.isEmpty()) {
                result = pendingWidgetIds.poll();
            } else if (!queuedUpdates.isEmpty()) {
                PendingUpdate update = queuedUpdates.poll();
                result = update;

                // PendingUpdate does not override equals, so this is an identity check. The same
                // object is recorded once, even if it is polled again after a replay.
                if (!skippedNetworkUpdates.contains(update)) {
                    skippedNetworkUpdates.add(update);
                }
            }

            return result;
        }
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();

        if (Logger.enabled)
            Logger.verbose("UpdateService", ">>> Update started: " + pendingWidgetIds);

        // data of an older version is moved and refreshed first, off the main thread
        UpgradeManager.upgrade(this, RootProvider.getInstance(this));
        // Runs after the upgrade step, using the force flag from the most recent start command.
        performUpdates(this, forceUpdate);

        try {
            // Traffic stats are refreshed after every pass. A failure here is logged and does not
            // stop the worker from finishing.
            RootProvider.getInstance(getApplicationContext()).getTrafficStats().update();
        } catch (Exception e) {
            Logger.error("UpdateService", "Problem update traffic data: " + e.getMessage());
            e.printStackTrace();
        }

        // The re-check happens under the lock. An item queued after performUpdates returned is
        // either seen here, which starts a fresh thread, or arrives after updateRunning is
        // cleared, so onStartCommand starts a new worker.
        synchronized (lock) {
            if (hasPendingUpdates()) {
                new Thread(this).start();
            } else {
                updateRunning = false;
            }
        }

        int time = (int) (System.currentTimeMillis() - startTime);

        if (Logger.enabled)
            Logger.verbose("UpdateService", "<<< Update completed: " + time + "ms");
    }

    public static void performUpdates(Context context, boolean force) {
        if (force) {
            // A forced pass first queues every registered widget, so they are refreshed even when
            // nothing else was queued.
            queueWidgets(getRegisteredWidgetIds(context));
        }

        ArrayList<BooleanPredicate> cachedUpdates = new ArrayList<BooleanPredicate>();

        try {
            if (hasPendingUpdates()) {
                // The locale is applied once before the loop, and only when there is queued work.
                QualevikApp.applyLocale(context);
            }

            // Runs until both queues are empty, including items other threads add during the loop.
            // An exception ends the pass, leaving the rest queued and lastUpdateTime unchanged.
            while (hasPendingUpdates()) {
                Object update = pollNext();
                if (update instanceof Integer) {
                    UpdateManager.updateWidget(context, (Integer) update, force);
                }
                if (update instanceof PendingUpdate) {
                    PendingUpdate pending = (PendingUpdate) update;
                    // Without a network the update is dropped here, but pollNext has already kept
                    // it in skippedNetworkUpdates for a later replay.
                    if (isNetworkAvailable(context)) {
                        // cachedUpdates stops an equal source from running twice in one pass, and
                        // its widgets are refreshed only when matches(force) is true. For example,
                        // two entries with equal sources holding widgets 3 and 8 refresh widget 3
                        // and skip the second entry.
                        if (!cachedUpdates.contains(pending.updateSource)) {
                            cachedUpdates.add(pending.updateSource);
                            if (pending.updateSource.matches(force)) {
                                for (Integer widget : pending.widgetIds) {
                                    UpdateManager.updateWidget(context, widget, force);
                                }
                            }
                        } else {
                            if (Logger.enabled)
                                Logger.verbose("UpdateService", "Not repeating cached update: " + update);
                        }
                    } else {
                        if (Logger.enabled)
                            Logger.verbose("UpdateService", "No network, update skipped for: " + update);
                    }
                }
            }

            lastUpdateTime = System.currentTimeMillis();
        } catch (Exception e) {
            Logger.error("UpdateService", "Error while updating widget: " + e);
            e.printStackTrace();
        }
    }


    /**
     * Returns list of registered widget IDs - widgets must call registerWidget() to register
     *
     * @param context application context
     * @return array of registered widget IDs
     */
    public static int[] getRegisteredWidgetIds(Context context) {
        // Copies the ids into a new array under the lock, so callers get a snapshot that later
        // register and unregister calls do not change. The context is not used.
        synchronized (lock) {
            int[] ids = new int[widgetIds.size()];

            for (int i = 0; i < widgetIds.size(); i++) {
                ids[i] = widgetIds.get(i);
            }

            return ids;
        }
    }

    /**
     * Returns list of widget IDs for widgets installed on device
     *
     * @param context application context
     * @return array of installed widget IDs
     */
    @SuppressLint("NewApi")
    public static int[] getInstalledWidgetIds(Context context) {
        // Prioritized linked list, lockscreen first
        LinkedList<Integer> allIds = new LinkedList<Integer>();
        int[] result;

        if (context == null) {
            Logger.error("UpdateService", "Context is NULL in listing provider widget ids!");
            result = new int[0];
        } else {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);

            List<AppWidgetProviderInfo> providers = widgetManager.getInstalledProviders();

            for (AppWidgetProviderInfo provider : providers) {
                if (provider == null || provider.provider == null) continue;

                boolean addProvider = false;

                // Outside a themer package, providers from other packages are skipped here. Every
                // remaining provider therefore gets addProvider set below.
                if (!QualevikApp.isThemerPackage() && !provider.provider.getPackageName().equals(context.getPackageName()))
                    continue;

                if (QualevikApp.isThemerPackage()) {
                    // In a themer package, only this named provider class in the app's own package
                    // counts.
                    if ("org.qualevik.zwthemer.QualevikWidgetProvider".equalsIgnoreCase(provider.provider.getClassName())) {
                        if (provider.provider.getPackageName().equals(context.getPackageName())) {
                            addProvider = true;
                        }
                    }
                } else {
                    if (provider.provider.getPackageName().equals(context.getPackageName())) {
                        addProvider = true;
                    }
                }

                if (addProvider) {
                    int[] ids = widgetManager.getAppWidgetIds(provider.provider);

                    for (int id : ids) {
                        // Assign lockscreen widgets highest priority by calling addFirst()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            Bundle options = widgetManager.getAppWidgetOptions(id);
                            int category = options.getInt("appWidgetCategory", AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN);

                            // Widgets whose options report the keyguard category go to the front,
                            // and a missing category counts as home screen. Because addFirst
                            // prepends, keyguard ids come out in reverse order: home 5, keyguard 7
                            // and keyguard 9 give [9, 7, 5].
                            if (category == AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD) {
                                allIds.addFirst(id);
                                continue;
                            }
                        }

                        allIds.addLast(id);
                    }
                }
            }

            result = new int[allIds.size()];

            for (int i = 0; i < allIds.size(); i++) {
                result[i] = allIds.get(i);
            }
        }

        return result;
    }

    /**
     * Check, if network is available
     *
     * @param context application context
     * @return true if network is available
     */
    private static boolean isNetworkAvailable(Context context) {
        boolean conAvailable = false;

        if (context != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                // The network is assumed available unless the query below says otherwise. If
                // getActiveNetworkInfo is missing at run time, the NoSuchMethodError leaves this
                // true. A null context or manager gives false.
                conAvailable = true;

                try {
                    final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    // A network counts when an active one exists and is connected, connecting or
                    // reported available. No active network gives false.
                    conAvailable = (activeNetwork != null && (activeNetwork.isConnectedOrConnecting() || activeNetwork.isAvailable()));
                } catch (NoSuchMethodError nsme) {
                    // Ignored. Defaults to available
                }
            }
        }

        return conAvailable;
    }

}
