/*
 * Handles clicks on the About dialog's legal row: it opens the terms dialog on the settings
 * activity and then dismisses the About dialog.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class AboutLegalClickListener
    implements android.view.View.OnClickListener
{

    AboutLegalClickListener(AboutDialog aboutdialog)
    {
        super();
        aboutDialog = aboutdialog;
    }

    public void onClick(View view)
    {
            aboutDialog.themerActivity.showTermsDialog();
            aboutDialog.dismiss();
    }

    final AboutDialog aboutDialog;
}
