/*
 * Names three media API modes as plain constants with no fields or methods.
 */
package com.calrerex.themer.music.mediamanager;

public enum MediaApiMode {
    UNKNOWN, LEGACY, ADVANCED;
}
