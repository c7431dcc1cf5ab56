/*
 * Callback that receives the ThemeItem that was chosen.
 */
package com.calrerex.themer;

import com.calrerex.superwidget.UI.Setup.ThemeItem;

interface SelectionCallback {
    public void onSelected(ThemeItem i);
}
