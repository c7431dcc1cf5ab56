/*
 * Connects widget-host lifecycle events to the zwlib update and instance registry, and keeps the
 * identity that setWidgetInfo assigns for the getters. When a widget is added, its id is
 * registered, it may get a forced first update, and a general update is requested. When it is
 * deleted, it is unregistered and its stored instance is dropped. onEnabled and onDisabled do
 * nothing.
 */
package org.qualevik.zwthemer;

import android.content.ComponentName;
import android.content.Context;

import com.calrerex.themer.ThemedWidget;

import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.WidgetProvider;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.status.UpdateManager;
import org.qualevik.zwlib.util.Logger;

public class QualevikWidgetProvider extends WidgetProvider implements ThemedWidget {
    /**
     * These three fields stay null or zero until setWidgetInfo is called, and the getters return
     * them unchanged.
     */
    private String configName;
    private ComponentName component;
    private int widgetId;

    @Override
    public String getConfigName() {
        return configName;
    }

    @Override
    public ComponentName getComponent() {
        return component;
    }

    @Override
    public int getWidgetId() {
        return widgetId;
    }

    @Override
    public void setWidgetInfo(String configName, ComponentName component, int widgetId) {
        this.configName = configName;
        this.component = component;
        this.widgetId = widgetId;
    }

    @Override
    public void onWidgetAdded(Context context, int id) {

        UpdateService.registerWidget(id);
        RootProvider rp = RootProvider.getInstance(context);
        WidgetPreset wp = rp.getWidgetInstance(id);
        // A forced update runs only for a preset that exists and has neither a saved size nor a
        // label; restoreSettings sets the label to the dump file path, so restored widgets skip
        // it.
        if (wp != null && !wp.hasSavedSize() && wp.getLabel() == null) {
            UpdateManager.updateWidget(context, id, true);
        }
        // This is requested for every added widget, whether or not the forced update above ran.
        UpdateService.requestUpdate(context, true);
    }

    @Override
    public void onWidgetDeleted(Context context, int id) {
        if (Logger.enabled) Logger.debug("ThemerQualevikProvider", "Deleting widget " + id);
        // The id is unregistered from UpdateService first, so no update is aimed at it after its
        // instance is removed.
        UpdateService.unregisterWidget(id);
        RootProvider rp = RootProvider.getInstance(context);
        rp.removeWidgetInstance(id);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled() {
    }


}
