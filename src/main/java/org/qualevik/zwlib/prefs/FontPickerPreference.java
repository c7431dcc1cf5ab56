/*
 * A ListPreference for picking a font file: the stored value is a font path, and the summary shows
 * its bare file name. The entries start empty. The first click runs a FontListFillTask, which
 * calls onEntriesLoaded when it is done. That re-enters onClick, which now finds entries and opens
 * the dialog with a FontPickerAdapter and the stored value preselected.
 */
package org.qualevik.zwlib.prefs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;

import java.util.SortedMap;

import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.util.Logger;

public class FontPickerPreference extends ListPreference {
	
	SortedMap<String, Typeface> fontFaces;
	CharSequence[] entries;
    CharSequence[] entryValues;

	/**
	 * Strips the last extension and any directory, then trims: "/system/fonts/Roboto-Regular.ttf"
	 * gives "Roboto-Regular". Null or one-character paths give "None". A slash at index 0 is kept,
	 * so "/x.ttf" gives "/x".
	 */
	protected static String getFontDisplayName(String path) {
		String displayName = "None";
		if (path != null && path.length() > 1) {
			
			// First remove extension
			if (path.lastIndexOf('.') > 0) {
				path = path.substring(0, path.lastIndexOf('.'));
			}
			
			// Then get name
			displayName = path.substring(path.lastIndexOf('/') > 0 && path.lastIndexOf('/') < path.length() ? 
					path.lastIndexOf('/')+1 : 0);
			displayName = displayName.trim();
		}
		return displayName;
	}

    public FontPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontPickerPreference(Context context) {
        super(context);
    }
    
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        
        // Null when nothing is stored, which getFontDisplayName turns into "None".
        String value = getPersistedString(null);
        
        setSummary(getFontDisplayName(value));
    }

    private FontListFillTask fontTask; 
	@Override
	protected void onClick() {
		if (Logger.enabled) {
			Logger.verbose("FontListPref", "OnClick");
		}
		// Null entries mean the list has not been filled yet; the task fills it asynchronously and
		// opens the dialog afterwards.
		if (getEntries() == null) {
			fontTask = new FontListFillTask(this);
			fontTask.execute();
		} else {
			super.onClick();
		}
	}
	
	/** Called by the fill task once the entries are set: the dialog opens now. */
	void onEntriesLoaded() {
		onClick();
	}

	@Override
    protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
	}
    
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        
        entries = getEntries();
        entryValues = getEntryValues();
                
        if (entries == null || entryValues == null 
                || entries.length != entryValues.length ) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and "
                    + "an entryValues array which are both the same length");
        }

        builder.setTitle(getContext().getResources().getString(StringIds.dialog_font_picker));

        String selectedValue = getValue();
        // Matches the stored value against entryValues, ignoring case; with no match checked stays
        // -1 and no item is preselected.
        int i = -1;
        int checked = -1;
		for (CharSequence value : entryValues) {
            i++;
            if (((String)value).equalsIgnoreCase(selectedValue)) {
                checked = i;
                break;
            }
        }
		
        builder.setSingleChoiceItems(new FontPickerAdapter(this, getContext()), checked, null);
        builder.setPositiveButton(null, null);
    }

	@SuppressLint("DefaultLocale")
	static boolean isFontFile(String head) {
		return head.toLowerCase().endsWith("ttf") || head.toLowerCase().endsWith("otf");
	}
}
