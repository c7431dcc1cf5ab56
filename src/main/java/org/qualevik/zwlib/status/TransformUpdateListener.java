package org.qualevik.zwlib.status;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the image files of bitmap modules (.png, .jpg, .jpeg, .gif, .bmp, .webp), in any case.
 */
final class TransformUpdateListener implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        final String lower = name.toLowerCase();
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                || lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp");
    }
}
