/*
 * Lets the user share a theme, or the app itself, through installed apps that accept a plain-text
 * send intent. onCreate works out what to share: intent extras, the current theme's
 * entitlement.json, or a bundled default image. onResume builds the app grid with preferred
 * packages first, and shareToApp builds a per-app intent or a Facebook share dialog with
 * campaign-tagged store links. Static helpers drive a notification flow: an alarm reaches
 * ShareAlarmReceiver, showShareNotification posts a notification whose actions reopen this
 * activity, and a "nevershow" launch records the opt-out and finishes at once.
 */
package com.calrerex.themer.share;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.gson.Gson;
import com.calrerex.themer.AppLauncher;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.R;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.analytics.ShareTracker;
import com.calrerex.themer.tracking.UiActionTracker;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.storage.ImageUtils;
import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.webapi.Theme;
import com.calrerex.themer.webapi.ThemerApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ShareActivity extends Activity {

    /**
     * Created only on the normal path of onCreate; a nevershow launch leaves it null, so the
     * lifecycle overrides check neverShow before using it.
     */
    private UiLifecycleHelper uiHelper;
    /**
     * Absolute path of a local image attached as EXTRA_STREAM; null means no attachment and the
     * launcher icon as the preview.
     */
    String themeImagePath;
    String themeName;
    String themeId;
    String themeSlugName;
    /**
     * Set by a nevershow launch; that short-lived instance skips grid setup and the uiHelper calls
     * in the lifecycle overrides.
     */
    private boolean neverShow = false;
    /**
     * Remote image given to the Facebook share dialog as its picture; filled from extras, from the
     * CDN base plus the theme wallpaper path, or from the default image address.
     */
    String themeImageUrl;

    /**
     * Handed to UiLifecycleHelper, which takes a session callback; session changes are ignored.
     */
    private Session.StatusCallback callback = new NoOpSessionCallback(this);
    /**
     * Pairs of display name and package name; only the package at index 1 is matched, and the
     * array order is the order in which these apps lead the grid.
     */
    private static String[][] shareTargets =
            {{"Facebook", "com.facebook.katana"},
    {"Twitter", "com.twitter.android"},
    {"Google+", "com.google.android.apps.plus"},
    {"Gmail", "com.google.android.gm"},
    {"Yahoo Mail", "com.yahoo.mobile.client.android.mail"},
    {"Facebook Messenger", "com.facebook.orca"},
    {"Hangouts", "com.google.android.talk"},
    {"WhatsApp", "com.whatsapp"},
        };
    /**
     * One entry is chosen at random per instance and written into each store link as
     * utm_campaign=showoff_<name>.
     */
    private static String[] campaignNames =
            {
            "hug", "jealous", "free", "designer"
            };

    /**
     * Parallel to campaignNames: the same campaignIndex picks the description shown above the
     * grid, so both arrays must keep the same length and order.
     */
    private static int[] campaignDescriptionIds =
            {
                    R.string.campaigns_hug_des,
                    R.string.campaigns_jealous_des,
                    R.string.campaigns_free_des,
                    R.string.campaigns_designer_des
            };

    /**
     * Index into campaignNames and campaignDescriptionIds, set in onCreate before
     * populateShareGrid reads it.
     */
    int campaignIndex = 0;
    /**
     * True once a specific theme's name and id are known; it switches shareToApp from the generic
     * store-link text to the theme-page text.
     */
    boolean hasThemeData = false;
    /**
     * Picks a branch by substring tests on the package name, in order, so a package containing
     * "facebook" is never tested against later branches. A facebook package that is neither katana
     * nor orca starts nothing but is still tracked. All other branches name the component with
     * setClassName, so the chosen app opens directly with no chooser.
     */
    void shareToApp(ActivityInfo app) {
        // Messaging packages; this list is consulted only after the named branches, so a match
        // there takes precedence.
        List<String> smsPackages = AppLauncher.getSmsPackages(this);

        String isntPicMsg = "";
        // Theme page link built from themeId; used only when hasThemeData is true.
        String link = "http://app.example/themes/share/"+themeId;
        // Theme text filled with the theme name and page link; the orca, twitter and Google+
        // branches send it when theme data exists.
        String isntPicMsgWithLink = String.format(getString(R.string.share_theme_content_nonemail),themeName,link);
        String linkEmail ="<a href='"+link+"'>"+themeName+"</a>";
        // The sms and default branches read this copy rather than isntPicMsgWithLink; both hold
        // the same text.
        isntPicMsg = isntPicMsgWithLink;
        if (app.packageName.contains("facebook")) {
            if (app.packageName.contains("katana")) {
                String caption = "";
                FacebookDialog.ShareDialogBuilder theBuilder = new FacebookDialog.ShareDialogBuilder(this);
                // With theme data the dialog links to the theme page. Otherwise it links to the
                // store listing, and the caption carries the generic text with the first "Themer"
                // turned into a hashtag.
                if(hasThemeData){
                    caption = String.format(getString(R.string.share_theme_content_email),themeName,"Themer");
                    theBuilder.setLink(link);
                } else {
                    // Worked example: campaignIndex 2 appends
                    // utm_campaign=showoff_free&utm_term=facebook to the store query. replaceFirst
                    // takes a regex, but "Themer" has no special characters, so it matches
                    // literally.
                    caption = getString(R.string.share_content).replaceFirst("Themer","#Themer")+
                            " https://play.google.com/store/apps/details" +
                            "?id=com.calrerex.themer&referrer=utm_source=themerapp&utm_medium=share"+
                            String.format("&utm_campaign=showoff_%s&utm_term=%s",campaignNames[campaignIndex],SHARE_MEDIUM_FACEBOOK);
                    theBuilder.setLink(" https://play.google.com/store/apps/details" +

                        "?id=com.calrerex.themer&referrer=utm_source=themerapp&utm_medium=share"+
                        String.format("&utm_campaign=showoff_%s&utm_term=%s",campaignNames[campaignIndex],SHARE_MEDIUM_FACEBOOK));
                }
                // setPicture takes a URL, so the remote themeImageUrl is used here and the local
                // file is not attached.
                FacebookDialog shareDialog =  theBuilder.setPicture(themeImageUrl).setCaption(caption).build();
                // Registers the pending call so uiHelper can match the result delivered to
                // onActivityResult and hand it to ShareDialogCallback.
                uiHelper.trackPendingDialogCall(shareDialog.present());
            } else if (app.packageName.contains("orca")) {

                // Generic text plus a store link tagged with the facebook medium; it is sent only
                // when there is no theme data.
                String caption = getString(R.string.share_content).replaceFirst("Themer","#Themer")+
                            " https://play.google.com/store/apps/details" +
                            "?id=com.calrerex.themer&referrer=utm_source=themerapp&utm_medium=share" +
                                String.format("&utm_campaign=showoff_%s&utm_term=%s",campaignNames[campaignIndex],SHARE_MEDIUM_FACEBOOK);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setClassName(app.packageName, app.name);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                if(!(hasThemeData)){
                    intent.putExtra(Intent.EXTRA_TEXT, caption);
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, isntPicMsgWithLink);
                }
                // The image is attached only when a local path is known; a theme found without a
                // cached beauty shot is shared as text alone.
                if (themeImagePath != null) intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(themeImagePath)));
                startActivity(intent);

            }
        } else if (app.packageName.contains("twitter")) {
            // Same pattern as the orca branch, with the store link tagged with the twitter medium.
            String caption = getString(R.string.share_content).replaceFirst("Themer","#Themer")+
                    " https://play.google.com/store/apps/details" +
                    "?id=com.calrerex.themer&referrer=utm_source=themerapp&utm_medium=share" +
                    String.format("&utm_campaign=showoff_%s&utm_term=%s",campaignNames[campaignIndex],SHARE_MEDIUM_TWITTER);

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setClassName(app.packageName, app.name);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
            if(!hasThemeData){
                intent.putExtra(Intent.EXTRA_TEXT, caption);
            } else{
                intent.putExtra(Intent.EXTRA_TEXT, isntPicMsgWithLink);
            }
            if (themeImagePath != null) intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(themeImagePath)));
            startActivity(intent);
        }
        else if (app.packageName.contains("com.google.android.gm")) {
             // Starts as an HTML anchor to the store listing. With theme data it becomes the
             // second argument of the email template, beside the theme page anchor in linkEmail.
             String caption = "<a href=' https://play.google.com/store/apps/details"+
                    "?id=com.calrerex.themer&referrer=utm_source=themerapp&utm_medium=share"+
                 String.format("&utm_campaign=showoff_%s&utm_term=%s",campaignNames[campaignIndex],SHARE_MEDIUM_GMAIL)+
                    "'>Themer</a>";
            String storelink = "<a href=' https://play.google.com/store/apps/details"+
                "?id=com.calrerex.themer&referrer=utm_source=themerapp&utm_medium=share"+
                String.format("&utm_campaign=showoff_%s&utm_term=%s",campaignNames[campaignIndex],SHARE_MEDIUM_GMAIL)+
                "'>Play Store</a>.";
            if(hasThemeData){caption=
                String.format(getString(R.string.share_theme_content_email),linkEmail,caption);
            } else {
                // Without theme data, the literal "Play store:" in the generic text is swapped for
                // a store anchor; if the string resource lacks that text, it is sent unchanged.
                caption = getString(R.string.share_content).replace("Play store:",storelink);
            }


            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setClassName(app.packageName, app.name);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                // Html.fromHtml turns the markup into styled text so the anchors arrive as links
                // in the text/html message.
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(caption));
            if (themeImagePath != null) intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(themeImagePath)));
            startActivity(intent);
        } else if (app.packageName.contains("com.google.android.apps.plus")) {
            String caption =getString(R.string.share_content).replaceFirst("Themer","#Themer")+
                    " https://play.google.com/store/apps/details" +
                    "?id=com.calrerex.themer&referrer=utm_source=themerapp&utm_medium=share" +
                    String.format("&utm_campaign=showoff_%s&utm_term=%s",campaignNames[campaignIndex],SHARE_MEDIUM_GOOGLEPLUS);

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setClassName(app.packageName, app.name);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
            if(!hasThemeData){
                intent.putExtra(Intent.EXTRA_TEXT, caption);
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, isntPicMsgWithLink);
            }
            if (themeImagePath != null) intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(themeImagePath)));
            startActivity(intent);
        } else if(smsPackages.contains(app.packageName)){
            String caption = getString(R.string.share_content);
            String linkMes = " https://play.google.com/store/apps/details" +
                    "?id=com.calrerex.themer&referrer=utm_source=themerapp&utm_medium=share"+
                    String.format("&utm_campaign=showoff_%s&utm_term=%s",campaignNames[campaignIndex],app.packageName);
            if(hasThemeData){
                caption = isntPicMsg;
            } else {
                caption += linkMes;
            }
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setClassName(app.packageName, app.name);
            intent.setType("vnd.android-dir/mms-sms");
            intent.putExtra("sms_body",caption);
            startActivity(intent);
        } else {
            String caption = getString(R.string.share_content);
            String moreMes = " https://play.google.com/store/apps/details" +
                    "?id=com.calrerex.themer&referrer=utm_source=themerapp&utm_medium=share"+
                    String.format("&utm_campaign=showoff_%s&utm_term=%s",campaignNames[campaignIndex],app.packageName);
            if(hasThemeData){
                caption = isntPicMsg;
            } else {
                caption += moreMes;
            }
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setClassName(app.packageName, app.name);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
            intent.putExtra(Intent.EXTRA_TEXT, caption);
            if (themeImagePath != null) intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(themeImagePath)));
            startActivity(intent);
        }
        // Runs after every branch, including the dialog branch and the facebook case that starts
        // nothing.
        ShareTracker.trackShare(app.packageName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clears the share notification, whichever of its actions led here.
        cancelNotification(this);
        // Opt-out path: stores the preference and finishes before the layout or uiHelper exist.
        if (getIntent().hasExtra("nevershow")) {
            PrefsNames.setNeverShowAutoShare(true);
            neverShow = true;
            UiActionTracker.trackNeverShowNotification();
            finish();
        } else {
            if(getIntent().hasExtra("fromNotification"))
                UiActionTracker.trackShareFromNotification();
            setContentView(R.layout.share_activity);

            // uiHelper receives the saved state here, the counterpart of onSaveInstanceState
            // below.
            uiHelper = new UiLifecycleHelper(this, callback);
            uiHelper.onCreate(savedInstanceState);


            // Picked once per instance; onResume rebuilds the grid but keeps the same campaign.
            campaignIndex = new Random().nextInt(campaignNames.length);
            TextView share_text_titleV = (TextView) findViewById(R.id.share_text_titleV);
            FontManager.applyNormalFont(this, share_text_titleV);
            FontManager.applyNormalFont(this, (TextView) findViewById(R.id.share_textV));
            // Extras come from shareTheme. The presence of "themeName" alone selects this path,
            // and any missing extra leaves its field null.
            if (getIntent().hasExtra("themeName")) {
                themeImagePath = getIntent().getStringExtra("themeImagePath");
                themeName = getIntent().getStringExtra("themeName");
                themeImageUrl = getIntent().getStringExtra("themeImageURL");
                themeId = getIntent().getStringExtra("themeId");
                themeSlugName = getIntent().getStringExtra("themeSlugName");
                hasThemeData = true;
            } else {
                // With no extras, the code falls back to the current theme stored in shared
                // preferences; MODE_MULTI_PROCESS lets the read see writes made by other
                // processes.
                SharedPreferences prefs = getSharedPreferences(
                        PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
                String currentTheme = prefs.getString("current_theme", "");
                // An empty value or "default" means the stock look, which gets the generic text
                // and the bundled image.
                if(currentTheme != null && !(currentTheme.isEmpty()) && !(currentTheme.equals("default")) ){
                    try{
                        // Theme metadata is read from entitlement.json in the theme's folder under
                        // the my-themes directory. If that file is absent, nothing is set here and
                        // the check further down falls back to the default image.
                        File file = new File(StorageDirs.getMyThemesDir() + "/" + currentTheme + "/entitlement.json");
                        if(file.exists()) {
                            FileReader reader = new FileReader(file);
                            Gson gson = new Gson();
                            Theme theme = gson.fromJson(reader, Theme.class);
                            reader.close();
                            themeId = theme.getId();
                            themeSlugName = theme.slugName;
                            themeName = theme.name;
                            // The beauty shot is cached as <themeId>.jpg; when it is missing, the
                            // share carries the CDN image URL but no local attachment.
                            File shareImageFile = new File(StorageDirs.getBeautyShotsDir() + "/" + themeId + ".jpg");

                            if (shareImageFile.exists()) {
                                themeImagePath = shareImageFile.getAbsolutePath();
                            } else {
                                themeImagePath = null;
                            }
                            hasThemeData = true;
                            themeImageUrl = ThemerApiClient.getInstance().getCdnUrl() +theme.wallpaper;
                        }
                    } catch (IOException e) {
                        Logger.logError("ShareActivity","error",e);
                    }
                } else {
                    // Default theme: generic title and a bundled image, decoded and saved once as
                    // default.jpg so it can be attached as a file.
                    hasThemeData = false;
                    share_text_titleV.setText(getString(R.string.show_off_theme));
                    String shareImagePath = StorageDirs.getBeautyShotsDir()+"/default.jpg";
                    if(!new File(shareImagePath).exists()){
                        ImageUtils.saveJpeg(BitmapFactory.decodeResource(getResources(),R.drawable.themer_default_share),shareImagePath);
                    }
                    themeImageUrl="http://cdn.app.example/static/default_share.jpg";
                    themeImagePath = shareImagePath;
                }
            }
            // Final fallback when no image was resolved at all. For example, if current_theme
            // names a folder with no entitlement.json, or the read threw, both fields stay null
            // and the generic default is used. A theme found without a beauty shot keeps its URL
            // and skips this.
            if(themeImagePath == null && themeImageUrl == null){
                hasThemeData = false;
                share_text_titleV.setText("Show off Themer!");
                String shareImagePath = StorageDirs.getBeautyShotsDir()+"/default.jpg";
                if(!new File(shareImagePath).exists()){
                    ImageUtils.saveJpeg(BitmapFactory.decodeResource(getResources(),R.drawable.themer_default_share),shareImagePath);
                }
                themeImageUrl = "http://cdn.app.example/static/default_share.jpg";
                themeImagePath = shareImagePath;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped for a nevershow launch, which has already called finish. The grid is rebuilt on
        // every resume, so apps installed while the activity was paused show up.
        if (!neverShow) {
            populateShareGrid();
            uiHelper.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!neverShow) {
            uiHelper.onSaveInstanceState(outState);
        }
    }

    /**
     * Fills the preview image, the campaign description and the grid of send targets: preferred
     * packages first, then the rest sorted by label.
     */
    private void populateShareGrid() {
        ((TextView) findViewById(R.id.share_textV)).setText(campaignDescriptionIds[campaignIndex]);
        ImageView cur = ((ImageView) findViewById(R.id.shareIV));
        GridView gv = (GridView) findViewById(R.id.shareGV);
        // A null path shows the launcher icon; a path to an unreadable file decodes to null and
        // leaves the view empty.
        if(themeImagePath == null){
            cur.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.themer_launcher_icon));
        } else {
            cur.setImageBitmap(BitmapFactory.decodeFile(themeImagePath));
        }

        // Only apps that accept a plain-text ACTION_SEND are offered, although shareToApp later
        // sends other types to some of them.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND)
                .setType("text/plain");

        final PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        List<ResolveInfo> orderedActivities = new ArrayList<ResolveInfo>();
        List<ResolveInfo> activitiesRest = new ArrayList<ResolveInfo>();


        // Preferred targets first, in the order of shareTargets
        for (String[] pkgInfo : shareTargets) {
            // The outer loop over shareTargets keeps the grid in that array's order; an app
            // exposing several matching activities contributes each of them.
            for (final ResolveInfo app : activities) {
                if (pkgInfo[1].equals(((app.activityInfo.packageName)))) {
                    orderedActivities.add(app);
                }
            }
        }
        // The second pass collects every other activity and skips the preferred packages already
        // added.
        for(final ResolveInfo app : activities){
            boolean continueSearch = true;
            for(String[] pkgInfo : shareTargets){
                if(pkgInfo[1].equals(((app.activityInfo.packageName)))){
                    continueSearch = false;
                    break;
                }
            }
            if(!continueSearch) continue;
            // These three packages are left out of the grid entirely.
            if(!(app.activityInfo.packageName.equals("flipboard.app")) && !(app.activityInfo.packageName.equals("com.linkedin.android")) && !(app.activityInfo.packageName.equals("com.google.android.apps.docs"))){
                activitiesRest.add(app);
            }
        }
        // The comparator loads both labels from the PackageManager on every comparison, so sorting
        // n apps reloads labels about n log n times.
        Collections.sort(activitiesRest, new AppLabelComparator(this));
        orderedActivities.addAll(activitiesRest);
        // The list is passed as Object[]; the adapter receives this activity twice, as context and
        // as the share activity.
        gv.setAdapter(new AppChooserAdapter(this, this,
                R.layout.menu_dialog_cell, orderedActivities
                .toArray()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!neverShow) {
            uiHelper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!neverShow) {
            uiHelper.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to uiHelper, which routes the share dialog's outcome to a new
        // ShareDialogCallback.
        uiHelper.onActivityResult(requestCode, resultCode, data, new ShareDialogCallback(this));
    }

    /**
     * Cancels the share notification
     *
     * @param context the current context
     */
    public static void cancelNotification(final Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(800);
    }

    /**
     * utm_term values for the named branches; the sms and default branches use the package name
     * instead.
     */
    private static final String SHARE_MEDIUM_FACEBOOK = "facebook";
    private static final String SHARE_MEDIUM_TWITTER = "twitter";
    private static final String SHARE_MEDIUM_GOOGLEPLUS = "googleplus";
    private static final String SHARE_MEDIUM_GMAIL = "gmail";


    /**
     * Shares the given {@link Theme}. If no {@link Theme} is provided
     * as a parameter, a generic share intent is displayed.
     *
     * @param context context to be used to display the share dialog
     * @param theme   {@link Theme} to share
     */
    public static void shareTheme(final Activity context, final Theme theme) {
        // A null theme opens the activity with no extras, so onCreate falls back to the current
        // theme in preferences.
        if (theme == null) {
            context.startActivity(new Intent(context, ShareActivity.class));
        } else {
            String themeId = theme.themeId;
            String wallpaperUrl = theme.wallpaper;
            // onCreate and showShareNotification look for this same beauty-shot path, so a
            // download started here is reused by later shares.
            File shareImageFile = new File(StorageDirs.getBeautyShotsDir() + "/" + themeId + ".jpg");
            // A cached file larger than 5 bytes is used directly and sent with all extras,
            // including the CDN wallpaper URL.
            if (shareImageFile.exists() && shareImageFile.length() > 5) {
                context.startActivity(new Intent(context, ShareActivity.class).putExtra(
                        "themeImagePath",
                        shareImageFile.getAbsolutePath()).putExtra("themeName", theme.name).
                        putExtra("themeImageURL", ThemerApiClient.getInstance().getCdnUrl() + theme.wallpaper).putExtra("themeId", themeId).
                        putExtra("themeSlugName", theme.slugName));
            } else {
                // With no wallpaper URL, the last entry of theme.screens is looked up in the image
                // loader's disk cache and copied to share.png in the temp directory. No
                // themeImageURL extra is sent, so the dialog picture stays null; if the cached
                // image is absent, nothing opens.
                if (wallpaperUrl == null || wallpaperUrl.isEmpty()) {
                    File targetFile = ImageLoader.getInstance().getDiskCache().get(
                            ThemerApiClient.getInstance().getCdnUrl() + (theme.screens.get(theme.screens.size() - 1)));
                    try {
                        if (targetFile.exists()) {
                            File file = new File(StorageDirs.getTmpDir() + "/share.png");
                            FileUtils.copyFileByPath(targetFile.getAbsolutePath(), file.getAbsolutePath());
                            context.startActivity(new Intent(context, ShareActivity.class).putExtra(
                                    "themeImagePath",
                                    file.getAbsolutePath()).putExtra("themeName", theme.name).putExtra("themeId", themeId).
                                    putExtra("themeSlugName", theme.slugName));
                        }
                    } catch (IOException e) {
                        Logger.logError("ShareActivity", "error", e);
                    }

                } else {
                    // Otherwise the wallpaper is downloaded into the beauty-shot file on a new
                    // thread, and ImageDownloadTask reports back on the UI thread.
                    Toast.makeText(context, com.calrerex.themer.R.string.loading, Toast.LENGTH_LONG).show();
                    new Thread(new ImageDownloadTask(wallpaperUrl, shareImageFile, context, theme)).start();
                }
            }
        }
    }

    /**
     * Schedules a share notification.
     * @param context
     */
    public static void scheduleShareNotification(Context context) {
        Logger.logDebug("ShareActivity", "scheduleShareNotification()");
        // One-shot broadcast to ShareAlarmReceiver, which calls showShareNotification when the
        // alarm fires.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ShareAlarmReceiver.class),
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);



        // Any shown notification and any alarm with an equal PendingIntent are cleared first, so
        // repeated calls leave at most one alarm pending.
        cancelNotification(context);
        am.cancel(pendingIntent);
        // Nothing is scheduled once the user has opted out.
        if (!(PrefsNames.isNeverShowAutoShare())) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, 10);
            calendar.getTimeInMillis();
            // Fires 300000 ms, five minutes, after now on the elapsed-time clock; ELAPSED_REALTIME
            // does not wake the device, so a sleeping device delivers it on the next wake.
            am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 300000L, pendingIntent);
            Logger.logDebug("ShareActivity", "Notification scheduled");
        }
    }

    /**
     * Displays the "Show off Themer!" notification if conditions are satisfied.
     *
     * @param context the current context, used to display the notification
     */
    public static void showShareNotification(Context context) {
        Logger.logDebug("ShareActivity", "showNotificationForShare starting");
        // Cancelled up front so an old notification goes away even when a check below returns
        // early.
        cancelNotification(context);
        if (PrefsNames.isNeverShowAutoShare()) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(
                PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
        String shareImagePath = null;
        String currentTheme = prefs.getString("current_theme", "");
        // Each theme is notified at most once: themes recorded by addSharedTheme at the end are
        // skipped here.
        if (PrefsNames.isSharedTheme(currentTheme)) {
            return;
        }
        String themeName = "";
        try {
            File file = new File(StorageDirs.getMyThemesDir() + "/" + currentTheme + "/entitlement.json");
            // Same entitlement.json lookup as onCreate; only a theme with a cached beauty shot
            // gets a notification.
            if (file.exists()) {
                FileReader reader = new FileReader(file);
                Gson gson = new Gson();
                Theme theme = gson.fromJson(reader, Theme.class);
                reader.close();
                themeName = theme.name;
                String themeId = theme.getId();
                File shareImageFile = new File(StorageDirs.getBeautyShotsDir() + "/" + themeId + ".jpg");
                if (shareImageFile.exists()) {
                    shareImagePath = shareImageFile.getAbsolutePath();
                }
            }
        } catch (IOException e) {
            Logger.logError("ShareActivity", "error", e);
        }
        // A default theme, missing metadata or a missing beauty shot all end here without
        // notifying.
        if (shareImagePath == null) {
            return;
        }

        // The wallpaper serves as both the collapsed large icon and the expanded big picture.
        Bitmap wallpaper = BitmapFactory.decodeFile(shareImagePath);
        Notification.Builder builder = new Notification.Builder(context);

        builder.setAutoCancel(true).setSmallIcon(R.drawable.notif_black_white2).
                setLargeIcon(wallpaper).setContentTitle(context.getString(com.calrerex.themer.R.string.themer_share_notification_title)).setContentText(
                context.getString(com.calrerex.themer.R.string.themer_share_notification_normal_summary)).
                setStyle(new Notification.BigPictureStyle().bigPicture(wallpaper).setSummaryText(String.format(
                        context.getString(com.calrerex.themer.R.string.themer_share_notification_big_summary),
                        themeName)).bigLargeIcon(
                        BitmapFactory.decodeResource(context.getResources(),
                                com.calrerex.themer.R.drawable.themer_launcher_icon)));

        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("fromNotification", true);
        // Both actions use request code 0 with FLAG_UPDATE_CURRENT, and PendingIntent matching
        // ignores extras. The timestamped action strings keep the share and nevershow intents
        // distinct; without them, the second would overwrite the first one's extras.
        intent.setAction("ACTION_SHARE" + System.currentTimeMillis());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.addAction(R.drawable.ic_action_share, context.getString(R.string.share),
                pendingIntent);
        intent = new Intent(context, ShareActivity.class);
        intent.putExtra("nevershow", true);
        intent.setAction("ACTION_NEVERSHOW" + System.currentTimeMillis());
        pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(R.drawable.ic_action_nevershow, context.getString(R.string.nevershow),
                pendingIntent);

        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notif = builder.build();
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        notif.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        try {
            // Id 800 is the one cancelNotification clears, so both must stay equal.
            mNotifyMgr.notify(800, notif);
        } catch (Exception e) {
            Logger.logError("ShareActivity", "error", e);
        }
        // The theme is recorded even when notify threw, so it is not offered again.
        PrefsNames.addSharedTheme(currentTheme);
        try {
            // Tracking failures are logged and never reach the caller.
            UiActionTracker.trackShowOffNotificationShown();
        } catch (Exception e) {
            Logger.logError("ShareActivity", "error", e);
        }
    }
}
