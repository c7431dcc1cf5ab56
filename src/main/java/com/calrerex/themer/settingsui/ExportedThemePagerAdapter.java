/*
 * Pager adapter that shows full-size exported theme thumbnails whose file names match a given user
 * name. The constructor filters and sorts the thumbnail directory once. Each page is inflated,
 * decoded from disk and added to the pager when it is instantiated, and it is removed again when
 * destroyed.
 */
package com.calrerex.themer.settingsui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.StorageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ExportedThemePagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	Context context;
	String[] themeFiles;

	public ExportedThemePagerAdapter(Context context, String username) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		File file = new File(StorageDirs.getExportedThumbsDir());
		// A missing or unreadable directory gives null, which leaves themeFiles null and the pager
		// empty.
		String[] list = file.list();
		if (list != null) {

			ArrayList<String> myList = new ArrayList<String>();

			for (int i = 0; i < list.length; i++) {

				try {
					// For user name abc, the file abc_1.png loses six characters, becomes abc and
					// is kept; names shorter than six characters throw and are skipped by the
					// catch.
					String name = list[i].substring(0, list[i].length()
							- 6);// drop the last six characters

					if (name.equals(username)) {
						myList.add(list[i]);
					}
				} catch (Exception ex) {
					continue;
				}

			}

			// Sorting keeps page positions stable for the same directory contents.
			Collections.sort(myList);

			themeFiles = new String[myList.size()];
			themeFiles = myList.toArray(themeFiles);
		}
	}

	@Override
	public int getCount() {
		return themeFiles == null ? 0 : themeFiles.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the wrapper view itself.
		return view == ((FrameLayout) object);
	}

	/**
	 * There is nothing to restore, since saveState returns no state.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	/**
	 * This adapter keeps no state to save.
	 * 
	 * @return Always null.
	 */
	@Override
	public Parcelable saveState() {

		return null;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		FrameLayout wrapper = (FrameLayout) inflater.inflate(
				R.layout.theme_viewer_itempagercontainer_item, null, false);
		ImageView imageView = (ImageView) wrapper
				.findViewById(R.id.imageView);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = 1;
		String thumbPath = StorageDirs.getExportedThumbsDir() + "/"
				+ themeFiles[position];
		// Each page decodes the file anew, with no caching; a missing file shows the default
		// thumbnail.
		if (new File(thumbPath).exists()) {

			Bitmap myBitmap = BitmapFactory.decodeFile(thumbPath, options);
			imageView.setImageBitmap(myBitmap);

		} else {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.default_theme_thumb));
		}
		((ViewPager) container).addView(wrapper, 0);

		return wrapper;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((FrameLayout) object);

	}

}
