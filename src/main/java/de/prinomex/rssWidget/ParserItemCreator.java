/*
 * Rebuilds Parser.Item objects from a Parcel and creates item arrays, with the untyped Creator
 * methods forwarding to the typed ones.
 */
package de.prinomex.rssWidget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for the RSS news items
 *
 * @see Parser
 */
final class ParserItemCreator implements Parcelable.Creator {

    public Parser.Item[] newItemArray(int size) {
        // Clamps a negative size to 0, so newArray(-1) returns an empty array instead of throwing
        // NegativeArraySizeException.
        return new Parser.Item[Math.max(size, 0)];
    }

    public Parser.Item createItem(Parcel parcel) {
        return new Parser.Item(parcel);
    }

    // Parcelable sub interface
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

}
