/*
 * A public class with no fields and no behavior, only an empty constructor.
 */
package com.calrerex.themer.preferences;

public class PreferenceBase {

    public PreferenceBase() {
    }

}
