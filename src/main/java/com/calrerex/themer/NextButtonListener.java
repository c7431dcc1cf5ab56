/*
 * Click handler for the tooltip dialog's button. On the first page it advances the pager. On any
 * later page it reports completion to the dialog's action listener, if one is set, and then
 * dismisses the dialog.
 */
package com.calrerex.themer;

import android.view.View;

class NextButtonListener implements View.OnClickListener {
    final TooltipDialog dialog;

    NextButtonListener(TooltipDialog tooltipdialog) {
        this.dialog = tooltipdialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.viewPager.getCurrentItem() > 0) {
            if (this.dialog.actionListener != null) {
                this.dialog.actionListener.onFinished(true);
            }
            this.dialog.dismiss();
            return;
        }
        // Moves the pager forward one page.
        this.dialog.viewPager.arrowScroll(View.FOCUS_RIGHT);
    }
}
