package com.calrerex.bannerwidget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.themer.R;

import com.calrerex.themer.configurationService.IThemerConfiguratorService;
import com.calrerex.themer.configurationService.ThemerConfiguratorServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
     * Adds the banner as the launcher does: its configuration activity (found through the manifest)
     * closes at once, then the widget's fragment is shown, fetching the campaigns from a local ad source.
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

            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            WidgetFragment banner = new WidgetFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commit();
            host.getSupportFragmentManager().executePendingTransactions();
            View root = banner.getView();
            ListView list = (ListView) root.findViewById(R.id.banner_campaigns);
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
