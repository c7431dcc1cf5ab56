/*
 * Orders files newest first by last-modified time.
 */
package com.calrerex.themer.music.mediamanager;

import java.io.File;
import java.util.Comparator;

class FileDateComparator implements Comparator<File> {
    final MediaAppService service;

    FileDateComparator(MediaAppService service) {
        this.service = service;
    }

    @Override
    public int compare(File file, File other) {
        return compareByModified(file, other);
    }

    public int compareByModified(File a, File b) {
        // A file modified at 200 ms against one modified at 100 ms returns -1, so it sorts first;
        // equal times return 0.
        return  (a.lastModified() > b.lastModified() ? -1 :
                (a.lastModified() < b.lastModified() ? 1 : 0));
    }

}
