package com.calrerex.calendar;

import java.util.AbstractList;

/**
 * A read-only list over the widget id array, which is not copied.
 */
class WidgetIdList extends AbstractList<Integer> {
	final SettingsChoiceActivity activity;
	final int[] ids;

	WidgetIdList(SettingsChoiceActivity activity, int[] ids) {
		this.activity = activity;
		this.ids = ids;
	}

	@Override
	public Integer get(int index) {
		return ids[index];
	}

	@Override
	public int size() {
		return ids.length;
	}
}
