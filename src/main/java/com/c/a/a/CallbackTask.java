package com.c.a.a;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds the manager's pending keys to the given keys, collects the bitmaps found for them
 * and passes them to the manager's callback if there are any.
 */
class CallbackTask implements Runnable {
	final ImageManager owner;
	
	final ArrayList<String> keys;
	final HashMap<String, Bitmap> result;
	
	CallbackTask(ImageManager owner, ArrayList<String> keys, HashMap<String, Bitmap> result) {
		this.owner = owner;
		
		this.keys = keys;
		this.result = result;
   }

	@Override
   public void run() {
       Log.d("ImageManager", "Will callback!");
       
       keys.addAll(owner.pendingKeys);
       for (String key : keys) {
    	   Bitmap bitmap = owner.getBitmap(key);
           if (bitmap != null) {
               result.put(key, bitmap);
           }
       }
       
       if(result.size() > 0 && owner.callback != null)
           owner.callback.onBitmapsLoaded(result);
   }
}
