/*
 * Stores the watched field's text as the year separator on every change and reformats the date
 * text at once, so the preview follows typing.
 */
package com.calrerex.superwidget.UI.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SeparatorTextWatcher implements TextWatcher {

    final DateBarWidget owner;
    final EditText input;
    
    SeparatorTextWatcher(DateBarWidget widget, EditText separatorInput){
        this.owner = widget;
        this.input = separatorInput;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The edit is already applied when onTextChanged runs, so the field's text holds the new
        // separator.
        owner.settings.getDateProperties().yearSeparator = input.getText().toString();
        owner.settings.setText(owner.settings.getDateProperties().formatDate(owner.activity));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


}
