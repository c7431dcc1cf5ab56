/*
 * Supplies the dialog's two pages as new TooltipContentFragment instances, reading all their texts
 * from string resources through the dialog fragment.
 */
package com.calrerex.themer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class TooltipPagerAdapter extends FragmentStatePagerAdapter {
    final TooltipDialog dialog;

    public TooltipPagerAdapter(TooltipDialog tooltipdialog, FragmentManager fm) {
        super(fm);
        this.dialog = tooltipdialog;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = new TooltipContentFragment();
        Bundle bundle = new Bundle();
        // Position 0 gets the tutorial texts; any other position, which with a count of 2 is only
        // position 1, gets the set-as-default texts with an OK label.
        if (position == 0) {
            // getString goes through the dialog fragment, so pages can be built only while it is
            // attached to an activity.
            bundle.putString("tooltipDialog_title", this.dialog.getString(R.string.tooltip_dialog_title));
            bundle.putString("tooltipDialog_message", this.dialog.getString(R.string.tooltip_dialog_message));
            bundle.putString("tooltipDialog_dismiss_button", this.dialog.getString(R.string.tooltip_dismiss_button));
        } else {
            bundle.putString("tooltipDialog_title", this.dialog.getString(R.string.set_themer_as_default_title));
            bundle.putString("tooltipDialog_message", this.dialog.getString(R.string.set_themer_as_default_message));
            bundle.putString("tooltipDialog_dismiss_button", this.dialog.getString(R.string.ok));
        }
        page.setArguments(bundle);
        return page;
    }

    @Override
    public int getCount() {
        // NextButtonListener treats any index above 0 as the final page, which matches this count
        // of two.
        return 2;
    }
}
