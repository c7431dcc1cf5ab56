/*
 * Shows the user's favorite apps in a grid inside the launcher's app drawer. It also acts as the
 * drag source when one of those icons is dragged out. Loader 99 delivers the first list through
 * onLoadFinished, and reloadFavApps can later rebuild it off the main thread through
 * FavoriteHandler and ReloadFavAppsTask. FavAppsAdapter reads favApps, iconSize and textColor
 * directly from this fragment. Clicks start the app, and long presses begin a drag, after which
 * endDrag and onDropCompleted restore the launcher's mode. As an observer of the drawer
 * observable, it reapplies grid preferences when notified with type 8.
 */
package com.calrerex.themer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.calrerex.themer.favorites.FavItem;
import com.calrerex.themer.favorites.FavoritesManager;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.unreadcount.UnreadCountProvider;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class FavoriteAppsFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Object>, View.OnClickListener,
		View.OnLongClickListener, DragSource, Observer {
	protected BaseAdapter adapter = null;
	private View rootView;

	/**
	 * Null until the loader delivers or reloadFavApps runs; getCount treats null as empty. Both
	 * paths assign a new list instead of filling the old one.
	 */
	ArrayList<AppInfo> favApps;

	protected GridView gridView;
	protected LayoutInflater inflater;

	/**
	 * Read by the adapter on each bind and refreshed by loadPreferences.
	 */
	int iconSize;
	int textColor;

	public FavoriteAppsFragment() {
	}

	private Handler handler = new FavoriteHandler(this);

	public static FavoriteAppsFragment newInstance(String page) {

		FavoriteAppsFragment f = new FavoriteAppsFragment();

		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.logDebug("FavoriteFragment", "onCreateView");
		rootView = inflater.inflate(R.layout.favapps_frag, container, false);
		// Cells are inflated later by FavAppsAdapter through this application-context inflater,
		// not the one passed in.
		this.inflater = LayoutInflater.from(getActivity()
				.getApplicationContext());
		gridView = (GridView) rootView.findViewById(R.id.grid_view);
		PrefsNames.getPrefs();
		// Must come after gridView is found, because loadPreferences sets its column count.
		loadPreferences();
		((Launcher) getActivity()).getAppDrawerObservable().addObserver(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter has to exist before initLoader, since onLoadFinished calls
		// notifyDataSetChanged on it.
		adapter = new FavAppsAdapter(FavoriteAppsFragment.this);
		gridView.setAdapter(adapter);
		getActivity().getSupportLoaderManager().initLoader(
				99, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.logDebug("FavoriteFragment", "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.logDebug("FavoriteFragment", "onDestroyView");
		Launcher launcher = (Launcher) getActivity();
		if (launcher != null) {
			launcher.getAppDrawerObservable().deleteObserver(this);
		}
	}

	public void onClick(View v) {
		Logger.logDebug("FavoriteFragment", "onClick");
		Launcher launcher = (Launcher) getActivity();
		if (launcher != null && launcher.isAllAppsVisible()) {
			Workspace workspace = launcher.getWorkspace();
			// Clicks are ignored while the drawer is hidden or the workspace is changing state.
			if (!workspace.isSwitchingState() && (v instanceof PagedViewIcon)) {
				AppInfo info = (AppInfo) v.getTag();
				ComponentName cn = info.intent.getComponent();
				// favorite pointing at the themer launcher itself
				if (cn != null
						&& cn.getClassName().equals(
								"com.calrerex.themer.Launcher")
						&& cn.getPackageName().equals("com.calrerex.themer")) {
					// change themer's action
					Intent themer = new Intent();
					themer.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
					themer.setComponent(new ComponentName(
							"com.calrerex.themer",
							"com.calrerex.themer.Launcher"));
					String themerAction = info.intent
							.getStringExtra("com.calrerex.themer.EXTRA_THEMER_ACTION");
					// A missing or empty action extra falls back to the themer-settings action
					// type.
					themerAction = (themerAction == null || themerAction
							.isEmpty()) ? "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_THEMER_SETTINGS"
							: themerAction;
					themer.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", themerAction);
					// The rebuilt intent stays on the item. Later clicks still match the launcher
					// component and rebuild it with the same extra.
					info.intent = themer;
				}

				launcher.startActivitySafely(v, info.intent, info);
			}
		}
	}

	public boolean onLongClick(View v) {
		Launcher launcher = (Launcher) getActivity();
		if (launcher == null) {
			return false;
		}
		Logger.logDebug("FavoriteFragment", "onLongClick");
		// Returning false leaves the long press unconsumed when a drag cannot start.
		if (!launcher.isAllAppsVisible() || launcher.getWorkspace().isSwitchingState()) {
			return false;
		}

		startDrag(v);
		// The 150 ms delay means a press released before then does not switch into spring-loaded
		// mode, because the runnable first checks that the drag is still active.
		new Handler().postDelayed(
				new FavoriteAppsDismissClingRunnable(this, launcher), 150);

		return true;
	}

	/**
	 * Synchronized on the fragment because it runs on a background task. It builds a list with the
	 * manage-favorites entry first, then the favorites that resolve and are not hidden, sorted and
	 * without duplicates. Favorites whose intent cannot be parsed or no longer resolves are
	 * deleted from FavoritesManager.
	 */
	synchronized final void reloadFavApps() {

		if (favApps != null) {
			favApps.clear();
		}

		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		favApps = apps;
		// manage fav apps
		AppInfo manageFavApp = createManageFavInfo();
		favApps.add(manageFavApp);
		// hidden apps
		Set<String> hidens = PrefsNames.getPrefs().getStringSet(
				"hide_apps", null);
		// get favorite apps
		ArrayList<FavItem> data = FavoritesManager.getInstance().getAll();
		if (data != null && data.size() > 0) {
			ArrayList<AppInfo> tmp = new ArrayList<AppInfo>();
			for (int i = 0; i < data.size(); i++) {
				FavItem item = data.get(i);
				try {
					AppInfo appInfo = resolveAppInfo(item);
					if (appInfo != null) {
						// The hidden set stores entries as title@@package@@class, for example
						// "Mail@@com.example.mail@@com.example.mail.Main". Only an exact match
						// hides an app.
						String hidenRec = appInfo.title + "@@"
								+ appInfo.componentName.getPackageName() + "@@"
								+ appInfo.componentName.getClassName();
						if (hidens == null || hidens.size() <= 0
								|| !hidens.contains(hidenRec)) {
							Logger.logDebug("FavoriteFragment", "reloadFavApps: info" + appInfo.getDebugInfo());
							// A negative result means no equal item exists yet. For example, -3
							// gives insertion point 2, which keeps tmp sorted. An item the
							// comparator finds equal (index >= 0) is dropped.
							int index = Collections.binarySearch(tmp,
									appInfo, AppComparator.COMPARATOR);
							if (index < 0) {
								tmp.add(-index - 1, appInfo);
							}
						}
					} else {
						// the intent no longer resolves, remove the favorite
						FavoritesManager.getInstance().deleteById(item.getId());
					}
				} catch (URISyntaxException e) {
					Logger.logDebug("FavoriteFragment", e.getMessage());
					// malformed intent, remove the favorite
					FavoritesManager.getInstance().deleteById(item.getId());
				}
			}
			// Appended after the manage entry, so that entry stays at position 0.
			favApps.addAll(tmp);
		}
	}

	private AppInfo resolveAppInfo(FavItem item) throws URISyntaxException {
		AppInfo result = null;
		Intent intent = Intent.parseUri(item.getIntent(), 0);
		PackageManager pm = LauncherApplication.getInstance()
				.getPackageManager();
		// Null when no installed activity handles the intent; the caller then deletes the
		// favorite.
		ResolveInfo resolved = pm.resolveActivity(intent, 0);
		if (resolved != null) {
			int unreadCount = UnreadCountProvider.getInstance(getActivity())
					.getUnreadCount(resolved.activityInfo.packageName);
			result = new AppInfo(pm, resolved, LauncherApplication
					.getInstance().getDataStore(), null, unreadCount);
		}
		return result;
	}

	private AppInfo createManageFavInfo() {
		Logger.logDebug("FavoriteFragment", "getManageFavApplicationInfo");

		AppInfo result = new AppInfo();

		Context context = getActivity();
		// The background reload may run while the fragment is detached and getActivity() is null,
		// so it falls back to the application.
		if (context == null) {
			context = LauncherApplication.getInstance();
		}

		Intent favIntent = new Intent(context, Launcher.class);
		favIntent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
		favIntent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION",
				"com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_FAV_SETTINGS");
		result.intent = favIntent;
		result.title = LauncherApplication.getInstance().getString(
				R.string.manage_fav);
		result.icon = IconUtils.createIconBitmap(LauncherApplication.getInstance()
				.getResources().getDrawable(R.drawable.icon_manage_favs),
				LauncherApplication.getInstance());
		result.type = 1;
		return result;
	}

	private void startDrag(View view) {
		Launcher launcher = (Launcher) getActivity();
		if (launcher == null) {
			return;
		}
		launcher.getWorkspace().onDragStartedWithItem(view, (BaseItem) view.getTag());

		// Start the drag
		launcher.getWorkspace().beginDragShared(view, this);
	}

	private void endDrag(View v, boolean isFlingToDelete, boolean success) {
		Launcher launcher = (Launcher) getActivity();
		if (launcher == null) {
			return;
		}
		// Spring-loaded mode is left after a fling-to-delete, a failed drop, or a drop on anything
		// other than the workspace or the delete target. The screen orientation is unlocked in
		// every case.
		if (isFlingToDelete || !success
				|| (v != launcher.getWorkspace() && !(v instanceof DeleteDropTarget))) {
			launcher.exitSpringLoadedDragMode();
		}
		launcher.unlockScreenOrientation(false);
	}

	// DragSource implementation
	@Override
	public boolean isDragEnabled() {
		return true;
	}

	@Override
	public void onDragCancelled() {
		// Passing isFlingToDelete as true makes a cancelled drag always leave spring-loaded mode.
		endDrag(null, true, true);
	}

	@Override
	public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete,
			boolean success) {
		Logger.logDebug("FavoriteFragment", "onDropCompleted");
		Launcher launcher = (Launcher) getActivity();
		if (launcher == null) {
			return;
		}
		// A fling-to-delete drop gets no cleanup here.
		if (!isFlingToDelete) {
			endDrag(target, false, success);

			if (!success) {
				// check whether the target screen has no room left for the item
				boolean removed = false;
				if (target instanceof Workspace) {
					Workspace workspace = (Workspace) target;
					CellLayout cellLayout = (CellLayout) workspace
							.getChildAt(launcher.getCurrentPage());
					BaseItem info = (BaseItem) d.dragInfo;

					if (cellLayout != null) {
						cellLayout.calculateSpans(info);
						// True when the current page has no free area of the item's span, which
						// triggers the out-of-space message.
						removed = !cellLayout.findCellForSpan(null, info.spanX, info.spanY);
					}
				}

				if (removed) {
					launcher.showOutOfSpaceMessage(false);
				}

				// Cleared on every failed, non-fling drop, whether or not space was missing.
				d.dropPending = false;
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		AppDrawerObservable drawerObservable = ((Launcher) getActivity())
				.getAppDrawerObservable();
		// The notification payload must be an Integer; any other type fails this cast.
		int type = (Integer)data;
		Logger.logDebug("FavoriteFragment", "update with type=" + type);

		// Called before the type check, so it runs for every notification type.
		drawerObservable.resetChanged();

		if (type == 8) {
			loadPreferences();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		if (id == 99) {
			// The id must match the 99 passed to initLoader; any other id gets no loader.
			return (Loader<Object>) (Loader) new AppListLoader(getActivity());
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		// The loader's list replaces favApps wholesale.
		favApps = (ArrayList<AppInfo>)data;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {
	}

	private void loadPreferences() {
		SharedPreferences prefs = PrefsNames.getPrefs();
		// Defaults when unset: icon size 2, text color -1, 4 columns.
		iconSize = prefs.getInt("icon_size", 2);
		textColor = prefs.getInt("appdrawer_text_color", -1);
		int columnNumber = prefs.getInt("column_num", 4);
		gridView.setNumColumns(columnNumber);
	}
}
