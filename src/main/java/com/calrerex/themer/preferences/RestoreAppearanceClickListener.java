/*
 * Click handler that asks for confirmation before restoring appearance. It builds a themed alert
 * dialog showing the restore warning, with OK wired to DialogPositiveListener and Cancel, which
 * has no listener and just closes it.
 */
package com.calrerex.themer.preferences;

import android.app.AlertDialog;
import android.view.View;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.DialogStyler;

class RestoreAppearanceClickListener implements View.OnClickListener {
	final AppearanceSetting setting;
	
	RestoreAppearanceClickListener(AppearanceSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(setting, R.style.ThemerAlertDialogTheme);
        builder.setTitle(setting.getString(R.string.restore_appearance))
                .setMessage(setting.getString(R.string.restore_warning))
                .setPositiveButton(setting.getString(R.string.ok),
                        new DialogPositiveListener(this))
                .setNegativeButton(setting.getString(R.string.cancel), null);
        AlertDialog dialog = builder.create();
        // Styling comes after show because an AlertDialog builds its content views only when it is
        // first shown.
        dialog.show();
        DialogStyler.applyFontToParentPanel(dialog, setting);
        DialogStyler.hideTitleDivider(dialog, setting);
	}
}
