/*
 * Edit-text preference that, once its dialog is confirmed, shows the entered text as its summary
 * and stores it as a string; a cancelled dialog changes neither.
 */
package com.calrerex.analogclock.view;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class EditNamePreference extends EditTextPreference {

    public EditNamePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditNamePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditNamePreference(Context context) {
        super(context);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // The summary comes straight from the edit field, so it shows the confirmed text as
            // soon as the dialog closes.
            setSummary(getEditText().getText());
            persistString(getEditText().getText().toString());
        }
    }

}
