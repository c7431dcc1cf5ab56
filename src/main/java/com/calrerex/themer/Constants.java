/*
 * An empty final class with no members, so it cannot be subclassed.
 */
package com.calrerex.themer;

public final class Constants {
}
