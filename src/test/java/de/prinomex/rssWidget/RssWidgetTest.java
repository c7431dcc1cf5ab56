/*
 * Checks the RSS widget end to end against an in-process HTTP server on a loopback port. setUp
 * serves one RSS feed, one Atom feed and a thumbnail, stores both feed URLs, creates a widget and
 * closes its configuration so the defaults are written. Tests then rebuild the list factory from
 * WidgetService and render rows, or drive the settings, feed list, article and restore screens.
 * All of them read the same rssReader preferences, keyed per widget id. Work done off the main
 * thread is awaited with idleUntil, which idles the main looper between polls.
 */
package de.prinomex.rssWidget;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.configurationService.IThemerConfiguratorService;
import com.calrerex.themer.configurationService.ThemerConfiguratorServiceStub;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The RSS widget with its feeds served on loopback by a server the test starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RssWidgetTest {

    /**
     * Two items, the older one first in the feed. Only the newest has a media thumbnail, and its
     * %s is filled with the server's base URL. The older description is escaped HTML, whose tags
     * the widget strips down to Older text.
     */
    private static final String RSS = "<?xml version=\"1.0\"?><rss version=\"2.0\""
            + " xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>Loopback News</title>"
            + "<item><title>Older story</title><link>http://127.0.0.1/older</link>"
            + "<description>&lt;p&gt;Older &lt;b&gt;text&lt;/b&gt;&lt;/p&gt;</description>"
            + "<pubDate>Mon, 03 Mar 2014 10:00:00 +0000</pubDate></item>"
            + "<item><title>Newest story</title><link>http://127.0.0.1/newest</link>"
            + "<description>Newest text</description><media:thumbnail url=\"%s/thumb.png\"/>"
            + "<pubDate>Wed, 05 Mar 2014 14:07:00 +0000</pubDate></item>"
            + "</channel></rss>";
    /**
     * One Atom entry dated between the two RSS items, so the merged list places it in the middle.
     */
    private static final String ATOM = "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\">"
            + "<title>Atom Daily</title><entry><title>Middle story</title>"
            + "<link rel=\"alternate\" href=\"http://127.0.0.1/middle\"/>"
            + "<summary>Middle text</summary><updated>2014-03-04T12:00:00Z</updated></entry></feed>";

    private Application app;
    private HttpServer server;
    /**
     * The base URL has no trailing slash, and paths such as /news.rss are appended to it.
     */
    private String base;
    private SharedPreferences prefs;
    private int widgetId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // as LauncherApplication does at start; kept so that these tests do not rest on the launcher
        PrefsNames.setContext(app);
        // Port 0 binds a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // A solid red 20x10 PNG, so any sampled pixel of the thumbnail reads as red.
        Bitmap thumb = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Contexts are registered before start. /extra.rss, used later, has none, so the server
        // answers it with 404.
        serve("/news.rss", String.format(RSS, base).getBytes("UTF-8"));
        serve("/daily.atom", ATOM.getBytes("UTF-8"));
        serve("/thumb.png", png.toByteArray());
        server.start();
        // rssReader holds the per-widget keys such as itemToLoad_ as well as the feedly_url and
        // refresh_token values.
        prefs = app.getSharedPreferences("rssReader", 0);
        // The feed URLs are kept as one string joined by @@, in the order of the feed list.
        PrefsNames.getPrefs().edit().putString("url", base + "/news.rss@@" + base + "/daily.atom").commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgetId = widgets.createWidget(Widget.class, LayoutResources.widget);
        // adding the widget: its configuration writes the defaults and is closed with back
        Intent config = new Intent(app, WidgetConfig.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetConfig activity = Robolectric.buildActivity(WidgetConfig.class, config).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @After
    public void tearDown() {
        // Stops at once, without a delay for open exchanges.
        server.stop(0);
    }

    private void serve(String path, final byte[] body) {
        server.createContext(path, exchange -> {
            // The length is fixed from the body, and closing the response stream ends the
            // exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** The list factory as the widget's collection view gets it from WidgetService. */
    private RemoteViewsService.RemoteViewsFactory listFactory() {
        // Only onCreate runs here. Callers call onDataSetChanged themselves, which loads the
        // feeds.
        Intent intent = new Intent(app, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetService service = Robolectric.buildService(WidgetService.class, intent).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
        factory.onCreate();
        return factory;
    }

    private View row(RemoteViewsService.RemoteViewsFactory factory, int position) {
        RemoteViews views = factory.getViewAt(position);
        // A throwaway FrameLayout acts as the parent so layout parameters resolve during apply.
        return views.apply(app, new FrameLayout(app));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A dialog button: its handler runs on the main looper. */
    private static void press(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 seconds. Each round idles the main looper so posted callbacks run,
        // then sleeps 20 ms so background threads progress. The final check fails the test on
        // timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void widgetListsTheNewestItemsOfItsFeedsWithThumbnails() throws Exception {
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        assertNotNull(widget.findViewById(IdResources.news));

        final RemoteViewsService.RemoteViewsFactory factory = listFactory();
        factory.onDataSetChanged();
        // Two RSS items plus one Atom entry, sorted newest first: Mar 5, then Mar 4, then Mar 3.
        assertEquals(3, factory.getCount());
        View first = row(factory, 0);
        assertEquals("Newest story", text(first, IdResources.title));
        assertEquals("Loopback News", text(first, IdResources.source));
        assertEquals("Newest text", text(first, IdResources.text));
        // Timestamp text depends on locale and time zone, so only its presence is checked.
        assertFalse(text(first, IdResources.timestamp).isEmpty());
        assertEquals("Middle story", text(row(factory, 1), IdResources.title));
        assertEquals("Atom Daily", text(row(factory, 1), IdResources.source));
        assertEquals("Older text", text(row(factory, 2), IdResources.text));

        // the thumbnail comes through the image loader once the disk cache is open
        final RssRemoteViewsFactory rss = (RssRemoteViewsFactory) factory;
        // imageLoader is set once the disk cache opens. Loading the data again after that lets the
        // rows request the thumbnail.
        idleUntil(() -> rss.imageLoader != null);
        factory.onDataSetChanged();
        idleUntil(() -> rss.imageLoader.getBitmap(base + "/thumb.png") != null);
        ImageView thumbnail = (ImageView) row(factory, 0).findViewById(IdResources.newsitem_thumbnail_left);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        // Pixel (5,5) lies inside the 20x10 image. The thresholds allow for decoding or scaling,
        // and native graphics mode is what makes real pixel values readable.
        int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(5, 5);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16);
    }

    @Test
    public void settingsAndAppearanceAreUsedByTheNextUpdate() throws Exception {
        // Items to load drops to 2. Leaving the screen through pause, stop and destroy stores the
        // value.
        ActivityController<WidgetSettings> settings = Robolectric.buildActivity(WidgetSettings.class,
                new Intent(app, WidgetSettings.class).putExtra("editId", widgetId)).setup();
        ((EditText) settings.get().findViewById(IdResources.toload)).setText("2");
        settings.pause().stop().destroy();

        // the widget's settings icon opens its menu, whose second item is the appearance screen
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(IdResources.settings_button).performClick();
        WidgetConfig menu = Robolectric.buildActivity(WidgetConfig.class, shadowOf(app).getNextStartedActivity()).setup().get();
        menu.getListView().performItemClick(null, 1, 1);
        ActivityController<AppearanceSettings> appearance = Robolectric.buildActivity(AppearanceSettings.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        // The title colour goes through the picker's hex dialog, where #FFFF0000 is opaque red.
        appearance.get().findViewById(IdResources.titlecolor).performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowAlertDialog.getLatestDialog();
        picker.findViewById(IdResources.hex).performClick();
        AlertDialog hexDialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText hex = (EditText) shadowOf(hexDialog).getView();
        hex.setText("#FFFF0000");
        press(hexDialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The hex dialog is confirmed first and then the picker, each with its click handler run
        // on the main looper.
        press(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        // The background colour is put straight into the button's tag, which the screen reads when
        // it is left.
        appearance.get().findViewById(IdResources.bgcolor).setTag(0xFF00FF00);
        appearance.pause().stop().destroy();

        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        // The widget is rebuilt with the new green background, 0xFF00FF00.
        assertEquals(0xFF00FF00, ((ColorDrawable) widget.findViewById(IdResources.widget).getBackground()).getColor());
        assertEquals("the way back to the settings stays", View.VISIBLE, widget.findViewById(IdResources.settings_button).getVisibility());
        RemoteViewsService.RemoteViewsFactory factory = listFactory();
        factory.onDataSetChanged();
        assertEquals(2, factory.getCount());
        // Row titles take the chosen title colour, 0xFFFF0000.
        assertEquals(0xFFFF0000, ((TextView) row(factory, 0).findViewById(IdResources.title)).getCurrentTextColor());
    }

    @Test
    public void tappedItemOpensInNewsViewWithShareAndLink() throws Exception {
        // Loads the items first so that NewsView finds them for this widget.
        listFactory().onDataSetChanged();
        // Position 1 is the Atom entry, the middle of the three items.
        Intent open = new Intent(app, NewsView.class).putExtra("widgetId", widgetId).putExtra("position", 1);
        NewsView news = Robolectric.buildActivity(NewsView.class, open).setup().get();
        // The pager fills asynchronously, so the test waits until it shows page 1 and has a title
        // view.
        idleUntil(() -> news.pagerAdapter != null && news.viewPager.getCurrentItem() == 1
                && news.findViewById(IdResources.title_view) != null);
        ViewGroup pager = news.viewPager;
        boolean shown = false;
        // The pager may keep neighbouring pages as children, so any child showing the middle title
        // counts.
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown |= "Middle story".equals(text(pager.getChildAt(i), IdResources.title_view));
        }
        assertTrue(shown);

        news.findViewById(IdResources.share_link).performClick();
        Intent share = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/middle"));
        news.findViewById(IdResources.open_link).performClick();
        Intent link = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/middle", link.getDataString());
    }

    @Test
    public void feedListAddsTypedFeedRefusesEmptyAndDeletes() throws Exception {
        ListFeedActivity list = Robolectric.buildActivity(ListFeedActivity.class,
                new Intent(app, ListFeedActivity.class).putExtra("editId", widgetId)).setup().get();
        ListView feeds = list.getListView();
        // Two feeds, parsed from the stored URL string.
        assertEquals(2, feeds.getAdapter().getCount());

        list.findViewById(IdResources.add_feed_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText url = (EditText) dialog.findViewById(IdResources.url);
        // An empty URL is refused with a toast and nothing is saved.
        url.setText("");
        dialog.findViewById(IdResources.add_feed_apply).performClick();
        assertEquals(list.getString(StringResources2.enter_feed_url), ShadowToast.getTextOfLatestToast());
        url.setText(base + "/extra.rss");
        dialog.findViewById(IdResources.add_feed_apply).performClick();
        // The new URL is appended with @@ without being fetched first.
        assertEquals(base + "/news.rss@@" + base + "/daily.atom@@" + base + "/extra.rss",
                PrefsNames.getPrefs().getString("url", null));

        // delete the first feed: the widget follows the saved list
        shadowOf(feeds).populateItems();
        // populateItems creates the list's row views so the first row's delete button exists.
        // Deleting then needs confirmation in a dialog.
        feeds.getChildAt(0).findViewById(IdResources.delete_feed).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(base + "/daily.atom@@" + base + "/extra.rss", PrefsNames.getPrefs().getString("url", null));
        RemoteViewsService.RemoteViewsFactory factory = listFactory();
        factory.onDataSetChanged();
        // /extra.rss is answered with 404, so only the Atom feed's single entry is listed.
        assertEquals(1, factory.getCount());
        assertEquals("Middle story", text(row(factory, 0), IdResources.title));
    }

    @Test
    public void feedlySignInImportsTheSubscriptionsAsFeeds() throws Exception {
        // the stand-in Feedly server of stubs/server, reached through the "feedly_url" setting
        Process feedly = new ProcessBuilder("python3", "stubs/server/feedly_standin.py", "0").start();
        // The finally block destroys the server process even when an assertion fails.
        try {
            // Port 0 lets the script pick a port, and the second word of its first output line is
            // taken as that port.
            String port = new BufferedReader(new InputStreamReader(feedly.getInputStream())).readLine().split(" ")[1];
            prefs.edit().putString("feedly_url", "http://127.0.0.1:" + port).commit();
            ListFeedActivity list = Robolectric.buildActivity(ListFeedActivity.class,
                    new Intent(app, ListFeedActivity.class).putExtra("editId", widgetId)).setup().get();
            list.findViewById(IdResources.add_feed_button).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(IdResources.import_button).performClick();
            ShadowActivity.IntentForResult signIn = shadowOf(list).getNextStartedActivityForResult();
            FeedlyAuth page = Robolectric.buildActivity(FeedlyAuth.class, signIn.intent).setup().get();

            // the sign-in page redirects to http://localhost with the code, as a WebView would follow it
            WebView web = (WebView) page.findViewById(IdResources.webview);
            // Fetching the page with redirects turned off exposes the Location header, which the
            // page's WebViewClient must take over before the page finishes.
            HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
            c.setInstanceFollowRedirects(false);
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location")));
            assertTrue(page.isFinishing());
            // Delivers the sign-in result to the feed list, as the framework would on return.
            shadowOf(list).receiveResult(signIn.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

            // The import runs off the main thread, so the test waits until the second subscription
            // reaches the URL string.
            idleUntil(() -> PrefsNames.getPrefs().getString("url", "").contains("feedly-two"));
            assertEquals(4, list.getListView().getAdapter().getCount());
            // Imported feeds are appended after the existing two.
            assertEquals(base + "/news.rss@@" + base + "/daily.atom@@http://127.0.0.1/feedly-one.rss"
                    + "@@http://127.0.0.1/feedly-two.rss", PrefsNames.getPrefs().getString("url", null));
            // The refresh token from the sign-in is stored in rssReader.
            assertEquals("standin-refresh", prefs.getString("refresh_token", null));
        } finally {
            feedly.destroy();
        }
    }

    @Test
    public void settingsSavedUnderANameAreRestoredFromRestoreConfig() throws Exception {
        // 4 is saved under the name, then 9 is written so that the restore visibly changes the
        // value.
        prefs.edit().putInt("itemToLoad_" + widgetId, 4).commit();
        WidgetSettings settings = Robolectric.buildActivity(WidgetSettings.class,
                new Intent(app, WidgetSettings.class).putExtra("editId", widgetId)).setup().get();
        settings.findViewById(IdResources.save_this).performClick();
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) nameDialog.findViewById(IdResources.widget_title)).setText("night.cfg");
        // The name night.cfg appears in the restore list without its .cfg suffix.
        press(nameDialog.getButton(AlertDialog.BUTTON_POSITIVE));
        prefs.edit().putInt("itemToLoad_" + widgetId, 9).commit();

        settings.findViewById(IdResources.restore_config).performClick();
        Intent restore = shadowOf(settings).getNextStartedActivity();
        RestoreConfig list = Robolectric.buildActivity(RestoreConfig.class, restore).setup().get();
        ListView rows = (ListView) list.findViewById(IdResources.list_view);
        // populateItems creates row views so the first saved name can be read and clicked.
        shadowOf(rows).populateItems();
        TextView name = (TextView) rows.getChildAt(0).findViewById(IdResources.config_name);
        assertEquals("night", name.getText().toString());
        // Clicking a name restores its settings at once, then the screen finishes with a result
        // code.
        name.performClick();
        assertEquals(4, prefs.getInt("itemToLoad_" + widgetId, 0));
        assertEquals(98765, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }

    @Test
    public void networkReceiverRebuildsTheWidgetWhenTheNetworkReturns() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network starts offline, so a manual update then enables NetworkReceiver to wait for
        // it.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(app, WidgetReceiver.class).setAction("manual_update1").putExtra("widgetID", widgetId));
        shadowOf(Looper.getMainLooper()).idle();
        ComponentName receiver = new ComponentName(app, NetworkReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));

        // A new blue background is stored so that the rebuild on reconnect shows on the widget.
        prefs.edit().putInt("bg_" + widgetId, 0xFF0000FF).commit();
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast rebuilds the widget and disables the receiver again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> ((ColorDrawable) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)
                .findViewById(IdResources.widget).getBackground()).getColor() == 0xFF0000FF);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
    }

    @Test
    public void configuratorServiceBacksUpAndRestoresTheWidgetSettings() throws Exception {
        // Two keys suffixed with the widget id, which restore copies onto the other widget's id.
        prefs.edit().putInt("itemToLoad_" + widgetId, 7).putInt("title_" + widgetId, 0xFF445566).commit();
        // A folder under the cache dir; the service is given its path with a trailing slash.
        File dir = new File(app.getCacheDir(), "theme/widgetconfigs/1/");
        dir.mkdirs();
        IBinder binder = Robolectric.buildService(ThemerConfiguratorService.class).create().get()
                .onBind(new Intent("com.calrerex.themer.configurator_service"));
        IThemerConfiguratorService service = ThemerConfiguratorServiceStub.asInterface(binder);

        assertTrue(service.saveSettings(widgetId, dir.getPath() + "/"));
        // Saving writes widgetConf.txt into that folder.
        assertTrue(new File(dir, "widgetConf.txt").exists());

        // applying the theme to a new widget gives it the saved settings
        int other = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Widget.class, LayoutResources.widget);
        assertTrue(service.restoreSettings(other, dir.getPath() + "/"));
        assertEquals(7, prefs.getInt("itemToLoad_" + other, 0));
        assertEquals(0xFF445566, prefs.getInt("title_" + other, 0));
    }

    @Test
    public void restoringAThemeOntoOneWidgetKeepsTheOtherWidgetsSettings() throws Exception {
        // refresh_token is not tied to a widget and must survive the restore.
        prefs.edit().putInt("itemToLoad_" + widgetId, 7).putString("refresh_token", "kept-token").commit();
        File dir = new File(app.getCacheDir(), "theme/widgetconfigs/2/");
        dir.mkdirs();
        IThemerConfiguratorService service = ThemerConfiguratorServiceStub.asInterface(
                Robolectric.buildService(ThemerConfiguratorService.class).create().get()
                        .onBind(new Intent("com.calrerex.themer.configurator_service")));
        assertTrue(service.saveSettings(widgetId, dir.getPath() + "/"));
        // The source widget is changed after saving, to show that restore writes only the target
        // widget's keys.
        prefs.edit().putInt("itemToLoad_" + widgetId, 5).commit();

        int other = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Widget.class, LayoutResources.widget);
        assertTrue(service.restoreSettings(other, dir.getPath() + "/"));
        assertEquals(7, prefs.getInt("itemToLoad_" + other, 0));
        assertEquals(5, prefs.getInt("itemToLoad_" + widgetId, 0));
        assertEquals("kept-token", prefs.getString("refresh_token", null));
    }

    @Test
    public void leavingSettingsWithAnOverlongUpdateIntervalKeepsTheStoredOne() throws Exception {
        // A stored interval of 6 is the value expected to survive.
        prefs.edit().putInt("update_" + widgetId, 6).commit();
        ActivityController<WidgetSettings> settings = Robolectric.buildActivity(WidgetSettings.class,
                new Intent(app, WidgetSettings.class).putExtra("editId", widgetId)).setup();
        ((EditText) settings.get().findViewById(IdResources.updatetime)).setText("99999999999");
        ((EditText) settings.get().findViewById(IdResources.toload)).setText("2");
        // 99999999999 exceeds the int range, whose maximum is 2147483647, so the interval keeps 6
        // while the valid item count of 2 is still stored.
        settings.pause().stop().destroy();
        assertEquals(6, prefs.getInt("update_" + widgetId, 0));
        assertEquals(2, prefs.getInt("itemToLoad_" + widgetId, 0));
    }
}
