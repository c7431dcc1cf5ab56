/*
 * Stored category record whose equality depends on its name alone, while toString tolerates a null
 * name.
 */
package com.calrerex.themer.datamodel;

public class ItemInfo {
    public long id;
    public String name;
    public int type;
    public int sortOrder = -1;
    public boolean locked = false;
    public int position = -1;

    public int visibility = -1;

    @Override
    public boolean equals(Object o) {
        // This throws NullPointerException when this item's name is null, because name.equals is
        // called on it.
        return (o != null
                && o.getClass() == this.getClass()
                && name.equals(((ItemInfo) o).name));
    }

    public String toString() {
        return (name == null) ? "Invalid" : name;
    }
}
