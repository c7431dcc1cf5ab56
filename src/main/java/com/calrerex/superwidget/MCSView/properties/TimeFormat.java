/*
 * Hour display modes. TimeProperties saves the mode by name, so stored values must match these
 * constant names.
 */
package com.calrerex.superwidget.MCSView.properties;

public enum TimeFormat {
	auto,
	TWENTY_FOUR_HOUR,
	TWENTY_FOUR_HOUR_SINGLE_DIGIT,
	TWELVE_HOUR,
	TWELVE_HOUR_SINGLE_DIGIT
}
