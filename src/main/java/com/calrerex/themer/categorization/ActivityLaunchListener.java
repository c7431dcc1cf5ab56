package com.calrerex.themer.categorization;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.calrerex.themer.AppLauncher;
import com.calrerex.themer.LauncherApplication;

public class ActivityLaunchListener implements View.OnClickListener {

    Context context;
    String packageName;
    String activityName;

    public ActivityLaunchListener(Context context, String packageName, String activityName) {
        this.context = context;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    /**
     * The activity is looked up on each click, so an app removed since the view was built only
     * logs NameNotFoundException. Other launch failures are logged as well.
     */
    public void onClick(View v) {

        ComponentName component = new ComponentName(packageName, activityName);

        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(component, 0);
            Intent createLauncherIntent = AppLauncher.createLauncherIntent(info);
            LauncherApplication.getInstance().getLauncher()
                    .launchIntent(v, createLauncherIntent, null);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // launch failures are logged
            e.printStackTrace();
        }

    }

}
