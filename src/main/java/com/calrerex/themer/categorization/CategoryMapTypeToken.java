package com.calrerex.themer.categorization;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type token for the <String, CategorizationInfo> map.
 */
class CategoryMapTypeToken extends TypeToken<HashMap<String,CategorizationInfo>> {
	
	final PackageCategorizeService service;
	
	/**
	 * Subclassing TypeToken keeps the map's generic types at runtime, which Gson needs to
	 * deserialize it.
	 */
	CategoryMapTypeToken(PackageCategorizeService service)
	{
		this.service = service;
	}
}
