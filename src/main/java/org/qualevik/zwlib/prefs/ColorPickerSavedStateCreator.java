package org.qualevik.zwlib.prefs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for ColorPickerPreference.SavedState. The interface methods forward to
 * createState and createStateArray.
 */
final class ColorPickerSavedStateCreator implements Parcelable.Creator<ColorPickerPreference.SavedState> {
    @Override
    public ColorPickerPreference.SavedState createFromParcel(Parcel source) {
        return createState(source);
    }

    @Override
    public ColorPickerPreference.SavedState[] newArray(int size) {
        return createStateArray(size);
    }

    /** Creates a saved state from the parcel. */
    public ColorPickerPreference.SavedState createState(final Parcel source) {
        return new ColorPickerPreference.SavedState( source );
    }

    /**
     * Creates an array of saved states.
     * 
     * @param size
     *            The number of objects.
     * @return The created objects.
     */
    public ColorPickerPreference.SavedState[] createStateArray(final int size) {
        // The array elements start as null and the caller fills them.
        return new ColorPickerPreference.SavedState[size];
    }
}
