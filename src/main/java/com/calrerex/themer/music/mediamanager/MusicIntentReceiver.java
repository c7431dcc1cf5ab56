package com.calrerex.themer.music.mediamanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hands the music players' track and play-state broadcasts, headset plugging and screen events to
 * MediaIntentService, which handles these actions.
 */
public class MusicIntentReceiver extends BroadcastReceiver {
	private static MusicIntentReceiver registered;

	/** Registers the receiver once, for the lifetime of the application. */
	public static synchronized void init(Context context) {
		if (registered == null) {
			registered = new MusicIntentReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.android.music.metachanged");
			filter.addAction("com.htc.music.metachanged");
			filter.addAction("com.tbig.playerpro.metachanged");
			filter.addAction("com.tbig.playerprotrial.metachanged");
			filter.addAction("com.maxmpz.audioplayer.TRACK_CHANGED");
			filter.addAction("com.android.music.playstatechanged");
			filter.addAction("com.htc.music.playstatechanged");
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			context.getApplicationContext().registerReceiver(registered, filter);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(intent).setClass(context, MediaIntentService.class));
	}
}
