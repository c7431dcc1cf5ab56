/*
 * Callback interface that receives a single changed integer value.
 */
package com.calrerex.themer.preferences.fragments;

public interface IntValueCallback {
    void onIntValueChanged(int newValue);
}
