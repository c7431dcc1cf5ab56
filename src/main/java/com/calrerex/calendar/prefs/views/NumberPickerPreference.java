/*
 * A dialog preference that stores an int chosen in a NumberPicker, under a key made per widget by
 * AppWidgetPreferenceHelper. The constructor reads an optional message and the minLevel and max
 * attributes. onCreateDialogView inflates a picker limited to that range, and onBindDialogView
 * sets its current value. On a positive close, onDialogClosed persists the choice if the change
 * listener accepts it. The value lives in mNumber, which setNumber caps at mMax, and it is carried
 * through instance state only when the preference is not persistent.
 */
package com.calrerex.calendar.prefs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerex.calendar.Layouts;
import com.calrerex.calendar.ViewIds;
import com.belvelio.android.picker.NumberPicker;

public class NumberPickerPreference extends DialogPreference {

    private static final String androidns = "http://schemas.android.com/apk/res/android";

    private TextView mSplashText;
    private String mDialogMessage;
    private Context mContext;

    private NumberPicker mNumberPicker;
    private int mNumber;
    private int mMax;
    /**
     * This default is overwritten in the constructor, where minLevel falls back to 1.
     */
    private int mMin = 0;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        String dialogmessageString = attrs.getAttributeValue(androidns, "dialogMessage");

        // A message given as "@<id>" is looked up as a string resource
        int dialogmessageId = -1;
        if (dialogmessageString != null && dialogmessageString.startsWith("@")) {
            try {
                // Text after "@" that is not an integer leaves the id at -1, so no message is
                // shown.
                dialogmessageId = Integer.valueOf(dialogmessageString.substring(1));
            } catch (Exception e) {
                /* ignore */
            }
        }

        if (dialogmessageId != -1) {
            mDialogMessage = mContext.getResources().getString(dialogmessageId);
        }

        // Both are read as ints from the android namespace, defaulting to 1 and 100.
        mMin = attrs.getAttributeIntValue(androidns, "minLevel", 1);
        mMax = attrs.getAttributeIntValue(androidns, "max", 100);

        // Runs after super has read the key from the attributes, so the pattern is there to
        // format. It throws if no widget id is set.
        AppWidgetPreferenceHelper.applyAppWidgetKey(this);
    }

    public void setNumber(int number) {
        // Only the upper bound is enforced; values below mMin are kept as given.
        mNumber = number > mMax ? mMax : number;
    }

    public int getNumber() {
        return mNumber;
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        // The picker exists by now, since onCreateDialogView runs first, and it is reset to the
        // stored number on each opening.
        mNumberPicker.setCurrent(getNumber());
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = null;
        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (LinearLayout) inflater.inflate(Layouts.number_picker_pref, null);
        mSplashText = (TextView) layout.findViewById(ViewIds.splash_text);
        if (mDialogMessage != null) {
            mSplashText.setText(mDialogMessage);
        }
        mNumberPicker = (NumberPicker) layout.findViewById(ViewIds.pref_num_picker);
        mNumberPicker.setRange(mMin, mMax);
        mNumberPicker.setCurrent(mNumber);
        return layout;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            int number = mNumberPicker.getCurrent();
            // The listener can veto the change, and the field and storage change only when it
            // accepts.
            if (callChangeListener(number)) {
                setNumber(number);
                persistInt(number);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as an int, with 0 when it is absent.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // On restore, the persisted value is used and mNumber is the fallback; otherwise the XML
        // default is used. Both pass through setNumber's cap.
        setNumber(restoreValue ? getPersistedInt(mNumber) : (Integer) defaultValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.number = getNumber();
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The exact class check sends any other state, including subclasses' states, to the
        // superclass unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setNumber(myState.number);
    }

    /**
     * Carries the number after the superclass state. The parcel constructor must read in the same
     * order writeToParcel writes.
     */
    static class SavedState extends BaseSavedState {

        int number;

        public SavedState(Parcel source) {
            super(source);
            number = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(number);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Parcelable requires this creator to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
