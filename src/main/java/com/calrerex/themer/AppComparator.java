package com.calrerex.themer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.calrerex.themer.unreadcount.UnreadCountProvider;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app drawer's model: it loads the installed launchable apps into its registry, follows package
 * installs and removals (as a receiver the launcher registers), and hands each change to the
 * drawer's observable. Its static side holds the drawer's orders: apps by title as the locale sorts
 * words, and apps of equal title by component.
 */
public class AppComparator extends BroadcastReceiver
{
	private final Launcher launcher;
	private final AppRegistry registry;
	private boolean loaderStopped = true;

	AppComparator(Launcher launcher)
	{
		this.launcher = launcher;
		registry = new AppRegistry(((LauncherApplication) launcher.getApplication()).getDataStore());
	}

	/** Puts an item's view over its cells of the page (or hotseat) layout. */
	void addItemToLayout(BaseItem item, android.view.View view, CellLayout layout)
	{
		layout.addViewToCellLayout(view, new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY));
	}

	boolean isLoaderStopped()
	{
		return loaderStopped;
	}

	/** Loads all launchable apps (but the hidden ones) off the UI thread and hands them to the drawer (change 0). */
	void startLoader(boolean unused)
	{
		loaderStopped = false;
		new AsyncTask<Void, Void, ArrayList<AppInfo>>()
		{
			@Override
			protected ArrayList<AppInfo> doInBackground(Void... params)
			{
				synchronized (registry)
				{
					registry.clear();
					Set<String> hidden = PrefsNames.getPrefs().getStringSet("hide_apps", null);
					UnreadCountProvider unread = UnreadCountProvider.getInstance(launcher);
					for (ResolveInfo info : AppRegistry.queryLauncherActivities(launcher, null))
					{
						AppInfo app = new AppInfo(launcher.getPackageManager(), info, ((LauncherApplication) launcher.getApplication()).getDataStore(), null,
								unread.getUnreadCount(info.activityInfo.packageName));
						// hide_apps holds title@@package@@class
						if (hidden == null || !hidden.contains(app.title + "@@" + app.componentName.getPackageName() + "@@"
								+ app.componentName.getClassName()))
							registry.addApp(app);
					}
					return new ArrayList<AppInfo>(registry.apps);
				}
			}

			@Override
			protected void onPostExecute(ArrayList<AppInfo> apps)
			{
				loaderStopped = true;
				launcher.getAppDrawerObservable().notifyApps(apps, 0);
			}
		}.execute();
	}

	/** A package was installed, removed or changed: the drawer gets the apps added (1), removed (2) and changed (3). */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
		if (pkg == null)
			return;
		boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		ArrayList<AppInfo> added, removed, changed;
		synchronized (registry)
		{
			int before = registry.apps.size();
			if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing)
				registry.removePackage(pkg);
			else if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing)
				registry.addPackageApps(context, pkg);
			else if (Intent.ACTION_PACKAGE_CHANGED.equals(action) || Intent.ACTION_PACKAGE_ADDED.equals(action))
				registry.updatePackage(context, pkg);
			else
				return;
			// new apps are appended after the ones kept
			List<AppInfo> all = registry.apps;
			added = new ArrayList<AppInfo>(all.subList(Math.min(before - registry.removedApps.size(), all.size()), all.size()));
			removed = new ArrayList<AppInfo>(registry.removedApps);
			changed = new ArrayList<AppInfo>(registry.changedApps);
			registry.removedApps.clear();
			registry.changedApps.clear();
		}
		if (!removed.isEmpty())
			launcher.getAppDrawerObservable().notifyApps(removed, 2);
		if (!added.isEmpty())
			launcher.getAppDrawerObservable().notifyApps(added, 1);
		if (!changed.isEmpty())
			launcher.getAppDrawerObservable().notifyApps(changed, 3);
		// a removed app's shortcuts and widgets leave the pages, the hotseat and the folders, with their rows
		if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing)
		{
			HashSet<String> packages = new HashSet<String>(java.util.Collections.singleton(pkg));
			Workspace workspace = launcher.getWorkspace();
			for (int i = 0; i <= workspace.getPageCount(); i++)
			{
				CellLayout layout = i < workspace.getPageCount() ? workspace.getPageAt(i) : launcher.hotseat.getLayout();
				new RemovePackageItemsRunnable(workspace, layout, packages, layout).run();
			}
			new Thread(new LoadNewAppsRunnable(workspace, packages)).start();
		}
		// the package may bring or take widgets: the widget list reads them again
		if (launcher.widgetsView != null)
			launcher.widgetsView.onPackagesUpdated();
	}

	/**
	 * Takes the item's row (a folder's with its items' rows) out of the favorites table; a widget stops
	 * advancing, and its id is released and its in-process views forgotten, each on a thread of its own.
	 */
	static void deleteItem(Launcher launcher, BaseItem item)
	{
		launcher.getContentResolver().delete(FavoritesUri.buildItemUri(item.id, false), null, null);
		if (item instanceof FolderInfo)
			launcher.getContentResolver().delete(FavoritesUri.contentUri, "container=?", new String[] { String.valueOf(item.id) });
		if (item instanceof LauncherAppWidgetInfo)
		{
			LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) item;
			launcher.widgetsToAdvance.remove(widget.hostView);
			new WidgetDeleteThread(launcher.deleteDropTarget, "deleteAppWidgetId", (LauncherAppWidgetHost) launcher.appWidgetHost, widget).start();
			new WidgetHostRemoveThread(launcher, "removeWidget", widget.appWidgetId).start();
		}
	}

	private static final Collator collator = Collator.getInstance();

	private static String titleOf(AppInfo app)
	{
		return app.title == null ? "" : app.title.toString().trim();
	}

	/** By title only: two apps of equal title compare equal. */
	public static final Comparator<AppInfo> TITLE_COMPARATOR = new Comparator<AppInfo>()
	{
		@Override
		public int compare(AppInfo a, AppInfo b)
		{
			return collator.compare(titleOf(a), titleOf(b));
		}
	};

	/** By title, then by component, so that only the same activity compares equal. */
	public static final Comparator<AppInfo> APP_NAME_COMPARATOR = new Comparator<AppInfo>()
	{
		@Override
		public int compare(AppInfo a, AppInfo b)
		{
			int result = collator.compare(titleOf(a), titleOf(b));
			if (result == 0 && a.componentName != null && b.componentName != null)
				result = a.componentName.compareTo(b.componentName);
			return result;
		}
	};

	public static final Comparator<AppInfo> COMPARATOR = APP_NAME_COMPARATOR;

	/** The widest item a page takes: its number of columns. */
	public static int getMaxWidth()
	{
		return com.calrerex.themer.preferences.HomescreenPreferences.getCellCountX(LauncherApplication.getContext());
	}

	/** The number of columns of a page. */
	public static int getColumnCount()
	{
		return getMaxWidth();
	}

	/** The tallest item a page takes: its number of rows. */
	public static int getMaxHeight()
	{
		return com.calrerex.themer.preferences.HomescreenPreferences.getCellCountY(LauncherApplication.getContext());
	}
}
