/*
 * Runs a one-shot image pick for a module's bitmap preference. On first creation it opens a system
 * chooser for any image. onActivityResult turns the returned URI into a readable local file: first
 * the media store path column, then the URI path, and failing both a copy in the cache directory.
 * calculateSampleSize compares that file with four times the preset size, and the image is then
 * either copied unchanged or decoded, resized and recompressed by scaleBitmap into a file named by
 * a random UUID. saveSelection records that UUID under the preference key, and when the activity
 * is a MainConfiguration the result ends by refreshing the preview and popping the back stack.
 */
package org.qualevik.zwlib.config;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import com.calrerex.themer.FileUtils;
import org.qualevik.zwlib.FileManager;
import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.callbacks.NameResolver;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.render.BitmapModule;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

/**
 * Fragment that picks an image and copies it to a newly named bitmap file, scaling it down
 * if it is larger than four times the widget size. The module preference is then updated
 * with the new bitmap name.
 */
public class BitmapPickerFragment extends Fragment implements NameResolver {
   /**
    * Module being edited; stays null when the arguments carry no module id, and saveSelection then
    * refuses to write.
    */
   private ModulePreset module;
   private String moduleId;
   /**
    * Preference key under which saveSelection stores the new bitmap file name.
    */
   private String preference;
   /**
    * Preset for the current widget id; supplies module lookup and the width and height used for
    * the size limits.
    */
   private WidgetPreset moduleRegistry;

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // The host activity must be a MainConfiguration, otherwise this cast throws
      // ClassCastException.
      MainConfiguration mainConfiguration = (MainConfiguration) getActivity();
      final int widgetId = mainConfiguration.getWidgetId();
      moduleRegistry = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);

      Bundle args = getArguments();
      // A missing module id or preference is only logged, not fatal; the fields stay null and
      // later steps check them.
      if (args != null && args.containsKey("args_preference")) {
         moduleId = args.getString("args_moduleid");
         preference = args.getString("args_preference");
         if (moduleId != null) {
            module = moduleRegistry.findModule(moduleId);
         }

         if (Logger.enabled) {
            Logger.debug("BitmapPickerFragment",
               String.format("Editor widgetId: %d, moduleId: %s", widgetId, moduleId));
         }

         if (moduleId == null) {
            Logger.warn("BitmapPickerFragment", "Invalid module position!");
         }

         if (preference == null) {
            Logger.warn("BitmapPickerFragment", "Invalid preference!");
         }

      } else {
         Logger.error("BitmapPickerFragment", "Preference not available!");
      }
   }

   @Override
   public void onSaveInstanceState(Bundle savedInstanceState) {
      super.onSaveInstanceState(savedInstanceState);
      Logger.info("BitmapPickerFragment", "Saving state");

      // Uses the same keys as the fragment arguments.
      savedInstanceState.putString("args_moduleid", moduleId);
      savedInstanceState.putString("args_preference", preference);
   }

   @Override
   public View onCreateView(final LayoutInflater inflater,
      final ViewGroup container, final Bundle savedInstanceState) {
      if (Logger.enabled)
         Logger.debug("BitmapPickerFragment", "onCreateView");
      // With no container there is nothing to attach to, so no view is inflated.
      if (container == null) {
         return null;
      }
      return inflater.inflate(LayoutIds.dialog_bitmap_picker, null);
   }

   @Override
   public void onActivityCreated(final Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      if (Logger.enabled)
         Logger.debug("BitmapPickerFragment", "onActivityCreated");

      final MainConfiguration mainConfiguration = (MainConfiguration) getActivity();

      // A null state means first creation, so the picker is launched; on recreation the fragment
      // leaves instead of opening a second chooser.
      if (savedInstanceState == null) {
         try {
            mainConfiguration.onChanged(false);
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            // Request code 1 is the value onActivityResult checks before handling the result.
            startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"),
               1);
         } catch (ActivityNotFoundException anfe) {
            // With no app able to pick images the fragment stays on the back stack without a
            // result.
            return;
         }
      } else {
         mainConfiguration.popBackStackTo(null);
      }

   }

   @Override
   public void onActivityResult(final int requestCode, final int resultCode, final Intent resultData) {
      super.onActivityResult(requestCode, resultCode, resultData);

      if (getActivity() == null || !(getActivity() instanceof MainConfiguration)) {
         return;
      }

      File localInfile = null;
      File outfile = null; // file being copied to.
      File tempfile = null;

      final ContentResolver resolver = getActivity().getContentResolver();
      ((MainConfiguration) getActivity()).onChanged(true);
      // Anything other than a successful pick with a data URI skips straight to the preview
      // refresh and back-stack pop below.
      if (resultCode == Activity.RESULT_OK && requestCode == 1
         && resultData != null && resultData.getData() != null) {
         final Uri uri = resultData.getData();

         String[] filePathColumn = { MediaStore.Images.Media.DATA };

         // random name for the destination file
         final String tempFileName = UUID.randomUUID().toString();
         // The destination gets a fresh UUID name, so a new pick never overwrites a file another
         // preference may still use.
         outfile = BitmapModule.bitmapFile(tempFileName);

         final float displayScale = getResources().getDisplayMetrics().density;
         // images may be up to four times the widget size
         int maxWidth = (int) (moduleRegistry.getWidth() / displayScale * 4);
         int maxHeight = (int) (moduleRegistry.getHeight() / displayScale * 4);

         Cursor cursor = null;
         try {
            cursor = resolver.query(uri,
               filePathColumn,
               null,
               null,
               null);
         } catch (Exception ex) {
            // On a failed query cursor stays null, so the code falls through to the URI path
            // below.
            showError("Error retrieving image: " + ex.getMessage());
         }

         if (cursor != null) {
            final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // The path is used only if the row exists, the column is present and its value is
            // non-null; otherwise localInfile stays null and the stream fallback runs.
            if (cursor.moveToFirst() && columnIndex >= 0 && cursor.getString(columnIndex) != null) {
               localInfile = new File(cursor.getString(columnIndex));
            }
            // The cursor is closed before any file work starts.
            cursor.close();
         } else {
            localInfile = new File(uri.getPath());
         }

         if (localInfile == null || !localInfile.exists()) {
            // fallback - copy input stream to file and scale from there
            try {
               final InputStream input = resolver.openInputStream(uri);
               final File cacheDir = getActivity().getCacheDir();
               // The temp file lives in the app cache directory and is deleted after processing.
               tempfile = File.createTempFile("bmp" + uri.getLastPathSegment(), ".bmp", cacheDir);
               FileManager.copyStream(input, tempfile);
               localInfile = tempfile;
            } catch (final FileNotFoundException e) {
               e.printStackTrace();
            } catch (final IOException e) {
               e.printStackTrace();
            }

            if (localInfile == null || !localInfile.exists()) {
               showError("Error retrieving image from data, file not found.");
            }

         }

         // Reached with no usable file only after showError has already reported it.
         if (localInfile != null && localInfile.exists()) {
            try {
               final int scaleFactor = calculateSampleSize(localInfile, maxWidth, maxHeight);

               if (Logger.enabled)
                  Logger.debug("BitmapPickerFragment", "Scaling factor: " + scaleFactor);
               // 0 means the image is already within both limits, so its bytes are copied without
               // re-encoding.
               if (scaleFactor == 0) {
                  // small image, just copy it to the destination file
                  try {
                     FileManager.copyFile(localInfile, outfile);
                     saveSelection(tempFileName, localInfile.getName());
                  } catch (final IOException e) {
                     showError("Error copying image: " + e.getMessage());
                  }
               } else if (scaleFactor > 0) {
                  if (scaleBitmap(localInfile, outfile, scaleFactor, maxWidth, maxHeight)) {
                     // The preference gets the UUID name of the new file, and the source file's
                     // own name is kept separately.
                     saveSelection(tempFileName, localInfile.getName());
                  }
               }
            } catch (final BitmapPickerException e) {
               showError("Bitmap scaling error: " + e.getMessage());
            }
         }
         // Only the cache copy is deleted; a file found through the media store or URI path is
         // left alone.
         if (tempfile != null && tempfile.exists()) {
            tempfile.delete();
         }
      }
      MainConfiguration mainConfiguration = (MainConfiguration) getActivity();
      mainConfiguration.refreshPreview();
      mainConfiguration.popBackStackTo(null);
   }

   @Override
   public String resolveName(String name) {
      // The name argument is not used; the result is the stored original file name, or null when
      // there is no module or the name is empty.
      if (module != null) {
         String fileName = module.getString("pref_bmp_filename");
         if (fileName.length() > 0) {
            return fileName;
         }
      }
      return null;
   }

   private void showError(final String text) {
      // Every error is both shown briefly to the user and logged with the same text.
      String errorMsg = "Bitmap: " + text;
      Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
      Logger.error("BitmapPickerFragment", errorMsg);
   }

   /**
    * Stores the name of the bitmap in the module preferences.
    * 
    * @param newvalue
    *           name of the bitmap file
    * @param filename
    *           original filename
    */
   private void saveSelection(final String newvalue, String filename) {
      // getActivity() is null once the fragment is detached, and nothing is stored in that case.
      final MainConfiguration mainConfiguration = (MainConfiguration) getActivity();

      if (module != null && mainConfiguration != null) {
         final SharedPreferences prefs = mainConfiguration.getSharedPreferences(module.getPrefsName(),
            Activity.MODE_PRIVATE);
         RootProvider.getInstance(mainConfiguration);
         // The old name must be read before the new value is written so deleteIfUnused can check
         // and remove the previous bitmap file.
         final String oldName = prefs.getString(preference, null);
         BitmapModule.deleteIfUnused(module, preference, oldName);

         final SharedPreferences.Editor editor = prefs.edit();
         editor.putString(preference, newvalue);
         // A null filename leaves any earlier stored original name in place.
         if (filename != null) {
            editor.putString("pref_bmp_filename", filename);
         }
         // commit writes synchronously, so the new name is stored before the preview refresh that
         // follows in onActivityResult.
         editor.commit();
      } else {
         Logger.error("BitmapPickerFragment", "Cannot store string, module is not valid");
      }
   }

   /**
    * Scale the bitmap to fit maxWidth x maxHeight. The original is decoded with the
    * power of two sample size from calculateSampleSize, and outFile will hold the
    * image once scaleBitmap is complete.
    * 
    * @throws BitmapPickerException
    * @return True if the bitmap was scaled and saved.
    */
   private boolean scaleBitmap(final File inFile,
      final File outFile,
      final int sampleSize,
      final int maxWidth,
      final int maxHeight) throws BitmapPickerException {
      if (Logger.enabled)
         Logger.debug("BitmapPickerFragment", "Scaling to: " + maxWidth + "x" + maxHeight + "x" + sampleSize
            + ", inFile: " + inFile);
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Decoding with a sample size of n reads about every n-th pixel in each direction, so the
      // decoded bitmap starts near the limits before the exact resize.
      options.inSampleSize = sampleSize;
      InputStream inputStream = null;
      OutputStream outputStream = null;
      try {
         inputStream = new FileInputStream(inFile);
         Bitmap scaledBitmap = BitmapFactory.decodeStream(inputStream, null, options);

         // fit within the maximum size, keeping the aspect ratio
         float horFactor = (float) maxWidth / scaledBitmap.getWidth();
         float vertFactor = (float) maxHeight / scaledBitmap.getHeight();
         float scaleFactor = Math.min(horFactor, vertFactor);
         // scale to target size
         int width = (int) (scaledBitmap.getWidth() * scaleFactor);
         int height = (int) (scaledBitmap.getHeight() * scaleFactor);
         // If the factor rounds a side down to zero, the decoded size is kept rather than asking
         // for an empty bitmap.
         if (width <= 0 || height <= 0) {
            Logger.warn("BitmapPickerFragment", "Unable to scale bitmap, size: " + width
               + "x" + height);
            width = scaledBitmap.getWidth();
            height = scaledBitmap.getHeight();
         }
         Bitmap resizedBitmap = Bitmap.createScaledBitmap(scaledBitmap, width, height, true);

         outputStream = new FileOutputStream(outFile);

         // outMimeType is filled in by the decode; PNG sources stay PNG and all others are written
         // as JPEG at quality 75, a setting that PNG output ignores.
         if (options.outMimeType.endsWith("png")) {
            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 75, outputStream);
         } else {
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
         }
         scaledBitmap.recycle();
         inputStream.close();
         outputStream.close();
         return true;
      } catch (final RuntimeException e) {
         Logger.error("BitmapPickerFragment", "Error scaling bitmap: " + e.getMessage());
         e.printStackTrace();
         throw new BitmapPickerException("Unable to scale bitmap: " + e.getMessage());
      } catch (final FileNotFoundException e) {
         Logger.error("BitmapPickerFragment", "Error scaling bitmap: " + e.getMessage());
         e.printStackTrace();
         throw new BitmapPickerException("File not found");
      } catch (final IOException e) {
         Logger.error("BitmapPickerFragment", "Error scaling bitmap: " + e.getMessage());
         e.printStackTrace();
         throw new BitmapPickerException("IO Error");
      } finally {
         // Both streams, possibly null, go through closeQuietly on every path, including after an
         // exception.
         FileUtils.closeQuietly(inputStream);
         FileUtils.closeQuietly(outputStream);
      }
   }

   /**
    * Calculate the power of two sample size for decoding the image within the
    * maximum size, read from the image bounds only. Returns 0 if the image is
    * already smaller than the maximum size.
    * 
    * @throws BitmapPickerException
    */
   private int calculateSampleSize(final File infile, final int maxWidth, final int maxHeight)
      throws BitmapPickerException {
      // Stays 1 when neither side exceeds its limit, for example an image exactly as tall as
      // maxHeight, so that image is still re-encoded rather than copied.
      int match = 1;
      // read the dimensions only first
      BitmapFactory.Options options = new BitmapFactory.Options();
      // With inJustDecodeBounds only the dimensions are read into options and no pixel memory is
      // allocated.
      options.inJustDecodeBounds = true;
      try {
         InputStream inputStream = new FileInputStream(infile);
         BitmapFactory.decodeStream(inputStream, null, options);
         inputStream.close();
      } catch (final IOException e) {
         Logger.error("BitmapPickerFragment", "Error scaling bitmap: " + e.getMessage());
         throw new BitmapPickerException("Unable to scale bitmap");
      }
      if (Logger.enabled)
         Logger.debug("BitmapPickerFragment", "Bitmap size " + options.outHeight + "x" + options.outWidth);

      // Both sides must be strictly below their limits to skip scaling entirely.
      if (options.outHeight < maxHeight && options.outWidth < maxWidth) {
         return 0; // no-scaling necessary.
      }

      if (options.outHeight > maxHeight) {
         double scale = (double) maxHeight / options.outHeight;
         // The exponent is log2 of the size ratio rounded to the nearest integer. Example: height
         // 3000 with limit 800 gives a ratio of about 0.267, an exponent of 1.91 rounded to 2, and
         // a divisor of 4; a ratio above about 0.71 rounds to exponent 0, divisor 1.
         int divisor = Math.max(1, (int) Math.pow(2, (int) Math.round(Math.log(scale) / Math.log(0.5))));
         match = divisor;
      }
      if (options.outWidth > maxWidth) {
         double scale = (double) maxWidth / options.outWidth;
         int divisor = Math.max(1, (int) Math.pow(2, (int) Math.round(Math.log(scale) / Math.log(0.5))));
         // The larger divisor of the two sides is used. Example: width 1000 with limit 600 gives
         // divisor 2, so with the height above the result stays 4.
         match = Math.max(match, divisor);
      }

      return match;
   }

}
