/*
 * Pairs a parsed JSON object with the file modification time it was read at.
 */
package org.qualevik.zwlib.status;

import org.json.JSONObject;

class CacheEntry {

	JSONObject json;
	long lastModified;

}
