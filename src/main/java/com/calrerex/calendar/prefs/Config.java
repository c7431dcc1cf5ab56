/*
 * Holds shared state and helpers for the widget preference screens: the hosting
 * PreferenceActivity, an optional PreferenceFragment, the widget id, its provider and a
 * PreferencesStorage built for that id. A static widget id is mirrored into AppLog whenever
 * readWidgetId finds extras. Screens pass menu creation, item selection, dialog creation and
 * activity results through an instance. Saving refreshes the widget and finishes the activity with
 * an OK result. Preference lookups go to the fragment when one was given, otherwise to the
 * activity.
 */
package com.calrerex.calendar.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calrerex.calendar.AppWidgetHelper;
import com.calrerex.calendar.MenuResources;
import com.calrerex.calendar.Strings;
import com.calrerex.calendar.ViewIds;
import com.calrerex.calendar.util.AppLog;

import java.util.Locale;

public class Config {
	public static final boolean BUILD_AMAZON = false;

	public static final String PREFERENCES_KEY = "simple_calendar";

	public static final int SKIN_CHOOSER = 3;
	/**
	 * The two launcher chooser codes are request codes matched in onActivityResult; the DIALOG_
	 * values are ids matched in createDialog and used with showDialog and dismissDialog.
	 */
	public static final int TASKS_LAUNCHER_CHOOSER = 2;
	public static final int CALENDAR_LAUNCHER_CHOOSER = 1;
	public static final int DIALOG_INIT = 1;
	public static final int DIALOG_WAIT = 2;
	public static final int DIALOG_SCROLLABLE = 3;

	
	public PreferenceActivity mPrefActivity;
	/**
	 * Cast to PreferenceFragment only when non-null; null sends findPreference and
	 * getPreferenceScreen to mPrefActivity.
	 */
	private Object mPrefFragment;
	
    public PreferencesStorage mStorage;
    public ContentResolver mResolver;

    /**
     * Process-wide widget id that stays INVALID_APPWIDGET_ID until readWidgetId or
     * setStaticAppWidgetId sets it.
     */
    protected static int sStaticAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    protected static boolean sDefEngLocale;
    

	public static void setDefEngLocale(boolean b) {
		sDefEngLocale = b;
	}



	public static int getStaticAppWidgetId() {
		return sStaticAppWidgetId;
	}



	public static void setStaticAppWidgetId(int staticAppWidgetId) {
		sStaticAppWidgetId = staticAppWidgetId;
		AppLog.setWidgetId(staticAppWidgetId);
	}



	public static int readWidgetId(Intent i) {
        // Returns INVALID_APPWIDGET_ID when there are no extras or no id extra. The static id is
        // overwritten only when extras exist, so a bundle lacking the id resets it to invalid.
        int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        Bundle extras = i.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            setStaticAppWidgetId(appWidgetId);
        }
        return appWidgetId;
	}



	public static boolean isEngDefLocale() {
		String lang = java.util.Locale.getDefault().getLanguage();
		// True for any language code beginning with "en", e.g. "en" for the en_GB locale.
		return lang.startsWith("en");
	}



	private static final String PREF_ENGLISH_ONLY = "english-only";


	public static void setLanguage(Context c) {
		// Reads the "english-only" flag from the default shared preferences, not the per-widget
		// storage, and applies Locale.US or the default locale to this context's resources;
		// strings looked up afterwards use that locale.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		boolean englishLocale = prefs.getBoolean(PREF_ENGLISH_ONLY, false);
		Configuration config = new Configuration();
		if (englishLocale) {
			config.locale = Locale.US;
		} else {
			config.locale = Locale.getDefault();
		}
		c.getResources().updateConfiguration(config, null);
	}



	protected int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	protected String mWidgetProvider;
    
    
    

    /**
     * mPrefActivity must be non-null, since the resolver, provider and storage are all derived
     * from it and the widget id here.
     */
    public Config (PreferenceActivity pref, Object prefFragment, int appWidgetId) {
    	mPrefActivity = pref;
    	mPrefFragment = prefFragment;
        mResolver = mPrefActivity.getContentResolver();
    	mAppWidgetId = appWidgetId;
    	mWidgetProvider = AppWidgetHelper.getProvider(mPrefActivity, mAppWidgetId);
        mStorage = new PreferencesStorage(mPrefActivity, mAppWidgetId);
    }
    
    public void init() {
    }
    
    
	public static boolean isDefEngLocale() {
		return sDefEngLocale;
	}
	
	
	public int getAppWidgetId() {
		return mAppWidgetId;
	}
	
	public String getWidgetProvider() {
		return mWidgetProvider;
	}




	public boolean onCreateOptionsMenu(Menu menu, SherlockPreferenceActivity context) {
		// Inflate the menu; this adds items to the action bar if it is present.
		context.getSupportMenuInflater().inflate(MenuResources.pref_menu, menu);
		// Save is kept for WidgetPrefsActivity and, for WidgetPrefsActivityHC, only when the
		// ":android:show_fragment" extra is null or empty; it is removed on HC fragment screens
		// and for any other activity.
		if (!(context instanceof WidgetPrefsActivity)) {
			if (context instanceof WidgetPrefsActivityHC) {
				Bundle bundle = context.getIntent().getExtras();
				String fragment = bundle.getString(":android:show_fragment");
				// On the headers screen (no fragment shown) the save item stays
				if (fragment == null || fragment.equals("")) {
					return true;
				}
			}
			menu.removeItem(ViewIds.menu_save);
		}
		return true;
	}



	public boolean onOptionsItemSelected(MenuItem item, SherlockPreferenceActivity context) {
		boolean result = false;
		// Handle item selection
		int itemId = item.getItemId();
		// Home and unknown items return false for the caller to handle. Save refreshes the widget
		// and then finishes mPrefActivity, not the passed context.
		if (itemId != android.R.id.home) {
			if (itemId == ViewIds.menu_preview) {
				context.startActivity(AppLog.previewIntent(context, mAppWidgetId));
				result = true;
			} else if (itemId == ViewIds.menu_save) {
				updateWidget(mPrefActivity);

	    		Intent resultValue = new Intent();
	            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
	            mPrefActivity.setResult(Activity.RESULT_OK, resultValue);
	            mPrefActivity.finish();
	            result = true;
			}
		}
		return result;
	}



	public Dialog createDialog(final PreferenceActivity activity, int id) {
        ProgressDialog dialog;
        AlertDialog alert;
		// Any id other than the three dialog constants returns null.
		switch (id) {
		case DIALOG_INIT:
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(true);
            dialog.setMessage(activity.getResources().getString(Strings.loading_calendars_title));
            // Cancelling the loading dialog finishes the whole activity, whereas cancelling the
            // wait dialog only closes the dialog.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                	activity.finish();
                }
            });
			return dialog;
		case DIALOG_WAIT:
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(true);
            dialog.setMessage(activity.getResources().getString(Strings.please_wait));
            return dialog;
		case DIALOG_SCROLLABLE:
    		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    		builder.setMessage(activity.getString(Strings.scrollable_warning));
    		// The OK button adds no action beyond the dialog's default dismiss.
    		builder.setPositiveButton(Strings.color_dialog_button_ok, new DialogInterface.OnClickListener() {
    		    public void onClick(DialogInterface dialog, int id) {
    		    }
    		});
    		alert = builder.create();
		    return alert;
		}
		return null;
	}




	public void updateWidget(PreferenceActivity a) {
        // Without a valid widget id there is no widget to refresh, so nothing is updated.
        if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
        	AppWidgetHelper.updateWidgets(a, new int[] {mAppWidgetId}, false, -1);
        }
    }



	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (CALENDAR_LAUNCHER_CHOOSER == requestCode) {
        	// A cancelled result, a missing intent or a missing component stores null for the
        	// launcher; otherwise the picked component is stored under the given key patterns.
        	if (resultCode != Activity.RESULT_OK || intent == null || intent.getComponent() == null) {
        		mStorage.updateApp("calendar-application-%d", "launch-activity-%d", null);
        	} else {
        		mStorage.updateApp("calendar-application-%d", "launch-activity-%d", intent.getComponent());
        	}
        } else if (TASKS_LAUNCHER_CHOOSER == requestCode) {
        	if (resultCode != Activity.RESULT_OK || intent == null || intent.getComponent() == null) {
        		mStorage.updateApp("tasks-app-%d", "tasks-launch-component-%d", null);
        	} else {
        		mStorage.updateApp("tasks-app-%d", "tasks-launch-component-%d", intent.getComponent());
        	}
        }
        // Runs for every request code, including unrelated ones; dismissDialog ignores the error
        // if the wait dialog was never shown.
        dismissDialog(DIALOG_WAIT);
	}
	
    

	
	protected Preference findPreference(String key) {
		if (mPrefFragment == null) {
			return mPrefActivity.findPreference(key);
		} else {
			return ((PreferenceFragment)mPrefFragment).findPreference(key);
		}
	}
	
	protected PreferenceScreen getPreferenceScreen() {
		if (mPrefFragment == null) {
			return mPrefActivity.getPreferenceScreen();
		} else {
			return ((PreferenceFragment)mPrefFragment).getPreferenceScreen();
		}
	}


	protected String getName(String name) {
        // Builds a key specific to this widget through WidgetSharedPreferences.
        return WidgetSharedPreferences.getName(name, mAppWidgetId);
    }

    
    public String getListName(String category, int index) {
        return WidgetSharedPreferences.getListName(category, index, mAppWidgetId);
    }
    
    
    
	public void showDialog(int id) {
		// Activity.showDialog throws IllegalArgumentException when no dialog is created for the
		// id, and the exception is ignored here.
		try {
			mPrefActivity.showDialog(id);
		} catch (IllegalArgumentException e) {
		}
	}
	
	public void dismissDialog(int id) {
		try {
			// Activity.dismissDialog throws IllegalArgumentException for an id never shown, so
			// redundant dismissals are harmless.
			mPrefActivity.dismissDialog(id);
		} catch (IllegalArgumentException e) {
    	}
	}
}
