/*
 * Lets the user tick which launcher activities are favorites and writes the ticks to
 * FavoritesManager when the activity is destroyed. loadSavedFavorites reads the stored items,
 * deletes those whose intent cannot be parsed or resolved, and returns package@@class keys for the
 * rest. loadApps lists all launcher activities and checks the rows matching those keys.
 * saveFavorites deletes all stored favorites and adds one launcher intent per checked app, after
 * which onDestroy sends the ACTION_FAV_APPS_UPDATED broadcast. onCreate hands loading to
 * FavAppLoadTask.
 */
package com.calrerex.themer.preferences;

import android.app.ListActivity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerex.themer.AppLauncher;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.favorites.FavItem;
import com.calrerex.themer.favorites.FavoritesManager;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.FontManager;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * It's used for managing the favorite apps.
 */
public class ManageFavAppActivity extends ListActivity {

	/**
	 * Declared volatile so that a list assigned on one thread is seen by the other threads that
	 * read it.
	 */
	volatile ArrayList<FavAppInfo> apps ;

	SharedPreferences prefs ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug("ManageFavAppActivity", "onCreate") ;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.hide_app_layout);

        View v = this.findViewById(R.id.themer_header_bar);
        LinearLayout backLL = (LinearLayout) v.findViewById(R.id.back_action_barLL) ;
        backLL.setOnClickListener(new ManageFavAppCloseListener(this)) ;

         prefs = PrefsNames.getPrefs();

        new FavAppLoadTask(this).execute(null, null, null);

	}

    @Override
    protected void onResume(){
         super.onResume();
        // override  the title here
        View v = this.findViewById(R.id.themer_header_bar);
        // set the title
        final TextView actionTitle = (TextView) v.findViewById(R.id.actionbar_title);
        actionTitle.setText(getString(R.string.cat_favorites));
        FontManager.applyMediumFontView(this, actionTitle);

        LinearLayout doneLL = (LinearLayout) v.findViewById(R.id.back_action_barLL);
        // Replaces the close listener set in onCreate, so after the first resume the header runs
        // ManageFavAppDoneListener.
        doneLL.setOnClickListener(new ManageFavAppDoneListener(this));
    }


	final  void refreshApps(){

		loadApps() ;
	}

	void loadApps(){
		ArrayList<String> favoriteItems = loadSavedFavorites() ;
		List<ResolveInfo> resolveInfos = AppLauncher.getLauncherActivities(this) ;

		ArrayList<FavAppInfo> loaded = new ArrayList<FavAppInfo>();
		int position = 0;
		for(ResolveInfo ri : resolveInfos){

			FavAppInfo ai = new FavAppInfo(this);
			ai.position = position;
			ai.icon = ri.loadIcon(getPackageManager());
			ai.label = ri.loadLabel(getPackageManager()).toString() ;
			ai.packageName  = ri.activityInfo.packageName ;
			ai.activityName = ri.activityInfo.name ;

			// Uses the same package@@class form that loadSavedFavorites builds, so a stored
			// favorite ticks its row.
			String key = ai.packageName+ "@@" + ai.activityName ;
			// loadSavedFavorites returns null instead of an empty list, hence the null check.
			if (favoriteItems != null  && favoriteItems.size() > 0 && favoriteItems.contains(key)){
				ai.checked = true ;
			}else {
				ai.checked = false ;
			}

			// add all install app
			loaded.add(ai);
			position ++;
		}
		apps = loaded;



	}

	@Override
	public void onBackPressed(){
        super.onBackPressed();
        finish() ;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy; the broadcast below is sent even when nothing was saved.
		saveFavorites() ;
		
		// always refresh favorite apps
 		Intent intent = new Intent("com.calrerex.themer.ACTION_FAV_APPS_UPDATED");
 	   
     	// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent; a failed send
     	// is only logged.
     	PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
 	    
 	   try {
 	        broadcast.send();
 	    } catch (Exception e) {
 	        Log.e("ManageFavAppActivity", "Cancelled Pending Intent : " + e.getMessage());
 	   }
	}


	private void saveFavorites(){
		// With nothing loaded it returns before deleteAll, so stored favorites survive when the
		// list never finished loading.
		if (apps == null || apps.size() == 0){
			return ;
		}

		FavoritesManager.getInstance().deleteAll();
		for (FavAppInfo app : apps  ) {
			if (app.checked){
				// save this app
				String title = app.label;
				
				Intent intent  = new Intent();
				intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setComponent(new ComponentName(app.packageName, app.activityName)) ;	
				
				// Stored as an intent URI, which loadSavedFavorites reads back with parseUri.
				String value = intent.toUri(0) ;
				FavItem favItem = new FavItem(title, value) ;
			
				// check the item exists or not, add only the item not exist before
				if (FavoritesManager.getInstance().findByTitleAndIntent(title, intent.toUri(0)) == null){
					FavoritesManager.getInstance().add(favItem) ;
				}
				
			}
		}
	}
		
	private ArrayList<String> loadSavedFavorites(){
		ArrayList<String>  favs = new ArrayList<String>();
		// load all data
		ArrayList<FavItem> items = FavoritesManager.getInstance().getAll();
		
		for(int i = 0 ; i < items.size();i++){
			FavItem item = items.get(i) ;
			String uri = item.getIntent() ;
			// valid item?
			try {
				  Intent intent = Intent.parseUri(uri, 0);
			      ComponentName  cname = intent.getComponent() ;
			      // MATCH_DEFAULT_ONLY resolves only activities that accept the default category;
			      // an unresolved item is removed from storage.
			      ResolveInfo info = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			        if (info == null){ // not verified
			          	// invalid ,delete from db
			          	FavoritesManager.getInstance().deleteById(item.getId()) ;
			           }else{
			        	   // A resolved intent with no component stays stored but yields no key.
			        	   if (cname != null){
			        		   String key = cname.getPackageName()+"@@" +  cname.getClassName();
			        		   favs.add(key) ;
			        		}
			        	 }
					
			} catch (URISyntaxException e) {
				// invalid, delete from db
				FavoritesManager.getInstance().deleteById(item.getId());
			}
		}

		return favs.size() == 0? null : favs ;
	}



}
