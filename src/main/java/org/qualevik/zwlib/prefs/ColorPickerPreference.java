/*
 * Keeps one ARGB colour as an int preference. A click opens a ColorPickerDialog seeded with the
 * current value. A positive result that the change listener accepts goes through setValue, which
 * persists it, shows it in #AARRGGBB form as the summary and notifies. The initial value comes
 * from the persisted int or the XML default. SavedState carries the value across instance-state
 * save and restore.
 */
package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;

import de.prinomex.rssWidget.ColorPickerDialog;
import de.prinomex.rssWidget.OnColorChangeListener;

import org.qualevik.zwlib.util.FormatUtils;

/**
 * A colour stored as an int (ARGB), picked in ColorPickerDialog; the summary shows it as #AARRGGBB.
 */
public class ColorPickerPreference extends Preference implements OnColorChangeListener {
    /**
     * This is opaque black until onSetInitialValue runs, and it is the fallback for
     * getPersistedInt when nothing is stored yet.
     */
    private int value = 0xFF000000;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onClick() {
        new ColorPickerDialog(getContext(), true, null, value, this, 0).show();
    }

    @Override
    public void onColorChanged(int which, int color) {
        // Only a positive-button result is applied, and only when the change listener accepts it;
        // any other button leaves value unchanged.
        if (which == DialogInterface.BUTTON_POSITIVE && callChangeListener(color)) {
            setValue(color);
        }
    }

    private void setValue(int color) {
        value = color;
        persistInt(color);
        setSummary(FormatUtils.toHexColor(color));
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A default attribute that is not set gives opaque black, 0xFF000000.
        return a.getInt(index, 0xFF000000);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the stored int wins and the current value, still black at this point, is
        // the fallback.
        setValue(restoreValue ? getPersistedInt(value) : (Integer) defaultValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.value = value;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a state of exactly this SavedState class is unpacked; null or any other class goes
        // to the superclass unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Going through setValue also persists the value again and refreshes the summary.
        setValue(myState.value);
    }

    static class SavedState extends BaseSavedState {
        int value;

        public SavedState(Parcel source) {
            super(source);
            // The int is read after the superclass fields, in the same order writeToParcel writes
            // them.
            value = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(value);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new ColorPickerSavedStateCreator();
    }
}
