/*
 * Activity that fetches every phone row whose contact lookup key equals the contactID extra. It
 * then shows the number-choice dialog built by CallDialogLocked.createDialog, which reads and
 * closes the cursor.
 */
package de.prinomex.dialerWidget;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

public class CallDialog extends Activity {
	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		String contactID = getIntent().getStringExtra("contactID");
		Cursor cursor =
				getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER,
								ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.TYPE },
						"lookup = ? ", new String[] { contactID }, null);

			// createDialog starts reading at the current row, so the cursor must already sit on
			// the first row.
			cursor.moveToFirst();
			CallDialogLocked.createDialog(this, cursor).show();

	}
}
