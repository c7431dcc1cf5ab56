/*
 * Accepts file names ending in .zw or .png in any letter case, e.g. Clock.ZW.
 */
package org.qualevik.zwlib.status;

import java.io.File;
import java.io.FilenameFilter;

final class WidgetFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String s) {
        final String lower = s.toLowerCase();
        return lower.endsWith(".zw") || lower.endsWith(".png");
    }
}
