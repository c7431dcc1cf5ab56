/*
 * Supplies the rows of a collection widget. onDataSetChanged loads feed items for one widget id:
 * it uses parser.loadItemsFromUrls when a network is connected and parser.loadItems otherwise. It
 * then stores the items as JSON in preferences and queues uncached thumbnails on the image loader.
 * getCount and getViewAt build rows from those items and from per-widget preferences, whose keys
 * all end in "_" plus the widget id. The image loader arrives later from FeedLoadTask and stays
 * null until then, so every image step checks it.
 */
package de.prinomex.rssWidget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.c.a.a.BitmapMapCallback;
import com.c.a.a.ImageManager;
import com.calrerex.themer.PrefsNames;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

class RssRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

	/**
	 * Stays null until a load returns a non-null list. getCount may narrow it in mode 3.
	 */
	private List<Parser.Item> items;
    private final Context context;
	/**
	 * Assigned in onCreate. FeedLoadTask also reads it.
	 */
	SharedPreferences prefs;
	/**
	 * Read from the "appWidgetId" extra, and 0 if that extra is absent.
	 */
	final int widgetId;
	/**
	 * Null until FeedLoadTask's onPostExecute installs it.
	 */
	ImageManager imageLoader;
	final WidgetService service;
	/**
	 * Created before the task starts, so setupLoader can attach it to the new loader.
	 */
	BitmapMapCallback imageCallback;

    public RssRemoteViewsFactory(WidgetService service, Context context, Intent intent) {
        this.service = service;
        this.context = context;
        widgetId = intent.getIntExtra("appWidgetId", 0);
        imageCallback = new WidgetUpdateCallback(this, service, context);
        // The same context is passed as both context and appContext.
        new FeedLoadTask(this, service, this.context, context).execute(new Context[]{context});
    }

    @Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onCreate() {
		// All per-widget settings and the cached item JSON live in this one private file named
		// "rssReader".
		prefs = context.getSharedPreferences("rssReader", Context.MODE_PRIVATE);
	}

	@Override
	public void onDataSetChanged() {

		// If the load returns null, this array stays empty and "[]" is stored below, while the
		// in-memory items keep their previous value.
		JSONArray jSONArray = new JSONArray();

        Parser parser;

        // When HttpUtils.isThemerInstalled is true, the URL comes from the "url" key of
        // PrefsNames.getPrefs(); otherwise it comes from "url_<id>". Both branches take the item
        // count from "itemToLoad_<id>", which defaults to 10, and an empty URL is used when none
        // is stored.
        if (HttpUtils.isThemerInstalled(context)) {

            SharedPreferences themerPrefs = PrefsNames.getPrefs();
            parser = new Parser(themerPrefs.getString("url", ""), prefs.getInt("itemToLoad_" + widgetId, 10));


        }else{
            parser = new Parser(prefs.getString("url_" + widgetId, ""), prefs.getInt("itemToLoad_" + widgetId, 10));

        }

        List<Parser.Item> list;
        // check for connection
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must come first.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            list = parser.loadItemsFromUrls(context, widgetId);
        } else {
            list = parser.loadItems(context, widgetId);
        }

        // A null list leaves items as they were.
        if (list != null) {
            items = list;

            // As the code below uses it, mode 0 shows no image, 1 a left thumbnail, 2 a right
            // thumbnail and 3 the thumbnail only.
            int show_image_mode = prefs.getInt("show_images_" + widgetId, 0);
            ArrayList<String> urlList = new ArrayList<>();

            for (Parser.Item item : list) {

                // call for images

                if(show_image_mode != 0) {
                    // Only thumbnails missing from the loader are queued. With no loader yet,
                    // nothing is queued.
                    if (item.thumbnail != null && item.thumbnail.length() > 0) {

                        if (imageLoader != null) {
                            Bitmap b = imageLoader.getBitmap(item.thumbnail);
                            if (b == null)
                                urlList.add(item.thumbnail);
                        }
                    }
                }
                jSONArray.put(item.toJson());

            }

            if (imageLoader != null) {
                // Same rule as FeedLoadTask: scaling down is off only in mode 3.
                imageLoader.setScaleDown((show_image_mode != 3), context);
                imageLoader.loadBitmaps(urlList);
            }
        }

		String response = jSONArray.toString();


		// commit returns after the write, so the stored list is in place when this method returns.
		prefs.edit().putString("items_list_" + widgetId, response).commit();

		
	}

    /**
     * In mode 3 it keeps only items whose thumbnail the loader already returns a bitmap for. For
     * example, 10 items with 4 cached images leave 4. Because items is replaced, dropped items
     * return only after the next onDataSetChanged.
     */
    private void retainItemsWithImages(){

        if(prefs.getInt("show_images_"+widgetId,0) == 3

                && items != null
                && imageLoader!=null) {
            List<Parser.Item> list = new ArrayList<>();
            for(Parser.Item item:items){

                Bitmap bitmap = imageLoader.getBitmap(item.thumbnail);
                if(bitmap!=null)
                list.add(item);
            }

            items = list;
        }
    }

	@Override
	public void onDestroy() {
	}

	@Override
	public int getCount() {

        // Narrowing happens here so that the count and the positions later passed to getViewAt
        // refer to the same list.
        retainItemsWithImages();


		return (items == null) ? 0 : items.size();
	}
    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }
    @Override
    public int getViewTypeCount() {
        // One view type for each of the four row layouts chosen in getViewAt.
        return 4;
    }
	@Override
	public long getItemId(int position) {
		// Ids are row positions, so an item's id changes when rows before it are dropped.
		return position;
	}



    @Override
    public RemoteViews getViewAt(int position) {

        // Items is null before the first successful load.
        if (items == null) {
            return null;
        }



        Log.d("SRSS", "get view: " + position);

        // Out-of-range positions are clamped: with 5 items, position 7 shows item 4, and a
        // negative position shows item 0.
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position <= 0) {
            position = 0;
        }


        Parser.Item item = items.get(position);

        // Layout values 0 to 3 select a row layout. Any other value falls through default to case
        // 0, the newsitem layout.
        int widgetLayout = prefs.getInt("layout_" + widgetId, 0);

        int show_image_mode = prefs.getInt("show_images_" + widgetId, 0);

        //if thumbnail alone don't draw title,date and time
        if(show_image_mode == 3){
            widgetLayout = 0;
        }

        RemoteViews view;

        switch (widgetLayout) {
            default:
            case 0:
                view = new RemoteViews(context.getPackageName(), LayoutResources.newsitem);

                break;

            case 1:
                view = new RemoteViews(context.getPackageName(), LayoutResources.newsitemlighttitle);
                break;
            case 2:
                view = new RemoteViews(context.getPackageName(), LayoutResources.newsitemlighttext);
                break;
            case 3:
                view = new RemoteViews(context.getPackageName(), LayoutResources.newsitemlight);
                break;
        }

        // The title row is hidden when the preference is off or the item has no title. Its
        // defaults are white text at size 13.
        if (prefs.getBoolean("showtitle_" + widgetId, true) && item.title != null) {
            view.setViewVisibility(IdResources.title, View.VISIBLE);
            // A single StyleSpan over the whole title makes it bold.
            if (prefs.getBoolean("boldtitle_" + widgetId, false)) {
                Spannable span = new SpannableString(item.title);
                span.setSpan(new StyleSpan(Typeface.BOLD), 0, item.title.length(), 0);
                view.setTextViewText(IdResources.title,
                        span);
            } else {
                view.setTextViewText(IdResources.title, item.title);
            }
            view.setTextColor(IdResources.title,
                    prefs.getInt("title_" + widgetId, Color.WHITE));
            view.setFloat(IdResources.title, "setTextSize", prefs
                    .getFloat("titlesize_" + widgetId, 13f));
        } else
            view.setViewVisibility(IdResources.title, View.GONE);

        // The source row defaults to white text at size 10.
        if (prefs.getBoolean("showsource_" + widgetId, true)) {
            view.setViewVisibility(IdResources.source, View.VISIBLE);
            if (prefs.getBoolean("boldsource_" + widgetId, false)
                    && item.description != null) {
                Spannable span = new SpannableString(item.source);
                span.setSpan(new StyleSpan(Typeface.BOLD),
                        0, item.source.length(), 0);
                view.setTextViewText(
                        IdResources.source, span);
            } else {
                view.setTextViewText(
                        IdResources.source, item.source);
            }
            view.setTextColor(IdResources.source,
                    prefs.getInt("source_" + widgetId, Color.WHITE));
            view.setFloat(IdResources.source, "setTextSize",
                    prefs.getFloat("sourcesize_" + widgetId, 10f));

        } else {
            view.setViewVisibility(IdResources.source, View.GONE);
        }

        // Pattern: day without a leading zero, short month name in the default locale, 24-hour
        // hour and two-digit minutes.
        SimpleDateFormat formatter = new SimpleDateFormat("d MMM, H:mm");
        String formatedDate  = "";


        // An item date equal to the epoch counts as no date and leaves the timestamp empty.
        if(item.date!=null &&  !item.date.equals(new Date(0))){
            formatedDate = formatter.format(item.date);
        }

        // The timestamp row defaults to white text at size 10.
        if (prefs.getBoolean("show_timestamp_" + widgetId, true)) {
            view.setViewVisibility(IdResources.timestamp, View.VISIBLE);
            if (prefs.getBoolean("boldtimestamp_" + widgetId, false) && item.description != null) {
                Spannable span = new SpannableString(formatedDate);
                span.setSpan(new StyleSpan(Typeface.BOLD), 0, formatedDate.length(), 0);
                view.setTextViewText(IdResources.timestamp,
                        span);
            } else {
                view.setTextViewText(IdResources.timestamp, formatedDate);
            }

            view.setTextColor(IdResources.timestamp,
                    prefs.getInt("timestamp_" + widgetId, Color.WHITE));
            view.setFloat(IdResources.timestamp, "setTextSize", prefs
                    .getFloat("timestamp_size_" + widgetId, 10f));
        } else
            view.setViewVisibility(IdResources.timestamp, View.GONE);


        // The description row defaults to white text at size 13.
        if (prefs.getBoolean("showtext_" + widgetId, true)) {
            view.setViewVisibility(IdResources.text, View.VISIBLE);
            if (prefs.getBoolean("boldtext_" + widgetId, false)
                    && item.description != null) {
                Spannable span = new SpannableString(item.description);
                span.setSpan(new StyleSpan(Typeface.BOLD),
                        0, item.description.length(), 0);
                view.setTextViewText(IdResources.text,
                        span);
            } else {
                view.setTextViewText(IdResources.text, item.description);
            }
            view.setTextColor(IdResources.text,
                    prefs.getInt("text_" + widgetId, Color.WHITE));
            view.setFloat(IdResources.text, "setTextSize", prefs
                    .getFloat("textsize_" + widgetId, 13f));
        } else
            view.setViewVisibility(IdResources.text,View.GONE);


        // set the click intent
        Bundle extras = new Bundle();
        // The position is the clamped one. These extras fill in the click intent template set on
        // the widget's collection.
        extras.putInt("position", position);
        extras.putInt("widgetId", widgetId);
        extras.putString("url", item.link);

        Intent clickIntent = new Intent().putExtras(extras);


        // The fill-in intent is attached to the row's root view, so a tap anywhere on the row
        // sends these extras.
        view.setOnClickFillInIntent(IdResources.newsitem, clickIntent);

        // The centre image is hidden first and shown again only in mode 3.
        view.setViewVisibility(IdResources.newsitem_thumbnail_center,View.GONE);

        // Mode 0 and mode 3 hide both side thumbnails. Modes 1 and 2 each hide the side they don't
        // use.
        if(show_image_mode == 0 || show_image_mode == 3){
            view.setViewVisibility(IdResources.newsitem_thumbnail_left,View.GONE);
            view.setViewVisibility(IdResources.newsitem_thumbnail_right,View.GONE);
        }else if(show_image_mode == 1){
            view.setViewVisibility(IdResources.newsitem_thumbnail_right,View.GONE);
        }else if(show_image_mode == 2){
            view.setViewVisibility(IdResources.newsitem_thumbnail_left,View.GONE);
        }
        // set image


        Bitmap b = null;

        // b stays null without a thumbnail URL or a loader, and that null is what gets set on the
        // image view below.
        if(item.thumbnail != null &&  item.thumbnail.length() > 0 && imageLoader!=null) {
            Log.d("SRSS", "get bitmap "+position);

            b = imageLoader.getBitmap(item.thumbnail);
        }

        // The side thumbnail is made visible again even when b is null.
        if(show_image_mode == 1){
            view.setViewVisibility(IdResources.newsitem_thumbnail_left,View.VISIBLE);
            view.setImageViewBitmap(IdResources.newsitem_thumbnail_left,b);
        }else if(show_image_mode == 2){
            view.setViewVisibility(IdResources.newsitem_thumbnail_right,View.VISIBLE);
            view.setImageViewBitmap(IdResources.newsitem_thumbnail_right,b);
        }

        // Mode 3 hides the text block and shows only the centred image. Every other mode shows the
        // text block.
        if(show_image_mode == 3){

            view.setViewVisibility(IdResources.newsitem_inner,View.GONE);
            view.setViewVisibility(IdResources.newsitem_thumbnail_center,View.VISIBLE);
            view.setImageViewBitmap(IdResources.newsitem_thumbnail_center,b);

        }else {
            view.setViewVisibility(IdResources.newsitem_inner,View.VISIBLE);
        }


		return view;
	}

}
