package com.calrerex.themer;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.calrerex.themer.backup.BackupManager;
import com.calrerex.themer.widget.WidgetManager;
import com.calrerex.themer.share.ShareActivity;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.storage.StorageDirs;

import java.io.File;

public class LoadingActivity extends Activity
{
	public static final String TAG = LoadingActivity.class.getSimpleName();

	private Dialog applyDialog = null;

	private final BroadcastReceiver completeReceiver = new ThemeApplyCompleteReceiver(this);

	// Called to indicate the theme apply has finished
	final void finishApplyTheme(boolean success)
	{
		if (completeReceiver != null)
			unregisterReceiver(completeReceiver);
		Log.d(TAG, "onThemeApplyComplete");
		
		if(success)
		{			
			// On success the widget hosts and widget manager are reset, and the share notification
			// is cancelled.
			LauncherApplication.setThemeChanged(false);
			Log.i(TAG,"Clearing appWidgetHost");
			AppWidgetHost.deleteAllHosts();
			WidgetManager.getInstance().reset(); 
			ShareActivity.cancelNotification(this);
		}
		else
		{
			Toast.makeText(this, R.string.toast_apply_theme_failed, Toast.LENGTH_SHORT).show();
		}
		
       SharedPreferences themerPrefs = getSharedPreferences(PrefsNames.getPrefsName(),Context.MODE_MULTI_PROCESS);
       // commit writes synchronously, so the flag is stored before the launcher starts in this
       // multi-process preferences file.
       themerPrefs.edit().putBoolean("loading_activity_finished", true).commit();
		
		Intent startLauncher = new Intent(this, Launcher.class);
		startLauncher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	// from outside an activity context
		startActivity(startLauncher);
		if (applyDialog != null)
			applyDialog.dismiss();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loading_activity);
		Log.d(TAG, "onCreate");

		SharedPreferences themerPrefs = getSharedPreferences(PrefsNames.getPrefsName(),Context.MODE_MULTI_PROCESS);
        int tutState;
		// themer_tut_state is 0 while the tutorial has not been entered, 1 while waiting for a
		// theme apply, and 2 once finished.
		if (! themerPrefs.contains("themer_tut_state"))  // tutorial_state shared pref does not exist
        {
        	if (themerPrefs.contains("current_theme"))  // This is an existing user from before the tutorial was added
            {
                //  Set tutorial state past any foregone user actions and hide the status toolbar
                themerPrefs.edit().putInt("themer_tut_state", 2).putBoolean("com.calrerex.themer.prefs.hide_notification_toolbar", true).apply();
                startActivity(new Intent(this, Launcher.class));
                finish();
            }
        	else // This is a new user
        	{
        		// Set all state up as if SplashActivity has been called
        		themerPrefs.edit().putInt("themer_tut_state", 0).apply();
        		Intent startSplash = new Intent(this, SplashActivity.class);
        		startActivity(startSplash);
        		finish();
        	}
        }
		else // tutorial_state shared preference exists
		{
			tutState = themerPrefs.getInt("themer_tut_state", 0);

			switch (tutState)
			{
			case 0:
				// Enter the tutorial
				Intent startSplash = new Intent(this, SplashActivity.class);
				startActivity(startSplash);
				finish();
				break;

			case 2:
				// Scenario is tutorial finished, go on to the launcher
				startActivity(new Intent(this, Launcher.class));
				finish();
				break;

			case 1:
				// Wait for an activity, which Themer launched, to send a broadcast to indicate a theme has
				// been applied.
				// First, extract extras for an Apply Theme call to continue the chain
				String applyThemeIdSource = themerPrefs.getString("themer_tut_applytheme_source", "");
				String applyThemeId = themerPrefs.getString("themer_tut_applytheme_id", "");
				String applyThemeName = themerPrefs.getString("themer_tut_applytheme_name", "");
				String applyThemeAuthority;
				
				// Unlike the other three keys, a missing authority is null rather than an empty
				// string.
				applyThemeAuthority = themerPrefs.getString("themer_tut_applytheme_authority", null);
				
				// Advance state first to prevent infinite looping before going on to applying the first theme
				themerPrefs.edit().putInt("themer_tut_state", 2).putBoolean("com.calrerex.themer.prefs.hide_notification_toolbar", true).apply();

				// Falls back to a success broadcast when no source is stored, or when a source
				// other than the default has neither an id nor a name. The default source needs
				// neither.
				if (applyThemeIdSource.isEmpty() || (! applyThemeIdSource.equals("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_VALUE_FROM_DEFAULT") && applyThemeId.isEmpty() && applyThemeName.isEmpty()))
				{
					// Behave as though the theme has been applied successfully and return.
					Intent intent = new Intent();
					intent.setAction("com.calrerex.themer.ACTION_APPLY_THEME_COMPLETE");
					intent.putExtra("com.calrerex.themer.EXTRA_APPLY_THEME_SUCCESS", true);
					registerReceiver(completeReceiver, new IntentFilter("com.calrerex.themer.ACTION_APPLY_THEME_COMPLETE"));
					this.sendBroadcast(intent);
				}
				else
					// Apply the theme specified in the shared preferences
					applyTheme(applyThemeIdSource, applyThemeId, applyThemeName, applyThemeAuthority);
				break;

			// Any other stored state leaves this activity showing the loading layout.
			default:
				
				break;
			}
		}
	}
	
	private void applyTheme(String source, String appliedTheme, String applyThemeName, String applyThemeAuthority)
	{
		Log.d(TAG, "applyTheme");
		applyDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog);
		applyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		applyDialog.setContentView(R.layout.loading_custom_dialog);
		FontManager.applyFonts(this, applyDialog.getWindow().getDecorView());
		// Not cancelable, so the dialog stays up until the apply chain finishes.
		applyDialog.setCancelable(false);
		applyDialog.show();
		
		// Registered before the apply starts, so a completion broadcast sent quickly is not
		// missed.
		registerReceiver(completeReceiver, new IntentFilter("com.calrerex.themer.ACTION_APPLY_THEME_COMPLETE"));
			
        // The default source always applies the exported theme named "default" and ignores the
        // stored id and name. Any unknown source is treated as an exported theme by name and is
        // recorded in the name history.
        if (source.equals("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_VALUE_FROM_STORE"))
        	BackupManager.applyFromStore(this, appliedTheme, applyThemeAuthority);
        else if (source.equals("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_VALUE_FROM_SAVED"))
            BackupManager.applyFromSaved(this, appliedTheme, applyThemeAuthority);
        else if (source.equals("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_VALUE_FROM_DEFAULT")) {
            // The default theme ships in the app's assets.
            FileUtils.copyAssetToFile(this, "default.zip", new File(StorageDirs.getExportedZipDir(), "default.zip"));
            BackupManager.applyFromExported(this, "default", applyThemeAuthority);
        }
        else
        	{
        	PrefsNames.setExportedNameHistory(applyThemeName);
            BackupManager.applyFromExported(this, applyThemeName, applyThemeAuthority);
        	}
	}
}
