/*
 * Empty public class with no fields, methods or behavior of its own.
 */
package org.qualevik.zwlib.preset;

public class Placeholder {
}
