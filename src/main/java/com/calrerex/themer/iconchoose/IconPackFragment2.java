package com.calrerex.themer.iconchoose;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calrerex.themer.R;

public class IconPackFragment2 extends Fragment implements LoaderManager.LoaderCallbacks<Object> {
	private static final String TAG = IconPackFragment2.class.getName();

	private GridView gridView;
	private Cursor cursor;
	LayoutInflater inflater;
	int loaderId;
	private IconCursorAdapter iconAdapter;
	/**
	 * Column indexes into the loaded cursor; -1 when the column is absent, which onDestroy checks.
	 */
	int drawableNameColumn;
	int packageNameColumn;

	ImageLoader imageLoader;

	DisplayImageOptions displayOptions;

	private String packageName;

	public IconPackFragment2() {
		this(null);
	}

	public IconPackFragment2(String iconPackPackageName) {
		packageName = iconPackPackageName;
	}

	/**
	 * Create the view of this fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.oneiconpack_layout, container, false);
		gridView = (GridView) view.findViewById(R.id.grid_view);
		return view;
	}

	/**
	 * Creation of this view has finished. Get the adapter and create data
	 * loader.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The cursor field is null until onLoadFinished runs, so the grid starts empty and is
		// filled later through changeCursor.
		iconAdapter = new IconCursorAdapter(this, getActivity(), cursor);
		gridView.setAdapter(iconAdapter);



		// The loader manager is the activity's, so this id is shared with every other loader
		// started in that activity; the callbacks below act only on this id.
		loaderId = 48;

		// initLoader reconnects to an existing loader with this id if one exists, instead of
		// creating a new one.
		getActivity().getSupportLoaderManager().initLoader(loaderId, null, this);

		imageLoader = ImageLoader.getInstance();


		// Images are cached in memory only, decoded as RGB_565 (2 bytes per pixel instead of 4 for
		// ARGB_8888), and a white drawable shows while each one loads.
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(false).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).cacheInMemory(true).showImageOnLoading(R.drawable.white).bitmapConfig(Bitmap.Config.RGB_565).build();

		// The flags are pauseOnScroll false and pauseOnFling true, so image loading pauses only
		// while the grid is flung.
		com.nostra13.universalimageloader.core.listener.PauseOnScrollListener listener = new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(imageLoader, false, true);
		gridView.setOnScrollListener(listener);

		gridView.setOnItemClickListener(new EmptyItemClickListener(IconPackFragment2.this));

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}



	@Override
	// create the icon pack loader
	public Loader<Object> onCreateLoader(int id, Bundle args) {

		Loader<Object> loader = null;

		if (id == loaderId)

		{
			IconPackDataLoader dataLoader = new IconPackDataLoader(getActivity(), packageName);
			// The cast through the raw Loader type lets the data loader be returned as
			// Loader<Object>.
			loader = (Loader<Object>) (Loader) dataLoader;
		}
		return loader;
	}

	@Override
	// swap the new cursor in.
	public void onLoadFinished(Loader<Object> loader, Object loadedData) {

		// isAdded skips results that arrive after the fragment is detached; null data leaves the
		// previous cursor in place.
		if (loader.getId() == loaderId && isAdded() && loadedData != null) {
			
			cursor = (Cursor) loadedData;
			drawableNameColumn = cursor.getColumnIndex("drawable_name");
			packageNameColumn = cursor.getColumnIndex("iconpack_package_name");
			iconAdapter.changeCursor(cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		if (cursor != null)

		{
			cursor.moveToFirst();

			String drawableName = null;
			String packageName = null;

			// Drop every icon of this pack from the image memory cache
			while (!cursor.isAfterLast()) {
				if (drawableNameColumn != -1) {
					drawableName = cursor.getString(drawableNameColumn);
				}
				if (packageNameColumn != -1) {
					packageName = cursor.getString(packageNameColumn);
				}
				String cacheName = "iconpack://" + packageName + "/" + drawableName;
				com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(cacheName, ImageLoader.getInstance().getMemoryCache());
				cursor.moveToNext();
			}

			if (cursor != null) {
				// The loader is destroyed before the cursor is closed.
				getActivity().getSupportLoaderManager().destroyLoader(loaderId);
				cursor.close();

			}

		}

	}
}
