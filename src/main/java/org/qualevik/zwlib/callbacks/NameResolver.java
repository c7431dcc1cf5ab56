package org.qualevik.zwlib.callbacks;

/**
 * For providing names for intents.
 */
public interface NameResolver {
	/**
	 * Maps a stored intent string to a display name for it.
	 */
	public String resolveName(String intent);
}
