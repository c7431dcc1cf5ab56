package com.calrerex.themer;

/**
 * The attribute arrays of the app's own views (declared as styleables in the resources).
 */
public class Styleables
{
	public static final int[] ExpandableRelativeLayout = R.styleable.ExpandableRelativeLayout;
}
