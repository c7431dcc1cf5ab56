/*
 * End-to-end Robolectric tests of the banner widget as a user adds it from the launcher.
 * addBannerServedBy starts a Python HTTP server as a separate process and points the campaigns URL
 * at it. placeBanner registers the provider from the manifest, drives the launcher's Widgets
 * picker and a drag onto the page, and then sends the update broadcast. bannerShownOn runs the
 * started update service and waits until the item's list has campaigns. The configurator test
 * binds its service directly, without the launcher.
 */
package com.calrerex.bannerwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.themer.Launcher;
import com.calrerex.themer.LauncherAppWidgetHostView;
import com.calrerex.themer.R;
import com.calrerex.themer.WidgetsCustomizedView;

import com.calrerex.themer.configurationService.IThemerConfiguratorService;
import com.calrerex.themer.configurationService.ThemerConfiguratorServiceStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Process ads;

    @After
    public void stopAds() {
        if (ads != null)
            ads.destroy();
    }

    /**
     * Adds the banner from the launcher's Widgets list: the system lists it from the manifest, the
     * launcher binds and places it (it has no configuration activity), and the system's update makes
     * its provider start the update service, which shows the widget's fragment in the placed item,
     * fetching the campaigns from the ad stand-in of stubs/server, started with the given arguments.
     */
    private View addBannerServedBy(String... adServerArgs) throws Exception {
        // Extra arguments, such as "--empty", follow the script's fixed arguments.
        List<String> command = new ArrayList<String>(Arrays.asList("python3", "stubs/server/ad_server.py", "0"));
        command.addAll(Arrays.asList(adServerArgs));
        ads = new ProcessBuilder(command).start();
        // readLine blocks until the server prints its first line. split(" ")[1] takes the second
        // word of that line as the port, so a line "ready 41234" gives 41234.
        String port = new BufferedReader(new InputStreamReader(ads.getInputStream())).readLine().split(" ")[1];
        // commit writes synchronously, unlike apply, so the URL is stored before the widget's code
        // runs.
        app.getSharedPreferences("com.obderen.sdk", Context.MODE_PRIVATE).edit()
                .putString("campaigns_url", "http://127.0.0.1:" + port + "/campaigns").commit();
        return placeBanner();
    }

    private View placeBanner() throws Exception {
        PackageManager pm = app.getPackageManager();
        ActivityInfo receiver = pm.getReceiverInfo(new ComponentName(app, BannerWidgetProvider.class), PackageManager.GET_META_DATA);
        XmlResourceParser xml = receiver.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Skips ahead to the first start tag, the provider element, whose attributes are read
        // next.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        // The indexes 0, 1 and 2 used below follow the order of this array: minWidth, minHeight,
        // configure.
        TypedArray attrs = app.obtainStyledAttributes(Xml.asAttributeSet(xml),
                new int[] { android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.configure });
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName(app, receiver.name);
        provider.label = receiver.loadLabel(pm).toString();
        provider.minWidth = attrs.getDimensionPixelSize(0, 0);
        provider.minHeight = attrs.getDimensionPixelSize(1, 0);
        assertNull("the banner has no configuration activity", attrs.getString(2));
        // The provider info built from the manifest is registered with the shadow
        // AppWidgetManager, and binding is allowed, so the launcher can list and bind the banner.
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);

        // AsyncTasks run at once on the calling thread, so the launcher's background loads finish
        // inside the idle calls that follow.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The home intent, limited to this package, resolves to the launcher activity that the
        // test starts.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        ResolveInfo home = app.getPackageManager().resolveActivity(main, 0);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, main.setClassName(app, home.activityInfo.name)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup page = (ViewGroup) launcher.getWorkspace().getChildAt(launcher.getCurrentPage());
        assertTrue(page.performLongClick());
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).performItemClick(null, 3, 3); // Widgets
        // Position 3 of the long-press dialog's grid is the Widgets entry. The 2 s of idling lets
        // the picker open in the drag layer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup dragLayer = (ViewGroup) launcher.findViewById(R.id.drag_layer);
        // The picker is expected as the drag layer's last child, added after the existing ones.
        View widgets = dragLayer.getChildAt(dragLayer.getChildCount() - 1);
        assertTrue(widgets instanceof WidgetsCustomizedView);
        View row = ((GridView) widgets.findViewById(R.id.grid_view)).getChildAt(0);
        assertEquals(app.getString(R.string.banner_widget_label), ((TextView) row.findViewById(R.id.widget_name)).getText().toString());
        // long-pressed and dragged onto the page's top left cell
        touch(dragLayer, MotionEvent.ACTION_DOWN, row, 0.5f, 0.5f);
        // The down event at the row's centre, sent before the long click, gives the drag its start
        // point. The move and up events at 10% of the page's size drop the row on the top-left
        // cell.
        assertTrue(row.performLongClick());
        touch(dragLayer, MotionEvent.ACTION_MOVE, page, 0.1f, 0.1f);
        touch(dragLayer, MotionEvent.ACTION_UP, page, 0.1f, 0.1f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the system updates the newly bound widget: its provider starts the update service with its id
        int[] ids = AppWidgetManager.getInstance(app).getAppWidgetIds(provider.provider);
        // Exactly one banner must be bound after the drop. Its id is sent in the update broadcast
        // addressed to the provider's component.
        assertEquals(1, ids.length);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        shadowOf(Looper.getMainLooper()).idle();
        return bannerShownOn(page, ids[0]);
    }

    /** The banner's item on the page once the last started update service has shown its fragment and campaigns. */
    private View bannerShownOn(ViewGroup page, int id) throws Exception {
        Intent update = null;
        // Drains the whole started-service queue and keeps the last UpdateWidgetService intent.
        // The queue is left empty, so a later call sees only services started after this one.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (UpdateWidgetService.class.getName().equals(started.getComponent().getClassName()))
                update = started;
        }
        assertNotNull("the banner's update service was started", update);
        Robolectric.buildService(UpdateWidgetService.class, update).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        View root = null;
        // The banner's item is the host view whose widget id matches; if several match, the last
        // one wins.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof LauncherAppWidgetHostView
                    && ((LauncherAppWidgetHostView) page.getChildAt(i)).getAppWidgetId() == id) {
                root = page.getChildAt(i);
            }
        }
        assertNotNull("the home screen holds the banner's item", root);
        ListView campaigns = (ListView) root.findViewById(R.id.banner_campaigns);
        assertNotNull("the handed fragment shows in the banner's item", campaigns);
        // Polls for at most 250 rounds of 20 ms, about 5 s. Each sleep gives the campaign fetch
        // time, and each idle runs what it posted to the main looper.
        for (int i = 0; i < 250 && campaigns.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the campaigns arrived", campaigns.getAdapter());
        return root;
    }

    /** A touch on the drag layer at the given fraction of the view's size. */
    private static void touch(View dragLayer, int action, View at, float fx, float fy) {
        // Coordinates are relative to the drag layer. With the layer at (0, 50), a 200-wide view
        // at (100, 300) and fx 0.5, x = 100 − 0 + 100 = 200.
        int[] layer = new int[2], view = new int[2];
        dragLayer.getLocationInWindow(layer);
        at.getLocationInWindow(view);
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, view[0] - layer[0] + at.getWidth() * fx,
                view[1] - layer[1] + at.getHeight() * fy, 0);
        dragLayer.dispatchTouchEvent(ev);
        // recycle returns the event to MotionEvent's pool once it has been dispatched.
        ev.recycle();
    }

    @Test
    public void addedBannerShowsTheCampaignsOfTheAdSource() throws Exception {
        View banner = addBannerServedBy();
        ListView list = (ListView) banner.findViewById(R.id.banner_campaigns);
        // The server run with no extra arguments yields exactly one campaign with this text, and
        // the empty-state view stays GONE.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Placeholder campaign", list.getAdapter().getItem(0).toString());
        assertEquals(View.GONE, banner.findViewById(R.id.banner_empty).getVisibility());

        // the home screen rebuilt (a theme apply, a rotation, a restart) shows the banner's campaigns again
        Launcher reloaded = Robolectric.buildActivity(Launcher.class, ((Launcher) banner.getContext()).getIntent()).setup().get();
        // bannerShownOn already emptied the started-service queue. Passing therefore requires the
        // rebuilt home screen to start the update service again for the same widget id.
        shadowOf(Looper.getMainLooper()).idle();
        View again = bannerShownOn((ViewGroup) reloaded.getWorkspace().getChildAt(reloaded.getCurrentPage()),
                ((LauncherAppWidgetHostView) banner).getAppWidgetId());
        assertEquals(1, ((ListView) again.findViewById(R.id.banner_campaigns)).getAdapter().getCount());
    }

    @Test
    public void bannerShowsTheEmptyStateWhenTheAdSourceGivesNoCampaigns() throws Exception {
        // "--empty" gives the test name's case of a source with no campaigns. The empty-state text
        // must then be visible with the banner_no_campaigns string.
        View banner = addBannerServedBy("--empty");
        TextView empty = (TextView) banner.findViewById(R.id.banner_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.banner_no_campaigns), empty.getText().toString());
    }

    @Test
    public void themeConfigHandedToTheConfiguratorIsTakenByTheBanner() throws RemoteException {
        Intent bind = new Intent("com.calrerex.themer.configurator_service").setClassName(app, ThemerConfiguratorService.class.getName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(bind, 0);
        // Only one service may answer the configurator action together with the explicit class
        // name.
        assertEquals("the manifest offers the banner's configurator for the launcher's action", 1, found.size());

        ThemerConfiguratorService service = Robolectric.buildService(ThemerConfiguratorService.class, bind).create().get();
        // onBind's binder is wrapped by the stub's asInterface, as a bound client would do. Saving
        // and then restoring under the same id and name must both return true.
        IThemerConfiguratorService configurator = ThemerConfiguratorServiceStub.asInterface(service.onBind(bind));
        assertTrue(configurator.saveSettings(7, "theme-1"));
        assertTrue(configurator.restoreSettings(7, "theme-1"));
    }
}
