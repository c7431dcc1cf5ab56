/*
 * Three alignment choices: left, center and right.
 */
package com.calrerex.superwidget.UI;

public enum Alignment {
	LEFT, CENTER, RIGHT
}
