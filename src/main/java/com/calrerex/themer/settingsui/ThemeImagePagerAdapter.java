/*
 * Supplies a ViewPager with one page per image URL. Each page is a freshly inflated frame whose
 * image view the image loader fills from the API client's CDN base plus that entry. Pages are
 * added on instantiate and removed on destroy, and the adapter keeps no saved state.
 */
package com.calrerex.themer.settingsui;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.webapi.ThemerApiClient;

public class ThemeImagePagerAdapter extends PagerAdapter
{

	public ThemeImagePagerAdapter(Context context, String[] imageUrls)
	{
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.imageUrls = imageUrls;
	}

	public int getCount()
	{
		// A null URL array gives an empty pager rather than a failure.
		if(imageUrls == null)
			return 0;
		else
			return imageUrls.length;
	}

	public boolean isViewFromObject(View view, Object obj)
	{
		// instantiateItem returns the frame itself as the page object, so an identity comparison
		// matches a page to its view.
		return view == (FrameLayout)obj;
	}

	public void restoreState(Parcelable parcelable, ClassLoader classloader)
	{
	}

	public Parcelable saveState()
	{
		return null;
	}

	public Object instantiateItem(View view, int position)
	{
		FrameLayout frameLayout = (FrameLayout)inflater.inflate(R.layout.theme_viewer_itempagercontainer_item, null, false);
		ImageView imageView = (ImageView)frameLayout.findViewById(R.id.imageView);
		TextView loading = (TextView)frameLayout.findViewById(R.id.loading);
		FontManager.applyFonts(context, (View) loading);
		ImageLoader imageLoader = ImageLoader.getInstance();
		if(imageUrls != null)
		{
			String cdnUrl = ThemerApiClient.getInstance().getCdnUrl();
			// Each entry is appended directly to the CDN base, with no separator added.
			imageLoader.displayImage(new StringBuilder().append(cdnUrl).append(imageUrls[position]).toString(), imageView);
		}
		((ViewPager)view).addView(frameLayout, 0);
		return frameLayout;
	}

	public void destroyItem(View view, int position, Object obj)
	{
		((ViewPager)view).removeView((FrameLayout)obj);
	}

	private LayoutInflater inflater;
    Context context;
	String[] imageUrls;
}
