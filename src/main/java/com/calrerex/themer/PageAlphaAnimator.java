package com.calrerex.themer;

class PageAlphaAnimator extends TwoValueAnimator {
      final CellLayout layout;
      final int index;
      final Workspace workspace;
      
      PageAlphaAnimator(Workspace paramWorkspace, CellLayout paramCellLayout, int paramInt) {
          this.workspace = paramWorkspace;
          this.layout = paramCellLayout;
          this.index = paramInt;
        }
    
      @Override
      public void onUpdate(float paramFloat1, float paramFloat2) {
        // Blends the page's start and end alpha by the two weights, e.g. start 0.2, end 1.0 and
        // weights 0.5/0.5 give 0.6.
        this.layout.setBackgroundAlpha(this.workspace.startAlphas[this.index] * paramFloat1 + this.workspace.endAlphas[this.index] * paramFloat2);
      }
}
