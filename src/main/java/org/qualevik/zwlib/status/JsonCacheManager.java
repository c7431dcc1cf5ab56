/*
 * Keeps JSON objects in files under the app cache directory, one file per region string, and holds
 * the parsed objects in memory. load answers from memory while the stored modification time is not
 * older than the file's; otherwise it rereads and parses the file. save only writes the file, and
 * delete removes both file and entry. File reads, writes and deletes synchronize on the host's
 * context object.
 */
package org.qualevik.zwlib.status;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.qualevik.zwlib.util.Logger;

public class JsonCacheManager {

	private HashMap<String, CacheEntry> cache = new HashMap<String, CacheEntry>();
	RootProvider host;

	protected JsonCacheManager(RootProvider host) {
		this.host = host;
	}

	public JSONObject load(String region) {
		File cacheFile = cacheFile(region);
		// This memory check runs without the lock; a save that gives the file a later modification
		// time makes the next load reread it.
		if (cache.containsKey(region) && cache.get(region).lastModified >= cacheFile.lastModified()) {
			return cache.get(region).json;
		} else {
			synchronized (host.getContext()) {
				JSONObject json;
				if (Logger.enabled) {
					Logger.verbose("JSONCacheManager", "Rading: " + region );
				}
				try {
					StringBuilder builder = new StringBuilder();
					BufferedReader bufferedReader = new BufferedReader(new FileReader(cacheFile));
					String line;
					// Lines are joined without separators, which leaves the single line written by
					// save from JSONObject.toString unchanged.
					while ((line = bufferedReader.readLine()) != null)
						builder.append(line);
					bufferedReader.close();
					json = new JSONObject(builder.toString());
					CacheEntry ce = new CacheEntry();
					ce.json = json;
					ce.lastModified = cacheFile.lastModified();
					cache.put(region, ce);
				} catch (IOException e) {
					Logger.warn("JSONCacheManager", "Err: " + e.getMessage());
					// An absent file, a read error or bad JSON gives null and leaves any older
					// memory entry in place.
					json = null;
				} catch (JSONException e) {
					Logger.warn("JSONCacheManager", "Err: " + e.getMessage());
					json = null;
				}
				return json;
			}
		}
	}

	public void delete(String region) {
		File cacheFile = cacheFile(region);
		if (cacheFile.exists()) {
			synchronized (host.getContext()) {
				boolean delete = cacheFile.delete();
				if (cache.containsKey(region)) {
					cache.remove(region);
				}
				if (Logger.enabled)
					Logger.verbose("JSONCacheManager", "Delete: " + cacheFile + ": " + delete);
			}
		}

	}

	public void save(String region, JSONObject json) {
		if (Logger.enabled)
			Logger.debug("JSONCacheManager", "Writing: " + region );
		synchronized (host.getContext()) {
			try {
				FileWriter fileout = new FileWriter(cacheFile(region));
				try {
					fileout.write(json.toString());
					fileout.flush();
				} finally {
					fileout.close();
				}
			} catch (IOException ex) {
				// Write failures are only printed, so callers get no signal.
				ex.printStackTrace();
			}
		}
	}

	private File cacheFile(String region) {
		File cacheDir = host.getContext().getCacheDir();
		String filename = hashName(region) + ".zwcache";
		File f = new File(cacheDir, filename);
		return f;
	}

	private static String hashName(String name) {
		long h = 1125899906842597L;
		int len = name.length();

		for (int i = 0; i < len; i++) {
			h = 31 * h + name.charAt(i);
		}

		// Example: h = 42 gives H042 and h = -42 gives H142, so a negative hash is written without
		// its minus sign.
		if (h > 0) {
			return "H0" + h;
		} else {
			return "H1" + -h; // hashcode can be negative
		}
	}
}
