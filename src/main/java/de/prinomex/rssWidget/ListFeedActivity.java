/*
 * Lists the feed URLs set up for one widget and lets the user add feeds by typing one, picking a
 * built-in feed, picking a saved feed, or importing the subscriptions of a remote account.
 * onCreate reads the widget id from the "editId" extra, loads that widget's URLs from preferences
 * into feedUrlList, and then binds the list adapter. Importing starts in checkFeedlyAuth. With no
 * stored refresh token it launches the auth activity under request code 402, and onActivityResult
 * resumes on result code 402; otherwise the import runs on a background thread. fetchSubscriptions
 * merges each subscription into the "@@"-separated "feeds" preference and into feedUrlList.
 */
package de.prinomex.rssWidget;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.fonts.TypefaceApplier;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ListFeedActivity extends ListActivity {

    /**
     * Built-in feed URLs from rss_feeds_urls. They are handed to the listener of the built-in
     * feeds spinner, whose visible entries come from rss_feeds_titles instead.
     */
    public String[] feedUrls;
    FeedListAdapter adapter;
    AlertDialog addFeedDialog;
    Handler handler;
    /**
     * Widget id from the "editId" extra. It stays 0 when the extra is absent, so loadFeedUrls then
     * reads the key "url_0".
     */
    int id;
    /**
     * URLs for this widget. loadFeedUrls fills it, and fetchSubscriptions appends new
     * subscriptions to it.
     */
    ArrayList<String> feedUrlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(LayoutResources.listfeed);
	Bundle extras = getIntent().getExtras();
	setContentView(LayoutResources.listfeed);
	if (extras != null) {
	    if (extras.containsKey("editId")) {
		id = extras.getInt("editId");
	    }
	}
	// Must be loaded before showAddFeedDialog runs, because that method passes it to
	// FeedSpinnerListener.
	feedUrls = getResources().getStringArray(StringResources.rss_feeds_urls);
	// Runs after the extras are read, because the preference key it uses depends on id.
	loadFeedUrls();
	setupViews();
    }

    private void setupViews() {
	View v = findViewById(IdResources.rss_header);
	LinearLayout backBar = (LinearLayout) v.findViewById(IdResources.back_action_barLL);
	backBar.setOnClickListener(new CloseClickListener(this));
	ImageView feedButton = (ImageView) v.findViewById(IdResources.add_feed_button);
	feedButton.setOnClickListener(new ShowAddFeedClickListener(this));

	// The handler is built on the UI thread, so messages posted to it from worker threads run
	// FeedHandlerCallback on that thread.
	handler = new Handler(new FeedHandlerCallback(this));
	adapter = new FeedListAdapter(this, this, LayoutResources.listfeed_item);
	this.setListAdapter(adapter);
    }

    /** Check if Feedly is logged in. */
    final void checkFeedlyAuth() {
	SharedPreferences sp = getSharedPreferences("rssReader", MODE_PRIVATE);
	String token = sp.getString("refresh_token", "");
	// A missing or empty refresh token counts as not logged in. Request code 402 ties the auth
	// result back to onActivityResult.
	if (token.length() == 0) {
	    Intent i = new Intent().setClass(ListFeedActivity.this, FeedlyAuth.class);
	    startActivityForResult(i, 402);
	} else {
	    importFeedlyFeeds(sp);
	}

    }

    final void showAddFeedDialog() {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	LayoutInflater factory = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	int layoutId = LayoutResources.addfeed;
	View view = factory.inflate(layoutId, null);
	builder.setView(view);
	int id = IdResources.header_title;
	TextView celltitle = (TextView) view.findViewById(id);
	TypefaceApplier.applyNormalTypeface(this, celltitle);

	id = IdResources.feed_category;
	celltitle = (TextView) view.findViewById(id);
	TypefaceApplier.applyNormalTypeface(this, celltitle);

	id = IdResources.previous_feeds;
	celltitle = (TextView) view.findViewById(id);
	TypefaceApplier.applyNormalTypeface(this, celltitle);

	id = IdResources.enter_url;
	celltitle = (TextView) view.findViewById(id);
	TypefaceApplier.applyNormalTypeface(this, celltitle);

	id = IdResources.ortext;
	celltitle = (TextView) view.findViewById(id);
	TypefaceApplier.applyNormalTypeface(this, celltitle);
	id = IdResources.import_button;
	celltitle = (TextView) view.findViewById(id);
	TypefaceApplier.applyNormalTypeface(this, celltitle);
	celltitle.setOnClickListener(new ImportClickListener(this));
	id = IdResources.url;
	EditText edittext = (EditText) view.findViewById(id);
	TypefaceApplier.applyNormalTypeface(this, edittext);

	// Saved feeds come from the themer's shared preferences when that app is installed; otherwise
	// they come from the local "rssReader" file.
	SharedPreferences sp = null;
	if (HttpUtils.isThemerInstalled(this)) {
	    sp = PrefsNames.getPrefs();
	} else {
	    sp = getSharedPreferences("rssReader", MODE_PRIVATE);
	}
	String feeds = sp.getString("feeds", "");
	String[] items = null;
	// Saved feeds are "@@"-joined. For example, "a@@b" gives {"Select...", "a", "b"}, so index 0
	// is a prompt rather than a feed. With nothing saved, the spinner gets the single entry
	// "...None".
	if (!feeds.equals("")) {
	    String[] feeditems = feeds.split("@@");
	    items = new String[feeditems.length + 1];
	    items[0] = "Select...";
	    for (int i = 0; i < feeditems.length; i++) {
		items[i + 1] = feeditems[i];
	    }
	} else {
	    items = new String[] { "...None" };
	}
	String[] feedOptions = getResources()
		.getStringArray(StringResources.rss_feeds_titles);
	ArrayAdapter<String> spinneradapter = new ThemedArrayAdapter(this, this,
		LayoutResources.feed_spin_item, feedOptions);
	spinneradapter.setDropDownViewResource(LayoutResources.feed_spin_item);
	Spinner spinner = (Spinner) view.findViewById(IdResources.builtinfeeds);
	spinner.setAdapter(spinneradapter);
	spinner.setOnItemSelectedListener(new FeedSpinnerListener(this, edittext, feedUrls));

	if (items != null) {
	    spinneradapter = new ThemedArrayAdapter(this, this, LayoutResources.feed_spin_item,
		    items);
	    spinneradapter.setDropDownViewResource(LayoutResources.feed_spin_item);
	    spinner = (Spinner) view.findViewById(IdResources.feeds);
	    spinner.setAdapter(spinneradapter);
	    spinner.setOnItemSelectedListener(new FeedSpinnerListener(this, edittext, items));
	}

	id = IdResources.add_feed_apply;
	celltitle = (TextView) view.findViewById(id);
	TypefaceApplier.applyNormalTypeface(this, celltitle);
	celltitle.setOnClickListener(new AddFeedClickListener(this, edittext, items));

	id = IdResources.add_feed_cancel;
	celltitle = (TextView) view.findViewById(id);
	TypefaceApplier.applyNormalTypeface(this, celltitle);
	celltitle.setOnClickListener(new DismissDialogListener(this));
	// The dialog places the inflated view into its container only when shown, so the parent is
	// read after show().
	addFeedDialog = builder.create();
	addFeedDialog.show();
	ViewGroup vg = (ViewGroup) view.getParent();
	vg.setPadding(0, 0, 0, 0);
    }

    private void loadFeedUrls() {
	feedUrlList = new ArrayList<String>();
	String ulrs = null;
	if (HttpUtils.isThemerInstalled(this)) {
	    SharedPreferences sps = PrefsNames.getPrefs();
	    ulrs = sps.getString("url", null);
	} else {
	    SharedPreferences sps = getSharedPreferences("rssReader", MODE_PRIVATE);
	    ulrs = sps.getString("url_" + id, null);
	}
	if (ulrs != null) {
	    String[] urls = ulrs.split("@@");
	    for (String s : urls) {
		feedUrlList.add(s);
	    }
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	super.onActivityResult(requestCode, resultCode, intent);
	// Both codes must be 402. Any other result, such as a cancel, leaves the list unchanged.
	if (requestCode == 402) {
	    if (resultCode == 402) {
		loadFeedsAfterAuth(intent);
	    }
	}
    }

    private void loadFeedsAfterAuth(final Intent i) {
	final ProgressDialog pd = new ProgressDialog(this);
	pd.setMessage(getString(StringResources2.loading_feed));
	pd.show();
	final SharedPreferences sp = getSharedPreferences("rssReader", MODE_PRIVATE);
	// The token exchange and feed loading run off the UI thread in FeedlyAuthTask, which receives
	// the dialog shown above.
	new Thread(new FeedlyAuthTask(this, i, sp, pd)).start();
    }

    /**
     * Returns false only when the second attempt, made with a freshly requested access token, also
     * fails. The retry flag limits this to one recursive call, and an exception while reading the
     * status is treated as 500.
     */
    final boolean fetchSubscriptions(String at, boolean retrying, SharedPreferences sp) {
	HttpRequest resp = HttpRequest.get(HttpUtils.feedlyUrl(this) + "/v3/subscriptions").header(
		"Authorization", "Oauth " + at);
	int statusCode;
	try {
	    statusCode = resp.code();
	} catch (final Exception e) {
	    statusCode = 500;
	}
	if (statusCode != 200) {
	    if (retrying) {
		return false;
	    }
	    return fetchSubscriptions(requestAccessToken(), true, sp);
	}
	Type mapType = new FeedListTypeToken(ListFeedActivity.this).getType();
	String resultString = resp.body();
	ArrayList<HashMap<String, Object>> response = new Gson().fromJson(resultString,
		mapType);
	String feeds = sp.getString("feeds", "");
	for (HashMap<String, Object> item : response) {
	    String title = ((String) item.get("id")).replace("feed/", "");
	    // Re-read on every pass so appends made earlier in this loop are kept. The duplicate check
	    // instead uses the feeds snapshot taken before the loop. That check matches whole entries.
	    String savedFeeds = sp.getString("feeds", "");
	    String feedUrlWithoutSlash = title.toString();
	    if (!title.endsWith("/")) {
		feedUrlWithoutSlash += "/";
	    } else {
		feedUrlWithoutSlash = feedUrlWithoutSlash.substring(0,
			feedUrlWithoutSlash.length() - 1);
	    }
	    if (!("@@" + feeds + "@@").contains("@@" + title + "@@")
		    && !("@@" + feeds + "@@").contains("@@" + feedUrlWithoutSlash + "@@")) {
		// An empty list stores the title alone, so the saved string never starts with "@@".
		if (savedFeeds.length() > 0) {
		    sp.edit().putString("feeds", savedFeeds + "@@" + title).apply();
		} else {
		    sp.edit().putString("feeds", title).apply();
		}
	    }
	    // feedUrlList gets the same slash-insensitive check. This happens whether or not the
	    // preference was updated above.
	    if (!feedUrlList.contains(title) && !feedUrlList.contains(feedUrlWithoutSlash)) {
		feedUrlList.add(title);
	    }
	}
	return true;
    }

    /**
     * Exchanges the stored refresh token for an access token through a form POST. On a 200 reply
     * it stores access_token and userId with commit, which writes synchronously. On any other
     * status it returns "".
     */
    private String requestAccessToken() {
	String accessToken = "";
	SharedPreferences sp = getSharedPreferences("rssReader", MODE_PRIVATE);
	HashMap<String, String> params = new HashMap<String, String>();
	params.put("refresh_token", sp.getString("refresh_token", ""));
	params.put("client_id", "YOUR_CLIENT_ID");
	params.put("client_secret", "YOUR_CLIENT_SECRET");
	params.put("grant_type", "refresh_token");

	HttpRequest response = HttpRequest.post(HttpUtils.feedlyUrl(this) + "/v3/auth/token").form(
		params);
	if (response.code() != 200) {
	    // the token stays empty on failure
	} else {
	    String resultString = response.body();
	    Type mapType = new FeedMapTypeToken(ListFeedActivity.this).getType();
	    HashMap<String, String> feeds = new Gson().fromJson(resultString, mapType);
	    accessToken = feeds.get("access_token");
	    String userId = feeds.get("id");

	    sp.edit().putString("access_token", accessToken).putString("userId", userId).commit();
	}
	return accessToken;
    }

    private void importFeedlyFeeds(final SharedPreferences sp) {
	final ProgressDialog pd = new ProgressDialog(ListFeedActivity.this);
	pd.setMessage(getString(StringResources2.importing_feed));
	pd.show();
	// The import runs off the UI thread in ImportFeedRunnable, which receives the progress dialog
	// shown above.
	new Thread(new ImportFeedRunnable(ListFeedActivity.this, sp, pd)).start();
    }

}
