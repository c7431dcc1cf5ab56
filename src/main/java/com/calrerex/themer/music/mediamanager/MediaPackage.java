/*
 * Wraps a package name in MediaAppBase state and adds tag and count fields. Equality and hashing
 * compare package names, so it equals any MediaAppBase with the same name.
 */
package com.calrerex.themer.music.mediamanager;

/**
 * Media app identified by its package name.
 */
public class MediaPackage extends MediaAppBase {

    String tag;
    int count;

    public MediaPackage(String p) {
        packageName = p;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MediaPackage) {
            return ((MediaPackage)o).getPackageName().equals(getPackageName());
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return getPackageName().hashCode();
    }
}
