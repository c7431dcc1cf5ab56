package com.calrerex.themer.backup;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    private static final String TAG = ZipUtils.class.getSimpleName();

    /**
     * @param srcPath
     *            the folder to compress
     * @param dstPath
     *            the folder the zip is written to
     * @param zipName
     *            the name of the zip, without the ".zip" extension
     */
    public static void zipFolder(String srcPath, String dstPath, String zipName) throws IOException {

        File src = new File(srcPath);
        File dst = new File(dstPath + "/" + zipName + ".zip");

        try {
            ZipUtils.writeZip(src, dst);
        } catch (IOException e) {
            // the zip cannot be created or written, or a file read: the caller reports the failure
            Log.e(TAG, "" + e.getMessage());
            throw e;
        }
    }

    /**
     * The zip is closed after every file has been added, or when adding fails. Entry names are relative to src.
     */
    private static final void writeZip(File src, File dst) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dst));
        try {
            addFilesToZip(src, src, zip);
        } finally {
            zip.close();
        }
    }

    private static final void addFilesToZip(File source, File src, ZipOutputStream zipOut)
            throws IOException {

        File[] children = source.listFiles();
        if (children == null) {
            throw new FileNotFoundException("Cannot list " + source.getPath());
        }
        byte[] buffer = new byte[8192];
        int bytesRead;

        for (File child : children) {
            // Directories get no entries of their own. Only their files are stored, so empty
            // folders do not appear in the zip.
            if (child.isDirectory()) {
                addFilesToZip(child, src, zipOut);
            } else {
                FileInputStream fis = new FileInputStream(child);
                try {
                    // The name drops the src path and its separator. With src /a/b, the file
                    // /a/b/c/d.png becomes c/d.png.
                    ZipEntry entry = new ZipEntry(
                            child.getPath().substring(src.getPath().length() + 1));

                    zipOut.putNextEntry(entry);
                    while (-1 != (bytesRead = fis.read(buffer))) {
                        zipOut.write(buffer, 0, bytesRead);
                    }
                } finally {
                    fis.close();
                }
            }
        }

    }

    public static void unzip(File zip, File targetDirectory) throws IOException {
        ZipFile zipIn = new ZipFile(zip);
        try {
        // The trailing separator makes the prefix check reject sibling paths. With target /out, a
        // file in /out-other does not match /out/.
        String targetPath = targetDirectory.getCanonicalPath() + File.separator;
        for (Enumeration<? extends ZipEntry> e = zipIn.entries(); e.hasMoreElements();) {
            ZipEntry entry = e.nextElement();
            File file = new File(targetDirectory, entry.getName());
            // skip entries that would be written outside the target directory
            if (!file.getCanonicalPath().startsWith(targetPath)) {
                continue;
            }
            if (entry.isDirectory()) {
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                // Parent folders are created even when the zip has no directory entry for them.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                InputStream in = zipIn.getInputStream(entry);
                BufferedOutputStream out = null;
                try {
                    out = new BufferedOutputStream(new FileOutputStream(file));
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    while (-1 != (bytesRead = in.read(buffer))) {
                        out.write(buffer, 0, bytesRead);
                    }
                } finally {
                    try {
                        in.close();
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                    }
                }
            }
        }
        } finally {
            zipIn.close();
        }
    }

    /**
     * Extracts the zip outputDir/zipName into the directory zipfile.
     *
     * @return true, for the zip was successfully extracted or no i/o error
     *         found
     */
    public static boolean unzipFile(String zipfile, String zipName, String outputDir) {
        // zipfile is the target directory and outputDir holds the zip, as the javadoc states.
        File zip = new File(outputDir + "/" + zipName);
        File outputDirectory = new File(zipfile);

        // Returns false only on IOException. Any other exception reaches the caller.
        try {
            unzip(zip, outputDirectory);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "" + e.getMessage());
            return false;
        }
    }
}
