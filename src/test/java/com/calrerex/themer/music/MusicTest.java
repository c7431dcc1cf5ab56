/*
 * Robolectric tests that drive the music features through their real screens and services. They
 * cover choosing a media app in OpenSourceActivity and AddMediaAppActivity and sending it media
 * keys from a launcher action, turning player broadcasts into now-playing state, fetching cover
 * art from a media store provider, and opening the media-app list. setUp clears static fields of
 * MusicIntentReceiver and MusicController, installs a fake player, creates one MediaAppService
 * whose binder answers bindService, and collects the variable names of local MEDIA_STATUS_UPDATED
 * broadcasts into statusVars. runStartedServices drains the queue of started services, running
 * each IntentService on its own looper and recording every intent in startedServices.
 * playerBroadcast forces SDK_INT to 18, and tearDown puts back the value saved in sdk.
 */
package com.calrerex.themer.music;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.resources.Id;
import com.calrerex.superwidget.utils.music.AddMediaAppActivity;
import com.calrerex.superwidget.widget.WidgetIntentReceiver;
import com.calrerex.themer.Launcher;
import com.calrerex.themer.R;
import com.calrerex.themer.music.mediamanager.MediaAppService;
import com.calrerex.themer.music.mediamanager.MediaIntentService;
import com.calrerex.themer.music.mediamanager.MusicIntentReceiver;
import com.calrerex.themer.music.mediamanager.OpenSourceActivity;
import com.calrerex.themer.music.mediamanager.ResolvedMediaApp;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music jobs: choosing the media app and sending it media keys, now playing, cover art, the media-app list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicTest {
	/**
	 * Package of the fake player that setUp installs before every test.
	 */
	private static final String PLAYER = "com.example.player";
	private static final String GOOGLE_MUSIC = "com.google.android.music";
	/**
	 * FakeMediaStore is created by Robolectric, not by the test, so the art file's path reaches it
	 * through this static field. It must be set before the provider answers an album query.
	 */
	static String artPath;

	private Application app;
	private MediaAppService service;
	/**
	 * Filled by the receiver registered in setUp and never cleared within a test, so assertions
	 * check only that names are contained.
	 */
	private final List<String> statusVars = new ArrayList<String>();
	/**
	 * Every intent runStartedServices took from the queue, including those of services it did not
	 * run, so a test can inspect what was started and with which data.
	 */
	private final List<Intent> startedServices = new ArrayList<Intent>();
	/**
	 * Read when the test instance is built, before any test changes SDK_INT, so tearDown can
	 * restore it.
	 */
	private final int sdk = Build.VERSION.SDK_INT;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// the app's music singletons outlive one test in this class loader
		ReflectionHelpers.setStaticField(MusicIntentReceiver.class, "registered", null);
		ReflectionHelpers.setStaticField(MusicController.class, "instance", null);
		ReflectionHelpers.setStaticField(MusicController.class, "service", null);
		ReflectionHelpers.setStaticField(MusicController.class, "bound", false);
		installPlayer(PLAYER);
		service = Robolectric.buildService(MediaAppService.class).create().get();
		// Any bindService to MediaAppService now gets this instance's binder, so the app's bound
		// calls and the test's direct calls on service see one and the same state.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaAppService.class),
				service.onBind(new Intent()));
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Names from every broadcast are appended in arrival order.
				statusVars.addAll(Arrays.asList(intent.getStringArrayExtra("com.calrerex.themer.music.VARS")));
			}
		}, new IntentFilter("com.calrerex.themer.MEDIA_STATUS_UPDATED"));
	}

	@After
	public void tearDown() {
		// playerBroadcast overwrote the static SDK_INT, so it is set back here.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
	}

	/** A launchable player with a MEDIA_BUTTON receiver. */
	private void installPlayer(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// The label is the package name itself, which is how the first test finds the player's row
		// by its text.
		info.applicationInfo.nonLocalizedLabel = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		// Gives the package a real drawable for lists that show app icons.
		shadowOf(app.getPackageManager()).setApplicationIcon(pkg,
				new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		// A MAIN/LAUNCHER activity makes the package launchable, so opening it from the list
		// starts an activity in it.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// A MEDIA_BUTTON receiver in the package, a target for media key broadcasts.
		ComponentName button = new ComponentName(pkg, pkg + ".MediaButton");
		shadowOf(app.getPackageManager()).addReceiverIfNotPresent(button);
		shadowOf(app.getPackageManager()).addIntentFilterForReceiver(button, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
	}

	private static void idle() {
		// Runs all tasks pending on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the IntentServices started so far, and those they start, as Android would. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void runStartedServices() throws Exception {
		// Flushes posted work first, so services it starts are in the queue before draining.
		idle();
		Intent started;
		// Services started while one runs are added to the same queue, so the loop also runs them
		// and stops only when the queue is empty.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			startedServices.add(started);
			Class<?> cls = Class.forName(started.getComponent().getClassName());
			// Other services are recorded but not run.
			if (!IntentService.class.isAssignableFrom(cls)) {
				continue;
			}
			// startCommand hands the intent to the IntentService, which only queues onHandleIntent
			// on its worker looper.
			IntentService running = (IntentService) Robolectric.buildService((Class) cls, started).create()
					.startCommand(0, 1).get();
			// Idling the service's private worker looper runs onHandleIntent; the main looper is
			// idled next for anything it posted.
			shadowOf((Looper) ReflectionHelpers.getField(running, "mServiceLooper")).idle();
			idle();
		}
	}

	/** Player metadata broadcasts are read only before KitKat; later releases report through RemoteController. */
	private void playerBroadcast(Intent intent) throws Exception {
		// Stays 18 for the rest of the test, so later calls in it see the same release.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
		app.sendBroadcast(intent);
		// Runs the services the receivers started for this broadcast.
		runStartedServices();
	}

	private View row(ListView list, int position) {
		// Builds a fresh row view straight from the adapter, without layout, so its child views
		// can be clicked directly.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void chosenMediaAppIsStoredAndGetsTheWidgetsMediaKeys() throws Exception {
		// setup runs create, start and resume, showing the media-app list.
		ActivityController<OpenSourceActivity> listScreen = Robolectric.buildActivity(OpenSourceActivity.class).setup();
		idle();
		ListView list = listScreen.get().getListView();
		row(list, 0).findViewById(Id.appinfo).performClick(); // the add row

		// The add row started AddMediaAppActivity for a result; its intent is reused to build that
		// screen and to return the result.
		ShadowActivity.IntentForResult pick = shadowOf(listScreen.get()).getNextStartedActivityForResult();
		ActivityController<AddMediaAppActivity> adder = Robolectric.buildActivity(AddMediaAppActivity.class, pick.intent).setup();
		// The app list is loaded off the main thread; this polls up to 200 times 10 ms, about two
		// seconds, idling between tries.
		for (int i = 0; i < 200 && adder.get().mediaAppList == null; i++) {
			Thread.sleep(10);
			idle();
		}
		ListView apps = adder.get().findViewById(R.id.applist);
		// The player from setUp is the one candidate listed.
		assertEquals(1, apps.getAdapter().getCount());
		((CheckBox) row(apps, 0).findViewById(R.id.hide)).setChecked(true);
		// Going back finishes the adder with RESULT_OK and the ticked apps in its result intent.
		adder.get().onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(adder.get()).getResultCode());
		// Robolectric does not deliver results between activities, so the adder's result is passed
		// back to the list screen by hand.
		shadowOf(listScreen.get()).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(adder.get()).getResultIntent());
		boolean stored = false;
		for (ResolvedMediaApp app : service.getMediaApps()) {
			stored |= PLAYER.equals(app.getPackageName());
		}
		assertTrue(stored);

		// the player, listed now among the installed apps, is opened and becomes the current app
		int position = -1;
		// Rows are matched by their label, the package name set in installPlayer; position stays
		// -1 if no row matches.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (PLAYER.equals(((TextView) row(list, i).findViewById(Id.gridAppDesc)).getText().toString())) {
				position = i;
			}
		}
		row(list, position).findViewById(Id.appinfo).performClick();
		assertEquals(PLAYER, shadowOf(listScreen.get()).getNextStartedActivity().getComponent().getPackageName());
		// Opening the player from the list also makes it the service's current media app.
		assertEquals(PLAYER, service.getCurrentMediaPackage());

		// a music widget's "next" button, run by the launcher
		ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
		// Clearing first makes runStartedServices see only the services this action starts.
		shadowOf(app).clearStartedServices();
		// Delivers the widget's forward action to the running launcher as a new intent.
		launcher.newIntent(new Intent("com.calrerex.themer.ACTION_THEMER_ACTION1").setClass(app, Launcher.class)
				.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_FORWARD_MUSIC"));
		runStartedServices();
		List<Integer> keys = new ArrayList<Integer>();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction()) && PLAYER.equals(sent.getPackage())) {
				KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
				// Packs key code and action into one int so one list compares both:
				// KEYCODE_MEDIA_NEXT is 87, ACTION_DOWN 0 and ACTION_UP 1, so down is 870 and up
				// is 871.
				keys.add(key.getKeyCode() * 10 + key.getAction());
			}
		}
		// Exactly one down then one up, both sent only to the player's package.
		assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_NEXT * 10 + KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_MEDIA_NEXT * 10 + KeyEvent.ACTION_UP), keys);
	}

	@Test
	public void playerBroadcastsUpdateNowPlayingForTheWidgets() throws Exception {
		// The app is added and selected on the service directly, skipping the screens.
		service.addMediaApp(PLAYER);
		service.selectMediaApp(PLAYER);
		playerBroadcast(new Intent("com.android.music.metachanged").putExtra("artist", "Artist A")
				.putExtra("album", "Album B").putExtra("track", "Track T"));
		playerBroadcast(new Intent("com.android.music.playstatechanged").putExtra("playing", true));

		// Pending main-thread work from getInstance is idled before the getters are read.
		MusicController controller = MusicController.getInstance(app);
		idle();
		assertEquals("Track T", controller.getTitle());
		assertEquals("Artist A", controller.getArtist());
		assertEquals("Album B", controller.getAlbum());
		assertTrue(controller.isPlaying());
		assertTrue(statusVars.containsAll(Arrays.asList("MU_TRACK", "MU_ARTIST", "MU_ALBUM", "MU_ISPLAYING")));
		boolean toWidgets = false;
		// At least one broadcast must be addressed explicitly to WidgetIntentReceiver.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			toWidgets |= sent.getComponent() != null
					&& WidgetIntentReceiver.class.getName().equals(sent.getComponent().getClassName());
		}
		assertTrue(toWidgets);
	}

	/** The platform media store: one track of "Album B" (album 5) and that album's art file. */
	public static class FakeMediaStore extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Columns follow the caller's projection, so the app can ask for any column set.
			MatrixCursor cursor = new MatrixCursor(projection);
			// A track row only for a query on the audio media table whose first argument is "Album
			// B".
			if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) && "Album B".equals(args[0])) {
				Object[] track = new Object[projection.length];
				// Every column of the row is null except ALBUM_ID, which is "5".
				track[Arrays.asList(projection).indexOf(MediaStore.Audio.Media.ALBUM_ID)] = "5";
				cursor.addRow(track);
			} else if (uri.equals(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI) && "5".equals(args[0])) {
				cursor.addRow(new Object[] { artPath });
			}
			// Any other query gets an empty cursor with the asked columns.
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Writes and type lookups are not supported: they return null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void coverArtOfTheNewTrackComesFromTheMediaStore() throws Exception {
		// A 40 by 40 red PNG in the cache directory serves as the album's art file.
		File art = new File(app.getCacheDir(), "album5.png");
		Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(art);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Set before the provider is created and queried.
		artPath = art.getPath();
		// Registering under MediaStore.AUTHORITY makes the app's media store queries reach
		// FakeMediaStore.
		Robolectric.buildContentProvider(FakeMediaStore.class).create(MediaStore.AUTHORITY);

		installPlayer(GOOGLE_MUSIC); // its tracks' covers are looked up
		service.addMediaApp(GOOGLE_MUSIC);
		service.selectMediaApp(GOOGLE_MUSIC);
		// Only metadata is sent here; no play state is needed for the cover lookup.
		playerBroadcast(new Intent("com.android.music.metachanged").putExtra("artist", "Artist A")
				.putExtra("album", "Album B").putExtra("track", "Track T"));

		// the album's art file went to the media service, which scaled it for the widgets (Robolectric's
		// ImageDecoder, behind MediaStore.Images.Media.getBitmap, gives a blank image of its own)
		boolean artSent = false;
		for (Intent started : startedServices) {
			// The cover update must be a started service whose data is the art file's URI and
			// whose action ends in BROADCAST_UPDATE_COVERART.
			artSent |= Uri.fromFile(art).equals(started.getData()) && started.getAction().endsWith("BROADCAST_UPDATE_COVERART");
		}
		assertTrue(artSent);
		MusicController.getInstance(app);
		idle();
		// Only the scaled width is checked, since the decoded image is blank; 150 comes from the
		// scaling, not from the 40-pixel file.
		Bitmap cover = MusicController.getInstance(app).getCoverArt(7);
		assertEquals(150, cover.getWidth());
		assertTrue(statusVars.contains("MU_COVERART"));
		// The service also wrote the cover to a file on disk.
		assertTrue(new File(service.getCoverArtPath()).isFile());
	}

	@Test
	public void mediaAppListOpensFromTheMusicSourceWidget() {
		ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
		// The music source widget's action, delivered to the launcher as a new intent.
		launcher.newIntent(new Intent("com.calrerex.themer.ACTION_THEMER_ACTION2").setClass(app, Launcher.class)
				.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_OPEN_SOURCE"));
		// The launcher starts OpenSourceActivity, which is built with the same intent.
		Intent started = shadowOf(launcher.get()).getNextStartedActivity();
		OpenSourceActivity screen = Robolectric.buildActivity(OpenSourceActivity.class, started).setup().get();
		idle();
		assertEquals(app.getString(R.string.themer_music),
				((TextView) screen.findViewById(R.id.account_header).findViewById(R.id.actionbar_title)).getText().toString());
		ListView list = screen.getListView();
		// Row 0 is the add row, labelled with the addmediaplay string.
		assertEquals(app.getString(R.string.addmediaplay),
				((TextView) row(list, 0).findViewById(Id.gridAppDesc)).getText().toString());
		assertTrue(list.getAdapter().getCount() > 1); // known apps not installed are suggested
		// the last row suggests a known app, with that app's icon (its id in the row's item)
		int last = list.getAdapter().getCount() - 1;
		ImageView icon = (ImageView) row(list, last).findViewById(Id.gridAppIcon);
		// The drawable's resource id must equal the one held in the item's count field.
		assertEquals((int) ReflectionHelpers.getField(list.getAdapter().getItem(last), "count"), shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
