/*
 * Maps the checked date-order radio button to a DateOrder value by ordinal and stores it in the
 * date properties. It then asks the DateBarWidget to refresh its separators.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.MCSView.properties.DateOrder;

class DateOrderListener implements RadioGroup.OnCheckedChangeListener {

    final DateBarWidget owner;
    
    DateOrderListener(DateBarWidget widget){
        this.owner = widget;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id matching none of the three buttons, such as -1 after the group is cleared, keeps
        // index 0.
        int id = 0;
        if (checkedId == IdRes.rb_month_day_year)
            id = 0;
        else if (checkedId == IdRes.rb_day_month_year)
            id = 1;
        else if (checkedId == IdRes.rb_year_month_day)
            id = 2;
            
        owner.settings.getDateProperties().dateOrder = DateOrder.values()[id];
        
        owner.updateSeparators();
    }

}
