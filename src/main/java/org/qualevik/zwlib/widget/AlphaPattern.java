/*
 * Draws a white and grey checkerboard, optionally clipped to a circle, as a backdrop behind
 * transparent colours. Each bounds change recomputes the cell counts and renders the whole pattern
 * once into a bitmap the size of the bounds. draw then only copies that bitmap into the bounds, so
 * nothing appears until bounds with positive width and height have been set.
 */
package org.qualevik.zwlib.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.qualevik.zwlib.util.Logger;

/**
 * Drawable for representing the alpha channel with a white and grey checker pattern.
 */
public class AlphaPattern extends Drawable {

	/**
	 * Edge length of one square cell in pixels; a value of zero makes onBoundsChange throw
	 * ArithmeticException.
	 */
	private int cellSize = 10;

	private Bitmap pattern;

	private Paint bitmapPaint = new Paint();
	private Paint whiteCellPaint = new Paint();
	private Paint greyCellPaint = new Paint();
	private Paint strokePaint = new Paint();

	/**
	 * Cell counts from integer division of the bounds by cellSize; buildPattern loops to these
	 * inclusive, so one extra column covers any remainder: width 25 and cellSize 10 give 2
	 * columns, but cells start at 0, 10 and 20.
	 */
	private int columns;
	private int rows;

	private boolean clipToCircle = false;

	public AlphaPattern(int cellSize, boolean clipToCircle) {
		this.cellSize = cellSize;
		whiteCellPaint.setColor(Color.WHITE);
		greyCellPaint.setColor(0xFFCBCBCB);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(4f);
		this.clipToCircle = clipToCircle;
	}

	@Override
	public void draw(Canvas canvas) {
		// Skips drawing before the first usable bounds, and after a rebuild that ran out of
		// memory, when pattern still points at the recycled old bitmap.
		if (pattern == null || pattern.isRecycled()) {
			return;
		}

		canvas.drawBitmap(pattern, null, getBounds(), bitmapPaint);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {
		throw new UnsupportedOperationException("Alpha is not supported by this drawwable.");
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		throw new UnsupportedOperationException("ColorFilter is not supported by this drawwable.");
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		int height = bounds.height();
		columns = (int) Math.ceil(bounds.width() / cellSize);
		rows = (int) Math.ceil(height / cellSize);

		buildPattern();
	}

	/**
	 * Create a repeatable pattern that will fill the view.
	 */
	private void buildPattern() {
		if (getBounds().width() <= 0 || getBounds().height() <= 0) {
			return;
		}

		if (pattern != null && !pattern.isRecycled()) {
			pattern.recycle();
		}

		try {
			pattern = Bitmap.createBitmap(getBounds().width(), getBounds().height(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(pattern);

			final Path circlePath = new Path();
			if (clipToCircle) {
				// The radius is half the shorter side less 4 pixels, so the circle sits just
				// inside the bitmap edges.
				circlePath.addCircle(getBounds().width() / 2f, getBounds().height() / 2f, Math.min(
						getBounds().width() / 2f, getBounds().height() / 2f) - 4f, Path.Direction.CCW);
				canvas.clipPath(circlePath);
			}

			Rect r = new Rect();
			// Each row starts with the opposite colour of the row above, which offsets the cells
			// into a checker.
			boolean verticalStartWhite = true;
			for (int i = 0; i <= rows; i++) {
				boolean isWhite = verticalStartWhite;
				for (int j = 0; j <= columns; j++) {
					r.top = i * cellSize;
					r.left = j * cellSize;
					r.bottom = r.top + cellSize;
					r.right = r.left + cellSize;

					canvas.drawRect(r, isWhite ? whiteCellPaint : greyCellPaint);
					isWhite = !isWhite;
				}
				verticalStartWhite = !verticalStartWhite;
			}

		} catch (OutOfMemoryError e) {
			Logger.error("AlphaPattern", "OutOfMemory creating bitmap");
		}
	}

}
