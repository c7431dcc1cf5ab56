package de.prinomex.rssWidget;

/**
 * Resource IDs of the feed title and URL lists
 */
public final class StringResources {
    /**
     * Literal constants are inlined into callers, so changing a value needs every user recompiled.
     */
    public final static int rss_feeds_titles=2131230794;
    public final static int rss_feeds_urls=2131230795;
}
