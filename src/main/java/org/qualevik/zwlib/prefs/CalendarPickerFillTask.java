/*
 * Loads the calendar list off the UI thread and gives it to the calendar picker preference as
 * display entries and stored values. onPreExecute shows an indeterminate progress dialog,
 * doInBackground builds two parallel arrays from the calendar map, and onPostExecute closes the
 * dialog and installs the arrays. It also resets the preference's checkedItems array to match the
 * new entry count. If the task is cancelled, onPostExecute does not run, so onCancelled only
 * closes the dialog.
 */
package org.qualevik.zwlib.prefs;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.qualevik.zwlib.util.Logger;

class CalendarPickerFillTask extends AsyncTask<Void, Void, String[][]>{
		final CalendarPickerPreference prefs;
		private ProgressDialog dialog;
		
		 CalendarPickerFillTask(CalendarPickerPreference prefs_) {
			prefs = prefs_;
		}

		@Override
		protected String[][] doInBackground(Void... params) {
			return loadCalendarEntries(params);
		}

		@Override
		protected void onPostExecute(String[][] result) {
			applyEntries(result);
		}

		@Override
		protected void onPreExecute() {
			if (Logger.enabled)
				Logger.verbose("CalendarPicker","Asyncfill starting dialog");
			// The dialog reference is kept so that either onCancelled or applyEntries can close it
			// later.
			dialog = ProgressDialog.show(prefs.getContext(), "", "Loading...", true);
		}
		@Override
		protected void onCancelled() {
			if (dialog != null) dialog.dismiss();
			super.onCancelled();
		}

		protected String[][] loadCalendarEntries(Void... params) {
			if (Logger.enabled)
				Logger.verbose("CalendarPicker","Asyncfill background job started");
			List<String> entries = new ArrayList<String>();
			List<String> entryValues = new ArrayList<String>();
			// An empty map gives two empty arrays, which leaves the preference with zero entries
			// and a zero-length checkedItems.
			Map<String,String> calendars = CalendarPickerPreference.getCalendars(prefs.getContext());
            // the map's values are shown, its keys are stored
            for (String key : calendars.keySet()) {
            	entryValues.add(key);
            	entries.add(calendars.get(key));
            }
			if (Logger.enabled)
				Logger.verbose("CalendarPicker","Fill done");
            // Both lists are filled in the same loop, so index i in row 0 and in row 1 refers to
            // the same calendar.
            return new String[][]{entries.toArray(new String[entries.size()]),entryValues.toArray(new String[entryValues.size()])};
		}


		protected void applyEntries(String[][] result) {
			if (Logger.enabled)
				Logger.verbose("CalendarPicker","Asyncfill finished");
	        try {
				if (dialog != null) dialog.dismiss();
		        if (prefs!= null) {
		    		// This array is reallocated, all false, before the entries are set, so the
		    		// multi-choice listener can index it by list position.
		    		prefs.checkedItems = new boolean[result[0].length];
		    		prefs.setEntries(result[0]);
		    		prefs.setEntryValues(result[1]);
		    		prefs.onEntriesLoaded();
		        }
	        } catch (IllegalArgumentException e) {
				if (Logger.enabled)
					Logger.debug("CalendarPicker", "Problem closing dialog");
	        }
		}

	}
