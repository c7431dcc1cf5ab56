/*
 * Declares steps for building an arc-based shape: reset, set a start angle, move, then add arcs
 * and sweeps.
 */
package com.calrerex.superwidget.MCSView;

public interface ShapeBuilder {
	public abstract void reset();

	public abstract void setStartAngle(float angle);

	public abstract void moveTo(float x, float y);

	public abstract void arcTo(float radius, float angle, int shift);

	public abstract void setSweep(float angle, int shift);

	public abstract void drawArc(float angle, int shift);

}
