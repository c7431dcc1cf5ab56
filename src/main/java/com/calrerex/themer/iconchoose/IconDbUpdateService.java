/*
 * Keeps a database of icon packs in step with installed packages, handling each request on the
 * IntentService worker thread. The static start helpers put a package name and an action code (1
 * add, 2 remove, 3 update, 4 load) into an intent, and onHandleIntent dispatches on that code. Add
 * and update insert a row in IconPackStore and then call loadIconPack. loadIconPack reads the
 * pack's appfilter XML, stores each filter entry and any mask settings, and records the version
 * code. Each stage is announced by a broadcast carrying the package name.
 */
package com.calrerex.themer.iconchoose;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class IconDbUpdateService extends IntentService {

    /**
     * Device name and API level joined by a colon; for example, a device named "foo" on API 19
     * gives "foo:19".
     */
    public static final String deviceAndSdk = Build.DEVICE + ":" + String.valueOf(Build.VERSION.SDK_INT);
    public IconDbUpdateService() {
        super("IconDbUpdateService");
    }

    public IconDbUpdateService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // A missing action extra defaults to 1, so an intent carrying only a package name adds
            // that pack. An unknown code matches no case and does nothing. An exception from any
            // handler is logged and that request is dropped.
            int action = intent.getIntExtra("key_action", 1);
            String pkgName = intent.getStringExtra("iconpack_pkg_name");
            switch (action) {
                case 1:
                    addIconPack(pkgName);
                    break;
                case 2:
                    removeIconPack(pkgName);
                    break;
                case 3:
                    updateIconPack(pkgName);
                    break;
                case 4:
                    // The version code defaults to 0 when the extra is missing.
                    int versionCode = intent.getIntExtra("iconpack_version_code", 0);
                    loadIconPack(pkgName, versionCode);
                    break;
            }
        }
        catch (Exception e) {
            Logger.logError("IconDbUpdateService", "Categorize service error : ", e);
        }
    }

    private void addIconPack(String pkgName) {
        // A package is treated as an icon pack only when IconPackFinder returns an activity name
        // for it; other packages are ignored.
        String activityName = IconPackFinder.getActivityName(getPackageManager(),pkgName);
        if (activityName != null) {
            try {
                // If the package has been uninstalled since the request, NameNotFoundException is
                // thrown before anything is inserted.
                int version = getPackageManager().getPackageInfo(pkgName, 0).versionCode;
                IconPackStore iconPackStore = IconPackStore.getInstance(this);
                long id = iconPackStore.insertIconPack(pkgName, activityName, 0);
                // Loading and the ADDED broadcast happen only when insertIconPack returns an id
                // other than -1.
                if (id != -1) {
                    loadIconPack(pkgName, version);
                    broadcastAction("com.calrerex.themer.ACTION_ICONPACK_ADDED", pkgName);
                }
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    //removes an iconpack
    private void removeIconPack(String pkgName) {
        IconPackStore iconPackStore = IconPackStore.getInstance(this);
        // Removing a pack the store does not hold sends no broadcast.
        if (iconPackStore.hasIconPack(pkgName)) {
            iconPackStore.removeIconPack(pkgName);
            broadcastAction("com.calrerex.themer.ACTION_ICONPACK_REMOVED", pkgName);
        }
    }

    //updates the iconpack only if the version code of the installed iconpack is greater
    //than that of the saved one
    private void updateIconPack(String pkgName) {
        String activityName = IconPackFinder.getActivityName(getPackageManager(), pkgName);
        if (activityName != null) {
            IconPackStore iconPackStore = IconPackStore.getInstance(this);
            long id;
            IconPackInfo iconPack = iconPackStore.getIconPack(pkgName);
            try {
                PackageInfo pi = getPackageManager().getPackageInfo(pkgName, 0);
                // The pack is reloaded only when the installed version is strictly greater: stored
                // 5 and installed 6 reloads, while equal or lower leaves the store untouched.
                // removeIconPack sends REMOVED first, so listeners see REMOVED and then UPDATED
                // for the same package.
                if (pi.versionCode > iconPack.versionCode) {
                    removeIconPack(pkgName);
                    id = iconPackStore.insertIconPack(pkgName, activityName, 0);
                    if (id != -1) {
                        loadIconPack(pkgName, pi.versionCode);
                        broadcastAction("com.calrerex.themer.ACTION_ICONPACK_UPDATED", pkgName);
                    }
                }
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    //loads an iconpack
    private void loadIconPack(String pkgName, int version) {
        // LOADING and LOADED bracket the import. LOADED is still sent when the pack has no
        // appfilter or its resources cannot be found, because importAppFilter returns quietly in
        // those cases.
        broadcastAction("com.calrerex.themer.ACTION_ONEICONPACK_LOADING", pkgName);
        importAppFilter(getPackageManager(), pkgName, version);
        broadcastAction("com.calrerex.themer.ACTION_ONEICONPACK_LOADED", pkgName);        
    }

    //parses the appfilter of the iconpack and inserts it into the db
    private void importAppFilter(PackageManager pm, String pkgName, int version) {
        try {
            // Resources of the other package give access to its xml resources and its assets.
            Resources res = pm.getResourcesForApplication(pkgName);
            XmlPullParser parser = openIconXml(res, "appfilter", pkgName);
            if (parser != null) {
                Logger.logDebug("IconDbUpdateService", "Found appfilter.xml");
                AppFilterParser filterParser = new AppFilterParser(this, pkgName, parser, res);
                IconPackStore iconPackStore = IconPackStore.getInstance(this);
                HashMap<String, String> filters = filterParser.getAppFilters();
                // Each key/value pair from the parser is stored under this pack's package name.
                if (filters != null) {
                    for (String cn : filters.keySet()) {
                        iconPackStore.addAppFilter(cn, filters.get(cn), pkgName);
                    }
                }
                //update icon mask
                String background = filterParser.getBackground();
                float scale = filterParser.getScale();
                String mask = filterParser.getMask();
                // Mask settings are written only when at least one differs from its default: a
                // background is set, scale is not 1.0, or mask is non-empty. getMask must not
                // return null here, since isEmpty is called on it.
                if ( background != null || scale != 1.0f || !mask.isEmpty() ) {
                    iconPackStore.updateIconMask(background, scale, mask, pkgName);
                }
                // The version code is recorded last, and only when an appfilter was found;
                // updateIconPack compares against this stored value.
                iconPackStore.updateVersionCode(pkgName, version);
            }
        }
        catch (PackageManager.NameNotFoundException e) {}
    }

    private XmlPullParser openIconXml(Resources res, String name, String pkgName) {
        // Looks first for a compiled res/xml resource in the pack. getIdentifier returns 0 when
        // there is none, and the code then falls back to an asset named "<name>.xml".
        int xmlId = res.getIdentifier(name, "xml", pkgName);
        XmlPullParser parser = null;
        if (xmlId != 0) {
            parser = res.getXml(xmlId);
        }
        else {
            AssetManager assets = res.getAssets();
            try {
                InputStream inputStream = assets.open(name + ".xml");
                // The asset is read fully into memory and closed before parsing, so the parser
                // works on a byte array rather than on the open asset stream.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                try {
                    FileUtils.copyStream(inputStream, buffer);
                }
                finally {
                    inputStream.close();
                }
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                parser = factory.newPullParser();
                parser.setInput(new ByteArrayInputStream(buffer.toByteArray()), "UTF-8");
            }
            catch (Exception e) {
                // Any failure, including a missing asset file, yields null, which importAppFilter
                // treats as no appfilter.
                Logger.logDebug("IconDbUpdateService", "error=" + e.getMessage());
                parser = null;
            }
        }
        return parser;
    }
    
    private void broadcastAction(String action, String pkgName) {
        //inform the sender of the broadcast action
        Intent intent = new Intent(action);
        Logger.logDebug("IconDbUpdateService", "Broadcasting Action : " + action + "; " + pkgName);
        intent.putExtra("iconpack_pkg_name", pkgName);
        // With request code 0 and FLAG_UPDATE_CURRENT, broadcasts with the same action share one
        // PendingIntent, and its package-name extra is replaced by the latest value.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
    
        // send throws CanceledException if the PendingIntent has been cancelled; that exception is
        // only logged.
        try {
            pi.send();
        }
        catch (Exception e) {
            Logger.logDebug("IconDbUpdateService", "Cancelled Pending Intent : " + e.getMessage());

        }
    }

    /**
     * Queues action 1 for pkgName. IntentService handles queued requests one at a time, in arrival
     * order.
     */
    public static void startAddIconPack(Context ctx, String pkgName) {
        Intent intent = new Intent(ctx, IconDbUpdateService.class);
        intent.putExtra("iconpack_pkg_name", pkgName);
        intent.putExtra("key_action", 1);
        ctx.startService(intent);
    }

    /**
     * Queues action 2, which removes the pack only if the store holds it.
     */
    public static void startRemoveIconPack(Context ctx, String pkgName) {
        Intent intent = new Intent(ctx, IconDbUpdateService.class);
        intent.putExtra("iconpack_pkg_name", pkgName);
        intent.putExtra("key_action", 2);
        ctx.startService(intent);
    }

    /**
     * Queues action 3, which reloads the pack only if the installed version is newer than the
     * stored one.
     */
    public static void startUpdateIconPack(Context ctx, String pkgName) {
        Intent intent = new Intent(ctx, IconDbUpdateService.class);
        intent.putExtra("iconpack_pkg_name", pkgName);
        intent.putExtra("key_action", 3);
        ctx.startService(intent);
    }

    /**
     * Queues action 4, which imports the appfilter and records versionCode without inserting a
     * store row.
     */
    public static void startLoadIconPack(Context ctx, String pkgName, long id, int versionCode) {
        Intent intent = new Intent(ctx, IconDbUpdateService.class);
        intent.putExtra("iconpack_pkg_name", pkgName);
        intent.putExtra("iconpack_id", id);
        intent.putExtra("iconpack_version_code", versionCode);
        intent.putExtra("key_action", 4);
        ctx.startService(intent);
    }
}
