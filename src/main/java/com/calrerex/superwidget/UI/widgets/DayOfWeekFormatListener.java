/*
 * Maps the checked day-of-week button to DayOfWeekFormat by ordinal, stores it as the day-of-week
 * style and refreshes the widget's separators.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.MCSView.properties.DayOfWeekFormat;

class DayOfWeekFormatListener implements RadioGroup.OnCheckedChangeListener {

    final DateBarWidget owner;
    
    DayOfWeekFormatListener(DateBarWidget widget){
        this.owner = widget;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The indexes rely on DayOfWeekFormat declaring its values in the same order as these
        // three buttons. An unmatched id keeps 0.
        int id = 0;
        if (checkedId == IdRes.rb_day_of_week_full)
            id = 0;
        else if (checkedId == IdRes.rb_day_of_week_short)
            id = 1;
        else if (checkedId == IdRes.rb_day_of_week_hide)
            id = 2;

        owner.settings.getDateProperties().dayOfWeekStyle = DayOfWeekFormat.values()[id];
        
        owner.updateSeparators();
    }

}
