package com.calrerex.themer;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the launcher's process in the foreground (so the system does not kill the home screen) with
 * an ongoing Themer notification that opens the launcher. Started and stopped by
 * LauncherApplication.startKeepAlive/stopKeepAlive.
 */
public class KeepAliveService extends Service
{
	static final int NOTIFICATION_ID = 42;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, Launcher.class), 0);
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name)).setContentIntent(open).setOngoing(true).build();
		startForeground(NOTIFICATION_ID, notification);
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
