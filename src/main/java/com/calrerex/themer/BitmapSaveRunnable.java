/*
 * Writes the optional snippet and whole-screen bitmaps as JPEG at quality 95 to fixed files under
 * the themer root, and records their paths as extras on the intent. It then resets
 * Launcher.discardCachedBackground, remembers the screen index and posts BitmapSaveDoneRunnable,
 * which starts the intent.
 */
package com.calrerex.themer;

import android.content.Intent;
import android.graphics.Bitmap;

import com.calrerex.themer.storage.StorageDirs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class BitmapSaveRunnable
  implements Runnable
{
  final Launcher launcher;
  final Bitmap snipBitmap;
  final Intent intent;
  final Bitmap wholeBitmap;
  final int screen;

  BitmapSaveRunnable(Launcher launcher, Bitmap snipBitmap, Intent intent, Bitmap wholeBitmap, int screen)
  {
    this.launcher = launcher;
    this.snipBitmap = snipBitmap;
    this.intent = intent;
    this.wholeBitmap = wholeBitmap;
    this.screen = screen;
  }

  @Override
  public void run()
  {
    String snipPath = StorageDirs.getThemerRoot() + "/snip.png";
    String wholePath = StorageDirs.getThemerRoot() + "/whole.png";
    if (snipBitmap != null)
    {
      File snipFile = new File(snipPath);
      try
      {
        OutputStream stream = new FileOutputStream(snipFile);
        try
        {
          snipBitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
          stream.flush();
        }
        finally
        {
          // Closing in finally releases the file handle even when compress or flush throws.
          stream.close();
        }
        // Reached only after a successful write, so a failed save adds no extra and just prints
        // the stack trace.
        intent.putExtra("BACKGROUND_SNIPPET", snipPath);
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    // Without a new bitmap the previously saved file is reused unless it was discarded
    else if (!Launcher.discardCachedBackground)
      intent.putExtra("BACKGROUND_SNIPPET", snipPath);
    if (wholeBitmap != null)
    {
      File wholeFile = new File(wholePath);
      try
      {
        OutputStream stream = new FileOutputStream(wholeFile);
        try
        {
          wholeBitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
          stream.flush();
        }
        finally
        {
          stream.close();
        }
        intent.putExtra("BACKGROUND_WHOLE", wholePath);
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    else if (!Launcher.discardCachedBackground)
      intent.putExtra("BACKGROUND_WHOLE", wholePath);
    // Cleared only after both branches above have read it, so one discard request affects the
    // snippet and the whole image alike.
    Launcher.discardCachedBackground = false;
    Launcher.savedScreenIndex = screen;
    // Completion is handed to the UI thread, where the loading dialog is hidden and the activity
    // is started.
    launcher.runOnUiThread(new BitmapSaveDoneRunnable(this));
  }
}
