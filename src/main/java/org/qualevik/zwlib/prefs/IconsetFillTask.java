/*
 * Builds the iconset picker's list off the UI thread from the iconsets that Iconset.listIconsets
 * reports, keeping only valid ones that the preference's isAvailable accepts. It fills the
 * preference's iconsets map and checkedFlags in the background. The UI-thread step then closes the
 * progress dialog and installs the titles and sources. The adapter and click listener rely on
 * iconsets, checkedFlags and the entry arrays sharing one sorted order.
 */
package org.qualevik.zwlib.prefs;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.TreeMap;

import org.qualevik.zwlib.FileEntry;
import org.qualevik.zwlib.render.Iconset;
import org.qualevik.zwlib.render.Iconset.Mode;
import org.qualevik.zwlib.util.Logger;

class IconsetFillTask extends AsyncTask<Void, Void, String[][]>{
		final IconsetPickerPreference prefs_;
		private ProgressDialog dialog;
		
		 IconsetFillTask(IconsetPickerPreference prefs_) {
			this.prefs_ = prefs_;
		}

		@Override
		protected String[][] doInBackground(Void... params) {
			return loadIconsetEntries(params);
		}

		@Override
		protected void onPostExecute(String[][] result) {
			applyEntries(result);
		}

		@Override
		protected void onPreExecute() {
			if (Logger.enabled)
				Logger.verbose("IconsetPicker","Asyncfill starting dialog");
			dialog = ProgressDialog.show(prefs_.getContext(), "", "Loading...", true);
		}
		@Override
		protected void onCancelled() {
			if (dialog != null) dialog.dismiss();
			super.onCancelled();
		}

		protected String[][] loadIconsetEntries(Void... params) {
			if (Logger.enabled)
				Logger.verbose("IconsetPicker","Asyncfill background job started");
			// load iconsets
			prefs_.iconsets = new TreeMap<String, Iconset>();
			for (FileEntry fe : Iconset.listIconsets(prefs_.getContext())) {
				Iconset iconset_ = new Iconset(prefs_.getContext(), fe, false, null);
				// Subclasses narrow the list through isAvailable; TypefaceIconsetPickerPreference
				// keeps only type 0.
				if (iconset_.isValid() && prefs_.isAvailable(iconset_)) {
					// Keys are iconset sources, so two entries with the same source keep only the
					// later one.
					prefs_.iconsets.put(iconset_.getSource(), iconset_);
				}
			}
			if (Logger.enabled)
				Logger.verbose("IconsetPicker","Fill done");
            String[][] entries = new String[2][prefs_.iconsets.size()];
            // One flag per map entry, allocated here so its indexes match the two entry rows built
            // below.
            prefs_.checkedFlags = new boolean[prefs_.iconsets.size()];
            int i = 0;
            for (String iconsetname : prefs_.iconsets.keySet()) {
            	entries[0][i] = prefs_.iconsets.get(iconsetname).getTitle();
            	entries[1][i] = iconsetname;
            	// remember whether the iconset offers modes
                Mode[] modes = prefs_.iconsets.get(iconsetname).getModes();
                // A null or empty modes array counts as having no modes.
                prefs_.checkedFlags[i] = modes != null && modes.length > 0;
            	i++;
            }
            return entries;
		}

		/**
		 * Runs on the UI thread; if dismiss throws IllegalArgumentException, the entries are not
		 * applied.
		 */
		protected void applyEntries(String[][] result) {
			if (Logger.enabled)
				Logger.verbose("IconsetPicker","Asyncfill finished");
	        try {
				if (dialog != null) dialog.dismiss();
		        if (prefs_!= null) {
		    		prefs_.setEntries(result[0]);
		    		prefs_.setEntryValues(result[1]);
		    		prefs_.onEntriesLoaded();
		        }
	        } catch (IllegalArgumentException e) {
				if (Logger.enabled)
					Logger.debug("IconsetPicker", "Problem closing dialog");
	        }
		}
	}
