/*
 * Declares an empty final class that has no fields or methods.
 */
package com.calrerex.resources;

public final class ResourceRoot {
}
