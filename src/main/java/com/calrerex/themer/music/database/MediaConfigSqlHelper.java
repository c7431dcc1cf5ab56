/*
 * Keeps media-app configuration in the SQLite database "mediaConfig.s3db" at schema version 3. It
 * has three tables: mediaMetadata holds the last stored track per package, mediaApp lists media
 * packages, and mediaAppDeleted records packages removed with setdeleted. onCreate builds the
 * schema from an asset script, and onUpgrade adds columns one version step at a time. Every public
 * method is synchronized and opens the database, does its work and closes it in a finally block,
 * except hasMediaMetadata, which leaves it open. With setdeleted true, removing an app records it
 * in mediaAppDeleted and adding it back clears that record.
 */
package com.calrerex.themer.music.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.music.mediamanager.MediaApiMode;
import com.calrerex.themer.music.mediamanager.Metadata;
import com.calrerex.themer.music.mediamanager.ResolvedMediaApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MediaConfigSqlHelper extends SQLiteOpenHelper {
	
	Context appContext;
	
	public MediaConfigSqlHelper(Context context){
		// Version 3 makes SQLiteOpenHelper call onUpgrade for databases created at version 1 or 2,
		// and onCreate for new ones.
		super(context, "mediaConfig.s3db", null, 3);
		Logger.logDebug("MediaAppService.MediaConfigSqlHelper", "MediaConfigSqlHelper  > 3");
		appContext = context;
	}

	@Override
	public synchronized void onCreate(SQLiteDatabase db) {
		Logger.logDebug("MediaAppService.MediaConfigSqlHelper", "onCreate  > " );
		runSqlScript(db, "create_media_config.sql");
	}

	@Override
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		Logger.logDebug("MediaAppService.MediaConfigSqlHelper", "onUpgrade  > " + oldVersion + " : " + newVersion);
		
		// The steps chain through oldVersion. From 1, the first block adds collectionMode and
		// bumps oldVersion to 2, so the second block also adds broadcastClass. From 2, only the
		// second block runs.
		if(oldVersion == 1 && newVersion == 3){
			Logger.logDebug("MediaAppService.MediaConfigSqlHelper", "onUpgrade 001 > " + oldVersion + " : " + newVersion);
			// The default gives existing rows a collectionMode value, which readMetadata later
			// passes to MediaApiMode.valueOf.
			String flurrgle = "ALTER TABLE mediaMetadata ADD COLUMN collectionMode varchar(256) DEFAULT 'LEGACY'";
			db.execSQL(flurrgle);
			oldVersion++;
		}
		if(oldVersion == 2 && newVersion == 3){
			Logger.logDebug("MediaAppService.MediaConfigSqlHelper", "onUpgrade 002 > " + oldVersion + " : " + newVersion);
			String flurrgle = "ALTER TABLE mediaMetadata ADD COLUMN broadcastClass varchar(256)";
			db.execSQL(flurrgle);
			oldVersion++;
		}
		
		

	}
	


	/**
	 * Counts mediaMetadata rows for the package; saveMetadata uses this to choose between update
	 * and insert.
	 */
	public synchronized boolean hasMediaMetadata(String packageName){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("mediaMetadata", 
				new String[] {"id", "packageName" }, 
				"packageName=?",
				new String[] { String.valueOf(packageName) }, null, null, null, null);
		int count = cursor.getCount();
 		cursor.close();
		return (count > 0);
	}
	
	/**
	 * Always returns a Metadata: either filled from the stored row or holding only the package
	 * name and broadcast class.
	 */
	public synchronized Metadata getMetadata(Context context, String packagename) {
		SQLiteDatabase db = null;
		Logger.logDebug("MediaAppService.MediaConfigSqlHelper", "getMetadata with packageName=" + packagename);
		try {
            db = getReadableDatabase();
            return readMetadata(context, db, packagename);
        } finally {
			try {
				if (db != null && db.isOpen()) {
					db.close();
				}
			} catch (Throwable t) {

			}
		}
	}
	
	private synchronized Metadata readMetadata(Context context,  SQLiteDatabase db, String packagename){
		

			
			Metadata metadata = new Metadata();
			Cursor cursor = db.query("mediaMetadata", 
					new String[] {"id", 
								"packageName",
								"trackTitle", 
								"albumTitle", 
								"artist", 
								"image",
								"collectionMode",
								"broadcastClass"},  
					"packageName=?",
					new String[] { String.valueOf(packagename) }, 
					null, null, null, null);
			
			
			
			
			Logger.logDebug("MediaAppService.MediaConfigSqlHelper", "getMetadata  : " + cursor.getCount() + " : " + cursor.getColumnCount() + "with packagename=" + packagename);
			
			
			// Only the first matching row is read. With no row, only the package name and source
			// label are set.
			if(cursor.getCount() > 0)
			{
				
			
				cursor.moveToNext();
				Logger.logDebug("MediaAppService.MediaConfigSqlHelper", "getMetadata " + 
						cursor.getString(cursor.getColumnIndex("packageName")) + " : " + 
						cursor.getString(cursor.getColumnIndex("artist")) + ":" +
						cursor.getString(cursor.getColumnIndex("albumTitle")) + ":" +
						cursor.getString(cursor.getColumnIndex("trackTitle")));
				
				// A null broadcastClass, as in rows that existed before onUpgrade added the
				// column, is resolved from the installed media-button receivers instead.
				if(cursor.getString(cursor.getColumnIndex("broadcastClass")) == null){
					metadata.setSourceLabel(this.findBroadcastClass(context, packagename));
				
				}else{
					metadata.setSourceLabel(cursor.getString(cursor.getColumnIndex("broadcastClass")));
				
				}
				
				String albumTitle = cursor.getString(cursor.getColumnIndex("albumTitle"));
				
				
				metadata.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
				metadata.setTrackTitle(cursor.getString(cursor.getColumnIndex("trackTitle")));
				metadata.setAlbumTitle(albumTitle);
				// valueOf throws IllegalArgumentException for a stored name that matches no
				// MediaApiMode constant.
				metadata.setSource(MediaApiMode.valueOf(cursor.getString(cursor.getColumnIndex("collectionMode"))));
				
				metadata.setArtist(cursor.getString(cursor.getColumnIndex("artist")));
				byte[] b = cursor.getBlob(cursor.getColumnIndex("image"));
				
				// A null or empty image blob still calls updateAlbumArt, passing a null bitmap.
				if(b != null && b.length >0){
						
						metadata.updateAlbumArt(context, albumTitle, BitmapFactory.decodeByteArray(b, 0, b.length));

				}else{
						metadata.updateAlbumArt(context, albumTitle,  null);
				}
				
				metadata.clearDirty();
				
			}else{
				metadata.setPackageName(packagename);
				metadata.setSourceLabel(this.findBroadcastClass(context, packagename));
			}


			

			cursor.close();
			return metadata;

	}
	
	
	
	/**
	 * Returns the class name of the first ACTION_MEDIA_BUTTON receiver in the package, or
	 * "UNKNOWN" when the package declares none.
	 */
	private String findBroadcastClass(Context context, String packageName){
		String label = "UNKNOWN";
		List<ResolveInfo> mbrs = context.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_MEDIA_BUTTON), 0);
		
		for(ResolveInfo dude : mbrs){
			 if(packageName.equals(dude.activityInfo.packageName)){
				 label = dude.activityInfo.name;
				 return label;
			 }
		}
		return label;
	}

	public synchronized void saveMetadata(Context context, Metadata metadata) {
		SQLiteDatabase db = null;
		// The existence check runs before the writable database is opened. Rows are keyed by
		// packageName, so a package has at most one row through this method.
		boolean update = this.hasMediaMetadata(metadata.getPackageName());
		try{
			db = getWritableDatabase();
			ContentValues values = new ContentValues();
			
			if(metadata.getAlbumArt() == null){
				values.put("image", (byte[])null);
			}else{

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
    			// PNG is lossless, so the quality argument of 100 has no effect; the bitmap is
    			// stored as PNG bytes.
    			metadata.getAlbumArt().compress(Bitmap.CompressFormat.PNG, 100, stream);
    			byte[] byteArray = stream.toByteArray();
    			values.put("image", byteArray);
			}

			values.put("packageName", metadata.getPackageName());
			values.put("trackTitle", metadata.getTrackTitle());
			values.put("albumTitle", metadata.getAlbumTitle());
			values.put("artist", metadata.getArtist());
			// The enum's name is stored so readMetadata can restore it with MediaApiMode.valueOf.
			values.put("collectionMode", metadata.getSource().name());
			values.put("broadcastClass", metadata.getSourceLabel());
			Logger.logDebug("MediaAppService.MediaConfigSqlHelper", "updateMetaData " + values.getAsString("packageName") +":"+ 
			values.getAsString("artist") +":"+
			values.getAsString("albumTitle") +":" +
			values.getAsString("trackTitle"));
			
			if(update){
				db.update("mediaMetadata", values, "packageName=?", 
	    				new String[] { String.valueOf(metadata.getPackageName()) });
			}else{
				db.insert("mediaMetadata", null, values);
			}
			
			
		}finally{
			try {
				if (db != null && db.isOpen()) {
					db.close();
				}
			} catch (Throwable t) {
				Logger.logDebug("MediaAppService.MediaConfigSqlHelper", "metadata : " + t.getMessage());

			}
		}

		
		
		
	}
	

	
	public synchronized boolean addMediaApp(String packageName, boolean setdeleted){
		// Returns false for a package already listed; otherwise inserts it and returns true.
		if(isMediaApp(packageName)){
			return false;
		}else{
			if(setdeleted){
				// Clears any mediaAppDeleted record so the package is no longer marked as deleted.
				removeDeletedMediaApp(packageName);
			}
			SQLiteDatabase db = null;
			try {
				db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("packageName", packageName);
				db.insert("mediaApp", null, values);
			}finally{
				try {
					if (db != null && db.isOpen()) {
						db.close();
					}
				} catch (Throwable t) {

				}
			}
			return true;
		}
	}
	

	/**
	 * Returns false when the package is not listed; otherwise deletes it and returns true.
	 */
	public synchronized boolean removeMediaApp(String packageName, boolean setdeleted){
		boolean returnThing = false;
		
		if(isMediaApp(packageName)){
			if(setdeleted){
				// The deletion is recorded before the mediaApp row is removed.
				addDeletedMediaApp(packageName);
			}
			SQLiteDatabase db = null;
			try{
				db = getWritableDatabase();
				db.delete("mediaApp","packageName = ?", new String[] { String.valueOf(packageName) }); 
			}finally{
				try {
					if (db != null && db.isOpen()) {
						db.close();
					}
				} catch (Throwable t) {

				}
			}
			returnThing = true;
		}
			
		return returnThing;
	}
	
	public synchronized boolean isMediaApp(String packageName){
		SQLiteDatabase db = null;
		try{
			db = getReadableDatabase();
			Cursor cursor = db.query("mediaApp", new String[] {"id", "packageName" }, "packageName=?",
					new String[] { String.valueOf(packageName) }, null, null, null, null);
			boolean returnThing = (cursor.getCount() > 0);
			cursor.close();
			return returnThing;
		}finally{
			try {
				if (db != null && db.isOpen()) {
					db.close();
				}
			} catch (Throwable t) {

			}
		}		
	}
	
	/**
	 * Same lookup as isMediaApp, against mediaAppDeleted; the finally block also closes the cursor
	 * if the query path threw before closing it.
	 */
	public synchronized boolean isMediaAppDeleted(String packageName){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try{
			db = getReadableDatabase();
			 cursor = db.query("mediaAppDeleted", new String[] {"id", "packageName" }, "packageName=?",
					new String[] { String.valueOf(packageName) }, null, null, null, null);
			boolean returnThing = (cursor.getCount() > 0);
			cursor.close();
			return returnThing;
		}finally{
			try {
				if (cursor != null) {
					if(!cursor.isClosed()){
						cursor.close();
					}
				}
			} catch (Throwable t) {

			}
			
			try {
				if (db != null && db.isOpen()) {
					db.close();
				}
			} catch (Throwable t) {

			}
		}		
	}
	
	/**
	 * Private and unsynchronized; its only caller is addMediaApp, which already holds the lock.
	 */
	private boolean removeDeletedMediaApp(String packageName){
		boolean returnThing = false;
		
		if( this.isMediaAppDeleted(packageName) ){
			SQLiteDatabase db = null;
			try{
				db = getWritableDatabase();
				db.delete("mediaAppDeleted","packageName = ?", new String[] { String.valueOf(packageName) }); 
			}finally{
				try {
					if (db != null && db.isOpen()) {
						db.close();
					}
				} catch (Throwable t) {

				}
			}
			returnThing = true;
		}
			
		return returnThing;
	}
	
	private boolean addDeletedMediaApp(String packageName){
		if(isMediaAppDeleted(packageName)){
			return false;
		}else{
			
			SQLiteDatabase db = null;
			try {
				db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("packageName", packageName);
				db.insert("mediaAppDeleted", null, values);
			}finally{
				try {
					if (db != null && db.isOpen()) {
						db.close();
					}
				} catch (Throwable t) {

				}
			}
			return true;
		}
	}
	
	/**
	 * Get the list of stored media apps, resolved. Entries whose package is
	 * no longer installed are removed.
	 */
	public synchronized Collection<ResolvedMediaApp> getMediaApps(Context context){
		SQLiteDatabase db = null;

		try {
			// Opened writable because rows for packages that are no longer installed are deleted
			// during the scan.
			db = getWritableDatabase();
			 Collection<ResolvedMediaApp> mediaApps = new ArrayList<ResolvedMediaApp>();
	         String selectQuery = "SELECT  * FROM mediaApp";
	  
	         Cursor cursor = db.rawQuery(selectQuery, null);
	  
	         // looping through all rows and adding to list
	         if (cursor.moveToFirst()) {
	             do {
	            	 String packagename = cursor.getString(cursor.getColumnIndex("packageName"));
	            	 try{
	            		 mediaApps.add(loadMediaApp(context, packagename));
	            	 }catch(PackageManager.NameNotFoundException e){
	            		 // A package that has been uninstalled is dropped from mediaApp and left
	            		 // out of the returned list.
	            		 db.delete("mediaApp","packageName = ?", new String[] { String.valueOf(packagename) }); 
	            		 e.printStackTrace();
	            	 }
	                 
	             } while (cursor.moveToNext());
	         }
	         cursor.close();
	         return mediaApps;
		} finally {
			try {
				if (db != null && db.isOpen()) {
					db.close();
				}
			} catch (Throwable t) {

			}
		}
	}
	
	private ResolvedMediaApp loadMediaApp(Context context, String packageName) throws PackageManager.NameNotFoundException{
		ResolvedMediaApp mediaApp;
		PackageManager packageManager = context.getPackageManager();
		// The ResolvedMediaApp is built from package info requested with GET_SERVICES, so its
		// services are listed.
		mediaApp = new ResolvedMediaApp(packageManager.getPackageInfo(packageName, PackageManager.GET_SERVICES));
		return mediaApp;
	}
	
	


	
	
	/**
	 * Reads the whole asset into memory, splits it on ';', and runs each non-empty trimmed piece
	 * with ';' added back. For example, "CREATE TABLE a(x);\nCREATE TABLE b(y);\n" runs two
	 * statements and skips the trailing whitespace piece.
	 */
	private void runSqlScript(SQLiteDatabase db, String scriptName) {
		try {
			int n;
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] ioBuffer = new byte[1024];
			  AssetManager assetManager = appContext.getAssets();
			InputStream inputstream = assetManager.open(scriptName);
			while ((n = inputstream.read(ioBuffer)) != -1)
			    byteArrayOutputStream.write(ioBuffer, 0, n);
			byteArrayOutputStream.close();
			inputstream.close();
			// Run each ';'-separated statement of the script
			String[] sql = byteArrayOutputStream.toString().split(";");
			for (int i = 0; i < sql.length; i++) {
				String statement = sql[i].trim();
				if (statement.length() > 0)
					db.execSQL(statement + ";");
			}
		} catch (IOException e) {
		} catch (SQLException e) {
		}
	}

}
