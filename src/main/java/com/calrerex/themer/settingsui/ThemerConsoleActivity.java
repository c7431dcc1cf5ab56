package com.calrerex.themer.settingsui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.calrerex.themer.PrefsNames;

/**
 * The ThemerConsoleActivity is an activity that is not shown to the user, but is
 * used to handle external intents that open a theme in Themer.
 */
public class ThemerConsoleActivity extends Activity {
    private static final String logTag = ThemerConsoleActivity.class.getSimpleName();

    // Helper method to check for null/empty strings
    private boolean isNonEmpty(String s) {
        // Null and "" are both rejected; a string of only spaces still counts as non-empty.
        return s != null && !s.equals("");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    // Get the requested intent
	    final Intent intent = getIntent();
	    String intentAction = intent.getAction();

	    // The constant is on the left so a null action does not throw; any other action falls
	    // through to finish() without opening anything.
	    if ("com.calrerex.themer.INTENT_APPLY_THEME".equals(intentAction)) {
	    	// The user has asked to apply a specific theme, its id is in the "theme_id" extra
	    	String themePid = intent.getStringExtra("theme_id");
	    	String intentCaller = intent.getStringExtra("source");

	    	if (isNonEmpty(themePid)) {
	    		Log.d(logTag, "Intent with themeid : " + (themePid == null ? "Null" : themePid) + " called from : " + intentCaller);

	    		// Write value to shared prefs
	    		SharedPreferences prefs = getSharedPreferences(PrefsNames.getPrefsName(), MODE_MULTI_PROCESS);
	    		// The theme id reaches Launcher through shared preferences, not the intent.
	    		// commit() writes synchronously, so the value is stored before Launcher starts.
	    		prefs.edit().putString("themer_delayed_themevieweropen_themeid", themePid).commit();
	    		
	    		// The source is written only when present, so an earlier stored source is left as
	    		// it was when this request has none.
	    		if (intentCaller != null && !intentCaller.equals(""))
	    			prefs.edit().putString("themer_delayed_themevieweropen_source", intentCaller).commit();

                if (intentCaller != null && !intentCaller.equals("")) {
                    com.calrerex.themer.tracking.UiActionTracker.trackExternalThemeRequest();
                }

	    		Intent i = new Intent(this, com.calrerex.themer.Launcher.class);
		        // CLEAR_TOP reuses a Launcher already in the task and closes activities above it,
		        // instead of stacking a new copy.
		        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(i);
	    	}
	    }
	    else if (Intent.ACTION_VIEW.equals(intentAction)) {
	    	// Get the data from the intent

	    	Uri data = intent.getData();
	    	String themePid = "";
	    	// Check that the data is not null
	    	if (data == null) {
	    		finish();
	    		return;
	    	}
	    	
	    	// Check that the data query has a scheme
	    	String scheme = data.getScheme();
	    	if (scheme == null) {
	    		finish();
	    		return;
	    	}
	    		
	    	// Check that the data query has a host string
	    	String host = data.getHost();
	    	if (host == null) {
	    		finish();
	    		return;
	    	}
	    		
	    	if (scheme.equals("themerapp") && host.equals("view")) {
		      	themePid = intent.getStringExtra("themeid");			
	    	} else if (scheme.equals("http") && host.equals("store.example")) {
	    		// Get the theme string by getting the last path segment.
	    		themePid = data.getLastPathSegment();
	    	}
	    	Log.d(logTag, "Intent with uri : " + data + " themeid : " + (themePid == null ? "Null" : themePid));
	    		
	    	if (isNonEmpty(themePid)) {
	    		// Write value to shared prefs
	    		SharedPreferences prefs = getSharedPreferences(PrefsNames.getPrefsName(), MODE_MULTI_PROCESS);
	    		prefs.edit().putString("themer_delayed_themevieweropen_themeid", themePid).commit();
	    		
	    		Intent i = new Intent(this, com.calrerex.themer.Launcher.class);
		        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(i);
	    	}		
	    }
	    // The early returns for missing data, scheme or host call finish() themselves.
	    finish();
    }
}
