/*
 * Holds two named int animation identifiers, referenced by constant name.
 */
package com.calrerex.res;

public final class Anims {
    public static final int slide_in_top = 0x7f04001d;
    public static final int slide_out_top = 0x7f040023;
}
