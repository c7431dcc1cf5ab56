/*
 * Decides how to call a contact from the number of phone rows found for its lookup key. With no
 * row it shows a toast. With one row it calls that number directly. With several rows it shows a
 * choice dialog, over the keyguard when the device is locked, and otherwise hands off to
 * CallDialog. createDialog is shared with CallDialog and takes over the cursor: it starts at the
 * current row, walks to the end and closes the cursor.
 */
package de.prinomex.dialerWidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CallDialogLocked extends Activity {
	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		// show over lock screen
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		String contactID = getIntent().getStringExtra("contactID");
		Cursor cursor =
				getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER,
								ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.TYPE },
						"lookup = ? ", new String[] { contactID }, null);
		cursor.moveToFirst();
		switch (cursor.getCount()) {
			case 0:
				cursor.close();
				Toast.makeText(this, "No phone number found", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				// '#' is percent-encoded because in a tel: URI it would begin a fragment and cut
				// the number short; for example *31#5 becomes *31%235.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + cursor.getString(0).replace("#", Uri.encode("#"))))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				cursor.close();
				finish();
				break;
			default:
				KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
				// When the device is unlocked, this activity closes its cursor and finishes, and
				// CallDialog runs the same query again.
				if (!km.inKeyguardRestrictedInputMode()) {
					// not locked: show the choice in the regular activity
					startActivity(new Intent(this, CallDialog.class).putExtra("contactID", contactID));
					cursor.close();
					finish();
				} else {
					// While the device is locked, the dialog is shown from this activity, which
					// stays open; the dialog's dismiss listener is given this activity.
					createDialog(this, cursor).show();
				}
				break;
		}
	}

	static Dialog createDialog(final Activity activity, final Cursor cursor) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Holo_Dialog);
		dialog.setContentView(LayoutIds.call_dialog);
		dialog.setOnDismissListener(new DismissListener(activity));
		LinearLayout layout = (LinearLayout) dialog.findViewById(ChoiceListAdapter.layout);
		// The title is read from the current row's display name, so the cursor must already be
		// positioned on a row.
		dialog.setTitle(cursor.getString(1));
		final ViewGroup.LayoutParams LLParams =
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		while (!cursor.isAfterLast()) {
			TextView number = new TextView(activity);
			number.setLayoutParams(LLParams);
			number.setPadding(15, 15, 15, 15);
			final String num = cursor.getString(0);
			// The second line shows the localized label for the phone type column.
			number.setText(num
					+ "\n"
					+ activity.getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(cursor
							.getInt(2))));
			number.setOnClickListener(new CallClickListener(activity, num, dialog));
			layout.addView(number);

			cursor.moveToNext();
		}
		// The cursor is closed here, so callers must not use it afterwards.
		cursor.close();
		return dialog;
	}
}
