/*
 * Confirm-button handler that resets the AppearanceSetting held by its
 * RestoreAppearanceClickListener to defaults and flags uiChanged.
 */
package com.calrerex.themer.preferences;

import android.content.DialogInterface;

     class DialogPositiveListener implements
            DialogInterface.OnClickListener {
		final RestoreAppearanceClickListener owner;

		DialogPositiveListener(RestoreAppearanceClickListener owner) {
			this.owner = owner;
		}

		public void onClick(DialogInterface dialog, int whichButton) {
			owner.setting.resetDefaults();
			owner.setting.uiChanged = true;
		}
	}
