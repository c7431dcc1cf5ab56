/*
 * Packs a widget preset into a zip template, unpacks one back into a preset, and lists the places
 * where templates can be found. saveTemplate writes preset.json, one module.<name>.json per
 * module, the module resource files with a resources/resources.json index that maps each stored
 * entry to its original path, and a screen.png preview. importTemplate reads those entries back in
 * stream order, gives each module a fresh UUID-keyed preferences file, and routes resources
 * through copyResource. exportTemplateAssets instead lays the template and its resources out under
 * assets/ in a separate archive. getSources and getTemplateDirs build the list of template sources
 * from app data directories and from installed packages that answer a template intent.
 */
package org.qualevik.zwlib.preset;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.calrerex.themer.FileUtils;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.util.Logger;

public class TemplateManager {
	/**
	 * Shared, stateless filter for .zw names; used here to keep only template subfolders that hold
	 * at least one .zw file.
	 */
	public static FileFilter zwFilter = new ZwFileFilter();
	/**
	 * Used to list only the immediate subfolders of the Templates directory.
	 */
	private static FileFilter directoryFilter = new DirectoryFilter();
	
	/**
	 * Reads a template zip entry by entry and fills preset with what it finds. Returns true only
	 * when every entry was read without a zip, I/O or JSON error; any such error is posted to
	 * uihandler and the result is false. A null stream returns false at once, and entries not
	 * matched below, such as screen.png, are skipped.
	 */
	protected static boolean importTemplate(Handler uihandler, Context context, WidgetPreset preset, InputStream template) {
      if(template != null) {
          ZipInputStream tstream = new ZipInputStream(new BufferedInputStream(template));
          try {
              ZipEntry entry;
              // Maps entry names to temp file paths for resources that arrive before
              // resources.json; saveTemplate writes the index last, so its own archives send every
              // resource through this map.
              Map<String, String> rmap = new HashMap<String, String>();
              // Stays null until the index entry is read, and that decides whether a resource can
              // be placed directly or must be buffered first.
              JSONObject rmeta = null;
              while((entry = tstream.getNextEntry())!= null) {
                  String name = entry.getName();
                  if(Logger.enabled) Logger.debug("TemplateManager", "Zip Entry: "+name);
                  if("preset.json".equals(name)) {
                      readPreferences(tstream, preset.getPrefs());
                  }
                  else if(name != null && name.startsWith("module.")) {
                      // Each imported module gets a new random key, so importing the same template
                      // twice adds separate modules with separate preferences files.
                      String nuuid = UUID.randomUUID().toString();
                      SharedPreferences lprefs = context.getSharedPreferences(ModulePreset.keyFor(nuuid), Context.MODE_PRIVATE);
                      readPreferences(tstream, lprefs);
                      ModulePreset lpreset = new ModulePreset(preset, nuuid);
                      preset.putModule(lpreset);
                  }
                  else if(!entry.isDirectory() && name.startsWith("resources")) {
                      if(name.endsWith("resources.json")) {
                          rmeta = new JSONObject(FormatUtils.readStream(tstream));
                          // Resources read before the index was found are moved to their indexed location
                          for(String key: rmap.keySet()) {
                              if(Logger.enabled) Logger.debug("TemplateManager", "Loaded res: "+rmeta.toString(2));
                              // The buffered map is keyed by zip entry name, e.g.
                              // resources/bg.png, and the index value is the path that file had
                              // when the template was saved.
                              File tempfile = new File(rmap.get(key));
                              String localpath = rmeta.optString(key);
                              // optString returns an empty string for a missing key, so an
                              // unindexed buffered resource stays in the cache dir and is skipped.
                              if(localpath.length()==0) {
                                  Logger.error("TemplateManager", "Resource not indexed: "+name);
                                  continue;
                              }
                              if(Logger.enabled) Logger.debug("TemplateManager", "Moving: "+key);
                              File destfile = new File(localpath);
                              if(!destfile.getParentFile().exists()) {
                                  if(Logger.enabled) Logger.debug("TemplateManager", "Creating dir: "+destfile.getParent());
                                  destfile.getParentFile().mkdirs();
                              }
                              // The temp file is opened separately because the zip stream is now
                              // positioned at the index entry, not at the buffered resource.
                              FileInputStream fs = new FileInputStream(tempfile);
                              copyResource(context, fs, localpath);
                              fs.close();
                              // copyResource logs its own copy failures instead of throwing, so
                              // the temp file is deleted either way.
                              tempfile.delete();
                          }
                      }
                      else if(rmeta != null) {
                          // With the index known, the entry bytes are copied straight from the zip
                          // stream to their destination.
                          String localpath = rmeta.optString(name);
                          if(localpath.length() > 0) {
                              copyResource(context, tstream, localpath);
                          }
                          else {
                              Logger.error("TemplateManager", "Resource not indexed: "+name);
                          }
                      }
                      else {
                          // The index has not been seen yet, so the entry is buffered in the app
                          // cache dir under a unique temp name until resources.json names its
                          // destination.
                          File tempfile = File.createTempFile("zwresource.", ".tmp", context.getCacheDir());
                          copyToFile(tstream, tempfile);
                          rmap.put(name, tempfile.getAbsolutePath());
                      }
                  }
                  // Discards any unread bytes of the entry so that the next getNextEntry starts
                  // cleanly.
                  tstream.closeEntry();
              }
              // Closed here on success; the finally block closes again quietly, which covers the
              // error paths.
              tstream.close();
              template.close();
              return true;
          }
          catch(ZipException e) {
              QualevikApp.postError(uihandler, context, e);
              e.printStackTrace();
          }
          catch(IOException io) {
              QualevikApp.postError(uihandler, context, io);
              io.printStackTrace();
          }
          catch(JSONException json) {
              QualevikApp.postError(uihandler, context, json);
              json.printStackTrace();
          }
          finally {
              FileUtils.closeQuietly(tstream);
          }
      }
      return false;
	}
	
	/**
	 * Writes a second archive whose name is exportFile's full path with apk.zip appended, e.g.
	 * /t/foo.zw becomes /t/foo.zwapk.zip. The template goes in as assets/templates/foo.zw.jet and
	 * each module resource under assets/<lowercased parent folder>/; errors are posted to
	 * uihandler rather than thrown.
	 */
	public static void exportTemplateAssets(Handler uihandler, Context context, WidgetPreset preset, File exportFile) {
		File outfile = new File(exportFile.getAbsolutePath() + "apk.zip");
	    ZipOutputStream archiveStream = null;
	    try {
	    	archiveStream = new ZipOutputStream(new FileOutputStream(outfile));
			
			archiveStream.putNextEntry(new ZipEntry("assets/templates/" + withJetExtension(exportFile.getName())));
	    	writeFile(exportFile, archiveStream);
	    	archiveStream.closeEntry();
	    	
	    	// Holds the paths already written, so a resource shared by two modules or keys is
	    	// stored once.
	    	ArrayList<String> resources = new ArrayList<String>();
	    	for (ModulePreset modulePreset : preset.getModuleList()) {
	    		String[] renderKeys = modulePreset.getRenderKeys();
	    		if(renderKeys!=null && renderKeys.length>0) {
	    			for (String renderKey : renderKeys) {
	    			    File srcFile = new File(renderKey);
	    			    // Keeps only the parent folder name and the file name, e.g.
	    			    // /sdcard/Bitmaps/bg.png gives bitmaps/bg.png and /sdcard/Fonts/a.ttf
	    			    // gives fonts/a.ttf.jet.
	    			    String resPath = withJetExtension(srcFile.getParentFile().getName().toLowerCase() + "/" + srcFile.getName());
	    			    if(resources.contains(resPath)) {
	    			    	Logger.warn("TemplateManager", "Duplicate entry: " + resPath);
	    			    	continue;
	    			    }
	    			    resources.add(resPath);
	    			    if(resPath.endsWith(".zip")) {
		    			    // Strips the extension so a zipped resource is unpacked into a folder,
		    			    // e.g. iconsets/set.zip expands into assets/iconsets/set/.
		    			    String dirPath = resPath.substring(0, resPath.lastIndexOf('.'));
	    			    	    // Expand zip
	    		        	    ZipInputStream zis = new ZipInputStream(new FileInputStream(srcFile));
	    		        	    try {
	    		        		ZipEntry zipEntry = zis.getNextEntry();
	    		            	while(zipEntry != null){
	    		            		archiveStream.putNextEntry(new ZipEntry("assets/" + dirPath + "/" + withJetExtension(zipEntry.getName())));
	    		            		// copyStream reads until the current zip entry ends and leaves
	    		            		// both streams open, so the loop can move on to the next
	    		            		// entry.
	    		            		copyStream(zis, archiveStream);
	    		            		archiveStream.closeEntry();
	    		            	    zis.closeEntry();
	    		                zipEntry = zis.getNextEntry();
	    		            }
	    		        	    } finally {
	    		            	zis.close();
	    		        	    }
	    			    }
	    			    else {
	    			    	archiveStream.putNextEntry(new ZipEntry("assets/" + resPath));
			    	    	writeFile(srcFile, archiveStream);
			    	    	archiveStream.closeEntry();
	    			    }
		    	    }		    		
	    		}
	    	}
	    	archiveStream.close();
	    } catch (FileNotFoundException e) {
			QualevikApp.postError(uihandler, context, e);
			e.printStackTrace();
		} catch (IOException e) {
			QualevikApp.postError(uihandler, context, e);
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(archiveStream);
		}
	}

	
	/**
	 * Appends .jet to every name except those ending in .zip, .png, .jpg or .jpeg, compared
	 * case-insensitively; e.g. Logo.PNG stays as it is and a.ttf becomes a.ttf.jet.
	 */
	private static String withJetExtension(String resPath) {
		if(resPath.toLowerCase().endsWith(".zip") || resPath.toLowerCase().endsWith(".png") || resPath.toLowerCase().endsWith(".jpg") || resPath.toLowerCase().endsWith(".jpeg")) {
			return resPath;
		}
		else {
			return resPath + ".jet";
		}
	}

	/**
	 * Writes the preset, its modules, its resources and a preview to deststream as a zip, in that
	 * order; importTemplate depends on this because resources.json ends up after the resource
	 * files. Closing the zip closes deststream, and the bitmap is recycled, so callers must not
	 * use either afterwards.
	 */
	protected static void saveTemplate(Context context, WidgetPreset preset, Bitmap bitmap, boolean includeResources, boolean includeMetadata, OutputStream deststream) throws IOException, JSONException{
        ZipOutputStream zipstream = new ZipOutputStream(deststream);
        Map<String, ?> prefmap = preset.getPrefs().getAll();
        if(Logger.enabled) Logger.verbose("TemplateManager", "Saving: "+prefmap.toString());
        // Without metadata, the widget size and grid settings and the widget name are not written
        // to preset.json, so importing the template does not apply them.
        if(!includeMetadata) {
        	prefmap.remove("preset_widgetcols");
        	prefmap.remove("preset_widgetrows");
        	prefmap.remove("preset_widgetwidth");
        	prefmap.remove("preset_widgetheight");   
        	prefmap.remove("preset_widgetlandscapewidth");
        	prefmap.remove("preset_widgetlandscapeheight");        	
        	prefmap.remove("pref_widget_name");     	
        }
        // Always dropped, because modules are stored as their own entries and receive new keys on
        // import.
        prefmap.remove("preset_modulelist");        
        writeJson(zipstream, prefmap, "preset.json");
        ArrayList<String>resources = new ArrayList<String>();
        for (ModulePreset modulePreset : preset.getModuleList()) {
           // The entry name must begin with module. for importTemplate to recognise it.
           writeJson(zipstream, modulePreset.getPrefs().getAll(), "module."+modulePreset.getModuleName()+".json");
           if(includeResources) {
               String[] renderKeys = modulePreset.getRenderKeys();
               if(renderKeys!=null && renderKeys.length>0) {
                   for (String renderKey : renderKeys) {
                       File keyFile = new File(renderKey);
                       // Deduplicated by full path; missing, unreadable or non-regular files are
                       // left out without a log line.
                       if(!resources.contains(renderKey) && keyFile.exists() && keyFile.canRead() && keyFile.isFile()) {
                           resources.add(renderKey);
                       }
                   }
               }
           }
        }
        writeResources(context, zipstream, resources, "resources");
        writeBitmap(zipstream, bitmap, "screen.png");
        zipstream.close();
        bitmap.recycle();		
	}
	
	private static void writeResources(Context context, ZipOutputStream zipstream, ArrayList<String> resources, String resdir) throws IOException, JSONException {
		if(resources.size()==0) {
			if(Logger.enabled) Logger.debug("TemplateManager", "No external resources used");
		}
		else {
            if(context.getExternalCacheDir() != null) context.getExternalCacheDir().getAbsolutePath();
            zipstream.putNextEntry(new ZipEntry(resdir+"/"));
            JSONObject resobj = new JSONObject();
			ArrayList<String> written = new ArrayList<String>();
            for (String respath : resources) {
				if(Logger.enabled) Logger.debug("TemplateManager", "Storing resource: "+respath);
                File resfile = new File(respath);
				String zipres = resdir+"/"+resfile.getName();
				if(!written.contains(zipres)) {
					resobj.put(zipres, respath);
					zipstream.putNextEntry(new ZipEntry(zipres));
					writeFile(resfile, zipstream);
					zipstream.closeEntry();
					written.add(zipres);
				}
				else {
					Logger.info("TemplateManager", "Not adding: '" + respath + "', already present in: '" +zipres+"'");
				}
            }
            // Written after all resource files, which is why importTemplate must buffer any
            // resources it meets before this entry.
            zipstream.putNextEntry(new ZipEntry(resdir+"/"+"resources.json"));
            zipstream.write(resobj.toString(2).getBytes());
            zipstream.closeEntry();
        }
	}

	private static void writeBitmap(ZipOutputStream zipstream, Bitmap bitmap, String path) throws IOException {
		ByteArrayOutputStream bmpstream = new ByteArrayOutputStream();
        if(Logger.enabled) Logger.debug("TemplateManager", "Bitmap: "+bitmap.getByteCount());
        // PNG is lossless, so the quality argument has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0x63, bmpstream);
        zipstream.putNextEntry(new ZipEntry(path));
        zipstream.write(bmpstream.toByteArray());
        zipstream.closeEntry();
        bmpstream.close();		
	}

	/**
	 * Serialises the map with two-space indentation into a single entry at path.
	 */
	private static void writeJson(ZipOutputStream zipstream, Map<String, ?> map, String path) throws IOException, JSONException {
		JSONObject json = new JSONObject(map);
		zipstream.putNextEntry(new ZipEntry(path));
		zipstream.write(json.toString(2).getBytes());
		zipstream.closeEntry();
	}	

	/**
	 * Loads the JSON read from the current stream position into lprefs. Only string, integer and
	 * boolean values are kept; floats, longs and nested objects are logged and dropped. apply
	 * commits asynchronously, so the values may not yet be on disk when this returns.
	 */
	private static void readPreferences(InputStream clstream, SharedPreferences lprefs) throws JSONException{
		SharedPreferences.Editor lpeditor = lprefs.edit();
		JSONObject lprefjson = new JSONObject(FormatUtils.readStream(clstream));
		Iterator<String> keys = lprefjson.keys();
		while(keys.hasNext()) {
		    String key = keys.next();
		    if(lprefjson.get(key) instanceof String) {
		        lpeditor.putString(key, (String) lprefjson.get(key));
		    }
		    else if(lprefjson.get(key) instanceof Integer) {
		        lpeditor.putInt(key, (Integer) lprefjson.get(key));
		    }
		    else if(lprefjson.get(key) instanceof Boolean) {
		        lpeditor.putBoolean(key, (Boolean) lprefjson.get(key));
		    }
		    else {
		        Logger.error("TemplateManager", "Unsupported type for key: "+key);
		    }
		}
		lpeditor.apply();
	}
	
	/**
	 * Copies until read reports end of stream and closes neither stream, so it can copy a single
	 * zip entry without ending the whole archive.
	 */
	private static void copyStream(InputStream is, OutputStream os) throws IOException {
	    byte[] buffer = new byte[1024];
	    int len;
	    while((len = is.read(buffer)) >= 0) {
	        os.write(buffer, 0, len);
	    }		
	}

	/**
	 * Creates or overwrites the file and always closes it, but leaves the input stream open.
	 */
	private static void copyToFile(InputStream is, File file) throws IOException {
	    OutputStream out = new FileOutputStream(file);
	    try {
	        copyStream(is, out);
	    }
        finally {
	        out.close();
	    }
	}	
	
	/**
	 * Appends the whole file to os; only the file stream is closed.
	 */
	private static void writeFile(File resfile, OutputStream os) throws IOException {
		if(Logger.enabled) Logger.debug("TemplateManager", "Reading: "+resfile.getAbsolutePath());
		InputStream fs = new FileInputStream(resfile);
		try {
			copyStream(fs, os);
		}
		finally {
			fs.close();
		}
	}

	// Maps a stored resource path to its local destination (bitmaps, icon sets, fonts or external storage)
	private static void copyResource(Context context, InputStream is, String localpath) {
		// Every destination except external storage keeps only the last name component of
		// localpath; external storage also keeps the parent folder name.
		File destfile = new File(localpath);
		// Paths starting with cache, e.g. cache/img.png, go to the Bitmaps data dir.
		if(localpath.startsWith("cache")) {
			destfile = new File(QualevikApp.getDataDir("Bitmaps"), destfile.getName());
		}
		else if(destfile.getParentFile().getName().toLowerCase().startsWith("Bitmaps".toLowerCase())) {
			destfile = new File(QualevikApp.getDataDir("Bitmaps"), destfile.getName());
		}
		else if(destfile.getParentFile().getName().toLowerCase().startsWith("IconSets".toLowerCase())) {
			destfile = new File(QualevikApp.getDataDir("IconSets"), destfile.getName());
		}
		else if(!destfile.getName().toLowerCase().endsWith(".ttf") && !destfile.getName().toLowerCase().endsWith(".otf")) {
			String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
			// A relative path, or one outside external storage, is rebuilt as <storage>/<parent
			// name>/<name>; e.g. /data/x/Textures/t.jpg becomes <storage>/Textures/t.jpg.
			if(!destfile.isAbsolute() || !isWithin(sdcard, destfile)) {
				destfile = new File(sdcard, destfile.getParentFile().getName() + "/" + destfile.getName());
			}
			// Checked again after rebuilding, because a parent name such as .. (from x/../t.jpg)
			// resolves outside external storage; in that case the resource is not written.
			if(!isWithin(sdcard, destfile)) {
				Logger.error("TemplateManager", "Unable to copy resource to: "+destfile.getAbsolutePath());
				return;
			}
		}
		else {
			destfile = new File(QualevikApp.getDataDir("Fonts"), destfile.getName());
		}
		// Copy failures are logged, not thrown, so one bad resource does not stop the import.
		try {
			copyToFile(is, destfile);
		}
		catch(IOException e) {
			Logger.error("TemplateManager", "Unable to copy resource to: "+destfile.getAbsolutePath());
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares canonical paths, which resolves .. and symbolic links. The added separator keeps
	 * /mnt/sdcard2/x from counting as within /mnt/sdcard. If either path cannot be resolved, the
	 * file counts as outside.
	 */
	private static boolean isWithin(String basedir, File file) {
		try {
			String basepath = new File(basedir).getCanonicalPath();
			if(!basepath.endsWith(File.separator)) {
				basepath = basepath + File.separator;
			}
			return file.getCanonicalPath().startsWith(basepath);
		}
		catch(IOException e) {
			return false;
		}
	}
	
	/**
	 * Returns the local source first. Unless localOnly is set, it then adds one folder source per
	 * template directory and one per installed package with an activity for the
	 * org.qualevik.zw.TEMPLATES action, and the package sources are skipped in the themer package.
	 * The kind codes 2, 1 and 3 are passed to TemplateFolderInfo unchanged.
	 */
	public static TemplateFolderInfo[] getSources(Context context, boolean localOnly) {
		LinkedList<TemplateFolderInfo>paths = new LinkedList<TemplateFolderInfo>();
		paths.add(new TemplateFolderInfo(context, 2, null));
		if(!localOnly) {
			for (String location : getTemplateDirs()) {
				paths.add(new TemplateFolderInfo(context, 1, location));
			}
			if(!QualevikApp.isThemerPackage()) { 
				PackageManager pm = context.getPackageManager();
				Intent intent = new Intent("org.qualevik.zw.TEMPLATES");
				List<ResolveInfo> templatelist = pm.queryIntentActivities(intent, 0);
				for (ResolveInfo rInfo : templatelist) {
			    	// Only results backed by an activity supply a package name.
			    	if (rInfo.activityInfo != null) {
			    		TemplateFolderInfo tfi = new TemplateFolderInfo(context, 3, rInfo.activityInfo.packageName);
			    		paths.add(tfi);
			        }
				}
			}
		}
		TemplateFolderInfo[] ta = new TemplateFolderInfo[paths.size()];
		ta = paths.toArray(ta);
		return ta;
	}

	/**
	 * Lists Templates and AutoSave, then each direct subfolder of Templates that holds at least
	 * one .zw file; deeper folders are not searched.
	 */
	private static String[] getTemplateDirs() {
		LinkedList<String> paths = new LinkedList<String>();
		File path = QualevikApp.getDataDir("Templates");
		paths.add(path.getAbsolutePath());
		File pspath = QualevikApp.getDataDir("AutoSave");
		paths.add(pspath.getAbsolutePath());
		File[] subdirs = QualevikApp.getDataDir("Templates").listFiles(directoryFilter); 
		// listFiles returns null if the directory is missing or cannot be read, and that case adds
		// no subfolders.
		if(subdirs != null && subdirs.length>0) {
			for (File dir : subdirs) {
				File[] zipfiles = dir.listFiles(zwFilter); 
				if(zipfiles!=null && zipfiles.length>0) {
					paths.add(dir.getAbsolutePath());
				}
			}
		}
		String[] pa = new String[paths.size()];
		pa = paths.toArray(pa);
		return pa;
	}
}
