/*
 * Empty package-private class that declares no fields, constructors or methods.
 */
package org.qualevik.zwlib.prefs;

class IconsetPrefsStub {
}
