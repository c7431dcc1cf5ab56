/*
 * A PreferenceCategory whose header view is a Switch that shows or hides its children. Each child
 * passed to addPreference is recorded once in the preferences list, but it is attached only while
 * the category is checked. setChecked persists the flag, calls notifyChanged, then attaches all
 * recorded children or detaches them all. The flag comes from the persisted boolean or the XML
 * default. It is kept in SavedState only when the preference is not persistent.
 */
package org.qualevik.zwlib.prefs;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.List;

public class SwitchPreferenceCategory extends PreferenceCategory {
	
	private boolean checked;
	private Switch switchWidget;
	private SwitchCheckedListener checkedListener;
	/**
	 * All children added so far, attached or not; access is synchronized on the list itself.
	 */
	private List<Preference> preferences = new ArrayList<Preference>();

	public boolean isChecked() {
		return checked;
	}
	
	/**
	 * Records the child unless it is already listed, and returns whether it was newly recorded. It
	 * is attached right away only while checked; otherwise updateChildren attaches it when the
	 * switch turns on.
	 */
	@Override 
    public boolean addPreference(Preference preference) {
		boolean added = false;
		if (!preferences.contains(preference)) {
	    	synchronized(preferences) {
	    		added = preferences.add(preference);
	    	}
		}
		if (checked) {
			super.addPreference(preference);
		}
		return added;
    }
	
	@Override
	public void removeAll() {
		super.removeAll();
		synchronized(preferences) {
			preferences.clear();
		}
	}
	
	@Override
	public boolean removePreference(Preference preference) {
		// Detaches the child, then returns whether it was in the recorded list, so a removed child
		// is not brought back by the next check.
		super.removePreference(preference);
		synchronized(preferences) {
			return preferences.remove(preference);
		}
	}
	
	protected SwitchPreferenceCategory() {
		super(null);
	}
	
	public SwitchPreferenceCategory(Context context) {
		super(context);
	}
	
	public SwitchPreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		// The inflated layout must have a Switch as its root view, otherwise this cast throws.
		switchWidget = (Switch) super.onCreateView(parent);
		checkedListener = new SwitchCheckedListener();
		checkedListener.category = this;
		switchWidget.setOnCheckedChangeListener(checkedListener);
		return switchWidget;
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		if (switchWidget != null) {
			if (switchWidget instanceof Switch) {
				switchWidget.setChecked(checked);
				if (!checked && super.getPreferenceCount() > 0) {
					updateChildren(); 
				}
			}
		}
	}
	
	final void setChecked(boolean checked) {
		// Only a real change persists, notifies and rebuilds the children, so repeated calls with
		// the same value do nothing.
		if (this.checked != checked) {
			this.checked = checked;
			persistBoolean(checked);
			notifyChanged();
			updateChildren();
		}
	}
	
	private void updateChildren() {
		synchronized(preferences) {
			if (!checked) {
				super.removeAll();
			} else {
				for (Preference p : preferences) {
					super.addPreference(p);
				}
			}
		}
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }
        final SavedState myState = new SavedState(superState);
        myState.checked = isChecked();

        return myState;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setChecked(myState.checked);
    }
	
	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index) {
	    return typedArray.getBoolean(index, false);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
	    // On restore the current flag, false for a new instance, serves as the fallback when
	    // nothing is persisted.
	    setChecked(restoreValue ? getPersistedBoolean(checked) : (Boolean) defaultValue);
	}

 
    static class SavedState extends BaseSavedState {
        boolean checked;
 
        public SavedState(Parcel source) {
            super(source);
            // Reads the flag after the superclass fields, in the same order writeToParcel uses; 1
            // means checked.
            checked = source.readInt() == 1;
        }
 
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(checked ? 1 : 0);
        }
 
        public SavedState(Parcelable superState) {
            super(superState);
        }
 
        public static final Parcelable.Creator<SavedState> CREATOR = new SwitchSavedStateCreator();
    }
}
