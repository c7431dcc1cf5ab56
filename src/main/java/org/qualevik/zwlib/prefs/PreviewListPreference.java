/*
 * A ListPreference whose summary shows the label of the selected entry. It is refreshed on every
 * setValue, on binding, on dialog creation and after the dialog closes.
 */
package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;

import java.util.FormatFlagsConversionMismatchException;

import org.qualevik.zwlib.util.Logger;

public class PreviewListPreference extends ListPreference {

    public PreviewListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewListPreference(Context context) {
        super(context);
    }
    
    @Override
    public void setValue(String value) {
        super.setValue(value);
        updateSummary();
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        updateSummary();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        updateSummary();
    }
    
    @Override
    protected View onCreateDialogView() {
        updateSummary();
        return super.onCreateDialogView();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        updateSummary();
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, defaultValue);
        // super.onSetInitialValue has already set the value and, through setValue, the entry
        // label. On restore a String default then replaces that summary until the next
        // updateSummary, for example at bind time.
        if (restoreValue && (defaultValue instanceof String)) {
            setSummary((String)defaultValue);
        }
    }
    
    protected void updateSummary() {
    	CharSequence entry;
    	// A stored value whose index lies beyond the entries array, or an entry that fails
    	// formatting, leaves an empty summary instead of letting the exception propagate.
    	try {
    		entry = getEntry();
    	} catch (ArrayIndexOutOfBoundsException e) {
    		entry = "";
    	} catch (FormatFlagsConversionMismatchException e2) {
    		Logger.error("PreviewListPreference", "Translations issues: " + e2.getMessage());
    		entry = "";
    	}
        setSummary(entry);
    }
}
