package com.calrerex.superwidget.UI.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SuffixTextWatcher implements TextWatcher {

    final DateBarWidget owner;
    final EditText input;
    
    
    SuffixTextWatcher(DateBarWidget widget, EditText suffixInput){
        this.owner = widget;
        this.input = suffixInput; 
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke stores the field's text as the day-of-week separator and rebuilds the
        // date text immediately, so the preview tracks the input.
        owner.settings.getDateProperties().dayOfWeekSeparator = input.getText().toString();
        owner.settings.setText(owner.settings.getDateProperties().formatDate(owner.activity));

    }

    @Override
    public void afterTextChanged(Editable s) {
    }


}
