/*
 * Shows the launcher's main settings list and hosts the dialogs and actions its rows lead to.
 * onCreate builds a header with a back button, fills the row summaries, with the weather row
 * reflecting stored weather settings, and attaches an adapter and an item click listener to the
 * list. The weather dialog starts from weatherUnit and weatherProvider, keeps the created dialog
 * in the shared dialog field, and hands its radio groups and the WeatherSettings preferences to a
 * save listener. Static helpers clear favorites, import them from another home launcher's
 * favorites provider, and tell a running Launcher, or a preferences flag, that settings changed.
 * Other methods schedule weather widget refreshes and show the about dialog and the bundled terms
 * page.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrerex.superwidget.util.WidgetPreferences;
import com.calrerex.superwidget.widget.MCSWidgetProvider_1_1;
import com.calrerex.superwidget.widget.UpdateWidgetService;
import com.calrerex.themer.FavoriteItem;
import com.calrerex.themer.Launcher;
import com.calrerex.themer.LauncherUtil;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.favorites.FavItem;
import com.calrerex.themer.favorites.FavoritesManager;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.DialogStyler;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.view.ActivityStyler;
import com.calrerex.themer.webapi.Theme;

import java.io.File;
import java.io.FileReader;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Set;

import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.status.RootProvider;

public class ThemerSettingActivity extends Activity {
    /**
     * Log tag shared by the static import method and the about dialog's error logging.
     */
    final static String TAG = ThemerSettingActivity.class.getSimpleName();

    /** Opens the launcher's settings list. */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ThemerSettingActivity.class));
    }

    /** Opens the other settings screen, the advanced one; request 60 brings back a theme save asked for there. */
    public static void launchAlternate(Activity activity) {
        activity.startActivityForResult(new Intent(activity, Settings.class), 60);
    }
    /**
     * Drawable ids per row; iconIds, titleIds and summaries hold 11 entries each in the same row
     * order, so adding or moving a row means changing all three.
     */
    final int[] iconIds;

    /**
     * String ids for row titles, in the same order as iconIds.
     */
    final int[] titleIds;
    /**
     * Row positions in the list, 0 to 10, matching the order of iconIds, titleIds and summaries.
     */
    private final int rowEmailSms = 0;
    private final int rowBadges = 1;
    private final int rowNotification =2;
    private final int rowThemeApply = 3;
    private final int rowAppPreference = 4;
    private final int rowWeather = 5;
    private final int rowDrawer = 6;
    private final int rowRss = 7;
    private final int rowGestures =8;
    private final int rowHomescreen = 9;
    private final int rowAbout = 10;

    /**
     * The id arrays can be built here because resource ids are constants; summaries need getString
     * and so wait for onCreate, once the activity has a Context.
     */
    public ThemerSettingActivity() {
        iconIds = new int[] {
        		R.drawable.account_activity_icon_unreademail,
        		R.drawable.icon_badge,
        		R.drawable.icon_notification,
                R.drawable.icon_apply,
        		R.drawable.icon_preference,
                R.drawable.account_activity_icon_weather, 
                R.drawable.manage_drawer_62,
                R.drawable.icon_rss,
                R.drawable.icon_gesture,
        		R.drawable.icon_green_home,
                R.drawable.icon_about
        };
        titleIds = new int[]{
        		R.string.email_sms,
                R.string.iconbadges,
                R.string.settings_notification_toolbar,
        		R.string.settings_theme_apply,
                R.string.app_preference,
                R.string.weather,
                R.string.drawer,
                R.string.rss,
                R.string.gestures,
                R.string.restore_old_homescreen,
                R.string.about
        };

    }
	/**
	 * The weather dialog while it is open; set by showWeatherDialog and cleared by
	 * dismissWeatherDialog.
	 */
	Dialog dialog;
	ThemerSettingsAdapter adapter;

	/**
	 * Row summaries from buildSummaries; loadWeatherSettings later overwrites the weather entry
	 * with provider and unit labels.
	 */
	String[] summaries;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		// Must come before setContentView, or the framework throws; the layout's own header bar
		// stands in for the title.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.themersetting_layout);
		View header = findViewById(R.id.themer_header_bar);
		TextView title = (TextView) header.findViewById(R.id.actionbar_title);
		title.setText(getString(R.string.themersettings));
		FontManager.applyMediumFontView(this, (TextView) header.findViewById(R.id.actionbar_title));
		LinearLayout backButton = (LinearLayout) header.findViewById(R.id.back_action_barLL);
		backButton.setOnClickListener(new ThemerSettingCloseListener(this));

		ListView list = (ListView) findViewById(R.id.listview);
		// Runs before the adapter, which is given this activity, is created, so summaries,
		// weatherUnit and weatherProvider are already set when anything reads them.
		this.buildSummaries();
		adapter = new ThemerSettingsAdapter(this);
		list.setAdapter(adapter);
        // This listener was built while the activity was constructed, with the activity itself as
        // argument.
        list.setOnItemClickListener(itemClickListener);
		
		ActivityStyler.applyStyle(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results, including request 60 from launchAlternate, get only the default handling here.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Weather choices loaded from the WeatherSettings preferences by loadWeatherSettings;
	 * showWeatherDialog dereferences both, so they must be loaded first, which onCreate does.
	 */
	private TemperatureUnit weatherUnit;
	private WeatherProvider weatherProvider;
	
	/**
	 * Builds and shows the weather provider and unit dialog with the stored choices checked. Save
	 * goes to WeatherSettingSaveListener along with both radio groups and the WeatherSettings
	 * preferences. Cancel goes to ThemerSettingActionListener.
	 */
	final void showWeatherDialog() {
        // Force Dialog Style
        // ------------------
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemerAlertDialogTheme);

        // Inflate layout
        // --------------
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because the dialog supplies the container once shown.
        View weatherSettingLayout = inflater.inflate(R.layout.weather_setting_dialog, null);

        // Set fonts
        // ---------
        FontManager.applyMediumFontView(this, ((TextView) weatherSettingLayout.findViewById(R.id.header_title)));
        FontManager.applyMediumFontView(this, ((TextView) weatherSettingLayout.findViewById(R.id.colstv)));

        // Setup radio groups
        // ------------------
        RadioGroup providerRadioGroup = (RadioGroup) weatherSettingLayout.findViewById(R.id.weather_setting_provider_rg);
        RadioGroup unitRadioGroup = (RadioGroup) weatherSettingLayout.findViewById(R.id.weather_setting_unit_rg);

        // Setup provider radio group
        // --------------------------
        RadioButton yahooRadioButton = (RadioButton) providerRadioGroup.findViewById(R.id.weather_setting_provider_yahoo);
        FontManager.applyMediumFontView(this, yahooRadioButton);

        RadioButton owmRadioButton = (RadioButton) providerRadioGroup.findViewById(R.id.weather_setting_provider_owm);
        FontManager.applyMediumFontView(this, owmRadioButton);

        // Setup unit radio group
        // ----------------------
        FontManager.applyMediumFontView(this, ((TextView) weatherSettingLayout.findViewById(R.id.units)));

        RadioButton autoRadioButton = (RadioButton) unitRadioGroup.findViewById(R.id.weather_setting_unit_auto);
        FontManager.applyMediumFontView(this, autoRadioButton);

        RadioButton cRadioButton = (RadioButton) unitRadioGroup.findViewById(R.id.weather_setting_unit_c);
        FontManager.applyMediumFontView(this, cRadioButton);

        RadioButton fRadioButton = (RadioButton) unitRadioGroup.findViewById(R.id.weather_setting_unit_f);
        FontManager.applyMediumFontView(this, fRadioButton);

        // Any unit other than AUTO or CELSIUS checks the third unit button.
        if (weatherUnit.equals(TemperatureUnit.AUTO)) {
            autoRadioButton.setChecked(true);
        } else if (weatherUnit.equals(TemperatureUnit.CELSIUS)) {
        	cRadioButton.setChecked(true);
        } else {
        	fRadioButton.setChecked(true);
        }

        // Any provider other than YAHOO checks the second provider button.
        if (weatherProvider.equals(WeatherProvider.YAHOO)) {
        	yahooRadioButton.setChecked(true);
        } else {
        	owmRadioButton.setChecked(true);
        }

        // Setup cancel button
        // -------------------
        TextView cancelButton = (TextView) weatherSettingLayout.findViewById(R.id.multi_cancel);

        FontManager.applyMediumFontView(this, cancelButton);
        cancelButton.setOnClickListener(new ThemerSettingActionListener(this));

        final TextView saveButton = (TextView) weatherSettingLayout.findViewById(R.id.multi_saveB);
        FontManager.applyMediumFontView(this, saveButton);

        // The same file and mode that loadWeatherSettings reads, handed to the save listener.
        final SharedPreferences weatherSettingSp = getSharedPreferences("WeatherSettings", Context.MODE_PRIVATE);

        saveButton.setOnClickListener(new WeatherSettingSaveListener(this, unitRadioGroup, weatherSettingSp, providerRadioGroup));

        // Display the dialog
        // ------------------
        builder.setView(weatherSettingLayout);
        // Kept in the dialog field so dismissWeatherDialog can close it; opening the dialog again
        // overwrites the reference to the earlier one.
        dialog = builder.create();
        // show() has to come first: only then does the custom view sit inside the dialog's frame,
        // whose padding the next statement clears through getParent().
        dialog.show();
        ((ViewGroup) weatherSettingLayout.getParent()).setPadding(0, 0, 0, 0);
   }
	
	/**
	 * Closes and forgets the weather dialog; a repeated call, or one before showWeatherDialog,
	 * does nothing because dialog is null.
	 */
	final void dismissWeatherDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
    
	/**
	 * Signals changed settings: inside a Launcher it posts LauncherRefreshRunnable to the UI
	 * thread, from any other activity it sets preferences_changed to true in the launcher settings
	 * file.
	 */
	static void refreshLauncherPreferences(Activity activity) {
        if (activity instanceof Launcher) {
        	Launcher launcher = (Launcher) activity;
            launcher.runOnUiThread(new LauncherRefreshRunnable(activity));
        } else {
            // MODE_MULTI_PROCESS makes getSharedPreferences reload the file if another process
            // changed it; commit writes synchronously before returning.
            SharedPreferences prefs = activity.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("preferences_changed", true);
            editor.commit();
        }
    }

	/**
	 * Asks before clearing favorites: Yes runs ClearFavoritesConfirmListener, No has no listener
	 * and just dismisses.
	 */
	static public void showClearFavoritesDialog(Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ThemerAlertDialogTheme);
        builder.setTitle(activity.getResources().getString(R.string.clear_fav)).setMessage(
                activity.getResources().getString(R.string.clear_fav_question))
                .setPositiveButton(activity.getResources().getString(R.string.yes), new ClearFavoritesConfirmListener(activity))
                .setNegativeButton(activity.getResources().getString(R.string.no), null);

        AlertDialog fclAlertDialog = builder.create();

        fclAlertDialog.show();
        // The styler calls follow show() because the dialog's title and panel views exist only
        // once it has been shown.
        DialogStyler.hideTitleDivider(fclAlertDialog, activity);
        DialogStyler.applyFontToParentPanel(fclAlertDialog, activity);
    }

    /**
     * Lists installed home launchers and passes the tapped one to ImportChoiceListener; with a
     * null or empty list no dialog appears at all.
     */
    static public void showImportFavoritesDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ThemerAlertDialogTheme);
        final ArrayList<FavoriteItem> installedLaunchers = LauncherUtil.getHomeLaunchers(activity);
        if (installedLaunchers != null && installedLaunchers.size() != 0) {
            // launcherNames[i] is the name of installedLaunchers.get(i), so a tapped index also
            // picks the matching entry in the list handed to the listener.
            String[] launcherNames = new String[installedLaunchers.size()];
            for (int i = 0; i < installedLaunchers.size(); i++) {
                launcherNames[i] = installedLaunchers.get(i).name;
            }

            builder.setTitle(activity.getResources().getString(R.string.import_fav)).setItems(launcherNames,
                    new ImportChoiceListener(installedLaunchers, activity));

            AlertDialog fclImportAlertDialog = builder.create();

            fclImportAlertDialog.show();

            DialogStyler.applyFontToParentPanel(fclImportAlertDialog, activity);
            DialogStyler.hideTitleDivider(fclImportAlertDialog, activity);
        }
    }

    /**
     * Copies shortcuts from another launcher's favorites provider into FavoritesManager. A row is
     * kept only if its intent parses and resolves to an activity outside com.calrerex.themer. Its
     * title and component must not already be a favorite, and its package must not be a known
     * launcher. A missing title falls back to the resolved activity's label.
     */
    static void importFavoritesFromLauncher(Activity activity, String launcherPackage) {
        Logger.logDebug(TAG, "importFavoritefromLauncher() start for :" + launcherPackage);
        // Toasts are posted through runOnUiThread, so the method can also be called from a worker
        // thread.
        activity.runOnUiThread(new ImportingToastRunnable(activity));
        ContentResolver contentResolver = activity.getContentResolver();
        Uri launcher2favorites = Uri.parse("content://" + launcherPackage + "/favorites?notify=true");
        Cursor cursor = null;
        try {
            // No projection returns all columns; the selection keeps rows whose itemType column is
            // below 2.
            cursor = contentResolver.query(launcher2favorites, null, "itemType<2", null, null);
            // A null cursor ends the import quietly, with no toast and no closing debug log.
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }

            // An empty cursor skips both the loop and the success toast.
            if (cursor.moveToFirst()) {
                do {
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String intentString = cursor.getString(cursor.getColumnIndex("intent"));
                    if (intentString != null) {
                        Logger.logDebug(TAG, "title=" + title + "; intentstring=" + intentString);
                        Intent intent = null;
                        try {
                            // An unparsable intent skips the row; continue inside a do-while still
                            // evaluates moveToNext, so the loop goes on.
                            intent = Intent.parseUri(intentString, 0);
                        } catch (URISyntaxException e) {
                            continue;
                        }
                        ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, 0);
                        if (resolveInfo != null) {
                            // Example: a row with a null title whose intent resolves to an
                            // activity labelled Clock is saved under the title Clock.
                            if (title == null) {
                                title = resolveInfo.loadLabel(activity.getPackageManager()).toString();
                            }
                            if (!"com.calrerex.themer".equals(resolveInfo.activityInfo.packageName)) {
                                // Duplicates are judged by title together with the intent's
                                // component.
                                if (!FavoritesManager.getInstance().isFavorite(title, intent.getComponent())) {
                                    if (!LauncherUtil.isKnownLauncher(resolveInfo.activityInfo.packageName)) {
                                        FavItem favItem = new FavItem(title, intentString);
                                        FavoritesManager.getInstance().add(favItem);
                                    }
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext());

                // Posted after the last row, whether or not any row was added.
                activity.runOnUiThread(new ImportedToastRunnable(activity));
            }
        } catch (Exception e) {
            // Any exception while querying or reading rows is logged and turned into the failure
            // toast; rows added before it are not removed here.
            Logger.logError(TAG, "error", e);
            activity.runOnUiThread(new ImportFailRunnable(activity));
        } finally {
            // Closing in finally covers both the normal end and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.logDebug(TAG, "importFavoritefromLauncher() end for :" + launcherPackage);
    }

    /**
     * Refreshes weather data: clears the RootProvider weather cache, asks UpdateService for an
     * update with true, then, only if weather widgets exist, sets a one-shot alarm 1000 ms ahead
     * that starts UpdateWidgetService for those widget ids.
     */
    final void scheduleWidgetUpdates() {
        RootProvider.getInstance(this.getApplicationContext()).clearWeatherCache();

        UpdateService.requestUpdate(getApplicationContext(), true);
        Set<Integer> weatherInts = WidgetPreferences.getWeatherWidgetIds(this);
        if (weatherInts != null && weatherInts.size() > 0) {

            // Copies the id set into an int[] for the extra; a set holding 4 and 9 becomes a
            // two-element array in the set's iteration order.
            int[] ids = new int[weatherInts.size()];
            int counter = 0;
            for (int val : weatherInts) {
                ids[counter] = val;
                counter++;
            }

            ComponentName compName = new ComponentName(this, MCSWidgetProvider_1_1.class);

            Intent update = new Intent(this, UpdateWidgetService.class);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids).putExtra("PROVIDER_COMPONENT_NAME",
                    compName);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later call
            // replaces its extras and the pending alarm instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, update, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
            // An RTC alarm fires by wall-clock time but does not wake a sleeping device; it is
            // delivered when the device next wakes.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
        }
    }

	
	/**
	 * Built during construction with this activity as argument and attached to the list in
	 * onCreate.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ThemerSettingItemClickListener(this);

	/**
	 * Gathers version and current theme details, then shows AboutDialog. A failure reading
	 * entitlement.json is logged and the dialog still appears. A NameNotFoundException from
	 * looking up this package is logged and no dialog appears.
	 */
	final void showEntitlementDialog() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            int versionNumber = info.versionCode;
            String nameStr = "";
            SharedPreferences prefs = this.getSharedPreferences(PrefsNames.getPrefsName(),
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            // The current_theme value names a folder under the themes directory.
            String theme = prefs.getString("current_theme", "");
            try {

                // The path is the themes directory, then the theme folder, then entitlement.json;
                // a missing file leaves nameStr at its initial value.
                File file = new File(StorageDirs.getMyThemesDir() + "/" + theme + "/entitlement.json");
                if (file.exists()) {
                    FileReader fReader = new FileReader(file);
                    try {
                        Gson gson = new Gson();
                        Theme currentTheme = gson.fromJson(fReader, Theme.class);
                        // nameStr becomes the name parsed from the JSON, a newline, then the theme
                        // folder name.
                        nameStr = currentTheme.getName() + "\n" + theme;
                    } finally {
                        // Closed in finally so the reader is released even when Gson fails to
                        // parse.
                        fReader.close();
                    }
                }
            } catch (Exception ex) {
                Logger.logError(TAG, "error when getting name from entitlement from entitlement.json",
                        ex);
            }

            AboutDialog dialog = new AboutDialog(this, this);
            dialog.show();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(TAG, "error", e);
        }
    }

    /**
     * Shows the bundled legal.html asset in a WebView inside an AlertDialog with the default
     * dialog style. JavaScript, password saving and form-data saving are off; zoom controls and a
     * single-column layout are on.
     */
    final void showTermsDialog() {
        WebView webView = new WebView(this);
        AlertDialog.Builder termsDialog = new AlertDialog.Builder(this);
        termsDialog.setView(webView);
        termsDialog.setTitle(R.string.termsandconditions);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String filename = "file:///android_asset/legal.html";
        webView.loadUrl(filename);
        AlertDialog termsAlertDialog = termsDialog.create();
        termsAlertDialog.show();
    }

    /**
     * Reads the stored ordinals, defaulting to AUTO and YAHOO, and turns them back into enum
     * values with values(). It then writes a line of the form Provider: label / Units: label into
     * the weather row's summary. summaries must already exist. A stored number outside an enum's
     * range throws ArrayIndexOutOfBoundsException, and reordering the enum constants changes what
     * saved values mean.
     */
    final void loadWeatherSettings() {
        SharedPreferences settings = getSharedPreferences("WeatherSettings", Context.MODE_PRIVATE);
        int unit = settings.getInt("Weather_unit", TemperatureUnit.AUTO.ordinal());
        int provider = settings.getInt("Weather_provider", WeatherProvider.YAHOO.ordinal());
        this.weatherUnit = TemperatureUnit.values()[unit];
        this.weatherProvider = WeatherProvider.values()[provider];
        summaries[rowWeather] = ("Provider: " + weatherProvider.label + " / Units: " + weatherUnit.label);

    }
    
    
    /**
     * Fills summaries in row order with one getString per row, then calls loadWeatherSettings,
     * which overwrites the weather entry; that call must stay after the array is built.
     */
    private void buildSummaries(){
    	summaries = new String[] {
                getString(R.string.manage_email_sms_sum),
                getString(R.string.unread_count_setting_des),
                getString(R.string.settings_notification_toolbar_desc),
                getString(R.string.settings_theme_apply_desc),
                getString(R.string.setting_apppref_des),
                getString(R.string.setting_weather_des),
                getString(R.string.setting_drawer_des),
                getString(R.string.setting_rss_des),
                getString(R.string.setting_gesture_des),
                getString(R.string.setting_restorehs_des),
                getString(R.string.setting_about_des)};

        loadWeatherSettings();

    }

}
