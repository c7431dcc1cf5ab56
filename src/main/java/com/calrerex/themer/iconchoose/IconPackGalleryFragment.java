/*
 * Shows a list of gallery icons. onCreateView inflates a ListView. onActivityCreated attaches a
 * GalleryAdapter and starts loader 49 on the activity's LoaderManager. onLoadFinished stores the
 * loaded AppInfo list in the package-visible icons field and tells the adapter to refresh. Item
 * clicks go to GalleryItemClickListener.
 */
package com.calrerex.themer.iconchoose;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calrerex.themer.AppInfo;
import com.calrerex.themer.R;

import java.util.ArrayList;

public class IconPackGalleryFragment extends Fragment implements
		LoaderCallbacks<Object> {

	private static final String LOG_TAG = IconPackGalleryFragment.class.getName();

	private GalleryAdapter adapter;

	private ListView listView;

    /**
     * The loader is registered with the activity's LoaderManager rather than the fragment's, so
     * this id shares a namespace with the activity's own loader ids.
     */
    int loaderId = 49;

	LayoutInflater inflater;
    ArrayList<AppInfo> icons;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		listView = (ListView) inflater.inflate(R.layout.galleyiconpack_layout,
				container, false);
		
		
		return listView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new GalleryAdapter(this);
		listView.setAdapter(adapter);
		// The adapter must be attached before initLoader, because a loader that already holds data
		// delivers it to onLoadFinished right away.
		getActivity().getSupportLoaderManager().initLoader(loaderId, null, this);
		
		listView.setOnItemClickListener(new GalleryItemClickListener(this));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		if (id == loaderId) {
			return (Loader<Object>) (Loader) new GalleryLoader(getActivity());
		} 
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		// Results are ignored once the fragment is detached, and also when data is null; in either
		// case the previous list stays shown.
		if (loader.getId() == loaderId && isAdded() && data != null) {
			icons = (ArrayList<AppInfo>) data;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {
	}

	
}
