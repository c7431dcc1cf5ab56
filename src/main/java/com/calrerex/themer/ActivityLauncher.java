/*
 * Starts the activity that a launcher gesture is set to open. Each public method asks
 * PrefsNames.getGestureIntent for one fixed slot index from 0 to 6, and does nothing when that
 * slot gives null. Every start goes through startWithScaleAnimation, so all gesture launches share
 * one window transition. The pinch methods accept any Context, while the others take a Launcher
 * and pass it on as the Context.
 */
package com.calrerex.themer;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;

public final class ActivityLauncher {
    public static void launchDoubleTapGesture(Launcher launcher) {
        Intent intent;
        if (((intent = PrefsNames.getGestureIntent(2)) != null)) {
            startWithScaleAnimation(launcher, intent);
        }
    }

    public static void launchSwipeUpGesture(Launcher launcher) {
        Intent intent = PrefsNames.getGestureIntent(1);
        if (intent != null) {
            startWithScaleAnimation(launcher, intent);
        }
    }

    public static void launchSwipeDownGesture(Launcher launcher) {
        Intent intent;
        if ((intent = PrefsNames.getGestureIntent(0)) != null) {
            startWithScaleAnimation(launcher, intent);
        } 
    }

    public static void launchTwoFingerSwipeDownGesture(Launcher launcher) {
        Intent intent;
        if ((intent = PrefsNames.getGestureIntent(4))  != null) {
            startWithScaleAnimation(launcher, intent);
        } 
    }

    public static void launchTwoFingerSwipeUpGesture(Launcher launcher) {
        Intent intent;
        if ((intent = PrefsNames.getGestureIntent(3)) != null) {
            startWithScaleAnimation(launcher, intent);    
        } 
    }

    public static void launchPinchInGesture(Context context) {
        Intent intent;
        if ((intent = PrefsNames.getGestureIntent(5)) != null) {
            startWithScaleAnimation(context, intent);    
        } 
    }

    public static void launchPinchOutGesture(Context context) {
        Intent intent;
        if ((intent = PrefsNames.getGestureIntent(6)) != null) {
            startWithScaleAnimation(context, intent);    
        } 
    }

    /**
     * makeCustomAnimation takes the enter animation first and the exit animation second, so the
     * new activity uses scale_up and the current one uses scale_down; the resulting bundle is
     * passed with the intent.
     */
    private static void startWithScaleAnimation(Context context, Intent intent) {
        context.startActivity(
            intent, 
            ActivityOptions.makeCustomAnimation(context, R.anim.scale_up, R.anim.scale_down).toBundle());
    }
}
