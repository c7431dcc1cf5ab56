/*
 * Blends one workspace page's background alpha between the workspace's startAlphas and endAlphas
 * entries at this page's index.
 */
package com.calrerex.themer;

class PageAlphaAnimator extends TwoValueAnimator {
      final CellLayout layout;
      final int index;
      final Workspace workspace;
      
      PageAlphaAnimator(Workspace workspace, CellLayout layout, int index) {
          this.workspace = workspace;
          this.layout = layout;
          this.index = index;
        }
    
      @Override
      public void onUpdate(float startWeight, float endWeight) {
        // Example: a start of 1.0, an end of 0.0 and weights 0.25 and 0.75 give an alpha of 0.25.
        this.layout.setBackgroundAlpha(this.workspace.startAlphas[this.index] * startWeight + this.workspace.endAlphas[this.index] * endWeight);
      }
}
