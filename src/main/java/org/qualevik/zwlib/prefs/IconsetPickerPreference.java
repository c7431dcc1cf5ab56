/*
 * An abstract ListPreference for choosing an iconset, with stored values of the form key;label.
 * The entries start empty. The first click runs an IconsetFillTask, which calls onEntriesLoaded
 * once they are set, and that opens the dialog through the ListPreference click. Subclasses supply
 * isAvailable and getCount. The dialog list comes from an IconsetAdapter, and the summary shows
 * the label part of the stored value.
 */
package org.qualevik.zwlib.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;

import java.util.SortedMap;

import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.render.Iconset;
import org.qualevik.zwlib.util.Logger;

public abstract class IconsetPickerPreference extends ListPreference {
	
	SortedMap<String, Iconset> iconsets;
	CharSequence[] entries;
    CharSequence[] entryValues;
    boolean[] checkedFlags;

    public IconsetPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconsetPickerPreference(Context context) {
        super(context);
    }
    
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        
        // Null only when nothing is stored; then the summary reads "None".
        String value = getPersistedString(null);
        
        if (value != null) {
        	setSummary(getIconsetLabel(getPersistedString("")));
        } else {
        	setSummary("None");
        }
    }

    private IconsetFillTask iconsetTask; 
    
	@Override
	protected void onClick() {
		if (Logger.enabled) {
			Logger.verbose("IconsetPicker", "OnClick");
		}
		if (getEntries() == null) {
			iconsetTask = new IconsetFillTask(this);
			iconsetTask.execute();
		} else {
			super.onClick();
		}
	}
	
	/** Called by the fill task once the entries are set: the dialog opens now. */
	void onEntriesLoaded() {
		super.onClick();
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

        builder.setTitle(getContext().getResources().getString(StringIds.dialog_typefaceiconset_picker));

        // The first entry is always shown as checked, whatever value is stored.
        int checked = 0;
        
        builder.setSingleChoiceItems(new IconsetAdapter(this, getContext()), checked, null);
        builder.setPositiveButton(null, null);
    }

	protected abstract boolean isAvailable(Iconset typefaceIconset);
	protected abstract int getCount();

	/**
	 * Returns the text after the first ';': "serif;Serif Icons" gives "Serif Icons". Without ';',
	 * or with nothing after it as in "serif;", the input comes back unchanged.
	 */
	public static String getIconsetLabel(String iconsetKey) {
		String iconsetLabel = iconsetKey;
		if (iconsetKey.contains(";")) {
			if (iconsetKey.indexOf(";") + 1  < iconsetKey.length()) {
				iconsetLabel = iconsetKey.substring(iconsetKey.indexOf(";") + 1);
			}
		}
		return iconsetLabel;
	}
	
	/**
	 * Returns the text before the first ';', so "serif;Serif Icons" gives "serif"; without ';' it
	 * returns the whole input.
	 */
	public static String getIconsetKey(String iconsetKey) {
		String size = iconsetKey;
		if (iconsetKey.contains(";")) {
			size = iconsetKey.substring(0, iconsetKey.indexOf(";"));
		}
		return size;
	}
}
