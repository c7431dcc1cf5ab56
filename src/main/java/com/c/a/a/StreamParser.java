package com.c.a.a;

import java.io.InputStream;

/**
 * Basic interface to process InputStreams.<p/>
 *
 * Used to convert InputStreams to a specific type, like Bitmap
 * @param <T> The type the InputStream will be decoded into
 */
public interface StreamParser<T> {
	T parse(InputStream in);
}
