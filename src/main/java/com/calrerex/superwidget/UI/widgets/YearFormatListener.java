/*
 * Maps the checked year button to YearFormat by ordinal, stores it as the year style and refreshes
 * the widget's separators.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.MCSView.properties.YearFormat;

class YearFormatListener implements RadioGroup.OnCheckedChangeListener {

    final DateBarWidget owner;
    
    YearFormatListener(DateBarWidget widget){
        this.owner = widget;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb_year_full maps to index 0 and rb_year_short to 1. Any other id keeps 0.
        int id = 0;
        if (checkedId == IdRes.rb_year_full)
            id = 0;
        else if (checkedId == IdRes.rb_year_short)
            id = 1;
        owner.settings.getDateProperties().yearStyle = YearFormat.values()[id];
        
        owner.updateSeparators();
    }

}
