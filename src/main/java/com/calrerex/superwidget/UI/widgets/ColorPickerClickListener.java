/*
 * Click listener holding a DateBarWidget whose onClick takes no action, so a click on the bound
 * view changes nothing.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

class ColorPickerClickListener implements android.view.View.OnClickListener {

    final DateBarWidget owner;
    
    ColorPickerClickListener(DateBarWidget thisWidget){
        this.owner = thisWidget;
    }
    
    @Override
    public void onClick(View v) {
    }

}
