/*
 * Draws one gauge segment onto a canvas, either a straight bar or a curved band, and returns its
 * rounded bounds. drawGaugeStyled picks the shape from sweep and mirrors the canvas for negative
 * sweeps. It wraps the drawing in save and restore, so the caller's canvas transform is unchanged
 * afterwards. start and end are percentages of the full length or sweep. With gradient set, the
 * paint gets a shader that stays on it after return.
 */
package org.qualevik.zwlib.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import org.qualevik.zwlib.util.Logger;

public class GradientShapes { 
	
	public static Rect drawGauge(Canvas canvas, Paint paint, float x, float y, float
			length, float width, float start, float end, float sweep, float rotate) {
		return drawGaugeStyled(canvas, paint, x, y, length, width, start, end, sweep, rotate, 0, 0, false);
	}

	public static Rect drawGaugeStyled(Canvas canvas, Paint paint, float x, float y, float
			length, float width, float start, float end, float sweep, float rotate,
			int startColor, int endColor, boolean gradient) {
		canvas.save();

		// A negative sweep is drawn as a positive one mirrored about (x, y), with rotate negated
		// so the start direction mirrors too.
		if(sweep < 0) {
			canvas.scale(1, -1, x, y);
			rotate = -rotate;
		}
		RectF r;
		if(sweep == 0) {
			r =   drawLinearSegment(canvas, paint, x, y, length, width, start, end, rotate, startColor, endColor, gradient);
		} else {
			r = drawArcSegment(canvas, paint, x, y, length, width, start, end, Math.abs(sweep), rotate, startColor, endColor, gradient);
		}

		canvas.restore();
		Rect rv = new Rect();
		r.round(rv);
		return rv;
	}
	private static RectF drawArcSegment(Canvas canvas, Paint p, float cx, float cy, float length, float width, float start, float end, float sweep, float rotate, int startColor, int endColor, boolean gradient) {
		// Offsets by 270 so rotate 0 points straight up, since Android angles run clockwise from
		// the positive x axis.
		rotate = (270 + rotate)%360;
		if(sweep>=360) {
			sweep = 359.9f;
		}
		// Turns the percentages into degrees: sweep 180, start 25 and end 75 give sweepStart 45
		// and sweepLength 90.
		float sweepStart = sweep/100f*start;
		if(sweepStart > sweep) sweepStart = sweep;
		float sweepLength = sweep/100f*end-sweepStart ;

		if(sweepLength > sweep) sweepLength = sweep;

		float pathArcRing = 750f;		
		// Radius at which an arc of sweep degrees is length long: length 100 and sweep 90 give
		// about 63.7.
		float innerRing = (float) (360f * length/(2*Math.PI*sweep) );
		RectF outerPath = new RectF(pathArcRing/2, pathArcRing/2, pathArcRing/2, pathArcRing/2);
		outerPath.inset(-innerRing, -innerRing);
		
		outerPath.offsetTo(outerPath.left, (innerRing - 124.140854f) + outerPath.top );
		
		float pathArcRadius = outerPath.width()/2;
		// Move the ring so that its point at the start angle lies on (cx, cy)
		PointF midpoint = pointOnCircle(outerPath.centerX(), outerPath.centerY(), pathArcRadius, rotate);
		outerPath.offsetTo( outerPath.left + (cx - midpoint.x),  outerPath.top +(cy - midpoint.y)); 
		
		float centerX = outerPath.centerX();
		float centerY = outerPath.centerY();

        PointF a = pointOnCircle(centerX, centerY, pathArcRadius + width/2, rotate + sweepStart);
        PointF b = pointOnCircle(centerX, centerY, pathArcRadius - width/2, rotate + sweepStart);

        PointF c = pointOnCircle(centerX, centerY, pathArcRadius - width/2, rotate + sweepStart + sweepLength);
        PointF d = pointOnCircle(centerX, centerY, pathArcRadius + width/2, rotate + sweepStart);

        Path p1 = new Path();        
        // Grows the rectangle to the band's outer edge, and the later inset by width shrinks it to
        // the inner edge; the outline follows the outer arc, crosses to the inner end, returns
        // along the inner arc and closes at the outer start.
        outerPath.inset(-width/2, -width/2);
        p1.arcTo(outerPath, rotate + sweepStart, sweepLength, false);
        p1.lineTo(c.x, c.y);
        outerPath.inset(width, width);
        p1.arcTo(outerPath, rotate + sweepStart + sweepLength, -sweepLength, false);
        p1.lineTo(a.x,a.y);
        p1.close();

		if(gradient) {
			if(Logger.enabled)
				Logger.verbose("ARC", "s:"+1f/360f*sweepStart+", e:"+ 1f/360f*sweepLength + ", r:"+rotate);

			// The colours span only sweepLength's share of a full turn from angle 0, and the
			// matrix rotates that span to begin at the segment's start angle.
			float sweepFraction = (float) (1.0/360.0* sweepLength);
			SweepGradient sg = new SweepGradient(centerX, centerY, new int[]{startColor, endColor}, new float[]{0, sweepFraction});
			Matrix m = new Matrix();
			sg.getLocalMatrix(m);
			m.postRotate(sweepStart + rotate, centerX, centerY);
			sg.setLocalMatrix(m);
			p.setShader(sg);			
		}
		canvas.drawPath(p1, p);
		RectF rv = new RectF(); 
		p1.computeBounds(rv, true);

		return rv;
	}
	
	public static PointF pointOnCircle(float cx, float cy, float r, float a) {
		 // Angle a is in degrees and, with y growing downward, turns clockwise, so a = 270 yields
		 // (cx, cy - r).
		 double radians = Math.PI / 180f * (a);
		 double x = + r * Math.cos(radians) + cx;
		 double y = r * Math.sin(radians) + cy;
		 return new PointF((float)x,(float) y);
	 }

	
	private static RectF drawLinearSegment(Canvas canvas, Paint p, float x, float y, float length, float width, float start, float end, float rotate, int startColor, int endColor, boolean gradient) {
		
		RectF r = new RectF();		
		// The bar lies along the x axis from start to end percent of length, centred on y: length
		// 200, start 10 and end 60 give left x + 20 and right x + 120.
		r.left	 = x+ (length/100f)*start;
		r.right  = r.left + (length/100f)*(end-start);
		r.top	 = y - width/2;
		r.bottom = r.top + width;
		
		if(gradient) {
			LinearGradient lg = new LinearGradient(r.left, r.top, r.right, r.bottom, startColor, endColor, Shader.TileMode.CLAMP);
			p.setShader(lg);			
		}
		// The rotation stays on the canvas until drawGaugeStyled restores it, and mapping r
		// through the same rotation returns its axis-aligned bounds in canvas coordinates.
		canvas.rotate(rotate, x, y);
		canvas.drawRect(r, p);
		Matrix m = new Matrix();
		m.setRotate(rotate, x, y);
		m.mapRect(r);
		
		return r;
			
	}
}
