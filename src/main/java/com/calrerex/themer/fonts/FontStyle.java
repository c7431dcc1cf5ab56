/*
 * Maps each supported font style to the asset path of the Roboto file that TypefaceApplier loads
 * for it.
 */
package com.calrerex.themer.fonts;

enum FontStyle {
  
  BOLD("fonts/Roboto-BoldCondensed.ttf"), 
  NORMAL("fonts/Roboto-Condensed.ttf"), 
  REGULAR("fonts/Roboto-Regular.ttf"), 
  MEDIUM("fonts/Roboto-Medium.ttf");
  
  private final String assetPath;
  
  private FontStyle(final String assetPath) {
    this.assetPath = assetPath;
  }
  
  public String getAssetPath() {
    return assetPath;
  }

}
