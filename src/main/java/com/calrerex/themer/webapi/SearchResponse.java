/*
 * Gson-mapped search reply whose tag and theme lists are read as one indexed ListItem list.
 */
package com.calrerex.themer.webapi;

import java.util.ArrayList;

public class SearchResponse {
	public class Tag implements ListItem {
		@com.google.gson.annotations.SerializedName(value="name")
		public String name;
		@com.google.gson.annotations.SerializedName(value ="_id")
		public String _id;

		protected Tag(){

		}
		@Override
		public String getType() {
			return "TAG";
		}
		@Override
		public String getName() {
			return name;
		}
		@Override
		public String getId() {
			return _id;
		}

	}

	@com.google.gson.annotations.SerializedName(value = "themes")
	public ArrayList<Theme> themes;

	/**
	 * With no SerializedName, Gson fills this from the JSON key "tags".
	 */
	public ArrayList<Tag> tags;

	/**
	 * Counts themes only; use getCount for tags plus themes.
	 */
	public int size(){
		return themes.size();
	}

	public int getCount(){
		return tags.size()+themes.size();
	}

	// Tags come first, followed by themes
	public ListItem getItem(int index){
		if(index<tags.size()){
			return tags.get(index);
		}else{
			// With 2 tags and 3 themes, index 3 becomes theme 1 and index 5 or more returns null.
			index-=tags.size();
			return index<themes.size()?themes.get(index):null;
		}
	}
}
