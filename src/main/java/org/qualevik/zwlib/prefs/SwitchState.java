/*
 * Reports whether a switch can be toggled and whether it is currently checked.
 */
package org.qualevik.zwlib.prefs;

public interface SwitchState {
    public boolean isTogglable();
    public boolean isChecked();
}
