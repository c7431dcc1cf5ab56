/*
 * Stores the watched field's text as the month separator on every change and reformats the date
 * text at once, so the date preview tracks typing.
 */
package com.calrerex.superwidget.UI.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SeparatorInputWatcher implements TextWatcher {
    final DateBarWidget owner;
    final EditText input;

    SeparatorInputWatcher(DateBarWidget widget, EditText separatorInput){
        this.owner = widget;
        this.input = separatorInput;    
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged runs after the edit is applied, so the field's text already holds the new
        // value.
        owner.settings.getDateProperties().monthSeparator = input.getText().toString();
        owner.settings.setText(owner.settings.getDateProperties().formatDate(owner.activity));

    }

    @Override
    public void afterTextChanged(Editable s) {
    }


}
