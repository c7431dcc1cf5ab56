/*
 * Badge settings screen: it loads six badge values, shows them as row summaries, and opens a color
 * picker, a number picker or a single-choice list when a row is tapped. Small listener objects
 * keep a reference back to this fragment and write straight into its fields, its shared editor and
 * its preview. Each change is committed at once, so the preview updates live. The changed flag
 * ensures the preferences_changed marker is written only once per fragment. onCreate must run
 * before onActivityCreated, which uses the indices onCreate reads, and both must run before any
 * dialog opens, because the dialog listeners index into the name arrays.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.calrerex.themer.IconUtils;
import com.calrerex.themer.R;
import com.calrerex.themer.preferences.BackupItem;
import com.calrerex.themer.preferences.BadgePreferences;
import com.calrerex.themer.preferences.BasePreferenceFragment;
import com.calrerex.themer.ui.pickers.color.ColorPickerDialog;

import java.util.ArrayList;

public class BadgePreferenceFragment extends BasePreferenceFragment {

	BadgePreviewPreference badgePreview;
	Preference bgColorPref;
	Preference borderColorPref;
	Preference borderWidthPref;
	Preference shapePref;
	Preference positionPref;
	Preference textColorPref;
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Stays false until the first saved change. The listeners check and set it, so
	 * markPreferencesChanged is called only once per fragment instance.
	 */
	boolean changed;

	private int bgColorValue, borderColorValue, textColorValue;
	/**
	 * These are package-visible because the listeners write them directly. shapeIndex indexes
	 * shapeNames (0 to 2) and positionIndex indexes positionNames (0 to 3).
	 */
	int borderWidthValue, shapeIndex, positionIndex;
	String[] shapeNames;
	String[] positionNames;
	
	/**
	 * Static, so it is shared by all instances and is null until prepare fills it. loadItems
	 * returns whatever the most recent prepare built.
	 */
	static ArrayList<BackupItem> items = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences_badge);
		PreferenceScreen prefScreen = getPreferenceScreen();
		// Opens the named launcher settings file with MODE_MULTI_PROCESS. The editor created from
		// it is reused by every listener.
		prefs = getActivity().getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		editor = prefs.edit();
		badgePreview = (BadgePreviewPreference) prefScreen.findPreference("com.calrerex.themer.badge_preview");
		bgColorPref = prefScreen.findPreference("com.calrerex.themer.badge_bg_color");
		borderColorPref = prefScreen.findPreference("com.calrerex.themer.badge_border_color");
		borderWidthPref = prefScreen.findPreference("com.calrerex.themer.badge_border_width");
		shapePref = prefScreen.findPreference("com.calrerex.themer.badge_shape");
		positionPref = prefScreen.findPreference("com.calrerex.themer.badge_position");
		textColorPref = prefScreen.findPreference("com.calrerex.themer.badge_text_color");
		
		bgColorValue = BadgePreferences.getBadgeBgColor(getActivity());
		// toHexString treats the color as unsigned, so -1 becomes 0xffffffff and 255 becomes 0xff,
		// with no leading zeros.
		bgColorPref.setSummary("0x" + Integer.toHexString(bgColorValue));
		borderColorValue = BadgePreferences.getBadgeBorderColor(getActivity());
		borderColorPref.setSummary("0x" + Integer.toHexString(borderColorValue));
		borderWidthValue = BadgePreferences.getBadgeBorderWidth(getActivity());
		borderWidthPref.setSummary(Integer.toString(borderWidthValue));
		// The shape and position summaries are set later, in onActivityCreated, once the name
		// arrays exist.
		shapeIndex =  BadgePreferences.getBadgeShape(getActivity());
		positionIndex = BadgePreferences.getBadgePosition(getActivity());
		textColorValue = BadgePreferences.getBadgeTextColor(getActivity());
		textColorPref.setSummary("0x" + Integer.toHexString(textColorValue));
		
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The array order fixes what the stored indices mean: shape 0 is the roundrect string, 1
		// is rect and 2 is circle.
		shapeNames = new String[] {
			getString(R.string.badge_shape_roundrect),
			getString(R.string.badge_shape_rect),
			getString(R.string.badge_shape_circle)
		}; 
		// By the string resources used here, position 0 is right bottom, 1 is right top, 2 is left
		// bottom and 3 is left top.
		positionNames = new String[] {
		        getString(R.string.badge_position_rightbottom),
		        getString(R.string.badge_position_righttop),
		        getString(R.string.badge_position_leftbottom),
		        getString(R.string.badge_position_lefttop) 
		};
		
		// A stored index outside the arrays, such as shape 3, throws
		// ArrayIndexOutOfBoundsException here.
		shapePref.setSummary(shapeNames[shapeIndex]);
		positionPref.setSummary(positionNames[positionIndex]);
		
	}
	
	/**
	 * Sets the preferences_changed marker in the same settings file and commits it.
	 */
	final void markPreferencesChanged() {
		editor.putBoolean("preferences_changed", true).commit();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Dispatches by key. The color rows open a picker seeded with the value loaded in
		// onCreate, and the other rows open the dialogs built below. A key with no branch does
		// nothing.
		String key = preference.getKey();
		if (key.equals("com.calrerex.themer.badge_bg_color")) {
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(getActivity(), bgColorValue);
			colorPickerDialog.setColorPickerListener(new BadgeBgColorListener(this));
			// Alpha is enabled and the window is placed at the bottom of the screen; the same
			// setup is repeated for all three color pickers.
			colorPickerDialog.setAlphaEnabled(true);
			colorPickerDialog.getWindow().setGravity(Gravity.BOTTOM);
			colorPickerDialog.show();
		} else if (key.equals("com.calrerex.themer.badge_border_color")) {
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(getActivity(), borderColorValue);
			colorPickerDialog.setColorPickerListener(new BadgeBorderColorListener(this));
			colorPickerDialog.setAlphaEnabled(true);
			colorPickerDialog.getWindow().setGravity(Gravity.BOTTOM);
			colorPickerDialog.show();			
		} else if (key.equals("com.calrerex.themer.badge_border_width")) {
			showBorderWidthDialog(getActivity());	
		} else if (key.equals("com.calrerex.themer.badge_shape")) {
			showShapeDialog(getActivity());
		} else if (key.equals("com.calrerex.themer.badge_text_color")) {
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(getActivity(), textColorValue);
			colorPickerDialog.setColorPickerListener(new BadgeTextColorListener(this));
			colorPickerDialog.setAlphaEnabled(true);
			colorPickerDialog.getWindow().setGravity(Gravity.BOTTOM);
			colorPickerDialog.show();
		} else if (key.equals("com.calrerex.themer.badge_position")) {
			showPositionDialog(getActivity());
		}
		// Returning false lets the usual preference click handling continue.
		return false;
	}

	private void showPositionDialog(Context context) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The current positionIndex is preselected. Each tap saves through BadgePositionListener,
		// and OK only closes the dialog.
		builder.setTitle(getResources().getString(R.string.badge_position))
	       	   .setSingleChoiceItems(positionNames, positionIndex, new BadgePositionListener(this))
	       	   .setPositiveButton(getString(R.string.ok), new BadgeDialogOkListener(this));
		
		AlertDialog dialog = builder.create();
     	dialog.show();		
		
	}

	private void showShapeDialog(Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Shape taps are saved at once through BadgeShapeListener; only OK marks the settings
		// changed.
		builder.setTitle(getResources().getString(R.string.badge_shape))
	       	   .setSingleChoiceItems(shapeNames, shapeIndex, new BadgeShapeListener(this))
	       	   .setPositiveButton(getString(R.string.ok), new BadgeShapeOkListener(this));
		
		AlertDialog dialog = builder.create();
     	dialog.show();
		
	}

	private void showBorderWidthDialog(Context context) {
	
		NumberPicker picker = new NumberPicker(context);
		// The width range is 0 to 5, starting at the current value.
		picker.setMaxValue(5);
		picker.setMinValue(0);
		picker.setValue(borderWidthValue);
		// kept so that cancelling can restore the width shown before the dialog opened
		int originalWidth = borderWidthValue;
		// The listener commits every step, so the preview shows the width live. Set keeps the
		// result, and Cancel hands off to BadgeBorderWidthCancelListener.
		picker.setOnValueChangedListener(new BadgeBorderWidthListener(this));

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(getResources().getString(R.string.badge_border_width))
			   .setPositiveButton(getString(R.string.set), new BadgeSetClickListener(this))
			   .setNegativeButton(getString(R.string.cancel), new BadgeBorderWidthCancelListener(this, originalWidth));
		
		AlertDialog dialog = builder.create();
		
		// 100 dp is converted to pixels and used as left and right spacing around the picker
		// inside the dialog.
		int margin = IconUtils.dpToPx(getResources(), 100);
		dialog.setView(picker, margin, 0, margin, 0);
     	dialog.show();			
		
	}

	@Override
	public void prepare(Context context) {
		super.prepare(context);
		// Builds a fresh list of the six badge values, read now from BadgePreferences and each
		// tagged with its settings key, for loadItems to return.
		items = new ArrayList<BackupItem>();
		items.add(new BackupItem(this,"com.calrerex.themer.badge_bg_color",BadgePreferences.getBadgeBgColor(context)));
		items.add(new BackupItem(this,"com.calrerex.themer.badge_border_color",BadgePreferences.getBadgeBorderColor(context)));
		items.add(new BackupItem(this,"com.calrerex.themer.badge_border_width",BadgePreferences.getBadgeBorderWidth(context)));
		items.add(new BackupItem(this,"com.calrerex.themer.badge_shape",BadgePreferences.getBadgeShape(context)));
		items.add(new BackupItem(this,"com.calrerex.themer.badge_text_color",BadgePreferences.getBadgeTextColor(context)));
		items.add(new BackupItem(this,"com.calrerex.themer.badge_position",BadgePreferences.getBadgePosition(context)));	
	}

	@Override
	public ArrayList<BackupItem> loadItems(Context context) {
		return items;
	}

	@Override
	public void onSuccess(Context context) {
		return;
	}

	@Override
	public void onFailure(Context context) {
		String msg = "FOLDER " + "Backup was not completed";
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
			
}
