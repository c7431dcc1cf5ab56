/*
 * Holds a menu entry's id, title and optional icon. A null icon makes the adapter hide the row's
 * icon view, and id uniqueness is not enforced.
 */
package com.h.a.a.popupmenu;

import android.graphics.drawable.Drawable;

public class PopupMenuItem {
	private int id;
	private String title;
	private Drawable icon;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getIcon() {
		return icon;
	}
}
