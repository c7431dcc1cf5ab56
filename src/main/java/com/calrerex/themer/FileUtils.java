/*
 * Static file-system helpers for creating, copying, reading, writing and deleting files and
 * directories. Most deletions first rename the target with a millisecond timestamp suffix and then
 * delete the renamed path. The copy paths end in copyStreamToFile, which counts the bytes, syncs
 * the output and closes both streams. Most failures are logged or ignored, but the copy and write
 * paths throw IOException, and copyAssetToFile throws a RuntimeException.
 */
package com.calrerex.themer;

import android.content.Context;

import com.calrerex.themer.logging.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
 private static final String TAG = FileUtils.class.getSimpleName();

	public static void createNoMediaFile(String page) {
		// Creates an empty .nomedia file inside the directory named by page. It does nothing if
		// the file exists, and a creation failure is only printed.
		File file = new File(page, ".nomedia");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void ensureDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists ()) {
			dir.mkdirs ();
		}
	}

public static boolean deleteRecursive(File file) {
  if (file.exists()) {
    File[] children = file.listFiles();
    // listFiles returns null for a plain file, which is deleted directly.
    if (children == null) {
    	return file.delete();
    }
    for (int i = 0; i < children.length; i++) {
    	if (children[i].isDirectory()) {
    		// The recursion's result is not checked, so a failed child deletion shows up only when
    		// the final delete of the parent returns false.
    		deleteRecursive (children[i]);
    	} else {
    		children[i].delete();
    	}
    }
  }
	// Returns false when the path does not exist or a directory still has contents left.
	return file.delete();
  }
  
  public static boolean renameAndDelete(File folder) {
    boolean success = false;
    if (!folder.exists()) {
			success = folder.delete();
    } else {
    	// For example, "/data/theme" becomes "/data/theme1700000000000". The result depends only
    	// on deleting the renamed path.
    	File renamed = new File(folder.getAbsolutePath() + System.currentTimeMillis());
    	folder.renameTo(renamed);
    	success = deleteRecursive(renamed);
    }
	return success;
  } 
  
  public static boolean deleteRecursive(String path) {
  	File file = new File(path);
		return deleteRecursive(file);
  }
  
  public static boolean renameAndDelete(String path) {
  	File file = new File(path);
		return renameAndDelete(file);
  }
  
	/**
	 * Deletes directory contents only
	 * 
	 * @param dirPath directory path to absolute directory to delete contents for
	 */
	public static void deleteContents(String dirPath) {
		// A missing directory or a plain file makes listFiles return null, and the method returns
		// with nothing deleted. The directory itself is kept.
		File dir = new File(dirPath);
	    File[] files = dir.listFiles();
	    if (files == null) {
	        return;
	    }
	    for (int i = 0; i < files.length; i++) {
	        File file = files[i];
	        if (file.isDirectory()) {
	          deleteRecursive(file.getAbsolutePath());
	        } else if (file.isFile()) {
	          deleteFile(file.getAbsolutePath());
	        }
	    }
	}
	
	/**
	 * Copies a file or a whole tree, creating target directories as needed. It throws IOException
	 * when a directory cannot be created.
	 */
	public static void copyRecursive(File sourceFile, File targetFile) throws IOException
	{
		// Recursive function. We check whether the source File is a directory or not
		if( sourceFile.isDirectory () )
		{
			// Create the target directory if it does not exist yet
			if( !targetFile.exists () )
			{
				if( !targetFile.mkdirs() )
					throw new IOException("Cannot create dir " + targetFile.getAbsolutePath ());
			}

			String[] children = sourceFile.list();

			for( int n=0, resultlen = children.length; n < resultlen; n++ )
			{
				copyRecursive( new File( sourceFile, children[n] ), new File( targetFile, children[n] ) );
			}
		}
		else
		{
			// Target directory validation...
			//
			File targetFolder = targetFile.getParentFile();

			// Validate the directory name...
			if( targetFolder != null )
			{
				// Validate that it exists...
				if( !targetFolder.exists () )
				{
					if( !targetFolder.mkdirs() )
						throw new IOException("Cannot create dir " + targetFolder.getAbsolutePath());
				}
			}

			copyFile(sourceFile, targetFile);
		}

	}
	
	
	public static void copyDirectory(File sourceLocation , File targetLocation)
    throws IOException
  {
      // Throws IllegalArgumentException for a missing or non-directory source, a null target, or a
      // target that exists but is not a directory.
      if (sourceLocation == null || !sourceLocation.exists() || !sourceLocation.isDirectory()
              || targetLocation == null) {
          throw new IllegalArgumentException();
      }

      if (targetLocation.exists()) {
          if (!targetLocation.isDirectory()) {
              throw new IllegalArgumentException();
          }
      } else {
          targetLocation.mkdirs();
      }

      String[] list = sourceLocation.list();
      if (list != null) {

          for (String element : list) {
              File tmpF = new File(sourceLocation.getPath(), element);
              // Entries that cannot be read are skipped silently.
              if (tmpF.exists() && tmpF.canRead()) {
                  if (tmpF.isDirectory()) {
                      copyDirectory(tmpF, new File(targetLocation, element));
                  } else {
                      copyFile(tmpF, new File(targetLocation, element));
                  }
              }
          }
      }
      
  }
	
	/**
	 * Copies in 1024-byte chunks until end of stream. Neither stream is closed; the caller keeps
	 * ownership of both.
	 */
	public static void copyStream (InputStream in, OutputStream out)  throws IOException {
		byte[] buf = new byte[1024];
		int len;
		while((len = in.read(buf)) != -1){
			out.write(buf, 0, len);
		}
	}

	/** Closes the stream, if any; a failure to close is only logged. */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			Logger.logError(TAG, "Could not close stream", e);
		}
	}

	public static void writeText (String filePath, String text) throws IOException {
		// getBytes uses the platform default charset.
		writeBytes (filePath, text.getBytes());
	}


	public static void writeBytes (String filePath, byte[] buf) throws IOException {
		 File file = new File(filePath);
		 // Any existing file is deleted first and missing parent directories are created, so the
		 // write always starts from an empty file.
		 if(file.exists()){
		      file.delete();
		  }
		 
		 File parent = file.getParentFile ();
		 if (!parent.isDirectory ()) {
			 parent.mkdirs ();
		 }
		  file.createNewFile();
		  FileOutputStream fOut = new FileOutputStream(file);
		  try {
		  	fOut.write(buf);
		  	fOut.flush();
		  } finally {
		  	fOut.close();
		  }
		  Logger.logDebug(TAG, "Writing " + filePath + " of length " + buf.length);
 	}
	
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		// Returns false for directories and missing paths.
		return (file.exists () && file.isFile ())? file.delete() : false;
	}
	
	public static boolean deleteFileSafely(String filePath) {
		File file = new File(filePath);
		boolean success = false;
		if (file.exists () && file.isFile ()) {
			// Renamed with a timestamp suffix before deletion, as in renameAndDelete.
			File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
			file.renameTo(to);
			success = to.delete ();
		}
		return success;
	}
	 
	public static StringBuilder readText(File fileName) throws IOException {
	    // FileReader decodes with the platform default charset. Zero-length reads are skipped, and
	    // a negative count ends the loop.
	    FileReader reader = new FileReader (fileName);
	    StringBuilder buf = new StringBuilder();
	    char[] chars = new char[1024];

	    try {
	        while (true) {
	            int readLen = reader.read(chars);
	            if (readLen < 0) {
	                break;
	            }
	            if (readLen > 0) {
	                buf.append (chars, 0, readLen);
	            }
	        }
	    } finally {
	        reader.close ();
	    }
	    Logger.logDebug(TAG, "Reading " + fileName.getPath() + " of length " + buf.length ());
	    return buf;
	}
	
	 
	public static boolean exists(String path) {
		return new File(path).exists();
	}
	

	public static long copyFileByPath (String fromFile, String toFile) throws IOException {
		return copyFile (new File (fromFile), new File (toFile));
	}

	/**
	 * Takes ownership of inStream and closes it in every case, even on failure. It overwrites
	 * toFile and returns the number of bytes copied.
	 */
	public static long copyStreamToFile (InputStream inStream, File toFile) throws IOException {
		FileOutputStream out = null;
		long totalLength = 0;
		try {
			Logger.logDebug(TAG, "Copying to " + toFile);
			if (!toFile.exists ()) {
				toFile.createNewFile();
			}
			out = new FileOutputStream(toFile, false);

			byte[] buf = new byte[1024];
			int len;
			while((len = inStream.read(buf)) >= 0){
				if (len > 0) {
					totalLength += len;
					out.write(buf, 0, len);
				}
			}
			out.flush ();
			Logger.logDebug(TAG, "Copied totalLength=" + totalLength);
		} finally {
			if (out != null) {
				try {
					// Sync pushes the written bytes to storage before close. Failures in both
					// steps are ignored so the input stream still gets closed.
					out.getFD ().sync ();
				} catch (IOException e) {
				// Ignore
				}
				try {
					out.close ();
				} catch (IOException e) {
				// Ignore
				}

			}
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					// Ignore
				}
			}
		}
		return totalLength;
	}	

	public static long copyFile (File fromFile, File toFile) throws IOException {
		Logger.logDebug(TAG, "Copy " + fromFile + " of length " + fromFile.length () + " to " + toFile);
		// The FileInputStream opened here is closed by copyStreamToFile.
		return copyStreamToFile (new FileInputStream(fromFile), toFile);
	}

	public static String getFileName (String fileNamePath) {
		String fileName = fileNamePath;
		// Keeps the text after the last slash. For example, "themes/a/bg.png" gives "bg.png",
		// "bg.png" stays unchanged, and "themes/" gives an empty string.
		int index = fileName.lastIndexOf("/");
		if (index != -1) {
			fileName = fileName.substring(index + 1);
		}
		return fileName;
	}
	
	
	public static void copyAssetToFile (Context context,String fileName, File toFile) {
		OutputStream out = null;
		InputStream inputStream = null;
		try {
			if(toFile.exists()) {
				toFile.delete();
			}

			inputStream = context.getAssets().open(fileName);
			out = new FileOutputStream(toFile);
			copyStream(inputStream, out);
			out.flush();
 
		} catch (Exception e ) {
			Logger.logError(TAG, "copy failed", e);
			// Any failure, including a missing asset, is rethrown unchecked after the streams are
			// closed in finally.
			throw new RuntimeException (e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close ();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
