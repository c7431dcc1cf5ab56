/*
 * Click listener for the EnterTextWidget's root view whose onClick is empty, so a click there has
 * no further effect.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

class EnterTextClickListener implements View.OnClickListener {

    final EnterTextWidget owner;
    
    EnterTextClickListener(EnterTextWidget widget){
        this.owner = widget;
    }
    
    @Override
    public void onClick(View v) {
    }

}
