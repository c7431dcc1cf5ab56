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
        String themeFolder = new File(app().getFilesDir(), "theme/widgetconfigs/1/").getPath();

        Intent bind = new Intent("com.calrerex.themer.configurator_service").setClass(app(), ThemerConfiguratorService.class);
        IBinder binder = Robolectric.buildService(ThemerConfiguratorService.class, bind).create().get().onBind(bind);
        IThemerConfiguratorService service = ThemerConfiguratorServiceStub.asInterface(binder);
        service.saveSettings(widgetId, themeFolder);
        storage.saveSkin("sensitive", null);
        service.restoreSettings(widgetId, themeFolder);

        assertEquals("simi", new PreferencesStorage(app(), widgetId).load().skinName);
        runUpdateService();
        assertEquals(0xE0FFFFFF, ((android.graphics.drawable.ColorDrawable) widgets().getViewFor(widgetId)
                .findViewById(R.id.widget_root).getBackground()).getColor());
    }
}
