/*
 * Launches one activity of the app under Robolectric as a manual tool and shows what it looks
 * like, with the choices read from system properties through property(). start builds the
 * activity, and follow then runs this app's services and activities that it starts until the chain
 * stops. An optional click is repeated on one view before following again. The last activity
 * reached is printed as an indented view tree and drawn into a PNG under target/screens named
 * after its class.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric: the manifest's MAIN/LAUNCHER activity, or the activity named by
 * -Dactivity=<class> (with -DappWidgetId=<n> for a widget's configuration activity). Prints the view tree
 * and writes target/screens/<Activity>.png. Left out of the default test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // property() returns null for a missing or empty value, or one still in the unexpanded
        // "${...}" form, so an unset option falls back to the launcher entry.
        String name = property("activity");
        Intent intent;
        if (name == null) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Resolves through the manifest as the home screen would; the class found becomes both
            // the intent's component and the class that start() builds.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            name = info.activityInfo.name;
            intent = main.setClassName(info.activityInfo.packageName, name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        String widgetId = property("appWidgetId");
        if (widgetId != null) {
            // Integer.parseInt throws NumberFormatException on a value that is not a number, which
            // fails the run.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, Integer.parseInt(widgetId));
        }
        Activity activity = follow(start(name, intent));
        String click = property("click");
        if (click != null) {
            System.out.println("Clicking #" + click);
            View target = activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName()));
            // again while the activity stays and starts nothing (the tutorial's Next walks its steps)
            for (int taps = 0; taps < 10 && !activity.isFinishing() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; taps++) {
                target.performClick();
            }
            activity = follow(activity);
        }
        // Reset to the class actually reached after following, so the screenshot is named after
        // the screen it shows.
        name = activity.getClass().getName();

        View root = activity.getWindow().getDecorView();
        print(root, "");

        File dir = new File("target/screens");
        dir.mkdirs();
        // A decor view that was never measured reports 0, and then a 480x800 bitmap is drawn
        // instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Uses the simple class name: com.calrerex.themer.Launcher gives Launcher.png.
        File png = new File(dir, name.substring(name.lastIndexOf('.') + 1) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static Activity start(String name, Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idled once, so work posted during create and resume has run before the finishing state
        // is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + name + (activity.isFinishing() ? " (finishing)" : ""));
        return activity;
    }

    /** Runs the services and starts the activities of this app that the activity starts, as Android would, a few steps at most. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // At most 10 steps; each step either runs one service or starts one activity, and the loop
        // ends early when no activity of this package is next.
        for (int step = 0; step < 10; step++) {
            // Twenty idles with 50 ms sleeps give background threads about a second to post their
            // results to the main looper before the queues are read.
            for (int wait = 0; wait < 20; wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Services come first: a started service of this package is created and sent its start
            // command with step + 1 as the start id, and continue re-checks the queues so an
            // activity it leads to is still followed.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null && service.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("Ran " + service.getComponent().getClassName());
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(type, service).create().startCommand(0, step + 1);
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                // An intent with no component, or one for another package, ends the chain.
                break;
            }
            // The new activity replaces the current one, so the activity returned is the last one
            // in the chain.
            activity = start(next.getComponent().getClassName(), next);
        }
        return activity;
    }

    private static String property(String key) {
        String value = System.getProperty(key);
        return value == null || value.isEmpty() || value.startsWith("${") ? null : value;
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws a RuntimeException for an id with no resource entry,
                // and the id is then printed in hex instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are printed two spaces deeper, giving one line per view in depth-first
                // order.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
