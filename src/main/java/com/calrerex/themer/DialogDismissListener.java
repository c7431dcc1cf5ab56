/*
 * Callback that TooltipDialog invokes from onDismiss whenever its dialog is dismissed.
 */
package com.calrerex.themer;

public interface DialogDismissListener {
    void onDialogDismissed();
}
