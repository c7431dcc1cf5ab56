/*
 * Shows app categories in an expandable, drag-sortable list whose items can be dragged onto the
 * launcher workspace. Loader 1212 produces the category groups, and onLoadFinished stores them and
 * sends message 1 to RefreshHandler. RefreshHandler then calls refreshAdapter, which builds the
 * adapter once and afterwards only swaps in new categories. From view creation to view destruction
 * the fragment observes the launcher's drawer observable to follow theme changes. As a drag source
 * it hands the view to the workspace. When the drop ends it leaves spring-loaded mode, unlocks
 * orientation and reports a full page.
 */
package com.calrerex.themer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrerex.themer.categorization.CategoryLoaderTask;
import com.calrerex.themer.categorization.CategoryListLoader;
import com.calrerex.themer.categorization.CategoryViewHolder;
import com.calrerex.themer.categorization.ExpandableCategoryAdapter;
import com.calrerex.themer.categorization.SponsoredDownloadStarter;
import com.calrerex.themer.datamodel.LauncherItemGroup;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.widget.ExpandableDragSortListView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CategoriesFragment extends Fragment implements LoaderManager.LoaderCallbacks<Object>,
		DragSource, Observer
{
	private ExpandableCategoryAdapter adapter;
	private List<LauncherItemGroup> apps = null;
	private ExpandableDragSortListView listView = null;
	private Handler handler = new RefreshHandler(this);
	final static String TAG = CategoriesFragment.class.getSimpleName();
	/**
	 * Theme mode from the "app_theme" preference, 1 when unset. It is passed to the adapter and
	 * re-read on message 8.
	 */
	int appTheme;

	public static CategoriesFragment newInstance()
	{
		CategoriesFragment fragment = new CategoriesFragment();
		Bundle args = new Bundle();
		args.putString("title", "Categories");
		fragment.setArguments(args);
		return fragment;
	}

	public CategoriesFragment()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.drawer_categories, container, false);
		listView = (ExpandableDragSortListView) view.findViewById(R.id.categories_list);
		appTheme = getActivity().getSharedPreferences(PrefsNames.getPrefsName(),
				Context.MODE_PRIVATE).getInt("app_theme", 1);
		((Launcher) getActivity()).getAppDrawerObservable().addObserver(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		getActivity().getSupportLoaderManager().initLoader(1212, null, this);
	}

	@Override
	public void onResume()
	{

		// A new background thread is started on every resume.
		Thread pingThread = new Thread(new SponsoredDownloadStarter(getActivity()));
		pingThread.start();

		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onPause()
	{

		super.onPause();
		// The current groups go to a background task on pause. apps is still null if no load has
		// finished yet.
		Thread load = new Thread(new CategoryLoaderTask(apps));
		CategoryViewHolder.dismissOverflowPopup();
		load.start();

	}

	@Override
	public void onStop()
	{

		super.onStop();
	}

	@Override
	public void onDestroyView()
	{
		// Drops a pending refresh so refreshAdapter doesn't run for a destroyed view, then stops
		// observing the drawer.
		handler.removeMessages(1);
		((Launcher) getActivity()).getAppDrawerObservable().deleteObserver(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	final void refreshAdapter()
	{
		if (getActivity() != null)
		{
			// The list's own adapter shows whether this is the first load. If it has none, a new
			// adapter is built with the long-click listener that starts drags.
			ExpandableCategoryAdapter inputAdapter = (ExpandableCategoryAdapter) listView.getInputAdapter();
			if (inputAdapter == null)
			{
				AppLongClickListener launcherLongClickListener = new AppLongClickListener(
						CategoriesFragment.this);

				adapter = new ExpandableCategoryAdapter(getActivity(), apps, listView, appTheme,
						launcherLongClickListener);

				listView.setAdapter(adapter);

			}
			else
				inputAdapter.setCategories(apps);
		}

	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args)
	{
		if (id == 1212)
			return new CategoryListLoader(getActivity());
		else
			return null;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data)
	{
		if (loader.getId() == 1212)
		{
			// Results that arrive after the fragment is detached are ignored.
			if (isAdded())
			{
				apps = (List<LauncherItemGroup>) data;

				// refreshAdapter runs later, when the handler processes message 1.
				handler.sendEmptyMessage(1);

			}

		}

	}

	@Override
	public void onLoaderReset(Loader<Object> loader)
	{

	}

	@Override
	public void update(Observable observable, Object data)
	{

		Context context = getActivity();
		if (context == null)
			return;
		// The observable's payload must be an Integer, and only 8 is acted on.
		int msg = (Integer) data;
		// 8 signals a theme change
		if (msg == 8)
		{
			appTheme = context.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_PRIVATE)
					.getInt("app_theme", 1);
			if (adapter != null)
			{
				adapter.setMode(appTheme);
				adapter.notifyDataSetChanged();
			}
		}
	}

	final void startDrag(View v)
	{

		Launcher launcher = (Launcher) getActivity();
		if (launcher == null)
			return;
		// The view's tag must be the BaseItem being dragged.
		launcher.getWorkspace().onDragStartedWithItem(v, (BaseItem) v.getTag());
		launcher.getWorkspace().beginDragShared(v, this);

	}

	private void endDrag(View v, boolean success, boolean done)
	{
		Launcher launcher = (Launcher) getActivity();
		if (launcher == null)
			return;
		// Spring-loaded mode stays on only after a finished, failed drop onto the workspace or a
		// DeleteDropTarget; every other outcome leaves it. Orientation is unlocked in all cases.
		if (success || !done || (v != launcher.getWorkspace() && !(v instanceof DeleteDropTarget)))
		{
			launcher.exitSpringLoadedDragMode();
		}
		launcher.unlockScreenOrientation(false);
	}

	@Override
	public boolean acceptsDrops()
	{
		return true;
	}

	@Override
	public void onDragCancelled()
	{
		// A cancelled drag counts as successful and finished, so spring-loaded mode is always
		// exited.
		endDrag(null, true, true);
	}

	@Override
	public void onDropCompleted(View target, DragObject d, boolean success, boolean done)
	{
		Logger.logDebug(TAG, "onDropCompleted");
		Launcher launcher = (Launcher) getActivity();
		if (launcher == null)
			return;
		if (success)
			return;

		endDrag(target, false, done);
		if (done)
			return;

		boolean animate = false;
		if (target instanceof Workspace)
		{

			// Only the current homescreen page is checked for room.
			int currentIndex = launcher.getCurrentPage();
			CellLayout cellLayout = (CellLayout) ((Workspace) target).getChildAt(currentIndex);
			BaseItem info = (BaseItem) d.dragInfo;
			if (cellLayout != null)
			{
				cellLayout.calculateSpans(info);
				// findCellForSpan returning false means the current page has no free span of the
				// item's size. That is the case that shows the out-of-space message.
				animate = !cellLayout.findCellForSpan(null, info.spanX, info.spanY);
			}

		}

		if (animate)
		{
			launcher.showOutOfSpaceMessage(false);
		}
		d.deferDragViewCleanup = false;
	}

}
