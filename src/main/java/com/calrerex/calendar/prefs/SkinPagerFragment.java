/*
 * Shows the widget's available skins as swipeable pages of grids. An AsyncTaskLoader gathers the
 * skins off the main thread. onLoadFinished copies them into mThemesList, sets the pager's page
 * count from the grid size, and then passes the result to any page grid that registered through
 * onGridReady while the load was still running. Each page is a SkinGridFragment, numbered from 1,
 * that reads the shared list with the per-page item count. onCreateView must run before
 * onActivityCreated, because the adapter is attached to the pager it finds.
 */
package com.calrerex.calendar.prefs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.Loader.OnLoadCompleteListener;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragment;
import com.calrerex.calendar.IntegerResources;
import com.calrerex.calendar.Layouts;
import com.calrerex.calendar.ViewIds;
import com.calrerex.calendar.skin.SkinInfo;
import com.calrerex.calendar.skins.ThemeRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SkinPagerFragment extends SherlockFragment implements LoaderCallbacks<List<SkinInfo>> {
    
    /**
     * The same key is used in the creation arguments and in the saved state, so a recreated
     * fragment finds its widget id either way.
     */
    private static final String ARG_APP_WIDGET_ID = "appWidgetId";
    private int mAppWidgetId;
    ArrayList<SkinInfo> mThemesList = new ArrayList<SkinInfo>();
    /**
     * This is only a fallback; onCreate replaces it with columns times rows from resources, for
     * example 3 × 2 gives 6.
     */
    int mItemsOnPage = 6;
    /**
     * Keyed by page number, so a page that registers again replaces its earlier listener;
     * insertion order fixes the order in which listeners are called.
     */
    private LinkedHashMap<Integer, OnLoadCompleteListener<List<SkinInfo>>> mLoadCompleteObservers 
        = new LinkedHashMap<Integer, OnLoadCompleteListener<List<SkinInfo>>>();
    private Context mContext;
    private ViewPager mPager;
    private SkinAdapter mAdapter;

    /**
     * Returns a new instance of this fragment for the given app widget.
     */
    static SkinPagerFragment
            newInstance(int AppWidgetId) {
        SkinPagerFragment fragment = new SkinPagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_APP_WIDGET_ID, AppWidgetId);
        fragment.setArguments(args);
        return fragment;
    }

    public SkinPagerFragment() {
    }

    @Override
    public void
            onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Saved state wins over the arguments, so the id survives recreation; a missing id reads
        // as 0 and is rejected below.
        if (savedInstanceState != null) {
            mAppWidgetId = savedInstanceState.getInt(ARG_APP_WIDGET_ID, 0);
        } else {
            Bundle args = (getArguments() != null) ? getArguments() : null;
            mAppWidgetId = (args != null) ? args.getInt(ARG_APP_WIDGET_ID) : 0;
        }

        if (mAppWidgetId == 0) 
            throw new IllegalArgumentException("wrong app widget");
        mItemsOnPage = getResources().getInteger(IntegerResources.skins_grid_count_x) 
                       * getResources().getInteger(IntegerResources.skins_grid_count_y);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses loader 0 if it already exists, and forceLoad then reloads the skins on
        // every resume.
        Loader<?> loader = getLoaderManager().initLoader(0, null, this);
        loader.forceLoad();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs mPager from onCreateView; the adapter must exist before any load finishes, since
        // onLoadFinished sets its page count.
        mAdapter = new SkinAdapter(getFragmentManager());
        mPager.setAdapter(mAdapter);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt(ARG_APP_WIDGET_ID, mAppWidgetId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(Layouts.skins_pager, null, false);
        mPager = (ViewPager)rootView.findViewById(ViewIds.pager);
        return rootView;
    }
    
    // Fills the grid now, or once the skin list has finished loading.
    public void onGridReady(final SkinGridFragment fragment) {
    	// While a load is running or the loader is reset, the grid waits for the next result;
    	// otherwise it gets the current list at once. One listener is kept per page, for its latest
    	// grid, so every later load refills each page without piling up old grids.
    	Loader<List<SkinInfo>> loader = getLoaderManager().getLoader(0);
    	if (loader.isStarted() || loader.isReset()) {
    		mLoadCompleteObservers.put(fragment.getNum(), new OnLoadCompleteListener<List<SkinInfo>>() {
				
				@Override
				public void onLoadComplete(Loader<List<SkinInfo>> loader, List<SkinInfo> data) {
					// Reads the shared list when called, and by then onLoadFinished has already
					// refilled it with the new data.
					fragment.setGridData(mItemsOnPage, mThemesList);
				}
			});
    	} else {
    		// No load is running, so mThemesList already holds the last result and the grid is
    		// filled at once.
    		fragment.setGridData(mItemsOnPage, mThemesList);
    	}
    }

    private int calcPagesNum() {
        int total = mThemesList.size();
        int pagesNum = 0;
        if (total > 0)
            pagesNum = (int)Math.ceil((double)total / (double)mItemsOnPage);
        return pagesNum;
    }
    
    @Override
    public Loader<List<SkinInfo>> onCreateLoader(int id, Bundle args) {
        SkinListLoader loader = new SkinListLoader(mContext);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<SkinInfo>> loader, List<SkinInfo> data) {
        mThemesList.clear();
        // The loader's list is copied rather than kept, so every grid reads this fragment's own
        // list.
        mThemesList.addAll(data);
        int pagesNum = calcPagesNum();
        mAdapter.setItemsNumber(pagesNum);
        mAdapter.notifyDataSetChanged();
        
        // Looping over a copy keeps the loop valid if a listener adds or replaces a map entry
        // while it runs.
        ArrayList<OnLoadCompleteListener<List<SkinInfo>>> observers
            = new ArrayList<OnLoadCompleteListener<List<SkinInfo>>>(mLoadCompleteObservers.values());
        for (OnLoadCompleteListener<List<SkinInfo>> listener: observers) 
        	listener.onLoadComplete(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<List<SkinInfo>> loader) {
        mThemesList.clear();
    }
    
    class SkinAdapter extends FragmentPagerAdapter {
        private int mPagesNumber = 0;
        public SkinAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public Fragment getItem(int position) {
            // Pager positions start at 0 but page numbers start at 1, so position 0 builds grid 1.
            return SkinGridFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Stays 0 until the first load finishes, so the pager shows no pages before then.
            return mPagesNumber;
        }
        
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
        
        public void setItemsNumber(int pagesNum) {
            mPagesNumber = pagesNum;
        }
    }
    
    public int getAppWidgetId() {
    	return mAppWidgetId;
    }
    
    public static class SkinListLoader extends AsyncTaskLoader<List<SkinInfo>> {
        private Context mContext;

        public SkinListLoader(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public List<SkinInfo> loadInBackground() {
            List<SkinInfo> walls = ThemeRepository.loadExtraSkins(mContext);
            List<SkinInfo> skins = ThemeRepository.loadSkins(mContext);
            // Extra skins go after the regular ones, so they fill the last pages; this needs
            // loadSkins to return a list that accepts addAll.
            skins.addAll(walls);
            return skins;
        }
    }
}
