/*
 * Maps the checked week-number button to WeekFormat by ordinal and stores it as the week prefix
 * style.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.MCSView.properties.WeekFormat;

class WeekFormatListener implements RadioGroup.OnCheckedChangeListener {

    final DateBarWidget owner;
    
    WeekFormatListener(DateBarWidget widget){
        this.owner = widget;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only two buttons map, and an unmatched id keeps index 0.
        int id = 0;
        if (checkedId == IdRes.rb_week_numeric_with_prefix)
            id = 0;
        else if (checkedId == IdRes.rb_week_numeric_without_prefix)
            id = 1;

        owner.settings.getDateProperties().weekPrefixStyle = WeekFormat.values()[id];
        // Unlike the other format listeners, this rebuilds the date text directly instead of
        // calling updateSeparators.
        owner.settings.setText(owner.settings.getDateProperties().formatDate(owner.activity));    
    }

}
