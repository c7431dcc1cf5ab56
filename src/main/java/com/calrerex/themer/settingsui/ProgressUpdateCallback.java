/*
 * Updates a ProgressController's dialog from handler messages, reading the percentage from each
 * message's what field and recoloring the dialog's framework percent label.
 */
package com.calrerex.themer.settingsui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class ProgressUpdateCallback implements android.os.Handler.Callback {
    final ProgressController holder;

    ProgressUpdateCallback(ProgressController progresscontroller) {
        holder = progresscontroller;
    }

    public boolean handleMessage(Message message) {
        ProgressDialog progressbar = holder.progressDialog;
        // Max is reset to 100 on every message, so what = 45 shows as 45 percent.
        progressbar.setMax(100);
        progressbar.setProgress(message.what);
        int i = progressbar.getContext().getResources().getIdentifier("progress_percent", "id", "android");
        // getIdentifier returns 0 when no such framework id exists, and the label is then left
        // alone.
        if (i != 0) {
            TextView textview = (TextView)progressbar.findViewById(i);
            textview.setTextColor(progressbar.getContext().getResources().getColor(0x106000b));
        }
        return true;
    }
}
