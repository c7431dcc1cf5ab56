/*
 * Gives the crash library its per-report metadata. Device data and the device identifier are
 * included, and reports upload without asking. The user id is the device's ANDROID_ID, and the
 * description is launcher info followed by a recent logcat dump built by CrashHelper.
 */
package org.qualevik.zwlib;

import android.content.Context;
import android.provider.Settings;

import net.hockeyapp.android.CrashManagerListener;

final class CrashMetadataProvider extends CrashManagerListener {

    final Context context;

    CrashMetadataProvider(Context context) {
        super();
        this.context = context;
    }

    @Override
    public boolean includeDeviceData() {
        return true;
    }

    @Override
    public String getDescription() {
        StringBuffer crashReport = new StringBuffer();
        CrashHelper.appendSystemInfo(context, crashReport);
        CrashHelper.appendLogcat(context, crashReport);
        return crashReport.toString();
    }

    @Override
    public String getUserID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public boolean shouldAutoUploadCrashes() {
        return true;
    }

    @Override
    public boolean includeDeviceIdentifier() {
        return true;
    }
}
