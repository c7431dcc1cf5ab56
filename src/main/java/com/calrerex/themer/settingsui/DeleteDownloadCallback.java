/*
 * ApiCallback for removing a downloaded theme. On success it deletes the theme's zip and json from
 * both the cache directory and the saved-themes directory, then notifies the activity's Handler.
 * Each outcome becomes a message code on that Handler: 1 done, 2 error, 3 authentication lost, 4
 * socket timeout and 5 onComplete. onIntercept inspects the raw HTTP response first and sends
 * failures into those callbacks.
 */
package com.calrerex.themer.settingsui;

import android.os.Handler;

import java.io.File;

import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;

class DeleteDownloadCallback implements ApiCallback {
    final ThemeViewerActivity activity;
    final Handler handler;

    DeleteDownloadCallback(ThemeViewerActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onResult(Object obj) {
        // Files are named <themeId>.zip and <themeId>.json. File.delete returns false instead of
        // throwing when a file is absent, so copies that are already missing do not stop the rest.
        new File(StorageDirs.getThemeCacheDir() + "/" + activity.theme.themeId + ".zip").delete();
        new File(StorageDirs.getThemeCacheDir() + "/" + activity.theme.themeId + ".json").delete();
        File saved = new File(StorageDirs.getSavedThemesDir() + "/" + activity.theme.themeId + ".zip");
        File savedInfo = new File(StorageDirs.getSavedThemesDir() + "/" + activity.theme.themeId + ".json");
        saved.delete();
        savedInfo.delete();
        this.handler.sendEmptyMessage(1);
        ThemerApiClient.getInstance().clearCachedThemes("downloaded");
    }

    @Override
    public void onError(Object error) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onProgress(Object result) {
        // Records pending action 1 on the activity before reporting the lost session with message
        // 3.
        activity.pendingAction = 1;
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onStart() {
		handler.sendEmptyMessage(4);
    }

	@Override
	public void onComplete() {
		handler.sendEmptyMessage(5);
	}

    @Override
    public boolean onIntercept(com.github.kevinsawicki.http.HttpRequest res) {
        boolean success = false;
        try {
            int status = res.code();
            if (res != null && status == 200) {
                success = true;
            }
            // 401 and 403 count as lost authentication rather than a general error. Example: 403
            // leads to onProgress, message 3 and a return of false; 500 leads to onError, message
            // 2 and false.
            if (status == 401 || status == 403) {
                onProgress(null);
                success = false;
            } else if (!success) {
                onError(null);
            }
            return success;
        } catch (com.github.kevinsawicki.http.HttpRequest.HttpRequestException e) {
            String msg = e.getMessage();
            // The exception's message text picks the route: an authentication challenge goes to
            // message 3, a socket timeout (matched case-insensitively) goes to message 4, and
            // anything else goes to message 2. Every branch returns false.
            if (msg.contains("authentication challenge")) {
                onProgress(null);
                return false;
			} else if (msg.toLowerCase().contains("sockettimeout")) {
				onStart();
				return false;
			} else {
                onError(null);
                return false;
            }
        }
    }
}
