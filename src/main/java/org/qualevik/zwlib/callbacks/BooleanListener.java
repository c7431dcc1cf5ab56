/*
 * Callback interface that is handed one boolean value through onChanged.
 */
package org.qualevik.zwlib.callbacks;

public interface BooleanListener {
	public void onChanged(boolean changed);
}
