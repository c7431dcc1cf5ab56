/*
 * Runs categorization work one intent at a time on the IntentService worker thread. Each intent
 * carries an int "key_action" (1 add, 2 remove, 3 sync, 4 initialize, 5 update; a missing value
 * means 3) and, for some actions, a package name. The static request methods build those intents.
 * Add and initialize store launch items through LaunchCategoryManager and then request a sync; the
 * sync uploads pending package names with this service as the API callback. onResult records
 * package states and categories and may schedule the next sync by alarm. Errors set a
 * "pending_ops" flag in the shared "package_categories" preferences.
 */
package com.calrerex.themer.categorization;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calrerex.superwidget.util.Utils;
import com.calrerex.themer.AppRegistry;
import com.calrerex.themer.IconUtils;
import com.calrerex.themer.categorization.CategorizationInfo.CategorizationStatus;
import com.calrerex.themer.categorization.CategorizationInfo.CategorizationStatusDeserializer;
import com.calrerex.themer.datamodel.AppEntry;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;
import com.github.kevinsawicki.http.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PackageCategorizeService extends IntentService implements
		ApiCallback {

	/**
	 * The system creates services through the public no-argument constructor.
	 */
	public PackageCategorizeService() {
		super("PackageCategorizeService");
	}

	public PackageCategorizeService(String name) {
		super(name);
	}

	/**
	 * Device and SDK level joined by a colon; for example, device "x" on API 19 gives "x:19".
	 */
	public static final String deviceInfo = Build.DEVICE + ":"
			+ String.valueOf(Build.VERSION.SDK_INT);

	@Override
	protected void onHandleIntent(Intent intent) {
		try {

			// Defaulting to 3 means an intent with no action, such as the alarm intent from
			// scheduleNextRun, runs a sync.
			int action = intent.getIntExtra("key_action", 3);
			String component = intent.getStringExtra("key_pkg_name");
			List<ResolveInfo> packageList = null;
			LaunchCategoryManager manager = LaunchCategoryManager
					.getInstance(this);

			switch (action) {
			case 1: // add package

				if (component == null) {
					Log.e("PackageCategorizeService",
							"Intent should contain a package name to be able to use ACTION_ADD_PKG");
					return;
				}

				// A sync is requested only when addPackages reports that every item was stored.
				List<ResolveInfo> resolveInfo = AppRegistry
						.queryLauncherActivities(this, component);
				if (addPackages(resolveInfo)) {
					requestSync(this);
				}
				break;
			case 2: // remove package

				if (component == null) {
					Log.e("PackageCategorizeService",
							"Intent should contain a package name to be able to use ACTION_REMOVE_PKG");
					return;
				}
				// Removal changes only local data; no sync is requested.
				manager.removePackage(component);
				break;

			case 3: // sync
				// Alarm intents carry the interval they were scheduled with. Saving it makes it
				// the value loadScheduleInterval returns later. A string that parses to null is
				// not saved.
				if (intent.hasExtra("key_schedule_interval")) {
					ScheduleInterval interval = ScheduleInterval
							.parse(intent
									.getStringExtra("key_schedule_interval"));
					if (interval != null) {
						saveScheduleInterval(this, interval);
					}
				}

				// When offline, the flag is set and the sync stops; the flag stays set until
				// onResult clears it.
				if (Utils.isNetworkUnreachable(this)) {
					setPendingOperations(this);
					return;
				}
				List<String> packages = manager.getPendingPackageNames();
				// With no pending names, nothing is sent and the pending flag is left as it was.
				if (packages.size() > 0) {
					uploadPackages(packages);
				}
				break;
			case 4: // initialize
				// The launch-items flag is set right after the items are stored and before the
				// category steps, so it stays set even if one of those later steps throws.
				manager.addAllInstalledLaunchItems();
				markLaunchItemsAdded(this);
				registerCategoryMappings();
				addCategories();
				requestSync(this);
				break;
			case 5: // update package
				packageList = AppRegistry.queryLauncherActivities(this,
						component);
				syncCategories(component, packageList);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.logError("PackageCategorizeService",
					"Categorize service error : ", e);
			setPendingOperations(this);
		}
	}

	/**
	 * The server's answer comes back through onResult or onError on this service.
	 */
	private void uploadPackages(List<String> packageNames) {
		String[] packageArray = packageNames.toArray(new String[packageNames
				.size()]);
		try {
			ThemerApiClient.getInstance().sendSmartFolderPackages(packageArray,
					IconUtils.getDeviceId(this), deviceInfo, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the list of Resolved Info corresponding to a package against
	 * Launch Items in the DB for the same package. Adds any new items in the
	 * Package to the DB and removes all activities from the DB that have
	 * actually been removed from the Package
	 * 
	 * @param componentName
	 *            The Packages to sync with
	 */
	private void syncCategories(String componentName,
			List<ResolveInfo> infoList) {
		// Makes the stored launch items of one package match its resolved activities. For example,
		// if the database holds A and B and the package now resolves B and C, then C is added and
		// A is removed.
		LaunchCategoryManager manager = LaunchCategoryManager
				.getInstance(this);
		List<ResolveInfo> addActivityList = new ArrayList<ResolveInfo>();
		List<AppEntry> removeActivityList = new ArrayList<AppEntry>();

		// Obtain all the launch items for a package from the DB

		List<AppEntry> existingLaunchItems = manager
				.getLaunchItemsByPackage(componentName);

		// With nothing stored, every resolved activity is added. The list is replaced with an
		// empty one so the removal loop below runs zero times, even when the query returned null.
		if (existingLaunchItems == null || existingLaunchItems.isEmpty()) {
			// No launch items in the DB for this package, so all the resolved
			// info has to be added to the DB
			addActivityList.addAll(infoList);
			existingLaunchItems = new ArrayList<AppEntry>();
		} else {
			for (ResolveInfo info : infoList) {
				// For each ResolveInfo, check if the same item already exists
				// in the list from the DB. If not, add it to the Add List.
				if (!containsPackage(info.activityInfo.name,
						existingLaunchItems)) {
					addActivityList.add(info);
				}
			}
		}

		// DB may have entries that don't exist in the package anymore as
		// corresponding activites have been delete. Remove those activities
		// from the DB
		for (AppEntry item : existingLaunchItems) {
			// Matched by class name only; the database query has already narrowed the entries to
			// this package.
			if (!containsActivity(item.className, infoList)) {
				removeActivityList.add(item);
			}
		}

		// Remove activities in the removeActivityList from the DB
		try {
			// A removal failure is logged, and the add step still runs afterwards.
			if (!removeActivityList.isEmpty()) {
				for (AppEntry item : removeActivityList) {
					manager.removeLaunchItem(item.packageName, item.className);
				}
			}
		} catch (Exception e) {
			Logger.logError("PackageCategorizeService", "Error", e);
		}

		try {
			// Add failures are swallowed here, and a sync follows only if every add succeeded.
			if (!addActivityList.isEmpty()) {
				// Add ResolveInfo items in the addActivityList to the DB
				if (addPackages(addActivityList)) {
					requestSync(this);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Compares the given activity name with each entry's className; an empty list gives false.
	 */
	private boolean containsPackage(String activityName, List<AppEntry> list) {
		for (AppEntry info : list) {
			if (activityName.equals(info.className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares each resolved activityInfo.name with the given name; an empty list gives false.
	 */
	private boolean containsActivity(String activityName,
			List<ResolveInfo> resultInfoList) {
		for (ResolveInfo info : resultInfoList) {
			if (info.activityInfo.name.equals(activityName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null list throws, and null entries are skipped. Because &= always evaluates its right
	 * side, every item is still added after a failure. For example, results true, false, true give
	 * false. An empty list gives true.
	 */
	public boolean addPackages(List<ResolveInfo> packages) {
		if (packages == null) {
			throw new IllegalArgumentException("Packages list cannot be null");
		}
		boolean result = true;
		for (ResolveInfo info : packages) {
			if (info != null) {
				result &= LaunchCategoryManager
						.getInstance(this)
						.addLaunchItem(info.activityInfo.packageName,
								info.activityInfo.name);
			}
		}
		return result;
	}

	/**
	 * For each name-to-position entry, adds a category with arguments 3 and that position, then
	 * links the fixed package and activity pair shown to it. An exception for one entry is
	 * printed, and the loop goes on.
	 */
	private void registerCategoryMappings() {
		for (Map.Entry<String, Integer> entry : CategoryUtils.categoryPositions
				.entrySet()) {
			String name = entry.getKey();
			Integer position = entry.getValue();
			try {
				LaunchCategoryManager.getInstance(this).addCategory(name,
						3, position.intValue());
				LaunchCategoryManager.getInstance(this).addLaunchItemToCategory(
						"com.dummy.package",
						"com.dummy.package.activity", name);
			} catch (CategorizationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds each CategoryIcon title as a category with arguments 1 and -1. A true status is logged;
	 * an exception is printed and that icon is skipped.
	 */
	private void addCategories() {
		for (CategoryIcon icon : CategoryIcon.values()) {
			try {
				boolean status = LaunchCategoryManager.getInstance(this)
						.addCategory(icon.getTitle(), 1, -1);
				if (status) {
					Log.i("PackageCategorizeService",
							"Added category " + icon.getTitle() + " to the db");
				}
			} catch (CategorizationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles server response and marks the packages based on the response.
	 */
	@Override
	public void onResult(Object result) {
		// Parses the response into a map from package name to CategorizationInfo, using the custom
		// deserializer for the status field.
		String jsonResult = (String) result;
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(CategorizationStatus.class,
				new CategorizationStatusDeserializer());
		Gson gson = builder.create();
		Type type = new CategoryMapTypeToken(this).getType();
		Map<String, CategorizationInfo> categoryMap = gson.fromJson(jsonResult,
				type);
		// hasProcessed becomes true on any QUEUED entry. hasQueuedInst is overwritten by each
		// QUEUED setPackageState call, so it holds only the last result. For example, two queued
		// entries returning true and then false schedule the run with the cached interval.
		boolean hasQueuedInst = false, hasProcessed = false;

		if (categoryMap != null) {
			Iterator<Map.Entry<String, CategorizationInfo>> iter = categoryMap
					.entrySet().iterator();
			LaunchCategoryManager manger = LaunchCategoryManager
					.getInstance(this);
			boolean hasAssigned = false;

			while (iter.hasNext()) {
				Map.Entry<String, CategorizationInfo> entry = iter.next();
				String packageName = entry.getKey();
				CategorizationInfo info = entry.getValue();

				switch (info.getCategorizationStatus()) {
				case QUEUED:
					hasQueuedInst = manger.setPackageState(packageName,
							CategorizationStatus.toPackageState(info
									.getCategorizationStatus()));
					hasProcessed = true;
					break;
				case DONE:
					// The category is normalized before it is assigned, so the value assigned is
					// the normalized one.
					CategoryUtils.normalizeCategory(info);
					boolean res = manger.assignPackageToCategory(packageName,
							info.getCategory());
					if (!hasAssigned) {
						hasAssigned = res;
					}
					break;
				case FAILED:
					manger.setPackageState(packageName,
							CategorizationStatus.toPackageState(info
									.getCategorizationStatus()));
					break;
				default:
					break;
				}
				// Each entry is removed once handled, so the map is empty after the loop.
				iter.remove();
			}
		}

		// Without any QUEUED entry, no alarm is set here, so no further sync is scheduled by this
		// response.
		if (hasProcessed) {
			if (hasQueuedInst) {
				scheduleNextRun(this, true);
			} else {
				scheduleNextRun(this, false);
			}
		} else {
			Log.i("PackageCategorizeService", "No Queued Packages");
		}
		// The flag is cleared after every response that reaches here, including one that parsed to
		// a null map.
		clearPendingOperations(PackageCategorizeService.this);
	}

	@Override
	public void onError(Object error) {
		Logger.logError("PackageCategorizeService",
				"Package categorize RPC returned failure. Setting pending operations",
				null);
		setPendingOperations(this);
	}

	@Override
	public void onProgress(Object waiting) {

	}

	@Override
	public boolean onIntercept(HttpRequest response) {
		// Only code 200 passes; any other code is logged and false is returned.
		if (response.code() == 200) {
			return true;
		} else {
			Logger.logError("PackageCategorizeService",
					"HttpResonse Error, Return code : "
							+ response.code(), null);
			return false;
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete() {
	}

	/**
	 * Gets categories for an installed Applications
	 */
	public static void requestAddPackage(Context context, String packageInfo) {
		Intent sendPackagesIntent = new Intent(context,
				PackageCategorizeService.class);
		sendPackagesIntent.putExtra("key_pkg_name", packageInfo);
		sendPackagesIntent.putExtra("key_action", 1);
		context.startService(sendPackagesIntent);
	}

	/**
	 * Syncs the launch items of an updated package with the DB
	 */
	public static void requestUpdatePackage(Context context, String packageName) {
		Intent sendPackagesIntent = new Intent(context,
				PackageCategorizeService.class);
		sendPackagesIntent.putExtra("key_pkg_name", packageName);
		sendPackagesIntent.putExtra("key_action", 5);
		context.startService(sendPackagesIntent);
	}

	public static void requestInitialize(Context context) {
		Intent sendPackagesIntent = new Intent(context,
				PackageCategorizeService.class);
		sendPackagesIntent.putExtra("key_action", 4);
		context.startService(sendPackagesIntent);
	}

	public static void requestRemovePackage(Context context, String packageName) {
		Intent sendPackagesIntent = new Intent(context,
				PackageCategorizeService.class);
		sendPackagesIntent.putExtra("key_pkg_name", packageName);
		sendPackagesIntent.putExtra("key_action", 2);
		context.startService(sendPackagesIntent);
	}

	public static void requestSync(Context context) {
		Intent sendPackagesIntent = new Intent(context,
				PackageCategorizeService.class);
		sendPackagesIntent.putExtra("key_action", 3);
		context.startService(sendPackagesIntent);
	}

	/**
	 * Schedules the next sync run with the alarm manager.
	 * 
	 * @param context
	 *            The Application Context
	 * @param package_found
	 *            true to use the default interval, false to use the cached one
	 */
	public static void scheduleNextRun(Context context, boolean package_found) {
		// The alarm intent has no "key_action", so it runs a sync that carries the chosen
		// interval. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
		// its extras. In RTC mode, set treats getMillis() as an absolute wall-clock time, and it
		// does not wake the device.
		Intent alarmIntent = new Intent(context, PackageCategorizeService.class);
		ScheduleInterval interval;
		if (package_found) {
			interval = ScheduleInterval.getDefault();
		} else {
			interval = loadScheduleInterval(context);
		}

		alarmIntent.putExtra("key_schedule_interval",
				interval.toString());
		PendingIntent pPendingIntent = PendingIntent.getService(context, 0,
				alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, interval.getMillis(),
				pPendingIntent);
	}

	/**
	 * Check if there are any pending attempts at syncing with backend
	 * 
	 * @param context
	 *            : The Application Context
	 * @return: True if there are pending operations, false otherwise
	 */
	public static boolean hasPendingOperations(Context context) {
		// Every flag here lives in "package_categories", opened in multi-process mode so reads
		// from other processes reload the file.
		SharedPreferences permissionPreferences = context
				.getSharedPreferences("package_categories",
						MODE_MULTI_PROCESS);

		return permissionPreferences.getBoolean("pending_ops", false);
	}

	private static boolean setPendingOperations(Context context) {
		SharedPreferences permissionPreferences = context
				.getSharedPreferences("package_categories",
						MODE_MULTI_PROCESS);

		// commit writes synchronously and returns whether the write succeeded.
		return permissionPreferences.edit()
				.putBoolean("pending_ops", true).commit();
	}

	private static boolean clearPendingOperations(Context context) {
		SharedPreferences permissionPreferences = context
				.getSharedPreferences("package_categories",
						MODE_MULTI_PROCESS);

		return permissionPreferences.edit()
				.putBoolean("pending_ops", false).commit();
	}

	public static boolean hasLaunchItemsAdded(Context context) {
		SharedPreferences permissionPreferences = context
				.getSharedPreferences("package_categories",
						MODE_MULTI_PROCESS);

		return permissionPreferences.getBoolean(
				"all_launch_items_added", false);
	}

	private static boolean markLaunchItemsAdded(Context context) {
		SharedPreferences permissionPreferences = context
				.getSharedPreferences("package_categories",
						MODE_MULTI_PROCESS);

		return permissionPreferences.edit()
				.putBoolean("all_launch_items_added", true).commit();
	}

	/**
	 * Saves the schedule running interval in a shared preferences file
	 * 
	 * @param context
	 *            The Application context
	 * @param interval
	 *            : The interval to be saved
	 * 
	 * @return true if the interval was successfully cached, false otherwise
	 */
	public static boolean saveScheduleInterval(Context context,
			ScheduleInterval interval) {
		SharedPreferences workspacePreference = context
				.getSharedPreferences("package_categories",
						MODE_MULTI_PROCESS);
		return workspacePreference.edit()
				.putString("last_schedule_time", interval.toString())
				.commit();
	}

	public static ScheduleInterval loadScheduleInterval(Context context) {
		SharedPreferences workspacePreference = context
				.getSharedPreferences("package_categories",
						MODE_MULTI_PROCESS);
		// With nothing saved, the result is TEN_MINUTES. Otherwise the stored string is turned
		// back with valueOf and then normalized.
		if (!workspacePreference.contains("last_schedule_time")) {
			return ScheduleInterval.TEN_MINUTES;
		} else {
			return ScheduleInterval.normalize(ScheduleInterval
					.valueOf(workspacePreference.getString(
							"last_schedule_time", null)));
		}
	}

	public static boolean clearPreferences(Context context) {
		SharedPreferences workspacePreference = context
				.getSharedPreferences("package_categories",
						MODE_MULTI_PROCESS);
		// Removes every key in the file: the pending flag, the launch-items flag and the cached
		// interval.
		return workspacePreference.edit().clear().commit();
	}

}
