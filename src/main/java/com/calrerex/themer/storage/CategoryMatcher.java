/*
 * Holds a fixed list of category names that isCategory searches.
 */
package com.calrerex.themer.storage;

// Case-insensitive check against the known category names.
public class CategoryMatcher {

    public static String[] categories = { "social", "media", "news", "utilities", "finance", "shopping", "travel",
            "food", "games" };

    /**
     * Returns true at the first entry that matches ignoring case, so "Games" matches "games". A
     * null pkgHint throws NullPointerException in toLowerCase.
     */
    public static boolean isCategory(String pkgHint) {
        boolean found = false;
        for (int i = 0; i < categories.length; i++) {
            if (categories[i].toLowerCase().equals(pkgHint.toLowerCase())) {
                found = true;
                break;
            }
        }

        return found;
    }
}
