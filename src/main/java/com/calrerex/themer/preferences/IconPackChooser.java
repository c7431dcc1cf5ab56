/*
 * Lists installed icon packs and applies the chosen one. onCreate starts IconPackSyncTask on a new
 * thread, and every resume runs IconPackLoadTask again. applyIconPack empties the app data store,
 * sets the new pack on it, and records the pack name in the shared preferences. It also raises the
 * drawer_reload_apps flag there.
 */
package com.calrerex.themer.preferences;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerex.themer.AppDatabase;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

import java.util.ArrayList;

public class IconPackChooser extends ListActivity {
    String currentPack ;
     ArrayList<IconPackInfo> packs ;
    PackageManager packManager ;
    // for store apps
     SharedPreferences prefs;
     ArrayList<String> packNames  ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hide_app_layout);

        View v = this.findViewById(R.id.themer_header_bar);
        TextView actionTitle = (TextView) v.findViewById(R.id.actionbar_title) ;
        actionTitle.setText(getString(R.string.icon_pack));
    	FontManager.applyMediumFontView(this, (TextView)v.findViewById(R.id.actionbar_title) );

        LinearLayout backLL = (LinearLayout) v.findViewById(R.id.back_action_barLL) ;
        backLL.setOnClickListener(new IconPackCloseListener(this)) ;

        prefs = PrefsNames.getPrefs();
        packManager = getPackageManager();
        // Brings the index of installed icon packs (IconDbUpdateService) up to date.
        new Thread(new com.calrerex.themer.iconchoose.IconPackSyncTask(getApplicationContext())).start();
    }

    @Override
    protected void onResume(){
          super.onResume() ;

         // Runs on each resume, so the list is rebuilt whenever the screen returns to the front.
         new  IconPackLoadTask(this).execute(null, null, null);

    }

    final void applyIconPack(String pack) {
        LauncherApplication instance = (LauncherApplication)getApplicationContext();
        AppDatabase ds  = instance.getDataStore();
        // clean the db
        ds.clear();
        // set icon pack
        ds.setIconPack(pack);
        // The pack name itself is stored under themer_cur_icon_pack. The two values are committed
        // one after the other, and commit writes synchronously on the calling thread.
        SharedPreferences.Editor editor = prefs.edit();
        // update summary
        editor.putString("themer_cur_icon_pack", pack).commit();
        // refresh the icon by flag
        editor.putBoolean("drawer_reload_apps", true).commit();

    }

}
