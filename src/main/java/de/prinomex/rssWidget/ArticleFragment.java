/*
 * Renders one feed item as a page. newInstance keeps the item, image loader and widget id in
 * fields and also puts the item and id into the arguments bundle. When the system recreates the
 * fragment, only the bundle survives. onCreate then restores from it, and imageLoader stays null,
 * so no thumbnail is loaded. createShareIntent builds a plain-text share of the current item.
 */
package de.prinomex.rssWidget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.a.BitmapCallback;
import com.c.a.a.ImageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One page of NewsView: title, source and date, thumbnail and text of a news item.
 */
public class ArticleFragment extends Fragment {

	Parser.Item item;
	ImageManager imageLoader;
	int widgetId;

	public static ArticleFragment newInstance(Parser.Item item, ImageManager imageLoader, int widgetId) {
		ArticleFragment fragment = new ArticleFragment();
		fragment.item = item;
		fragment.imageLoader = imageLoader;
		fragment.widgetId = widgetId;
		Bundle args = new Bundle();
		// Item is Parcelable, so it can travel in the arguments and be rebuilt after recreation.
		args.putParcelable("item", item);
		args.putInt("widgetId", widgetId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (item == null) {
			// recreated by the pager after a restart
			item = getArguments().getParcelable("item");
			widgetId = getArguments().getInt("widgetId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(LayoutResources.news_feed_fragment, container, false);
		((TextView) root.findViewById(IdResources.title_view)).setText(item.title);
		String sourceDate = item.source != null ? item.source : "";
		// Date(0) marks a missing date, so such an item shows only its source, e.g. "Tech News"
		// instead of "Tech News - 5 Mar, 14:07".
		if (item.date != null && !item.date.equals(new Date(0))) {
			// The separator is added only after a source, so a dated item without a source shows
			// just "5 Mar, 14:07".
			sourceDate += (sourceDate.length() > 0 ? " - " : "")
					+ new SimpleDateFormat("d MMM, H:mm").format(item.date);
		}
		((TextView) root.findViewById(IdResources.source_date_view)).setText(sourceDate);
		((TextView) root.findViewById(IdResources.description_view)).setText(item.description);

		final ImageView thumbnail = (ImageView) root.findViewById(IdResources.thumbnail_view);
		// Hidden until a bitmap arrives, so items with no picture, or whose load returns null,
		// take no space.
		thumbnail.setVisibility(View.GONE);
		if (item.thumbnail != null && item.thumbnail.length() > 0 && imageLoader != null) {
			imageLoader.loadBitmap(item.thumbnail, new BitmapCallback() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap) {
					if (bitmap != null) {
						thumbnail.setImageBitmap(bitmap);
						thumbnail.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		return root;
	}

	/**
	 * Shares the item's title and link as text.
	 */
	public Intent createShareIntent() {
		// With no title, the text is just the link; otherwise the title and the link are on
		// separate lines.
		return new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, item.title)
				.putExtra(Intent.EXTRA_TEXT, (item.title != null ? item.title + "\n" : "") + item.link);
	}
}
