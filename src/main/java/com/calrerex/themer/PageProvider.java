/*
 * Lets a paged view ask how many pages exist and be told when the data changes.
 */
package com.calrerex.themer;

interface PageProvider {

    public int getPageCount();

    void notifyDataChanged();
}
