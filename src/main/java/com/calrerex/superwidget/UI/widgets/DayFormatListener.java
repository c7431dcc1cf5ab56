/*
 * Maps the checked day-format button to index 0, 1 or 2 of DayFormat's values and stores it as the
 * day style. It then has the DateBarWidget update its separators.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.MCSView.properties.DayFormat;

class DayFormatListener implements RadioGroup.OnCheckedChangeListener {

    final DateBarWidget owner;
    
    DayFormatListener(DateBarWidget widget){
        this.owner = widget;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unmatched id keeps index 0, the same slot as rb_day_with_prefix_zero.
        int id = 0;
        if (checkedId == IdRes.rb_day_with_prefix_zero)
            id = 0;
        else if (checkedId == IdRes.rb_day_without_prefix_zero)
            id = 1;
        else if (checkedId == IdRes.rb_day_with_sufix)
            id = 2;
        owner.settings.getDateProperties().dayStyle = DayFormat.values()[id];
        
        owner.updateSeparators();
    }

}
