/*
 * Lists every launcher activity with a hidden flag and stores the hidden ones in the shared
 * preferences set "hide_apps". Loading and saving go through HideAppLoadTask and HideAppSaveTask.
 * loadApps builds the items and marks those whose key is in the stored set; saveHiddenApps
 * rewrites the set from the flags. Each key joins label, package and class name with "@@". The
 * saved flag keeps onDestroy from writing the set a second time.
 */
package com.calrerex.themer.preferences;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerex.themer.AppLauncher;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.view.ActivityStyler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HideAppActivity extends ListActivity {

    ArrayList<HideAppItem> apps ;
    // mark the save state
    boolean saved = false ;
    // for store hide apps
     SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hide_app_layout);

        View v = this.findViewById(R.id.themer_header_bar);
        TextView actionTitle = (TextView) v.findViewById(R.id.actionbar_title);
        actionTitle.setText(getString(R.string.hide_app));
         FontManager.applyMediumFontView(HideAppActivity.this, (TextView)v.findViewById(R.id.actionbar_title) );

        LinearLayout backLL = (LinearLayout) v.findViewById(R.id.back_action_barLL) ;
        backLL.setOnClickListener(new HideAppSaveClickListener(this)) ;

        prefs = PrefsNames.getPrefs();
        ActivityStyler.applyStyle(this);

        // load data
        new HideAppLoadTask(HideAppActivity.this).execute(null, null, null);
    }

    /**
     * Does not call the superclass, so back does not itself finish the activity; it starts the
     * save task instead.
     */
    @Override
    public void onBackPressed(){
        // save the hidden apps
        new HideAppSaveTask(HideAppActivity.this).execute(null, null, null);
    }

   final void loadApps(){
       // Null when nothing was ever stored, or after a save with no hidden apps, since the key is
       // then removed.
       Set<String> set = prefs.getStringSet("hide_apps", null);

       List<ResolveInfo> resolveInfos = AppLauncher.getLauncherActivities(this);

       ArrayList<HideAppItem> loaded = new ArrayList<HideAppItem>();
       int position = 0;
       for(ResolveInfo ri : resolveInfos){
           
           HideAppItem ai = new HideAppItem(this);
           ai.id = position;
           ai.icon = ri.loadIcon(getPackageManager());
           ai.label = ri.loadLabel(getPackageManager()).toString() ;
           ai.packageName = ri.activityInfo.packageName ;
           ai.className = ri.activityInfo.name ;

           // For example, label Clock, package p and class c give Clock@@p@@c. A changed label
           // gives a different key, so the app would no longer match.
           String handleId = ai.label + "@@" + ai.packageName + "@@" + ai.className;
           if(set != null && set.size() > 0 && set.contains(handleId))
               ai.favorite = true; // set hide
           else
               ai.favorite = false ;

           loaded.add(ai);
           position ++;
       }
       apps = loaded;

   }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.logDebug("HideAppActivity", "onDestroy");
        // apps is null until loading finishes. Skipping the save then keeps the stored set, which
        // saveHiddenApps would otherwise clear first.
        if (!saved && apps != null){
            saveHiddenApps() ;
        }
    }

    final void saveHiddenApps(){
        SharedPreferences.Editor editor = prefs.edit();
        Logger.logDebug("HideAppActivity", "remove hide apps");
        // The key is removed and committed first, so when no app is hidden it stays absent rather
        // than holding an empty set.
        editor.remove("hide_apps").commit();

        ArrayList<String> hideApps = new ArrayList<String>();

        for (HideAppItem ai: apps) {
            if (ai.favorite){
               String handleId = ai.label + "@@" + ai.packageName + "@@" + ai.className;

                hideApps.add(handleId);
                Logger.logDebug("HideAppActivity", "hideApp=" + handleId);
            }
        }

        if (hideApps.size() > 0) {
            Logger.logDebug("HideAppActivity", "hideApps.size=" + hideApps.size());
            // A fresh HashSet is stored, so duplicate keys collapse into one entry.
            editor.putStringSet("hide_apps", new HashSet<String>(hideApps)).commit();
        }

         // Marks the work done, so a later onDestroy skips a second write.
         saved = true;
    }


}
