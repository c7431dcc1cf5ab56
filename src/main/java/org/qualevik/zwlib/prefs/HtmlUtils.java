package org.qualevik.zwlib.prefs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches NumberPreference's value field: a typed whole number becomes its value and is stored.
 */
final class HtmlUtils implements TextWatcher {
    private final NumberPreference preference;

    HtmlUtils(NumberPreference preference) {
        this.preference = preference;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            int typed = Integer.parseInt(s.toString().trim());
            if (typed != preference.value) {
                preference.value = typed;
                if (preference.getSharedPreferences() != null && preference.getKey() != null) {
                    preference.getSharedPreferences().edit().putInt(preference.getKey(), typed).apply();
                }
                preference.updateButtons();
            }
        } catch (NumberFormatException e) {
            // not a number yet: the stored value stays
        }
    }
}
