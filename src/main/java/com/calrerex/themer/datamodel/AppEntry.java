/*
 * Plain record for one launchable component. equals and hashCode use only package name, class name
 * and flags, so entries that differ only in id, position, visibility, user or category count as
 * duplicates in sets and maps. getPackageNames projects a list of entries onto their package
 * names.
 */
package com.calrerex.themer.datamodel;

import java.util.ArrayList;
import java.util.List;

public class AppEntry {
    public long id;
    public int position = -1;
    public boolean hidden = false;
    public int visibility = -1;
    public String packageName;
    public String className;
    public int flags;
    public String userId;
    public long categoryId;

    @Override
    public boolean equals(Object o) {
        // This needs an exact class match rather than instanceof, so a subclass instance never
        // equals a plain AppEntry; two null names compare equal.
        return (o != null
                && o.getClass() == this.getClass()
                && (packageName == null ? ((AppEntry) o).packageName == null
                        : packageName.equals(((AppEntry) o).packageName))
                && (className == null ? ((AppEntry) o).className == null
                        : className.equals(((AppEntry) o).className))
                && flags == ((AppEntry) o).flags);
    }

    @Override
    public int hashCode() {
        // Example: null package, class "A" (hash 65) and flags 2 give 31*(31*0+65)+2 = 2017.
        int result = (packageName == null) ? 0 : packageName.hashCode();
        result = 31 * result + ((className == null) ? 0 : className.hashCode());
        return 31 * result + flags;
    }

    public String toString() {
        return (packageName == null) ? "Invalid" : packageName;
    }

    public static List<String> getPackageNames(List<AppEntry> components) {
        List<String> packages = new ArrayList<String>();

        // A null or empty input yields an empty list rather than null; null package names are
        // copied into the list as null.
        if (components != null && components.size() != 0) {
            for (AppEntry component : components) {
                packages.add(component.packageName);
            }
        }

        return packages;
    }
}
