/*
 * Collects loadable fonts into the font picker preference's fontFaces map off the UI thread and
 * turns the map into display names and values for the list. The background step replaces the map
 * and adds three built-in faces. It then scans an external-storage folder, an app data folder, the
 * themer folders when isThemerPackage is true, and bundled assets. The UI-thread step closes the
 * progress dialog and installs the arrays. The adapter later looks typefaces up in fontFaces by
 * entry value, so the map and the arrays must come from the same run.
 */
package org.qualevik.zwlib.prefs;

import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.TreeMap;

import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.util.Logger;

class FontListFillTask extends AsyncTask<Void, Void, String[][]>{
		final FontPickerPreference fontListPreference;
		private ProgressDialog dialog;
		
		 FontListFillTask(FontPickerPreference fontListPreference_) {
			this.fontListPreference = fontListPreference_;
		}

		@Override
		protected String[][] doInBackground(Void... params) {
			return loadFontEntries(params);
		}

		@Override
		protected void onPostExecute(String[][] result) {
			applyEntries(result);
		}

		@Override
		protected void onPreExecute() {
			if (Logger.enabled)
				Logger.verbose("FontListPref","Asyncfill starting dialog");
			dialog = ProgressDialog.show(fontListPreference.getContext(), "", "Loading...", true);
		}
		@Override
		protected void onCancelled() {
			if (dialog != null) dialog.dismiss();
			super.onCancelled();
		}

		protected String[][] loadFontEntries(Void... params) {
			if (Logger.enabled)
				Logger.debug("FontListPref","Asyncfill background job started");

			// load fonts
			fontListPreference.fontFaces = new TreeMap<String, Typeface>();
			
			// add standard fonts
			fontListPreference.fontFaces.put(" Normal", Typeface.DEFAULT);
			// Like " Normal" above, the leading space sorts before '/', letters and digits, so
			// these three built-in faces come first in the TreeMap's key order.
			fontListPreference.fontFaces.put(" NormalBold", Typeface.DEFAULT_BOLD);
			fontListPreference.fontFaces.put(" Monospace", Typeface.MONOSPACE);
			
			// add sdcard fonts first
        	File file_font_dir = new File(Environment.getExternalStorageDirectory().getPath(),"fonts");
            // File fonts are keyed by absolute path, so the same file name in both folders gives
            // two separate entries.
            scanFontDirectory(file_font_dir.getAbsolutePath());
            scanFontDirectory(QualevikApp.getDataDir("Fonts").getAbsolutePath());
            
            // check themer project fonts
            if (QualevikApp.isThemerPackage()) {
            	if (Logger.enabled) Logger.debug("FontListPref", "Adding Themer Fonts");
            	File themerPath = new File(Environment.getExternalStorageDirectory().getPath(),"/CalreRex/Themer/EverythingWidget/custom_fonts/");
            	if(themerPath.exists()) {
            		// scan themer custom font root directory
            		scanFontDirectory(themerPath.getAbsolutePath());
            		// scan themer custom font sub folders
            		File[] files = themerPath.listFiles();
            		// Only one level of subfolders is scanned here; files directly in the root
            		// were already added by the scan above.
            		for (File f : files) {
                		if (f.isDirectory())
                			scanFontDirectory(f.getAbsolutePath());
                	}
            	}            	
            }

    		AssetManager am = fontListPreference.getContext().getAssets();
            try {
				// Asset fonts are keyed by bare file name rather than path. An IOException from
				// listing is printed and ends the asset scan, but fonts added earlier stay in the
				// map.
				for (String file: am.list("fonts")) {
					if (FontPickerPreference.isFontFile(file)) {
						Typeface tf = Typeface.createFromAsset(am, "fonts/" + file);
						fontListPreference.fontFaces.put(file, tf);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
            
			if (Logger.enabled)
				Logger.verbose("FontListPref","Fill done");
            // Both rows are sized from the map and filled in one pass over its sorted keys, so row
            // 0 index i names the font stored under row 1 index i.
            String[][] entries = new String[2][fontListPreference.fontFaces.size()];
            int i = 0;
    		for (String face : fontListPreference.fontFaces.keySet()) {
    			entries[0][i] = FontPickerPreference.getFontDisplayName(face);
    			entries[1][i] = face;
    			i++;
    		}
            return entries;
		}

        /**
         * Adds each font file found directly inside path to fontFaces. A missing path, a
         * non-directory or a null listing adds nothing. A file whose typeface creation throws a
         * RuntimeException is logged and skipped, so the rest of the folder is still scanned.
         */
        private void scanFontDirectory(final String path) {
			if (Logger.enabled)
				Logger.debug("FontListPref","Scanning: " + path);
        	File dir = new File(path);
        	if (dir.exists() && dir.isDirectory()) {
        		File[] fonts = dir.listFiles();
        		if (fonts != null) {
	        		for (File font : fonts) {
	                       if (FontPickerPreference.isFontFile(font.getName()))
	                            try {
	                                Typeface tf_ = Typeface.createFromFile(font.getAbsolutePath());
	                                fontListPreference.fontFaces.put(font.getAbsolutePath(), tf_);
	                            } catch (RuntimeException e) {
	                            	Logger.error("FontListPref", "Add font: " + font.getName() + ", " + e.toString());
	                            }
	                   }
        		}
        	}
        }

		/**
		 * Runs on the UI thread; a dismiss that throws IllegalArgumentException skips setting the
		 * entries.
		 */
		protected void applyEntries(String[][] result) {
			if (Logger.enabled)
				Logger.verbose("FontListPref","Asyncfill finished");
	        try {
				if (dialog != null) dialog.dismiss();
		        if (fontListPreference!= null) {
		    		fontListPreference.setEntries(result[0]);
		    		fontListPreference.setEntryValues(result[1]);
		    		fontListPreference.onEntriesLoaded();
		        }
	        } catch (IllegalArgumentException e) {
				if (Logger.enabled)
					Logger.debug("FontListPref", "Problem closing dialog");
	        }
		}

	}
