package org.qualevik.zwlib.prefs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for SwitchPreferenceCategory.SavedState. The interface methods forward to
 * createState and createStateArray.
 */
final class SwitchSavedStateCreator implements Parcelable.Creator<SwitchPreferenceCategory.SavedState> {
    @Override
    public SwitchPreferenceCategory.SavedState createFromParcel(Parcel source) {
        return createState(source);
    }

    @Override
    public SwitchPreferenceCategory.SavedState[] newArray(int size) {
        return createStateArray(size);
    }

    /** Creates a saved state from the parcel. */
    public SwitchPreferenceCategory.SavedState createState( final Parcel source ) {
        return new SwitchPreferenceCategory.SavedState( source );
    }

    /**
     * Creates an array of saved states.
     *
     * @param size
     *            The number of objects.
     * @return The created objects.
     */
    public SwitchPreferenceCategory.SavedState[] createStateArray( final int size ) {
        // The array elements start as null and the caller fills them.
        return new SwitchPreferenceCategory.SavedState[size];
    }
};
