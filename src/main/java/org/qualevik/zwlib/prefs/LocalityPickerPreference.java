/*
 * Stores a locality name as a string and shows it as the summary, with LOC_AUTOMATIC used when no
 * value is stored or given as the XML default.
 */
package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.locality.Locality;
import org.qualevik.zwlib.util.Logger;

public class LocalityPickerPreference extends Preference {

	public LocalityPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index) {
		// When the default attribute holds no string, LOC_AUTOMATIC is used.
		String tmp = typedArray.getString(index);
		return tmp == null ? "LOC_AUTOMATIC" : tmp;
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		if (restoreValue) {
			// The stored value is only read here for the summary; nothing is written back.
			setLocalitySummary(getPersistedString("LOC_AUTOMATIC"));
		} else {
			if (Logger.enabled) {
				Logger.verbose("LocalityPickerPreference",
						"onSetDefault: " + defaultValue);
			}
			// Without a stored value, the default is stored and shown like a stored one.
			persistString((String)defaultValue);
			setLocalitySummary((String)defaultValue);
		}
	}

	/**
	 * The two sentinel names LOC_DEFAULT and LOC_AUTOMATIC map to string resources; any other name
	 * goes through Locality.shortDisplayName.
	 */
	private void setLocalitySummary(String name) {
		if ("LOC_DEFAULT".equals(name)) {
			setSummary(getContext().getResources().getString(StringIds.pref_location_default));
		} else if ("LOC_AUTOMATIC".equals(name)) {
			setSummary(getContext().getResources().getString(StringIds.pref_location_automatic));
		} else {
			setSummary(Locality.shortDisplayName(name));
		}
	}
}
