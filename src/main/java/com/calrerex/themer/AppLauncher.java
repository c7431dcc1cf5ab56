/*
 * Resolves a named quick action to an installed app and starts it, asking the user through a
 * shared list dialog when more than one candidate exists. A static initializer builds category
 * tables of {label, package} pairs and then the quickActions array, whose entries carry some mix
 * of an intent, title keywords and a package table, plus a QueryMode. launchAction looks an entry
 * up by name, and dispatchAction first replays a default read from PrefsNames. If there is none,
 * it branches on QueryMode into intent resolution, keyword search over launcher activities, or
 * filtering of the package table, and the two combined modes merge two of these sources into one
 * list. Each dialog is kept in the static activeDialog, and every show path returns early while
 * that dialog is still showing. Single-candidate launches that start pass the started intent to
 * PrefsNames.setDefaultApp, and most failure paths pass null in its place.
 */
package com.calrerex.themer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerex.res.Drawables;
import com.calrerex.res.Ids;
import com.calrerex.res.Layouts;
import com.calrerex.res.Strings;
import com.calrerex.themer.fonts.TypefaceApplier;
import com.calrerex.themer.ui.HotspotBrowseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppLauncher {
    /**
     * Public table of quick actions, built once by the static initializer below after every
     * category table it references has been assigned. Each entry's queryMode decides which branch
     * of dispatchAction handles it.
     */
    public static AppPreferenceEntry[] quickActions;
    /**
     * The one chooser dialog this class has open. Every method that builds a dialog first checks
     * this field with isShowing and returns if it is still up, so a second request while a list is
     * open is dropped rather than stacked. Each new dialog replaces the reference, and only
     * dismissDialog sets it back to null. Because the field is static, it keeps the dialog, and so
     * the context the dialog was built with, reachable until it is replaced or dismissed.
     */
    static Dialog activeDialog;
    /**
     * Category tables, each row a {label, package name} pair. Row order is the order in which
     * installed apps appear in a chooser, because the filtering loops below walk each table front
     * to back. The label is the text shown on screen and the text compared in the deduplication
     * steps, and the package name is what isPackageInstalled tests and getLaunchIntent launches.
     */
    private static String[][] streamingApps;
    private static String[][] socialApps;
    private static String[][] weatherApps;
    private static String[][] redditApps;
    private static String[][] instagramApps;
    private static String[][] facebookApps;
    private static String[][] twitterApps;
    private static String[][] googlePlusApps;
    private static String[][] fileManagerApps;
    private static String[][] newsApps;
    private static String[][] flashlightApps;
    private static String[][] sportsApps;
    private static String[][] bankApps;
    private static String[][] creditCardApps;
    private static String[][] financeApps;
    private static String[][] fitnessApps;
    private static String[][] mapsApps;
    private static String[][] navigationApps;
    private static String[][] entertainmentNewsApps;
    private static String[][] cameraApps;
    private static String[][] messagingApps;
    private static String[][] emailApps;
    private static String[][] foodApps;
    private static String[][] radioApps;
    private static String[][] cloudStorageApps;
    private static String[][] musicPlayerApps;
    private static String[][] notesApps;
    private static String[][] bookApps;
    private static String[][] realEstateApps;
    private static String[][] shoppingApps;
    private static String[][] fashionApps;
    private static String[][] datingApps;
    private static String[][] travelApps;

    static {

        // Known apps per category, each entry as {label, package name}
        AppLauncher.streamingApps = new String[][]{{"Netflix", "com.netflix.mediaclient"}};
        AppLauncher.socialApps = new String[][]{{"Google Plus", "com.weather.Weather"}, {"Facebook", "com.facebook.katana"}, {"Twitter", "com.twitter.android"}, {"LinkedIn", "com.linkedin.android"}, {"Tumbler", "com.tumblr"}, {"Instagram", "com.instagram.android"}};
        // Backs the Weather quick action in WITH_LIST mode. Only rows whose package passes
        // isPackageInstalled survive launchFromPackageList, and the survivors keep this order in
        // the chooser.
        AppLauncher.weatherApps = new String[][]{
                {"Yahoo! Weather", "com.yahoo.mobile.client.android.weather"},
                {"AccuWeather", "com.accuweather.android"},
                {"The Weather Channel", "com.weather.Weather"},
                {"WeatherBug", "com.aws.android"},
                {"WeatherBug Elite", "com.aws.android.elite"},
                {"WeatherPro", "com.mg.android"},
                {"wetter.com", "com.wetter.androidclient"},
                {"AccuWeather Platinum", "com.accuweather.paid.android"},
                {"MyObservatory", "hko.MyObservatory_v1_0"},
                {"Acer Life Weather", "com.acer.android.widget.weather2"},
                {"ilMeteo Weather", "com.ilmeteo.android.ilmeteo"},
                {"Yandex.Weather", "ru.yandex.weatherplugin"},
                {"yr.no", "no.nrk.yr"},
                {"Buienradar.nl Phone", "com.supportware.Buienradar"},
                {"Met Office Weather Application", "uk.gov.metoffice.android"},
                {"The Weather Network", "com.pelmorex.WeatherEyeAndroid"},
                {"InstaWeather", "air.byss.mobi.instaweatherfree"},
                {"Weather by eltiempo.es", "es.eltiempo.weatherapp"},
                {"Gismeteo Weather Forecast LITE", "com.gismeteo.client"},
                {"RadarNow!", "com.usnaviguide.radar_now"},
                {"GO Weather Forecast ", "com.gau.go.launcherex.gowidget.weatherwidget"},
                {"Weather: Local, Forecast, Radar", "com.handmark.expressweather"},
                {"Weatherzone", "au.com.weatherzone.android.weatherzonefreeapp"},
                {"Weatherzone Plus", "au.com.weatherzone.android.weatherzoneplus "},
                {"Pocket Weather Australia", "au.com.shiftyjelly.android.pocketweatherau"},
                {"Weather", "com.macropinch.swan"},
                {"BBC Weather", "bbc.mobile.weather"},
                {"Weather Underground", "com.wunderground.android.weather"},
                {"Eye In Sky Weather", "com.citc.weather"},
                {"NOAA Weather Free", "com.nstudio.weatherhere.free"},
                {"Weather Pro Free", "yong.weather.pro"},
                {"Intellicast Weather", "com.wsi.android.intellicast"},
                {"BeWeather & Widgets Pro", "com.bellshare.beweather"},
                {"My-Cast Weather", "com.digcy.mycast.full"},
                {"NOAA Weather", "com.nstudio.weatherhere"},
                {"Weather Forecast: UK Free", "com.onjara.weatherforecastuk.free"},
                {"UK Weather Forecast", "cat.joanpujol.eltemps.android.uk"},
                {"wetter.de", "de.rtl.wetter"},
                {"Wetter App", "de.wetteronline.wetterapp"},
                {"RegenRadar Wetter", "de.wetteronline.regenradar"},
                {"Weather+ Free", "com.crunding.weatherplusfree"},
                {"wetter.info", "com.telekom.wetterinfo"},
                {"Wetter-DE", "de.wetter.wetterpro"},
                {"Wetterwarner", "com.stephan.dwd"},
                {"Tempo Agora", "somarmeteorologia.com.br"},
                {"Climatempo", "com.mobimidia.climaTempo"},
                {"Weather for Russia", "com.idmobile.rumeteo"},
                {"Palmary Weather", "com.palmarysoft.forecaweather"},
                {"Foreca Weather", "com.foreca.android.weather"},
                {"Weather for Spain", "com.idmobile.spainmeteo"},
                {"El Tiempo en RTVE.es", "com.rtve.eltiempo"},
                {"Tiempo METEO", "com.projectsexception.weather"},
                {"El tiempo de AEMET", "es.aemet"},
                {"Weather in Spain 14 days", "aplicacion.tiempo"},
                {"Weather Australia", "tv.funtopia.weatheraustralia"},
                {"Meteo ciel", "com.meteociel.fr"},
                {"La chaine météo", "com.lachainemeteo.androidapp"},
                {"Météo-France", "fr.meteo"},
                {"Weather for France", "com.idmobile.francemeteo"},
                {"Weather in Mexico 14 days", "mx.meteored.aplicacion"},
                {"MeteoInfo", "com.smn.android.weather"},
                {"SG Weather Cast", "com.appmosphere.android.sgweathercast"},
                {"Weerplaza met buienalarm", "nl.weerplaza.app"},
                {"Sneeuwhoogte.nl", "nl.sneeuwhoogte.android"},
                {"Het Weer in Nederland", "com.hetweer.in.nl"},
                {"Weeronline", "com.xs2theworld.weeronline"},
                {"Buienalarm", "org.yoki.android.buienalarm"},
                {"Klart.se", "se.klart.weatherapp"},
                {"SMHI Väder", "se.smhi.mobile.android"},
                {"3B Meteo - Weather Forecast", "com.Meteosolutions.Meteo3b"},
                {"Meteo.it", "it.fabbricadigitale.meteoit.page"},
                {"Weather Forecast: UK", "com.onjara.weatherforecastuk"},
                {"MeteoEarth", "com.mg.meteoearth"},
                {"ilMeteo Weather plus", "com.ilmeteo.android.ilmeteoplus"},
                {"墨迹天气", "com.moji.mjweather"},
                {"天气通", "sina.mobile.tianqitong"},
                {"彩虹天气", "com.colormar.iWeather"},
                {"黄历天气—万年历", "com.calendar.UI"},
                {"MyObservatory", "hko.MyObservatory_v1_0"},
                {"懒人天气", "com.easylife.weather"},
                {"中国天气通2014", "cn.itv.weather"},
                {"深圳天气", "com.sz.china.weather"},
                {"Yahoo!天気・災害 - 今日と明日、一週間の天気予報", "jp.co.yahoo.android.weather.type1"},
                {"LINE 天気", "com.nhncorp.lineweather"},
                {"ウェザーニュースタッチ", "wni.WeathernewsTouch.jp"},
                {"Yahoo!防災速報 地震、台風の雨、天気ニュース速報", "jp.co.yahoo.android.emg"},
                {"ピンポイント天気", "nikeno.Tenki"},
                {"기상청 날씨", "kr.co.pms.mcat.app.android"},
                {"원기날씨", "wongi.weather"},
                {"날씨 - 케이웨더", "kr.co.kweather"},
                {"날씨 위젯", "org.irmavep.weather"} };
        // Backs the Reddit quick action in WITH_LIST mode. Rows whose package is missing on the
        // device are filtered out before any dialog is built, so a long table costs one package
        // lookup per row on each launch without a saved default.
        AppLauncher.redditApps = new String[][] {
                {"reddit is fun", "com.andrewshu.android.reddit"},
                {"BaconReader for Reddit", "com.onelouder.baconreader"},
                {"Reddit Pics HD", "com.funpokes.redditpics"},
                {"reddit sync", "com.laurencedawson.reddit_sync"},
                {"Redit News Free", "free.reddit.news"},
                {"reddit is fun golden platinum", "com.andrewshu.android.redditdonation"},
                {"Reddit News", "reddit.news"},
                {"reddit sync pro", "com.laurencedawson.reddit_sync.pro"},
                {"BaconReader Premiium for Reddit", "com.onelouder.baconreader.premium"},
                {"Flow for Reddit", "com.deeptrouble.yaarreddit"},
                {"Reddit Pics", "net.tyx.picpro"},
                {"Reddit In Pictures", "com.antew.redditinpictures"},
                {"Reddit Now", "com.phyora.apps.reddit_now"},
                {"Reddit Illustrated", "com.apptuners.redditillustrated"},
                {"Diode Reddit Browser", "in.shick.diode"},
                {"Reddit Pics Pro", "net.tyx.piclite"},
                {"Pix-o-Reddit", "com.rasdroid.pixoreddit"},
                {"Reddit ET", "com.softgame.redditopen"},
                {"Reddit Reader", "com.emb.redditreader"},
                {"Reddit Images", "com.whisker.reddit"},
                {"Reddit ET Pro", "com.softgame.reddit"},
                {"Reddit In Pictures Pro", "com.antew.redditinpictures.pro"},
                {"Reddit for Android", "com.andromo.dev20674.app88245"},
                {"GW2 Reddit Reader", "com.SimplyApp.simply.rssreader"},
                {"NarwhalBrowser for reddit pics", "com.ahadjittofis.narwhalfree"},
                {"Reddit Classic", "com.bottiger.android.reddit"},
                };
        // Backs the Instagram quick action in WITH_LIST mode. A row label is shown exactly as
        // written, because showListChooser copies column 0 into the adapter without changes.
        AppLauncher.instagramApps = new String[][] {
                {"Instagram", "com.instagram.android"},
                {"Textgram - Instagram Text", "codeadore.textgram"},
                {"InstaFollow for Instagram", "com.innovatty.instafollow"},
                {"InstaPicFrame for Instagram", "com.tinypiece.android.ipf"},
                {"TextCutie-Instagram Text", "com.csms.activities"},
                {"TagsForLikes - Instagram Tags", "com.tagsforlikes.tagsforlikes"},
                {"InstaMessage", "com.futurebits.instamessage.free"},
                {"InstaRepost - Repost Instagram", "com.instarepost"},
                {"InstaFishEye for Instagram", "com.onemanwithcamera.instafish"},
                {"7s", "co.sevens"},
                {"Split Camera for Instagram", "com.r22software.splitcam"},
                {"InstaCartoon for INstagram", "com.onemanwithcamera.instacartoon"},
                {"Instachat", "com.instachat.android"},
                {"InstaBestFriends for Instagram", "com.innovatty.instabestfriends"},
                {"Square - No crop 4 Instagram", "com.sergeyotro.sharpsquare"},
                {"InstaCards - Instagram prints", "com.avanquest.sendmycard.instagram"},
                {"InstaLomo for Instagram", "com.onemanwithcamerainsta"},
                {"InstaWeather", "air.byss.mobi.instaweatherfree"},
                {"Instagram Popular Tile", "com.tediscript.instatile"},
                {"InstaRetro for Instagram", "com.onemanwithcamera.instaretro"},
                {"InstaSave - Instagram Save", "bml.prods.instasave"},
                {"Likey - More Instagram Likes", "com.nbdapps.likey"},
                {"InstLike Instagram like follow", "com.nnazmov.instlike"},
                {"FreeHand for Instagram", "com.lindberghapps.handwriteinst"},
                {"InstaCard for Instagram", "com.instacard"},
                {"InstaSketch for Instagram", "com.onemanwithcamera.instasketch"},
                {"Vine", "co.vine.android"},
                {"Vine Flow", "com.thirtymatches.vineflow"},
                {"Vine Tube", "com.appsinthe.apps.vinetube"},
                {"Best Vines", "com.avodev.bestvines"},
                };
        // Backs the Facebook quick action in WITH_LIST mode. Its rows are filtered by installed
        // package, then launched by getLaunchIntent on column 1 when exactly one survives.
        AppLauncher.facebookApps = new String[][] {
                {"Facebook", "com.facebook.katana"},
                {"Facebook Messenger", "com.facebook.orca"},
                {"Facebook Home", "com.facebook.home"},
                {"Seesmic (Facebook, Twitter)", "com.seesmic"},
                {"HootSuite (Twitter & Facebook)", "com.hootsuite.droid.full"},
                {"Atrium for Facebook", "com.radiantbits.atrium"},
                {"Friendcaster", "uk.co.senab.blueNotifyFree"},
                {"Fast for Facebook", "app.fastfacebook.com"},
                {"Go!Chat for Facebook", "com.spartancoders.gtok"},
                {"BeejiveIM for Facebook Chat", "com.beejive.im.fbchat"},
                {"TK Video chat for Facebook", "air.com.fbvideochat.fbvideochat"},
                {"SimpleChat for Facebook (ads)", "com.fbchat"},
                {"Scope(Facebook,Twitter,Tumblr)", "com.alphascope"},
                {"Buffer (Twitter, Facebook)", "org.buffer.android"},
                };
        // Backs the Twitter quick action in WITH_LIST mode. Column 1 must be an exact package
        // name, because isPackageInstalled passes it straight to getPackageInfo, and any other
        // string is treated as not installed.
        AppLauncher.twitterApps = new String[][] {
                {"Twitter", "com.twitter.android"},
                {"TweetCaster for Twitter", "com.handmark.tweetcaster"},
                {"Seesmic (Facebook, Twitter)", "com.seesmic"},
                {"HootSuite (Twitter & Facebook)", "com.hootsuite.droid.full"},
                {"Plume for Twitter", "com.levelup.touiteur"},
                {"UberSocial for Twitter", "com.twidroid"},
                {"Falcon Pro (for Twitter)", "com.jv.falcon.pro"},
                {"Carbon for Twitter", "com.dotsandlines.carbon"},
                {"Echofon for Twitter", "com.echofon"},
                {"Scope(Facebook,Twitter,Tumblr)", "com.alphascope"},
                {"Janetter for Twitter", "net.janesoft.janetter.android.free"},
                {"Buffer (Twitter, Facebook)", "org.buffer.android"},
                {"TwitPal for Twitter", "com.hotflag.android.twitpal"},
                {"tweecha (Twitter)", "net.sinproject.android.tweecha"},
                {"Twidere for Twitter", "org.mariotaku.twidere"},
                {"Feel on! for Twitter", "com.lisb.feelon"},
                {"TweetCaster Pro for Twitter", "com.handmark.tweetcaster.premium"},
                {"Twigee for Twitter", "tice.twitterwalk"},
                {"Tweetings for Twitter", "com.dwdesign.tweetings"},
                {"Echofon PRO for Twitter", "com.echofonpro2"},
                {"Tweedle for Twitter", "com.handlerexploit.tweedle"},
                {"Plume Premium for Twitter", "com.levelup.touiteurpremium"},
                };
        // Backs the Google+ quick action in WITH_LIST mode. With two rows, at most two candidates
        // can appear, and when neither package is installed the download-or-choose dialog is
        // shown.
        AppLauncher.googlePlusApps = new String[][] {
                {"Google+", "com.google.android.apps.plus"},
                {"Google Plus Search", "jmbc.google.plus.search"},
                };
        // Backs the File Manager quick action in WITH_LIST mode. Rows may share a label while
        // naming different packages, and each installed one becomes its own row in the chooser.
        AppLauncher.fileManagerApps = new String[][] {
                {"ASTRO Cloud & File Manager", "com.metago.astro"},
                {"File Manager", "com.rhmsoft.fm"},
                {"ES File Explorer File Manager", "com.estrongs.android.pop"},
                {"AndroZip™ File Manager", "com.agilesoftresource"},
                {"OI File Manager", "org.openintents.filemanager"},
                {"AndroXplorer File Manager", "net.adisasta.androxplorer"},
                {"Android File Manager", "com.smartwho.SmartFileManager"},
                {"X-plore File Manager", "com.lonelycatgames.Xplore"},
                {"Discoverer(Linda File Manager)", "com.lindaandny.lindamanager"},
                {"File Manager", "com.sand.file"},
                {"Ghost Commander File Manager", "com.ghostsq.commander"},
                {"AntTek Explorer (File Manager)", "com.anttek.explorer"},
                {"File Expert", "xcxin.filexpert"},
                {"Explorer+ File Manager", "com.ftpcafe.explorer.standard"},
                {"File Manager Explorer", "fm.clean"},
                {"Root File Manager", "com.acr.rootfilemanager"},
                {"AndroZip™ Pro File Manager", "com.asrazpaid"},
                {"Root Browser", "com.jrummy.root.browserfree"},
                {"Root Browser (File Manager)", "com.jrummy.root.browser"},
                {"File Explorer", "nextapp.fx"},
                {"Root Explorer", "com.speedsoftware.rootexplorer"},
                };
        // Backs the News quick action in WITH_LIST mode. The installed rows keep this order on
        // screen, followed by the Strings.choose_installed_apps row.
        AppLauncher.newsApps = new String[][] {
                {"NYTimes for Android", "com.nytimes.android"},
                {"USA TODAY", "com.usatoday.android.news"},
                {"NBC News", "com.zumobi.msnbc"},
                {"CNN App for Android Phones", "com.cnn.mobile.android.phone"},
                {"FOX News", "com.foxnews.android"},
                {"BBC News", "bbc.mobile.news.ww"},
                {"Google Currents", "com.google.android.apps.currents"},
                {"Flipboard: Your News Magazine", "flipboard.app"},
                {"Pulse News", "com.alphonso.pulse"},
                {"Google Play Magazines", "com.google.android.apps.magazines"},
                {"Pocket", "com.ideashower.readitlater.pro"},
                {"NPR News", "org.npr.android.news"},
                {"Zinio: 5000+ Digital Magazines", "com.zinio.mobile.android.reader"},
                {"Huffington Post", "com.huffingtonpost.android"},
                {"Yahoo!", "com.yahoo.mobile.client.android.yahoo"},
                {"ABC News", "com.abc.abcnews"},
                {"World Newspapers", "com.world.newspapers"},
                {"The Economist", "uk.co.economist"},
                {"Univision", "com.univision.android"},
                {"The Times of India", "com.toi.reader.activities"},
                {"News Republic", "com.mobilesrepublic.appy"},
                {"SPIEGEL ONLINE", "de.spiegel.android.app.spon"},
                {"CNBC PRO for Phones", "com.nbc.cnbc.pro.mobile"},
                {"CNBC Real-Time for Phones", "com.cnbc.client"},
                {"Press", "com.twentyfivesquares.press"},
                {"Feedly", "com.devhd.feedly"},
                };
        // Backs the Flashlight quick action in WITH_LIST mode, so the action can only launch one
        // of these packages or fall back to the HotspotBrowseActivity and store paths.
        AppLauncher.flashlightApps = new String[][] {
                {"Brightest LED Flashlight", "com.surpax.ledflashlight.panel"},
                {"Brightest Flashlight Free", "goldenshorestechnologies.brightestflashlight.free"},
                {"Tiny Flashlight + LED", "com.devuni.flashlight"},
                {"Flashlight", "com.intellectualflame.ledflashlight.washer"},
                {"Color Flashlight Free", "com.socialnmobile.flashlight"},
                {"Color Flashlight HD LED", "com.socialnmobile.hd.flashlight"},
                {"TeslaLED Flashlight", "com.teslacoilsw.flashlight"},
                {"High-Powered Flashlight", "com.ihandysoft.ledflashlight.mini"},
                {"Flashlight zaphrox", "com.zaphrox.android.flashlight.maclight"},
                {"XPERIA FlashLight", "jp.co.telemarks.ledlightx10"},
                {"Disco Light LED Flashlight", "com.discolight"},
                {"Better FlashLight HD + LED", "torcia.plus"},
                {"aFlashlight - flashlight LED", "nu.mine.tmyymmt.aflashlight"},
                {"LED Flashlight", "lashlight.led.clock"},
                {"Flashlight HD LED", "ch.smalltech.ledflashlight.free"},
                {"Smart Flashlight", "kr.sira.flash"},
                {"Brightest Flashlight LED Free", "com.andronicus.torch"},
                {"Flashlight - MEGA Flashlight", "com.ruddyrooster.android.megaflashlight"},
                {"Flashlight", "org.dyndns.devesh.flashlight"},
                {"Galaxy Nexus Flashlight", "com.nionsoftware.flashlight"},
                {"Droidlight LED Flashlight", "com.motorola.dlight"},
                {"FlashLight", "com.android.flashLight"},
                {"Flashlight LED Genius", "com.idmobile.flashlight"},
                {"OI Flashlight", "org.openintents.flashlight"},
                {"Advanced Flashlight Led", "com.doodleapp.flashlight"},
                {"Flashlight Plus", "the.flashlight.plus"},
                {"Extreme Bright LED Flashlight", "com.iphonease.ledflashlight.button"},
                {"Your Flashlight (Torch)", "your.yuvalluzon.flashlight"},
                {"Easy Toys + Flashlight", "com.easytoys"},
                {"Flashlight DiscoLight with Mp3", "com.isandroid.isflashlight"},
                {"LED Light Fun + Flashlight", "com.medoli.ledlightfun"},
                {"Screen Flashlight - Torch", "com.andronicus.torchscreenonly"},
                {"Flashlight", "droid.pr.coolflashlightfree"},
                {"LED FlashLight", "mobi.thinkchange.android.tinyapp.flashlight"},
                {"Flashlight", "br.com.xdsoft.flashlight"},
                {"ScreenLight Flashlight/Strobe", "com.workpail.flashlight"},
                {"Nexus One LED Flashlight", "com.jazzmoonstudio.android.widget.flashlight"},
                {"FlashLight HD LED Pro", "ch.smalltech.ledflashlight.pro"},
                {"Flashlight LED", "com.flashlightled"},
                {"Torch LED Flashlight", "com.colinmcdonough.android.torchics"},
                {"Sun Flashlight App", "com.sunflashlightapp.free"},
                {"Free Color Flashlight", "com.freecolorflashlight"},
                {"Mobile Torch - Flashlight", "com.droidhash.mitorch"},
                {"Flashlight LED - zaphrox", "com.zaphrox.android.flashlight"},
                {"Led Flashlight Unlimited", "net.kreci.flashlight.unlimited"},
                {"TeslaLED Flashlight Donate", "com.teslacoilsw.flashlightDonate"},
                {"LED Flashlight", "com.chetssoftware.LEDFlashlight"},
                {"Flashlight LED Genius PRO", "com.idmobile.flashlightpro"},
                {"FlashLight", "org.cronbread.flashlight"},
                {"LED Flashlight", "net.mobileking.flashlight"},
                };
        // Backs the Sports quick action in WITH_LIST mode. The filtering keeps duplicates, so a
        // package listed under two labels shows up twice once it is installed.
        AppLauncher.sportsApps = new String[][] {
            {"ScoreCenter", "com.espn.score_center"},
            {"Yahoo! Sports", "com.protrade.sportacular"},
            {"theScore: Sports & Scores", "com.fivemobile.thescore"},
            {"NBA Game Time 2012-13", "com.nbadigital.gametimelite"},
            {"365Scores:Sports Scores & News", "com.scores365"},
            {"CBS Sports", "com.handmark.sportcaster"},
            {"ScoreMobile FC Football Scores", "com.fivemobile.footy"},
            {"Cricbuzz Cricket Scores & News", "com.cricbuzz.android"},
            {"Soccer Live Scores", "com.slackersoft.android.soccerlivescores"},
            {"Soccer Scores - FotMob", "com.mobilefootie.wc2010"},
            {"Soccer / Football Live Scores", "com.firstrowria.android.soccerlivescores"},
            {"Sports Lines - Scores & Odds", "com.zipmobl.sports_lines"},
            {"Football Scores Live (Soccer)", "net.mdtec.sportmateclub"},
            {"Sports Scores & Alerts", "lunosoftware.sportsalerts"},
            {"Ashes 2013 Live Cricket Scores", "softpulse.ipl2013"},
            {"Football Live Scores", "com.codehaha.fls"},
            {"SofaScore Live Score", "com.sofascore.android"},
            {"L'Equipe.fr", "lequipe.fr"},
            {"Sporting News Pro Football", "com.zumobi.nfl09"},
            {"betscores live scores & odds", "com.mobilemedia.betscores"},
            {"FOX Sports Mobile", "com.foxsports.android"},
            {"Sport.pl LIVE", "pl.sport.live"},
            {"Eurosport.com", "com.eurosport"},
            {"NBA Scores & Alerts", "lunosoftware.nbascores"},
            {"iCricket Cricket Scores & Info", "kuchbi.icricket"},
            {"Cricket Pro - Live Scores", "in.notworks.cricket"},
            {"SPORT TV Original", "sportonnet.com.sporttvorg"},
            {"LiveScore", "com.livescore"},
            {"Sporting News Pro Hoops", "com.zumobi.nba"},
            {"Soccer Scores Pro - FotMob", "com.mobilefootie.fotmobpro"},
            {"MLB.com At Bat", "com.bamnetworks.mobile.android.gameday.atbat"},
            {"NFL Mobile", "com.gotv.nflgamecenter.us.lite"},
            {"NFL Sunday Ticket", "com.directv.supercast"},
            {"NHL GameCenter", "com.nhl.gc1112.free"},
            {"NBA Game Time", "com.nbadigital.gametimelite"},
            {"Team Stream by Bleacher Report", "com.bleacherreport.android.teamstream"},
            {"Sporting News NCAA Basketball", "com.zumobi.android.ncaab"},
            {"Sports.fr", "com.newsweb.sports"},
        };
        // Backs the Bank quick action in WITH_LIST mode. This is the longest table, and each row
        // costs one getPackageInfo call per launch that has no saved default.
        AppLauncher.bankApps = new String[][] {
                {"Bank of America", "com.infonow.bofa"},
                {"Bank of Ireland Mobile Banking", "com.bankofireland.mobilebanking"},
                {"ASB Mobile Banking", "nz.co.asb.asbmobile"},
                {"St. George Banking", "org.stgeorge.bank"},
                {"CIBC Mobile Banking", "com.cibc.android.mobi"},
                {"Al Rajhi Bank", "es.connectis.mobile.alrajhi"},
                {"Mobile Banking BAC Credomatic", "net.bac.sbe.android"},
                {"Ally Mobile Banking", "com.ally.MobileBanking"},
                {"Easy banking", "com.bnpp.easybanking"},
                {"Westpac NZ Mobile Banking", "nz.co.westpac"},
                {"Kotak Bank", "com.msf.kbank.mobile"},
                {"Bank Millennium", "wit.android.bcpBankingApp.millenniumPL"},
                {"Bank of America for Tablet", "com.tablet.bofa"},
                {"K-Mobile Banking PLUS", "com.kbank.kmobilebanking"},
                {"UOB Mobile Banking", "com.uob.mobile"},
                {"Scotiabank Mobile Banking", "com.scotiabank.mobile"},
                {"OCBC Bank", "com.ocbc.mobile"},
                {"Bank Pekao", "eu.eleader.mobilebanking.pekao"},
                {"BB&T Mobile Banking", "com.bbt.androidapp.activity"},
                {"BankMuscat Mobile Banking", "com.ducont.muscatbank"},
                {"Regions Bank", "com.regions.mobbanking"},
                {"Arvest Mobile Banking", "com.arvest.androidapp"},
                {"Suncorp Bank", "au.com.suncorp.SuncorpBank"},
                {"ICICI Bank", "com.indiataps.icici"},
                {"ING Home Bank", "ro.ing.mobile.banking.android.activity"},
                {"Woodforest Mobile Banking", "com.woodforest"},
                {"Fifth Third Mobile Banking", "com.clairmail.fth"},
                {"SpareBank 1 Mobile Banking", "no.sparebank1.mobilbank"},
                {"Bendigo Bank", "com.bendigobank.mobile"},
                {"HSBC Mobile Banking", "com.htsu.hsbcpersonalbanking"},
                {"Charter One Mobile Banking", "com.charterone.androidapp"},
                {"BNI SMS Banking", "com.arkalogic.bni.activity"},
                {"U.S. Bank", "com.usbank.mobilebanking"},
                {"State Bank Freedom", "com.sgs.sbi.mbanking"},
                {"HDFC Bank MobileBanking", "com.snapwork.hdfc"},
                {"TD Bank", "com.tdbank"},
                {"Standard Bank Mobile Banking", "com.sbsa.mobile"},
                {"All India Bank Info", "allindiabankinfo.allindiabankinfo"},
                {"Citizens Bank Mobile Banking", "com.citizensbank.androidapp"},
                {"Union Bank Mobile Banking", "com.unionbank.ecommerce.mobile.android"},
                {"Westpac Mobile Banking", "org.westpac.bank"},
                {"FNB Banking App", "za.co.fnb.connect.itt"},
                {"Chase Mobile", "com.chase.sig.android"},
                {"Wells Fargo Mobile", "com.wf.wellsfargomobile"},
                {"USAA Mobile", "com.usaa.mobile.android.usaa"},
                {"EVO Banco Movil", "es.evobanco.bancamovil"},
                {"Banca Movil Banco Bicentenario", "com.synergygb.bicentenario.bancamovil"},
                {"Banco de Chile", "cl.bancochile.aplicacionmovil"},
                {"Retail Banking", "es.bancosantander.apps"},
                {"Banco Azteca Mobil", "com.baz.rma"},
                {"Banco Bolivariano", "com.bancobolivariano"},
                {"BODMovil", "dinama.practiEfectivo.android.bod"},
                {"Banco Falabella Chile", "cl.android"},
                {"Novagalicia Banca Movil", "es.caixagalicia.activamovil"},
                {"Banco Popular", "es.bancopopular.android.lanzadera"},
                {"Popular Community Bank Mobile", "com.mfoundry.mb.android.mb_493"},
                {"Banco do Brasil", "br.com.bb.android"},
                {"Mi Banco Mobile", "com.popular.android.mibanco"},
                {"Banco General", "com.bgeneral"},
                {"Banco Caja Social Mobile", "com.bancocajasocial.geolocation"},
                {"Navy Federal Credit Union", "com.navyfederal.android"},
                {"Eastman Credit Union Mobile", "com.ifs.mobilebanking.fiid3164"},
                {"Wescom Credit Union Mobile", "org.wescom.ibranch"},
                {"TVA Credit Union Mobile", "com.ifs.mobilebanking.fiid8105"},
                {"Redstone Federal Credit Union", "com.ifs.mobilebanking.fiid5345"},
                {"VyStar Credit Union", "com.ifs.mobilebanking.fiid4911"},
                {"Associated Credit Union Mobile", "com.ifs.mobilebanking.fiid3919"},
                {"SAFE Credit Union", "com.ifs.androidmobilebanking.fiid3503"},
                {"Barksdale Federal Credit Union", "com.ifs.banking.fiid3011"},
                {"Vantage West Credit Union", "com.ifs.mobilebanking.fiid3373"},
                {"Landmark Credit Union Mobile", "com.ifs.banking.fiid3456"},
                {"Tower Federal Credit Union", "com.ifs.banking.fiid3836"},
                {"Ascend Federal Credit Union", "com.ifs.banking.fiid3561"},
                {"Apple Federal Credit Union", "com.ifs.mobilebanking.fiid5497"},
                {"Mountain America Credit Union", "com.softek.ofxclmobile.macu"},
                {"Georgia's Own Credit Union", "com.wanderworx.georgiasown"},
                {"Unitus Community Credit Union", "org.unitus.mobile"},
                {"Affinity Federal Credit Union", "com.ifs.banking.fiid3399"},
                {"Mission Federal Credit Union", "org.mission.mobile"},
                {"CAP COM Federal Credit Union", "com.ifs.mobilebanking.fiid3556"},
                {"Western Federal Credit Union", "com.kerrata.pulse.western"},
                {"Altura Credit Union Mobile", "org.altura.mobile"},
                {"ORNL Federal Credit Union", "com.jackhenry.ORNLFederalCU"},
                {"Teachers Federal Credit Union", "org.teachersfcu.mobile"},
                {"Insight Credit Union Mobile Banking", "Fi_Mobile.Insight"},
                {"Kitsap Credit Union Mobile Banking", "com.ifs.androidmobilebanking.fiid9057"},
                {"Teachers Credit Union", "com.ifs.banking.fiid3465"},
                {"Elevations Credit Union Mobile", "com.ifs.banking.fiid1337"},
                {"OSU Federal Credit Union", "com.ifs.banking.fiid1350"},
                {"Consumers Credit Union Mobile", "com.softek.ofxclmobile.consumerscu"},
                {"Credit Union of Texas Mobile", "Fi_Mobile.CUOT"},
                {"USE Credit Union Mobile", "com.ifs.androidmobilebanking.fiid3265"},
                {"Metro Credit Union", "com.ifs.banking.fiid8061"},
                {"TruWest Credit Union", "com.ifs.banking.fiid3504"},
                {"Neighbors Credit Union", "com.ifs.banking.fiid3468"},
                {"Mazuma Credit Union Mobile App", "com.ifs.banking.fiid8055"},
                {"FivePoint Credit Union", "com.ifs.androidmobilebanking.fiid3555"},
                {"Metro Credit Union", "com.ifs.banking.fiid1058"},
                {"IU Credit Union Mobile Banking", "com.ifs.banking.fiid1339"},
                {"Credit Union 1 Alaska", "Fi_Mobile.Android"},
                {"APG Federal Credit Union", "com.mfoundry.mb.android.mb_ZU4APGAM"},
                {"School Employees Credit Union", "com.ifs.banking.fiid8022"},
                {"USC Credit Union Mobile Branch", "com.softek.ofxclmobile.usccu"},
                {"United Federal Credit Union", "com.q2e.unitedfcu5017android.ufcu.uwnmobile"},
                {"Indiana Members Credit Union", "com.imcu.mobile"},
                {"Triangle Credit Union", "com.ifs.banking.fiid1110"},
                {"Navigant Credit Union Mobile", "com.ifs.banking.fiid4143"},
                {"Savings Bank", "com.starfinanz.smob.android.sfinanzstatus"},
                {"Bradesco", "com.bradesco"},
                {"PNC Mobile", "com.pnc.ecommerce.mobile"},
                {"Itau", "com.itau"},
                {"NatWest", "com.rbs.mobile.android.natwest"},
                {"Rabo Banking", "nl.rabomobiel"},
                {"ING Banking", "com.ing.mobile"},
                {"La Caixa", "es.lacaixa.mobile.android.newwapicon"},
                {"Banque", "com.caisseepargne.android.mobilebanking"},
                {"Mobile Bank UK", "uk.co.northernbank.android.tribank"},
                {"Zions Bank Mobile Banking", "com.mfoundry.mb.android.mb_zfnb_pb"},
                {"Bank of Melbourne Banking App", "org.bom.bank"},
                {"Nordea Mobile Bank", "se.nordea.mobilebank"},
                {"Bank of the West Mobile", "com.botw.mobilebanking"},
                {"Great Western Bank Mobile", "com.clairmail.greatwesternbank"},
                {"Alinma Bank", "com.alinma.smartphone"},
                {"Mobile Bank", "eu.eleader.mobilebanking.raiffeisen"},
                {"ICBC Mobile Banking", "com.icbc"},
                {"Construction Bank Mobile Banking", "com.chinamworld.main"},
                {"China Merchants Bank", "cmb.pb"},
                {"CITIC Bank Mobile Banking", "com.ecitic.bank.mobile"},
                {"Ping Pocket Bank", "com.pingan.pabank.activity"},
                {"China Mobile Banking", "com.chinamworld.bocmbci"},
                {"SPD Mobile Banking", "cn.com.spdb.mobilebank.per"},
                {"Everbright Bank Mobile Banking", "com.cebbank.bankebb"},
                {"China UnionPay", "com.unionpay"},
                {"Privat24", "ua.privatbank.ap24"},
                {"CommBank", "com.commbank.netbank"},
                {"Smart Banking NH", "nh.smart"},
                {"IBK Personal Smart Banking", "com.ibk.spbs"},
                {"Acces Compte", "com.fullsix.android.labanquepostale.accountaccess"},
                {"uBank", "com.ubanksu"},
                {"Hana Bank", "com.hanabank.ebk.channel.android.hananbank"},
                {"Shinhan Bank", "com.shinhan.sbanking"},
                {"ABN AMRO Mobiel Bankieren", "com.abnamro.nl.mobile.payments"},
                {"Swedbank", "se.swedbank.mobil"},
                {"Axis Mobile", "com.csam.axis.activity"},
                {"Capital One 360", "INGDIRECT.android"},
                {"Barclays Mobile Banking", "com.barclays.android.barclaysmobilebanking"},
                {"isCep", "com.pozitron.iscep"},
                {"Minha Conta PF", "com.santander.app"},
                {"TD Canada", "com.td"},
                {"Sberbank Online", "ru.sberbankmobile"},
                {"SunTrust Mobile App", "com.suntrust.mobilebanking"},
                {"Garanti Cep Subesi", "com.garanti.cepsubesi"},
                {"Lloyds TSB Mobile Banking", "com.grppl.android.shell.CMBlloydsTSB73"},
                {"Credit Mutuel", "com.cm_prod.bad"},
                {"Mes Comptes BNP Paribas", "net.bnpparibas.mescomptes"},
                {"BBVA Espana", "com.bbva.bbvacontigo"},
                {"Maybank2u Malaysia", "may.maybank.android"},
                {"BCA Mobile", "com.bca"},
                {"DGB Smart Bank", "com.kftc.dgbsmb"},
                {"Halifax Mobile Banking App", "com.grppl.android.shell.halifax"},
                {"NAB", "au.com.nab.mobile"},
                {"RBC Mobile", "com.rbc.mobile.android"},
                {"Busan Bank", "com.areo.bs"},
                {"Smart Banking Community Credit Cooperatives", "com.smg.spbs"}
        };
        // Backs the Credit Card quick action in WITH_LIST mode. Rows are filtered by installed
        // package, and the first survivor is launched directly when it is the only one.
        AppLauncher.creditCardApps = new String[][] {
            {"Capital One Mobile", "com.konylabs.capitalone"},
            {"Discover Mobile", "com.discoverfinancial.mobile"},
            {"Citi Mobile", "com.citi.citimobile"},
            {"Amex Mobile", "com.americanexpress.android.acctsvcs.us"},
            {"Barclaycard for Android", "com.barclaycardus"},
            {"Shinhan Card", "com.shinhancard.smartshinhan"},
            {"Hyundai Card", "com.softforum.sample"},
            {"BC Card", "com.bccard.bcsmartapp"},
            {"KB Card", "com.kbcard.kbkookmincard"},
            {"Hana SK Card", "com.hanaskcard.rocomo.potal"},
            {"Smart Lotte", "com.smartlotte"},
            {"Samsung Card", "kr.co.samsungcard.mpocket"},
            {"NH Smart Card", "nh.smart.card"},
        };
        // Backs the Personal Finance quick action in WITH_LIST mode, with rows kept in this order
        // when several are installed.
        AppLauncher.financeApps = new String[][] {
                {"Mint.com Personal Finance", "com.mint"},
                {"Credit Karma Mobile", "com.creditkarma.mobile"},
                {"Check - Bills & Money", "com.netgate"},
                {"Expense Manager", "com.expensemanager"},
                {"CWMoney Expense Track", "com.lib.cwmoney"},
                {"MyTaxRefund by TurboTax", "com.intuit.mobile.mytaxrefund"},
                {"TurboTax SnapTax", "com.intuit.instantreturn"},
                {"Google Finance", "com.google.android.apps.finance"},
                {"EasyMoney - Expense Manager", "com.handyapps.easymoney"},
                {"Easy Envelope Budget Aid: Sync", "com.dayspringtech.envelopes"},
                {"Money Lover - Expense Manager", "com.bookmark.money"},
                {"AndroMoney (Expense Track)", "com.kpmoney.android"},
                {"Manilla - Bills and Reminders", "com.manilla"},
                {"Mon Budget", "fr.creditagricole.androidapp"},
                {"Daily Money", "com.bottleworks.dailymoney"},
                {"Checkbook (free)", "com.tts.checkbookdemo"},
                {"Expensify", "org.me.mobiexpensifyg"},
                {"Family budget", "org.koshelek.android"},
                {"Market+ Mobile", "com.aastocks.dzh"},
                {"Yahoo! Finance", "com.yahoo.mobile.client.android.finance"},
                {"Stock Watcher", "com.mobileappsresearch.stockwatcher"},
                {"MoneyWise", "com.handynorth.moneywise_free"},
                {"CNBC Real-Time for Phones", "com.cnbc.client"},
                {"Bloomberg for Smartphone", "com.bloomberg.android"},
                {"Stocks - Realtime Stock Quotes", "org.dayup.stocks"},
                {"Moneycontrol Markets on Mobile", "com.divum.MoneyControl"},
                {"TaxCaster by TurboTax - Free", "com.intuit.mobile.taxcaster"},
                {"E*TRADE Mobile", "com.etrade.mobilepro.activity"},
                {"Fidelity Investment", "com.fidelity.android"},
                };
        // Backs the Fitness quick action in WITH_LIST mode. A row whose package is installed but
        // has no launcher activity still counts as a candidate here, because only installation is
        // tested before the list is built.
        AppLauncher.fitnessApps = new String[][] {
                {"Calorie Counter MyFitnessPal", "com.myfitnesspal.android"},
                {"Nike+ Running", "com.nike.plusgps"},
                {"Libra Weight Manager", "net.cachapa.libra"},
                {"Ab Workout A6W", "com.caynax.a6w"},
                {"MapMyRun GPS Running", "com.mapmyrun.android2"},
                {"JEFIT Workout Exercise Log", "je.fit"},
                {"Diet Assistant", "com.aportela.diets.view"},
                {"Daily Arm Workout", "com.tinymission.dailyarmworkoutfree"},
                {"Sports Tracker", "com.stt.android"},
                {"Adiddas miCoach", "com.adidas.micoach"},
                {"BMI Calculator", "tools.bmirechner"},
                {"Daily Leg Workout", "com.tinymission.dailylegworkoutfree"},
                {"Ideal Weight", "mmapps.bmi.calculator"},
                {"Daily Cardio Workout", "com.tinymission.dailycardioworkoutfree"},
                {"Accupedo Pedometer", "com.corusen.accupedo.te"},
                {"Push Ups", "com.rittr.pushups"},
                {"Push Ups Pro", "com.northpark.pushups"},
                {"Daily Ab Workout", "com.tinymission.dailyabworkoutfree1"},
                {"Lose It", "com.fitnow.loseit"},
                {"Daily Butt Workout", "com.tinymission.dailybuttworkoutfree"},
                {"VirtuaGym Fitness Home & Gym", "digifit.virtuagym.client.android"},
                {"My Tracks", "com.google.android.maps.mytracks"},
                {"Calorie Counter by FatSecret", "com.fatsecret.android"},
                {"Noom CardioTrainer", "com.wsl.CardioTrainer"},
                {"Noom Weight Loss Coach", "com.wsl.noom"},
                {"Instant Heart Rate", "si.modula.android.instantheartrate"},
                {"RunKeeper", "com.fitnesskeeper.runkeeper.pro"},
                {"Endomondo Sports Tracker", "com.endomondo.android"},
                {"Runtastic Running & Fitness", "com.runtastic.android"},
                {"Workout Trainer", "com.skimble.workouts"},
                {"Diet Point", "si.simplabs.diet2go"},
                {"Simply Yoga", "com.tinymission.dailyyogafree"},
                {"Daily Workouts", "com.tinymission.dailyworkoutsfree"},
                {"Strava Cycling", "com.strava"},
                {"Strava Run GPS Running Tracker", "com.strava.run"},
                {"Weight Watchers Mobile", "com.weightwatchers.mobile"},
                {"Sit Ups Pro", "com.northpark.situps"},
                {"Squats Pro", "com.northpark.squats"},
                {"Sit Ups", "com.rittr.situps"},
                {"Nike Training Club", "com.nike.ntc"},
                {"Calorie Counter ShapeUp Club", "com.sillens.shapeupclub"},
                {"MOTOACTV", "com.motorola.notification"},
                {"Fooducate Healthy Food Diet", "com.fooducate.nutritionapp"},
                {"Daily Yoga", "com.dailyyoga.inc"},
                {"Complete Gym Exercise Guide", "com.exercises.many"},
                {"Fitness Buddy", "com.skyhealth.fitnessbuddyandroidfree"},
                {"8 Minutes Abs Workout", "net.p4p.absen"},
                {"Runtastic Push-Ups", "com.runtastic.android.pushup.lite"},
                {"WWDiary", "com.canofsleep.wwdiary"},
                {"C25K Couch to 5K by RunDouble", "com.rundouble.companion"},
                {"Runtastic Heart Rate", "com.runtastic.android.heartrate.lite"},
                {"Runtastic Pedometer", "com.runtastic.android.pedometer.lite"},
                {"MapMyFitness Workout Trainer", "com.mapmyfitness.android2"},
                {"Runtastic Sit Ups", "com.runtastic.android.situp.lite"},
                {"TecnoNutri", "br.com.tecnonutri.app"},
                {"JogTracker", "com.highwaynorth.jogtracker"},
                {"Gym Training", "com.training.programs"},
                {"My DIet Dairy Calorie Counter", "org.medhelp.mydiet"},
                {"Bodybuilding", "com.bodybuilding"},
                {"Simple Weight Recorder", "jp.cbrains"},
                {"Squats Pro", "com.rittr.squats"},
                {"Look At Your Weight", "com.hottissue.lookatweight.lite"},
                {"WW Point Calculator", "com.giventofly17.wwcalculator"},
                {"Heart Rate Tester", "cn.menue.heart.activity"},
                {"Noom Walk Pedometer", "com.noom.walk"},
                {"Pedometer", "name.bagi.levente.pedometer"},
                {"Ladies Ab Workout", "com.domobile.iworkout.free.abdomen"},
                {"Fitness Coach", "com.phoenix.caloriecalculator"},
                {"DietCalendar", "info.androidx.dietlistf"},
                {"20 Killer Ab Exercises", "com.abworkouts"},
                };
        // Backs the Maps quick action in WITH_LIST mode. Its rows overlap with the Navigation
        // table, and each action filters its own table independently.
        AppLauncher.mapsApps = new String[][] {
            {"Maps", "com.google.android.apps.maps"},
            {"Google Earth", "com.google.earth"},
            {"MapQuest: Maps, GPS & Traffic", "com.mapquest.android.ace"},
            {"Waze Social GPS Maps & Traffic", "com.waze"},
            {"Daum Maps", "net.daum.android.map"},
            {"Yandex.Maps", "ru.yandex.yandexmaps"},
            {"Locus Map Free", "menion.android.locus"},
            {"London Underground Tube Map", "com.visualit.tubeLondonCity"},
            {"NYC Bus & Subway Maps", "com.episode6.android.nycsubwaymap"},
            {"World Map 2013 FREE", "com.appventions.worldmapfree"},
            {"2GIS: maps & business listings", "ru.dublgis.dgismobile"},
            {"RMaps: Offline maps", "com.robert.maps"},
            {"Maps With Me Lite, Offline Maps", "com.mapswithme.maps"},
            {"City Maps 2Go Offline Maps", "com.ulmon.android.citymaps2go"},
            {"MapsOn Free: Offline Maps", "coderminus.maps"},
            {"Singapore Map", "streetdirectory.mobile"},
            {"City Guides, Offline Maps", "com.stay"},
            {"GPS Compass Map", "com.GpsCompassMap"},
        };
        // Backs the Navigation quick action in WITH_LIST mode. Only exact package names in column
        // 1 can match, because the value is used as is by getPackageInfo.
        AppLauncher.navigationApps = new String[][] {
            {"Maps", "com.google.android.apps.maps"},
            {"NAVIGON USA", "com.navigon.navigator_checkout_us"},
            {"CoPilot GPS - Plan & explore!", "com.alk.copilot.mapviewer"},
            {"MapFactor: GPS Navigation", "com.mapfactor.navigator"},
            {"AT&T Navigator: GPS navigation", "com.telenav.app.android.cingular"},
            {"Waze Social GPS Maps & Traffic", "com.waze"},
            {"ROUTE 66 Maps + Navigation", "com.route66.maps5"},
            {"Sygic: GPS Navigation & Maps", "com.sygic.aura"},
            {"MapQuest: Maps, GPS & Traffic", "com.mapquest.android.ace"},
            {"Navfree: Free GPS Navigation", "com.navfree.android.OSM.ALL&hl=en"},
            {"TeleNav GPS Navigator", "com.telenav.app.android.sprint&hl=en"},
            {"NDrive 10", "com.ndrive.android"},
            {"MapQuest: Maps, GPS & Traffic", "com.mapquest.android.ace"},
            {"Scout GPS Navigation & Traffic", "com.telenav.app.android.scout_us"},
            {"OsmAnd Maps & Navigation", "net.osmand"},
            {"MyDirections - Google Map ext.", "com.androidhuman.MyDirections"},
            {"Navitel Navigator", "com.navitel"},
        };
        // Backs the Entertainment News quick action in WITH_LIST mode.
        AppLauncher.entertainmentNewsApps = new String[][] {
            {"E Online", "com.rhythmnewmedia.android.e"},
            {"TMZ", "com.rhythmnewmedia.tmz"},
            {"MTV News", "com.mtv.mtvnews"},
            {"IMDb Movies and TV", "com.imdb.mobile"},
            {"IGN Entertainment", "com.mobile.ign"},
        };
        // Used by the Camera quick action in QUERY_ANDROID_AND_QUERY_LIST mode. These rows are
        // merged with the activities that answer the image-capture intent, and any resolved
        // activity whose label equals a row label here is dropped so it appears only once.
        AppLauncher.cameraApps = new String[][] {
            {"Focal", "fr.xplod.focal"},
            {"Focal", "fr.xplod.focal.donate"},
        };
        // Shared by two quick actions: Messaging filters it in WITH_LIST mode, and SMS merges it
        // with the activities that answer the SMS view intent in QUERY_ANDROID_AND_QUERY_LIST
        // mode.
        AppLauncher.messagingApps = new String[][] {
            {"Google Messenger", "com.google.android.apps.messaging"},
            {"WhatsApp", "com.whatsapp"},
            {"Google Hangouts", "com.google.android.talk"},
            {"Google Voice", "com.google.android.apps.googlevoice"},
            {"Facebook Messenger", "com.facebook.orca"},
            {"textPlus", "com.gogii.textplus"},
            {"Pinger", "com.pinger.ppa"},
            {"MightyText", "com.texty.sms"},
            {"Tango", "com.sgiggle.production"},
            {"KakaoTalk", "com.kakao.talk"},
            {"Textfree", "com.pinger.textfree"},
            {"fring", "com.fring"},
            {"Text Me!", "com.textmeinc.textme"},
            {"chomp SMS", "com.p1.chompsms"},
            {"textPlus Gold", "com.gogii.textplusgold"},
            {"iCall", "com.icall.android"},
            {"Skype", "com.skype.raider"},
            {"Kik Messenger", "kik.android"},
            {"GO SMS Pro", "com.jb.gosms"},
            {"Viber", "com.viber.voip"},
            {"LINE", "jp.naver.line.android"},
            {"WeChat", "com.tencent.mm"},
            {"Handcent SMS", "com.handcent.nextsms"},
            {"TextNow", "com.enflick.android.TextNow"},
            {"BBM", "com.bbm"},
            {"Telegram", "org.telegram.messenger"},
            {"ChatON", "com.sec.chaton"},
            {"Yahoo Messenger", "com.yahoo.mobile.client.android.im"},
            {"QQ", "com.tencent.mobileqq"},
            {"DiDi", "com.didirelease.view"},
            {"chomp SMS", "com.p1.chompsms"},
            {"Hi Message", "com.easyandroid.free.mms"},
            {"Messages 6", "com.crazystudio.mms6"},
            {"Textra SMS", "com.textra"},
            {"ICQ", "com.icq.mobile.client"},
            {"Tictoc", "kr.co.tictocplus"},
            {"mypeople Messenger", "net.daum.android.air"},
            {"DONTALK", "com.briniclemobile.dontalk2"},
            {"Simtok", "simtalk2.p01"},
            {"Agent", "ru.mail"},
            {"VK Messages", "com.extradea.vk"},
            {"Vk.com Messenger", "ru.st1ng.vk"},
            {"M+ Messenger", "com.mplusapp"},
            {"Juiker", "org.itri"},
            {"Zalo - Shoutout love", "com.zing.zalo"},
            {"Messenger Telcel", "com.synchronica.im"},
            {"indoona", "com.tiscali.indoona"},
            {"QQ International", "com.tencent.mobileqqi"},
            {"QQ轻聊版", "com.tencent.qqlite"},
            {"QQ通讯录---最快最智能的通讯录", "com.tencent.qqphonebook"},
            {"飞信云聊版", "cn.com.fetion"},
            {"MiniFetion", "com.hy.minifetion"},
            {"来电通", "com.blovestorm"},
            {"微信表情大全-微信微博QQ聊天表情", "com.ywqc.show"},
        };
        // Backs the Food quick action in WITH_LIST mode.
        AppLauncher.foodApps = new String[][] {
                {"OpenTable", "com.opentable"},
                {"Zagat", "com.google.zagat"},
                {"GrubHub Food Deliver/Takeout", "com.grubhub.android"},
                {"Recipe Search", "com.mufumbo.android.recipe.search"},
                {"Foodspotting", "com.foodspotting"},
                {"Allrecipes.com Dinner Spinner", "com.allrecipes.spinner.free"},
                {"Epicurious Recipe App", "com.epicurious"},
                {"BigOven", "com.bigoven.android"},
                {"Restaurant Finder", "com.uknowapps.android.restaurantfinder"},
                {"Evernote Food", "com.evernote.food"},
                {"Food Planner", "dk.boggie.madplan.android"},
                {"Must-Have Recipes from BHG", "com.meredith.redplaid"},
                {"Mixology Drink Recipes", "com.digitaloutcrop.mixology"},
                {"Healthy Recipes SparkRecipes", "com.sparkpeople.android.cookbook"},
                {"8500 Drink Recipes Free", "com.webworks.drinkscocktails"},
                {"Eat24 Food Delivery and Takeout", "com.eat24.app"},
                {"Food Network in the Kitchen", "com.scripps.android.foodnetwork"},
                {"BBC Good Food", "com.bbc.gfrtact"},
                {"Seamless Food Delivery/Takeout", "com.seamlessweb.android.view"},
                };
        // Shared by the Radio quick action in WITH_LIST mode and the Music quick action in
        // QUERY_ANDROID_AND_QUERY_LIST mode. For Music, installed rows here are listed after the
        // activities that answer the audio view intent.
        AppLauncher.radioApps = new String[][] {
            {"Spotify", "com.spotify.mobile.android.ui"},
            {"Pandora Internet Radio", "com.pandora.android"},
            {"TuneIn Radio", "tunein.player"},
            {"iHeartRadio", "com.clearchannel.iheartradio.controller"},
            {"Scanner Radio", "com.scannerradio"},
            {"Stitcher Radio", "com.stitcher.app"},
            {"SiriusXM Internet Radio", "com.sirius"},
            {"Internet Radio", "com.maxxt.pcradio"},
            {"Digitally Imported Radio", "com.audioaddict.di"},
            {"Jango Radio", "com.jangomobile.android"},
            {"XiiaLive Internet Radio", "com.android.DroidLiveLite"},
            {"8tracks radio", "com.e8tracks"},
            {"AUPEO Personal Radio", "com.aupeo.AupeoNextGen"},
            {"mediaU Radio", "mediau.player"},
            {"Univision Radio", "com.airkast.univision"},
            {"MBC Radio Mini", "com.imbc.mini"},
            {"Myxer Social Radio", "com.myxer.android.socialradio"},
            {"Live365 Radio", "com.live365.mobile.android"},
            {"Online Radio", "de.arvidg.onlineradio"},
            {"ESPN Radio", "com.espn.radio"},
            {"A Online Radio", "com.leadapps.android.radio"},
            {"Any Radio", "InternetRadio.all"},
            {"SKY FM Internet Radio", "com.audioaddict.sky"},
            {"mSpot Radio", "com.mspot.android.music.mspotradiosprint"},
            {"Slacker", "com.slacker.radio"},
            {"MOG Mobile Music", "com.mog.android"},
            {"MixZing Music Player", "com.mixzing.basic"},
            {"Shazam", "com.shazam.android"},
            {"Deezer", "deezer.android.app"},
            {"4shared Music", "com.forshared.music"},
            {"Rdio", "com.rdio.android.ui"},
            {"Last.fm", "fm.last.android"},
            {"Songza", "com.ad60.songza"},
            {"Music Unlimited Mobile App", "com.sony.snei.mu.phone"},
            {"rad.io", "de.radio.android"},
            {"Amazon MP3", "com.amazon.mp3"},
            {"Google Play Music", "com.google.android.music"},
            {"Winamp", "com.nullsoft.winamp"},
            {"SoundHound", "com.melodis.midomiMusicIdentifier.freemium"},
            {"doubleTwist Music Player", "com.doubleTwist.androidPlayer"},
            {"SoundCloud", "com.soundcloud.android"},
            {"SoundHound", "com.melodis.midomiMusicIdentifier"},
            {"Rocket Music Player", "com.jrtstudio.AnotherMusicPlayer"},
            {"Music Paradise App", "com.wMusicParadiseApp"},
            {"Torch Music", "com.torchbrowser.music"},
            {"PlayerPro Music Player", "com.tbig.playerpro"},
            {"PlayerPro Music Player Trial", "com.tbig.playerprotrial"},
            {"Winamp Pro", "com.nullsoft.prostub"},
            {"Android Music Player", "com.jrtstudio.music"},
            {"musiXmatch Music Lyrics Player", "com.musixmatch.android.lyrify"},
            {"n7player Music Player", "com.n7mobile.nplayer"},
            {"Music Folder Player Free", "de.zorillasoft.musicfolderplayer"},
            {"NRG Player", "com.mrgreensoft.nrg.player"},
            {"Music Player for Pad/Phone", "simosoftprojects.musicplayerforpad"},
            {"DoggCatcher Podcast Player", "com.snoggdoggler.android.applications.doggcatcher.v1_0"},
            {"Pocket Casts", "au.com.shiftyjelly.pocketcasts"},
            {"Podcast Addict", "com.bambuna.podcastaddict&feature"},
            {"Podkicker Pro", "com.podkicker&feature=more_from_developer"},
            {"BeyondPod Podcast Manager", "mobi.beyondpod"},
            {"Podkicker Podcast Player", "ait.podka"},
            {"iPP Podcast Player", "com.itunestoppodcastplayer.app"},
            {"NexMusic", "com.locomain.nexplay"},
            {"SubSonic Music Streamer", "net.sourceforge.subsonic.androidapp"},
            {"Rhapsody", "com.rhapsody"},
            {"MusicXMatch", "com.musixmatch.android.lyrify"},
            {"GoneMAD Music Player (Trial)", "gonemad.gmmp"},
            {"jetAudio Music Player Basic", "com.jetappfactory.jetaudio"},
            {"TTPod", "com.sds.android.ttpod"},
            {"jetAudio Music Player Plus", "com.jetappfactory.jetaudioplus"},
            {"ZPlayer", "app.odesanmi.and.wpmusic"},
            {"ZPlayer Free", "app.odesanmi.and.wpmusicfree"},
                };
        // Backs the Cloud Storage quick action in WITH_LIST mode. Column 1 is checked only as a
        // package name, so a value that is not one is simply never found installed.
        AppLauncher.cloudStorageApps = new String[][] {
            {"Google Drive", "com.google.android.apps.docs"},
            {"Dropbox", "com.dropbox.android"},
            {"Skydrive", "com.microsoft.skydrive"},
            {"Box", "com.dropbox.android"},
            {"SurDoc – 100GB+ FREE storage", "com.jd.surdoc"},
            {"G Cloud Backup", "com.genie9.gcloudbackup"},
            {"Verizon Cloud", "com.vcast.mediamanager"},
            {"MegaCloud – 8GB Free Storage", "com.megacloud.android"},
            {"LG Cloud", "com.lge.lgcloud.nscreen"},
            {"1&1 Online Storage", "de.einsundeins.smartdrive"},
            {"Amazon Cloud Drive Photos", "Amazon Cloud Drive Photos"},
            {"4Sync", "com.forsync"},
            };
        AppLauncher.musicPlayerApps = new String[][] {
            {"Google Play Music", "com.google.android.music"},
            {"Winamp", "com.nullsoft.winamp"},
            {"SoundHound", "com.melodis.midomiMusicIdentifier.freemium"},
            {"doubleTwist Music Player", "com.doubleTwist.androidPlayer"},
            {"SoundCloud", "com.soundcloud.android"},
            {"SoundHound", "com.melodis.midomiMusicIdentifier"},
            {"Rocket Music Player", "com.jrtstudio.AnotherMusicPlayer"},
            {"Music Paradise App", "com.wMusicParadiseApp"},
            {"Torch Music", "com.torchbrowser.music"},
            {"PlayerPro Music Player", "com.tbig.playerpro"},
            {"PlayerPro Music Player Trial", "com.tbig.playerprotrial"},
            {"Winamp Pro", "com.nullsoft.prostub"},
            {"Android Music Player", "com.jrtstudio.music"},
            {"musiXmatch Music Lyrics Player", "com.musixmatch.android.lyrify"},
            {"n7player Music Player", "com.n7mobile.nplayer"},
            {"Music Folder Player Free", "de.zorillasoft.musicfolderplayer"},
            {"NRG Player", "com.mrgreensoft.nrg.player"},
            {"Music Player for Pad/Phone", "simosoftprojects.musicplayerforpad"},

            {"DoggCatcher Podcast Player", "com.snoggdoggler.android.applications.doggcatcher.v1_0"},
            {"Pocket Casts", "au.com.shiftyjelly.pocketcasts"},
            {"Podcast Addict", "com.bambuna.podcastaddict&feature"},
            {"Podkicker Pro", "com.podkicker&feature=more_from_developer"},
            {"BeyondPod Podcast Manager", "mobi.beyondpod"},
            {"Podkicker Podcast Player", "ait.podka"},
            {"iPP Podcast Player", "com.itunestoppodcastplayer.app"},

            {"Spotify", "com.spotify.mobile.android.ui"},
            {"Pandora Internet Radio", "com.pandora.android"},
            {"TuneIn Radio", "tunein.player"},
            {"iHeartRadio", "com.clearchannel.iheartradio.controller"},
            {"Scanner Radio", "com.scannerradio"},
            {"Stitcher Radio", "com.stitcher.app"},
            {"SiriusXM Internet Radio", "com.sirius"},
            {"Internet Radio", "com.maxxt.pcradio"},
            {"Digitally Imported Radio", "com.audioaddict.di"},
            {"Jango Radio", "com.jangomobile.android"},
            {"XiiaLive Internet Radio", "com.android.DroidLiveLite"},
            {"8tracks radio", "com.e8tracks"},
            {"AUPEO Personal Radio", "com.aupeo.AupeoNextGen"},
            {"mediaU Radio", "mediau.player"},
            {"Univision Radio", "com.airkast.univision"},
            {"MBC Radio Mini", "com.imbc.mini"},
            {"Myxer Social Radio", "com.myxer.android.socialradio"},
            {"Live365 Radio", "com.live365.mobile.android"},
            {"Online Radio", "de.arvidg.onlineradio"},
            {"ESPN Radio", "com.espn.radio"},
            {"A Online Radio", "com.leadapps.android.radio"},
            {"Any Radio", "InternetRadio.all"},
            {"SKY FM Internet Radio", "com.audioaddict.sky"},
            {"mSpot Radio", "com.mspot.android.music.mspotradiosprint"},
            {"Slacker", "com.slacker.radio"},
            {"MOG Mobile Music", "com.mog.android"},
            {"Rhapsody", "com.rhapsody"},
            {"MixZing Music Player", "com.mixzing.basic"},
            {"Shazam", "com.shazam.android"},
            {"Deezer", "deezer.android.app"},
            {"4shared Music", "com.forshared.music"},
            {"Rdio", "com.rdio.android.ui"},
            {"Last.fm", "fm.last.android"},
            {"Songza", "com.ad60.songza"},
            {"Music Unlimited Mobile App", "com.sony.snei.mu.phone"},
            {"rad.io", "de.radio.android"},
            {"Amazon MP3", "com.amazon.mp3"},
            {"NexMusic", "com.locomain.nexplay"},
            {"SubSonic Music Streamer", "net.sourceforge.subsonic.androidapp"},
            {"MusicXMatch", "com.musixmatch.android.lyrify"},
            {"GoneMAD Music Player (Trial)", "gonemad.gmmp"},
            {"jetAudio Music Player Basic", "com.jetappfactory.jetaudio"},
            {"TTPod", "com.sds.android.ttpod"},
            {"jetAudio Music Player Plus", "com.jetappfactory.jetaudioplus"},
            {"ZPlayer", "app.odesanmi.and.wpmusic"},
            {"ZPlayer Free", "app.odesanmi.and.wpmusicfree"},
            };
        // Backs the Notes quick action in WITH_LIST mode.
        AppLauncher.notesApps = new String[][] {
            {"Evernote", "com.evernote"},
            {"Google Keep", "com.google.android.keep"},
            {"ColorNote Notepad Notes", "com.socialnmobile.dictapps.notepad.color.note"},
            {"GNotes - Sync Notes with Gmail", "org.dayup.gnotes"},
            {"Trello - Organize Anything", "com.trello"},
            {"FreeNote 7.9.8", "com.suishouxie.freenote"},
            {"InkPad Notepad - Notes - To do", "com.workpail.inkpad.notepad.notes"},
            {"Classic Notes Lite + App Box", "com.flufflydelusions.app.enotesclassiclite"},
            {"Catch Notes", "com.threebanana.notes"},
            {"Flava™ - Note/Journal", "net.greenmon.flava"},
            {"ListNote Speech/Text Notepad", "com.khymaera.android.listnotefree"},
            {"Pesoguin Memo Pad Penguin note", "org.artsplanet.android.pesomemo"},
            {"OI Notepad", "org.openintents.notepad"},
            {"Papyrus - Natural Note Taking", "com.steadfastinnovation.android.projectpapyrus"},
            {"Simple Notepad", "org.mightyfrog.android.simplenotepad"},
            {"Safe Notes", "com.isbell.ben.safenotes"},
            {"SecureMemo", "kr.co.bitek.android.memo"},
            {"Sticky", "com.tokasiki.android.sticky"},
            {"Quick Note sticky note widget", "com.movinapp.quicknote"},
            {"QuickNote Notepad Notes", "com.xllusion.quicknote"},
            {"NotePad", "com.mediafill.android.notepad2"},
            {"Note Everything", "de.softxperience.android.noteeverything"},
            {"Astrid Tasks & To-do List", "com.timsu.astrid"},
            {"GTasks: To-Do List & Task List", "org.dayup.gtask"},
            {"Wunderlist - To-do & Task List", "com.wunderkinder.wunderlistandroid"},
            {"Remember the Milk", "com.rememberthemilk.MobileRTM"},
            {"Notepad", "ru.andrey.notepad"},
            {"Do it (Tomorrow)", "com.adylitica.android.DoItTomorrow"},
            {"Task List", "com.taskos"},
            {"Handrite note Notepad Lite", "my.handrite"},
            {"Cozi Calendar & Shopping Lists", "com.cozi.androidfree"},
            {"MobisleNotes - Notepad", "mobisle.mobisleNotesADC"},
            {"OnePunch Notes", "com.breadusoft.punchmemo"},
            {"AA Task (Schedule & Memo)", "my.Frank"},
            {"GenialWriting", "com.zenpie.genialwriting"},
            {"Task List - To Do List", "no.intellicom.tasklist"},
            {"Any.do To-do List & Task List", "com.anydo"},
            {"AK Notepad", "com.akproduction.notepad"},
            {"Fast notepad", "com.taxaly.noteme"},
            {"Notes", "com.android.demo.notepad3"},
            {"GO Note Widget", "com.gau.go.launcherex.gowidget.notewidget"},
            };
        // Backs the Books quick action in WITH_LIST mode.
        AppLauncher.bookApps = new String[][] {
            {"Google Play Books", "com.google.android.apps.books"},
            {"Kindle", "com.amazon.kindle"},
            {"NOOK – Read Books & Magazines", "bn.ereader"},
            {"Free Books & Stories - Wattpad", "wp.wattpad"},
            {"Marvel Comics", "com.marvel.comics"},
            {"Kobo", "com.kobobooks.android"},
            {"Aldiko Book Reader", "com.aldiko.android"},
            {"Moon+ Reader", "com.flyersoft.moonreader"},
            {"Aldiko Book Reader Premium", "com.android.aldiko"},
            {"Universal Book Reader", "com.mobisystems.ubreader_west"},
            {"Naver Books", "com.nhn.android.nbooks"},
            {"WolframAlpha", "com.wolfram.android.alpha"},
            {"Dictionary.com Premium", "com.dictionary.paid"},
            {"Dictionary.com", "com.dictionary"},
            {"Audible for Android", "com.audible.application"},
            {"Dictionary - Merriam-Webster", "com.merriamwebster"},
            {"Daily Bible", "joansoft.dailybible"},
            {"Goodreads", "com.goodreads"},
            {"Bible", "com.sirma.mobile.bible.android"},
            };
        // Backs the Real Estate quick action in WITH_LIST mode.
        AppLauncher.realEstateApps = new String[][] {
            {"realtor.com real estate, homes", "com.move.realtor"},
            {"Zillow Real Estate & Rentals", "com.zillow.android.zillowmap"},
            {"Real Estate & Homes by Trulia", "com.trulia.android"},
            {"RE/MAX Real Estate Search", "com.remax.remaxmobile"},
            {"Naver Real Estate", "com.nhn.land.android"},
            {"HomeFinder.com Real Estate", "com.homefinder.android"},
            {"Homesnap Real Estate", "com.homesnap"},
            {"HotPads Rentals & Real Estate", "com.hotpads.mobile"},
            {"Real Estate by Smarter Agent", "com.smarteragent.android"},
            {"Redfin Real Estate", "com.redfin.android"},
            {"CENTURY 21 Real Estate Mobile", "com.smarteragent.android.c21"},
            {"Real Estate by Homes.com", "com.homes.homesdotcom"},
            {"Domain.com.au Real Estate", "com.fairfax.domain"},
            {"HAR.com Houston Real Estate", "com.har.androidapp"},
            {"ERA Mobile Real Estate", "com.smarteragent.android.era"},
            {"Real Estate & Homes - Movoto", "com.movoto.movoto"},
            {"LoopNet Commerical Real Estate", "com.loopnet.android"},
            {"Morizon", "pl.morizon.client"},
            {"Real Estate - Coldwell Banker", "coldWellBankerUI.android"},
            {"Philadelphia Real Estate", "com.smarteragent.android.philadelphia"},
            {"Georgia Real Estate", "com.doapps.android.realestate.RE_f247c2ef257c306a6f01ed43b9ab0414"},
            {"realestate.com.au", "au.com.realestate.app"},
            };
        // Backs the Shopping quick action in WITH_LIST mode.
        AppLauncher.shoppingApps = new String[][] {
            {"Amazon Mobile", "com.amazon.mShop.android"},
            {"eBay Mobile", "com.ebay.mobile"},
            {"Groupon", "com.groupon"},
            {"Craigslist Mobile", "com.duduapps.craigslistfree"},
            {"Shopper", "com.google.android.apps.shopper"},
            {"11st", "com.elevenst"},
            {"The Coupons App", "thecouponsapp.coupon"},
            {"Walgreens", "com.usablenet.mobile.walgreen"},
            {"Shopkick", "com.shopkick.app"},
            {"Best Buy", "com.bestbuy.android"},
            {"Wish", "com.contextlogic.wish"},
            {"Marktplaats", "nl.marktplaats.android"},
            {"MercadoLibre", "com.mercadolibre"},
            {"Zappos", "com.zappos.android"},
            {"Out of Milk Shopping List", "com.capigami.outofmilk"},
            {"LivingSocial", "com.livingsocial.www"},
            {"OLX Free Classifieds", "com.olx.olx"},
            {"Fancy", "com.thefancy.app"},
            {"Walmart", "com.walmart.android"},
            {"Key Ring Reward Cards and Coupon", "com.froogloid.kring.google.zxing.client.android"},
            {"Pocket Auctions for eBay", "com.bonfiremedia.android_ebay"},
            {"Coupons and Shopping GeoQpons", "com.mm.views"},
            {"Yandex Market", "ru.yandex.market"},
            {"OI Shopping List", "org.openintents.shopping"},
            {"White and Yellow Pages", "com.avantar.wny"},
            {"Wanelo Shopping", "com.wanelo.android"},
            {"RetailMeNot Coupons", "com.whaleshark.retailmenot"},
            {"Newegg Mobile", "com.newegg.app"},
            {"Grocery iQ", "com.coupons.GroceryIQ"},
            {"Craigslist for Android", "com.trixiesoft.clapp"},
            {"Snapette", "om.snapette"},
            {"Sam's Club", "com.rfi.sams.android"},
            {"GS Shop", "gsshop.mobile.v2"},
            {"Etsy", "com.etsy.android"},
            {"The Home Depot", "com.thehomedepot"},
            {"Kroger Co", "com.kroger.mobile"},
            {"AutoZone for Android", "com.autozone.mobile"},
            {"Target", "com.target.ui"},
            {"Allegro", "pl.allegro"},
            {"Gmarket", "com.ebay.kr.gmarket"},
            {"Overstock.com Shopping App", "com.overstock"},
            {"Play Store", "com.android.vending"},
            };
        // Backs the Fashion quick action in WITH_LIST mode.
        AppLauncher.fashionApps = new String[][] {
            {"Fab", "com.fab"},
            {"Gilt", "com.gilt.android"},
            {"Overstock.com Shopping App", "com.overstock"},
            {"Snapette - Shopping & Fashion", "com.snapette"},
            {"Stylish Girl - Fashion Closet", "com.ddnmedia.stylishgirl"},
            {"Pose", "com.pose"},
            {"Zara", "com.inditex.zara"},
            {"H&M", "com.hm"},
            {"Nordstrom", "com.nordstrom.android"},
            {"jcp", "com.jcp"},
            {"Macy's", "com.macys.android"},
            {"Gap", "com.skava.hybridapp.gap"},
            {"EXPRESS", "com.gpshopper.express.android"},
            {"JackThreads", "org.fueledinc.jackthreads.android"},
            {"AE", "com.ae.ae"},
            {"Hollister", "com.abercrombie.hollister"},
            {"Fashion Style", "com.wangsong.fashionstyle"},
            {"K-Fashion Tips", "mobile.fas.test"},
            {"StyleShare: Fashion SNS", "com.styleshare.android"},
            {"Mobo Fashion Trends & Deals", "com.mobosoft.fashion"},
            {"triMirror Fashion Closet", "com.tridingo.android"},
            {"Trendstop Fashion TrendTracker", "com.afl.trendtracker.view"},
            {"Fashion Freax Street Styles", "net.fashionfreax"},
            };
        // Backs the Dating quick action in WITH_LIST mode.
        AppLauncher.datingApps = new String[][] {
            {"Match.com – #1 Dating Site", "com.match.android.matchmobile"},
            {"OkCupid Dating", "com.okcupid.okcupid"},
            {"MiuMeet - Live Online Dating", "com.miumeet.android.client"},
            {"POF Free Online Dating", "com.pof.android"},
            {"DH Dating - Free Singles Chat", "searchfloor.datehookupdating"},
            {"Chat Dating Meet Find Friends", "com.waplog.social"},
            {"Zoosk - #1 dating app", "com.zoosk.zoosk"},
            {"Dating for everyone – Mamba!", "ru.mamba.client"},
            {"SayHi! - Chat, Meet, Dating", "com.unearby.sayhi"},
            {"Gay Chat & Dating - Jack'd", "mobi.jackd.android"},
            {"BeNaughty - Flirty Dating", "com.benaughty"},
            {"AYI - AreYouInterested Dating", "com.areyouinterested.android"},
            {"eHarmony – Love Begins Here", "com.eharmony"},
            {"Cupid.com - Dating for singles", "com.cupid"},
            {"HowAboutWe Dating", "com.howaboutwe.singles"},
            {"GuySpy gay dating & video chat", "com.tarang.guyspy.and21"},
            {"Brenda - Lesbian dating", "com.benderapp.brenda"},
            {"Flirtalike - FREE flirt dating", "com.flirtalike.android.app"},
            {"eVow Online Dating", "com.evow.android"},
            {"DATING (meet singles)", "fr.LevelMatchCity"},
            {"Next Chat Anonymous Dating", "com.nextchat"},
            {"CheekyLovers - Flirty Dating", "com.cheeky"},
            {"Black Dating", "com.dreamstep.wBlack4BlackDating"},
            {"LovePark, The dating app", "vinebre.dating"},
            {"JAUMO", "com.jaumo"},
            {"AccentuDate Free Dating Site", "appmaker.lyn.accentudate"},
            {"Christian Dating Cafe", "com.christiancafe.mobile.android"},
            {"WeZoo - dating with style", "com.datayeah.wezoo"},
            {"Bender - Gay Dating", "com.benderapp"},
            {"I-Am - Dating. People nearby", "ru.citypatrol.iam"},
            {"PlanetRomeo: Gay Dating", "com.planetromeo.android.app"},
            {"Atraf - Gay & Straight Dating", "com.cyberserve.android.atraf"},
            {"Flirt - Mobile Fun & Dating", "de.metropolis.android.flirtde"},
            {"Lulu", "com.luluvise.android"},
            {"Tinder", "com.tinder"},
            {"Grindr", "com.grindrapp.android"},
            {"SCRUFF", "com.appspot.scruffapp"},
            {"GROWLr", "com.initechapps.growlr"},
            {"Badoo - Meet New People", "com.badoo.mobile"},
            {"Skout - Meet, Chat, Friend", "com.skout.android"},
            {"MeetMe - Meet New People", "com.myyearbook.m"},
            {"airG - Meet New Friends", "com.airg"},
            };
        // Backs the Travel quick action in WITH_LIST mode.
        AppLauncher.travelApps = new String[][] {
            {"TripAdvisor Hotels Flight", "com.tripadvisor.tripadvisor"},
            {"Kayak", "com.kayak.android"},
            {"Hotels.com", "com.hcom.android"},
            {"Expedia Hotels & Flights", "com.expedia.bookings"},
            {"Travelocity - Flight+Hotel+Car", "com.travelocity.android"},
            {"Agoda – Smarter Hotel Booking", "com.agoda.mobile.consumer"},
            {"Hotel Tonight", "com.hoteltonight.android.prod"},
            {"Hotel Search HRS (New)", "com.hrs.b2c.android"},
            {"HotelsByMe Hotel Reservations", "com.hbm.android.activity"},
            {"trivago - The Hotel Search", "com.trivago"},
            {"Korea Discount Stay(hotel)", "greatblue.app"},
            {"ebookers: Hotel, Flights, Cars", "com.ebookers"},
            {"Liligo flight and hotel search", "com.liligo.android"},
            {"Hotel Finder - Book Hotels", "uk.co.wikiapps.hotelfinder"},
            {"Hotel Price Scanner", "appinventor.ai_skyblue_enterprises.HPS2"},
            {"Qunar Travel", "com.Qunar"},
            {"HotelsCombined - Hotel Search", "com.hotelscombined.mobile"},
            {"Hotel Easy Booker", "com.oidapps.hotels"},
            {"Hotels, HotelPlanner.com Deals", "com.hotelplanner.activity"},
            {"Ostrovok.ru – book a hotel", "ru.ostrovok.android"},
            {"Hotel Search", "info.marlan.hotel"},
            {"Hotel Quickly", "com.hotelquickly.app"},
            {"Hotel Search, Hotwire Powered", "com.adlibtrips.hotelsearchengine"},
            {"Hotel Booker", "com.cityscouter.hotelbooker"},
            {"Orbitz - Hotels, Flights, Cars", "com.orbitz"},
            {"Priceline Travel", "com.priceline.android.negotiator"},
            {"Booking.com", "com.booking"},
            {"WorldMate", "com.worldmate"},
            {"Airbnb", "com.airbnb.android"},
            };
        // Used by the Email quick action in QUERY_BY_TITLE_AND_QUERY_LIST mode, together with the
        // keyword "mail". An installed launcher activity whose label contains "mail" and exactly
        // equals a label here is removed from the keyword part, so it is offered once, from this
        // table.
        AppLauncher.emailApps = new String[][] {
            {"Touchdown", "com.nitrodesk.droid20.nitroid"},
            {"Mail.com", "com.mail.mobile.android.mail"},
            {"Mail.Ru", "ru.mail.mailapp"},
            {"Aqua Mail", "org.kman.AquaMail"},
            {"K-9 Mail", "com.fsck.k9"},
            {"Naver Mail", "com.nhn.android.mail"},
            {"Yandex.Mail", "ru.yandex.mail"},

            {"Daum Mail", "net.daum.android.mail"},
            {"Windows Live Hotmail", "com.clearhub.wl"},
            {"Moxier Mail", "com.emtrace.hermes"},
            {"MailDroid", "com.maildroid"},
            {"my Secure Mail", "pl.mobileexperts.securemail"},
            {"Kaiten Mail", "com.kaitenmail"},
            {"GW Mail", "com.ghostpattern.gwmail"},
            {"Web@Mail", "com.mail.conkret"},
            {"K-@ Mail Pro", "com.onegravity.k10.pro2"},
            {"Zeus Mail", "com.leokay.windroid"},
            {"Kaiten Mail", "com.kaitenmail.adsupported"},
            {"K-@ Mail", "com.onegravity.k10.free"},
            {"SolMail", "net.daum.android.solmail"},
            {"Moxier Mail for Tablet", "com.moxier.mail.tablet.trial"},
            {"Aico Mail", "com.huawei.dsm.mail"},
            {"Web Mail Lite", "com.outlookweb"},

            {"Yahoo Mail", "com.yahoo.mobile.client.android.mail"},
            {"Outlook.com", "com.outlook.Z7"},
            {"WEB.DE Mail", "de.web.mobile.android.mail"},
            {"GMX Mail", "de.gmx.mobile.android.mail"},
            {"SFR Mail", "com.sfr.android.sfrmail"},
            {"Mail Orange", "com.orange.mail.fr"},
            {"Libero Mail", "com.mattiasetzuapp.liberomail"},
            {"MailDroid Pro", "com.maildroid.pro"},
            {"Inbox", "com.google.android.apps.inbox"},
            };
// Must stay after all the table assignments above. Static initializers run in textual order, so a
// table referenced here before its assignment would still be null when the entry is built. The
// literal names "Internet" and "Gallery" tested later in launchIntentAction and
// launchResolvedIntent are the same strings as the first arguments of two entries here, so
// renaming one side needs the other. Entries with a String[] instead of an Intent carry keywords
// for findLaunchableByKeywords, for example {"calc","convert"} for Calculator.
quickActions = new AppPreferenceEntry[] {
        								
			new AppPreferenceEntry("Phone", Strings.action_phone, Drawables.app_action_icon_phone, new Intent(Intent.ACTION_DIAL), true, QueryMode.QUERY_ANDROID) ,
			new AppPreferenceEntry("SMS", Strings.action_sms, Drawables.app_action_icon_sms, new Intent(Intent.ACTION_VIEW).putExtra("sms_body", "The SMS text").setType("vnd.android-dir/mms-sms"), false, messagingApps, QueryMode.QUERY_ANDROID_AND_QUERY_LIST)	,
			new AppPreferenceEntry("Search", Strings.action_search, Drawables.app_action_icon_search, new Intent("android.search.action.GLOBAL_SEARCH"), true, QueryMode.QUERY_ANDROID) ,
			new AppPreferenceEntry("Search Voice", Strings.action_searchvoice, Drawables.app_action_icon_searchvoice, new Intent().setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity"), true, QueryMode.QUERY_ANDROID) ,
			new AppPreferenceEntry("Calendar", Strings.action_calendar, Drawables.app_action_icon_calendar, new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI), QueryMode.QUERY_ANDROID) ,
			new AppPreferenceEntry("Internet", Strings.acton_internet, Drawables.app_action_icon_internet, new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.google.com")), QueryMode.QUERY_ANDROID),
			new AppPreferenceEntry("Weather", Strings.action_weather, Drawables.app_action_icon_weather, weatherApps, 	QueryMode.WITH_LIST),
			new AppPreferenceEntry("Calculator", Strings.action_calculator, Drawables.app_action_icon_calculator, new String[]{"calc","convert"}, QueryMode.QUERY_BY_TITLE) ,
			new AppPreferenceEntry("Contacts", Strings.action_contact, Drawables.app_action_icon_contacts, new Intent("com.android.contacts.action.LIST_CONTACTS"), QueryMode.QUERY_ANDROID) ,
			new AppPreferenceEntry("Camera", Strings.action_camera, Drawables.app_action_icon_camera, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), false, cameraApps, QueryMode.QUERY_ANDROID_AND_QUERY_LIST) ,
			new AppPreferenceEntry("Gallery", Strings.action_gallery, Drawables.app_action_icon_gallery, new Intent(Intent.ACTION_PICK).setType("image/*"), QueryMode.QUERY_ANDROID) ,
			new AppPreferenceEntry("Clock", Strings.action_clock, Drawables.app_action_icon_clock,new String[]{"clock","time"}, QueryMode.QUERY_BY_TITLE) ,
			new AppPreferenceEntry("Email", Strings.action_email, Drawables.app_action_icon_email, new String[]{"mail"}, emailApps, QueryMode.QUERY_BY_TITLE_AND_QUERY_LIST),
			new AppPreferenceEntry("Battery Info", Strings.action_battery, Drawables.app_action_icon_battery, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), true, QueryMode.QUERY_ANDROID) ,
			new AppPreferenceEntry("Music", Strings.action_music, Drawables.app_action_icon_music, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/abc_xyz.mp3"), "audio/mp3"), false, radioApps, QueryMode.QUERY_ANDROID_AND_QUERY_LIST),
			new AppPreferenceEntry("Messaging", Strings.action_message, Drawables.app_action_icon_messaging, messagingApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Reddit", Strings.action_reddit, Drawables.app_action_icon_reddit, redditApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Instagram", Strings.action_instagram, Drawables.app_action_icon_instagram, instagramApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Facebook", Strings.action_facebook, Drawables.app_action_icon_facebook, facebookApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Twitter", Strings.action_twitter, Drawables.app_action_icon_twitter, twitterApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Google+", Strings.action_googleplus, Drawables.app_action_icon_googleplus, googlePlusApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("File Manager", Strings.action_filemanager, Drawables.app_action_icon_filemanager, fileManagerApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("News", Strings.action_news, Drawables.app_action_icon_news, newsApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Flashlight", Strings.action_flashlight, Drawables.app_action_icon_flashlight, flashlightApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Sports", Strings.action_sport, Drawables.app_action_icon_sports, sportsApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Bank", Strings.action_bank, Drawables.app_action_icon_bank, bankApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Credit Card", Strings.action_credit, Drawables.app_action_icon_creditcard, creditCardApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Personal Finance", Strings.action_finance, Drawables.app_action_icon_personal_finance, financeApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Fitness", Strings.action_fitness, Drawables.app_action_icon_fitness, fitnessApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Maps", Strings.action_maps, Drawables.app_action_icon_maps, mapsApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Navigation", Strings.action_navigation, Drawables.app_action_icon_navigation, navigationApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Entertainment News", Strings.action_entertainmentnews, Drawables.app_action_icon_entertainment_news, entertainmentNewsApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Food", Strings.action_food, Drawables.app_action_icon_food, foodApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Radio", Strings.action_radio, Drawables.app_action_icon_radio, radioApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Cloud Storage", Strings.action_cloud, Drawables.app_action_icon_cloudstorage, cloudStorageApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Notes", Strings.action_notes, Drawables.app_action_icon_notes, notesApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Books", Strings.action_books, Drawables.app_action_icon_books, bookApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Real Estate", Strings.action_realestate, Drawables.app_action_icon_realestate, realEstateApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Shopping", Strings.action_shopping, Drawables.app_action_icon_shopping, shoppingApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Fashion", Strings.action_fashion, Drawables.app_action_icon_fashion, fashionApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Dating", Strings.action_dating, Drawables.app_action_icon_dating, datingApps, QueryMode.WITH_LIST),
			new AppPreferenceEntry("Travel", Strings.action_travel, Drawables.app_action_icon_travel, travelApps, QueryMode.WITH_LIST),
	};
    }
    
    /**
     * Entry point for callers. An unknown name does nothing, and a known one is dispatched with
     * alwaysShowDialog false, so a saved default is always tried first.
     */
    public static void launchAction(Context context, String name) {
        if (AppPreferenceEntry.findByName(name) != null) {
        	AppLauncher.dispatchAction(context, AppPreferenceEntry.findByName(name), false);
        }
    }
    
    /**
     * Routes one quick action to a launch strategy. With alwaysShowDialog false, the default saved
     * for the action name is replayed first, and only if that fails does the QueryMode branch run.
     * With it true, the short-circuit skips the replay entirely, and the flag is passed on as
     * changeDefault. In that case the single-candidate paths open HotspotBrowseActivity in place
     * of launching the app.
     */
    private static void dispatchAction(Context context, AppPreferenceEntry selectedAction, boolean alwaysShowDialog) {
    // Evaluation order matters here: tryLaunchSavedIntent starts an activity as a side effect, so
    // it must sit after the alwaysShowDialog test to be skipped when a change of default was asked
    // for.
    if (alwaysShowDialog || !AppLauncher.tryLaunchSavedIntent(context, selectedAction)) {
        if (selectedAction.queryMode == QueryMode.WITH_LIST) {
            // Package table only: keep installed rows, then launch, choose or offer download.
            AppLauncher.launchFromPackageList(context, selectedAction, alwaysShowDialog);
        }
        else if (selectedAction.queryMode == QueryMode.QUERY_ANDROID) {
            // Intent only: resolve the entry's intent through the package manager.
            AppLauncher.launchIntentAction(context, selectedAction, alwaysShowDialog);
        }
        else if (selectedAction.queryMode == QueryMode.QUERY_ANDROID_AND_QUERY_LIST) {
            // Intent plus package table: merge the resolved activities with the installed rows.
            AppLauncher.launchIntentWithListChooser(context, selectedAction, alwaysShowDialog);
        }
        else if (selectedAction.queryMode == QueryMode.QUERY_BY_TITLE) {
            // Keywords only: match launcher activity labels.
            AppLauncher.launchByKeywords(context, selectedAction, alwaysShowDialog);
        }
        else if (selectedAction.queryMode == QueryMode.QUERY_BY_TITLE_AND_QUERY_LIST) {
            // Keywords plus package table: merge the label matches with the installed rows.
            AppLauncher.showKeywordAndListChooser(context, selectedAction, alwaysShowDialog);
        }
        else {
        	// Reached only for a QueryMode value none of the branches above handle, so the user
        	// gets a short toast and nothing is launched.
        	Toast.makeText(context, "FAILED", Toast.LENGTH_SHORT).show();
        }
    }
}

	/**
	 * Closes the shared chooser, if any, and forgets it so later isShowing checks see no dialog.
	 */
	public static void dismissDialog() {
		if (AppLauncher.activeDialog != null) {
			try {
		        // dismiss can throw when the window the dialog belongs to has already gone, and
		        // such exceptions are swallowed here.
		        AppLauncher.activeDialog.dismiss();
		    }
		    catch (Exception ex) {}
		    // Cleared outside the try, so a dismiss that throws still leaves no stale reference
		    // behind.
		    AppLauncher.activeDialog = null;
		}
	}

	/**
	 * Combined chooser for QUERY_BY_TITLE_AND_QUERY_LIST. Launcher activities whose label contains
	 * a keyword come first, installed rows from the entry's package table follow, and the
	 * Strings.choose_installed_apps row comes last. If either source is empty, it defers to the
	 * single-source path for the other one.
	 */
	private static void showKeywordAndListChooser(Context context, AppPreferenceEntry entry, boolean changeDefault) {
        final PackageManager packageManager = context.getPackageManager();
        // Keyword matches among every launcher activity. Order follows the package manager's
        // result, and no sorting is done.
        final ArrayList<ResolveInfo> resolveList = findLaunchableByKeywords(packageManager, entry.keywords);
        // With no label matches the package table is the only source, so launchFromPackageList
        // handles zero, one or many installed rows.
        if (resolveList.size() == 0) {
        	launchFromPackageList(context, entry, changeDefault);
        	return;
        }
        // Installed rows from the table, in table order. Built before the dialog guard below, so
        // the lookups run even when an open dialog makes this call return.
        final ArrayList<String[]> listApps = new ArrayList<String[]>();
        for (final String[] packagePair : entry.packageNames) {
            if (isPackageInstalled(context, packagePair[1])) {
                listApps.add(packagePair);
            }
        }
        // Column 0 of each installed row, in the same order as listApps, so index k of listLabels
        // and listApps refer to the same app.
        final String[] listLabels = new String[listApps.size()];
        int listIndex = 0;
        for (final String[] packagePair : listApps) {
        	listLabels[listIndex++] = packagePair[0];
        }
        // No installed table rows leaves only keyword matches. launchByKeywords queries the
        // launcher activities again and decides between launching one app and showing a list.
        if (listApps.size() == 0) {
        	launchByKeywords(context, entry, changeDefault);
        }        
        else {
        	// Drop keyword matches that are already offered from the package list
        	for (int i = resolveList.size()-1; i >= 0; i--) {
				// Walks backwards so that remove(i) cannot shift an element that has not yet been
				// checked. Matching is by exact, case-sensitive label, not package name, so an app
				// whose label differs even slightly from its table row is shown twice.
				String resolveInfoLabel = resolveList.get(i).loadLabel(packageManager).toString();
				boolean remove = false;
				for (int j = 0; j < listLabels.length; j++) {
					if (resolveInfoLabel.equals(listLabels[j])) {
						remove = true;
						break;
					}
				}
				if (remove) {
					resolveList.remove(i);	
				}
			}
        	// Labels of the surviving keyword matches, in the same order as resolveList, so dialog
        	// position k below refers to resolveList.get(k) for k < labels.length.
        	final String[] labels = new String[resolveList.size()];
            int labelIndex = 0;
            for (final ResolveInfo packageInfo : resolveList) {
                labels[labelIndex++] = packageInfo.loadLabel(packageManager).toString();
            }
        	// Dialog rows: the keyword part, then the table part, then one extra row. For example,
        	// 3 keyword matches with 1 removed as a duplicate and 2 installed table rows give 2 +
        	// 2 + 1 = 5 rows: positions 0 and 1 are resolve entries, 2 and 3 are table rows, and 4
        	// is the Strings.choose_installed_apps row.
        	final String[] finalLabels = new String[labels.length + listLabels.length + 1];
        	for (int i = 0; i < labels.length; i++) {
        		finalLabels[i] = labels[i];
        	}
        	for (int i = 0; i < listLabels.length; i++) {
        		finalLabels[labels.length + i] = listLabels[i];
        	}
        	// The extra last row always follows both parts, so its position equals labels.length +
        	// listLabels.length.
        	finalLabels[labels.length + listLabels.length] = context.getString(Strings.choose_installed_apps);
         	// Placed after the lists are built but before any view work, so a request made while a
         	// chooser is open returns without touching the existing dialog.
         	if (AppLauncher.activeDialog != null && AppLauncher.activeDialog.isShowing()) {
            	return;
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Uses the literal "layout_inflater", which is the value of
            // Context.LAYOUT_INFLATER_SERVICE.
            final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
            final View root = layoutInflater.inflate(Layouts.launch_app_list_layout, null);
            final ListView listView = (ListView)root.findViewById(Ids.listview);
            final TextView headerTitle = (TextView)root.findViewById(Ids.header_title);
            // The header text is built from the action name in upper case. For example, the action
            // "Email" gives "CHOOSE EMAIL APP".
            headerTitle.setText("CHOOSE " + entry.name.toUpperCase() + " APP");
            // The same layout id is passed for the dialog root and for CategoryAdapter, and the
            // adapter receives the merged row array built above.
            listView.setAdapter(new CategoryAdapter(context, Layouts.launch_app_list_layout, finalLabels));          
            // Only the header view is passed to TypefaceApplier here.
            TypefaceApplier.applyTypefaceRecursively(context, headerTitle);
            // The listener receives the deduplicated resolve list with its labels, plus the
            // installed table rows with their labels, in the same order the rows appear on screen.
            listView.setOnItemClickListener(new AppChooserClickListener(labels, context, resolveList, entry, listLabels, listApps));
            builder.setView(root);
            // The new dialog replaces the shared reference before it is shown, so the guards in
            // the other methods see it at once.
            AppLauncher.activeDialog = builder.create();
            AppLauncher.activeDialog.show();
        }
    }
    
    /**
     * Returns every launcher activity (action MAIN, category LAUNCHER) whose label contains at
     * least one of the matchers, ignoring case. Each activity is added at most once, because the
     * inner loop breaks on its first hit. For example, with matchers {"clock","time"}, a label
     * "World Time Clock" matches "clock" and is added once. An empty matchers array yields an
     * empty list, and separate launcher activities of one package each count as their own match.
     */
    public static ArrayList<ResolveInfo> findLaunchableByKeywords(final PackageManager packageManager, final String[] matchers) {
        final ArrayList<ResolveInfo> matches = new ArrayList<ResolveInfo>();
        // Builds the same query a home screen uses, so only activities that have an app-drawer
        // icon can match.
        final Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        // Flags 0 means no MATCH_DEFAULT_ONLY filter, which launcher queries do not need.
        final List<ResolveInfo> resolveList = packageManager.queryIntentActivities(mainIntent, 0);
        for (final ResolveInfo resolveInfo : resolveList) {
            for (int i = 0; i < matchers.length; ++i) {
                // Loads each label once per matcher tried, and lowercases both sides with the
                // default locale before the substring test.
                if (resolveInfo.loadLabel(packageManager).toString().toLowerCase().contains(matchers[i].toLowerCase())) {
                    matches.add(resolveInfo);
                    break;
                }
            }
        }
        return matches;
    }
    
    /**
     * Single-source keyword launch for QUERY_BY_TITLE, and the fallback from
     * showKeywordAndListChooser. No match opens HotspotBrowseActivity, exactly one match launches
     * that app's package (or opens HotspotBrowseActivity when changeDefault is set), and several
     * matches show a list with one extra row at the end.
     */
    private static void launchByKeywords(final Context context, final AppPreferenceEntry selectedAction, boolean changeDefault) {
        // Checked first, so nothing is queried or launched while a chooser is on screen.
        if (AppLauncher.activeDialog != null && AppLauncher.activeDialog.isShowing()) {
            return;
        }
        final PackageManager packageManager = context.getPackageManager();
        final ArrayList<ResolveInfo> resolveList = findLaunchableByKeywords(packageManager, selectedAction.keywords);
        if (resolveList.size() == 0) {
            // With no label matches, HotspotBrowseActivity is opened with mode 2 and the action
            // name. For example, Calculator on a device with no label containing "calc" or
            // "convert" ends up here.
            context.startActivity(new Intent(context, HotspotBrowseActivity.class).putExtra("mode", 2).putExtra("defaultAppName", selectedAction.name));
        }
        else if (resolveList.size() == 1) {
            // A change of default never launches the single match. It hands the choice to
            // HotspotBrowseActivity instead, exactly as the no-match case does.
            if (changeDefault) {
                context.startActivity(new Intent(context, HotspotBrowseActivity.class).putExtra("mode", 2).putExtra("defaultAppName", selectedAction.name));
            }
            else {
                try {
                	// Launches through the package's launch intent rather than the matched
                	// activity, so a package with several launcher activities always opens its
                	// main one. A null result makes the setFlags call below throw, and the catch
                	// handles it.
                	Intent i = getLaunchIntent(context, resolveList.get(0).activityInfo.packageName);
                	// NEW_TASK lets a non-activity context start the app, and RESET_TASK_IF_NEEDED
                	// brings an existing task of that app to its root state, as a home-screen tap
                	// does.
                	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(i);
                    // Called only after startActivity returned, so an intent that failed to start
                    // is never passed on as the default.
                    PrefsNames.setDefaultApp(selectedAction.name, i);
                }
                catch (Exception ex) {
                    // Any failure, including a null launch intent, passes null for this action
                    // name, and the call ends without an error shown to the user.
                    PrefsNames.setDefaultApp(selectedAction.name, (Intent)null);
                }
            }
        }
        else {
            // One row per match plus the Strings.choose_installed_apps row at index
            // resolveList.size(). For example, 3 matches give 4 rows, and row 3 is the extra one.
            final String[] labels = new String[resolveList.size() + 1];
            int labelIndex = 0;
            for (final ResolveInfo packageInfo : resolveList) {
                labels[labelIndex++] = packageInfo.loadLabel(packageManager).toString();
            }
            labels[resolveList.size()] = context.getString(Strings.choose_installed_apps);
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
            final View root = layoutInflater.inflate(Layouts.launch_app_list_layout, null);
            final ListView listView = (ListView)root.findViewById(Ids.listview);
            final TextView headerTitle = (TextView)root.findViewById(Ids.header_title);
            headerTitle.setText("CHOOSE " + selectedAction.name.toUpperCase() + " APP");
            listView.setAdapter(new CategoryAdapter(context, Layouts.launch_app_list_layout, labels));          
            TypefaceApplier.applyTypefaceRecursively(context, headerTitle);
            // ResolveInfoClickListener gets the match list in the same order as the rows, so row k
            // maps to resolveList.get(k) for every k below the extra row's index.
            listView.setOnItemClickListener(new ResolveInfoClickListener(resolveList, context, selectedAction));
            builder.setView(root);
            AppLauncher.activeDialog = builder.create();
            AppLauncher.activeDialog.show();
        }
    }
    
    /**
     * Filters the entry's package table down to installed rows, in table order, and hands them to
     * launchFromList. Used directly for WITH_LIST and as the fallback when the intent or keyword
     * source of a combined mode is empty.
     */
    private static void launchFromPackageList(Context context, AppPreferenceEntry entry, boolean changeDefault) 
	{
	    final ArrayList<String[]> listApps = new ArrayList<String[]>();
	    for (final String[] packagePair : entry.packageNames) {
	        if (isPackageInstalled(context, packagePair[1])) {
	            listApps.add(packagePair);
	        }
	    }
	    // An entry whose packageNames is null would fail in the loop above, so every mode that
	    // reaches here must carry a package table.
	    launchFromList(context, entry, listApps, changeDefault);
	}
    
    /**
     * Picks by the number of installed rows: none shows the download-or-choose dialog, exactly one
     * launches it directly, and two or more show the list chooser.
     */
    private static void launchFromList(final Context context, final AppPreferenceEntry entry, final ArrayList<String[]> listApps, final boolean changeDefault) {
        if (listApps.size() == 0) {
           // No installed candidate leaves only two options, handled by showDownloadOrChooser.
           showDownloadOrChooser(context, entry);
        }
        else if (listApps.size() == 1) {
        	 // A single installed app is launched without asking, unless changeDefault is set.
        	 launchSingleFromList(context, entry, listApps, changeDefault);
        }
        else {
            // Several installed apps always ask, even when changeDefault is false.
            showListChooser(context, entry, listApps);
        }
    }
    
    /**
     * List dialog over installed table rows, with one extra Strings.choose_installed_apps row at
     * the end. For example, 3 installed rows give 4 rows, with the extra one at index 3.
     */
    private static void showListChooser(final Context context, final AppPreferenceEntry entry, final ArrayList<String[]> listApps) {
        final String[] names = new String[listApps.size() + 1];
        int listIndex = 0;
        for (final String[] packagePair : listApps) {
            names[listIndex++] = packagePair[0];
        }
        // The extra row sits at index listApps.size(), one past the last table row.
        // ListChoiceClickListener receives listApps in the same order as these rows.
        names[listApps.size()] = context.getString(Strings.choose_installed_apps);
        // Guard placed after the labels are built but before any view is inflated, so an open
        // dialog stays untouched.
        if (AppLauncher.activeDialog != null && AppLauncher.activeDialog.isShowing()) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
        final View root = layoutInflater.inflate(Layouts.launch_app_list_layout, null);
        final ListView listView = (ListView)root.findViewById(Ids.listview);
        final TextView headerTitle = (TextView)root.findViewById(Ids.header_title);
        headerTitle.setText("CHOOSE " + entry.name.toUpperCase() + " APP");
        listView.setAdapter(new CategoryAdapter(context, Layouts.launch_app_list_layout, names));          
        TypefaceApplier.applyTypefaceRecursively(context, headerTitle);
        // Receives the installed rows themselves, so a click can recover the package name from
        // column 1 of the row at the clicked position.
        listView.setOnItemClickListener(new ListChoiceClickListener(listApps, context, entry));
        builder.setView(root);
        AppLauncher.activeDialog = builder.create();
        AppLauncher.activeDialog.show();
    }

    /**
     * Launches the only installed row, or, with changeDefault, opens HotspotBrowseActivity so the
     * user can pick a default instead.
     */
    private static void launchSingleFromList(final Context context, final AppPreferenceEntry entry, final ArrayList<String[]> listApps, final boolean changeDefault) {
        if (changeDefault) {
            context.startActivity(new Intent(context, HotspotBrowseActivity.class).putExtra("mode", 2).putExtra("defaultAppName", entry.name));
        }
        else {
            try {
                // Launch intent of the row's package. For a package with no launcher activity this
                // is null, and setFlags then throws into the catch below.
                final Intent responseIntent = getLaunchIntent(context, listApps.get(0)[1]);
                responseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(responseIntent);
                // Called only after the start succeeded, so the saved default is always an intent
                // that launched at least once.
                PrefsNames.setDefaultApp(entry.name, responseIntent);
            }
            catch (Exception ex) {
                // Unlike the other single-launch paths, a failure here is only logged, and nothing
                // is passed to setDefaultApp.
                Log.e("IntentUtil", "tryLaunchFromList error", ex);
            }
        }
    }
    
    /**
     * Two-row dialog shown when no candidate from the table is installed: row 0 is
     * Strings.googleplay_download and row 1 is Strings.choose_installed_apps. HotspotPickListener
     * receives the context and the entry, so it has what it needs to act on either row.
     */
    private static void showDownloadOrChooser(final Context context, final AppPreferenceEntry entry) {
        String[] names = new String[2];
        // The order of these two rows is the order the click listener sees, so swapping them
        // changes what each position means to it.
        names[0] = context.getString(Strings.googleplay_download);
        names[1] = context.getString(Strings.choose_installed_apps);
        if (AppLauncher.activeDialog != null && AppLauncher.activeDialog.isShowing()) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
        View root = layoutInflater.inflate(Layouts.launch_app_list_layout, null);
        ListView listView = (ListView)root.findViewById(Ids.listview);
        TextView headerTitle = (TextView)root.findViewById(Ids.header_title);
        headerTitle.setText("CHOOSE " + entry.name.toUpperCase() + " APP");
        listView.setAdapter(new CategoryAdapter(context, Layouts.launch_app_list_layout, names));          
        TypefaceApplier.applyTypefaceRecursively(context, headerTitle);
        // Unlike the other dialogs, no candidate list is passed, because this dialog lists no
        // apps.
        listView.setOnItemClickListener(new HotspotPickListener(context, entry));
        builder.setView(root);
        AppLauncher.activeDialog = builder.create();
        AppLauncher.activeDialog.show();
    }
    
    /**
     * Sends the user to the store page of packageName. A context that implements StringCallback
     * gets the package name through onResult instead, and no activity is started in that case.
     */
    public static void openPlayStore(final Context context, final String packageName) {
        // Gives a host screen the chance to handle the request itself rather than leaving the app.
        if (context instanceof StringCallback) {
        ((StringCallback)context).onResult(packageName);
    }
    else {
        try {
        	// Tries the market: scheme first, which only resolves when a store app is installed.
        	// NEW_TASK lets a non-activity context start it.
        	Intent playIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(playIntent);
        }
        catch (ActivityNotFoundException ex) {
            // Runs only when nothing handled the market: scheme, and opens the same package id as
            // an http store-page address in whatever handles web links. An exception from this
            // second call is not caught here.
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
        }
    }
}
    
    /**
     * Handles QUERY_ANDROID actions. The "Internet" name is compared literally. On a normal launch
     * it opens the platform browser package directly if that package is installed and launchable, without
     * resolving the URL intent. That intent is also what gets saved as the default. With
     * changeDefault set, this shortcut is skipped.
     */
    private static void launchIntentAction(final Context context, final AppPreferenceEntry selectedAction, boolean changeDefault) {
    // The browser shortcut is skipped when changeDefault is set, so a change request always
    // reaches the generic resolution below.
    if (!changeDefault && selectedAction.name.equals("Internet")) {
        Intent intent = getLaunchIntent(context, "com.android.browser");
        // Both checks are needed: the package must be installed and expose a launch intent,
        // otherwise the code falls through to resolving the entry's own intent.
        if (isPackageInstalled(context, "com.android.browser") && intent != null) {
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        	context.startActivity(intent);
        	// Saves the browser's launch intent, not the web-view intent, as this action's
        	// default.
        	PrefsNames.setDefaultApp(selectedAction.name, intent);
            return;
            }
    }
    // The entry's own intent object, not a copy. Flags set on it would stay on the shared entry.
    final Intent intent = getActionIntent(selectedAction);
    // A non-null result means the platform picked one handler without asking, either the only
    // match or a preferred default. Null means no handler, or several with no default, and both go
    // to launchResolvedIntent.
    final Intent validatedIntent = resolveLaunchIntent(context, intent, selectedAction.useActivityInfo);
    if (validatedIntent != null) {
        // Even with a single clear handler, a change request goes to HotspotBrowseActivity instead
        // of launching.
        if (changeDefault) {
            context.startActivity(new Intent(context, HotspotBrowseActivity.class).putExtra("mode", 2).putExtra("defaultAppName", selectedAction.name));
        }
        else {
            try {
            	// The validated intent is a fresh object from resolveLaunchIntent, so setting
            	// flags here does not touch the entry's stored intent. It may still be null when
            	// getLaunchIntentForPackage found no launcher, and that case fails into the catch.
            	validatedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(validatedIntent);
                PrefsNames.setDefaultApp(selectedAction.name, validatedIntent);
            }
            catch (Exception ex) {
                // Clears the saved default for this name whenever the start fails.
                PrefsNames.setDefaultApp(selectedAction.name, (Intent)null);
            }
        }
    }
    else {
        // Falls back to querying every handler of the original intent, which shows a list when
        // there are several.
        launchResolvedIntent(context, intent, selectedAction, changeDefault);
    }
}
    
    /**
     * Combined chooser for QUERY_ANDROID_AND_QUERY_LIST. Activities that answer the entry's intent
     * come first, then installed table rows, then the Strings.choose_installed_apps row. An empty
     * intent result defers to the table path, and an empty table defers to launchIntentAction.
     */
    private static void launchIntentWithListChooser(final Context context, AppPreferenceEntry selectedAction, boolean changeDefault) {
    final Intent intent = getActionIntent(selectedAction);
    final PackageManager packageManager = context.getPackageManager();
    // Only activities that declare the default category are counted, which is the set an
    // implicit startActivity would consider.
    final List<ResolveInfo> resolveList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    // No handler for the intent leaves the package table as the only source, including its
    // download-or-choose outcome when nothing there is installed.
    if (resolveList.size() == 0) {
    		 launchFromPackageList(context, selectedAction, changeDefault);
    }
    else {
    	final ArrayList<String[]> listApps = new ArrayList<String[]>();
        for (final String[] packagePair : selectedAction.packageNames) {
            if (isPackageInstalled(context, packagePair[1])) {
                listApps.add(packagePair);
            }
        }
        final String[] listLabels = new String[listApps.size()];
        int listIndex = 0;
        for (final String[] packagePair : listApps) {
        	listLabels[listIndex++] = packagePair[0];
        }
        if (listApps.size() == 0) {
        	// Handlers exist but no table row is installed, so the intent-only path decides,
        	// including its browser shortcut when the name is "Internet".
        	launchIntentAction(context, selectedAction, changeDefault);
        } else {
        	// Drop resolved activities that are already offered from the package list
        	for (int i = resolveList.size()-1; i >= 0; i--) {
				// Same backward, exact-label deduplication as in showKeywordAndListChooser. For
				// example, if both the capture intent and the camera table yield the same label,
				// only the table row is kept.
				String resolveInfoLabel = resolveList.get(i).loadLabel(packageManager).toString();
				boolean remove = false;
				for (int j = 0; j < listLabels.length; j++) {
					if (resolveInfoLabel.equals(listLabels[j])) {
						remove = true;
						break;
					}
				}
				if (remove) {
					resolveList.remove(i);	
				}
			}
        	final String[] labels = new String[resolveList.size()];
            int labelIndex = 0;
            for (final ResolveInfo packageInfo : resolveList) {
                labels[labelIndex++] = packageInfo.loadLabel(packageManager).toString();
            }
        	// Row layout: resolved handlers at 0..labels.length-1, table rows after them, then one
        	// extra row. For example, 2 remaining handlers and 1 installed row give 4 rows, with
        	// the extra row at index 3.
        	final String[] finalLabels = new String[labels.length + listLabels.length + 1];
        	for (int i = 0; i < labels.length; i++) {
        		finalLabels[i] = labels[i];
        	}
        	for (int i = 0; i < listLabels.length; i++) {
        		finalLabels[labels.length + i] = listLabels[i];
        	}
        	finalLabels[labels.length + listLabels.length] = context.getString(Strings.choose_installed_apps);
        	// Checked only after the package queries and the deduplication, so those run even when
        	// the call ends here.
        	if (AppLauncher.activeDialog != null && AppLauncher.activeDialog.isShowing()) {
                return;
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
            final View root = layoutInflater.inflate(Layouts.launch_app_list_layout, null);
            final ListView listView = (ListView)root.findViewById(Ids.listview);
            final TextView headerTitle = (TextView)root.findViewById(Ids.header_title);
            headerTitle.setText("CHOOSE " + selectedAction.name.toUpperCase() + " APP");
            listView.setAdapter(new CategoryAdapter(context, Layouts.launch_app_list_layout, finalLabels));          
            TypefaceApplier.applyTypefaceRecursively(context, headerTitle);
            // Same listener type and arguments as the keyword variant. Only the source of the
            // first part differs.
            listView.setOnItemClickListener(new AppChooserClickListener(labels, context, resolveList, selectedAction, listLabels, listApps));
            builder.setView(root);
            AppLauncher.activeDialog = builder.create();
            AppLauncher.activeDialog.show();
        }
    }
}
    
    /**
     * Replays the intent saved for this action's name. Returns true only when startActivity did
     * not throw. A null or empty string means no default, and any failure clears the saved value
     * so the next launch resolves from scratch.
     */
    private static boolean tryLaunchSavedIntent(Context context, AppPreferenceEntry selectedAction) {
        final String intentString = PrefsNames.getDefaultApp(selectedAction.name);
        // The empty-string test lets a cleared preference count as no default, whatever form the
        // clearing takes.
        if (intentString == null || intentString.isEmpty()) {
            return false;
        }
        try {
            // The string is parsed with flag 1, which is Intent.URI_INTENT_SCHEME, so it must be
            // in that form. A malformed string throws URISyntaxException and is caught below.
            final Intent intent = Intent.parseUri(intentString, 1);
            // Replaces whatever flags the stored intent carried, so every replay starts as a new
            // task, even from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
            return true;
        }
        catch (Exception ex) {
            // Catches both a bad string and a start failure, for example ActivityNotFoundException
            // after the app was uninstalled. The value is cleared, and false makes dispatchAction
            // fall through to the QueryMode branch.
            PrefsNames.setDefaultApp(selectedAction.name, (Intent)null);
            return false;
        }
    }
    
    /**
     * Lists every handler of the intent and acts on the count. Several handlers show a chooser
     * with one extra row. A single handler is launched and saved, unless changeDefault sends the
     * user to HotspotBrowseActivity. With none and no change request, nothing is started and
     * nothing is shown.
     */
    private static void launchResolvedIntent(final Context context, final Intent intent, final AppPreferenceEntry selectedAction, final boolean changeDefault) {
        if (AppLauncher.activeDialog != null && AppLauncher.activeDialog.isShowing()) {
            return;
        }
        final PackageManager packageManager = context.getPackageManager();
        // Flag 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that declare the
        // default category are counted, matching what an implicit startActivity would accept.
        final List<ResolveInfo> resolveList = packageManager.queryIntentActivities(intent, 65536);
        // One test covers zero and one handler, so a change request opens HotspotBrowseActivity
        // even when the intent has no handler at all.
        if (resolveList.size() <= 1) {
            if (changeDefault) {
                context.startActivity(new Intent(context, HotspotBrowseActivity.class).putExtra("mode", 2).putExtra("defaultAppName", selectedAction.name));
            }
            else if (resolveList.size() == 1) {
                try {
                    Intent i = null;
                    // Either an explicit MAIN/LAUNCHER intent to the exact resolved activity, or
                    // the package's launch intent. The second may point to a different activity
                    // than the one that answered the intent, or be null, which fails into the
                    // catch.
                    if (selectedAction.useActivityInfo) {
                        i = createLauncherIntent(resolveList.get(0).activityInfo);
                    }
                    else {
                        i = getLaunchIntent(context, resolveList.get(0).activityInfo.packageName);
                    }
                    // Applies only to the action named "Gallery", when the launch intent names one
                    // particular activity class of one particular package. The component is then
                    // switched to another class in the same package before starting. Because the
                    // switched intent is the one saved below, replays go straight to the
                    // replacement class.
                    if (selectedAction.name.equals("Gallery") && i.getComponent().getPackageName().equals("com.htc.album") && i.getComponent().getClassName().equals("com.htc.album.picker.PickerFolderActivity")) {
                        i.setClassName("com.htc.album", "com.htc.album.AlbumMain.ActivityMainDropList");
                    }
                    // Only intents from createLauncherIntent carry NEW_TASK here, because the
                    // package launch intent gets no flags on this path.
                    context.startActivity(i);
                    PrefsNames.setDefaultApp(selectedAction.name, i);
                }
                catch (Exception ex) {
                    PrefsNames.setDefaultApp(selectedAction.name, (Intent)null);
                }
            }
        }
        else {
            // One row per handler plus the extra Strings.choose_installed_apps row at index
            // resolveList.size(). For example, 2 handlers give rows 0 and 1 for apps and row 2 for
            // the extra one.
            final String[] labels = new String[resolveList.size() + 1];
            int labelIndex = 0;
            for (final ResolveInfo packageInfo : resolveList) {
                labels[labelIndex++] = packageInfo.loadLabel(packageManager).toString();
            }
            labels[resolveList.size()] = context.getString(Strings.choose_installed_apps);
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
            final View root = layoutInflater.inflate(Layouts.launch_app_list_layout, null);
            final ListView listView = (ListView)root.findViewById(Ids.listview);
            final TextView headerTitle = (TextView)root.findViewById(Ids.header_title);
            headerTitle.setText("CHOOSE " + selectedAction.name.toUpperCase() + " APP");
            listView.setAdapter(new CategoryAdapter(context, Layouts.launch_app_list_layout, labels));          
            TypefaceApplier.applyTypefaceRecursively(context, headerTitle);
            // The handler list is passed in row order, so row k corresponds to resolveList.get(k).
            listView.setOnItemClickListener(new ResolveInfoClickListener(resolveList, context, selectedAction));
            builder.setView(root);
            AppLauncher.activeDialog = builder.create();
            AppLauncher.activeDialog.show();
        }
    }
    
    /**
     * Every launcher activity on the device, sorted in place with a ResolveInfoLabelComparator
     * built on the same package manager. Unlike findLaunchableByKeywords, no label filtering is
     * done.
     */
    public static List<ResolveInfo> getLauncherActivities(final Context context) {
        Intent i = new Intent("android.intent.action.MAIN", null);
        i.addCategory("android.intent.category.LAUNCHER");
        final List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(i, 0);
        // Sorting mutates the list returned by queryIntentActivities, and that same list object is
        // returned.
        Collections.sort(appList, new ResolveInfoLabelComparator(context.getPackageManager()));
        return appList;
    }
    
    /**
     * Builds an explicit intent that opens exactly this activity the way a home-screen icon tap
     * would: action MAIN, category LAUNCHER, NEW_TASK plus RESET_TASK_IF_NEEDED.
     */
    public static Intent createLauncherIntent(final ActivityInfo activityInfo) {
        // The package comes from activityInfo.applicationInfo, and the class from
        // activityInfo.name, which is the fully qualified activity class.
        ComponentName activityComponent = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setComponent(activityComponent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }
    
    /**
     * Distinct package names of every activity that handles the SMS view intent, in first-seen
     * order. An app with several matching activities appears once. The result is logged before it
     * is returned.
     */
    public static List<String> getSmsPackages(Context context)
    {
      // Same intent as the SMS quick action builds, so both see the same set of handlers.
      // queryIntentActivities is called with flags 0 here, so activities without the default
      // category are included too.
      Intent smsIntent = new Intent("android.intent.action.VIEW").putExtra("sms_body", "The SMS text").setType("vnd.android-dir/mms-sms");
      List resolveList = context.getPackageManager().queryIntentActivities(smsIntent, 0);
      ArrayList packageNames = new ArrayList();
      Iterator iterator = resolveList.iterator();
      while (true)
      {
        if (!iterator.hasNext())
        {
          Log.d("IntentUtil", "SMS Packages : " + packageNames.toString());
          return packageNames;
        }
        ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
        // A linear contains check per handler, which keeps the first occurrence and its position.
        // For example, handlers from packages A, B, A give [A, B].
        if (!packageNames.contains(resolveInfo.activityInfo.packageName))
          packageNames.add(resolveInfo.activityInfo.packageName);
      }
    }

    /**
     * Turns an implicit intent into something that can be started directly, or returns null. Null
     * means no handler, or several handlers with no preferred default. getActivity chooses between
     * an explicit intent to the resolved activity and the package's launch intent.
     */
    public static Intent resolveLaunchIntent(final Context context, final Intent intent, final boolean getActivity) {
        final PackageManager packageManager = context.getPackageManager();
        // resolveActivity returns the single best match, or the platform's own chooser entry when
        // several match and none is preferred.
        final ResolveInfo resolved = packageManager.resolveActivity(intent, 0);
        // The platform's chooser belongs to the package "android". Treating it as unresolved makes
        // callers show this class's own list instead of the system dialog. For example, two
        // browsers with no default lead here to null, and then to a three-row chooser in
        // launchResolvedIntent.
        if (resolved != null && resolved.activityInfo != null && !resolved.activityInfo.packageName.equals("android")) {
            if (getActivity) {
            	// The explicit intent carries only the class name, not the action, data or extras
            	// of the original intent, so the target opens as if from its component alone.
            	final Intent launchIntent = new Intent();
                launchIntent.setClassName(resolved.activityInfo.applicationInfo.packageName, resolved.activityInfo.name);
                return launchIntent;
            }
            // May return null when the resolved package has no launcher activity, and callers must
            // handle that.
            return packageManager.getLaunchIntentForPackage(resolved.activityInfo.packageName);
        }
        else {
            return null;
        }
    }
    
    /**
     * Returns the entry's stored intent object itself, so a caller that changes it changes the
     * shared entry.
     */
    private static Intent getActionIntent(AppPreferenceEntry selectedAction) {
        return selectedAction.intent;
    }
    
    /**
     * Only whether the lookup throws
     * NameNotFoundException matters. Other exception types are not caught here.
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        // Installation alone is tested. A disabled package, or one with no launcher activity,
        // still counts as installed here.
        final PackageManager pm = context.getPackageManager();
        try {
            // GET_ACTIVITIES asks for the activity list too, but the result is discarded and only
            // whether the lookup succeeds is used.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
    
    /**
     * Thin wrapper that returns null when the package is not installed or has no launcher
     * activity. Callers either test for null or rely on the exception a null causes inside their
     * try block.
     */
    public static Intent getLaunchIntent(final Context context, final String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
    
    /**
     * Looks up a specific activity by package and class name, then resolves a MAIN/LAUNCHER intent
     * aimed at it. Returns null when the activity is unknown, and the final resolveActivity may
     * also return null.
     */
    public static ResolveInfo resolveComponent(final Context context, final String packageName, final String componentName) {
        final ComponentName componentNameObj = new ComponentName(packageName, componentName);
        try {
            // Throws NameNotFoundException when either the package or the class does not exist,
            // which is handled below.
            ActivityInfo info = context.getPackageManager().getActivityInfo(componentNameObj, 0);
            Intent intent = createLauncherIntent(info);
            // Resolving the explicit intent returns the ResolveInfo of that exact component, so
            // the result can be used like an entry from a launcher query.
            return context.getPackageManager().resolveActivity(intent, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing component is reported only through printStackTrace, and callers see null.
            return null;
        }
    }
}
