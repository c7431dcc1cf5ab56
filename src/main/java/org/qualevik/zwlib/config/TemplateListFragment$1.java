/*
 * An empty package-private class with no members.
 */
package org.qualevik.zwlib.config;

class TemplateListFragment$1 {}
