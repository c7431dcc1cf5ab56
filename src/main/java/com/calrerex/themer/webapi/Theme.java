/*
 * Gson-mapped theme record from the web API, listed as a ListItem of type THEME whose id is the
 * JSON _id.
 */
package com.calrerex.themer.webapi;

import java.util.ArrayList;

public class Theme implements ListItem {
	@com.google.gson.annotations.SerializedName(value = "author")
	public String author;

	@com.google.gson.annotations.SerializedName(value = "name")
	public String name;

	@com.google.gson.annotations.SerializedName(value = "slug_name")
	public String slugName;

	@com.google.gson.annotations.SerializedName(value = "description")
	public String description;

	/**
	 * Backs getId, so theme ids come from the same _id key that tags use.
	 */
	@com.google.gson.annotations.SerializedName(value = "_id")
	public String themeId;

	/**
	 * Primitive int fields stay 0 when their key is missing from the JSON.
	 */
	@com.google.gson.annotations.SerializedName(value = "version")
	public int version;

	@com.google.gson.annotations.SerializedName(value = "app_version")
	public int appVersion;

	@com.google.gson.annotations.SerializedName(value = "thumbnail_url")
	public String thumbnailUrl;

	@com.google.gson.annotations.SerializedName(value = "total_downloads")
	public int totalDownloads;

	@com.google.gson.annotations.SerializedName(value = "beauty_shot")
	public String beautyShot;

	@com.google.gson.annotations.SerializedName(value = "default_screen")
	public int defaultScreen;

	@com.google.gson.annotations.SerializedName(value = "extra_wallpaper")
	public String extraWallpaper;

	/**
	 * The wallpaper's CDN-relative path, shared with the theme.
	 */
	@com.google.gson.annotations.SerializedName(value = "wallpaper")
	public String wallpaper;

	/**
	 * Stays null when the reply has no screens key.
	 */
	@com.google.gson.annotations.SerializedName(value = "screens")
	public ArrayList<String> screens;

	/**
	 * Boxed, so an explicit JSON null sets it to null, while a missing key leaves the
	 * initializer's false in place.
	 */
	@com.google.gson.annotations.SerializedName(value = "liked")
	public Boolean liked=false;

	@Override
	public String toString() {
		// Gives only the name, so themes sharing a name print alike.
		return "theme name:" + name;
	}

	@Override
	public String getType() {
		return "THEME";
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getId() {
		return themeId;
	}
}
