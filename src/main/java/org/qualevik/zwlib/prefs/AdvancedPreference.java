package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A module preference whose value an advanced parameter can override; an overridden preference is
 * shown disabled, since editing it would have no effect.
 */
public class AdvancedPreference extends Preference {
    public AdvancedPreference(Context context) {
        super(context);
    }

    public AdvancedPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOverridden(boolean overridden) {
        setEnabled(!overridden);
    }
}
