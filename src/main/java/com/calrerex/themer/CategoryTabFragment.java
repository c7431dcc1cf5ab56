/*
 * Shows one app category as a grid and lets the user launch or drag its apps. onCreateView reads
 * the category name from the arguments, applies the saved grid settings and registers the fragment
 * as an observer of the launcher's app drawer observable. onActivityCreated sets the adapter and
 * starts a loader keyed by the category id. The loader's result becomes the items list and
 * refreshes the grid. Clicks launch apps, long clicks start a drag through the workspace, and
 * observer updates reload the settings.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.calrerex.themer.categorization.LaunchCategoryManager;
import com.calrerex.themer.logging.Logger;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CategoryTabFragment extends Fragment implements LoaderCallbacks<Object>,
	OnClickListener, OnLongClickListener, DragSource, Observer {

	protected LayoutInflater inflater;
	protected GridView gridView;
	private View rootView;
	protected BaseAdapter adapter;

	private String categoryName;
	private int loaderId;

	/**
	 * iconSize and textColor are refreshed by loadSettings, both when the view is created and on
	 * observer updates of type 8.
	 */
	int iconSize;
	int textColor;

	/**
	 * Null until the first load finishes, then replaced as a whole by onLoadFinished.
	 */
	ArrayList<AppInfo> items;

	
	/**
	 * The name goes into the fragment arguments under "name", which the framework keeps across
	 * fragment recreation; onCreateView reads it back.
	 */
	public static CategoryTabFragment newInstance(String name) {
		CategoryTabFragment f = new CategoryTabFragment();

		// Supply name input as an argument.
		Bundle args = new Bundle();
		args.putString("name", name);
		f.setArguments(args);

		return f;
	}
	
	@Override
	public void onAttach(Activity activity) {
	  super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
	}
	
    /**
     * categoryName must be set here because onActivityCreated looks the category up by it; the
     * observer added here is removed again in onDestroyView.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Logger.logDebug("CategoryTabFragment", "onCreateView");
        // Inflate the layout resource that'll be returned
    	rootView = inflater.inflate(R.layout.favapps_frag, container, false);
    	this.inflater=inflater;

		gridView = (GridView) rootView.findViewById(R.id.grid_view);
		categoryName = getArguments().getString("name");
		loadSettings();
        
        ((Launcher)getActivity()).getAppDrawerObservable().addObserver(this);
        
        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);

		adapter = new PickerOptions(this);
		gridView.setAdapter(adapter);
		// The long category id is cast to int and offset by 100, so a category with id 5 gets
		// loader id 105; onCreateLoader and onLoadFinished respond only to this id.
		loaderId = (int) LaunchCategoryManager.getInstance(getActivity()).getCategory(categoryName).id + 100;
		// initLoader reuses an existing loader with this id if there is one, instead of starting a
		// new load.
		getActivity().getSupportLoaderManager().initLoader(loaderId, null, this);

	}
    
    @Override
    public void onResume() {
    	super.onResume();
        
    }
    
    public void onDestroyView() {
    	super.onDestroyView();
    	Logger.logDebug("CategoryTabFragment", "onDestroyView ");
    	Launcher launcher = (Launcher)getActivity();
    	// When the activity is already gone, the observer is not removed here.
    	if ( launcher != null )  {
    		launcher.getAppDrawerObservable().deleteObserver(this);
    	}
    }
    
    public void onDestroy() {
    	super.onDestroy();
    	Logger.logDebug("CategoryTabFragment", "onDestroy ");
    }

    public void onDetach() {
    	super.onDetach();
    	Logger.logDebug("CategoryTabFragment", "onDetach ");
    }
    
	@Override
	public void onClick(View item) {
		Logger.logDebug("CategoryTabFragment", "onClick");
		final Launcher launcher = (Launcher)getActivity();
		// The click is ignored when there is no activity, when the launcher is not interactive, or
		// while a drag is in progress.
		if (launcher == null || !launcher.isInteractive() || launcher.getDragController().isDragging()) {
			return;
		}

		if (item instanceof PagedViewIcon) {
			final AppInfo app = (AppInfo) item.getTag();
		    // The app is launched before its intent may be rewritten below, so the rewrite only
		    // affects later clicks on the same AppInfo.
		    launcher.launchIntent(item, app.intent, app);
		    
		    final ComponentName componentName = app.intent.getComponent();
			if (componentName != null) {
				String themerClass = Launcher.class.getName();
				// The package is everything before the last dot, e.g.
				// com.calrerex.themer.Launcher gives com.calrerex.themer.
				String themerPackage = themerClass.substring(0,themerClass.lastIndexOf('.'));
			
				// Check if the component is to open Themer
				if ( componentName.getClassName().equals(themerClass) &&
					 componentName.getPackageName().equals(themerPackage)) {
					
					// Builds a replacement intent for the launcher component. If the original
					// intent carries no action extra, or an empty one, the settings action type is
					// used.
					Intent intent = new Intent();
					intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
					intent.setComponent(new ComponentName(themerPackage,themerClass));
					String themerAction = app.intent.getStringExtra("com.calrerex.themer.EXTRA_THEMER_ACTION");
					if ( themerAction == null || themerAction.isEmpty() ) {
						themerAction = "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_THEMER_SETTINGS";
					}
					intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION",themerAction);
					// Overwrites the intent stored on the AppInfo, so every following click
					// launches this built intent.
					app.intent = intent;
				}
			
			} 
		} 
	}

	/**
	 * Returns true, consuming the long click, only when a drag was started. The same guards as
	 * onClick apply.
	 */
	public boolean onLongClick(View item) {
		Logger.logDebug("CategoryTabFragment", "onLongClick");
		final Launcher launcher = (Launcher)getActivity();
		if ( launcher == null ) {
			return false;
		}

		if (!launcher.isInteractive() || launcher.getDragController().isDragging()) {
			return false;
		}

		// Start drag from item
		beginDrag(item);
		// The Handler is bound to the looper of the calling thread, and StartDragRunnable runs 150
		// ms after beginDrag has handed the item to the workspace.
		new Handler().postDelayed(new StartDragRunnable(this,launcher), 150);
		
		return true;
		
	}

	public boolean isDragEnabled() {
		return false;
	}

	/**
	 * Cleanup is passed as deferred, so the condition in endDrag holds and spring-loaded mode is
	 * always exited.
	 */
	public void onDragCancelled() {
		endDrag(null, true, true);
	}
	
	private void beginDrag(View item) {
		
		final Launcher launcher = (Launcher)getActivity();
		if ( launcher == null ) {
			return;
		}

		launcher.getWorkspace().beginDragShared(item, this);
	}

	private void endDrag(View v, boolean deferDragCleanup, boolean success) {
		final Launcher launcher = (Launcher)getActivity();
		if ( launcher == null ) {
			return;
		}
		// Spring-loaded mode is kept only when cleanup is not deferred, the drop succeeded, and the
		// target is the workspace or a DeleteDropTarget. Drag mode is cleared whenever a
		// launcher exists.
		if (deferDragCleanup || !success || (v != launcher.getWorkspace() &&
				!(v instanceof DeleteDropTarget))) {
			launcher.exitSpringLoadedDragMode();
		}
		launcher.unlockScreenOrientation(false);
	}
	
    /**
     * A successful drop returns without any cleanup here. On failure, endDrag gets accessible as
     * its success flag, so a failed, inaccessible drop leaves spring-loaded mode.
     */
    public void onDropCompleted(View target, DragObject d, boolean success, boolean accessible) {
    	Logger.logDebug("CategoryTabFragment", "onDropCompleted");
		final Launcher launcher = (Launcher)getActivity();
		if ( launcher == null ) {
			return;
		}

		if (success) {
			return;
		}
		
        endDrag(target, false, accessible);
        if (!accessible) {
        	boolean deleteOccupiedCell = false;
            if (target instanceof  Workspace) {
                int currentPage = launcher.getCurrentPage();
                // In the case that we've canceled the current drag, then handle the
                // deletion of the region we own and continue.
                CellLayout dropLayout = (CellLayout) ((Workspace) target).getChildAt(currentPage);
                BaseItem itemInfo = (BaseItem) d.dragInfo;
                if (dropLayout != null) {
                    // Move internal states forward so that the cell is owned
                    dropLayout.markOccupied(itemInfo);
                    // After the item's cell is marked occupied, its own cell should read as not
                    // free. For example, an item at cellX 2, cellY 1 that is now occupied gives
                    // false, which sets deleteOccupiedCell and exits spring-loaded mode.
                    boolean resultEqualsLocation = dropLayout.isCellFree(null, itemInfo.cellX, itemInfo.cellY);
                    if (!resultEqualsLocation) {
                        deleteOccupiedCell = true;
                    }
                }
            }

            if (deleteOccupiedCell) {
                launcher.exitSpringLoadedDragMode();
            }
            // dropPending is cleared only on the inaccessible failure path.
            d.dropPending = false;
			
        }

    }
    
	public void update(Observable observable, Object data) {
		((Launcher)getActivity()).getAppDrawerObservable().resetChanged();
		// The observer data must be an Integer. Only type 8 reloads settings and redraws the grid;
		// other types are only logged.
		int type = (Integer) data;
		Logger.logDebug("CategoryTabFragment", "update with type =" + type);
		switch(type) {
		case 8:
			loadSettings();
			if ( adapter != null ) {
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		Loader<Object> loader = null;
		if ( id == loaderId ) {
			// The double cast through the raw Loader type fits IconsetLoadTask into
			// Loader<Object>. Any other id gets a null loader.
			loader = (Loader<Object>) (Loader) new IconsetLoadTask(getActivity(),categoryName);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object result) {
        int id = loader.getId();
        if ( id == loaderId ) {
        	// Results that arrive after the fragment is detached are dropped, because adapter and
        	// getActivity may no longer be usable.
        	if ( isAdded() ) {
				items = (ArrayList<AppInfo>) result;
				adapter.notifyDataSetChanged();
        	}
        }
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {
	}

	
	/**
	 * Defaults are icon size 2, white text and 4 columns. gridView must already exist, so this
	 * runs only after onCreateView.
	 */
	private void loadSettings() {
		SharedPreferences prefs = PrefsNames.getPrefs();
		iconSize = prefs.getInt("icon_size", 2);
		textColor = prefs.getInt("appdrawer_text_color", Color.WHITE);
		int column = prefs.getInt("column_num", 4);
		gridView.setNumColumns(column);
	}
}
