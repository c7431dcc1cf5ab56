/*
 * Runnable that has the owner handle a key, then drops it from the owner's pending keys.
 */
package com.c.a.a;

class RemoveTask implements Runnable {
	final ImageManager owner;
	
	final String key;
	
	RemoveTask(ImageManager owner, String key) {
		this.owner = owner;
		
		this.key = key;
    }

	@Override
    public void run() {
		owner.handleKey(key);
		// Removed only after handleKey returns, so the key stays pending while it is being
		// handled.
		owner.pendingKeys.remove(key);
    }
}
