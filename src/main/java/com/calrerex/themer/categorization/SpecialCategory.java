/*
 * Names three special categories by display label; toString returns the label, and fromLabel
 * matches labels ignoring case, returning null for null or unmatched input.
 */
package com.calrerex.themer.categorization;

public enum SpecialCategory {

	MOSTUSEDANDRECENTS("Most Used & Recent"), FAVORITES("Favorites"), UNKNOWN(
			"Unknown");

	final String label;

	private SpecialCategory(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return this.label;
	}

	public static SpecialCategory fromLabel(String catVal) {
		if (catVal != null) {
			for (SpecialCategory e : values()) {
				if (catVal.equalsIgnoreCase(e.label)) {
					return e;
				}
			}
		}
		return null;
	}

}
