/*
 * Owns the app's broadcast receivers, repeating update alarm, cell signal listener and location
 * requests, all tied to the host's context. The constructor registers the sleep receiver, and for
 * the themer package its local and media receivers, at once. The time receiver, alarm period and
 * cell listening follow wake and sleep calls: registerAwakeAlarm sets a one-minute alarm, and
 * enterSleep drops it to ten minutes unless aggressive updates are on. stop removes the location
 * receiver and alarm, then calls enterSleep.
 */
package org.qualevik.zwlib.status;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.receiver.AwakeReceiver;
import org.qualevik.zwlib.receiver.SleepReceiver;
import org.qualevik.zwlib.util.Logger;
import org.qualevik.zwthemer.ThemerEventsReceiver;

public class ReceiverManager {

	private boolean cellListening = false;
	int signalStrength = 0;
	private RootProvider host;
	private PhoneSignalListener phoneListener;
	private AwakeReceiver timeReceiver;
	private IntentFilter timeFilter;
	private SleepReceiver sleepReceiver;
	private IntentFilter sleepFilter;
	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	/**
	 * Package-visible for ProvidersChangedReceiver, which reads the last passive location and
	 * requests single network updates through it.
	 */
	LocationManager locationManager;
	private boolean locationReceiverRegistered = false;
	private BroadcastReceiver locationReceiver;
	private IntentFilter locationFilter;
	/**
	 * Set by ProvidersChangedReceiver before it asks for a single network update, so later
	 * provider broadcasts don't start a second request; cleared in unregisterLocationReceiver.
	 */
	boolean locationUpdatePending = false;
	private PendingIntent locationIntent;

	protected ReceiverManager(RootProvider host) {
		if (Logger.enabled) {
			Logger.debug("ReceiverManager", "First setup");
		}
		this.host = host;
		Context context = host.getContext();
		phoneListener = new PhoneSignalListener(this, host);
		timeReceiver = new AwakeReceiver();
		timeFilter = new IntentFilter();
		timeFilter.addAction(Intent.ACTION_TIME_TICK);
		timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
		timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// The time receiver also gets Wi-Fi state and signal changes, so it hears them only
		// between registerAwakeAlarm and enterSleep.
		timeFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		timeFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);

		sleepReceiver = new SleepReceiver();
		sleepFilter = new IntentFilter();
		sleepFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		sleepFilter.addAction(Intent.ACTION_SCREEN_ON);
		sleepFilter.addAction(Intent.ACTION_SCREEN_OFF);
		sleepFilter.addAction("org.qualevik.zw.action.UPDATEALL");
		sleepFilter.addAction("org.qualevik.zw.action.TASKERVAR");
		if (QualevikApp.isThemerPackage()) {
			sleepFilter.addAction("com.calrerex.themer.MSG_UNREADCOUNT_UPDATE");
		}
		context.registerReceiver(sleepReceiver, sleepFilter);
		if (QualevikApp.isThemerPackage()) {
			// This action is added after the system registration; the local broadcast registration
			// below is made with the filter that includes it.
			sleepFilter.addAction("com.calrerex.themer.MEDIA_STATUS_UPDATED");
			LocalBroadcastManager.getInstance(context).registerReceiver(sleepReceiver, sleepFilter);
			// the launcher's media and screen events, for its media service
			ThemerEventsReceiver themerEvents = new ThemerEventsReceiver();
			LocalBroadcastManager.getInstance(context).registerReceiver(themerEvents, new IntentFilter("com.calrerex.themer.MEDIA_STATUS_UPDATED"));
			IntentFilter themerFilter = new IntentFilter("com.android.music.metachanged");
			themerFilter.addAction("com.android.music.playstatechanged");
			themerFilter.addAction(Intent.ACTION_USER_PRESENT);
			themerFilter.addAction(Intent.ACTION_SCREEN_ON);
			themerFilter.addAction(Intent.ACTION_HEADSET_PLUG);
			context.registerReceiver(themerEvents, themerFilter);
		}

		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent alarm = new Intent(context, SleepReceiver.class);
		alarm.setAction("org.qualevik.zw.action.UPDATEALL");
		// setAlarm and stop cancel this same PendingIntent, so the alarm they replace or remove is
		// the one built here.
		alarmIntent = PendingIntent.getBroadcast(context, 0, alarm, PendingIntent.FLAG_UPDATE_CURRENT);

		locationManager = (LocationManager) host.getContext().getSystemService(Context.LOCATION_SERVICE);
		locationFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
		locationReceiver = new ProvidersChangedReceiver(this);

	}

	/**
	 * Registers the time receiver and sets the short (one minute) repeating
	 * alarm.
	 */
	public void registerAwakeAlarm() {
		if (Logger.enabled) {
			Logger.verbose("ReceiverManager", "Registering awake short alarm");
		}
		host.getContext().registerReceiver(timeReceiver, timeFilter);
		// INTERVAL_HALF_HOUR / 30 = 1,800,000 / 30 = 60,000 ms, one minute. Pair with enterSleep,
		// which unregisters timeReceiver.
		setAlarm(AlarmManager.INTERVAL_HALF_HOUR / 30);
	}

	/**
	 * Stops listening for cell signal and time changes and, unless aggressive
	 * updates are set, switches to the long alarm.
	 */
	public void enterSleep() {
		stopCellSignal();
		boolean keep = host.getWeatherConfig().isUpdateAggressive();
		// Don't listen to time updates any longer
		try {
			// unregisterReceiver throws if the receiver is not registered, for example on a second
			// enterSleep; the catch only logs that.
			if (timeReceiver != null) {
				if (Logger.enabled) {
					Logger.debug("ReceiverManager", "Unregistering time receiver");
				}
				host.getContext().unregisterReceiver(timeReceiver);
			}
		} catch (Exception e) {
			if (Logger.enabled) {
				Logger.debug("ReceiverManager", "Error unregistering receiver");
			}
		}
		if (!keep) {
			if (Logger.enabled) {
				Logger.debug("ReceiverManager", "Going to sleep, setting long alarm");
			}
			// INTERVAL_HOUR / 6 = 3,600,000 / 6 = 600,000 ms, ten minutes; with aggressive updates
			// the one-minute alarm stays.
			setAlarm(AlarmManager.INTERVAL_HOUR / 6);
		} else {
			if (Logger.enabled) {
				Logger.debug("ReceiverManager", "Aggressive set, keeping short alarm");
			}

		}

	}


	public void registerLocationUpdate() {
		if (Logger.enabled) {
			Logger.debug("ReceiverManager", "Registering location receiver");
		}
		LocationManager lMgr = (LocationManager) host.getContext().getSystemService(Context.LOCATION_SERVICE);
		try {
			if (lMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				// Let UpdateService run a forced update once a network
				// location arrives
				Intent locIntent = new Intent("org.qualevik.zw.LOCATION");
				locIntent.setClass(host.getContext(), UpdateService.class);
				locIntent.putExtra("org.qualevik.zw.FORCE_UPDATE", true);
				// UpdateService receives this intent with FORCE_UPDATE true once the single
				// network location arrives; locationIntent keeps the last one built.
				locationIntent = PendingIntent.getService(host.getContext(), 0, locIntent, 0);
				lMgr.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationIntent);
			} else {
				if (Logger.enabled) {
					Logger.debug("ReceiverManager", "Location provider not available, registering location change receiver: " + !locationReceiverRegistered);
				}
				// With the network provider off, ProvidersChangedReceiver waits for a provider
				// change, then either runs an update at once or requests a network location
				// itself.
				registerLocationReceiver();
			}
		} catch (IllegalArgumentException e) {
			Logger.error("ReceiverManager", "Network location provider not available");
		}
	}

	public void wake() {
		registerAwakeAlarm();
	}

	private void registerLocationReceiver() {
		if (!locationReceiverRegistered) {
			host.getContext().registerReceiver(locationReceiver, locationFilter);
			locationReceiverRegistered = true;
		}
	}

	final void unregisterLocationReceiver() {
		// Cleared even when nothing is registered, so a later provider broadcast may request a new
		// single update; ProvidersChangedReceiver calls this after running an update.
		locationUpdatePending = false;
		if (locationReceiver != null && locationReceiverRegistered) {
			host.getContext().unregisterReceiver(locationReceiver);
			locationReceiverRegistered = false;
		}
	}

	final void runUpdateTask() {
		// A new UpdateTask each time, since an AsyncTask instance can only be executed once.
		new UpdateTask(host.getContext()).execute();
	}

	public void stop() {
		unregisterLocationReceiver();
		if (Logger.enabled) {
			Logger.debug("ReceiverManager", "Stop, unregistering alarm stuff");
		}
		try {
			alarmManager.cancel(alarmIntent);
		} catch (Exception e) {
			if (Logger.enabled) {
				Logger.debug("ReceiverManager", "Error removing alarm");
			}
		}
		// Because enterSleep runs after the cancel, a non-aggressive config ends with the
		// ten-minute alarm set again; no alarm remains only with aggressive updates.
		enterSleep();
	}

	public int getSignalStrength() {
		// Registers the cell listener on first use and returns the last value PhoneSignalListener
		// stored, 0 until its first callback; enterSleep stops listening, and the next call here
		// restarts it.
		listenCellSignal();
		return signalStrength;
	}

	public PendingIntent getAlarmIntent() {
		return alarmIntent;
	}

	private void setAlarm(long milis) {
		try {
			alarmManager.cancel(alarmIntent);
		} catch (Exception e) {
			if (Logger.enabled) {
				Logger.debug("ReceiverManager", "Error removing alarm");
			}
		}
		// ELAPSED_REALTIME starting now, so the first broadcast comes about at once and the alarm
		// does not wake a sleeping device; inexact timing lets the system shift each firing.
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), milis, alarmIntent);
	}

	private void listenCellSignal() {
		if (!cellListening) {
			if (Logger.enabled) {
				Logger.debug("ReceiverManager", "Registering cell signal strenght listener");
			}
			TelephonyManager telManager = (TelephonyManager) host.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			telManager.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			cellListening = true;
		}
	}

	private void stopCellSignal() {
		if (cellListening) {
			if (Logger.enabled) {
				Logger.debug("ReceiverManager", "Unregistering cell signal strenght listener");
			}
			TelephonyManager telManager = (TelephonyManager) host.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			telManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			cellListening = false;
		}
	}
}
