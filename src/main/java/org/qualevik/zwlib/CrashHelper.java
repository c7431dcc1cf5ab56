/*
 * Connects the app to a crash-reporting library: registering, saving handled exceptions,
 * submitting stored reports in the background and building the report description. Each library
 * call gets a new CrashMetadataProvider from createListener. Its getDescription calls
 * appendSystemInfo and then appendLogcat on one shared StringBuffer, so the launcher line comes
 * before the log dump.
 */
package org.qualevik.zwlib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.ExceptionHandler;

import org.qualevik.zwlib.util.Logger;

public class CrashHelper {

    public static void setupCrashManager(Context context, String url) {
        Logger.debug("CrashHelper", "Setting up crash manager");
        CrashManager.register(context, url, createListener(context));
    }

    public static void reportException(Context context, Throwable t) {
        Logger.info("CrashHelper", "Exception: " + t.getMessage());

        // While any stored trace is waiting, further handled exceptions are only logged and are
        // not saved.
        if (CrashManager.hasStackTraces(new WeakReference<Context>(context)) == 0) {
            ExceptionHandler.saveException(t, createListener(context));
        } else {
            if (Logger.enabled)
                Logger.verbose("CrashHelper", "Crash logs already in queue, skipping");
        }
    }

    public static void checkForCrashes(Context context) {
        // Submission runs on a new CrashThread, so the upload work stays off the calling thread.
        new CrashThread(context).start();
    }

    static CrashManagerListener createListener(final Context context) {
        return new CrashMetadataProvider(context);
    }

    /**
     * Appends a header line and the current home-screen package to the given buffer, then returns
     * the whole buffer as text. CrashMetadataProvider ignores the return value and reads the
     * buffer itself.
     */
    static String appendSystemInfo(Context context, StringBuffer crashReport) {
        String separator = System.getProperty("line.separator");
        crashReport.append("--------- beginning of additional info" + separator);
        crashReport.append("Launcher: " + getLauncherPackage(context) + separator);
        return crashReport.toString();
    }

    static String appendLogcat(Context context, StringBuffer crashReport) {
        String separator = System.getProperty("line.separator");
        try {
            // Dumps the last 400 lines of the system log with timestamps and exits, so the loop
            // below ends at end of stream. On an IOException its message is appended in place of
            // the log.
            Process process = Runtime.getRuntime().exec("logcat -d -v time -t 400");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                crashReport.append(line);
                crashReport.append(System.getProperty("line.separator"));
            }
            bufferedReader.close();
        } catch (IOException e) {
            crashReport.append(e.getMessage());
        }

        crashReport.append(separator);
        return crashReport.toString();
    }

    private static String getLauncherPackage(Context context) {
        String result = "Unknown";

        try {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);

            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(startMain, PackageManager.MATCH_DEFAULT_ONLY);
            // If no activity handles HOME, resolveActivity returns null and this dereference
            // throws. The catch then leaves "Unknown" in place.
            result = resolveInfo.activityInfo.packageName;
        } catch (Exception e) {
            // Default value is used
        }

        return result;
    }
}
