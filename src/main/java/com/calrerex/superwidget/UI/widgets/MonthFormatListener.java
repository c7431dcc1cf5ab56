/*
 * Maps the checked month-format button to index 0 to 3 of MonthFormat's values and stores it as
 * the month style. It then has the DateBarWidget update its separators.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.MCSView.properties.MonthFormat;

class MonthFormatListener implements RadioGroup.OnCheckedChangeListener {

    final DateBarWidget owner;
    
    MonthFormatListener(DateBarWidget widget){
        this.owner = widget;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index is an ordinal, so MonthFormat must list its values in the same order as these
        // four buttons. An unmatched id keeps 0.
        int id = 0;
        if (checkedId == IdRes.rb_month_full_name)
            id = 0;
        else if (checkedId == IdRes.rb_month_short_name)
            id = 1;
        else if (checkedId == IdRes.rb_month_numeric_with_prefix)
            id = 2;
        else if (checkedId == IdRes.rb_month_numeric_without_prefix)
            id = 3;

        owner.settings.getDateProperties().monthStyle = MonthFormat.values()[id];
        
        owner.updateSeparators();

    }

}
