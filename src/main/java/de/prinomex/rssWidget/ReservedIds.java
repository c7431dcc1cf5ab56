package de.prinomex.rssWidget;

/**
 * Resource class without entries
 *
 */
public final class ReservedIds {
}
