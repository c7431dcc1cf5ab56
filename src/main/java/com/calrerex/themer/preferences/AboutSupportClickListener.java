/*
 * Builds a support dialog on the About dialog's activity. It shows a padded TextView whose web
 * URLs Linkify makes tappable, plus an OK button that only closes it.
 */
package com.calrerex.themer.preferences;

import android.app.AlertDialog;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

/**
 * Shows where to get support (a link to the support site), then closes the About dialog.
 */
class AboutSupportClickListener implements View.OnClickListener
{
    final AboutDialog aboutDialog;

    AboutSupportClickListener(AboutDialog aboutdialog)
    {
        aboutDialog = aboutdialog;
    }

    public void onClick(View view)
    {
        TextView link = new TextView(aboutDialog.themerActivity);
        link.setAutoLinkMask(Linkify.WEB_URLS);
        link.setText("http://support.example/");
        link.setTextSize(18);
        link.setPadding(50, 30, 30, 30);
        new AlertDialog.Builder(aboutDialog.themerActivity).setView(link).setTitle("Support")
                .setPositiveButton(android.R.string.ok, null).show();
        // Dismissing the About dialog leaves the support dialog open, because that dialog belongs
        // to the activity.
        aboutDialog.dismiss();
    }
}
