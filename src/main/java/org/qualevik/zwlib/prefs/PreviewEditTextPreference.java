/*
 * An EditTextPreference whose summary previews the current text. The summary is refreshed when the
 * view or dialog view is bound, when the dialog view is created and after the dialog closes.
 */
package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;

public class PreviewEditTextPreference extends EditTextPreference {

    public PreviewEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewEditTextPreference(Context context) {
        super(context);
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
        // On restore a String default is shown first; updateSummary replaces it at bind time.
        if (restoreValue && (defaultValue instanceof String)) {
            setSummary((String)defaultValue);
        }
    }
    
    /**
     * Falls back from the text to the persisted string, then to the summary already set, so empty
     * text leaves the previous summary in place.
     */
    protected void updateSummary() {
    	CharSequence value = getText();
    	
    	if (value == null || value.length() == 0) {
    		value = getPersistedString("");
    		if (value.length() == 0){
    			value = super.getSummary();
    		}
    	}
        
        setSummary(value);
    }
}
