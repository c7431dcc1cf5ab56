/*
 * Declares no members; as a final class it cannot be subclassed.
 */
package org.qualevik.zwlib;

public final class PlaceholderIds {
}
