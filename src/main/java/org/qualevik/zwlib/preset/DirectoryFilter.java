/*
 * File filter that accepts only paths that exist and are directories.
 */
package org.qualevik.zwlib.preset;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {
	
	@Override
	public boolean accept(File pathname) {
		return pathname.isDirectory();
	}
}
