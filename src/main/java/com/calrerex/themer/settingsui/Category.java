/*
 * Holds one entry of the category list: its display title, its icon and the group and query passed
 * on when it is opened.
 */
package com.calrerex.themer.settingsui;

class Category {
    final CategoriesFragment fragment;

    public String title;
    public int iconRes;
    public String query;
    public String group;

    /**
     * This short form covers plain tag categories: the title is also the query, and the group is
     * "categories".
     */
    public Category(CategoriesFragment fragment, String title, int iconRes) {
        super();
        this.fragment = fragment;
        this.title = title;
        this.iconRes = iconRes;
        this.query = title;
        this.group = "categories";
    }

    /**
     * Use this form when the search query or the group differs from the title, as for "All Themes"
     * or "Exported".
     */
    public Category(CategoriesFragment fragment, String title, int iconRes, String query,
            String group) {
        super();
        this.fragment = fragment;
        this.title = title;
        this.iconRes = iconRes;
        this.query = query;
        this.group = group;
    }
}
