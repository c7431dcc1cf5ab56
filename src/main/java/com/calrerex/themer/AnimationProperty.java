package com.calrerex.themer;

/**
 * Property names used by animations.
 */
enum AnimationProperty
{

	/**
	 * Timing keys sit next to the view properties in the same enum.
	 */
	TRANSLATION_X, TRANSLATION_Y, SCALE_X, SCALE_Y, ROTATION_Y, ALPHA,
	START_DELAY, DURATION, INTERPOLATOR;
}
