/*
 * Shows the app drawer appearance screen, whose rows open pickers and dialogs through listener
 * classes that receive this activity. Package-private helpers read drawer keys from the app prefs
 * file and write them through one shared editor. uiChanged records that the drawer needs
 * reloading, and saveReloadFlag turns it into the "drawer_reload_ui" value. That save runs on back
 * press, and in onDestroy only if it has not already run.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.IconUtils;
import com.calrerex.themer.storage.DialogStyler;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.ui.pickers.color.ColorPickerDialog;

/**
 * Activity for appearance/theme preferences
 * 
 */
public class AppearanceSetting extends Activity {
	SharedPreferences prefs;
	/**
	 * One editor is reused, so each commit writes every put pending on it, such as the eight puts
	 * in resetDefaults.
	 */
	SharedPreferences.Editor prefsEditor;
	/**
	 * Set by showTransparencyDialog; saveReloadFlag writes only while it is true.
	 */
	boolean uiChanged = false;
	/**
	 * Set after a save so onDestroy does not save a second time.
	 */
	boolean settingsSaved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appearance_settings);
		View actionBar = findViewById(R.id.account_header);
		((TextView) actionBar.findViewById(R.id.actionbar_title)).setText(getString(R.string.appearance_setting));
		FontManager.applyMediumFontView(this, (TextView)actionBar.findViewById(R.id.actionbar_title));
		((LinearLayout) actionBar.findViewById(R.id.back_action_barLL)).setOnClickListener(new AppearanceSaveListener(this));
		
		prefs = getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		View restore = findViewById(R.id.restore);
		restore.setOnClickListener(new RestoreAppearanceClickListener(this));

		View transparency = findViewById(R.id.bg_transparency);
		transparency.setOnClickListener(new ResetPrefsClickListener(this));
		
		View bg_color = findViewById(R.id.bg_color);
		bg_color.setOnClickListener(new AppDrawerBgColorClickListener(this));

		View text_color = findViewById(R.id.text_color);
		text_color.setOnClickListener(new AppDrawerTextColorClickListener(this));

		View grid_size = findViewById(R.id.grid_size);
		grid_size.setOnClickListener(new PickColorClickListener(this));

		View iconsize = findViewById(R.id.iconsize);
		iconsize.setOnClickListener(new ApplyBgClickListener(this));

		FontManager.applyRegularFont(this, restore);
		FontManager.applyRegularFont(this, transparency);
		FontManager.applyRegularFont(this, bg_color);
		FontManager.applyRegularFont(this, text_color);
		FontManager.applyRegularFont(this, grid_size);
		FontManager.applyRegularFont(this, iconsize);
	}

	final void saveReloadFlag() {
		if (uiChanged) {
			// A stored 0, or a missing key, becomes 2; any other stored value, for example 2,
			// becomes 3.
			int flag = prefs.getInt("drawer_reload_ui", 0);
			if (flag == 0) {
				prefsEditor.putInt("drawer_reload_ui", 2).commit();
			} else {
				prefsEditor.putInt("drawer_reload_ui", 3).commit();
			}
		}
	}

	final void resetDefaults() {
		prefsEditor.putInt("appdrawer_bg_color", 0x00000000);
		prefsEditor.putInt("appdrawer_text_color", 0xFFFFFFFF);
		prefsEditor.putInt("bg_alpha", 228);
		prefsEditor.putInt("row_num", 5);
		prefsEditor.putInt("column_num", 4);
		prefsEditor.putInt("icon_size", 2);
		prefsEditor.putInt("appdrawer_transition_effect", 0);
		prefsEditor.putInt("app_theme", 1);
		// This commit writes all eight defaults; the reload flag is then set to 3 whether or not
		// uiChanged is true.
		prefsEditor.commit();
		prefsEditor.putInt("drawer_reload_ui", 3).commit();
	}

	final void showColumnPicker(Context context) {
		NumberPicker np = new NumberPicker(context);
		np.setMaxValue(8);
		np.setMinValue(1);
		// A missing key reads as 4, the same as the column default in resetDefaults.
		int currentCol = prefs.getInt("column_num", 4);
		np.setValue(currentCol);		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.number_of_columns))
		.setPositiveButton(getString(R.string.set), new ColumnNumberDialogListener(this, np))
	       .setNegativeButton(getString(R.string.cancel), null);
		AlertDialog dialog = builder.create();
		// Gives the picker 100 dp of padding on its left and right.
		int size = IconUtils.dpToPixels(getResources(), 100);
		dialog.setView(np, size, 0, size, 0);
		dialog.show();
		// Styling follows show() because the dialog's views exist only after it is shown.
		DialogStyler.hideTitleDivider(dialog, context);
		DialogStyler.applyFontToParentPanel(dialog, context);
	}

	final void showIconSizeDialog(Context context) {
		final String[] iconSizeValues = new String[] {getString(R.string.small), getString(R.string.medium), getString(R.string.big)};
		final int[] iconSizeKeys = new int[]{0,1,2};
		int setting = 0;
		int progress = prefs.getInt("icon_size", 2);
		// Stored 0, 1 and 2 map to the same list index. Any other value leaves the index at 0, so
		// Small is preselected, and a missing key reads as 2, so Big is preselected.
		switch(progress) {
		case 0:
			setting = 0;
			break;
		case 1:
			setting = 1;
			break;
		case 2:
			setting = 2;
			break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getResources().getString(R.string.icon_size))
		.setSingleChoiceItems(iconSizeValues, setting, new IconSizeChoiceClickListener(this, iconSizeKeys));
		AlertDialog alert = builder.create();
		alert.show();
		DialogStyler.hideTitleDivider(alert, context);
		DialogStyler.applyFontToParentPanel(alert, context);
		FontManager.applyRegularFont(context, alert.getListView());
		alert.getListView().setDividerHeight(0);
		alert.getListView().setOnHierarchyChangeListener(new TextSizeHierarchyListener(this, context));
	}
	
	final void showTransparencyDialog(Context context) {
		(new BgTransparencyDialog(this, context)).show();
		// Marked as changed as soon as the dialog opens, even if the user then makes no change.
		uiChanged = true;

	}
	
	final void showColorPicker(Context context, String key) {
		// Keys other than the two colour keys start the picker at 0.
		int colorToBePassedToInitialise = 0;
		if ("appdrawer_bg_color".equals(key)) {
			// A missing background colour reads as fully transparent and a missing text colour as
			// opaque white, the same values resetDefaults writes.
			colorToBePassedToInitialise = prefs.getInt(key,0);
		} else if ("appdrawer_text_color".equals(key)) { 
			colorToBePassedToInitialise = prefs.getInt(key,0xFFFFFFFF);
		}
		ColorPickerDialog picker = new ColorPickerDialog(this, colorToBePassedToInitialise);
		picker.setColorPickerListener(new ColorPickedListener(this, key));
		picker.setCanceledOnTouchOutside(true);
		picker.getWindow().setGravity(Gravity.BOTTOM);
		picker.show();
	}
	
	@Override
	 protected void onDestroy() {
	 super.onDestroy();
	 // A back press has already saved and set settingsSaved, so this saves only when the activity
	 // is destroyed without one.
	 if (!settingsSaved) {
	 //Save settings
		 saveReloadFlag();
		 settingsSaved = true;
	 }
	}
	 
	@Override
	public void onBackPressed() {
		//Save settings
		 saveReloadFlag();
		 settingsSaved = true;
		 super.onBackPressed();
	}

}
