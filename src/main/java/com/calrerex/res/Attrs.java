/*
 * Declares no constants, so any member referenced from it will not compile.
 */
package com.calrerex.res;

public final class Attrs {
}
