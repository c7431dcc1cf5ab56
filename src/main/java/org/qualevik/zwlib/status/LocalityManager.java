/*
 * Holds one lazily built automatic locality and a list of other localities found by id.
 * getLocality builds the automatic one on first call, from the saved locality preference or from
 * an id made of unknown labels, the default time zone name and zero coordinates. Later calls
 * return that same object.
 */
package org.qualevik.zwlib.status;

import java.util.LinkedList;
import java.util.TimeZone;

import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.locality.AutomaticLocality;
import org.qualevik.zwlib.locality.Locality;
import org.qualevik.zwlib.util.Logger;

public class LocalityManager {

	private AutomaticLocality locality = null;
	private LinkedList<Locality> localities = new LinkedList<Locality>();
	private RootProvider host;

	protected LocalityManager(RootProvider host) {
		this.host = host;
	}

	public AutomaticLocality getLocality() {
		if (locality == null) {
			String cachedId = host.getPreferences().getString("locality", null);
			if (cachedId == null) {
				String unknown = host.getContext().getResources().getString(StringIds.text_unknown);
				cachedId = Locality.buildId(unknown, unknown, TimeZone.getDefault().getDisplayName(), 0.0, 0.0);
			}
			if (Logger.enabled) {
				Logger.debug("LocalityManager", "Creating automatic locality, cache: " + cachedId);
			}
			locality = new AutomaticLocality(host.getContext(), cachedId);
		}
		return locality;
	}

	public LinkedList<Locality> getLocalities() {
		return localities;
	}

	public Locality findOrCreateLocality(String id) {
		// Linear search by toId equality; an unmatched id creates a new Locality and appends it,
		// so getLocalities callers see it in the same list.
		for (Locality l : localities) {
			if (l.toId().equals(id)) {
				return l;
			}
		}
		if (Logger.enabled) {
			Logger.debug("LocalityManager", "Creating locality: " + id);
		}
		Locality l = new Locality(id);
		localities.add(l);
		return l;
	}

}
