/*
 * Converts one int index into another, with the mapping left to implementers.
 */
package com.calrerex.themer;

public interface IndexMapper {

    public int mapIndex(int index);
}
