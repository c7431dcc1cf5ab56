/*
 * Gson-mapped page of themes, holding the "themes" array and the "has_next" flag, with helpers
 * that turn each theme into its own JSON string and back so the list can be stored as strings.
 */
package com.calrerex.themer.webapi;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;

public class ThemeList implements Iterable<Theme> {

    @SerializedName("themes")
    private ArrayList<Theme> themes = new ArrayList<Theme>();
    @SerializedName("has_next")
    private Boolean hasNext;

    public int size() {
        return themes.size();
    }

    public Theme getTheme(int position) {
        return themes.get(position);
    }

    @Override
    public Iterator<Theme> iterator() {
        return themes.iterator();
    }

    public void addAll(ThemeList otherList) {
        themes.addAll(otherList.themes);
    }

    public void addTheme(Theme theme) {
        themes.add(theme);
    }

    public boolean getHasNext() {
        return hasNext;
    }

    /**
     * One Gson string per theme, in list order; fromJsonStrings reverses it.
     */
    public ArrayList<String> toJsonStrings() {
        ArrayList<String> out = new ArrayList<String>();
        Gson parser = new Gson();

        for (Theme theme : themes) {
            String json = parser.toJson(theme);
            out.add(json);
        }

        return out;
    }

    /**
     * Appends to the current themes instead of replacing them, so calling it twice on one list
     * duplicates entries.
     */
    public void fromJsonStrings(ArrayList<String> strings) {
        Gson parser = new Gson();

        for (String json : strings) {
            Theme theme = parser.fromJson(json, Theme.class);
            themes.add(theme);
        }
    }
}
