/*
 * A Handler that keeps a reference to the setup activity and defines no message handling here.
 */
package com.calrerex.superwidget.UI.Setup;

import android.os.Handler;

class SetupHandler extends Handler {

    final SetupActivity activity;

    SetupHandler(SetupActivity setupactivity) {
        activity = setupactivity;
    }
}
