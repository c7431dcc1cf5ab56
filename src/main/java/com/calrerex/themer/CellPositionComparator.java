/*
 * Orders views by their cell position in row-major order, reading their CellLayout.LayoutParams
 * and the column count from AppComparator.
 */
package com.calrerex.themer;

import android.view.View;

import java.util.Comparator;

class CellPositionComparator implements Comparator {
   final Launcher launcher;

   CellPositionComparator(Launcher launcher) {
      this.launcher = launcher;
   }

   public int compare(Object view0, Object view1) {
      return this.compareLayoutPositions((View)view0, (View)view1);
   }

   public int compareLayoutPositions(View view0, View view1) {
      CellLayout.LayoutParams lp0 = (CellLayout.LayoutParams)view0.getLayoutParams();
      CellLayout.LayoutParams lp1 = (CellLayout.LayoutParams)view1.getLayoutParams();
      int nCols = AppComparator.getColumnCount();
      // Each position becomes cellY times columns plus cellX; with 4 columns, cell (1,2) gives 9
      // and (3,1) gives 7, so the result 2 sorts the second view first.
      int ret = nCols * lp0.cellY + lp0.cellX - (nCols * lp1.cellY + lp1.cellX);
      return ret;
   }
}
