/*
 * Handles a dialog button click by storing the literal value "ALL" in the calendar picker
 * preference and closing the dialog, whichever button was pressed.
 */
package org.qualevik.zwlib.prefs;

import android.content.DialogInterface;

class CalendarPickerAllListener implements DialogInterface.OnClickListener {
    
         final CalendarPickerPreference prefs;
         CalendarPickerAllListener(CalendarPickerPreference prefs_) {
            this.prefs = prefs_;
        }
		@Override
		public void onClick(DialogInterface dialog, int which) {
			prefs.setValue("ALL");
   		 	dialog.dismiss();
		}
        
    }
