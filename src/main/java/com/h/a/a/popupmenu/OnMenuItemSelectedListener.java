/*
 * Callback that receives the tapped PopupMenuItem before the popup closes.
 */
package com.h.a.a.popupmenu;

public abstract interface OnMenuItemSelectedListener {
	public abstract void onItemSelected(PopupMenuItem menuItem);
}
