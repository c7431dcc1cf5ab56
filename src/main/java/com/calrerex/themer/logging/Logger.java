/*
 * Static debug logging helpers that prefix each message with the current thread id and write
 * nothing while enabled is false.
 */
package com.calrerex.themer.logging;

import android.util.Log;

public class Logger {

    /**
     * This is public and mutable, so any caller can switch all of these helpers off at once.
     */
    public static boolean enabled = true;

    public static void logStackTrace(String tag) {
        // The new Exception is never thrown; it only captures the current call stack so it can be
        // printed.
        logDebug(tag, "Reader StackTrace: " + Log.getStackTraceString(new Exception()));
    }

    public static void logDebug(String tag, String message) {
        if (enabled)
        {
            Log.d(tag, "[TID: " + Thread.currentThread().getId() + "] " + message);
        }
    }

    public static void logDebugWithTag(String tag, String logTag, String message) {
        if (enabled)
        {
            Log.d(tag, "[TID: " + Thread.currentThread().getId() + "] {" + logTag + "} " + message);
        }
    }

    public static void logError(String tag, String message, Exception ex) {
        if (enabled)
        {
            Log.e(tag, "[TID: " + Thread.currentThread().getId() + "] " + message, ex);
        }
    }
}
