/*
 * Callback that receives the key of a custom theme preference whose remove icon was tapped.
 */
package com.calrerex.themer.preferences.fragments;

public interface RemoveListener {
	public void onRemove(String key);
}
