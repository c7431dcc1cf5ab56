/*
 * Scale modes whose names IconSettings stores and turns into captions.
 */
package com.calrerex.themer.widget;

public enum ScaleMode {
    STANDARD, FILL
}
