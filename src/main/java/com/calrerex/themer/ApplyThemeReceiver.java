/*
 * Routes an apply-theme broadcast's theme id and optional source. If no Launcher is running, they
 * are saved in shared preferences for later and the Launcher is started; otherwise they are
 * forwarded to the console activity. Other actions are ignored, and a null or empty id is only
 * logged.
 */
package com.calrerex.themer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calrerex.themer.logging.Logger;

public class ApplyThemeReceiver
  extends BroadcastReceiver
{
  @Override
  public void onReceive(final Context context, Intent broadcastIntent)
  {
	  
	if ("com.calrerex.themer.INTENT_APPLY_THEME".equals(broadcastIntent.getAction())) {
		 String themeID = broadcastIntent.getStringExtra("theme_id");
		 String source =broadcastIntent.getStringExtra("source");
		Logger.logDebug("ApplyThemeReceiver",
				"Intent with themeid : "+ (themeID == null ? "Null" : themeID) + " called from : " + (source==null ? "Null" : source));
		if (isValidThemeId(themeID)) {
			Launcher mLauncher=LauncherApplication.getInstance().getLauncher();
			// A null Launcher means the application currently holds none, so the request is
			// deferred through preferences instead of forwarded.
			if(mLauncher ==null){
				Logger.logDebug("ApplyThemeReceiver", "Launcher not running, will postpone");
				
				SharedPreferences appPreferences = context.getSharedPreferences(PrefsNames.getPrefsName(),
					        Context.MODE_MULTI_PROCESS);
					    
				appPreferences.edit().putString("themer_delayed_themevieweropen_themeid", themeID).commit();
				// Only the put on the next line depends on this check; the Launcher start below
				// runs whether or not a source was saved.
				if(source != null && !source.equals(""))
					appPreferences.edit().putString("themer_delayed_themevieweropen_source", source).commit();
					 Intent restartintent = new Intent(context, Launcher.class);
					    restartintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    // NEW_TASK is required because a receiver's context is not an activity.
					    restartintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    context.startActivity(restartintent);
				
					
				}
			else{
				Intent intent = new Intent();
				intent.setClassName("com.calrerex.themer","com.calrerex.themer.settingsui.ThemerConsoleActivity");
				
				intent.setAction("com.calrerex.themer.INTENT_APPLY_THEME");
				intent.putExtra("theme_id", themeID);
					// A null or empty source is left out, so the console activity receives no
					// source extra at all.
					if(source!=null && !source.equals(""))
					intent.putExtra("source", source);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
					
				
				
			}
		}
		else{
			Logger.logDebug("ApplyThemeReceiver", "Invalid theme id");
		}
		
	}
	 	
   
  }

  /**
   * Rejects only null and ""; whitespace-only ids pass.
   */
  private boolean isValidThemeId(String theme)
  {
    return (theme != null) && (!theme.equals(""));
  }
}
