/*
 * Builds the account settings screen and the dialogs and actions its rows open: the account email,
 * Gmail settings, favorites management, about, support and legal text. onCreate gives each row a
 * listener object that calls back into the instance or static methods here. The static favorites
 * helpers take any Activity and branch on whether it is a Launcher, which changes the dialog
 * entries and how a change is announced. Importing reads another launcher's favorites through a
 * content provider, saves new entries to FavoritesDatabase, and reports start, finish or error by
 * posting runnables to the UI thread.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerex.superwidget.utils.email.GmailSettingsActivity;
import com.calrerex.themer.IconUtils;
import com.calrerex.themer.Launcher;
import com.calrerex.themer.LauncherInfo;
import com.calrerex.themer.LauncherSources;
import com.calrerex.themer.PreferenceKeys;
import com.calrerex.themer.R;
import com.calrerex.themer.favorites.FavoriteItem;
import com.calrerex.themer.favorites.FavoritesDatabase;
import com.calrerex.themer.logging.AppLogger;
import com.calrerex.themer.utils.BitmapEncoder;
import com.calrerex.themer.utils.StoragePaths;
import com.calrerex.themer.utils.ViewStyler;
import com.calrerex.themer.settingsui.LauncherChecker;
import com.calrerex.themer.webapi.Entitlement;
import com.calrerex.themer.webapi.WebApiClient;

import java.io.File;
import java.io.FileReader;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class AccountActivity extends Activity {
	private static final String TAG = AccountActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.account_activity);
		// The back bar is looked up inside the included header view, so its id only needs to be
		// found within that header's subtree.
		LinearLayout backActionBarLL = (LinearLayout) findViewById(R.id.account_header).findViewById(R.id.back_action_barLL);
		backActionBarLL.setOnClickListener(new BackClickListener(this));
		SharedPreferences sp = getSharedPreferences(
				PreferenceKeys.getPreferencesName(), Context.MODE_PRIVATE);
		// The email is shown only when one is stored and the API client also reports a session; if
		// either is missing, the not-logged-in text appears instead.
		String email = sp.getString("user_email", null);
		TextView emailTV = (TextView) findViewById(R.id.email);
		ViewStyler.applyStyle(this, emailTV);
		WebApiClient webApiClient = WebApiClient.getInstance();
		if (email != null && webApiClient.isLoggedIn()) {
			emailTV.setText(email);
		} else {
			emailTV.setText("You are not logged in.");
		}
		findViewById(R.id.preference).setOnClickListener(new PreferenceClickListener(this));	
		View restorePreference = findViewById(R.id.restore_launcher_preference);

		// The restore row is clickable only when LauncherChecker reports the launcher installed;
		// otherwise GONE removes it from the layout rather than leaving a blank gap.
		if (LauncherChecker.isInstalled(getPackageManager())) {
			restorePreference.setOnClickListener(new RestoreLauncherListener(this));
		} else {
			restorePreference.setVisibility(View.GONE);
		}
		findViewById(R.id.gmail_preference).setOnClickListener(new GmailClickListener(this));		
		findViewById(R.id.about).setOnClickListener(new AboutClickListener(this));
		findViewById(R.id.support).setOnClickListener(new SupportClickListener(this));
		findViewById(R.id.legal).setOnClickListener(new LegalClickListener(this));

	}

	@Override
	public void onStart() {
		super.onStart();
		com.google.a.a.a.p.a(this).a(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Mirrors the call made in onStart on the same object, so the two bracket the visible
		// lifetime of this activity.
		com.google.a.a.a.p.a(this).b(this);
	}


	
	final void openGmailSettings(AccountActivity accountActivity) {
		
		// Opens GmailSettingsActivity on top of this screen.
		Intent intent = new Intent (this, GmailSettingsActivity.class);
		startActivity(intent);
		
	}

	public static void showFavoriteAppsDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String[] items = null;
		// The two lists give different positions to the same action: index 1 is "Import from
		// another launcher" inside a Launcher but "Clear favorites" elsewhere, and the listener
		// receives the exact array shown.
		if  (activity instanceof Launcher) {
			items = new String[] {
				"Add from app drawer",
				"Import from another launcher",
				"Clear favorites",
			};
		} else {
			items = new String[] {
				"Import from another launcher",
				"Clear favorites",
					
			};
		}
	    
	    builder.setTitle("Favorite apps")
	           .setItems(items, new FavoriteAppsItemListener(items, activity));
	    AlertDialog dialog = builder.create();
		dialog.show();
	}
	static void confirmClearFavorites(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Only the positive button clears; "No" has a null listener, so it just dismisses the
		// dialog.
		builder.setTitle("Clear favorites").setMessage("Are you sure you want to clear your favorites?")
	           .setPositiveButton("Yes", new ClearFavoritesConfirmListener(activity))
	           .setNegativeButton("No", null);
	    AlertDialog dialog = builder.create();
		dialog.show();
	}	
	static void notifyPreferencesChanged(final Activity activity) {
		// Inside a Launcher the refresh is posted to its UI thread; any other activity only leaves
		// a flag behind for the launcher settings.
		if  (activity instanceof Launcher) {
			activity.runOnUiThread(new RefreshLauncherRunnable(activity));
		} else {
			// Flag the launcher settings so they are reloaded later
			SharedPreferences.Editor editor = activity.getSharedPreferences(
					"com.calrerex.themer_launcher_settings_preferences",
					Context.MODE_MULTI_PROCESS).edit();
			// commit writes the flag synchronously, and MODE_MULTI_PROCESS lets another process
			// that reopens this preferences file see the new value.
			editor.putBoolean("preferences_changed", true);
			editor.commit();
			
		}
		
	}
	static void showImportFromLauncherDialog(final Activity activity) {
		// Get all the launchers that are supported.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		ArrayList<LauncherInfo> info = LauncherSources.getLaunchers(activity);
		// A null or empty launcher list shows no dialog at all, so the tap has no visible effect.
		if (info != null && info.size() != 0) {
			String[] items = new String[info.size()];
			for (int i = 0; i < info.size(); i++) {
				// Titles are copied in list order, so dialog position i matches info.get(i) in the
				// list handed to the listener.
				items[i] = info.get(i).title;
				
			}
			
		    builder.setTitle("Import from another launcher")
		           .setItems(items, new ImportItemListener(info, activity));
		    AlertDialog dialog = builder.create();
			dialog.show();

		}	
	}
	final void showAbout() {
		PackageInfo pInfo;
		String versionName = "";
		int versionCode = 0;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pInfo.versionName;
			versionCode = pInfo.versionCode;
		
			SharedPreferences sharedPreferences = getSharedPreferences(
					PreferenceKeys.getPreferencesName(), Activity.MODE_MULTI_PROCESS);
			final String currentTheme = sharedPreferences
					.getString(
							"current_theme",
							"");
			String extraInfo = "";
			try {
				
				// The entitlement path is built from the stored current theme name placed under
				// the storage base path.
				final File entitlementFile = new File(
						StoragePaths.getBasePath() + "/"
								+ currentTheme + "/entitlement.json");
				// A missing file is not treated as an error; the block just leaves extraInfo
				// unchanged.
				if (entitlementFile.exists()) {
					final FileReader fileReader = new FileReader(entitlementFile);
					
					
					Entitlement entitlement;
					try {
						final com.google.c.k gson = new com.google.c.k();
						entitlement = gson.a(fileReader,
								Entitlement.class);
					} finally {
						// The reader is closed in finally whether parsing returns or throws.
						fileReader.close();
					}
					extraInfo = entitlement.getName() + "\n" + currentTheme;
			
				}
			} catch (Exception e) {
				AppLogger.log(TAG, "error when getting name from entitlement from entitlement.json", e);
			}		
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The message ends with the numeric versionCode, not the version name.
			builder.setTitle("About Themer").setMessage(	"Themer lets you transform your homescreen, making it more beautiful, functional, and personal. All themes in the gallery can be applied to your device in just one click.\n\n"
					+ "Themer is brought to you by studio.example" + "\n\n"+ "Version "
					+ versionCode)
			       .setPositiveButton("OK", null);
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (PackageManager.NameNotFoundException e) {
			AppLogger.log(TAG, "error", e);
		}
	}
	final void showSupport() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView input = new TextView(this);
		// The autolink mask turns the web address into a tappable link inside the dialog.
		input.setAutoLinkMask(Linkify.WEB_URLS);
		input.setText("http://support.example/");
 		input.setTextSize(18);
 		input.setPadding(50, 30, 30, 30);
 		builder.setView(input);
		builder.setTitle("Support").setPositiveButton("OK", null);
	    AlertDialog dialog = builder.create();
		dialog.show();		
	}	

	final void showLegal() {
		WebView wv = new WebView(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(wv);
		builder.setTitle(R.string.legal);
		WebSettings settings = wv.getSettings();
		// The WebView stores no passwords or form data and runs no JavaScript, while zoom controls
		// and single-column layout make the long text readable.
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(false);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);        
		// The legal text is a bundled asset, so no network access is needed.
		wv.loadUrl("file:///android_asset/legal.html");
		AlertDialog dialog = builder.create();
		dialog.show();		

	}		
	
	
	/**
	 * Copies another launcher's favorites into FavoritesDatabase by querying the favorites content
	 * provider at the given authority. The start runnable is posted first, followed by either a
	 * finish or an error runnable. Each item is added as soon as its row is handled, so entries
	 * saved before a later exception stay saved.
	 */
	static void importFavoritesFromLauncher(final Activity activity,  final String authority ) {
		AppLogger.log(TAG, "importFavoritefromLauncher() start for :" + authority);

		activity.runOnUiThread(new StartImportRunnable(activity));
		Cursor cursor = null;
		ContentResolver contentResolver = activity.getContentResolver();
		try {
			// The selection itemType<2 is passed to the provider exactly as written, and
			// notify=true is part of the query URI.
			Uri url = Uri.parse("content://" + authority
					+ "/favorites?notify=true");
			cursor = contentResolver.query(url, null, "itemType<2", null, null);
			// On a null cursor the error runnable is posted and this returns.
			if (cursor == null) {
				activity.runOnUiThread(new ImportErrorRunnable(activity));
				return;
			}
			if (cursor != null) {
				// An empty cursor skips the loop; the finish runnable is posted either way.
				if (cursor.moveToFirst()) {
					do {
						String title = cursor.getString(cursor
								.getColumnIndex("title"));
						String intentstring = cursor.getString(cursor
								.getColumnIndex("intent"));
						// Rows without an intent string are skipped without a log line.
						if (intentstring != null) {
							AppLogger.log(TAG, "title=" + title
									+ "; intentstring=" + intentstring);
							Intent intent;
							try {
								intent = Intent.parseUri(intentstring, 0);

								ResolveInfo resolveInfo = activity
										.getPackageManager().resolveActivity(
												intent, 0);
								// Intents that no installed activity can handle are skipped.
								if (resolveInfo != null) {
									// A row with a null title, such as one whose intent resolves
									// to an app labelled "Mail", takes "Mail" as its title, and
									// that label is also used for the duplicate check below.
									if (title == null) {
										title = resolveInfo.loadLabel(
												activity.getPackageManager())
												.toString();
									}
									Bitmap bitmap = IconUtils
											.toBitmap(
													resolveInfo
															.loadIcon(activity
																	.getPackageManager()),
													activity);
									if (bitmap == null) {
										AppLogger.log(TAG, "bitmap is null");
									} else if (isNotSaved(title, intentstring) && !LauncherSources.isLauncherPackage(resolveInfo.activityInfo.packageName)) {
										FavoriteItem favoriteItem = new FavoriteItem(
												title, intentstring,
												BitmapEncoder.encode(bitmap));
										FavoritesDatabase.getInstance().add(
												favoriteItem);
									}
								}
							} catch (URISyntaxException e) {
								// entries with a malformed intent are skipped
							}

						}
					} while (cursor.moveToNext());
				}
				activity.runOnUiThread(new FinishImportRunnable(activity));
			}
		} catch (Exception e) {
			AppLogger.log(TAG, "error", e);
			activity.runOnUiThread(new ImportErrorRunnable(activity));
		} finally {
			// This runs on every path, including the early return for a null cursor.
			if (cursor != null)
				cursor.close();
		}
		
		// Not reached after the null-cursor return, so in that case the log shows only the start
		// line.
		AppLogger.log(TAG, "importFavoritefromLauncher() end for :" + authority);

	}
	private static boolean isNotSaved(String title, String intentstring) {
		// Returns true only when find gives no match for this exact pair of title and intent
		// string.
		FavoriteItem savedItem = FavoritesDatabase.getInstance().find(title,
				intentstring);
		if (savedItem != null) {
			return false;
		} else {
			return true;
		}
	}	
}
