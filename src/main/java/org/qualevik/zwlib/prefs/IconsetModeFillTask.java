/*
 * Loads one iconset off the UI thread from the source string passed to execute, then lists its
 * modes in the mode picker preference. The UI-thread step closes the progress dialog. When the
 * iconset is missing, invalid or has no modes, it installs a single "Default Mode" entry whose
 * value is an empty string. The preference's onEntriesLoaded runs after either branch.
 */
package org.qualevik.zwlib.prefs;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.qualevik.zwlib.render.Iconset;
import org.qualevik.zwlib.util.Logger;

/**
 * Raw AsyncTask. Element 0 of the params must be a String because doInBackground casts it, and
 * it is the iconset source.
 */
class IconsetModeFillTask extends AsyncTask{
		final IconsetModePickerPreference prefs_;
		private ProgressDialog dialog;
		
		 IconsetModeFillTask(IconsetModePickerPreference prefs_) {
			this.prefs_ = prefs_;
		}

		@Override
		protected Iconset doInBackground(Object[] params) {
			// Only the first parameter is used; extra parameters are ignored.
			return buildIconset((String) params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyIconsetModes((Iconset) result);
		}

		@Override
		protected void onPreExecute() {
			if (Logger.enabled)
				Logger.verbose("IconsetModePicker","Asyncfill starting dialog");
			dialog = ProgressDialog.show(prefs_.getContext(), "", "Loading...", true);
		}
		@Override
		protected void onCancelled() {
			if (dialog != null) dialog.dismiss();
			super.onCancelled();
		}

		protected Iconset buildIconset(String... params) {
			if (Logger.enabled)
				Logger.verbose("IconsetModePicker","Asyncfill background job started");
			return new Iconset(prefs_.getContext(), params[0], false, null, 0);
		}


		protected void applyIconsetModes(Iconset iconset_) {
			if (Logger.enabled)
				Logger.verbose("IconsetModePicker","Asyncfill finished");
	        try {
				if (dialog != null) dialog.dismiss();
		        if (prefs_!= null) {
		        	// Each of these conditions routes to the single-entry fallback below.
		        	if (iconset_ != null && iconset_.isValid() && iconset_.getModes() != null && iconset_.getModes().length > 0) {
		        		String[] entries = new String[iconset_.getModes().length];
		        		String[] values = new String[iconset_.getModes().length];
		        		// Labels and values are copied index by index, so entries[i] and values[i]
		        		// describe the same mode.
		        		for (int i= 0; i < iconset_.getModes().length; i++) {
		        			entries[i] = iconset_.getModes()[i].label;
		        			values[i] = iconset_.getModes()[i].value;
		        		}
			    		prefs_.setEntries(entries);
			    		prefs_.setEntryValues(values);
		        	} else {
			    		prefs_.setEntries(new String[]{"Default Mode"});
			    		prefs_.setEntryValues(new String[]{""});		        		
		        	}
		    		// Reached after either branch, unless dismiss threw earlier.
		    		prefs_.onEntriesLoaded();
		        }
	        } catch (IllegalArgumentException e) {
				if (Logger.enabled)
					Logger.debug("IconsetModePicker", "Problem closing dialog");
	        }
		}

	}
