package com.b.a;

/**
 * Contains resource IDs for view IDs.
 */
public final class Ids {
	public static final int header_title=0x7f09005b;
	public static final int icon=0x7f090042;
	public static final int items=0x7f090274;
	public static final int title=0x7f090043;
}
