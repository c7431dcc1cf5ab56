package com.calrerex.calendar;

import com.calrerex.themer.R;

/** Resource ids (anim) used by the calendar widget. */
public final class AnimRes {
	public static final int loader = R.anim.loader;
}
