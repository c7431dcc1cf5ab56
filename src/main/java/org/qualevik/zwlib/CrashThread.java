/*
 * Started by CrashHelper.checkForCrashes. The field holds the context strongly, but the library
 * only receives a weak reference to it, along with a new metadata listener for each run.
 */
package org.qualevik.zwlib;

import android.content.Context;

import java.lang.ref.WeakReference;

import net.hockeyapp.android.CrashManager;

// Submits stored crash reports in the background
final class CrashThread extends Thread {

    final Context context;

    CrashThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        CrashManager.submitStackTraces(new WeakReference<Context>(context), CrashHelper.createListener(context));
    }
}
