/*
 * Describes one expandable group: its title, its child labels and its drawable icon id.
 */
package com.calrerex.superwidget.UI.Setup;

class GroupItem


{
    public String title;

    public String children[];

    public int iconRes;

    GroupItem()
    {
    }
}
