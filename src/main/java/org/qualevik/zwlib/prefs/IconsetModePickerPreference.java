/*
 * A ListPreference for choosing a mode of the iconset picked in the preference it depends on. Each
 * group description is a mode key and a label joined by SEPARATOR; getModeKey and getModeLabel
 * split it, and the summary shows the label. A click reads the dependency's stored value, takes
 * its iconset key and runs an IconsetModeFillTask for it. That task calls onEntriesLoaded to open
 * the dialog once the entries are set.
 */
package org.qualevik.zwlib.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;

import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.util.Logger;

public class IconsetModePickerPreference extends ListPreference {
	
	CharSequence[] entries;
    CharSequence[] entryValues;

	/**
	 * Returns the text after the first SEPARATOR: "12" + SEPARATOR + "Night" gives "Night".
	 * Without a separator the whole string comes back.
	 */
	public static String getModeLabel(String groupdesc) {
		String label = groupdesc;
		if (groupdesc.contains(SEPARATOR)) {
			if (groupdesc.indexOf(SEPARATOR) + 1  < groupdesc.length()) {
				label = groupdesc.substring(groupdesc.indexOf(SEPARATOR) + SEPARATOR.length());
			}
		}
		return label;
	}
	
	/**
	 * Returns the text before the first SEPARATOR, "12" in the example above, or the whole string
	 * if there is none.
	 */
	public static String getModeKey(String groupdesc) {
		String size = groupdesc;
		if (groupdesc.contains(SEPARATOR)) {
			size = groupdesc.substring(0, groupdesc.indexOf(SEPARATOR));
		}
		return size;
	}
	
    public IconsetModePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconsetModePickerPreference(Context context) {
        super(context);
    }
    
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        
        String value = getPersistedString(null);
        
        if (value != null) {
        	setSummary(getModeLabel(getPersistedString("")));
        } else {
        	setSummary("None");
        }
    }

    /**
     * The iconset key the entries were last loaded for; it is set before the fill task runs.
     */
    private String dependencyValue = null;
    private IconsetModeFillTask modeTask; 
    
	@Override
	protected void onClick() {
		if (Logger.enabled) {
			Logger.verbose("IconsetModePicker", "OnClick");
		}
		String dependencyKey = getDependency();
		
		if (dependencyKey != null) {
			// The dependency value is in IconsetPickerPreference's key;label form, so only its key
			// part is kept.
			String typefacegroup = IconsetPickerPreference.getIconsetKey(getSharedPreferences().getString(dependencyKey, null));
			// Only do this every how often the selected Typeface changes
			if (typefacegroup != null && (typefacegroup != dependencyValue || getEntries() == null)) { 
				dependencyValue = typefacegroup;
				modeTask = new IconsetModeFillTask(this);
				modeTask.execute(typefacegroup);
			} else {
				super.onClick();
			}
		} else {
			super.onClick();
		}
	}
	
	/** Called by the fill task once the entries are set: the dialog opens now. */
	void onEntriesLoaded() {
		// Goes straight to the ListPreference click, so the dependency is not read and compared
		// again.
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

        builder.setTitle(getContext().getResources().getString(StringIds.dialog_iconsetmode_picker));

        // The first entry is always shown as checked, whatever value is stored.
        int checked = 0;
        
        builder.setSingleChoiceItems(new IconsetModeAdapter(this, getContext()), checked, null);
        builder.setPositiveButton(null, null);
    }

	static final String SEPARATOR = "-00--SEPARATOR--00-";
}
