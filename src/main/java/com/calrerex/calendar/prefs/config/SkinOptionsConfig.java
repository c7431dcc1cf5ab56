/*
 * Sets up the skin preference screen. It hides the scrollable option when AppLog reports no
 * support for it. For the skins "sensitive" and "sensitive_multiple" it disables the line-colour
 * and date-side-width settings. For any other skin it rekeys them through getName and loads their
 * values from storage. The alternative-layout entry opens a single-choice dialog built from two
 * parallel string arrays, and the choice is written back to storage.
 */
package com.calrerex.calendar.prefs.config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.calrerex.calendar.ArrayRes;
import com.calrerex.calendar.Layouts;
import com.calrerex.calendar.Strings;
import com.calrerex.calendar.ViewIds;
import com.calrerex.calendar.util.AppLog;
import com.calrerex.calendar.prefs.Config;
import com.calrerex.calendar.prefs.WidgetSharedPreferences.WidgetEditor;
import com.calrerex.calendar.prefs.views.CalendarColorPickerDialog;
import com.calrerex.calendar.prefs.views.SeekBarPreference;

public class SkinOptionsConfig extends Config  {
    private static final String PREF_ALT_LAYOUT = "alt-layout";
    private LayoutInflater mInflater;

	public SkinOptionsConfig(PreferenceActivity prefActivity, Object storage, int widgetProvider) {
		super(prefActivity, storage, widgetProvider);
	}

	public void init() {
		super.init();
		if (!AppLog.scrollableSupported) {
		    CheckBoxPreference scrollablePref =  (CheckBoxPreference)findPreference(getName("use-scrollable-%d"));
		    getPreferenceScreen().removePreference(scrollablePref);
		}
		
        // Must be assigned before initSideWidth runs, because that method inflates a layout with
        // it.
        mInflater = (LayoutInflater) mPrefActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String skin = mStorage.getSkin(mWidgetProvider);
		if ("sensitive_multiple".equals(skin) || "sensitive".equals(skin)) {
	        // These entries are found by their raw pattern keys because this branch never rekeys
	        // them through getName.
	        findPreference("line-color-%d").setEnabled(false);
	        SeekBarPreference seek = (SeekBarPreference)findPreference("date-side-width-%d");
	        seek.setEnabled(false);
	    } else {
	        initLineColor();
	        initSideWidth();
	    }
        initAltLayouts();
	}
	
	private void initAltLayouts() {
	    findPreference(PREF_ALT_LAYOUT).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog dialog = createAlternativeLayoutsDialog();
                dialog.show();
                // Returning true marks the click as handled once the dialog is shown.
                return true;
            }
        });	    
	}
	
	/**
	 * Builds a fresh dialog on each click, so the checked row reflects the layout stored at that
	 * moment. The titles and values arrays are parallel: title i describes the layout stored as
	 * value i.
	 */
	final AlertDialog createAlternativeLayoutsDialog() {
        Resources r = mPrefActivity.getResources();
        String date = r.getString(Strings.pref_font_size_eventdate);
        String times = r.getString(Strings.pref_font_size_eventtimes);
        String text = r.getString(Strings.pref_font_size_eventtext);
        String location = r.getString(Strings.pref_font_size_eventloc);
        String defaultName = r.getString(Strings.calendar_default_name);
        
        final String[] entrys = r.getStringArray(ArrayRes.alt_layout_titles);
        final String[] values = r.getStringArray(ArrayRes.alt_layout_values);
        
        String altLayout = mStorage.getAltLayout();
        // Entry 0 becomes the default name and stays selected when no later value matches the
        // stored layout. The loop starts at 1, so entry 0 is never matched or rewritten.
        int dalogEntryId = 0;
        entrys[0] = defaultName;

        for (int i = 1; i < entrys.length; i++) {
            if (altLayout.equals(values[i].toString())) {
                dalogEntryId = i;
            }
            // Replaces the placeholders in each title with localized field labels. For example,
            // "#date# / #title#" becomes the event-date label and the event-text label joined by
            // the slash.
            entrys[i] = entrys[i].toString()
                    .replace("#date#", date)
                    .replace("#time#", times)
                    .replace("#title#", text)
                    .replace("#location#", location);
        }
        
        ListArrayAdapter adapter = new ListArrayAdapter(this, mPrefActivity, entrys, dalogEntryId);
        AlertDialog.Builder b = new AlertDialog.Builder(mPrefActivity);
        b.setTitle(Strings.pref_bg_dialog_title).setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                WidgetEditor edit = mStorage.editor();
                // Stores the value at the tapped index, the one parallel to the title shown, under
                // the key pattern alt-layout-%d, and commits it at once.
                edit.putString("alt-layout-%d", values[which].toString());
                edit.commit();

                dialog.dismiss();
            }
        });
        return b.create();
    }
    
    private void initSideWidth() {
        SeekBarPreference seek = (SeekBarPreference) findPreference("date-side-width-%d");
        // Rekeys the seek bar to the name produced by getName, so it uses that key rather than the
        // raw pattern.
        seek.setKey(getName("date-side-width-%d"));
        int sideWidth = mStorage.getSideWidth();
        // -1 means no side width is stored. The default is then 120 minus the left padding of the
        // data view in scw_main; for example, a padding of 20 gives 100.
        if (sideWidth == -1) {
            View view = mInflater.inflate(Layouts.scw_main, null);
            sideWidth = 120 - view.findViewById(ViewIds.data).getPaddingLeft();
        }
        seek.setValue(sideWidth);
    }
    
    private void initLineColor() {
        Preference p = findPreference("line-color-%d");
        final String name = getName("line-color-%d");
        p.setKey(name);
        p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                // Opens the picker on the stored line colour, with white passed as the fallback.
                int color = AppLog.getColorOrDefault(mStorage.getTextItemColor("line-color-%d"), Color.parseColor("white"));
                
                CalendarColorPickerDialog dialog = new CalendarColorPickerDialog(mPrefActivity,
                        color, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                int hexColor = ((CalendarColorPickerDialog) dialog).getColor();
                                // Saves under the name resolved by getName, the same key that was
                                // set on the preference above.
                                mStorage.saveHexColor(name, hexColor);
                            }
                         });
                dialog.setAlphaSliderVisible(true);
                dialog.show();
                return false;
            }
        });
    }

}
