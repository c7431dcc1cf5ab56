/*
 * Describes one widget provider: its display label and icon resource, its provider component, and
 * the package, service and activity of its configurator. createWidget builds a ThemedWidget only
 * for two provider class names. It passes the label, a ComponentName of packageName and
 * providerClass, and the icon. Any other provider class yields null, so callers must check the
 * result.
 */
package com.calrerex.themer.backup;

import android.content.ComponentName;

import com.calrerex.superwidget.widget.MCSWidgetProvider_1_1;
import com.calrerex.themer.ThemedWidget;

import org.qualevik.zwthemer.QualevikWidgetProvider;

public class WidgetInfo {
    public String label;
    public int iconRes;
    public String packageName;
    public String providerClass;
    public String configPackage;
    public String configService;
    public String configActivity;
    /**
     * Package-private; set only by the constructor.
     */
    boolean hasConfigurator;

    public WidgetInfo(String label, int iconRes, String packageName, String providerClass,
            String configPackage, String configService, String configActivity,
            boolean hasConfigurator) {
        super();
        this.label = label;
        this.iconRes = iconRes;
        this.packageName = packageName;
        this.providerClass = providerClass;
        this.configPackage = configPackage;
        this.configService = configService;
        this.configActivity = configActivity;
        this.hasConfigurator = hasConfigurator;
    }

    public ThemedWidget createWidget() {
        ThemedWidget widget = null;
        // Only providerClass is compared, never packageName. providerClass must be non-null
        // because equals is called on it.
        if (providerClass.equals("com.calrerex.superwidget.widget.MCSWidgetProvider_1_1")) {
            widget = new MCSWidgetProvider_1_1();
            widget.setWidgetInfo(label, new ComponentName(packageName, providerClass), iconRes);
        } else if (providerClass.equals("org.qualevik.zwthemer.QualevikWidgetProvider")) {
            widget = new QualevikWidgetProvider();
            widget.setWidgetInfo(label, new ComponentName(packageName, providerClass), iconRes);
        }
        return widget;
    }
}
