package de.prinomex.rssWidget;

/**
 * Menu resource IDs
 */
public final class MenuResources {
    /**
     * A menu resource ID, inlined at compile time into every class that reads it.
     */
    public final static int options_menu=2131820551;
}
