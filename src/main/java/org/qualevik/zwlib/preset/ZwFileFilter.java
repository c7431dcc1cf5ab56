/*
 * File filter accepting names ending in ".zw"; the match is case-sensitive, so x.ZW is rejected.
 */
package org.qualevik.zwlib.preset;

import java.io.File;
import java.io.FileFilter;

final class ZwFileFilter implements FileFilter {
	
	@Override
	public boolean accept(File pathname) {
		return (pathname.getName().endsWith(".zw"));
	}
}
