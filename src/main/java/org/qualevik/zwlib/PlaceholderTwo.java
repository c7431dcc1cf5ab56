/*
 * Declares an empty package-private class with no fields or methods.
 */
package org.qualevik.zwlib;

class PlaceholderTwo {}
