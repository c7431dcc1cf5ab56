/*
 * Handles a tap on a named category row in the store's overflow popup. It closes the popup if it
 * is showing, then opens that category. "OS Inspired" is sent as the server query "UI", and every
 * other label is used as its own query.
 */
package com.calrerex.themer.settingsui;

import android.view.View;
import android.widget.TextView;

class CategoryNameClickListener implements View.OnClickListener {

    final CategoryOverflowAdapter adapter;

    CategoryNameClickListener(CategoryOverflowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.fragment.overflowPopup != null && adapter.fragment.overflowPopup.isShowing()) {
            adapter.fragment.overflowPopup.dismiss();
        }

        String name = ((TextView) v).getText().toString();
        if (name.equals("OS Inspired")) {
            adapter.openCategory(name, "UI");
        } else {
            adapter.openCategory(name);
        }
    }
}
