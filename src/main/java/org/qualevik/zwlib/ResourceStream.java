package org.qualevik.zwlib;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A stream opened from an iconset, with the archive it was read from (if any); close() releases both.
 */
public class ResourceStream {
    private final InputStream stream;
    private final Closeable owner;

    public ResourceStream(InputStream stream, Closeable owner) {
        this.stream = stream;
        this.owner = owner;
    }

    public InputStream getStream() {
        return stream;
    }

    public void close() {
        try {
            stream.close();
            if (owner != null) {
                owner.close();
            }
        } catch (IOException e) {
            // nothing left to release
        }
    }
}
