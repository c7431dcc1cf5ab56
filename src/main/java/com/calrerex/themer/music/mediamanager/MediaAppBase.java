/*
 * Base state for a media app, keyed by package name: equality and hashing use only that name,
 * while the flags record availability, the user's enabled choice and load status.
 */
package com.calrerex.themer.music.mediamanager;

public class MediaAppBase {

    protected int index;
    protected boolean available = false;
    protected boolean enabled = false;
    protected String packageName = null;
    protected boolean loaded = false;

    public String getPackageName() {
        return packageName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MediaAppBase) {
            // A MediaPackage and a ResolvedMediaApp for the same package compare equal in either
            // direction.
            return ((MediaAppBase) o).getPackageName().equals(getPackageName());
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return getPackageName().hashCode();
    }

}
