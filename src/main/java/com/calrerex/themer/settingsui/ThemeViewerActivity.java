/*
 * Displays one theme from a list as a swipeable pager of screenshots, with a title header, footer
 * buttons and an overflow popup, and runs the actions on that theme. The apply path runs
 * checkSaveBeforeApply, an optional backup of a modified applied theme, promptUseSavedTheme,
 * checkImportShortcuts and downloadTheme, which either downloads the package or prepares the one
 * already on disk; finishWithResult hands the theme id and apply mode back to the caller. Network
 * and file work run on plain threads whose results return through Handlers built here, and several
 * steps replace the shared progressDialog field. An action interrupted by a login is replayed from
 * onActivityResult according to pendingAction.
 */
package com.calrerex.themer.settingsui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.R;
import com.calrerex.themer.LauncherUtil;
import com.calrerex.themer.FavoriteItem;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.share.ShareActivity;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.storage.PendingEventQueue;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;

public class ThemeViewerActivity extends FragmentActivity {
	public static final String LOG_TAG = ThemeViewerActivity.class.getSimpleName();
	private ViewPager viewPager;
	private ThemeImagePagerAdapter pagerAdapter;
	private CirclePageIndicator pageIndicator;
	private TextView titleView;
	View header;
	private View footer;
	private ImageView overflowButton;
	private View applyButton;
	private View showoffButton;
	private View deleteButton;
	/**
	 * Defaults to mythemes when the intent has no source extra; only the exact value store shows
	 * the showoff button in place of the delete button.
	 */
	private String source = "mythemes";
	private com.calrerex.themer.webapi.ThemeList themeList;
	com.calrerex.themer.webapi.Theme theme;
	/**
	 * Set to the settings package name when shortcut import is enabled in preferences, and reset
	 * to null when the saved choice skips the import dialog; package-private, like the other
	 * unmodified fields, so same-package classes built with this activity can reach it.
	 */
	String importTarget = null;
	/**
	 * Starts empty when no group extra is given; the value favorites turns the favorite toggle
	 * into a removal and drops a row from the overflow menu.
	 */
	String group;
	/**
	 * Replaced by saveCurrentTheme, downloadTheme and prepareTheme, so code that dismisses it acts
	 * on whichever dialog was created last.
	 */
	ProgressDialog progressDialog;
	/**
	 * Chooses which action onActivityResult replays after a login: 0 download, 1 delete, 2
	 * favorite, 3 upvote; any other value does nothing.
	 */
	int pendingAction;
	private PendingEventQueue bitmapCache;
	/**
	 * Non-null only while the menu from showOverflowMenu may be showing; every dismissal path here
	 * sets it back to null.
	 */
	PopupWindow overflowPopup;
	private static String[] NUMBER_SUFFIXES = { "", "K", "M", "B", "T" };
	private static int SUFFIX_LIMIT = 5;
	private static char[] CHAR_SUFFIXES = { 'K', 'M', 'B', 'T' };
	Dialog dialog;

	/**
	 * Registered only for the span of one save, from saveCurrentTheme until onBackupFinished
	 * unregisters it.
	 */
	private final BroadcastReceiver backupReceiver = new ThemeViewerBackupReceiver(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_theme_viewer);

		// Determine the source information for the current screen
		Intent intent = getIntent();
		if (intent.hasExtra("source"))
			source = getIntent().getStringExtra("source");

		group = "";
		if (intent.hasExtra("group"))
			group = getIntent().getStringExtra("group");

		// A themes extra carries the list as JSON strings and takes precedence over the list the
		// API client returns for the group.
		if (intent.hasExtra("themes")) {
			themeList = new com.calrerex.themer.webapi.ThemeList();
			themeList.fromJsonStrings(intent.getStringArrayListExtra("themes"));
		} else {
			themeList = com.calrerex.themer.webapi.ThemerApiClient.getInstance().getThemes(group);
		}

		// Position defaults to 0; the theme picked here drives the pager, the title and every
		// later action.
		int startPosition = getIntent().getIntExtra("position", 0);
		theme = themeList.getTheme(startPosition);

		// Find the views within the activity
		header = findViewById(R.id.theme_viewer_header);

		footer = findViewById(R.id.theme_viewer_footer);

		overflowButton = (ImageView) findViewById(R.id.theme_viewer_overflow_IV);

		applyButton = footer.findViewById(R.id.theme_viewer_applyB);
		showoffButton = footer.findViewById(R.id.theme_viewer_showoffB);
		deleteButton = footer.findViewById(R.id.theme_viewer_delB);
		if (source.equals("store")) {
			showoffButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
		} else {
			showoffButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
		}

		titleView = (TextView) header.findViewById(R.id.actionbar_title);
		FontManager.applyMediumFontView(this, titleView);

		// Setup the header
		View backButtonLayout = header.findViewById(R.id.back_action_barLL);

		backButtonLayout.setOnClickListener(new FinishClickListener(this));

		progressDialog = new ProgressDialog(ThemeViewerActivity.this, ProgressDialog.THEME_HOLO_DARK);

		// Setup the main two CTAs
		applyButton.setOnClickListener(new ActionClickListener(this));

		showoffButton.setOnClickListener(new ReloadClickListener(this));

		overflowButton.setOnClickListener(new ReapplyClickListener(this));

		// Setup the viewpager
		viewPager = (ViewPager) findViewById(R.id.theme_viewer_viewpager);
		// Turning off clip-to-padding and adding equal side padding lets the neighbouring
		// screenshots show at the edges of the current page.
		viewPager.setClipToPadding(false);
		int padding = getResources().getDimensionPixelSize(R.dimen.theme_viewer_horizontal_padding);
		viewPager.setPadding(padding, 0, padding, 0);
		// One pager page per screen path of the chosen theme.
		pagerAdapter = new ThemeImagePagerAdapter(ThemeViewerActivity.this, theme.screens.toArray(new String[theme.screens.size()]));
		viewPager.setAdapter(pagerAdapter);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.theme_viewer_indicator);
		pageIndicator.setViewPager(viewPager);
		// defaultScreen counts from 1, so a theme with defaultScreen 3 and four screens opens on
		// page index 2; 0 or a value past the screen count leaves the first page.
		if (theme.defaultScreen > 0 && theme.defaultScreen <= theme.screens.size())
			viewPager.setCurrentItem(theme.defaultScreen - 1);

		String title = theme.name;
		titleView.setText(title);

		deleteButton.setOnClickListener(new DownloadToggleClickListener(this));
	}

	@Override
	public void onStart() {
		super.onStart();

		// A fresh queue is made on each start and filled with the client's current transitory
		// bitmaps, so onStop has that set to flush.
		bitmapCache = new PendingEventQueue();
		bitmapCache.add(com.calrerex.themer.webapi.ThemerApiClient.getInstance().getTransitoryBitmaps());
	}

	@Override
	public void onStop() {
		super.onStop();

		// Flush the bitmap cache to release memory
		if (bitmapCache != null) {
			Log.d(ThemeViewerActivity.LOG_TAG, "Clearing transitory bitmaps in onStop");
			bitmapCache.flush();
		}
	}

	/**
	 * Reuses the progress dialog built in onCreate. The Handler binds to the calling thread's
	 * looper, so messages sent to it from the worker thread are handled back on that thread.
	 */
	final void deleteTheme() {
		progressDialog.setMessage(getString(R.string.removing_theme));
		progressDialog.show();

		final Handler mHandler = new Handler(new ResultMessageHandler(this));

		// Callback objects
		final DeleteDownloadCallback callback = new DeleteDownloadCallback(this, mHandler);

		// Define background thread work
		Thread backgroundWork = new Thread(new RemoteDownloadRunnable(this, callback));

		// Start thread
		backgroundWork.start();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open overflow menu and finishes the activity only when none is
		// showing; clearing the field keeps the next press from seeing a stale popup.
		if (overflowPopup != null && overflowPopup.isShowing()) {
			overflowPopup.dismiss();
			overflowPopup = null;
		} else {
			super.onBackPressed();
		}
	}

	final void toggleFavorite() {
		final com.calrerex.themer.webapi.ThemerApiClient client = com.calrerex.themer.webapi.ThemerApiClient.getInstance();
		// Returns silently, with no dialog, when there is no theme or no client.
		if (theme == null || client == null)
			return;

		// Outside favorites, a theme already liked by a logged-in user only gets a toast; liked is
		// checked for null before it is unboxed. Inside favorites the same work runs as a removal,
		// which here changes only the progress message.
		if (!group.equals("favorites") && theme.liked != null && theme.liked && client.isLoggedIn()) {
			Toast.makeText(getApplicationContext(), getString(R.string.theme_already_in_fav), Toast.LENGTH_LONG).show();
		} else {
			if (group.equals("favorites")) {
				progressDialog.setMessage(getString(R.string.removing_theme));
			} else {
				progressDialog.setMessage(getString(R.string.setting_favorite));
			}
			progressDialog.show();

			final Handler mHandler = new Handler(new ThemeViewerMessageCallback(this));

			// Callback objects
			final ThemeViewerFavoriteCallback callback = new ThemeViewerFavoriteCallback(this, client, mHandler);

			// Define background thread work
			Thread backgroundWork = new Thread(new FavoriteToggleRunnable(this, client, callback));

			// Start thread
			backgroundWork.start();
		}
	}

	final void showThemeInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ThemeViewerActivity.this, R.style.ThemerAlertDialogTheme);
		View dialogLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.theme_info_dialog, null);
		builder.setView(dialogLayout);

		TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.header_title);
		headerTitle.setText(getString(R.string.theme_info));
		FontManager.applyMediumFontView(this, headerTitle);

		TextView designerLabel = (TextView) dialogLayout.findViewById(R.id.designerlabel);
		FontManager.applyMediumFontView(this, designerLabel);

		TextView descriptionLabel = (TextView) dialogLayout.findViewById(R.id.descriptionlabel);
		FontManager.applyMediumFontView(this, descriptionLabel);

		TextView designer = (TextView) dialogLayout.findViewById(R.id.designer);
		designer.setText(theme.author.toString());
		FontManager.applyMediumFontView(this, designer);

		TextView description = (TextView) dialogLayout.findViewById(R.id.description);
		String descriptionString = null;
		if (theme.description != null && !theme.description.trim().isEmpty()) {
			// The pattern matches a literal backslash followed by n, so a description stored with
			// those two characters, as in Bold\nClean, is shown on two lines. A null or blank
			// description leaves the layout's own text in place.
			descriptionString = theme.description.replaceAll("\\\\n", System.getProperty("line.separator"));
		}
		if (descriptionString != null)
			description.setText(descriptionString);
		FontManager.applyMediumFontView(this, description);

		TextView staticDescription = (TextView) dialogLayout.findViewById(R.id.static_description);
		FontManager.applyMediumFontView(this, staticDescription);

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// The content view gets its dialog parent only once show() has run, so the padding is
		// cleared afterwards.
		ViewGroup parent = (ViewGroup) dialogLayout.getParent();
		parent.setPadding(0, 0, 0, 0);
	}

	final void upvoteTheme() {
		final com.calrerex.themer.webapi.ThemerApiClient client = com.calrerex.themer.webapi.ThemerApiClient.getInstance();
		if (theme == null || client == null)
			return;

		// A theme recorded as upvoted in PrefsNames is refused locally with a toast and no
		// request; otherwise the work runs on a worker thread with no progress dialog.
		if (PrefsNames.isUpvotedTheme(theme.themeId)) {
			String upvotedAlreadyPrompt = getString(R.string.upvoted_already_toast);
			Toast.makeText(getApplicationContext(), upvotedAlreadyPrompt, Toast.LENGTH_LONG).show();
		} else {
			final Handler mHandler = new Handler(new ThemeViewerUpvoteCallback(this));

			// Callback objects
			final ThemeViewerRequestCallback callback = new ThemeViewerRequestCallback(this, mHandler);

			// Define background thread work
			Thread backgroundWork = new Thread(new ThemeLoadRunnable(this, client, callback));

			// Start thread
			backgroundWork.start();
		}
	}

	void checkImportShortcuts(final String destination, final boolean dialogMode) {
		String currentTheme = PrefsNames.getCurrentTheme();
		final ArrayList<FavoriteItem> homeLabelList = LauncherUtil.getHomeLaunchers(this);

		SharedPreferences preferences = getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
		// Only a stored tutorial state of exactly 2 takes the preference-driven path. Otherwise a
		// theme applied before means the shortcuts were offered then, and the download starts.
		boolean scopedStorageSetup = preferences.getInt("themer_tut_state", 0) == 2;
		if ((currentTheme != null && !currentTheme.isEmpty() && !currentTheme.equals("default")) || scopedStorageSetup) {
			if (scopedStorageSetup) {
				boolean importShortcutsEnabled = preferences.getBoolean("com.calrerex.themer.prefs.import_shortcuts", false);

				// An enabled import preference fixes the target without asking; with it off, a set
				// show-dialog preference skips the import by clearing importTarget and downloads
				// at once.
				if (importShortcutsEnabled) {
					importTarget = "com.calrerex.themer.settings";
					downloadTheme(destination, dialogMode);
				} else {
					boolean alwaysUseLastSelection = preferences.getBoolean("com.calrerex.themer.prefs.import_shortcuts_show_dialog", false);
					if (alwaysUseLastSelection) {
						importTarget = null;
						downloadTheme(destination, dialogMode);
					} else {
						// import shortcuts dialog
						CheckboxDialogFragment checkboxDialog = new CheckboxDialogFragment();
						Bundle args = new Bundle();
						args.putString("checkboxDialog_title", getString(R.string.import_shortcuts));
						args.putString("checkboxDialog_message", getString(R.string.import_shortcuts_theme_dialog));
						args.putString("checkboxDialog_checkbox_message", getString(R.string.persist_autoimport));
						args.putString("checkboxDialog_positive_button", getString(R.string.yes));
						args.putString("checkboxDialog_negative_button", getString(R.string.no));
						checkboxDialog.setArguments(args);
						// This branch starts no download itself; the dialog's listener receives
						// the preferences, destination and mode.
						checkboxDialog.setListener(new ShortcutImportListener(this, preferences, destination, dialogMode));
						checkboxDialog.show(getSupportFragmentManager(), "Import Icons Dialog");
					}
				}
			} else {
				downloadTheme(destination, dialogMode);
			}
		} else if (homeLabelList.size() > 0) {
			ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
			Bundle args = new Bundle();
			args.putString("confirmDialog_title", getString(R.string.import_shortcuts));
			args.putString("confirmDialog_message", getString(R.string.import_shortcuts_dialog));
			args.putString("confirmDialog_positive_button", getString(R.string.import_shortcuts_yes));
			confirmDialog.setConfirmListener(new ThemeSelectionListener(this, homeLabelList, destination, dialogMode));
			confirmDialog.setArguments(args);
			confirmDialog.show(getSupportFragmentManager(), "Confirm Import Icons Dialog");
		} else {
			downloadTheme(destination, dialogMode);
		}
	}

	/**
	 * Opens the launcher picker and passes destination and mode to its listener; this method
	 * starts no download itself.
	 */
	final void showLauncherPicker(final String destination, final boolean dialogMode) {
		ImportIconsDialog launcherPicker = new ImportIconsDialog();
		launcherPicker.setListener(new NameEntryListener(this, destination, dialogMode));
		launcherPicker.show(getSupportFragmentManager(), "ImportIconsLauncherPicker");
	}

	/**
	 * Offers the saved copy only when both the zip package and its json exist in the saved-themes
	 * directory under the theme id. With either one missing, it goes straight to the shortcut
	 * check for a fresh download into the temporary directory, outside dialog mode.
	 */
	final void promptUseSavedTheme() {
		final com.calrerex.themer.webapi.Theme theme = this.theme;
		File themePackage = new File(com.calrerex.themer.storage.StorageDirs.getSavedThemesDir() + "/" + theme.themeId + ".zip");
		File themeInfo = new File(com.calrerex.themer.storage.StorageDirs.getSavedThemesDir() + "/" + theme.themeId + ".json");
		if (themePackage.exists() && themeInfo.exists()) {
			ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
			Bundle args = new Bundle();
			args.putString("confirmDialog_title", getString(R.string.apply_theme));
			args.putString("confirmDialog_message", getString(R.string.apply_old_theme));
			args.putString("confirmDialog_positive_button", getString(R.string.apply_saved_theme));
			args.putString("confirmDialog_negative_button", getString(R.string.apply_new_theme));
			confirmDialog.setArguments(args);
			confirmDialog.setConfirmListener(new DownloadChoiceListener(this));
			confirmDialog.show(getSupportFragmentManager(), "Confirm Use Saved Theme Dialog");
		} else {
			checkImportShortcuts(com.calrerex.themer.storage.StorageDirs.getTmpDownloadDir(), false);
		}
	}

	final void checkSaveBeforeApply() {
		// Asks about saving only when the applied theme was modified and is known. The autosave
		// preference saves without asking, and on success onBackupFinished continues to
		// promptUseSavedTheme; the show-dialog preference skips saving; with neither set, a
		// checkbox dialog's listener takes over.
		if (LauncherApplication.isThemeModified() && (LauncherApplication.getAppliedTheme() != null)) {

			// Check preferences for value
			SharedPreferences preferences = getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
			boolean alwaysSave = preferences.getBoolean("com.calrerex.themer.prefs.autosave_themes", false);
			if (alwaysSave) {
				saveCurrentTheme();
			} else {
				boolean alwaysUseLastSelection = preferences.getBoolean("com.calrerex.themer.prefs.autosave_themes_show_dialog", false);
				if (alwaysUseLastSelection) {
					promptUseSavedTheme();
				} else {
					CheckboxDialogFragment checkboxDialog = new CheckboxDialogFragment();
					Bundle args = new Bundle();
					args.putString("checkboxDialog_title", getString(R.string.save_theme));
					args.putString("checkboxDialog_message", getString(R.string.unsaved_changes_in_theme));
					args.putString("checkboxDialog_checkbox_message", getString(R.string.persist_autosave));
					checkboxDialog.setArguments(args);
					checkboxDialog.setListener(new AutosaveListener(this, preferences));
					checkboxDialog.show(getSupportFragmentManager(), "Prompt To Save Theme Dialog");
				}
			}
		} else {
			promptUseSavedTheme();
		}
	}

	// Requests a backup of the applied theme after a short delay
	final void saveCurrentTheme() {
		com.calrerex.themer.webapi.Theme currentTheme = LauncherApplication.getAppliedTheme();
		// themeId is null when no theme is applied and is passed on as it is.
		final String themeId = currentTheme != null ? currentTheme.getId() : null;

		progressDialog = new ProgressDialog(ThemeViewerActivity.this, ProgressDialog.THEME_HOLO_DARK);
		progressDialog.setMessage(getString(R.string.saving_theme));
		progressDialog.show();

		// We need to wait for the backup to complete before showing the next
		// dialog
		IntentFilter intentFilter = new IntentFilter("com.calrerex.themer.ACTION_BACKUP_COMPLETE");
		// The receiver is registered before the delayed request is posted, so a completion
		// broadcast cannot arrive while nothing is listening.
		registerReceiver(backupReceiver, intentFilter);

		final Handler mHandler = new Handler();
		// The backup request runs one second later on this thread's looper.
		mHandler.postDelayed(new BackupRunnable(this, themeId), 1000);

	}

	/**
	 * Must follow a registration made by saveCurrentTheme, because unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered. Only a successful backup
	 * continues to the saved-theme prompt; a failure ends the flow with a toast.
	 */
	void onBackupFinished(boolean success) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		unregisterReceiver(backupReceiver);

		if (success) {
			promptUseSavedTheme();
		} else {
			Toast.makeText(this, R.string.toast_save_theme_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a horizontal progress dialog scaled to 100 that back cannot close, so its only exit
	 * is the Cancel button, which is wired through a ProgressController also handed to the worker.
	 * It then chooses between downloading, reusing the file on disk, and asking for an app update.
	 */
	final void downloadTheme(String destination, boolean dialogMode) {
		progressDialog = new ProgressDialog(ThemeViewerActivity.this, R.style.ThemerAlertDialogTheme);
		progressDialog.setMessage(getString(R.string.downloading_theme));
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		// A null number format hides the n/100 counter, leaving only the percentage.
		progressDialog.setProgressNumberFormat(null);
		progressDialog.setCancelable(false);

		// Setup the cancel button
		final ProgressController progressController = new ProgressController();
		progressController.progressDialog = progressDialog;
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new ConfirmClickListener(this, progressController));

		// Callback code
		final Handler mHandler = new Handler(new PlaybackMessageHandler(this, dialogMode));

		// Setup callback and background work
		final com.calrerex.themer.webapi.ThemerApiClient client = com.calrerex.themer.webapi.ThemerApiClient.getInstance();

		final ThemeApiCallback callback = new ThemeApiCallback(this, mHandler, client);

		// The thread is created here but started only on the paths that download.
		final Thread downloadWorker = new Thread(new EntitlementSaveRunnable(this, client, callback, progressController));

		// Determine the path of the downloaded file
		File downloadedZip = new File(destination + "/" + theme.themeId + ".zip");
		File backupZip = new File(com.calrerex.themer.storage.StorageDirs.getSavedThemesDir() + "/" + theme.themeId + ".zip");
		// If this file is already downloaded, compare the version stored in
		// its json
		if (downloadedZip.exists()) {
			com.calrerex.themer.webapi.Theme existingTheme = readThemeJson(theme.themeId, destination);
			// If there is no json, or the theme has a newer version, download
			// it again
			if (existingTheme == null || (theme.version > existingTheme.version && !dialogMode)) {
				progressDialog.show();
				downloadWorker.start();
			} else {
				// An appVersion above this app's version code shows the update dialog instead of
				// preparing the file; a version code of 0 from getAppVersionCode makes this true
				// for any positive appVersion.
				if (theme.appVersion > getAppVersionCode()) {
					showNewVersionDialog();
				} else {
					// It's already downloaded and up to date, so prepare the
					// existing file
					prepareTheme(theme, callback, downloadedZip, backupZip);
				}
			}
		} else {
			// It's not downloaded yet so download it
			Logger.logDebug(LOG_TAG, "theme version is=" + theme.appVersion);
			if (theme.appVersion > getAppVersionCode()) {
				showNewVersionDialog();
			} else {
				progressDialog.show();
				downloadWorker.start();
			}
		}

	}

	/**
	 * Runs only for a logged-in user. A preview of 5 bytes or more is kept; a missing file, or one
	 * under 5 bytes such as an empty file, is fetched again from extraWallpaper when that URL is
	 * set.
	 */
	private void downloadPreview(final com.calrerex.themer.webapi.Theme theme) {
		com.calrerex.themer.webapi.ThemerApiClient client = com.calrerex.themer.webapi.ThemerApiClient.getInstance();
		if (!client.isLoggedIn())
			return;

		// Download only if the preview is missing or incomplete
		final String fileName = theme.getId();
		final String previewURL = theme.extraWallpaper;
		File previewFile = new File(com.calrerex.themer.storage.StorageDirs.getBeautyShotsDir() + "/" + fileName + ".png");
		if (previewFile.exists() && !(previewFile.exists() && previewFile.length() < 5))
			return;

		if (previewURL == null || previewURL.isEmpty())
			return;

		new Thread(new ThemeDownloadRunnable(this, previewURL, previewFile)).start();
	}

	/**
	 * Returns null when the json beside the package is absent or cannot be opened, which
	 * downloadTheme treats as a reason to download again.
	 */
	private com.calrerex.themer.webapi.Theme readThemeJson(String fileName, String destination) {
		com.calrerex.themer.webapi.Theme theme = null;
		File themeJson = new File(destination + "/" + fileName + ".json");
		try {
			if (themeJson.exists()) {
				FileReader reader = new FileReader(themeJson);
				theme = new Gson().fromJson(reader, com.calrerex.themer.webapi.Theme.class);
			}
		} catch (FileNotFoundException e) {
		}

		return theme;
	}

	private void prepareTheme(final com.calrerex.themer.webapi.Theme theme, final com.calrerex.themer.webapi.ApiCallback callback, final File downloadedZip,
			final File backupZip) {

		// Replaces the shared dialog with a preparing message and records the theme name through
		// PrefsNames before the import thread starts; that thread gets both the downloaded zip and
		// its backup path in the saved-themes directory.
		progressDialog = new ProgressDialog(ThemeViewerActivity.this, 2);
		progressDialog.setMessage(getString(R.string.preparing_theme));
		progressDialog.show();

		PrefsNames.setExportedNameHistory(theme.name);

		// Apply zip in background
		new Thread(new ThemeImportRunnable(this, downloadedZip, backupZip, theme, callback)).start();
	}

	/**
	 * Marks the theme as downloaded: its json goes beside the package, where readThemeJson finds it
	 * to compare versions the next time. A cancelled or failed download leaves no package and no mark.
	 */
	final void setFlag(com.calrerex.themer.webapi.Theme downloaded) {
		String dir = com.calrerex.themer.storage.StorageDirs.getTmpDownloadDir();
		// Only the temporary download directory is checked, whatever destination the download
		// used.
		if (new File(dir + "/" + downloaded.themeId + ".zip").exists()) {
			try {
				com.calrerex.themer.FileUtils.writeText(dir + "/" + downloaded.themeId + ".json", new Gson().toJson(downloaded));
			} catch (java.io.IOException e) {
				Logger.logError(LOG_TAG, "error marking the download", e);
			}
		}
	}

	private void showNewVersionDialog() {
		new AlertDialog.Builder(this).setMessage(getString(R.string.download_themer_new_version))
				.setPositiveButton(getString(R.string.yes), new LaunchThemerClickListener(this))
				.setNegativeButton(getString(R.string.no), new DismissClickListener(this)).show();
	}

	private int getAppVersionCode() {
		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			Logger.logDebug(LOG_TAG, "getCurrentAppVersion =" + versionCode);

		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError(LOG_TAG, " getCurrentAppVersion", e);

		}
		return versionCode;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A press or release anywhere closes the overflow menu, and the event is still dispatched,
		// so the touch that closes the menu also reaches the view under it.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dismissPopupOnTouch(event);
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dismissPopupOnTouch(event);
		}
		return super.dispatchTouchEvent(event);
	}

	public void dismissPopupOnTouch(MotionEvent event) {
		if (overflowPopup != null && overflowPopup.isShowing()) {

			overflowPopup.dismiss();
			overflowPopup = null;

		}

	}

	/**
	 * fromSaved selects which value of the delayed-apply extra is sent. The importTarget
	 * parameter, which hides the field of the same name, adds the import extra only when non-null,
	 * and the theme id is always returned with RESULT_OK.
	 */
	void finishWithResult(boolean fromSaved, String importTarget) {
		Intent intent = new Intent();
		if (fromSaved)
			intent.putExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME", "com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_VALUE_FROM_SAVED");
		else
			intent.putExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME", "com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_VALUE_FROM_STORE");

		if (importTarget != null)
			intent.putExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_IMPORT_ICONS", importTarget);

		intent.putExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_KEY_THEME_ID", theme.themeId);
		setResult(RESULT_OK, intent);
		Logger.logDebug(LOG_TAG, "onActivityResult(), finishing");
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request and result codes both equal to 401 count, and an action is replayed only if
		// the client now reports a login; pendingAction 0 downloads into the temporary directory
		// outside dialog mode.
		if (requestCode == 401 && resultCode == 401) {
			if (com.calrerex.themer.webapi.ThemerApiClient.getInstance().isLoggedIn()) {
				switch (pendingAction) {
				case 0:
					downloadTheme(com.calrerex.themer.storage.StorageDirs.getTmpDownloadDir(), false);
					break;

				case 1:
					deleteTheme();
					break;
				case 2:
					toggleFavorite();
					break;
				case 3:
					upvoteTheme();
					break;
				default:
					break;
				}
			}
		}
	}

	final void shareTheme() {
		ShareActivity.shareTheme(this, theme);
	}

	void showOverflowMenu(View v) {

		// The first menu row is the formatted download count; 15000 gives 15K.
		String downloadsCount = formatCount(theme.totalDownloads) + " " + getString(R.string.download);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View overflowMenu = inflater.inflate(R.layout.category_overflow_popup, null);
		ListView listView = (ListView) overflowMenu.findViewById(R.id.category_overflow_popup_root);
		ItemClickListener listener = new ItemClickListener(this);

		String[] names = null;
		int[] icons = null;
		// Inside favorites the favorite row is left out, giving four rows instead of five; names
		// and icons must stay index-aligned.
		if (group.equals("favorites")) {
			names = new String[] { downloadsCount, getString(R.string.theme_info), getString(R.string.upvote), getString(R.string.showoff) };
			icons = new int[] { R.drawable.action_bar_numdownloaded, R.drawable.icon_infor, R.drawable.action_bar_upvote, R.drawable.icon_share_theme };
		} else {
			names = new String[] { downloadsCount, getString(R.string.theme_info), getString(R.string.upvote), getString(R.string.favorites),
					getString(R.string.share) };
			icons = new int[] { R.drawable.action_bar_numdownloaded, R.drawable.icon_infor, R.drawable.action_bar_upvote, R.drawable.action_bar_favorite,
					R.drawable.icon_share_theme };
		}
		overflowPopup = new PopupWindow(overflowMenu);
		IconArrayAdapter iconArrayAdapter = new IconArrayAdapter(this, this, R.layout.appdrawer_tab_dropdown_item_view, android.R.id.text1, names, icons);
		listView.setAdapter(iconArrayAdapter);
		listView.setOnItemClickListener(listener);
		// A width spec of 0 is UNSPECIFIED, so the list reports its natural width, and the height
		// is capped at the largest size a MeasureSpec can carry; that width becomes the popup
		// width.
		listView.measure(0, View.MeasureSpec.makeMeasureSpec((1 << 24) - 1, View.MeasureSpec.AT_MOST));
		int POPUP_WIDTH = listView.getMeasuredWidth();
		overflowPopup.setBackgroundDrawable(LauncherApplication.getContext().getResources().getDrawable(R.drawable.background_overflow_popup));
		overflowPopup.setWidth(POPUP_WIDTH);
		overflowPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		overflowPopup.setFocusable(true);
		overflowPopup.setOutsideTouchable(true);
		// An x offset of anchor width minus popup width lines the popup's right edge up with the
		// anchor's right edge in left-to-right layouts.
		overflowPopup.showAsDropDown(v, v.getMeasuredWidth() - POPUP_WIDTH, 0);
	}

	/**
	 * Values under 1000 print as plain integers, so 999 stays 999; larger ones go to formatScaled
	 * starting at the K suffix.
	 */
	private static String formatCount(int value) {
		String newValue;
		if (value < 1E3)
			newValue = value + "";
		else
			newValue = formatScaled(value, 0);

		return newValue;
	}

	// Scales the value down by a thousand per step until it fits under 1000
	private static String formatScaled(double value, int index) {
		// Integer division by 100 followed by division by 10.0 truncates to one decimal of the
		// next unit: 1999 gives 1.9, not 2.0.
		double newValue = (long) value / 100L / 10.0;
		boolean isRound = newValue * 10.0 % 10.0 == 0.0;
		if (newValue < 1E3) {
			// A decimal is kept only when the value is below 10 and not round. 2500000 first gives
			// 2500.0, recurses to 2.5 and prints 2.5M; 15000 gives 15.0, which is round, and
			// prints 15K; 15600 gives 15.6, above 9.99, and prints the truncated 15K.
			Object shown = (!(newValue > 99.9) && !isRound && (isRound || !(newValue > 9.99))) ? (Object) ("" + newValue)
					: (Object) Integer.valueOf((int) newValue * 10 / 10);
			return shown + "" + CHAR_SUFFIXES[index];
		}
		// Each recursion moves one suffix along, from K to M to B.
		return formatScaled(newValue, index + 1);
	}

}
