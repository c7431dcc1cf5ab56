/*
 * Records each checkbox toggle in the calendar picker's checkedItems at the clicked position; the
 * fill task sizes that array to the entry count beforehand.
 */
package org.qualevik.zwlib.prefs;

import android.content.DialogInterface;

class CalendarPickerMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    
         final CalendarPickerPreference prefs;
        CalendarPickerMultiChoiceListener(CalendarPickerPreference  prefs_) {
            prefs = prefs_;
        }
        
        @Override
        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            prefs.checkedItems[which] = isChecked;
        }
        
    }
