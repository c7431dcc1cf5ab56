/*
 * Holds a fixed table of widget providers and lookups over it. findProvider picks an entry by
 * package and provider class. getWidgets builds ThemedWidget instances for the two provider
 * classes WidgetInfo.createWidget supports. isKnownProvider reports whether a class name is one of
 * those same two. Every entry's configurator names a service that WidgetServiceConnection binds to
 * in order to save or restore that widget's settings.
 */
package com.calrerex.themer.backup;

import com.calrerex.themer.R;
import com.calrerex.themer.ThemedWidget;

import java.util.ArrayList;

public class WidgetProviders {

    /**
     * Public and not final, so other code can replace the array or its elements, and every lookup
     * sees the current contents. All eleven entries share one package string for provider and
     * configurator and set hasConfigurator to true. The calendar sizes differ only in provider
     * class and share one configurator service and activity. No two entries have the same package
     * and provider class, so at most one entry can match a lookup.
     */
    public static WidgetInfo[] PROVIDERS = new WidgetInfo[] {
            new WidgetInfo("Themer RSS", R.drawable.simple_rss_widget_launcher,
                    "com.calrerex.themer",
                    "de.prinomex.rssWidget.Widget",
                    "com.calrerex.themer",
                    "de.prinomex.rssWidget.ThemerConfiguratorService",
                    "de.prinomex.rssWidget.WidgetConfig", true),
            new WidgetInfo("Themer Everything Widget", R.drawable.everything_widget_launcher_icon,
                    "com.calrerex.themer",
                    "com.calrerex.superwidget.widget.MCSWidgetProvider_1_1",
                    "com.calrerex.themer",
                    "com.calrerex.superwidget.ThemerConfiguratorService",
                    "com.calrerex.superwidget.UI.Setup.SetupActivity", true),
            new WidgetInfo("Themer Qualevik Widget", R.drawable.qualevik_icon,
                    "com.calrerex.themer",
                    "org.qualevik.zwthemer.QualevikWidgetProvider",
                    "com.calrerex.themer",
                    "org.qualevik.zwthemer.ThemerConfiguratorService",
                    "org.qualevik.zwlib.MainConfiguration", true),
            new WidgetInfo("Themer Analog Clock", R.drawable.clock_face1,
                    "com.calrerex.themer",
                    "com.calrerex.analogclock.ClockWidgetProvider",
                    "com.calrerex.themer",
                    "com.calrerex.analogclock.ThemerConfiguratorService",
                    "com.calrerex.analogclock.SettingActivity", true),
            new WidgetInfo("Themer Dialer", R.drawable.ic_launcher,
                    "com.calrerex.themer",
                    "de.prinomex.dialerWidget.Widget",
                    "com.calrerex.themer",
                    "de.prinomex.dialerWidget.ThemerConfiguratorService",
                    "de.prinomex.dialerWidget.WidgetConfig", true),
            new WidgetInfo("Themer Calendar", R.drawable.ic_launcher,
                    "com.calrerex.themer",
                    "com.calrerex.calendar.CalWidgetProvider",
                    "com.calrerex.themer",
                    "com.calrerex.calendar.ThemerConfiguratorService",
                    "com.calrerex.calendar.prefs.ActivityChooser", true),
            new WidgetInfo("Themer Calendar 4x2", R.drawable.ic_launcher, "com.calrerex.themer",
                    "com.calrerex.calendar.sizes.CalWidgetProvider4x2", "com.calrerex.themer",
                    "com.calrerex.calendar.ThemerConfiguratorService", "com.calrerex.calendar.prefs.ActivityChooser", true),
            new WidgetInfo("Themer Calendar 4x3", R.drawable.ic_launcher, "com.calrerex.themer",
                    "com.calrerex.calendar.sizes.CalWidgetProvider4x3", "com.calrerex.themer",
                    "com.calrerex.calendar.ThemerConfiguratorService", "com.calrerex.calendar.prefs.ActivityChooser", true),
            new WidgetInfo("Themer Calendar 4x4", R.drawable.ic_launcher, "com.calrerex.themer",
                    "com.calrerex.calendar.sizes.CalWidgetProvider4x4", "com.calrerex.themer",
                    "com.calrerex.calendar.ThemerConfiguratorService", "com.calrerex.calendar.prefs.ActivityChooser", true),
            new WidgetInfo("Themer Calendar 5x1", R.drawable.ic_launcher, "com.calrerex.themer",
                    "com.calrerex.calendar.sizes.CalWidgetProvider5x1", "com.calrerex.themer",
                    "com.calrerex.calendar.ThemerConfiguratorService", "com.calrerex.calendar.prefs.ActivityChooser", true),
            new WidgetInfo("Themer Calendar 5x4", R.drawable.ic_launcher, "com.calrerex.themer",
                    "com.calrerex.calendar.sizes.CalWidgetProvider5x4", "com.calrerex.themer",
                    "com.calrerex.calendar.ThemerConfiguratorService", "com.calrerex.calendar.prefs.ActivityChooser", true),
    };

    /**
     * Linear scan in table order that returns the first entry matching both strings, or null. A
     * null argument never matches, because equals is called on the entry's field, not on the
     * argument.
     */
    public static WidgetInfo findProvider(String packageName, String providerClass) {
        for (int i = 0; i < PROVIDERS.length; i++) {
            if (PROVIDERS[i].packageName.equals(packageName)
                    && PROVIDERS[i].providerClass.equals(providerClass)) {
                return PROVIDERS[i];
            }
        }
        return null;
    }

    /**
     * Builds only the Everything and Qualevik widgets; the RSS entry is listed but not returned
     * here. Both lookups must match a PROVIDERS entry, since createWidget is called on the result.
     */
    public static ArrayList<ThemedWidget> getWidgets() {
        ArrayList<ThemedWidget> widgets = new ArrayList<ThemedWidget>();
        // Each call creates new widget instances in a fixed order: the MCSWidgetProvider_1_1
        // widget first, then the QualevikWidgetProvider widget.
        widgets.add(findProvider("com.calrerex.themer",
                "com.calrerex.superwidget.widget.MCSWidgetProvider_1_1").createWidget());
        widgets.add(findProvider("com.calrerex.themer",
                "org.qualevik.zwthemer.QualevikWidgetProvider").createWidget());
        return widgets;
    }

    /**
     * Checks the class name only, ignoring the package. It must list the same classes as
     * WidgetInfo.createWidget, so supporting a new provider means changing both. className must be
     * non-null.
     */
    public static boolean isKnownProvider(String className) {
        if (className.equals("com.calrerex.superwidget.widget.MCSWidgetProvider_1_1")) {
            return true;
        } else if (className.equals("org.qualevik.zwthemer.QualevikWidgetProvider")) {
            return true;
        }
        return false;
    }
}
