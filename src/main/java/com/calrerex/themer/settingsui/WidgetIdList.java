/*
 * Read-only List view over an int array of widget ids that boxes each id on access; writes fall
 * back to AbstractList's unsupported operations.
 */
package com.calrerex.themer.settingsui;

import java.util.AbstractList;

class WidgetIdList extends AbstractList {
	final WidgetConfigPickerDialogActivity activity;
	final int[] ids;

	WidgetIdList(WidgetConfigPickerDialogActivity activity, int[] ids) {
		this.activity = activity;
		this.ids = ids;
	}

	@Override
	public Object get(int index) {
		return getIdAt(index);
	}

	public Integer getIdAt(int index) {
		return ids[index];
	}

	@Override
	public int size() {
		return ids.length;
	}
}
