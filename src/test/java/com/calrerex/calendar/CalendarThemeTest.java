/*
 * Drives the calendar's theme configurator service through its binder interface, as a client of
 * the service would. saveSettings copies a widget's stored settings into a theme folder and
 * restoreSettings reads them back into PreferencesStorage. The first test saves skin simi,
 * switches to sensitive, restores, and expects simi both in storage and in the rendered
 * background. The second expects a settings file holding some other object to leave the stored
 * skin as it was.
 */
package com.calrerex.calendar;

import android.content.Intent;
import android.os.IBinder;

import com.calrerex.calendar.prefs.PreferencesStorage;
import com.calrerex.calendar.sizes.CalWidgetProvider4x2;
import com.calrerex.themer.R;
import com.calrerex.themer.configurationService.IThemerConfiguratorService;
import com.calrerex.themer.configurationService.ThemerConfiguratorServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import static com.calrerex.calendar.CalendarTestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarThemeTest {

    @Test
    public void aThemesSettingsHandedToTheConfiguratorAreAppliedToTheWidget() throws Exception {
        setUpCalendars();
        int widgetId = placeWidget(CalWidgetProvider4x2.class);
        PreferencesStorage storage = new PreferencesStorage(app(), widgetId);
        storage.saveSkin("simi", null);
        // The folder is handed over as a path string; the second test uses a different folder.
        String themeFolder = new File(app().getFilesDir(), "theme/widgetconfigs/1/").getPath();

        IThemerConfiguratorService service = configurator();
        service.saveSettings(widgetId, themeFolder);
        // The skin is changed after saving, so a restore that did nothing would leave "sensitive"
        // behind.
        storage.saveSkin("sensitive", null);
        service.restoreSettings(widgetId, themeFolder);

        // A new PreferencesStorage loads the stored values, so the check sees what the restore
        // wrote.
        assertEquals("simi", new PreferencesStorage(app(), widgetId).load().skinName);
        runUpdateService();
        // The skin test asserts this background colour for the simi skin too.
        assertEquals(0xE0FFFFFF, ((android.graphics.drawable.ColorDrawable) widgets().getViewFor(widgetId)
                .findViewById(R.id.widget_root).getBackground()).getColor());
    }

    /**
     * Builds the service, asks it for the binder of the bind intent and wraps that binder in the
     * stub's interface, as a bound client gets it.
     */
    private static IThemerConfiguratorService configurator() {
        Intent bind = new Intent("com.calrerex.themer.configurator_service").setClass(app(), ThemerConfiguratorService.class);
        IBinder binder = Robolectric.buildService(ThemerConfiguratorService.class, bind).create().get().onBind(bind);
        return ThemerConfiguratorServiceStub.asInterface(binder);
    }

    /** A theme folder whose settings file holds something else leaves the widget's settings as they are. */
    @Test
    public void aThemeSettingsFileThatHoldsNoSettingsIsNotRestored() throws Exception {
        setUpCalendars();
        int widgetId = placeWidget(CalWidgetProvider4x2.class);
        new PreferencesStorage(app(), widgetId).saveSkin("simi", null);
        File themeFolder = new File(app().getFilesDir(), "theme/widgetconfigs/2/");
        themeFolder.mkdirs();
        // The file has the name the settings are restored from but holds a serialized Date, so it
        // can be read as an object that is not settings.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(themeFolder, "calendar_settings.dat")))) {
            out.writeObject(new java.util.Date(0));
        }
        configurator().restoreSettings(widgetId, themeFolder.getPath());
        assertEquals("simi", new PreferencesStorage(app(), widgetId).load().skinName);
    }
}
