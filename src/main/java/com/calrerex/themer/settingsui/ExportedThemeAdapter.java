/*
 * Grid adapter that lists exported theme zip files together with their thumbnails. The file list
 * is read once, at construction. getView recycles rows, sizes each cell to a third of the screen,
 * labels it with the theme name and loads a matching PNG thumbnail through a cache that is bounded
 * in bytes and shared by all rows.
 */
package com.calrerex.themer.settingsui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.webapi.ThemerApiClient;

import java.io.File;

class ExportedThemeAdapter extends ArrayAdapter<String> {
	final ExportedThemesFragment browser;
	LruCache<String, Bitmap> bitmapCache;
	private Context context;
	String[] themeFiles;

	public ExportedThemeAdapter(ExportedThemesFragment browser, Context context,
			int textViewResourceId) {
		super(context, textViewResourceId);
		this.browser = browser;
		this.context = context;
		Log.i(ExportedThemesFragment.TAG, "Adapater instatiated");
		// If this is null, getCount reports zero rather than failing.
		themeFiles = StorageDirs.listExportedZips();

		// 10 MiB thumbnail cache
		bitmapCache = new BitmapCache(this, 10485760,
				browser);
	}

	@Override
	public int getCount() {
		return themeFiles == null ? 0 : themeFiles.length;
	}

	/**
	 * Converts the dip padding to pixels and subtracts it from a third of the given size; a 1080
	 * px width with zero padding gives 360.
	 */
	int computeCellSize(int col_count, int padding) {
		int value = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, padding, browser.getActivity()
						.getResources().getDisplayMetrics()));
		return col_count / 3 - value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(ExportedThemesFragment.TAG, "Creating list view");
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.import_export_file_adapter, null);
		}
		Logger.logDebug(ExportedThemesFragment.TAG, "file:"
				+ themeFiles[position] + "  : size " + themeFiles.length
				+ " : position " + position);
		FrameLayout i = (FrameLayout) row.findViewById(R.id.white_ll);
		i.getLayoutParams().width = computeCellSize(ThemerApiClient
				.getInstance().getScreenWidth(), 0);
		i.getLayoutParams().height = computeCellSize(ThemerApiClient
				.getInstance().getScreenHeight(), 0);
		ImageView imageView = (ImageView) row.findViewById(R.id.ib_thumb);

		TextView loading = (TextView) row.findViewById(R.id.loading);
		FontManager.applyFonts((Context) browser.getActivity(), (View) loading);
		String desc = browser.getString(R.string.nothumb);
		// The label doubles as the fallback shown when no thumbnail loads; for Beach.zip it reads
		// BEACH followed by the no-thumbnail text.
		loading.setText(themeFiles[position].replace(".zip", "").toUpperCase()
				+ "\n\n" + desc);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = 1;
		// The thumbnail path swaps .zip for .png under the exported thumbs directory, so Beach.zip
		// looks for Beach.png.
		String thumbPath = StorageDirs.getExportedThumbsDir() + "/"
				+ themeFiles[position].replace(".zip", ".png");
		if (new File(thumbPath).exists()) {
			Bitmap myBitmap;
			// Lookup, decode and insert run under one lock on the cache, so two rows cannot decode
			// and insert the same path at once. A failed decode leaves the label visible and the
			// image hidden.
			synchronized (bitmapCache) {
				myBitmap = bitmapCache.get(thumbPath);
				if (myBitmap == null) {
					myBitmap = BitmapFactory.decodeFile(thumbPath, options);

					if (myBitmap == null) {
						loading.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);
					} else {
						bitmapCache.put(thumbPath, myBitmap);

						loading.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
				} else {
					loading.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				}
			}
			// Runs for cache hits and misses alike; after a failed decode it sets a null bitmap on
			// the hidden image view.
			imageView.setImageBitmap(myBitmap);
		} else {
			loading.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
		}
		return row;
	}
}
