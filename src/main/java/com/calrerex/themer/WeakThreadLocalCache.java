/*
 * Keeps one lazily created object per thread behind a weak reference. get returns the thread's
 * cached object, or creates and caches a new one when nothing is cached or the object was
 * collected.
 */
package com.calrerex.themer;

import java.lang.ref.WeakReference;

abstract class WeakThreadLocalCache<T> {
    private ThreadLocal<WeakReference<T>> cache;
    final WidgetsCustomizedView view;
    
    public WeakThreadLocalCache(WidgetsCustomizedView widgetsCustomizedView) {
      view = widgetsCustomizedView;
      this.cache = new ThreadLocal<WeakReference<T>>();
    }
    
    public void set(T element) {
      this.cache.set(new WeakReference<T>(element));
    }
    
    public T get() {
        WeakReference<T> weakReference = this.cache.get();
        T o;
        // The referent is read into o just once, so a collection between the check and the return
        // cannot hand back null.
        if ((weakReference == null) || ((o = weakReference.get()) == null)) {
            o = create();
            weakReference = new WeakReference<T>(o);
            this.cache.set(weakReference);
          }
        return o;
    }
    
    abstract T create();
  }
