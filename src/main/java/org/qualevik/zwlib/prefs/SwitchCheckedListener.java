/*
 * Copies a compound button's checked state into the category field, which must be assigned before
 * the first state change.
 */
package org.qualevik.zwlib.prefs;

import android.widget.CompoundButton;

class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    SwitchPreferenceCategory category;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        category.setChecked(checked);
    }
};
