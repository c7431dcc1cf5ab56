/*
 * Runnable that calls updateSelector on the given MusicSourceView; it is meant to be posted to a
 * Handler.
 */
package com.calrerex.superwidget.MCSView;

class MusicSourceRefresher implements Runnable{
    final MusicSourceView source;
    
    MusicSourceRefresher(MusicSourceView source){
        this.source = source;
    }
    @Override
    public void run(){
        source.updateSelector();
    }
    
}
