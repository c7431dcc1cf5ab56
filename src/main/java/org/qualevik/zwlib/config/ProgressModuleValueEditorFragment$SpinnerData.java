package org.qualevik.zwlib.config;

/**
 * A spinner row: toString shows the label, and the value holds "min;value;max".
 */
class ProgressModuleValueEditorFragment$SpinnerData {
	public ProgressModuleValueEditorFragment$SpinnerData(
			ProgressModuleValueEditorFragment fragment,
			String label, String value) {
		this.fragment = fragment;
		this.label = label;
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return this.label;
	}

	String label;
	String value;

	final ProgressModuleValueEditorFragment fragment;
}
