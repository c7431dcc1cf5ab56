/*
 * Caches a menu row's icon and title views so MenuItemAdapter can reuse them.
 */
package com.calrerex.superwidget.UI.popups;

import android.widget.ImageView;
import android.widget.TextView;

/** View holder **/
class MenuItemViewHolder {
	ImageView icon;
	TextView title;
}
