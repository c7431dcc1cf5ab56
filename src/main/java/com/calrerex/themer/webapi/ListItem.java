/*
 * Type, name and id shared by list entries such as tags and themes.
 */
package com.calrerex.themer.webapi;

public interface ListItem {
	public String getType();
	public String getName();
	public String getId();
}
