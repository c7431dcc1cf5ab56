package com.c.a.a;

import android.graphics.Bitmap;

import java.io.InputStream;

class BitmapParser implements StreamParser {
	
	/**
	 * The manager to which the bitmap was requested
	 */
	final ImageManager owner;
	
	BitmapParser(ImageManager owner) {
		this.owner = owner;
	}

	@Override
	public Object parse(InputStream is) {
		return decode(is);
	}
	
	public Bitmap decode(InputStream is) {
		return BitmapDecoder.decodeStream(is);
	}

}
