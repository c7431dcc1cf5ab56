/*
 * Declares a final class with no members, holding no state or behaviour.
 */
package com.calrerex.superwidget;

public final class EmptyHolder {
}
