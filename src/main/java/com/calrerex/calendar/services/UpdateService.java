/*
 * Processes widget ids from UpdateQueue on one background thread, rebuilding widget views or only
 * recording untracked widgets when a batch carries observer-triggered ids. observerTypes maps
 * observer types 0 to 2 to the widget ids that need that content observer, and registerObservers
 * registers or unregisters each type's ContentObserver to match. When the queue empties, the map
 * is saved to shared preferences and an empty message is posted to the handler. onCreate restores
 * that saved map and re-registers, and onDestroy unregisters all three observers. The observer
 * fields and map are static, so they carry over between service instances in the same process.
 */
package com.calrerex.calendar.services;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.calrerex.calendar.AppWidgetHelper;
import com.calrerex.calendar.Layouts;
import com.calrerex.calendar.UpdateQueue;
import com.calrerex.calendar.data.ObserverSource;
import com.calrerex.calendar.data.ObserverTypes;
import com.calrerex.calendar.widget.PendingIntents;
import com.calrerex.calendar.widget.WidgetSession;
import com.calrerex.calendar.util.AppLog;
import com.calrerex.calendar.prefs.Preferences;
import com.calrerex.calendar.prefs.PreferencesStorage;
import com.calrerex.calendar.scrollable.ScrollableHack;
import com.calrerex.calendar.scrollable.ScrollableUpdateService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class UpdateService extends Service implements Runnable {

	// observer types
	private static ObserverCallback calendarObserver;
	private static ObserverCallback taskObserver;
	private static ObserverCallback secondaryObserver;

	/**
	 * Static, so widget rebuilds are serialized across every instance of this service.
	 */
	private static Object refreshLock = new Object();

	/**
	 * Keys are observer types 0 to 2; a missing key or an empty set means no widget needs that
	 * observer.
	 */
	private static SparseArray<Set<Integer>> observerTypes = new SparseArray<Set<Integer>>(
			3);

	private static Handler mainHandler = new Handler();
	private Handler messageHandler = new UpdateHandler(this);

	private void refreshWithObservers(Context context, int[] widgetIds,
			Integer[] runningObservers) {
		// This path rebuilds no views; it only tracks the widgets that runningObservers does not
		// list, and the others keep their place in the observer map.
		if (runningObservers.length > 0) {
			AppLog.debug("Running observers refresh");
			updateUnobservedWidgets(context, widgetIds, runningObservers);
		} else {
			synchronized (refreshLock) {
				updateWidgets(context, widgetIds);
			}
		}
	}

	private void updateUnobservedWidgets(Context context, int[] widgetIds,
			Integer[] runningObservers) {
		// Example: widgetIds {4, 7} and runningObservers {4} load preferences and track only
		// widget 7.
		Set<Integer> observers = new HashSet<Integer>(
				Arrays.asList(runningObservers));

		for (int runningProvider : widgetIds) {
			if (!observers.contains(runningProvider)) {
				// this widget is not registered with any observers
				Preferences prefs = new PreferencesStorage(context,
						runningProvider).load();
				AppLog.logWidgetId(runningProvider);
				// register with any observers that were missed.
				trackWidget(prefs, runningProvider);
			}
		}
	}

	private void updateWidgets(Context context, int[] widgetIds) {
		AppWidgetManager wm = AppWidgetManager.getInstance(context);
		Preferences prefs;
		int widgetId;
		final int n = widgetIds.length;

		boolean startedScrollableUpdateService = false;

		// One session is initialized once and rebound to each widget through forWidget in the
		// loop.
		WidgetSession session = new WidgetSession(context);
		session.init();
		for (int i = 0; i < n; i++) {
			widgetId = widgetIds[i];
			RemoteViews view = session.forWidget(widgetId).configure()
					.prepare().buildViews();
			int dayLayoutId = session.getFormatter().getTheme().layout.listId;
			// check if loading screen is needed
			if (session.needsLoadingScreen())
				wm.updateAppWidget(widgetId, new RemoteViews(getPackageName(),
						Layouts.loading));
			prefs = session.getPreferences();
			if (session.isSimpleLayout()) {
				AppWidgetHelper.scheduleUpdate(this, session.getNextUpdate(),
						widgetId);
				wm.updateAppWidget(widgetId, view);
				trackWidget(prefs, widgetId);
			} else if (prefs.useScrollableHack) {
				// Each widget that uses the hack only enqueues its intent here; the broadcast
				// service is started once after the loop.
				startedScrollableUpdateService = true;
				ScrollableHack.reset(this, widgetId);
				Intent sendIntent = ScrollableHack.buildUpdateIntent(this,
						widgetId, dayLayoutId, session.getStyle(), session
								.getFormatter().getTheme());
				ScrollableUpdateService.enqueue(sendIntent);
				wm.updateAppWidget(widgetId, view);
				trackWidget(prefs, widgetId);
			} else {
				bindRemoteAdapter(context, view, prefs, widgetId, dayLayoutId);
				wm.updateAppWidget(widgetId, view);
				trackWidget(prefs, widgetId);
				int[] widgetIDs = new int[1];
				widgetIDs[0] = widgetId;
				// Makes the host ask the collection adapter for fresh rows, since updateAppWidget
				// alone leaves the bound list data as it was.
				wm.notifyAppWidgetViewDataChanged(widgetIDs, dayLayoutId);
			}
		}

		// Started after all enqueues, so the worker it starts finds every queued intent from this
		// pass.
		if (startedScrollableUpdateService) {
			context.startService(new Intent(context,
					ScrollableUpdateService.class));
		}

	}

	public void bindRemoteAdapter(Context context, RemoteViews view,
			Preferences prefs, int widgetId, int dayLayoutId) {

		// specify the service and layout to use for our ListView
		Intent intent = new Intent(context, WidgetHCService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// Putting the intent's own URI into its data makes intents for different widget ids
		// compare unequal, because extras are ignored in that comparison. The system then binds a
		// separate views factory for each widget.
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

		// set up the pending intent template that will handle click events from
		// each item
		Intent clickIntent = new Intent(Intent.ACTION_MAIN);
		clickIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		clickIntent.setComponent(new ComponentName("com.calrerex.themer",
				"com.calrerex.calendar.ClickActivity"));

		// Each list row's click fill-in intent is merged into this template, which opens the click
		// activity in a fresh or reset task.
		view.setPendingIntentTemplate(dayLayoutId,
				PendingIntents.clickTemplate(context, clickIntent));

		view.setRemoteAdapter(widgetId, dayLayoutId, intent);

		return;
	}

	@Override
	public void run() {
		AppLog.debug("UpdateService::run()");
		while (true) {
			int[] widgetIds;
			Integer[] runningObservers;

			// Checking and taking both arrays under one lock keeps the widget ids and observer ids
			// from the same batch together.
			synchronized (UpdateQueue.lock) {
				// check if there are any updates left to do
				// If not, make the thread to exit

				if (!UpdateQueue.hasPending()) {
					// The thread goes idle, saves the observer map and posts the message, then
					// returns. It does this while holding the queue lock, so onStartCommand cannot
					// start a second thread in between.
					UpdateQueue.markIdle();

					AppLog.debug("Send register message");
					saveObserversState();
					this.messageHandler.sendEmptyMessage(0);

					return;
				} else {
					AppLog.debug("More Updates..");
					widgetIds = UpdateQueue.takeWidgetIds();
					runningObservers = UpdateQueue.takeObservedIds();
				}
			}
			// Runs outside the queue lock so new requests can be queued while widgets refresh.
			refreshWithObservers(this, widgetIds, runningObservers);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.debug("UpdateService::onStart()");

		// check if thread is already running
		synchronized (UpdateQueue.lock) {
			// Ensures at most one worker thread, since run clears this state through markIdle
			// before returning.
			if (!UpdateQueue.running) {
				UpdateQueue.running = true;
				new Thread(this).start();
				AppLog.debug("no thread running, so starting new one");
			}
		}
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		AppLog.debug("UpdateService::onCreate");
		// Runs before any thread starts, so observers saved by an earlier process are registered
		// again on creation.
		restoreObserversState();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterAllObservers();
		super.onDestroy();
	}

	private void trackWidget(Preferences prefs, int widgetId) {
		// A provider missing from byProvider gives null, and that widget is then removed from
		// every type's set.
		Integer calObserverType = ObserverTypes.byProvider
				.get(prefs.calProvider);
		Integer taskObserverType = ObserverTypes.byProvider
				.get(prefs.tasksProvider);

		// Example: the calendar provider maps to 0 and the tasks provider to 1, so the widget
		// joins sets 0 and 1 and is dropped from set 2. If both map to the same type, the first
		// branch adds it once.
		for (int i = 0; i < 3; i++) {
			if (calObserverType != null
					&& i == calObserverType.intValue()) {
				if (observerTypes.get(i) == null)
					observerTypes.put(i, new HashSet<Integer>());
				observerTypes.get(i).add(widgetId);
			} else if (taskObserverType != null
					&& i == taskObserverType.intValue()) {
				if (observerTypes.get(i) == null)
					observerTypes.put(i, new HashSet<Integer>());
				observerTypes.get(i).add(widgetId);
			} else if (observerTypes.get(i) != null) {
				observerTypes.get(i).remove(widgetId);
			}
		}
	}

	/**
	 * Brings each of the three types in line with the map: types with widgets get an observer, and
	 * empty or missing types lose theirs.
	 */
	final void registerObservers() {
		ContentResolver cr = getContentResolver();
		int observerType = 0;

		for (; observerType < 3; observerType++) {

			Set<Integer> types = observerTypes.get(observerType);

			if (types == null || types.isEmpty()) {
				AppLog.info("Unregister content observer : "
						+ observerType);
				unregisterObserver(observerType, cr);
			} else {
				AppLog.info("Register content observer : "
						+ observerType);
				registerObserver(observerType, cr);
			}
		}
		if (observerTypes.size() == 0)
			AppLog.debug("Empty ContentObservers map");
	}

	private void registerObserver(Integer observerType, ContentResolver cr) {
		// The null check makes repeat calls for an already registered type do nothing, so
		// registerObservers can run after every batch.
		if (getObserver(observerType) == null) {
			ObserverSource source = ObserverTypes
					.forType(observerType);
			ObserverCallback observer = new ObserverCallback(this,
					mainHandler, this, observerType);
			// The true argument also reports changes to URIs below the source URI.
			cr.registerContentObserver(source.getUri(), true, observer);
			setObserver(observerType, observer);
			AppLog.debug("Register ContentObserver : "
					+ observerType);
		} else {
			AppLog.debug("Already registered ContentObserver : "
					+ observerType);
		}
	}

	/**
	 * Types outside 0 to 2 are logged and give null, which registerObserver treats as not yet
	 * registered.
	 */
	private static ObserverCallback getObserver(int observerType) {
		ObserverCallback observer = null;

		switch (observerType) {
		case 0:
			observer = calendarObserver;
			break;
		case 1:
			observer = taskObserver;
			break;
		case 2:
			observer = secondaryObserver;
			break;
		default:
			AppLog.info("[getContentObserver] Unknown content observer type : "
					+ observerType);
			break;
		}

		return observer;
	}

	private static void setObserver(int observerType, ObserverCallback observer) {
		switch (observerType) {
		case 0:
			calendarObserver = observer;
			break;
		case 1:
			taskObserver = observer;
			break;
		case 2:
			secondaryObserver = observer;
			break;
		default:
			AppLog.debug("[setContentObserver] Unknown content observer type : "
					+ observerType);
			break;
		}
	}

	private void unregisterObserver(Integer observerType, ContentResolver cr) {
		ObserverCallback observer = getObserver(observerType);
		if (observer != null) {
			cr.unregisterContentObserver(observer);
			setObserver(observerType, null);
			AppLog.debug("Unregister ContentObserver : "
					+ observerType);
		} else {
			AppLog.debug("Nothing to unregister ContentObserver : "
					+ observerType);
		}
	}

	private void unregisterAllObservers() {
		AppLog.debug("UpdateService::unregisterObservers()");
		ContentResolver cr = getContentResolver();
		for (int i = 0; i < 3; i++) {
			unregisterObserver(i, cr);
		}
	}

	private static final String SHARED_PREFS_NAME = "ObserversState";

	private void saveObserversState() {
		SharedPreferences preferences = getSharedPreferences(SHARED_PREFS_NAME,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();

		// This flag tells restoreObserversState that saved sets exist to read back.
		editor.putBoolean("first-time", false);

		for (int i = 0; i < 3; i++) {
			String message = AppLog
					.joinIds(observerTypes.get(i));
			// Each type is stored as text under "observer-type-" plus its number, for example
			// "observer-type-1".
			editor.putString("observer-type-" + i, message);
		}

		// commit writes synchronously, so the state is on disk before run posts its message and
		// returns.
		editor.commit();
	}

	private void restoreObserversState() {
		SharedPreferences preferences = getSharedPreferences(SHARED_PREFS_NAME,
				Context.MODE_MULTI_PROCESS);
		boolean firstTime = preferences.getBoolean("first-time", true);
		// Before any save, the map keeps its current contents and no observers are registered
		// here.
		if (firstTime) {// first time, use default, the observerTypes set to
						// empty set by default
			// Nothing special to do
		} else {
			for (int i = 0; i < 3; i++) {
				String message = preferences.getString("observer-type-" + i,
						null);

				Set<Integer> set = AppLog
						.parseIds(message);
				if (set == null || set.isEmpty()) { // no observer for this type
					// Types with no saved widgets are removed so registerObservers below
					// unregisters them.
					observerTypes.remove(i);
				} else {
					observerTypes.put(i, set);
				}
			}
			registerObservers();
		}
	}

}
