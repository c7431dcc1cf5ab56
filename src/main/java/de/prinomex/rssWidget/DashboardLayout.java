/*
 * Lays out children as a grid of equal-sized cells. onMeasure finds the largest child and forces
 * every visible child to that size, storing it in maxChildWidth and maxChildHeight. onLayout reads
 * those fields to choose a column count that makes the horizontal and vertical gaps most even, so
 * it depends on measure having run first. Children with visibility GONE are skipped in both
 * passes.
 */
package de.prinomex.rssWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout where each item has the same size.
 */

public class DashboardLayout extends ViewGroup {

	private int maxChildWidth = 0;
	private int maxChildHeight = 0;

	public DashboardLayout(final Context context) {
		super(context, null);
	}

	public DashboardLayout(final Context context,
			final AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public DashboardLayout(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// Reset each pass so that a child that shrank or went GONE no longer counts.
		maxChildWidth = 0;
		maxChildHeight = 0;
		final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
		final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);

		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
				maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
				maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
			}
		}

		// Second pass makes every visible child exactly the largest size found, giving uniform
		// cells.
		final int childExactWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildWidth,
				MeasureSpec.EXACTLY);
		final int childExactHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight,
				MeasureSpec.EXACTLY);

		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.measure(childExactWidthMeasureSpec, childExactHeightMeasureSpec);
			}
		}

		setMeasuredDimension(resolveSize(maxChildWidth, widthMeasureSpec),
				resolveSize(maxChildHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {

		final int width = r - l;
		final int height = b - t;

		final int count = getChildCount();

		int visibleChildCount = 0;
		for (int i = 0; i < count; i++) {
			if (getChildAt(i).getVisibility() != View.GONE) {
				visibleChildCount++;
			}
		}

		// Without this return, zero children would give verticalCount 0 and a division by zero
		// below.
		if (visibleChildCount == 0) {
			return;
		}

		int prevFitness = Integer.MAX_VALUE;
		int horizontalCount = 1;
		int verticalCount;
		int horizontalSpace;
		int verticalSpace;

		// add columns as long as the spacing gets more even
		while (true) {
			verticalCount = (visibleChildCount - 1) / horizontalCount + 1;
			horizontalSpace = (width - (maxChildWidth * horizontalCount)) / (horizontalCount + 1);
			verticalSpace = (height - (maxChildHeight * verticalCount)) / (verticalCount + 1);
			int fitness = Math.abs(verticalSpace - horizontalSpace);

			// A grid whose last row is not full is penalised tenfold.
			if (verticalCount * horizontalCount != visibleChildCount) {
				fitness = fitness * 10;
			}

			if (fitness >= prevFitness) {
				// the previous column count fitted better
				horizontalCount--;
				verticalCount = (visibleChildCount - 1) / horizontalCount + 1;
				horizontalSpace = (width - (maxChildWidth * horizontalCount)) / (horizontalCount + 1);
				verticalSpace = (height - (maxChildHeight * verticalCount)) / (verticalCount + 1);
				break;
			}

			if (verticalCount == 1) {
				break;
			}

			horizontalCount++;
			prevFitness = fitness;
		}

		// When items are larger than the space, the gaps go negative, so they are clamped to 0.
		final int horizontalSpacing = Math.max(0, horizontalSpace);
		final int verticalSpacing = Math.max(0, verticalSpace);

		// Cells grow to fill what the gaps leave: in the 2x2 example, (400 - 66*3) / 2 = 101.
		final int newItemWidth = (width - (horizontalSpacing * (horizontalCount + 1)))
				/ horizontalCount;
		final int newItemHeight = (height - (verticalSpacing * (verticalCount + 1)))
				/ verticalCount;

		int currentIteratedVisibleChild = 0;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {

				final int currentVerticalPos = currentIteratedVisibleChild / horizontalCount;
				final int currentHorizontalPos = currentIteratedVisibleChild % horizontalCount;

				final int localLeft = newItemWidth * currentHorizontalPos
						+ (currentHorizontalPos + 1) * horizontalSpacing;
				final int localTop = newItemHeight * currentVerticalPos
						+ (currentVerticalPos + 1) * verticalSpacing;
				// With no gap, the last column and last row stretch to the edge to absorb rounding
				// from the integer division.
				final int localRight = horizontalSpacing == 0
						&& (currentHorizontalPos == horizontalCount - 1) ? width : localLeft
						+ newItemWidth;
				final int localBottom = verticalSpacing == 0
						&& (currentVerticalPos == verticalCount - 1) ? height : localTop
						+ newItemHeight;

				child.layout(localLeft, localTop, localRight, localBottom);

				currentIteratedVisibleChild++;
			}
		}

	}
}
