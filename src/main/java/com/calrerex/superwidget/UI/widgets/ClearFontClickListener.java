/*
 * Reverses a font pick: it clears the font file on the picker's TextStyle, restores the prompt
 * title and hides the clear button, undoing what FontPickerWidget.onIntent shows.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

import com.calrerex.superwidget.ResourceIds;

class ClearFontClickListener implements View.OnClickListener {

    final FontPickerWidget owner;
    
    ClearFontClickListener(FontPickerWidget widget){
        this.owner = widget;
    }
    
    @Override
    public void onClick(View v) {
        owner.fontSettings.setFontFile(null);
        owner.titleView.setText(ResourceIds.choose_custom_font);
        owner.clearButton.setVisibility(View.INVISIBLE);
    }

}
