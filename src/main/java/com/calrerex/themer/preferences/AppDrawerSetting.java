/*
 * Shows the app drawer settings screen: a header with a back action, then rows for icon pack,
 * quick scroll, appearance, hidden apps, favourites, categories, sponsored apps and light/dark
 * theme. Each row gets its own listener class that receives this activity. A preference-change
 * listener is registered on the shared prefs in onCreate and removed in onDestroy. showThemeDialog
 * and updateSponsoredLabel are package-private helpers that build the theme dialog and relabel the
 * sponsored-apps row from the stored setting.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.view.ActivityStyler;

/**
 * Activity for AppDrawer settings
 *
 */
public class AppDrawerSetting extends Activity {
	/**
	 * The same instance is registered in onCreate and unregistered in onDestroy, so replacing this
	 * field in between would leave the first one registered.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener  prefsListener = new HideSponsoredAppsListener(this);
	
	/**
	 * Holds the dialog built by the latest showThemeDialog call; null until the first call.
	 */
	AlertDialog themeDialog;
	
	/**
	 * Reattached by every updateSponsoredLabel call.
	 */
	private View.OnClickListener sponsoredListener = new SponsoredAppsClickListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_drawer_settings);
		View view = findViewById(R.id.themer_header_bar); 
		TextView label = (TextView) view.findViewById(R.id.actionbar_title);
		label.setText(getString(R.string.drawer_setting));
		FontManager.applyMediumFontView(this, label);
		((LinearLayout)view.findViewById(R.id.back_action_barLL)).setOnClickListener(new AppDrawerFinishListener(this));
		ActivityStyler.applyStyle(this);
		PrefsNames.getPrefs().registerOnSharedPreferenceChangeListener(prefsListener);


		View icon = findViewById(R.id.set_icon_pack);
		FontManager.applyRegularFont(this, icon);
		icon.setOnClickListener(new IconPackChooserClickListener(this));

		
		View quickScrollPref = findViewById(R.id.quickscroll_pref);
		FontManager.applyRegularFont(this, quickScrollPref);
		CheckBox quickScrollCheckBox = (CheckBox)quickScrollPref.findViewById(R.id.quickscroll_checkbox);
		// Opened with MODE_MULTI_PROCESS; a missing quick-scroll key reads as true, so the box
		// starts checked.
		SharedPreferences appPrefs = getSharedPreferences(PrefsNames.getPrefsName(), MODE_PRIVATE|MODE_MULTI_PROCESS);
		quickScrollCheckBox.setChecked(appPrefs.getBoolean("com.calrerex.themer.prefs.drawer_quickscroll", true));
		// The row click and the checkbox change each get a listener sharing the same prefs and
		// checkbox.
		quickScrollPref.setOnClickListener(new QuickScrollToggleListener(this, quickScrollCheckBox,appPrefs));
		quickScrollCheckBox.setOnCheckedChangeListener(new QuickScrollCheckedListener(this, appPrefs, quickScrollCheckBox));

		View appearance = findViewById(R.id.appearance);
		FontManager.applyRegularFont(this, appearance);
		appearance.setOnClickListener(new AppearanceClickListener(this));
		
		
		View hideApp = findViewById(R.id.hide_app);
		FontManager.applyRegularFont(this, hideApp);
		hideApp.setOnClickListener(new HideAppClickListener(this));
		
		View manage_fav = findViewById(R.id.manage_fav);
		FontManager.applyRegularFont(this, manage_fav);
		manage_fav.setOnClickListener(new ManageFavAppClickListener(this));
		
		View managecategories = findViewById(R.id.manage_categories);
		FontManager.applyRegularFont(this, managecategories);
		managecategories.setOnClickListener(new ManageCategoriesClickListener(this));
		
		View hide_categories = findViewById(R.id.hide_categories);
		FontManager.applyRegularFont(this, hide_categories);
		hide_categories.setOnClickListener(new HideCategoryClickListener(this));
		
		// Run during onCreate so the sponsored label matches the stored setting before any tap.
		updateSponsoredLabel();
		
		View light_dark_theme = findViewById(R.id.light_dark_theme);
		FontManager.applyRegularFont(this, light_dark_theme);
		light_dark_theme.setOnClickListener(new AppDrawerRefreshListener(this));

	}

	final void showThemeDialog() {
    	// This editor is handed to the radio listener, so theme writes go through it; unlike
    	// onCreate, the file is opened without MODE_MULTI_PROCESS.
    	SharedPreferences appPrefs = getSharedPreferences(PrefsNames.getPrefsName(), MODE_PRIVATE);
    	SharedPreferences.Editor edit = appPrefs.edit();
		String[] themeMode = new String[]{getString(R.string.light), getString(R.string.dark)};
		int[] values = new int[]{0,1};
    	// A missing key reads as 1; only 0 checks the light button, and any other value, for
    	// example 1 or 5, checks dark.
    	int currentTheme = appPrefs.getInt("app_theme", 1);
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view_light_dark = inflater.inflate(R.layout.light_dark_dialog, null);
        TextView header_title = (TextView)view_light_dark.findViewById(R.id.header_title);
        RadioGroup light_dark_radio = (RadioGroup)view_light_dark.findViewById(R.id.light_dark_radio);
        RadioButton light_buton = (RadioButton)view_light_dark.findViewById(R.id.light_buton);
        RadioButton dark_buton = (RadioButton)view_light_dark.findViewById(R.id.dark_buton);
        if (currentTheme==0) {
        	light_buton.setChecked(true);
        } else {
        	dark_buton.setChecked(true);
        }
        
        // Attached after the initial setChecked, so preselecting a button does not fire the
        // listener.
        light_dark_radio.setOnCheckedChangeListener(new AppThemeCheckedListener(this, edit));
        builder.setView(view_light_dark);
        FontManager.applyMediumFontView(this, header_title);
    	FontManager.applyMediumFontView(this, light_buton);
    	FontManager.applyMediumFontView(this, dark_buton);
        themeDialog = builder.create();
        
        // The inflated view only gets a parent frame once the dialog is shown, so the padding
        // reset must follow show().
        themeDialog.show();
        ((ViewGroup)view_light_dark.getParent()).setPadding(0, 0, 0, 0);

	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	PrefsNames.getPrefs().unregisterOnSharedPreferenceChangeListener(prefsListener);
    }
    
    final void updateSponsoredLabel() {
    	View hideSponsored = this.findViewById(R.id.hide_sponsored_items);
    	// The listener is detached while the label is rewritten and reattached at the end.
    	hideSponsored.setOnClickListener(null);
    	// The value comes from isHideSponsoredApps. When it is true the row offers the show text;
    	// when it is false it offers the hide text.
    	boolean sponsoredItemsVisible = PrefsNames.isHideSponsoredApps();
		TextView tv = (TextView)hideSponsored.findViewById(R.id.hide_sponsored_items_label);
    	if (sponsoredItemsVisible) {
    		tv.setText(getString(R.string.show_sponsored_apps));
    	} else {
    		tv.setText(getString(R.string.hide_sponsored_apps));
    	}
    	hideSponsored.setOnClickListener(sponsoredListener);
    }
}
