/*
 * Input stream whose skip keeps going until n bytes are skipped or end of stream is reached.
 */
package com.c.a.a;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkipSafeInputStream extends FilterInputStream {
	
    public SkipSafeInputStream(InputStream in) {
        super(in);
    }
    
    @Override
    public long skip(long n) throws IOException {
        if (n <= 0)
            return 0;

        long skipped = 0;
        while (skipped < n) {
            long amt = in.skip(n-skipped);
            // When the wrapped skip makes no progress, one byte is read to tell a stall from end
            // of stream. For example, n=10 with skips of 4 and then 0 reads one byte, making 5,
            // and then keeps looping.
            if (amt == 0) {
                if (read() < 0)
                    break;
                amt = 1;
            }
            skipped += amt;
        }

        return skipped;
    }
}
