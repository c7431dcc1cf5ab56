package org.qualevik.zwlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;

import org.qualevik.zwlib.config.HelpDialog;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

/**
 * App-wide helper of the widget library: build flavour, data folders, locale and the common dialogs.
 * In this app the library runs inside the themer package.
 */
public class QualevikApp {
    public static String PACKAGE_NAME = "com.calrerex.themer";
    /** "sprint", "korea", "amazon" or null for the plain build */
    public static String productFlavor = null;
    public static boolean isGalaxyS4 = Build.MODEL != null && Build.MODEL.startsWith("GT-I95");

    public static boolean isThemerPackage() {
        return PACKAGE_NAME.startsWith("com.calrerex.themer");
    }

    /** The pro build is its own package; this one is not it. */
    public static boolean isProVersion() {
        return PACKAGE_NAME.endsWith(".pro");
    }

    public static boolean isFreeVersion() {
        return !isProVersion();
    }

    /** A free build unlocked by a purchase; no purchase is known here. */
    public static boolean isFreeWithPurchase() {
        return false;
    }

    /** The library's folder on external storage, or its sub-folder; created when missing. */
    public static File getDataDir(String sub) {
        File dir = new File(Environment.getExternalStorageDirectory(), "QualevikWidget");
        if (sub != null) {
            dir = new File(dir, sub);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Applies the locale chosen in the global settings to the context's resources. */
    @SuppressWarnings("deprecation")
    public static void applyLocale(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.locale = RootProvider.getInstance(context).getWeatherConfig().getLocale();
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** Logs the error and shows its message on the handler's thread; without a handler it is only logged. */
    public static void postError(Handler handler, final Context context, final Exception e) {
        Logger.error("QualevikApp", "Error: " + e);
        if (handler != null && context != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showAlertRes(Context context, int titleRes, int messageRes) {
        new AlertDialog.Builder(context).setTitle(titleRes).setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Tells that the feature needs the pro version; the button opens its store page. */
    public static void showGoProDialog(final Activity activity) {
        new AlertDialog.Builder(activity).setMessage(StringIds.dialog_gopro)
                .setPositiveButton(StringIds.dialog_gopro_btn, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                                    android.net.Uri.parse("market://details?id=" + PACKAGE_NAME + ".pro")));
                        } catch (Exception e) {
                            Logger.error("QualevikApp", "No store: " + e.getMessage());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public static void showHelp(Activity activity, int urlRes) {
        showHelpDialog(activity, urlRes, null);
    }

    public static void showHelpDialog(Activity activity, int urlRes, String title) {
        Bundle args = new Bundle();
        args.putString("helpurl", activity.getString(urlRes));
        args.putString("helptitle", title);
        DialogFragment dialog = new HelpDialog();
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "help");
    }
}
