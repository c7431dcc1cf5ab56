package com.calrerex.bannerwidget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.themer.BaseItem;
import com.calrerex.themer.FavoritesUri;
import com.calrerex.themer.Launcher;
import com.calrerex.themer.LauncherAppWidgetHostView;
import com.calrerex.themer.LauncherAppWidgetInfo;
import com.calrerex.themer.R;

import com.calrerex.themer.configurationService.IThemerConfiguratorService;
import com.calrerex.themer.configurationService.ThemerConfiguratorServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds the banner: its configuration activity (found through the manifest) closes at once, then the
     * update service hands the widget's fragment to the home screen, which shows it in the widget's item,
     * fetching the campaigns from a local ad source.
     */
    private View addBannerServedBy(final String json) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/campaigns", exchange -> {
            byte[] body = json.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            app.getSharedPreferences("com.obderen.sdk", Context.MODE_PRIVATE).edit()
                    .putString("campaigns_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/campaigns").commit();

            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.getPackageName())
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
            List<ResolveInfo> configs = app.getPackageManager().queryIntentActivities(configure, 0);
            Intent config = null;
            for (ResolveInfo info : configs) {
                if (info.activityInfo.name.equals(WidgetConfig.class.getName())) {
                    config = new Intent(configure).setClassName(app, info.activityInfo.name);
                }
            }
            assertNotNull("the manifest offers WidgetConfig to configure the banner", config);
            Activity configActivity = Robolectric.buildActivity(WidgetConfig.class, config).setup().get();
            assertTrue(configActivity.isFinishing());

            // The home screen holds the banner's item for widget id 7 (the sources have no banner provider
            // receiver: an installed-provider entry stands for it, as the host's widget service would list it).
            AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
            provider.provider = new ComponentName(app, UpdateWidgetService.class);
            provider.configure = config.getComponent();
            shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
            shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
            assertTrue(AppWidgetManager.getInstance(app).bindAppWidgetIdIfAllowed(7, provider.provider));
            ContentValues item = new ContentValues();
            item.put("_id", 100);
            item.put("itemType", LauncherAppWidgetInfo.ITEM_TYPE_APPWIDGET);
            item.put("container", BaseItem.CONTAINER_DESKTOP);
            item.put("screen", 1);
            item.put("cellX", 0);
            item.put("cellY", 0);
            item.put("spanX", 4);
            item.put("spanY", 2);
            item.put("appWidgetId", 7);
            app.getContentResolver().insert(FavoritesUri.contentUri, item);
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
            ResolveInfo home = app.getPackageManager().resolveActivity(main, 0);
            Launcher launcher = Robolectric.buildActivity(Launcher.class, main.setClassName(app, home.activityInfo.name)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            // The update service gets the widget's id and hands its fragment to the home screen.
            Robolectric.buildService(UpdateWidgetService.class, new Intent(app, UpdateWidgetService.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 7 })).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            View root = null;
            ViewGroup page = (ViewGroup) launcher.getWorkspace().getChildAt(1);
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i) instanceof LauncherAppWidgetHostView
                        && ((LauncherAppWidgetHostView) page.getChildAt(i)).getAppWidgetId() == 7) {
                    root = page.getChildAt(i);
                }
            }
            assertNotNull("the home screen holds the banner's item", root);
            ListView list = (ListView) root.findViewById(R.id.banner_campaigns);
            assertNotNull("the handed fragment shows in the banner's item", list);
            for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("the campaigns arrived", list.getAdapter());
            return root;
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void addedBannerShowsTheCampaignsOfTheAdSource() throws Exception {
        View banner = addBannerServedBy("{\"campaigns\":[{\"name\":\"Summer sale\",\"url\":\"http://127.0.0.1/a\"}]}");
        ListView list = (ListView) banner.findViewById(R.id.banner_campaigns);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Summer sale", list.getAdapter().getItem(0).toString());
        assertEquals(View.GONE, banner.findViewById(R.id.banner_empty).getVisibility());
    }

    @Test
    public void bannerShowsTheEmptyStateWhenTheAdSourceGivesNoCampaigns() throws Exception {
        View banner = addBannerServedBy("{\"campaigns\":[]}");
        TextView empty = (TextView) banner.findViewById(R.id.banner_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.banner_no_campaigns), empty.getText().toString());
    }

    @Test
    public void themeConfigHandedToTheConfiguratorIsTakenByTheBanner() throws RemoteException {
        Intent bind = new Intent("com.calrerex.themer.configurator_service").setClassName(app, ThemerConfiguratorService.class.getName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(bind, 0);
        assertEquals("the manifest offers the banner's configurator for the launcher's action", 1, found.size());

        ThemerConfiguratorService service = Robolectric.buildService(ThemerConfiguratorService.class, bind).create().get();
        IThemerConfiguratorService configurator = ThemerConfiguratorServiceStub.asInterface(service.onBind(bind));
        assertTrue(configurator.saveSettings(7, "theme-1"));
        assertTrue(configurator.restoreSettings(7, "theme-1"));
    }
}
