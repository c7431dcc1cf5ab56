/*
 * Presents an int array as a read-only List<Integer>: get boxes values[index], size is the array
 * length, and AbstractList's add and set throw UnsupportedOperationException.
 */
package de.prinomex.rssWidget;

import java.util.AbstractList;

class IntArrayList extends AbstractList<Integer> {

	final int[] values;
	final SettingsChoiceActivity activity;

	IntArrayList(SettingsChoiceActivity activity, int[] values) {
		this.activity = activity;
		this.values = values;
	}

	@Override
	public Integer get(int index) {
		return getValueAt(index);
	}

	public Integer getValueAt(int index) {
		return values[index];
	}

	@Override
	public int size() {
		return values.length;
	}

}
