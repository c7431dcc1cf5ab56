/*
 * Shows one widget's stored news items in a swipeable pager, with header buttons to go back, open
 * the current item's link or share it. The widget id and start page come from the saved state when
 * it carries "fromSavedInstance", and from the launching intent otherwise. Every onResume and
 * onResumeFragments reloads items from the "items_list_<widgetId>" preference and starts
 * NewsLoadTask. onPause and onSaveInstanceState record the pager's current page.
 */
package de.prinomex.rssWidget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.prinomex.rssWidget.Parser.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsView extends FragmentActivity {

	ViewPager viewPager;
	NewsPagerAdapter pagerAdapter;
	/**
	 * Page to show. It comes from the intent or the saved state, and is overwritten with the
	 * pager's page on pause.
	 */
	int position;
	int widgetId;
	private SharedPreferences prefs;
	Context context;
	ArrayList<Parcelable> items;
	com.c.a.a.ImageManager client;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutResources.news_view);
		View v = findViewById(IdResources.rss_header);
		LinearLayout backBar = (LinearLayout) v.findViewById(IdResources.back_action_barLL);
		backBar.setOnClickListener(new FinishClickListener(this));
		View feedImage = v.findViewById(IdResources.add_feed_button);
		feedImage.setVisibility(View.GONE);

		ImageView linkImage = (ImageView) v.findViewById(IdResources.open_link);
		linkImage.setVisibility(View.VISIBLE);
		linkImage.setOnClickListener(new OpenLinkClickListener(this));

		ImageView shareImage = (ImageView) v.findViewById(IdResources.share_link);
		shareImage.setVisibility(View.VISIBLE);
		shareImage.setOnClickListener(new ShareClickListener(this));

		viewPager = (ViewPager) findViewById(IdResources.viewpager);

		// Only onSaveInstanceState sets this flag, so a bundle without it falls back to the intent
		// extras. Missing values default to widget 0 and page 0.
		if (savedInstanceState != null && savedInstanceState.getBoolean("fromSavedInstance", false)) {
			widgetId = savedInstanceState.getInt("widgetId", 0);
			position = savedInstanceState.getInt("position", 0);
			invalidateOptionsMenu();
		} else {
			final Intent i = getIntent();
			widgetId = i.getIntExtra("widgetId", 0);
			position = i.getIntExtra("position", 0);
		}
		context = this.getApplicationContext();

		prefs = context.getSharedPreferences("rssReader", Context.MODE_PRIVATE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The next resume runs loadItems, which rebuilds items from preferences. Only widgetId and
		// position from this intent therefore carry forward.
		items = intent.getParcelableArrayListExtra("items");
		widgetId = intent.getIntExtra("widgetId", 0);
		position = intent.getIntExtra("position", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadItems();
		Log.d("NewsView", "onResume");
	}

	private void loadItems() {
		items = new ArrayList<Parcelable>();
		try {
			// Items are stored as a JSON array string, and a missing key parses as "[]", giving an
			// empty list. A malformed entry ends the loop and keeps the items parsed so far, and
			// the load task below still runs.
			JSONArray ja = new JSONArray(prefs.getString("items_list_" + widgetId, "[]"));
			for (int i = 0; i < ja.length(); i++) {
				Item item = new Item();
				item.fromJson(ja.getJSONObject(i));
				items.add(item);
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
		// Started only after items has been rebuilt, with the application context as its argument.
		new NewsLoadTask(this).execute(context);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Recorded here so the page the user reached is known after the activity is paused.
		position = viewPager.getCurrentItem();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		loadItems();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("items", items);
		// Read back from the pager rather than the position field, so it reflects the page on
		// screen at save time.
		outState.putInt("position", viewPager.getCurrentItem());
		outState.putInt("widgetId", widgetId);
		outState.putBoolean("fromSavedInstance", true);
		Log.d("NewsView", "onSavedInstanceState");
	}

	/**
	 * Casts each Parcelable to Item, so any other Parcelable type throws ClassCastException. Null
	 * or empty input returns a new empty list.
	 */
	final List<Item> toItemList(ArrayList<Parcelable> parcelables) {
		List<Item> items = new ArrayList<Item>();
		if (parcelables == null || parcelables.size() == 0) {
			return items;
		}
		ArrayList<Item> result = new ArrayList<Item>();

		for (Parcelable x : parcelables) {
			items.add((Item) (x));
		}
		return items;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Acts on the fragment for the current page. The open_link id views its link with
		// ACTION_VIEW, and any other menu id shares it.
		ArticleFragment fragment = (ArticleFragment) pagerAdapter.getItem(viewPager
				.getCurrentItem());
		Item rssItem = fragment.item;
		// Handle item selection
		if (item.getItemId() == IdResources.open_link) {
			String url = rssItem.link;
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			this.startActivity(fragment.createShareIntent());
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(MenuResources.options_menu, menu);
		return true;
	}

}
