/*
 * Turns each code that ValidationResultCallback sends into a long toast. It closes the screen only
 * on acceptance.
 */
package com.calrerex.themer.settingsui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrerex.themer.R;

/**
 * Shows the validation outcome on the main thread: 1 accepted (the screen closes), 2 refused with
 * the server's reason, 3 unauthorized, 4 timeout, 5 offline.
 */
class ValidationCallback implements Handler.Callback {
    final CodeValidationActivity activity;

    ValidationCallback(CodeValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String text;
        // The switch only chooses the text; closing the screen is decided afterwards from the same
        // code.
        switch (msg.what) {
        case 1:
            text = "Code accepted";
            break;
        case 4:
            text = activity.getString(R.string.timeout_message);
            break;
        case 5:
            text = activity.getString(R.string.offline_message);
            break;
        // Code 2, code 3 and any unlisted code share this branch, so an unauthorized answer also
        // reads as refused.
        default:
            String reason = msg.getData().getString("message");
            // With the message "bad", the toast reads "Code refused: bad"; a null or empty message
            // gives just "Code refused".
            text = reason != null && reason.length() > 0 ? "Code refused: " + reason : "Code refused";
        }
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
        if (msg.what == 1) {
            activity.finish();
        }
        return true;
    }
}
