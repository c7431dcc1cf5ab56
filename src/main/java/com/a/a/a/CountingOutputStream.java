/*
 * Buffered output stream that totals the bytes handed to its write methods, so ExportTask can
 * judge the export size.
 */
package com.a.a.a;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends BufferedOutputStream {
    private int bytesWritten = 0;
    
    public CountingOutputStream(OutputStream out) {
        super(out);
    }
    
    @Override
    public synchronized void write(byte[] buffer, int offset, int length)
            throws IOException {
        super.write(buffer, offset, length);
        // Counts the requested length once the buffered write returns, even before the bytes are
        // flushed. The single-argument write(byte[]) inherited from FilterOutputStream routes
        // here.
        bytesWritten += length;
    }
    
    @Override
    public synchronized void write(int oneByte) throws IOException {
        super.write(oneByte);
        bytesWritten++;
    }
    
    public int getBytesWritten() {
        return bytesWritten;
    }
}
