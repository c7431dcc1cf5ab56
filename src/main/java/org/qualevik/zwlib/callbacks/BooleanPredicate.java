/*
 * Single-method test that reports whether a given boolean value matches.
 */
package org.qualevik.zwlib.callbacks;

public interface BooleanPredicate {
	public boolean matches(boolean arg);
}
