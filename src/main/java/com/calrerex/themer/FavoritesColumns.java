/*
 * Marker interface that inherits the BaseColumns column names and adds no members of its own.
 */
package com.calrerex.themer;

import android.provider.BaseColumns;

interface FavoritesColumns extends BaseColumns
{
}
