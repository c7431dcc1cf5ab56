/*
 * Empty marker type with no state or behaviour of its own.
 */
package com.calrerex.themer.datamodel;

public class SpacerItem {
}
