/*
 * Receives broadcasts for MediaAppService and passes the key code of its media-button action to
 * handleMediaKeyEvent; any other action is only logged.
 */
package com.calrerex.themer.music.mediamanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrerex.themer.logging.Logger;

class MediaButtonReceiver extends BroadcastReceiver {
    final MediaAppService service;

    MediaButtonReceiver(MediaAppService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug("MediaAppService", "Got message: " + intent.getAction());
        // A host that is not a decimal integer makes parseInt throw NumberFormatException inside
        // onReceive.
        if ("com.calrerex.themer.music.mediamanager.MediaIntentService.BROADCAST_MEDIA_BUTTON".equals(intent.getAction())) {
            // The key code is carried as the host of the intent data
            service.handleMediaKeyEvent(Integer.parseInt(intent.getData().getHost()));
        }
    }
}
