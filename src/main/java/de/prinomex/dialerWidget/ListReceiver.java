/*
 * Receives row clicks from the widget's log and contacts lists and starts an activity chosen by
 * the integer "action" extra. A missing action defaults to 1, which falls into the default branch
 * and opens the contact by its lookup key. The view and direct-call starts catch
 * ActivityNotFoundException and show a toast instead.
 */
package de.prinomex.dialerWidget;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

public class ListReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// action: 2 = call, 3 = show number in the dialer, anything else = open the contact
		switch (intent.getIntExtra("action", 1)) {
			default:
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,
									intent.getStringExtra("contactID")))
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "Contacts app not found", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				try {
					// '#' is encoded so that it is not read as a URI fragment.
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("tel:" + intent.getStringExtra("number").replace("#", Uri.encode("#"))))
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "Dialer app not found", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				// Without a number extra, the contact may have several numbers, so
				// CallDialogLocked looks them up and decides.
				if (intent.getExtras().containsKey("number")) {
					try {
						context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + intent.getStringExtra("number")
								.replace("#", Uri.encode("#")))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					} catch (ActivityNotFoundException e) {
						Toast.makeText(context, "Dialer app not found", Toast.LENGTH_SHORT).show();
					}
				} else {
					context.startActivity(new Intent(context, CallDialogLocked.class).putExtra("contactID",
							intent.getStringExtra("contactID")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				break;
		}
	}
}
