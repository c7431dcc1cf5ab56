/*
 * Caches a row's icon and title views, stored as the row's tag.
 */
package com.h.a.a.popupmenu;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView icon;
	TextView title;
}
