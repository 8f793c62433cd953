/*
 * Renders Stroke records onto an Android Canvas. drawstrokes walks a list of strokes;
 * drawStroke(Canvas, ...) sets width, colour and style on a shared Paint, saves the canvas and
 * hands off to drawStroke(Stroke, ...), which dispatches on the stroke type. Most shape branches
 * first call change, which may shift the stroke's temp points onto a stored centre or bound,
 * rotate its recorded rectangle, clear those fields and rotate the canvas; the shape method then
 * gets the temp coordinates minus the (x, y) offset. Shape methods build Paths from fixed
 * fractions of the bounding box, paint an optional hex fill first, then stroke the outline, often
 * dashing hidden edges.
 */
package com.gallara.jishitieclient.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 画所有图形
 */
public class DrawShape {

	/**
	 * 根据传进来的两个坐标，返回左上角和右下角坐标
	 * 
	 * @param startX
	 * @param startY
	 * @param endX
	 * @param endY
	 * @return {x1, y1, x2, y2}
	 */
	public float[] findStartEndPoint(float startX, float startY, float endX,
			float endY) {
		// x1 相对小的x, y1相对小的y x2相对大的x, y2相对大的y
		float x1 = startX;
		// Each axis is ordered on its own, so start (30,10) and end (5,40) give {5, 10, 30, 40};
		// equal values keep their given order because the swap needs a strict less-than.
		float y1 = startY;
		float x2 = endX;
		float y2 = endY;
		if (endX < startX) {
			x1 = endX;
			x2 = startX;
		}
		if (endY < startY) {
			y1 = endY;
			y2 = startY;
		}
		return new float[] { x1, y1, x2, y2 };
	}

	/**
	 * Assigned a new Path by drawStroke(Canvas, float, float, Paint, Stroke) before every stroke;
	 * within the type dispatch only the FunTypeFreePolygon branch builds into it, while the shape
	 * methods all use local paths.
	 */
	Path path;

	// 平行四边形
	public void drawParallelogram(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {
		Path path = new Path();
		// Top edge runs from 34% to 100% of the width and bottom edge from 0 to 64%. For x 0..100
		// they are 66 and 64 long, so the slanted sides are close to parallel.
		path.moveTo((float) (x1 + (x2 - x1) * 0.34), y1);
		path.lineTo(x2, y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.64), y2);
		path.lineTo(x1, y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.34), y1);
		// This is the pattern in every Stroke-taking shape method: when the stroke has a fill
		// colour (TextUtils.isEmpty treats null and "" as none), a FILL-style copy of p paints the
		// interior first, so the outline drawn afterwards with p lands on top; p itself is not
		// altered.
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);
	}

	/**
	 * Draws the closed quadrilateral through four given corners in the order passed, returning to
	 * the first; nothing is derived from a bounding box, so the caller supplies the slant.
	 */
	public void drawParallelogram(float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4, Canvas cvs, Paint p,
			Stroke s) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.lineTo(x4, y4);
		path.lineTo(x1, y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);
	}

	/**
	 * Outline-only form of the same parallelogram; with a box 0..100 the top edge runs from 34 to
	 * 100 and the bottom edge from 0 to 64.
	 */
	public void drawParallelogram(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		Path path = new Path();
		path.moveTo((float) (x1 + (x2 - x1) * 0.34), y1);
		path.lineTo(x2, y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.64), y2);
		path.lineTo(x1, y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.34), y1);
		cvs.drawPath(path, p);
	}

	public void drawRightTriangle(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {
		// For the box (0,0)-(100,50) the vertices are (0,0), (100,50) and (0,50), so the
		// hypotenuse joins the two given points.
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		// The right angle is at (x1, y2), in line with the start point.
		path.lineTo(x1, y2);
		path.lineTo(x1, y1);
		System.out.println("drawRightTrianglessssaaw" + s.getFillColor());
		if (!TextUtils.isEmpty(s.getFillColor())) {
			System.out.println("drawRightTrianglessssaqqa" + x1 + x2);
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);

	}

	/**
	 * Outline-only right triangle with the same three vertices as the Stroke overload; it is never
	 * filled.
	 */
	public void drawRightTriangle(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x1, y2);
		path.lineTo(x1, y1);
		cvs.drawPath(path, p);

	}

	// 直角三角形
	public void drawRightTriangle(float x1, float y1, float x2, float y2,
			float x3, float y3, Canvas cvs, Paint p, Stroke s) {
		// Closed triangle through the three given points; unlike the box overloads it does not
		// force a right angle at any vertex.
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.lineTo(x1, y1);
		System.out.println("drawRightTrianglessssaa" + x1 + x2);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);

	}

	// 等腰三角形
	public void drawIsocelesTriangle(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		// The apex sits at the horizontal middle of the top edge and the base runs along y2; the
		// box (0,0)-(60,90) gives (30,0), (60,90) and (0,90).
		Path path = new Path();
		path.moveTo((x2 - x1) / 2 + x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x1, y2);
		path.lineTo((x2 - x1) / 2 + x1, y1);
		cvs.drawPath(path, p);

	}

	// 等腰三角形
	public void drawIsocelesTriangle(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {
		Path path = new Path();
		path.moveTo((x2 - x1) / 2 + x1, y1);
		// This overload lifts the base to 92.6% of the height instead of y2: y1=0, y2=100 puts the
		// base at y=92.6 while the apex stays at y1.
		path.lineTo(x2, (float) ((y2 - y1) * 0.926) + y1);
		path.lineTo(x1, (float) ((y2 - y1) * 0.926) + y1);
		path.lineTo((x2 - x1) / 2 + x1, y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);
	}

	public void drawIsocelesTriangle(float x1, float y1, float x2, float y2,
			float x3, float y3, Canvas cvs, Paint p, Stroke s) {
		// Closed triangle through three given corners with optional fill and no bounding-box
		// geometry.
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.lineTo(x1, y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);

	}

	// 矩形
	public void drawRectangle(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		Path path = new Path();
		// Corners are visited as (x1,y1), (x2,y1), (x2,y2), (x1,y2); the loop closes for any drag
		// direction because only the pairing of values matters, not which is smaller.
		path.moveTo(x1, y1);
		path.lineTo(x2, y1);
		path.lineTo(x2, y2);
		path.lineTo(x1, y2);
		path.lineTo(x1, y1);
		cvs.drawPath(path, p);
	}

	// 矩形
	public void drawRectangle(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {
		// Reached from the Rectangle branch of drawStroke and from the Stroke-taking drawFieldGrid
		// overloads, so its fill is also the grid background.
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y1);
		path.lineTo(x2, y2);
		path.lineTo(x1, y2);
		path.lineTo(x1, y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);
	}

	public void drawRectangle(float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4, Canvas cvs, Paint p,
			Stroke s) {
		// Closed quadrilateral through four given corners with optional fill; any rotation must
		// already be applied to the points.
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.lineTo(x4, y4);
		path.lineTo(x1, y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);

	}

	// 菱形

	public void drawDiamond(float x1, float y1, float x2, float y2, Canvas cvs,
			Paint p) {
		Path path = new Path();
		// The vertices are the midpoints of the four box edges; the box (0,0)-(80,40) gives
		// (40,0), (80,20), (40,40) and (0,20).
		path.moveTo((x2 - x1) / 2 + x1, y1);
		path.lineTo(x2, (y2 - y1) / 2 + y1);
		path.lineTo((x2 - x1) / 2 + x1, y2);
		path.lineTo(x1, (y2 - y1) / 2 + y1);
		path.lineTo((x2 - x1) / 2 + x1, y1);
		cvs.drawPath(path, p);
	}

	// 菱形
	public void drawDiamond(float x1, float y1, float x2, float y2, Canvas cvs,
			Paint p, Stroke s) {
		// Same midpoint diamond as the outline overload, used by the Diamond branch of drawStroke,
		// with the fill painted underneath.
		Path path = new Path();
		path.moveTo((x2 - x1) / 2 + x1, y1);
		path.lineTo(x2, (y2 - y1) / 2 + y1);
		path.lineTo((x2 - x1) / 2 + x1, y2);
		path.lineTo(x1, (y2 - y1) / 2 + y1);
		path.lineTo((x2 - x1) / 2 + x1, y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);

	}

	public void drawDiamond(float x1, float y1, float x2, float y2, float x3,
			float y3, float x4, float y4, Canvas cvs, Paint p, Stroke s) {
		// Closed four-point diamond through the given corners with optional fill.
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.lineTo(x4, y4);
		path.lineTo(x1, y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);

	}

	// 梯形
	public void drawTrapezoid(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		Path path = new Path();
		// The top edge spans 30% to 70% of the width and the bottom edge the full width; a box
		// 0..100 gives a top of 40 units over a bottom of 100.
		path.moveTo((float) (x1 + (x2 - x1) * 0.3), y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.7), y1);
		path.lineTo(x2, y2);
		path.lineTo(x1, y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.3), y1);
		cvs.drawPath(path, p);

	}

	// 梯形
	public void drawTrapezoid(float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4, Canvas cvs, Paint p,
			Stroke s) {
		// Closed trapezoid through four given corners, in the order passed, with optional fill.
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.lineTo(x4, y4);
		path.lineTo(x1, y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);

	}

	// 梯形
	public void drawTrapezoid(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {

		Path path = new Path();
		// Same 30%/70% trapezoid as the outline overload, used by the Trapezoid branch of
		// drawStroke.
		path.moveTo((float) (x1 + (x2 - x1) * 0.3), y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.7), y1);
		path.lineTo(x2, y2);
		path.lineTo(x1, y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.3), y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);

	}

	// 圆柱
	public void drawCylinder(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		// tp is a separate copy of p whose dashes and gaps are each twice the stroke width (a
		// 3-unit stroke gives 6 on, 6 off); it draws the hidden half of the far end ellipse while
		// p draws the visible edges.
		Paint tp = new Paint(p);
		Path pa = new Path();
		pa.addRect(0.f, 0.f, 1.f, 4.f, Path.Direction.CCW);
		// 把效果设置上
		PathEffect effects = new DashPathEffect(new float[] {
				p.getStrokeWidth() * 2, p.getStrokeWidth() * 2 }, 0);
		tp.setPathEffect(effects);
		boolean b = false;

		// Four branches cover the four drag directions. With y1 <= y2 the end ellipses occupy the
		// top and bottom quarters of the height and the side rectangle's top and bottom edges pass
		// through their centres: y 0..80 gives ellipses 0..20 and 60..80 and a side band 10..70.
		if (y1 <= y2) {
			if (x1 <= x2) {
				if (b) {
					System.out.println("wwwwwqweq");
					cvs.drawOval(new RectF(x1, y1, x2,
							(float) (y1 + (y2 - y1) * 0.25)), null);
					cvs.drawOval(new RectF(x1,
							(float) (y1 + (y2 - y1) * 0.75), x2, y2), null);
					cvs.drawRect(x1, (float) (y1 + (y2 - y1) * 0.125), x2,
							(float) (y1 + (y2 - y1) * 0.875), null);
					cvs.drawLine(x1, (float) (y1 + (y2 - y1) * 0.125), x1,
							(float) (y1 + (y2 - y1) * 0.875), p);
					cvs.drawLine(x2, (float) (y1 + (y2 - y1) * 0.125), x2,
							(float) (y1 + (y2 - y1) * 0.875), p);

				} else {
					System.out.println("wwwwwqww");
					cvs.drawRect(x1, (float) (y1 + (y2 - y1) * 0.125), x2,
							(float) (y1 + (y2 - y1) * 0.875), p);
				}

				System.out.println("wwwwwq");
				// The full top ellipse is drawn after the side band, so its outline sits over the
				// band's top edge.
				cvs.drawOval(new RectF(x1, y1, x2, (float) (y1 + (y2 - y1)
						* 0.25)), p);

				// Canvas arc angles run clockwise from 3 o'clock, so 180..360 is the upper half of
				// the bottom ellipse, dashed as hidden behind the body, and 0..180 its lower,
				// visible half.
				cvs.drawArc(new RectF(x1, (float) (y1 + (y2 - y1) * 0.75), x2,
						y2), 180, 180, false, tp);
				cvs.drawArc(new RectF(x1, (float) (y1 + (y2 - y1) * 0.75), x2,
						y2), 0, 180, false, p);
			} else {
				// When x1 > x2 each RectF is built from x2 to x1 so that its left side stays
				// smaller than its right.
				if (b) {
					cvs.drawOval(new RectF(x2, y1, x1, (float) (y1 + (y2 - y1)
							* 0.25)), null);
					cvs.drawOval(new RectF(x2,
							(float) (y1 + (y2 - y1) * 0.75), x1, y2), null);
					cvs.drawRect(x2, (float) (y1 + (y2 - y1) * 0.125), x1,
							(float) (y1 + (y2 - y1) * 0.875), null);
					cvs.drawLine(x1, (float) (y1 + (y2 - y1) * 0.125), x1,
							(float) (y1 + (y2 - y1) * 0.875), p);
					cvs.drawLine(x2, (float) (y1 + (y2 - y1) * 0.125), x2,
							(float) (y1 + (y2 - y1) * 0.875), p);
				} else {
					System.out.println("wwwwwqwqqw");
					cvs.drawRect(x2, (float) (y1 + (y2 - y1) * 0.125), x1,
							(float) (y1 + (y2 - y1) * 0.875), p);
				}
				System.out.println("wwwwww");
				cvs.drawOval(new RectF(x2, y1, x1, (float) (y1 + (y2 - y1)
						* 0.25)), p);

				cvs.drawArc(new RectF(x2, (float) (y1 + (y2 - y1) * 0.75), x1,
						y2), 180, 180, false, tp);
				cvs.drawArc(new RectF(x2, (float) (y1 + (y2 - y1) * 0.75), x1,
						y2), 0, 180, false, p);

			}
		} else {
			if (x1 <= x2) {
				if (b) {
					cvs.drawOval(new RectF(x1, y2, x2, (float) (y2 + (y1 - y2)
							* 0.25)), null);
					cvs.drawOval(new RectF(x1,
							(float) (y2 + (y1 - y2) * 0.75), x2, y1), null);
					cvs.drawRect(x1, (float) (y2 + (y1 - y2) * 0.125), x2,
							(float) (y2 + (y1 - y2) * 0.875), null);
					cvs.drawLine(x1, (float) (y2 + (y1 - y2) * 0.125), x1,
							(float) (y2 + (y1 - y2) * 0.875), p);
					cvs.drawLine(x2, (float) (y2 + (y1 - y2) * 0.125), x2,
							(float) (y2 + (y1 - y2) * 0.875), p);
				} else {
					System.out.println("wwwwwqww");
					cvs.drawRect(x1, (float) (y2 + (y1 - y2) * 0.125), x2,
							(float) (y2 + (y1 - y2) * 0.875), p);
				}
				// When y1 is greater than y2, the full ellipse goes at the y1 end. At the
				// y2 end the arc is solid on its upper half and dashed on its lower half.
				cvs.drawOval(new RectF(x1, (float) (y1 + (y2 - y1) * 0.25), x2,
						y1), p);

				cvs.drawArc(new RectF(x1, y2, x2, (float) (y2 + (y1 - y2) * 0.25)),
						180, 180, false, p);
				cvs.drawArc(new RectF(x1, y2, x2, (float) (y2 + (y1 - y2) * 0.25)),
						0, 180, false, tp);

			} else {
				if (b) {
					cvs.drawOval(new RectF(x2, y2, x1, (float) (y2 + (y1 - y2)
							* 0.25)), null);
					cvs.drawOval(new RectF(x2,
							(float) (y2 + (y1 - y2) * 0.75), x1, y1), null);
					cvs.drawRect(x2, (float) (y2 + (y1 - y2) * 0.125), x1,
							(float) (y2 + (y1 - y2) * 0.875), null);
					cvs.drawLine(x2, (float) (y2 + (y1 - y2) * 0.125), x2,
							(float) (y2 + (y1 - y2) * 0.875), p);
					cvs.drawLine(x1, (float) (y2 + (y1 - y2) * 0.125), x1,
							(float) (y2 + (y1 - y2) * 0.875), p);
				} else {
					System.out.println("wwwwwqww");
					cvs.drawRect(x2, (float) (y2 + (y1 - y2) * 0.125), x1,
							(float) (y2 + (y1 - y2) * 0.875), p);
				}

				cvs.drawOval(new RectF(x2, (float) (y2 + (y1 - y2) * 0.75), x1,
						y1), p);
				cvs.drawArc(new RectF(x2, y2, x1, (float) (y2 + (y1 - y2) * 0.25)),
						180, 180, false, p);
				cvs.drawArc(new RectF(x2, y2, x1, (float) (y2 + (y1 - y2) * 0.25)),
						0, 180, false, tp);
			}
		}
		tp.setPathEffect(new DashPathEffect(new float[] { 0, 0, 0, 0 }, 1));
	}

	// 圆柱
	public void drawCylinder(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {
		// paint stays null when the stroke has no fill colour; it is tested below to choose
		// between filled and outline-only side drawing.
		Paint paint = null;
		if (!TextUtils.isEmpty(s.getFillColor())) {
			paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
		}
		Paint tp = new Paint(p);
		Path pa = new Path();
		pa.addRect(0.f, 0.f, 1.f, 4.f, Path.Direction.CCW);
		// 把效果设置上
		PathEffect effects = new DashPathEffect(new float[] {
				p.getStrokeWidth() * 2, p.getStrokeWidth() * 2 }, 0);
		tp.setPathEffect(effects);

		// With a fill, both end ellipses and the side band are filled first and the side is
		// outlined only by its two vertical lines, so no horizontal edge crosses the body; without
		// one, the side band is drawn as an outlined rectangle.
		if (y1 <= y2) {
			if (x1 <= x2) {
				if (paint != null) {
					System.out.println("wwwwwqweq");
					cvs.drawOval(new RectF(x1, y1, x2,
							(float) (y1 + (y2 - y1) * 0.25)), paint);
					cvs.drawOval(new RectF(x1,
							(float) (y1 + (y2 - y1) * 0.75), x2, y2), paint);
					cvs.drawRect(x1, (float) (y1 + (y2 - y1) * 0.125), x2,
							(float) (y1 + (y2 - y1) * 0.875), paint);
					cvs.drawLine(x1, (float) (y1 + (y2 - y1) * 0.125), x1,
							(float) (y1 + (y2 - y1) * 0.875), p);
					cvs.drawLine(x2, (float) (y1 + (y2 - y1) * 0.125), x2,
							(float) (y1 + (y2 - y1) * 0.875), p);

				} else {
					System.out.println("wwwwwqww");
					cvs.drawRect(x1, (float) (y1 + (y2 - y1) * 0.125), x2,
							(float) (y1 + (y2 - y1) * 0.875), p);
				}

				System.out.println("wwwwwq");
				// The top ellipse outline and the bottom arcs are drawn after the fill so the fill
				// never covers them.
				cvs.drawOval(new RectF(x1, y1, x2, (float) (y1 + (y2 - y1)
						* 0.25)), p);

				cvs.drawArc(new RectF(x1, (float) (y1 + (y2 - y1) * 0.75), x2,
						y2), 180, 180, false, tp);
				cvs.drawArc(new RectF(x1, (float) (y1 + (y2 - y1) * 0.75), x2,
						y2), 0, 180, false, p);
			} else {
				if (paint != null) {
					cvs.drawOval(new RectF(x2, y1, x1, (float) (y1 + (y2 - y1)
							* 0.25)), paint);
					cvs.drawOval(new RectF(x2,
							(float) (y1 + (y2 - y1) * 0.75), x1, y2), paint);
					cvs.drawRect(x2, (float) (y1 + (y2 - y1) * 0.125), x1,
							(float) (y1 + (y2 - y1) * 0.875), paint);
					cvs.drawLine(x1, (float) (y1 + (y2 - y1) * 0.125), x1,
							(float) (y1 + (y2 - y1) * 0.875), p);
					cvs.drawLine(x2, (float) (y1 + (y2 - y1) * 0.125), x2,
							(float) (y1 + (y2 - y1) * 0.875), p);
				} else {
					System.out.println("wwwwwqwqqw");
					cvs.drawRect(x2, (float) (y1 + (y2 - y1) * 0.125), x1,
							(float) (y1 + (y2 - y1) * 0.875), p);
				}
				System.out.println("wwwwww");
				cvs.drawOval(new RectF(x2, y1, x1, (float) (y1 + (y2 - y1)
						* 0.25)), p);

				cvs.drawArc(new RectF(x2, (float) (y1 + (y2 - y1) * 0.75), x1,
						y2), 180, 180, false, tp);
				cvs.drawArc(new RectF(x2, (float) (y1 + (y2 - y1) * 0.75), x1,
						y2), 0, 180, false, p);

			}
		} else {
			if (x1 <= x2) {
				if (paint != null) {
					cvs.drawOval(new RectF(x1, y2, x2, (float) (y2 + (y1 - y2)
							* 0.25)), paint);
					cvs.drawOval(new RectF(x1,
							(float) (y2 + (y1 - y2) * 0.75), x2, y1), paint);
					cvs.drawRect(x1, (float) (y2 + (y1 - y2) * 0.125), x2,
							(float) (y2 + (y1 - y2) * 0.875), paint);
					cvs.drawLine(x1, (float) (y2 + (y1 - y2) * 0.125), x1,
							(float) (y2 + (y1 - y2) * 0.875), p);
					cvs.drawLine(x2, (float) (y2 + (y1 - y2) * 0.125), x2,
							(float) (y2 + (y1 - y2) * 0.875), p);
				} else {
					System.out.println("wwwwwqww");
					cvs.drawRect(x1, (float) (y2 + (y1 - y2) * 0.125), x2,
							(float) (y2 + (y1 - y2) * 0.875), p);
				}
				// Mirrors the plain overload: for an upward drag the complete ellipse is at y1,
				// below y2 on screen, and the y2 end has its solid and dashed halves swapped.
				cvs.drawOval(new RectF(x1, (float) (y1 + (y2 - y1) * 0.25), x2,
						y1), p);

				cvs.drawArc(new RectF(x1, y2, x2, (float) (y2 + (y1 - y2) * 0.25)),
						180, 180, false, p);
				cvs.drawArc(new RectF(x1, y2, x2, (float) (y2 + (y1 - y2) * 0.25)),
						0, 180, false, tp);

			} else {
				if (paint != null) {
					cvs.drawOval(new RectF(x2, y2, x1, (float) (y2 + (y1 - y2)
							* 0.25)), paint);
					cvs.drawOval(new RectF(x2,
							(float) (y2 + (y1 - y2) * 0.75), x1, y1), paint);
					cvs.drawRect(x2, (float) (y2 + (y1 - y2) * 0.125), x1,
							(float) (y2 + (y1 - y2) * 0.875), paint);
					cvs.drawLine(x2, (float) (y2 + (y1 - y2) * 0.125), x2,
							(float) (y2 + (y1 - y2) * 0.875), p);
					cvs.drawLine(x1, (float) (y2 + (y1 - y2) * 0.125), x1,
							(float) (y2 + (y1 - y2) * 0.875), p);
				} else {
					System.out.println("wwwwwqww");
					cvs.drawRect(x2, (float) (y2 + (y1 - y2) * 0.125), x1,
							(float) (y2 + (y1 - y2) * 0.875), p);
				}

				cvs.drawOval(new RectF(x2, (float) (y2 + (y1 - y2) * 0.75), x1,
						y1), p);
				cvs.drawArc(new RectF(x2, y2, x1, (float) (y2 + (y1 - y2) * 0.25)),
						180, 180, false, p);
				cvs.drawArc(new RectF(x2, y2, x1, (float) (y2 + (y1 - y2) * 0.25)),
						0, 180, false, tp);
			}
		}
		tp.setPathEffect(new DashPathEffect(new float[] { 0, 0, 0, 0 }, 1));

	}

	// 圆锥
	public void drawCone(float x1, float y1, float x2, float y2, Canvas cvs,
			Paint p) {
		// 圆锥
		boolean b = false;
		Paint paint = null;
		// The two slanted sides run from the base line at 87.5% of the height up to the apex at
		// the top centre; 87.5% is the centre line of the base ellipse, which spans 75%..100%, so
		// y 0..80 puts the ellipse at 60..80 and the sides' feet at 70.
		Path path = new Path();
		path.moveTo(x1, (float) (y1 + (y2 - y1) * 0.875));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.875));
		Paint tp = new Paint(p);
		// 把效果设置上
		PathEffect effects = new DashPathEffect(new float[] {
				p.getStrokeWidth() * 2, p.getStrokeWidth() * 2 }, 0);
		tp.setPathEffect(effects);
		// The base's upper half (180..360) is dashed as hidden behind the cone and its lower half
		// is solid; the sides are drawn after the arcs so they lie on top.
		if (y1 <= y2) {
			if (x1 <= x2) {
				if (b) {
					cvs.drawArc(new RectF(x1,
							(float) (y1 + (y2 - y1) * 0.75), x2, y2), 0, 180,
							false, paint);
				}

				cvs.drawArc(new RectF(x1, (float) (y1 + (y2 - y1) * 0.75), x2,
						y2), 180, 180, false, tp);
				cvs.drawArc(new RectF(x1, (float) (y1 + (y2 - y1) * 0.75), x2,
						y2), 0, 180, false, p);
			} else {
				if (b) {
					cvs.drawArc(new RectF(x2,
							(float) (y1 + (y2 - y1) * 0.75), x1, y2), 0, 180,
							false, paint);
				}

				cvs.drawArc(new RectF(x2, (float) (y1 + (y2 - y1) * 0.75), x1,
						y2), 180, 180, false, tp);
				cvs.drawArc(new RectF(x2, (float) (y1 + (y2 - y1) * 0.75), x1,
						y2), 0, 180, false, p);
			}
		} else {
			// For an upward drag the apex stays at y1, now below the base, so the cone points down
			// and the solid and dashed halves of the base swap.
			if (x1 <= x2) {
				if (b) {
					cvs.drawArc(new RectF(x1, y2, x2, (float) (y2 + (y1 - y2)
							* 0.25)), 180, 180, false, paint);
				}

				cvs.drawArc(new RectF(x1, y2, x2, (float) (y2 + (y1 - y2) * 0.25)),
						180, 180, false, p);
				cvs.drawArc(new RectF(x1, y2, x2, (float) (y2 + (y1 - y2) * 0.25)),
						0, 180, false, tp);
			} else {
				if (b) {
					cvs.drawArc(new RectF(x2, y2, x1, (float) (y2 + (y1 - y2)
							* 0.25)), 180, 180, false, paint);
				}

				cvs.drawArc(new RectF(x2, y2, x1, (float) (y2 + (y1 - y2) * 0.25)),
						180, 180, false, p);
				cvs.drawArc(new RectF(x2, y2, x1, (float) (y2 + (y1 - y2) * 0.25)),
						0, 180, false, tp);
			}
		}

		cvs.drawPath(path, p);
	}

	// 圆锥
	public void drawCone(float x1, float y1, float x2, float y2, Canvas cvs,
			Paint p, Stroke s) {
		// 圆锥
		Paint paint = null;
		Path path = new Path();
		// The open three-point path is closed implicitly when it is filled, giving the triangular
		// body.
		path.moveTo(x1, (float) (y1 + (y2 - y1) * 0.875));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.875));
		if (!TextUtils.isEmpty(s.getFillColor())) {
			paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		Paint tp = new Paint(p);
		// 把效果设置上
		PathEffect effects = new DashPathEffect(new float[] {
				p.getStrokeWidth() * 2, p.getStrokeWidth() * 2 }, 0);
		tp.setPathEffect(effects);
		if (y1 <= y2) {
			if (x1 <= x2) {
				// With FILL style and useCenter false, drawArc fills the half-ellipse between the
				// arc and its chord, adding the rounded front of the base below the filled
				// triangle.
				if (paint != null) {
					cvs.drawArc(new RectF(x1,
							(float) (y1 + (y2 - y1) * 0.75), x2, y2), 0, 180,
							false, paint);
				}

				cvs.drawArc(new RectF(x1, (float) (y1 + (y2 - y1) * 0.75), x2,
						y2), 180, 180, false, tp);
				cvs.drawArc(new RectF(x1, (float) (y1 + (y2 - y1) * 0.75), x2,
						y2), 0, 180, false, p);
			} else {
				if (paint != null) {
					cvs.drawArc(new RectF(x2,
							(float) (y1 + (y2 - y1) * 0.75), x1, y2), 0, 180,
							false, paint);
				}

				cvs.drawArc(new RectF(x2, (float) (y1 + (y2 - y1) * 0.75), x1,
						y2), 180, 180, false, tp);
				cvs.drawArc(new RectF(x2, (float) (y1 + (y2 - y1) * 0.75), x1,
						y2), 0, 180, false, p);
			}
		} else {
			if (x1 <= x2) {
				if (paint != null) {
					cvs.drawArc(new RectF(x1, y2, x2, (float) (y2 + (y1 - y2)
							* 0.25)), 180, 180, false, paint);
				}

				cvs.drawArc(new RectF(x1, y2, x2, (float) (y2 + (y1 - y2) * 0.25)),
						180, 180, false, p);
				cvs.drawArc(new RectF(x1, y2, x2, (float) (y2 + (y1 - y2) * 0.25)),
						0, 180, false, tp);
			} else {
				if (paint != null) {
					cvs.drawArc(new RectF(x2, y2, x1, (float) (y2 + (y1 - y2)
							* 0.25)), 180, 180, false, paint);
				}

				cvs.drawArc(new RectF(x2, y2, x1, (float) (y2 + (y1 - y2) * 0.25)),
						180, 180, false, p);
				cvs.drawArc(new RectF(x2, y2, x1, (float) (y2 + (y1 - y2) * 0.25)),
						0, 180, false, tp);
			}
		}

		cvs.drawPath(path, p);
	}

	/**
	 * Plain cone: the same slanted sides plus the whole base ellipse drawn solid, with nothing
	 * dashed.
	 */
	public void drawCone2(float x1, float y1, float x2, float y2, Canvas cvs,
			Paint p) {
		// 圆锥
		Path path = new Path();
		path.moveTo(x1, (float) (y1 + (y2 - y1) * 0.875));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.875));
		cvs.drawPath(path, p);
		cvs.drawOval(new RectF(x1, (float) (y1 + (y2 - y1) * 0.75), x2, y2), p);
	}

	// 二面角
	public void drawDihedron(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		// p2 copies only style, colour and width from p and adds anti-aliasing with round caps and
		// joins; anything else set on p, such as a path effect, is not carried over.
		Paint p2 = new Paint();
		p2.setStyle(p.getStyle());
		p2.setColor(p.getColor());
		p2.setStrokeWidth(p.getStrokeWidth());
		p2.setAntiAlias(true);
		p2.setStrokeCap(Cap.ROUND);
		p2.setStrokeJoin(Join.ROUND);

		Path path = new Path();
		// For a box 0..100 the outline vertices are (25,0), (0,50), (25,100), (100,100), (75,50)
		// and (100,0); the ridge shared by the two half-planes runs from (0,50) to (75,50) and is
		// dashed through getnewpaint.
		path.moveTo((float) (x1 + (x2 - x1) * 0.25), y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.25), y2);
		path.lineTo(x2, y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.75), (float) (y1 + (y2 - y1)
				* 0.5));
		path.lineTo(x2, y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.25), y1);
		cvs.drawPath(path, p2);
		cvs.drawLine(x1, (float) (y1 + (y2 - y1) * 0.5),
				(float) (x1 + (x2 - x1) * 0.75),
				(float) (y1 + (y2 - y1) * 0.5), getnewpaint(p));

	}

	/**
	 * Seven-point form: the outline is a polyline through the given points, and the dashed ridge
	 * joins the 2nd and 5th points, which are the ridge ends in the box layout.
	 */
	public void drawDihedron(float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4, float x5, float y5,
			float x6, float y6, float x7, float y7, Canvas cvs, Paint p,
			Stroke s) {
		Paint p2 = new Paint();
		p2.setStyle(p.getStyle());
		p2.setColor(p.getColor());
		p2.setStrokeWidth(p.getStrokeWidth());
		p2.setAntiAlias(true);
		p2.setStrokeCap(Cap.ROUND);
		p2.setStrokeJoin(Join.ROUND);
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.lineTo(x4, y4);
		path.lineTo(x5, y5);
		path.lineTo(x6, y6);
		path.lineTo(x7, y7);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p2);
		cvs.drawLine(x2, y2, x5, y5, getnewpaint(p));
	}

	// 二面角
	public void drawDihedron(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {
		// Same outline as the box overload; the fill goes under both the outline and the dashed
		// ridge.
		Paint p2 = new Paint();
		p2.setStyle(p.getStyle());
		p2.setColor(p.getColor());
		p2.setStrokeWidth(p.getStrokeWidth());
		p2.setAntiAlias(true);
		p2.setStrokeCap(Cap.ROUND);
		p2.setStrokeJoin(Join.ROUND);

		Path path = new Path();
		path.moveTo((float) (x1 + (x2 - x1) * 0.25), y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.25), y2);
		path.lineTo(x2, y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.75), (float) (y1 + (y2 - y1)
				* 0.5));
		path.lineTo(x2, y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.25), y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p2);
		cvs.drawLine(x1, (float) (y1 + (y2 - y1) * 0.5),
				(float) (x1 + (x2 - x1) * 0.75),
				(float) (y1 + (y2 - y1) * 0.5), getnewpaint(p));

	}

	// 二面角，中线为实线
	public void drawDihedron2(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		// Same outline as drawDihedron, but the ridge is drawn with p itself, so it is solid.
		Paint p2 = new Paint();
		p2.setStyle(p.getStyle());
		p2.setColor(p.getColor());
		p2.setStrokeWidth(p.getStrokeWidth());
		p2.setAntiAlias(true);
		p2.setStrokeCap(Cap.ROUND);
		p2.setStrokeJoin(Join.ROUND);

		Path path = new Path();
		path.moveTo((float) (x1 + (x2 - x1) * 0.25), y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.25), y2);
		path.lineTo(x2, y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.75), (float) (y1 + (y2 - y1)
				* 0.5));
		path.lineTo(x2, y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.25), y1);
		cvs.drawPath(path, p2);
		cvs.drawLine(x1, (float) (y1 + (y2 - y1) * 0.5),
				(float) (x1 + (x2 - x1) * 0.75),
				(float) (y1 + (y2 - y1) * 0.5), p);

	}

	// 球
	public void drawEllipsoid(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		Paint paint = null;
		// tp dashes at twice the stroke width and uses BUTT caps so each dash ends where the
		// effect puts it instead of growing by half a stroke width at each end.
		Paint tp = new Paint(p);
		// 把效果设置上
		PathEffect effects = new DashPathEffect(new float[] {
				p.getStrokeWidth() * 2, p.getStrokeWidth() * 2 }, 0);
		tp.setPathEffect(effects);
		tp.setStrokeCap(Cap.BUTT);
		float startX = 0;
		float stopX = 0;
		float startY = 0;
		float stopY = 0;
		boolean b = false;
		// The equator ellipse spans 37.5% to 62.5% of the height (y 0..200 gives 75..125). For a
		// downward drag its lower half (0..180) is solid and its upper half dashed; an upward drag
		// swaps them. The start/stop values hold the ordered box for the outer outline.
		if (y1 <= y2) {
			if (x1 <= x2) {
				startX = x1;
				stopX = x2;
				startY = y1;
				stopY = y2;
				cvs.drawArc(new RectF(x1, (float) (y1 + (y2 - y1) * 0.375), x2,
						(float) (y1 + (y2 - y1) * 0.625)), 0, 180, false, p);
				cvs.drawArc(new RectF(x1, (float) (y1 + (y2 - y1) * 0.375), x2,
						(float) (y1 + (y2 - y1) * 0.625)), 180, 180, false, tp);
			} else {
				startX = x2;
				stopX = x1;
				startY = y1;
				stopY = y2;
				cvs.drawArc(new RectF(x2, (float) (y1 + (y2 - y1) * 0.375), x1,
						(float) (y1 + (y2 - y1) * 0.625)), 0, 180, false, p);
				cvs.drawArc(new RectF(x2, (float) (y1 + (y2 - y1) * 0.375), x1,
						(float) (y1 + (y2 - y1) * 0.625)), 180, 180, false, tp);

			}
		} else {
			if (x1 <= x2) {
				startX = x1;
				stopX = x2;
				startY = y2;
				stopY = y1;
				cvs.drawArc(new RectF(x1, (float) (y2 + (y1 - y2) * 0.375), x2,
						(float) (y2 + (y1 - y2) * 0.625)), 0, 180, false, tp);
				cvs.drawArc(new RectF(x1, (float) (y2 + (y1 - y2) * 0.375), x2,
						(float) (y2 + (y1 - y2) * 0.625)), 180, 180, false, p);

			} else {
				startX = x2;
				stopX = x1;
				startY = y2;
				stopY = y1;
				cvs.drawArc(new RectF(x2, (float) (y2 + (y1 - y2) * 0.375), x1,
						(float) (y2 + (y1 - y2) * 0.625)), 0, 180, false, tp);
				cvs.drawArc(new RectF(x2, (float) (y2 + (y1 - y2) * 0.375), x1,
						(float) (y2 + (y1 - y2) * 0.625)), 180, 180, false, p);

			}
		}

		if (b) {
			cvs.drawOval(new RectF(startX, startY, stopX, stopY), paint);
		}
		// The outer outline is drawn last, over the equator arcs.
		cvs.drawOval(new RectF(startX, startY, stopX, stopY), p);
	}

	// 球
	public void drawEllipsoid(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {
		Paint paint = null;
		if (!TextUtils.isEmpty(s.getFillColor())) {
			paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
		}
		Paint tp = new Paint(p);
		// 把效果设置上
		Path pa = new Path();
		PathEffect effects = new DashPathEffect(new float[] {
				p.getStrokeWidth() * 2, p.getStrokeWidth() * 2 }, 0);
		tp.setPathEffect(effects);
		tp.setStrokeCap(Cap.BUTT);
		float startX = 0;
		float stopX = 0;
		float startY = 0;
		float stopY = 0;
		if (y1 <= y2) {
			if (x1 <= x2) {
				startX = x1;
				stopX = x2;
				startY = y1;
				stopY = y2;
				// In every branch the fill is painted before the equator arcs and the outer
				// outline, so neither is hidden under it.
				if (paint != null) {
					cvs.drawOval(new RectF(startX, startY, stopX, stopY), paint);
				}
				cvs.drawArc(new RectF(x1, (float) (y1 + (y2 - y1) * 0.375), x2,
						(float) (y1 + (y2 - y1) * 0.625)), 0, 180, false, p);
				cvs.drawArc(new RectF(x1, (float) (y1 + (y2 - y1) * 0.375), x2,
						(float) (y1 + (y2 - y1) * 0.625)), 180, 180, false, tp);
			} else {
				startX = x2;
				stopX = x1;
				startY = y1;
				stopY = y2;
				if (paint != null) {
					cvs.drawOval(new RectF(startX, startY, stopX, stopY), paint);
				}
				cvs.drawArc(new RectF(x2, (float) (y1 + (y2 - y1) * 0.375), x1,
						(float) (y1 + (y2 - y1) * 0.625)), 0, 180, false, p);
				cvs.drawArc(new RectF(x2, (float) (y1 + (y2 - y1) * 0.375), x1,
						(float) (y1 + (y2 - y1) * 0.625)), 180, 180, false, tp);

			}
		} else {
			if (x1 <= x2) {
				startX = x1;
				stopX = x2;
				startY = y2;
				stopY = y1;
				if (paint != null) {
					cvs.drawOval(new RectF(startX, startY, stopX, stopY), paint);
				}
				cvs.drawArc(new RectF(x1, (float) (y2 + (y1 - y2) * 0.375), x2,
						(float) (y2 + (y1 - y2) * 0.625)), 0, 180, false, tp);
				cvs.drawArc(new RectF(x1, (float) (y2 + (y1 - y2) * 0.375), x2,
						(float) (y2 + (y1 - y2) * 0.625)), 180, 180, false, p);

			} else {
				startX = x2;
				stopX = x1;
				startY = y2;
				stopY = y1;
				if (paint != null) {
					cvs.drawOval(new RectF(startX, startY, stopX, stopY), paint);
				}
				cvs.drawArc(new RectF(x2, (float) (y2 + (y1 - y2) * 0.375), x1,
						(float) (y2 + (y1 - y2) * 0.625)), 0, 180, false, tp);
				cvs.drawArc(new RectF(x2, (float) (y2 + (y1 - y2) * 0.375), x1,
						(float) (y2 + (y1 - y2) * 0.625)), 180, 180, false, p);

			}
		}
		cvs.drawOval(new RectF(startX, startY, stopX, stopY), p);
	}

	/**
	 * Both ovals are solid; the equator band spans 47.5% to 62.5% of the height, so y 0..200 gives
	 * 95..125.
	 */
	public void drawEllipsoid2(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		cvs.drawOval(new RectF(x1, y1, x2, y2), p);
		cvs.drawOval(new RectF(x1, (float) (y1 + (y2 - y1) * 0.475), x2,
				(float) (y1 + (y2 - y1) * 0.625)), p);
	}

	// 长方体
	public void drawRectangularParallelopiped(float x1, float y1, float x2,
			float y2, Canvas cvs, Paint p, Stroke s) {

		// tp is the same Paint object as p, not a copy, so path effects set through tp are set on
		// the caller's paint.
		Paint tp = p;
		Path path = new Path();
		// The first path traces the top face (x2,y1), (30%,y1), (x1,30%), (70%,30%) and then the
		// right face down to (70%,y2); the front face is the rectangle from (x1,30%) to (70%,y2).
		// A box 0..100 gives a front face 0..70 wide and 30..100 high.
		path.moveTo(x2, y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.3), y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.3));
		path.lineTo((float) (x1 + (x2 - x1) * 0.7),
				(float) (y1 + (y2 - y1) * 0.3));
		path.lineTo(x2, y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.7));
		path.lineTo((float) (x1 + (x2 - x1) * 0.7), y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.7),
				(float) (y1 + (y2 - y1) * 0.3));
		path.lineTo(x2, y1);

		// Both the top/right path and the front rectangle are filled before any outline is drawn.
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
			cvs.drawRect(x1, (float) (y1 + (y2 - y1) * 0.3),
					(float) (x1 + (x2 - x1) * 0.7), y2, paint);

		}
		cvs.drawPath(path, p);
		cvs.drawRect(x1, (float) (y1 + (y2 - y1) * 0.3),
				(float) (x1 + (x2 - x1) * 0.7), y2, p);
		// The hidden edges meet at the back-bottom corner (30%,70%): one goes up to (30%,y1) and
		// down-left to (x1,y2), the other right to (x2,70%); both are drawn with getnewpaint's
		// dashed copy.
		Path dash1 = new Path();
		dash1.moveTo((float) (x1 + (x2 - x1) * 0.3), y1);
		dash1.lineTo((float) (x1 + (x2 - x1) * 0.3),
				(float) (y1 + (y2 - y1) * 0.7));
		dash1.lineTo(x1, y2);

		Path dash2 = new Path();

		dash2.moveTo((float) (x1 + (x2 - x1) * 0.3),
				(float) (y1 + (y2 - y1) * 0.7));
		dash2.lineTo(x2, (float) (y1 + (y2 - y1) * 0.7));
		Path pa = new Path();
		pa.addRect(0.f, 0.f, 1.f, 4.f, Path.Direction.CCW);
		// 把效果设置上
		PathEffect effects = new DashPathEffect(new float[] {
				p.getStrokeWidth() * 2, p.getStrokeWidth() * 2 }, 1);
		tp.setPathEffect(effects);
		cvs.drawPath(dash1, getnewpaint(p));
		cvs.drawPath(dash2, getnewpaint(p));
		tp.setPathEffect(new DashPathEffect(new float[] { 0, 0, 0, 0 }, 1));

	}

	// 长方体
	public void drawRectangularParallelopiped(float x1, float y1, float x2,
			float y2, Canvas cvs, Paint p) {

		// Same geometry and paint aliasing as the Stroke overload, without any fill.
		Paint tp = p;
		Path path = new Path();
		path.moveTo(x2, y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.3), y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.3));
		path.lineTo((float) (x1 + (x2 - x1) * 0.7),
				(float) (y1 + (y2 - y1) * 0.3));
		path.lineTo(x2, y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.7));
		path.lineTo((float) (x1 + (x2 - x1) * 0.7), y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.7),
				(float) (y1 + (y2 - y1) * 0.3));
		path.lineTo(x2, y1);

		cvs.drawPath(path, p);
		cvs.drawRect(x1, (float) (y1 + (y2 - y1) * 0.3),
				(float) (x1 + (x2 - x1) * 0.7), y2, p);
		Path dash1 = new Path();
		dash1.moveTo((float) (x1 + (x2 - x1) * 0.3), y1);
		dash1.lineTo((float) (x1 + (x2 - x1) * 0.3),
				(float) (y1 + (y2 - y1) * 0.7));
		dash1.lineTo(x1, y2);

		Path dash2 = new Path();

		dash2.moveTo((float) (x1 + (x2 - x1) * 0.3),
				(float) (y1 + (y2 - y1) * 0.7));
		dash2.lineTo(x2, (float) (y1 + (y2 - y1) * 0.7));
		Path pa = new Path();
		pa.addRect(0.f, 0.f, 1.f, 4.f, Path.Direction.CCW);
		// 把效果设置上
		PathEffect effects = new DashPathEffect(new float[] {
				p.getStrokeWidth() * 2, p.getStrokeWidth() * 2 }, 1);
		tp.setPathEffect(effects);
		cvs.drawPath(dash1, getnewpaint(p));
		cvs.drawPath(dash2, getnewpaint(p));
		tp.setPathEffect(new DashPathEffect(new float[] { 0, 0, 0, 0 }, 1));

	}

	// 长方体
	public void drawRectangularParallelopiped2(float x1, float y1, float x2,
			float y2, Canvas cvs, Paint p) {

		// One solid path covers the top, front and right faces, and the hidden edges are also
		// drawn solid with p.
		Path path = new Path();
		path.moveTo(x2, y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.3), y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.3));
		path.lineTo(x1, y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.7), y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.7),
				(float) (y1 + (y2 - y1) * 0.3));
		path.lineTo(x2, y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.7));
		path.lineTo((float) (x1 + (x2 - x1) * 0.7), y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.7),
				(float) (y1 + (y2 - y1) * 0.3));
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.3));
		cvs.drawPath(path, p);
		Path dash1 = new Path();
		dash1.moveTo((float) (x1 + (x2 - x1) * 0.3), y1);
		dash1.lineTo((float) (x1 + (x2 - x1) * 0.3),
				(float) (y1 + (y2 - y1) * 0.7));
		dash1.lineTo(x1, y2);

		Path dash2 = new Path();

		dash2.moveTo((float) (x1 + (x2 - x1) * 0.3),
				(float) (y1 + (y2 - y1) * 0.7));
		dash2.lineTo(x2, (float) (y1 + (y2 - y1) * 0.7));
		Path pa = new Path();
		pa.addRect(0.f, 0.f, 1.f, 4.f, Path.Direction.CCW);
		cvs.drawPath(dash1, p);
		cvs.drawPath(dash2, p);

	}

	// 三棱柱
	public void drawTriangularPrism(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		Path path = new Path();
		// For a box 0..100 the path runs (100,0), (0,0), (0,80), (50,100), (50,20), (0,0),
		// (50,20), (100,0), (100,80), (50,100), outlining the top triangle (0,0), (50,20), (100,0)
		// and the left face.
		path.moveTo(x2, y1);
		path.lineTo(x1, y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.8));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), (float) (y1 + (y2 - y1)
				* 0.2));
		path.lineTo(x1, y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), (float) (y1 + (y2 - y1)
				* 0.2));
		path.lineTo(x2, y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.8));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		cvs.drawPath(path, p);

		// reset reuses the same Path for the right face (50,20), (50,100), (100,80), (100,0),
		// closed back to (50,20).
		path.reset();
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), (float) (y1 + (y2 - y1)
				* 0.2));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.8));
		path.lineTo(x2, y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), (float) (y1 + (y2 - y1)
				* 0.2));
		cvs.drawPath(path, p);
		// The back bottom edge at 80% of the height, from x1 to x2, is hidden and dashed.
		Path dash1 = new Path();
		dash1.moveTo(x1, (float) (y1 + (y2 - y1) * 0.8));
		dash1.lineTo(x2, (float) (y1 + (y2 - y1) * 0.8));
		cvs.drawPath(dash1, getnewpaint(p));

	}

	// 三棱柱
	public void drawTriangularPrism(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {
		Path path = new Path();
		path.moveTo(x2, y1);
		path.lineTo(x1, y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.8));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), (float) (y1 + (y2 - y1)
				* 0.2));
		path.lineTo(x1, y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), (float) (y1 + (y2 - y1)
				* 0.2));
		path.lineTo(x2, y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.8));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		// Each face path is filled separately just before its own outline.
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);

		path.reset();
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), (float) (y1 + (y2 - y1)
				* 0.2));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.8));
		path.lineTo(x2, y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), (float) (y1 + (y2 - y1)
				* 0.2));
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);
		Path dash1 = new Path();
		dash1.moveTo(x1, (float) (y1 + (y2 - y1) * 0.8));
		dash1.lineTo(x2, (float) (y1 + (y2 - y1) * 0.8));
		cvs.drawPath(dash1, getnewpaint(p));

	}

	// 正八面体
	public void drawOctahedron(float x3, float y3, float x4, float y4,
			Canvas cvs, Paint p) {
		findStartEndPoint(x3, y3, x4, y4);
		float x1 = x3;
		float y1 = y3;
		float x2 = x4;
		float y2 = y4;
		Path path = new Path();
		// The outline is the diamond of box-edge midpoints plus a front vertex at (37.5%, 62.5%)
		// joined to the top, bottom, left and right vertices; a box 0..80 puts it at (30,50).
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.375), (float) (y1 + (y2 - y1)
				* 0.625));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.375), (float) (y1 + (y2 - y1)
				* 0.625));
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.5));
		cvs.drawPath(path, p);

		// The reset path redraws the triangle formed by the left, bottom and front vertices.
		path.reset();
		path.moveTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.375), (float) (y1 + (y2 - y1)
				* 0.625));
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		cvs.drawPath(path, p);

		Path dash1 = new Path();
		dash1.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);

		Path dash2 = new Path();
		dash2.moveTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		System.out.println("sssss1qqq11");
		// In the first three branches the back vertex comes out at the same point, 62.5% of the
		// width from x1 and 37.5% of the height from y1 in the drag direction: x1=100, x2=0 gives
		// 0 + 100*0.375 = 37.5 = 100 - 100*0.625. dash1 joins top, back and bottom; dash2 joins
		// left, back and right.
		if (y1 <= y2) {
			if (x1 <= x2) {
				dash1.lineTo((float) (x1 + (x2 - x1) * 0.625),
						(float) (y1 + (y2 - y1) * 0.375));
				dash2.lineTo((float) (x1 + (x2 - x1) * 0.625),
						(float) (y1 + (y2 - y1) * 0.375));
				System.out.println("sssss111");

			} else {
				dash1.lineTo((float) (x2 + (x1 - x2) * 0.375),
						(float) (y1 + (y2 - y1) * 0.375));
				dash2.lineTo((float) (x2 + (x1 - x2) * 0.375),
						(float) (y1 + (y2 - y1) * 0.375));
				System.out.println("sssss222");

			}
		} else {
			if (x1 <= x2) {
				dash1.lineTo((float) (x1 + (x2 - x1) * 0.625),
						(float) (y2 + (y1 - y2) * 0.625));
				dash2.lineTo((float) (x1 + (x2 - x1) * 0.625),
						(float) (y2 + (y1 - y2) * 0.625));
				System.out.println("sssss333");

			} else {
				dash1.lineTo((float) (x2 + (x1 - x2) * 0.325),
						(float) (y2 + (y1 - y2) * 0.625));
				dash2.lineTo((float) (x2 + (x1 - x2) * 0.325),
						(float) (y2 + (y1 - y2) * 0.625));
				System.out.println("sssss444");

			}
		}
		dash1.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		dash2.lineTo(x2, (float) (y1 + (y2 - y1) * 0.5));
		cvs.drawPath(dash1, getnewpaint(p));
		cvs.drawPath(dash2, getnewpaint(p));

	}

	// 正八面体
	public void drawOctahedron(float x3, float y3, float x4, float y4,
			Canvas cvs, Paint p, Stroke s) {
		// Same geometry as the outline overload; each solid path gets its fill before its outline,
		// while the dashed hidden edges are never filled.
		findStartEndPoint(x3, y3, x4, y4);
		float x1 = x3;
		float y1 = y3;
		float x2 = x4;
		float y2 = y4;
		Path path = new Path();
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.375), (float) (y1 + (y2 - y1)
				* 0.625));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.375), (float) (y1 + (y2 - y1)
				* 0.625));
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.5));
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);

		path.reset();
		path.moveTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.375), (float) (y1 + (y2 - y1)
				* 0.625));
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);

		Path dash1 = new Path();
		dash1.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);

		Path dash2 = new Path();
		dash2.moveTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		System.out.println("sssss1qqq11");
		if (y1 <= y2) {
			if (x1 <= x2) {
				dash1.lineTo((float) (x1 + (x2 - x1) * 0.625),
						(float) (y1 + (y2 - y1) * 0.375));
				dash2.lineTo((float) (x1 + (x2 - x1) * 0.625),
						(float) (y1 + (y2 - y1) * 0.375));
				System.out.println("sssss111");

			} else {
				dash1.lineTo((float) (x2 + (x1 - x2) * 0.375),
						(float) (y1 + (y2 - y1) * 0.375));
				dash2.lineTo((float) (x2 + (x1 - x2) * 0.375),
						(float) (y1 + (y2 - y1) * 0.375));
				System.out.println("sssss222");

			}
		} else {
			if (x1 <= x2) {
				dash1.lineTo((float) (x1 + (x2 - x1) * 0.625),
						(float) (y2 + (y1 - y2) * 0.625));
				dash2.lineTo((float) (x1 + (x2 - x1) * 0.625),
						(float) (y2 + (y1 - y2) * 0.625));
				System.out.println("sssss333");

			} else {
				dash1.lineTo((float) (x2 + (x1 - x2) * 0.325),
						(float) (y2 + (y1 - y2) * 0.625));
				dash2.lineTo((float) (x2 + (x1 - x2) * 0.325),
						(float) (y2 + (y1 - y2) * 0.625));
				System.out.println("sssss444");

			}
		}
		dash1.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		dash2.lineTo(x2, (float) (y1 + (y2 - y1) * 0.5));
		cvs.drawPath(dash1, getnewpaint(p));
		cvs.drawPath(dash2, getnewpaint(p));

	}

	public void drawOctahedron2(float x3, float y3, float x4, float y4,
			Canvas cvs, Paint p) {
		// Uses the ordered box from findStartEndPoint, so the shape looks the same for any drag
		// direction; the back vertex is fixed at (62.5%, 37.5%) and the hidden edges are drawn
		// solid.
		float[] x = findStartEndPoint(x3, y3, x4, y4);
		float x1 = x[0];
		float y1 = x[1];
		float x2 = x[2];
		float y2 = x[3];
		Path path = new Path();
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.375), (float) (y1 + (y2 - y1)
				* 0.625));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.375), (float) (y1 + (y2 - y1)
				* 0.625));
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.5));
		cvs.drawPath(path, p);

		Path dash1 = new Path();
		dash1.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		dash1.lineTo((float) (x1 + (x2 - x1) * 0.625),
				(float) (y1 + (y2 - y1) * 0.375));
		dash1.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);

		Path dash2 = new Path();
		dash2.moveTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		dash2.lineTo((float) (x1 + (x2 - x1) * 0.625),
				(float) (y1 + (y2 - y1) * 0.375));
		dash2.lineTo(x2, (float) (y1 + (y2 - y1) * 0.5));

		cvs.drawPath(dash1, p);
		cvs.drawPath(dash2, p);

	}

	// 正四面体
	public void drawTetrahedron(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		// As in drawRectangularParallelopiped, tp is p itself, so the effects set through it stay
		// on p.
		Paint tp = p;
		Path path = new Path();
		// For a box 0..100 the vertices are apex (50,0), left (0,75), front (25,100) and right
		// (100,80); the path draws the five visible edges, ending with apex to front, and the
		// left-to-right back edge is dashed separately.
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo((float) (x1 + (x2 - x1) * 0.25), y2);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.8));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.25), y2);

		cvs.drawPath(path, p);
		Path dash1 = new Path();
		dash1.moveTo(x1, (float) (y1 + (y2 - y1) * 0.75));
		dash1.lineTo(x2, (float) (y1 + (y2 - y1) * 0.8));
		Path pa = new Path();
		pa.addRect(0.f, 0.f, 1.f, 4.f, Path.Direction.CCW);
		// 把效果设置上
		PathEffect effects = new DashPathEffect(new float[] {
				p.getStrokeWidth() * 2, p.getStrokeWidth() * 2 }, 0);
		tp.setPathEffect(effects);
		cvs.drawPath(dash1, getnewpaint(p));
		tp.setPathEffect(new DashPathEffect(new float[] { 0, 0, 0, 0 }, 1));

	}

	// 正四面体
	public void drawTetrahedron(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {
		Paint tp = p;
		Path path = new Path();
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo((float) (x1 + (x2 - x1) * 0.25), y2);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.8));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.25), y2);

		// The fill is painted under the five visible edges before the dashed back edge is drawn.
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);
		Path dash1 = new Path();
		dash1.moveTo(x1, (float) (y1 + (y2 - y1) * 0.75));
		dash1.lineTo(x2, (float) (y1 + (y2 - y1) * 0.8));
		Path pa = new Path();
		pa.addRect(0.f, 0.f, 1.f, 4.f, Path.Direction.CCW);
		// 把效果设置上
		PathEffect effects = new DashPathEffect(new float[] {
				p.getStrokeWidth() * 2, p.getStrokeWidth() * 2 }, 0);
		tp.setPathEffect(effects);
		cvs.drawPath(dash1, getnewpaint(p));
		tp.setPathEffect(new DashPathEffect(new float[] { 0, 0, 0, 0 }, 1));

	}

	// 正四面体
	public void drawTetrahedron2(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		// Same tetrahedron with the back edge drawn solid with p.
		Path path = new Path();
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo((float) (x1 + (x2 - x1) * 0.25), y2);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.8));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.25), y2);
		cvs.drawPath(path, p);

		Path dash1 = new Path();
		dash1.moveTo(x1, (float) (y1 + (y2 - y1) * 0.75));
		dash1.lineTo(x2, (float) (y1 + (y2 - y1) * 0.8));

		cvs.drawPath(dash1, p);
	}

	// 英式格子
	public void drawEnglishGrid(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		// Lines sit at 1/5..4/5 of the height (y 0..100 gives 20, 40, 60, 80). The width grows by
		// 1 before the third line and drops back before the fourth, so only the 60% line is
		// heavier and p ends with its starting width.
		for (int i = 1; i < 5; i++) {
			if (i == 3) {
				p.setStrokeWidth(p.getStrokeWidth() + 1);
			} else if (i == 4) {
				p.setStrokeWidth(p.getStrokeWidth() - 1);
			}
			System.out.println(x1 + "x13" + ((y2 - y1) / 4 * (i) + y1) + "x2"
					+ x2 + "   " + ((y2 - y1) / 4 * (i) + y1));
			cvs.drawLine(x1, (y1 + (y2 - y1) / 5 * i), x2,
					(y1 + (y2 - y1) / 5 * i), p);
		}
	}

	// 音乐
	private void drawMusicGrid(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		// Five lines at 20%..100% of the height, so the last one lies on y2; y 0..50 gives 10, 20,
		// 30, 40, 50.
		for (int i = 1; i < 6; i++) {
			p.setStrokeWidth(p.getStrokeWidth());
			cvs.drawLine(x1, (y1 + (y2 - y1) / 5 * i), x2,
					(y1 + (y2 - y1) / 5 * i), p);
		}
	}

	// 坐标系
	public void drawCoordinateSystem(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {

		// The vertical axis points up, from y2 to y1 at mid-width, and the horizontal axis points
		// right at mid-height; both get arrowheads from drawArrowLine.
		drawArrowLine((float) (x1 + (x2 - x1) * 0.5), y2,
				(float) (x1 + (x2 - x1) * 0.5), y1, cvs, p);

		drawArrowLine(x1, (float) (y1 + (y2 - y1) * 0.5), x2,
				(float) (y1 + (y2 - y1) * 0.5), cvs, p);
		// Ten ticks at 0%..90% of the width rise 2 units above the horizontal axis; the next loop
		// puts ten ticks at 0%..90% of the height, counted up from y2, each 2 units left of the
		// vertical axis.
		for (int i = 0; i < 10; i++) {
			cvs.drawLine((float) (x1 + (x2 - x1) * 0.1 * i),
					(float) (y1 + (y2 - y1) * 0.5),
					(float) (x1 + (x2 - x1) * 0.1 * i),
					(float) (y1 + (y2 - y1) * 0.5 - 2), p);
		}
		for (int i = 0; i < 10; i++) {
			cvs.drawLine((float) (x1 + (x2 - x1) * 0.5),
					(float) (y2 - (y2 - y1) * 0.1 * i),
					(float) (x1 + (x2 - x1) * 0.5) - 2,
					(float) (y2 - (y2 - y1) * 0.1 * i), p);
		}

	}

	// 立体坐标系
	public void draw3DCoordinateSystem(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {

		drawArrowLine((float) (x1 + (x2 - x1) * 0.5), y2,
				(float) (x1 + (x2 - x1) * 0.5), y1, cvs, p);

		drawArrowLine(x1, (float) (y1 + (y2 - y1) * 0.5), x2,
				(float) (y1 + (y2 - y1) * 0.5), cvs, p);

		// The third axis runs from the centre toward the bottom-left corner (x1,y2), with its
		// arrowhead at that corner.
		drawArrowLine((float) (x1 + (x2 - x1) * 0.5),
				(float) (y1 + (y2 - y1) * 0.5), x1, y2, cvs, p);
		for (int i = 0; i < 10; i++) {
			cvs.drawLine((float) (x1 + (x2 - x1) * 0.1 * i),
					(float) (y1 + (y2 - y1) * 0.5),
					(float) (x1 + (x2 - x1) * 0.1 * i),
					(float) (y1 + (y2 - y1) * 0.5 - 2), p);
		}
		for (int i = 0; i < 10; i++) {
			cvs.drawLine((float) (x1 + (x2 - x1) * 0.5),
					(float) (y2 - (y2 - y1) * 0.1 * i),
					(float) (x1 + (x2 - x1) * 0.5) - 2,
					(float) (y2 - (y2 - y1) * 0.1 * i), p);
		}

	}

	/**
	 * (x1,y1) and (x2,y2) are the arc's start and end points and (centerX,centerY) its centre;
	 * each point's direction is turned into Canvas degrees, measured clockwise from 3 o'clock, in
	 * the range -360 to 0.
	 */
	public void drawArcStroke(float x1, float y1, float x2, float y2,
			float centerX, float centerY, float radius, Canvas cvs, Paint p,
			Stroke s) {
		// 普通圆弧
		RectF rectF = new RectF();
		rectF.left = centerX - radius;
		rectF.top = centerY - radius;
		rectF.right = centerX + radius;
		rectF.bottom = centerY + radius;
		// calculate start degree
		double start = 0;
		double lengthX = Math.abs(x1 - centerX);
		double lengthY = Math.abs(y1 - centerY);
		// With a = atan(|dy|/|dx|): up-right gives -a, down-right a-360, up-left a-180, down-left
		// -(180+a). A point straight above, below or beside the centre matches no case and stays
		// 0. Example: dx=1, dy=1 (down-right) gives -315, the same direction as 45.
		if ((x1 - centerX) > 0 && (y1 - centerY) < 0) {
			start = -Math.toDegrees(Math.atan(lengthY / lengthX));
		}
		if ((x1 - centerX) > 0 && (y1 - centerY) > 0) {
			start = -(360 - Math.toDegrees(Math.atan(lengthY / lengthX)));
		}
		if ((x1 - centerX) < 0 && (y1 - centerY) < 0) {
			start = -(180 - Math.toDegrees(Math.atan(lengthY / lengthX)));
		}

		if ((x1 - centerX) < 0 && (y1 - centerY) > 0) {
			start = -(180 + Math.toDegrees(Math.atan(lengthY / lengthX)));
		}
		// calculate end degree
		double end = 0;

		lengthX = Math.abs(x2 - centerX);
		lengthY = Math.abs(y2 - centerY);
		if ((x2 - centerX) > 0 && (y2 - centerY) < 0) {
			end = -Math.toDegrees(Math.atan(lengthY / lengthX));
		}
		if ((x2 - centerX) > 0 && (y2 - centerY) > 0) {
			end = -(360 - Math.toDegrees(Math.atan(lengthY / lengthX)));
		}
		if ((x2 - centerX) < 0 && (y2 - centerY) < 0) {
			end = -(180 - Math.toDegrees(Math.atan(lengthY / lengthX)));
		}

		if ((x2 - centerX) < 0 && (y2 - centerY) > 0) {
			end = -(180 + Math.toDegrees(Math.atan(lengthY / lengthX)));
		}

		float starts = (float) start;

		float sweep;
		// Counterclockwise arcs sweep negative: start -45, end -90 gives a sweep of -45. When end
		// > start the arc is drawn from end clockwise by 360 minus the gap, which covers the same
		// points: start -90, end -45 starts at -45 and sweeps 315.
		if (s.getClockWise().equalsIgnoreCase("Counterclockwise")) {

			if (end > start) {
				sweep = 360 - Math.abs((float) (start - end));
				starts = (float) end;
			} else {
				sweep = -Math.abs((float) (start - end));
			}

		} else {
			// Clockwise arcs always sweep positive, wrapping past 360 when end lies behind start:
			// start -45, end -90 gives 315.
			if (end > start) {
				sweep = Math.abs((float) (start - end));
			} else {
				sweep = 360 - Math.abs((float) (start - end));
			}
		}
		cvs.drawArc(rectF, starts, sweep, false, p);
		// The centre is marked with a dot in the stroke's paint.
		cvs.drawPoint(centerX, centerY, p);

	}

	// 坐标轴
	public void drawCoordinateAxis(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		// Only the horizontal axis through mid-height, with ten 2-unit ticks at 0%..90% of the
		// width.
		drawArrowLine(x1, (float) (y1 + (y2 - y1) * 0.5), x2,
				(float) (y1 + (y2 - y1) * 0.5), cvs, p);
		for (int i = 0; i < 10; i++) {
			cvs.drawLine((float) (x1 + (x2 - x1) * 0.1 * i),
					(float) (y1 + (y2 - y1) * 0.5),
					(float) (x1 + (x2 - x1) * 0.1 * i),
					(float) (y1 + (y2 - y1) * 0.5 - 2), p);
		}
	}

	public void drawArrowLine(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		// The head is a barb pair 10 units back along the shaft and 4 units to each side, so each
		// barb is sqrt(116), about 10.77, long and sits atan(0.4), about 21.8 degrees, off the
		// shaft.
		double H = 10; // 箭头高度
		double L = 4; // 底边的一半
		double awrad = Math.atan(L / H); // 箭头角度
		double arraow_len = Math.sqrt(L * L + H * H); // 箭头的长度
		// rotateVec turns the shaft vector by plus and minus that angle and scales it to the barb
		// length; subtracting from the tip gives the barb ends. Shaft (0,0) to (100,0): rotated
		// vector (10,4), barb ends (90,-4) and (90,4).
		double[] arrXY_1 = rotateVec(x2 - x1, y2 - y1, awrad, true, arraow_len);
		double[] arrXY_2 = rotateVec(x2 - x1, y2 - y1, -awrad, true, arraow_len);
		float x_3 = (float) (x2 - arrXY_1[0]); // （x3,y3）是第一端点
		float y_3 = (float) (y2 - arrXY_1[1]);
		float x_4 = (float) (x2 - arrXY_2[0]); // （x4,y4）是第二端点
		float y_4 = (float) (y2 - arrXY_2[1]);
		Path path = new Path();
		// The shaft and first barb are one path so they join at the tip; the second barb is a
		// separate path starting at the tip.
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x_3, y_3);
		Path p1 = new Path();
		p1.moveTo(x2, y2);
		p1.lineTo(x_4, y_4);
		cvs.drawPath(path, p);
		cvs.drawPath(p1, p);
	}

	// 虚线
	public void drawDottedLine(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {

		// Dashes and gaps are each twice the stroke width (width 3 gives 6 on, 6 off); BUTT caps
		// keep the dashes at that length. p is left with ROUND caps and no path effect, whatever
		// it had before.
		PathEffect effects1 = new DashPathEffect(new float[] {
				p.getStrokeWidth() * 2, p.getStrokeWidth() * 2 }, 0);

		p.setStrokeCap(Cap.BUTT);
		p.setPathEffect(effects1);
		cvs.drawLine(x1, y1, x2, y2, p);
		p.setStrokeCap(Cap.ROUND);
		p.setPathEffect(null);

	}

	// 箭头
	public void drawArrow(float x1, float y1, float x2, float y2, Canvas cvs,
			Paint p) {

		// Same barb geometry as drawArrowLine: 10 back and 4 to each side of the tip.
		double H = 10; // 箭头高度
		double L = 4; // 底边的一半
		double awrad = Math.atan(L / H); // 箭头角度
		double arraow_len = Math.sqrt(L * L + H * H); // 箭头的长度
		double[] arrXY_1 = rotateVec(x2 - x1, y2 - y1, awrad, true, arraow_len);
		double[] arrXY_2 = rotateVec(x2 - x1, y2 - y1, -awrad, true, arraow_len);
		float x_3 = (float) (x2 - arrXY_1[0]); // （x3,y3）是第一端点
		float y_3 = (float) (y2 - arrXY_1[1]);
		float x_4 = (float) (x2 - arrXY_2[0]); // （x4,y4）是第二端点
		float y_4 = (float) (y2 - arrXY_2[1]);
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x_3, y_3);
		Path p1 = new Path();
		p1.moveTo(x2, y2);
		p1.lineTo(x_4, y_4);
		System.out.println("x3www" + x1 + " " + y1 + " " + x2 + " " + y2 + " "
				+ x_3 + " " + y_3 + " " + x_4 + " " + y_4);

		// A MITER join sharpens the tip where the shaft meets the first barb; the caller's paint
		// is set back to a ROUND join afterwards.
		p.setStrokeJoin(Join.MITER);
		cvs.drawPath(p1, p);
		cvs.drawPath(path, p);
		p.setStrokeJoin(Join.ROUND);
	}

	// 箭头
	public void drawArrow(float x1, float y1, float x2, float y2, float x3,
			float y3, float x4, float y4, Canvas cvs, Paint p) {
		// Explicit arrow: the shaft runs to the tip (x2,y2), and the barbs run from the tip to
		// (x3,y3) and (x4,y4).
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		Path p1 = new Path();
		p1.moveTo(x2, y2);
		p1.lineTo(x4, y4);

		p.setStrokeJoin(Join.MITER);
		cvs.drawPath(p1, p);
		cvs.drawPath(path, p);
		p.setStrokeJoin(Join.ROUND);
	}

	// 五边形
	public void drawPentagon(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		Path path = new Path();
		// For a box 0..100 the vertices are (50,0), (0,50), (25,100), (75,100) and (100,50).
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.25), y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.75), y2);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		cvs.drawPath(path, p);
	}

	// 五边形
	public void drawPentagon(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {
		Path path = new Path();
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.25), y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.75), y2);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.5));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);
	}

	// 五边形
	public void drawPentagon(float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4, float x5, float y5,
			Canvas cvs, Paint p, Stroke s) {
		// Closed pentagon through five given points in order, with optional fill.
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.lineTo(x4, y4);
		path.lineTo(x5, y5);
		path.lineTo(x1, y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);
	}

	// 六边形
	public void drawHexagon(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		Path path = new Path();
		// Pointed-top hexagon: top and bottom vertices at mid-width and the other four on the
		// sides at 25% and 75% of the height; a box 0..100 gives (50,0), (100,25), (100,75),
		// (50,100), (0,75), (0,25).
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.25));
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.25));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);

		cvs.drawPath(path, p);
	}

	// 六边形
	public void drawHexagon(float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4, float x5, float y5,
			float x6, float y6, float x7, float y7, Canvas cvs, Paint p,
			Stroke s) {
		// Builds the same hexagon with (x1,y1) and (x2,y2) as box corners, with optional fill.
		Path path = new Path();
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.25));
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.25));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);
	}

	// 六边形
	public void drawHexagon(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {
		Path path = new Path();
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.25));
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.25));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);
	}

	// 田字格
	public void drawFieldGrid(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		// The outer square is drawn solid through drawRectangle and the two middle lines, vertical
		// at mid-width and horizontal at mid-height, are dashed.
		Path path1 = new Path();
		path1.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path1.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);

		Path path2 = new Path();
		path2.moveTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path2.lineTo(x2, (float) (y1 + (y2 - y1) * 0.5));
		drawRectangle(x1, y1, x2, y2, cvs, p);
		cvs.drawPath(path1, getnewpaint(p));
		cvs.drawPath(path2, getnewpaint(p));

	}

	// 田字格
	public void drawFieldGrid(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {
		// With a fill, drawRectangle paints it first, so the dashed cross is drawn on top.
		Path path1 = new Path();
		path1.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path1.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);

		Path path2 = new Path();
		path2.moveTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path2.lineTo(x2, (float) (y1 + (y2 - y1) * 0.5));
		drawRectangle(x1, y1, x2, y2, cvs, p, s);
		cvs.drawPath(path1, getnewpaint(p));
		cvs.drawPath(path2, getnewpaint(p));

	}

	// 田字格
	// 带线长
	public void drawFieldGrid(float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4, Canvas cvs, Paint p,
			Stroke s) {
		// Explicit form: the vertical line (x1,y1)-(x2,y2) and the horizontal line (x3,y3)-(x4,y4)
		// are dashed, and the outer rectangle takes its width from x3..x4 and its height from
		// y1..y2.
		Path path1 = new Path();
		path1.moveTo(x1, y1);
		path1.lineTo(x2, y2);

		Path path2 = new Path();
		path2.moveTo(x3, y3);
		path2.lineTo(x4, y4);
		drawRectangle(x3, y1, x4, y2, cvs, p, s);
		cvs.drawPath(path1, getnewpaint(p));
		cvs.drawPath(path2, getnewpaint(p));

	}

	// 田字格 带线长
	public void drawFieldGrid2(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		// Same grid with the cross drawn solid.
		Path path1 = new Path();
		path1.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path1.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);

		Path path2 = new Path();
		path2.moveTo(x1, (float) (y1 + (y2 - y1) * 0.5));
		path2.lineTo(x2, (float) (y1 + (y2 - y1) * 0.5));
		drawRectangle(x1, y1, x2, y2, cvs, p);
		cvs.drawPath(path1, p);
		cvs.drawPath(path2, p);

	}

	// 正五角星
	public void drawFivePointStar(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		// Ten vertices alternate between the five outer points and the five inner corners; a box
		// 0..100 puts the outer points at (0,39), (50,0), (100,39), (81,100), (19,100) and the
		// inner corners at (37,39), (62,39), (70,62), (50,78), (30,62).
		Path path = new Path();
		path.moveTo(x1, (float) (y1 + (y2 - y1) * 0.39));
		path.lineTo((float) (x1 + (x2 - x1) * 0.37),
				(float) (y1 + (y2 - y1) * 0.39));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.62),
				(float) (y1 + (y2 - y1) * 0.39));
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.39));
		path.lineTo((float) (x1 + (x2 - x1) * 0.7),
				(float) (y1 + (y2 - y1) * 0.62));
		path.lineTo((float) (x1 + (x2 - x1) * 0.81), y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.5),
				(float) (y1 + (y2 - y1) * 0.78));
		path.lineTo((float) (x1 + (x2 - x1) * 0.19), y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.3),
				(float) (y1 + (y2 - y1) * 0.62));
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.39));
		cvs.drawPath(path, p);
	}

	// 正五角星
	public void drawFivePointStar(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {
		Path path = new Path();
		path.moveTo(x1, (float) (y1 + (y2 - y1) * 0.39));
		path.lineTo((float) (x1 + (x2 - x1) * 0.37),
				(float) (y1 + (y2 - y1) * 0.39));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo((float) (x1 + (x2 - x1) * 0.62),
				(float) (y1 + (y2 - y1) * 0.39));
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.39));
		path.lineTo((float) (x1 + (x2 - x1) * 0.7),
				(float) (y1 + (y2 - y1) * 0.62));
		path.lineTo((float) (x1 + (x2 - x1) * 0.81), y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.5),
				(float) (y1 + (y2 - y1) * 0.78));
		path.lineTo((float) (x1 + (x2 - x1) * 0.19), y2);
		path.lineTo((float) (x1 + (x2 - x1) * 0.3),
				(float) (y1 + (y2 - y1) * 0.62));
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.39));
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);
	}

	// 正五角星
	public void drawFivePointStar(float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4, float x5, float y5,
			float x6, float y6, float x7, float y7, float x8, float y8,
			float x9, float y9, float x10, float y10, Canvas cvs, Paint p,
			Stroke s) {
		// Closed star through ten given points in order, with optional fill.
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.lineTo(x4, y4);
		path.lineTo(x5, y5);
		path.lineTo(x6, y6);
		path.lineTo(x7, y7);
		path.lineTo(x8, y8);
		path.lineTo(x9, y9);
		path.lineTo(x10, y10);
		path.lineTo(x1, y1);
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);
	}

	// 苯环
	public void drawBenHuan(float x1, float y1, float x2, float y2, Canvas cvs,
			Paint p) {
		Path path = new Path();
		// The ring is the same pointed-top hexagon as drawHexagon.
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.25));
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.25));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		// Each moveTo starts a new contour, so path2 alone carries three separate inner lines:
		// (50%,10%)-(5%,32%), the vertical (92%,28%)-(92%,72%), and (5%,70%)-(50%,92%).
		Path path2 = new Path();
		path2.moveTo((float) (x1 + (x2 - x1) * 0.5), (float) (y1 + (y2 - y1)
				* 0.1));
		path2.lineTo((float) (x1 + (x2 - x1) * 0.05), (float) (y1 + (y2 - y1)
				* 0.32));

		Path path3 = new Path();
		path2.moveTo((float) (x1 + (x2 - x1) * 0.92), (float) (y1 + (y2 - y1)
				* 0.28));
		path2.lineTo((float) (x1 + (x2 - x1) * 0.92), (float) (y1 + (y2 - y1)
				* 0.72));

		Path path4 = new Path();
		path2.moveTo((float) (x1 + (x2 - x1) * 0.05), (float) (y1 + (y2 - y1)
				* 0.7));
		path2.lineTo((float) (x1 + (x2 - x1) * 0.5), (float) (y1 + (y2 - y1)
				* 0.92));
		cvs.drawPath(path, p);

		cvs.drawPath(path2, p);

		cvs.drawPath(path3, p);
		cvs.drawPath(path4, p);

		System.out.println("x1" + x1 + "y1" + y1 + "x2" + x2 + "y2" + y2);
	}

	// 苯环
	public void drawBenHuan(float x1, float y1, float x2, float y2, Canvas cvs,
			Paint p, Stroke s) {
		Path path = new Path();
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.25));
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.25));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		Path path2 = new Path();
		path2.moveTo((float) (x1 + (x2 - x1) * 0.5), (float) (y1 + (y2 - y1)
				* 0.1));
		path2.lineTo((float) (x1 + (x2 - x1) * 0.05), (float) (y1 + (y2 - y1)
				* 0.32));

		Path path3 = new Path();
		path2.moveTo((float) (x1 + (x2 - x1) * 0.92), (float) (y1 + (y2 - y1)
				* 0.28));
		path2.lineTo((float) (x1 + (x2 - x1) * 0.92), (float) (y1 + (y2 - y1)
				* 0.72));

		Path path4 = new Path();
		path2.moveTo((float) (x1 + (x2 - x1) * 0.05), (float) (y1 + (y2 - y1)
				* 0.7));
		path2.lineTo((float) (x1 + (x2 - x1) * 0.5), (float) (y1 + (y2 - y1)
				* 0.92));
		// Only the hexagon is filled; the inner lines are drawn over it.
		if (!TextUtils.isEmpty(s.getFillColor())) {
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawPath(path, paint);
		}
		cvs.drawPath(path, p);
		cvs.drawPath(path2, p);

		cvs.drawPath(path3, p);
		cvs.drawPath(path4, p);

		System.out.println("x1" + x1 + "y1" + y1 + "x2" + x2 + "y2" + y2);

	}

	// 苯环
	public void drawBenHuanss(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		Path path = new Path();
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.25));
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.25));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);
		Path path2 = new Path();
		// Same ring and three-contour layout as drawBenHuan, but the first and third lines start
		// at 7% of the width: (7%,10%)-(5%,32%) and (7%,70%)-(50%,92%).
		path2.moveTo((float) (x1 + (x2 - x1) * 0.07), (float) (y1 + (y2 - y1)
				* 0.1));
		path2.lineTo((float) (x1 + (x2 - x1) * 0.05), (float) (y1 + (y2 - y1)
				* 0.32));

		Path path3 = new Path();
		path2.moveTo((float) (x1 + (x2 - x1) * 0.92), (float) (y1 + (y2 - y1)
				* 0.28));
		path2.lineTo((float) (x1 + (x2 - x1) * 0.92), (float) (y1 + (y2 - y1)
				* 0.72));

		Path path4 = new Path();
		path2.moveTo((float) (x1 + (x2 - x1) * 0.07), (float) (y1 + (y2 - y1)
				* 0.7));
		path2.lineTo((float) (x1 + (x2 - x1) * 0.5), (float) (y1 + (y2 - y1)
				* 0.92));
		cvs.drawPath(path, p);

		cvs.drawPath(path2, p);

		cvs.drawPath(path3, p);
		cvs.drawPath(path4, p);
	}

	// 苯环
	public void drawBenHuans(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		Path path = new Path();
		path.moveTo((float) (x1 + (x2 - x1) * 0.5), y1);
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.25));
		path.lineTo(x2, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y2);
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.75));
		path.lineTo(x1, (float) (y1 + (y2 - y1) * 0.25));
		path.lineTo((float) (x1 + (x2 - x1) * 0.5), y1);

		float a = (float) ((y2 - y1) * 0.05);
		float b = (float) ((y2 - y1) * 0.05 * Math.sqrt(3));
		float c = (float) ((y2 - y1) * 0.05 * 2);

		// The inner lines are offset by d = 5% of the height: path2 runs from (x1 + d*sqrt(3), y1
		// + d) to (50%, y1 + 2d); path3 is vertical at x2 - d*sqrt(3) from 25% + d to 75% - d;
		// path4 runs from (50%, y2 - 2d) to (x1 + d*sqrt(3), 70%). Box 0..100: d=5, giving
		// (8.66,5)-(50,10), x=91.34 from 30 to 70, and (50,90)-(8.66,70).
		Path path2 = new Path();
		path2.moveTo(
				(float) (x1 + (y2 - y1) * 0.05 * Math.sqrt(3)),
				(float) (y1 + (y2 - y1) * 0.05));
		path2.lineTo((float) (x1 + (x2 - x1) * 0.5),
				(float) (y1 + (y2 - y1) * 0.05 * 2));

		Path path3 = new Path();
		path3.moveTo(
				(float) (x1 + (x2 - x1 - Math.abs((y2 - y1) * 0.05
						* Math.sqrt(3)))),
				(float) (y1 + (y2 - y1) * 0.25 + (y2 - y1) * 0.05));
		path3.lineTo(
				(float) (x1 + (x2 - x1 - Math.abs((y2 - y1) * 0.05
						* Math.sqrt(3)))),
				(float) (y1 + (y2 - y1) * 0.75 - (y2 - y1) * 0.05));

		Path path4 = new Path();
		path4.moveTo((float) (x1 + (x2 - x1) * 0.5),
				(float) (y2 - (y2 - y1) * 0.05 * 2));
		path4.lineTo(
				(float) (x1 + (y2 - y1) * 0.05 * Math.sqrt(3)),
				(float) (y1 + (y2 - y1) * 0.7));

		cvs.drawPath(path, p);

		cvs.drawPath(path2, p);

		cvs.drawPath(path3, p);
		cvs.drawPath(path4, p);

	}

	// 电流表

	public void drawAmmeter(float x1, float y1, float x2, float y2, Canvas cvs,
			Paint p, Stroke s) {
		// The A-shaped mark has its apex at (50%,10%), legs down to (20%,80%) and (80%,80%), and a
		// crossbar from (35%,45%) to (65%,45%).
		float ax = (float) (x1 + (x2 - x1) / 2.0);
		float ay = (float) (y1 + (y2 - y1) * 0.1);

		float bx = (float) (x1 + (x2 - x1) * 0.2);
		float by = (float) (y1 + (y2 - y1) * 0.8);

		float cx = (float) (x1 + (x2 - x1) * 0.8);
		float cy = (float) (y1 + (y2 - y1) * 0.8);

		float ex = (float) (x1 + (x2 - x1) * 0.35);
		float ey = (float) (y1 + (y2 - y1) * 0.45);

		float fx = (float) (x1 + (x2 - x1) * 0.65);
		float fy = (float) (y1 + (y2 - y1) * 0.45);
		// The mark is drawn at 0.6 times the stroke width and the circle at twice it, and p's
		// width is restored at the end; width 5 gives 3 for the letter and 10 for the circle.
		float thinkness = p.getStrokeWidth();
		p.setStrokeWidth((float) (thinkness * 0.6));
		cvs.drawLine(ax, ay, bx, by, p);
		cvs.drawLine(ax, ay, cx, cy, p);
		cvs.drawLine(ex, ey, fx, fy, p);
		p.setStrokeWidth(thinkness * 2);
		System.out.println("s.getFillColor(qqqq)" + s.getFillColor());
		if (!TextUtils.isEmpty(s.getFillColor())) {
			System.out.println("s.getFillColor()" + s.getFillColor());
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawOval(new RectF(x1, y1, x2, y2), paint);
		}
		cvs.drawOval(new RectF(x1, y1, x2, y2), p);
		p.setStrokeWidth(thinkness);
	}

	// 电流表

	public void drawAmmeter(float x1, float y1, float x2, float y2, Canvas cvs,
			Paint p) {
		// Outline-only form with the same letter, widths and width restore.
		float ax = (float) (x1 + (x2 - x1) / 2.0);
		float ay = (float) (y1 + (y2 - y1) * 0.1);

		float bx = (float) (x1 + (x2 - x1) * 0.2);
		float by = (float) (y1 + (y2 - y1) * 0.8);

		float cx = (float) (x1 + (x2 - x1) * 0.8);
		float cy = (float) (y1 + (y2 - y1) * 0.8);

		float ex = (float) (x1 + (x2 - x1) * 0.35);
		float ey = (float) (y1 + (y2 - y1) * 0.45);

		float fx = (float) (x1 + (x2 - x1) * 0.65);
		float fy = (float) (y1 + (y2 - y1) * 0.45);
		float thinkness = p.getStrokeWidth();
		p.setStrokeWidth((float) (thinkness * 0.6));
		cvs.drawLine(ax, ay, bx, by, p);
		cvs.drawLine(ax, ay, cx, cy, p);
		cvs.drawLine(ex, ey, fx, fy, p);
		p.setStrokeWidth(thinkness * 2);
		cvs.drawOval(new RectF(x1, y1, x2, y2), p);
		p.setStrokeWidth(thinkness);
	}

	// 电流表
	public void drawAmmeter(float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4, float x5, float y5,
			float x6, float y6, float x7, float y7, Canvas cvs, Paint p,
			Stroke s) {

		// Explicit form: the letter lines run 1 to 2 and 1 to 3, the crossbar 4 to 5, and the
		// circle is the oval bounded by (x6,y6) and (x7,y7).
		float thinkness = p.getStrokeWidth();

		p.setStrokeWidth((float) (thinkness * 0.6));
		cvs.drawLine(x1, y1, x2, y2, p);
		cvs.drawLine(x1, y1, x3, y3, p);
		cvs.drawLine(x4, y4, x5, y5, p);
		p.setStrokeWidth(thinkness * 2);
		System.out.println("s.getFillColor(qqqq)" + s.getFillColor());
		if (!TextUtils.isEmpty(s.getFillColor())) {
			System.out.println("s.getFillColor()" + s.getFillColor());
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawOval(new RectF(x6, y6, x7, y7), paint);
		}
		cvs.drawOval(new RectF(x6, y6, x7, y7), p);
		p.setStrokeWidth(thinkness);

	}

	// 电压表

	public void drawVoltmeter(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p) {
		// V-shaped mark from (20%,20%) down to (50%,90%) and back up to (80%,20%), drawn with the
		// same 0.6x and 2x widths as drawAmmeter.
		float ax = (float) (x1 + (x2 - x1) * 0.2);
		float ay = (float) (y1 + (y2 - y1) * 0.2);

		float bx = (float) (x1 + (x2 - x1) * 0.5);
		float by = (float) (y1 + (y2 - y1) * 0.9);

		float cx = (float) (x1 + (x2 - x1) * 0.8);
		float cy = (float) (y1 + (y2 - y1) * 0.2);

		float thinkness = p.getStrokeWidth();
		p.setStrokeWidth((float) (thinkness * 0.6));
		cvs.drawLine(ax, ay, bx, by, p);
		cvs.drawLine(bx, by, cx, cy, p);
		p.setStrokeWidth(thinkness * 2);
		cvs.drawOval(new RectF(x1, y1, x2, y2), p);
		p.setStrokeWidth(thinkness);
	}

	// 电压表

	public void drawVoltmeter(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Stroke s) {
		// Same mark and circle, with the circle filled when the stroke has a fill colour.
		float ax = (float) (x1 + (x2 - x1) * 0.2);
		float ay = (float) (y1 + (y2 - y1) * 0.2);

		float bx = (float) (x1 + (x2 - x1) * 0.5);
		float by = (float) (y1 + (y2 - y1) * 0.9);

		float cx = (float) (x1 + (x2 - x1) * 0.8);
		float cy = (float) (y1 + (y2 - y1) * 0.2);

		float thinkness = p.getStrokeWidth();
		p.setStrokeWidth((float) (thinkness * 0.6));
		cvs.drawLine(ax, ay, bx, by, p);
		cvs.drawLine(bx, by, cx, cy, p);
		p.setStrokeWidth(thinkness * 2);
		System.out.println("s.getFillColor(qqqqaa)" + s.getFillColor());
		if (!TextUtils.isEmpty(s.getFillColor())) {
			System.out.println("s.getFillColor(qqqqaa)" + s.getFillColor());
			Paint paint = new Paint(p);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getColorFormString(s.getFillColor()));
			cvs.drawOval(new RectF(x1, y1, x2, y2), paint);
		}
		cvs.drawOval(new RectF(x1, y1, x2, y2), p);
		p.setStrokeWidth(thinkness);
	}

	// 文本

	public void drawText(float x1, float y1, Stroke s, Canvas cvs, Paint p) {
		// Only p's colour is used for the text; the size comes from the stroke's font size.
		TextPaint textPaint = new TextPaint();
		textPaint.setARGB(0xFF, 0x00, 0x00, 0x00);
		textPaint.setAntiAlias(true);
		textPaint.setColor(p.getColor());
		textPaint.setTextSize(s.getFontSize());
		textPaint.setTypeface(Typeface.DEFAULT);

		// The wrap width is the horizontal span between the first two temp x values, rounded;
		// StaticLayout breaks lines at that width with normal alignment and single spacing.
		int width = Math.round(s.gettemp().get(2) - s.gettemp().get(0));
		StaticLayout layout = new StaticLayout(s.getText(), textPaint,
				width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		// The translate is wrapped in save/restore so the layout draws with its top-left at (x1,
		// y1) without shifting later drawing.
		cvs.save();
		// 文字起始坐标

		cvs.translate(x1, y1);
		layout.draw(cvs);
		cvs.restore();

	}

	// 十六进制的颜色代码
	private static int getColorFormString(String color) {

		// Removes every '#' and reads the rest as base 16; the long is narrowed to its low 32
		// bits, an ARGB colour, so "#80FF0000" is half-transparent red. With six digits the top
		// (alpha) byte is 0. Text that isn't hex throws NumberFormatException.
		return (int) Long.parseLong(color.replaceAll("#", ""), 16);
	}

	// 虚线
	private Paint getnewpaint(Paint p) {
		// Works on a copy, so p keeps its settings; the copy dashes twice the stroke width on and
		// off with BUTT caps and is used for every dashed hidden edge.
		Paint p2 = new Paint(p);
		PathEffect effects = new DashPathEffect(new float[] {
				p.getStrokeWidth() * 2, p.getStrokeWidth() * 2 }, 0);
		p2.setPathEffect(effects);
		p2.setStrokeCap(Cap.BUTT);
		return p2;
	}

	/**
	 * 旋转向量
	 * 
	 * @param px
	 *            向量x分量
	 * @param py
	 *            向量y分量
	 * @param ang
	 *            旋转角度（弧度） 外加正负号
	 * @param isChLen
	 *            是否改变长度
	 * @param newLen
	 *            新的长度
	 * @return 改变长度时为旋转后的向量，否则为 {0, 0}
	 */
	public static double[] rotateVec(float px, float py, double ang,
			boolean isChLen, double newLen) {
		double[] mathstr = new double[2];
		// Standard rotation by ang radians; in y-down screen coordinates a positive angle turns
		// clockwise, so (10,0) turned by pi/2 becomes (0,10), pointing down.
		double vx = px * Math.cos(ang) - py * Math.sin(ang);
		double vy = px * Math.sin(ang) + py * Math.cos(ang);
		if (isChLen) {
			// The rotated vector is rescaled to newLen; a zero input vector makes d 0 and both
			// components NaN.
			double d = Math.sqrt(vx * vx + vy * vy);
			vx = vx / d * newLen;
			vy = vy / d * newLen;
			mathstr[0] = vx;
			mathstr[1] = vy;
		}
		return mathstr;
	}

	/**
	 * drawstrokes(画笔线条)
	 * 
	 * 
	 * @param Strokes
	 * @param paint1
	 * @param cvs
	 * @param x
	 * @param y
	 */

	public void drawstrokes(List<Stroke> Strokes, Paint paint1, Canvas cvs,
			float x, float y) {
		try {
			// One copy of paint1 is shared by every stroke in the list; drawStroke resets its
			// width, colour and style for each stroke, so a FILL style left by one stroke does not
			// carry into the next.
			Paint paint = new Paint(paint1);
			for (Stroke s : Strokes) {
				drawStroke(cvs, x, y, paint, s);
			}
		} catch (Exception e) {
			// Any exception, such as an unparsable size or colour, ends the loop, so the remaining
			// strokes in the list are not drawn.
			e.printStackTrace();
		}

	}

	/**
	 * Size and colour arrive as strings on the stroke: the size is parsed as a float and the
	 * colour as hex through getColorFormString.
	 */
	public void drawStroke(Canvas cvs, float x, float y, Paint paint, Stroke s) {
		Log.i("DrawShape", "画的笔迹id:" + s);
		// A fresh path for the FunTypeFreePolygon branch of the type dispatch.
		path = new Path();
		// 设置线条的粗细、宽度
		paint.setStrokeWidth(Float.parseFloat(s.GetStrokenSize()));
		// 设置线条的颜色
		paint.setColor(getColorFormString(s.getColor()));
		// 保存之前旋转前的画布
		cvs.save();
		paint.setStyle(Paint.Style.STROKE);
		// The save/restore pair around the dispatch undoes any canvas rotation applied by change
		// or by the ellipse and wave branches, so every stroke starts from the unrotated canvas.
		drawStroke(s, paint, x, y, cvs);
		// 恢复画布
		cvs.restore();
	}

	/**
	 * Two quadratic Béziers joined at (centerx, centery): the first from (x1,y1) bending toward
	 * (x2,y2), the second from the centre bending toward (x3,y3) and ending at (x4,y4).
	 */
	public void drawParabola2(float x1, float y1, float x2, float y2,
			float centerx, float centery, float x3, float y3, float x4,
			float y4, Canvas cav, Paint paint) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.quadTo(x2, y2, centerx, centery);
		cav.drawPath(path, paint);
		// reset empties the path after the first arm is drawn so the same object can hold the
		// second arm.
		path.reset();
		path.moveTo(centerx, centery);
		path.quadTo(x3, y3, x4, y4);
		cav.drawPath(path, paint);
	}

	public void drawParabola2(float x1, float y1, float x2, float y2,
			Canvas cav, Paint paint) {
		Path path = new Path();
		// The curve's vertex is at mid-width on y2, and both arms end at height y1.
		float centerx = (x1 + x2) / 2;
		float centery = y2;
		float dx1 = x1 - centerx;
		float dy1 = y1 - centery;
		float dx2 = centerx - x2;
		float dy2 = centery - y1;
		float m1X = (x1 + centerx) / 2;
		float m1Y = (y1 + centery) / 2;
		float m2X = (centerx + x2) / 2;
		float m2Y = (centery + y1) / 2;
		float l1 = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
		float l2 = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);
		float dxm = m1X - m2X;
		float dym = m1Y - m2Y;
		// The two arms are mirror images, so l1 equals l2 and k is 0.5, except when both points
		// coincide: then l1 + l2 is 0, 0/0 is NaN, and k falls back to 0.
		float k = l2 / (l1 + l2);
		if (Float.isNaN(k))
			k = 0.0f;
		float Cmx = m2X + dxm * k;
		float Cmy = m2Y + dym * k;
		float tx = centerx - Cmx;
		float ty = y2 - Cmy;
		// The shift places both control points on y = y2, horizontally midway between each end and
		// the vertex, so the tangent at the vertex is level. Trace (0,0),(100,100): vertex
		// (50,100), m1 (25,50), m2 (75,50), Cm (50,50), shift (0,50), controls (25,100) and
		// (75,100).
		float contral1x = m1X + tx;
		float contral1y = m1Y + ty;
		float contral2x = m2X + tx;
		float contral2y = m2Y + ty;
		path.moveTo(x1, y1);
		path.quadTo(contral1x, contral1y, centerx, centery);
		cav.drawPath(path, paint);
		path.reset();
		path.moveTo(centerx, centery);
		// The second arm ends at (x2, y1), level with the start point.
		path.quadTo(contral2x, contral2y, x2, y1);
		cav.drawPath(path, paint);
	}

	public void drawParabola1(float x1, float y1, float x2, float y2,
			Canvas cav, Paint paint) {
		Path path = new Path();
		path.moveTo(x1, y1);
		// The control point lies 80% of the way across and 20% of the way down from the start:
		// (0,100) to (100,0) uses (80,80).
		path.quadTo((float) (x1 + (x2 - x1) * 0.8),
				(float) (y1 - (y1 - y2) * 0.2), x2, y2);
		cav.drawPath(path, paint);
	}

	public void drawParabola1(float x1, float y1, float x2, float y2,
			float x3, float y3, Canvas cav, Paint paint) {
		// A single quadratic Bézier from (x1,y1) with control (x2,y2), ending at (x3,y3).
		Path path = new Path();
		path.moveTo(x1, y1);
		path.quadTo(x2, y2, x3, y3);
		cav.drawPath(path, paint);
	}

	/**
	 * drawstroke(画笔线条)
	 * 
	 * 
	 * @param s
	 * @param paint
	 * @param x
	 * @param y
	 * @param cvs
	 */
	public void drawStroke(Stroke s, Paint paint, float x, float y, Canvas cvs) {

		// 为了给线条美化
		Paint paint2 = new Paint(paint);
		// 线条接头处处理
		paint2.setStrokeCap(Cap.ROUND);
		// 首先判断图形类型
		// ============================椭圆============================
		if (s.getStrokeType() == StrokeType.Ellipse) {
			// 这里涉及到镜像反转

			System.out.println("s.getBound()qqq" + s.getBound());

			// 判断是否是在旋转后
			if (!TextUtils.isEmpty(s.getBound()) && s.getAngle() != 0) {
				// Reached only when the stroke has a bound string and a non-zero angle. The bound
				// holds left, top, width, height, so its centre x is left + width/2:
				// "100,50,60,40" gives the centre (130,70).
				String[] split = s.getBound().split(",");
				float centerx = Float.parseFloat(split[0])
						+ Float.parseFloat(split[2]) / 2;
				float centery = Float.parseFloat(split[1])
						+ Float.parseFloat(split[3]) / 2;
				// 移动坐标
				// 求中点
				float OX = Float.parseFloat(split[0])
						+ Float.parseFloat(split[2]) / 2;
				// temp is shifted so its centre lands on the bound's centre, moving every x, y
				// pair by the same amount.
				float tempX = (s.gettemp().get(0) + s.gettemp().get(2)) / 2;
				float trantlatex = OX - tempX;

				// y轴
				float OY = Float.parseFloat(split[1])
						+ Float.parseFloat(split[3]) / 2;
				float tempY = (s.gettemp().get(1) + s.gettemp().get(3)) / 2;
				float trantlatey = OY - tempY;

				for (int i = 0; i < s.gettemp().size(); i += 2) {
					// 移动
					// x轴
					s.gettemp().set(i, s.gettemp().get(i) + trantlatex);
					// y轴
					s.gettemp().set(i + 1, s.gettemp().get(i + 1) + trantlatey);
				}
				// The oval is the bound rectangle in canvas coordinates, that is, minus the (x, y)
				// offset.
				RectF oval = new RectF(Float.parseFloat(split[0]) - x,
						Float.parseFloat(split[1]) - y,
						Float.parseFloat(split[0]) + Float.parseFloat(split[2])
								- x,
						Float.parseFloat(split[1]) + Float.parseFloat(split[3])
								- y);

				// =============================================旋转矩阵
				Matrix a = new Matrix();
				// 旋转
				a.setRotate(
						(float) s.getRotateAngle(),
						centerx,
						centery);

				// The temp box corners, taken as (left,top), (right,top), (right,bottom),
				// (left,bottom), are rotated by the pending angle about the centre and stored
				// through setRec, where change reads them later.
				float[] c = new float[8];
				for (int i = 0; i < s.gettemp().size(); i++) {
					// 第一点
					c[0] = s.gettemp().get(0);
					c[1] = s.gettemp().get(1);
					// 第二点
					c[2] = s.gettemp().get(2);
					c[3] = s.gettemp().get(1);
					// 第三点
					c[4] = s.gettemp().get(2);
					c[5] = s.gettemp().get(3);
					// 第四点
					c[6] = s.gettemp().get(0);
					c[7] = s.gettemp().get(3);
				}
				// =============================================
				a.mapPoints(c);
				// List集合
				ArrayList<Float> b = new ArrayList<Float>();
				for (int i = 0; i < c.length; i++) {
					b.add(c[i]);
				}
				// 设置旋转角度和旋转中心，旋转画布 (the oval is in canvas coordinates, so is its centre)
				cvs.rotate(s.getAngle(),
						centerx - x, centery - y);

				// The canvas has been rotated by the stroke's angle about the bound centre; the
				// fill goes on the shared paint switched to FILL, while the outline and centre dot
				// use paint2.
				if (!TextUtils.isEmpty(s.getFillColor())) {
					paint.setStyle(Style.FILL);
					paint.setColor(getColorFormString(s.getFillColor()));
					cvs.drawOval(oval, paint);

				}
				cvs.drawOval(oval, paint2);
				s.setRec(b);
				cvs.drawPoint(centerx - x, centery - y, paint2);
				// Clearing the bound makes this alignment one-time: later redraws take the other
				// branch with the already shifted temp.
				s.setBound("");
			} else {
				System.out.println("qqqqqwwqqwe" + s.gettemp());
				// =================================镜像
				RectF oval;
				// The four branches pick which temp values become the RectF sides from the drag
				// direction; temp (10,80,60,20) with zero offset falls in the second branch and
				// gives RectF(10,20,60,80).
				if (s.gettemp().get(0) - x < s.gettemp().get(2) - x) {
					if (s.gettemp().get(1) - y < s.gettemp().get(3) - y) {
						System.out.println("qqqqqwwqqwe1" + s.gettemp());

						oval = new RectF(s.gettemp()
								.get(0) - x,
								s.gettemp().get(1) - y, s.gettemp().get(2) - x,
								s.gettemp().get(3) - y);
					} else {
						System.out.println("qqqqqwwqqwe2" + s.gettemp());

						oval = new RectF(s.gettemp().get(0) - x,
								s.gettemp().get(3) - y,
								s.gettemp().get(2) - x,
								s.gettemp().get(1) - y);
					}
				} else {
					if (s.gettemp().get(1) - y < s.gettemp().get(3) - y) {
						System.out.println("qqqqqwwqqwe3" + s.gettemp());

						oval = new RectF(s.gettemp().get(2) - x,
								s.gettemp().get(3) - y,
								s.gettemp().get(0) - x,
								s.gettemp().get(1) - y);
					} else {
						System.out.println("qqqqqwwqqwe4" + s.gettemp());
						oval = new RectF(s.gettemp().get(2) - x,
								s.gettemp().get(3) - y,
								s.gettemp().get(0) - x,
								s.gettemp().get(1) - y);
					}
				}
				// ===========================================

				float centerx = (s.gettemp().get(2) - x + (s.gettemp().get(0) - x)) / 2;
				float centery = (s.gettemp().get(3) - y + (s.gettemp().get(1) - y)) / 2;
				// 设置旋转角度和旋转中心，旋转画布
				cvs.rotate(s.getAngle(),
						centerx, centery);

				// The oval and centre dot are drawn after the canvas is rotated by the stroke's
				// angle about the temp box centre in canvas coordinates; the rotation lasts until
				// drawStroke(Canvas, ...) restores the canvas.
				if (!TextUtils.isEmpty(s.getFillColor())) {
					paint.setStyle(Style.FILL);
					paint.setColor(getColorFormString(s.getFillColor()));
					cvs.drawOval(oval, paint);
				}
				cvs.drawOval(oval, paint2);
				cvs.drawPoint(centerx, centery, paint2);
			}

		}
		// Each shape branch calls change before reading temp, because change may move the temp
		// points and rotates the canvas about their centre; the shape is then drawn in that
		// rotated frame from temp minus the offset. The branches are separate ifs, but each
		// compares against a different type, so at most one matches.
		if (s.getStrokeType() == StrokeType.Parallelogram) {
			change(s, x, y, cvs);
			// 最后画上

			drawParallelogram(s.gettemp().get(0) - x,
					s.gettemp().get(1) - y, s.gettemp().get(2) - x, s
							.gettemp().get(3) - y, cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.RightTriangle) {
			System.out.println("s.gettemp()s.gettemp()qqqqq" + s.gettemp());
			change(s, x, y, cvs);
			System.out.println("s.gettemp()s.gettemp()qqq" + s.gettemp());
			// 最后画上
			drawRightTriangle(s.gettemp().get(0) - x, s.gettemp()
					.get(1) - y, s.gettemp().get(2) - x, s.gettemp()
					.get(3) - y, cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.IsocelesTriangle) {
			change(s, x, y, cvs);
			drawIsocelesTriangle(s.gettemp().get(0) - x, s.gettemp()
					.get(1) - y, s.gettemp().get(2) - x, s.gettemp()
					.get(3) - y, cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.Rectangle) {
			change(s, x, y, cvs);
			drawRectangle(s.gettemp().get(0) - x, s.gettemp().get(1)
					- y, s.gettemp().get(2) - x, s.gettemp().get(3) - y,
					cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.Diamond) {
			change(s, x, y, cvs);
			drawDiamond(s.gettemp().get(0) - x,
					s.gettemp().get(1) - y, s.gettemp().get(2) - x, s
							.gettemp().get(3) - y, cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.Trapezoid) {
			change(s, x, y, cvs);
			drawTrapezoid(s.gettemp().get(0) - x, s.gettemp()
					.get(1) - y, s.gettemp().get(2) - x, s.gettemp()
					.get(3) - y, cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.BenHuan) {
			change(s, x, y, cvs);
			drawBenHuan(s.gettemp().get(0) - x,
					s.gettemp().get(1) - y, s.gettemp().get(2) - x, s
							.gettemp().get(3) - y, cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.Pentagon) {
			change(s, x, y, cvs);
			drawPentagon(s.gettemp().get(0) - x, s.gettemp()
					.get(1) - y, s.gettemp().get(2) - x, s.gettemp()
					.get(3) - y, cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.FivePointStar) {
			change(s, x, y, cvs);
			drawFivePointStar(s.gettemp().get(0) - x, s.gettemp()
					.get(1) - y, s.gettemp().get(2) - x, s.gettemp()
					.get(3) - y, cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.Hexagon) {
			change(s, x, y, cvs);
			drawHexagon(s.gettemp().get(0) - x, s.gettemp()
					.get(1) - y, s.gettemp().get(2) - x, s.gettemp()
					.get(3) - y, cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.FieldGrid) {
			change(s, x, y, cvs);
			drawFieldGrid(s.gettemp().get(0) - x, s.gettemp()
					.get(1) - y, s.gettemp().get(2) - x, s.gettemp()
					.get(3) - y, cvs, paint2, s);
		}
		// The coordinate system, axis and 3D axes take no Stroke, so they are never filled.
		if (s.getStrokeType() == StrokeType.CoordinateSystem) {
			change(s, x, y, cvs);
			drawCoordinateSystem(s.gettemp().get(0) - x, s.gettemp()
					.get(1) - y, s.gettemp().get(2) - x, s.gettemp()
					.get(3) - y, cvs, paint2);
		}
		if (s.getStrokeType() == StrokeType.CoordinateAxis) {
			change(s, x, y, cvs);
			drawCoordinateAxis(s.gettemp().get(0) - x, s.gettemp()
					.get(1) - y, s.gettemp().get(2) - x, s.gettemp()
					.get(3) - y, cvs, paint2);
		}
		if (s.getStrokeType() == StrokeType.CoordinateSystem_3D) {
			change(s, x, y, cvs);
			draw3DCoordinateSystem(s.gettemp().get(0) - x, s.gettemp()
					.get(1) - y, s.gettemp().get(2) - x, s.gettemp()
					.get(3) - y, cvs, paint2);
		}
		if (s.getStrokeType() == StrokeType.FunTypeCompassArc) {
			// The arc centre arrives as "x,y" and the radius separately. An angle of exactly 360
			// draws a full circle with its centre dot; any other angle needs the start and end
			// points in temp.
			String[] center = s.getArcCenter().split(",");
			float radius = s.getRaduis();
			if (s.getAngle() == 360) {
				cvs.drawCircle(Float.parseFloat(center[0]) - x,
						Float.parseFloat(center[1]) - y, radius, paint2);
				cvs.drawPoint(Float.parseFloat(center[0]) - x,
						Float.parseFloat(center[1]) - y, paint2);
			} else {
				// 坐标不足时不画
				if (s.gettemp().size() < 4) {
					// Returning here also skips the pen-path and single-point drawing at the end
					// of this method.
					return;
				} else {
					drawArcStroke(s.gettemp().get(0) - x, s.gettemp()
							.get(1) - y, s.gettemp().get(2) - x, s.gettemp()
							.get(3) - y, Float.parseFloat(center[0]) - x,
							Float.parseFloat(center[1]) - y, radius, cvs,
							paint2, s);
				}
			}
		}
		if (s.getStrokeType() == StrokeType.EnglishGrid) {
			// BUTT caps keep grid lines ending exactly at x1 and x2; paint2 is set back to ROUND
			// afterwards because later branches in this call share it.
			paint2.setStrokeCap(Cap.BUTT);
			change(s, x, y, cvs);
			drawEnglishGrid(s.gettemp().get(0) - x, s.gettemp()
					.get(1) - y, s.gettemp().get(2) - x, s.gettemp()
					.get(3) - y, cvs, paint2);
			paint2.setStrokeCap(Cap.ROUND);
		}
		if (s.getStrokeType() == StrokeType.MusicGrid) {
			paint2.setStrokeCap(Cap.BUTT);
			change(s, x, y, cvs);
			drawMusicGrid(s.gettemp().get(0) - x, s.gettemp().get(1)
					- y, s.gettemp().get(2) - x, s.gettemp().get(3) - y,
					cvs, paint2);
			paint2.setStrokeCap(Cap.ROUND);
		}
		if (s.getStrokeType() == StrokeType.RectangularParallelopiped) {
			change(s, x, y, cvs);
			drawRectangularParallelopiped(s.gettemp().get(0) - x,
					s.gettemp().get(1) - y, s.gettemp().get(2) - x, s
							.gettemp().get(3) - y, cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.TriangularPrism) {
			change(s, x, y, cvs);
			drawTriangularPrism(s.gettemp().get(0) - x, s.gettemp()
					.get(1) - y, s.gettemp().get(2) - x, s.gettemp()
					.get(3) - y, cvs, paint2, s);
		}

		if (s.getStrokeType() == StrokeType.Tetrahedron) {
			change(s, x, y, cvs);
			drawTetrahedron(s.gettemp().get(0) - x, s.gettemp()
					.get(1) - y, s.gettemp().get(2) - x, s.gettemp()
					.get(3) - y, cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.Ellipsoid) {
			change(s, x, y, cvs);
			drawEllipsoid(s.gettemp().get(0) - x, s.gettemp().get(1)
					- y, s.gettemp().get(2) - x, s.gettemp().get(3) - y,
					cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.Octahedron) {
			change(s, x, y, cvs);
			drawOctahedron(s.gettemp().get(0) - x, s.gettemp().get(1)
					- y, s.gettemp().get(2) - x, s.gettemp().get(3) - y,
					cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.Cylinder) {
			change(s, x, y, cvs);
			drawCylinder(s.gettemp().get(0) - x, s.gettemp().get(1)
					- y, s.gettemp().get(2) - x, s.gettemp().get(3) - y,
					cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.Cone) {
			change(s, x, y, cvs);
			drawCone(s.gettemp().get(0) - x, s.gettemp().get(1) - y,
					s.gettemp().get(2) - x, s.gettemp().get(3) - y, cvs,
					paint2, s);
		}
		if (s.getStrokeType() == StrokeType.Dihedron) {
			change(s, x, y, cvs);
			drawDihedron(s.gettemp().get(0) - x, s.gettemp().get(1)
					- y, s.gettemp().get(2) - x, s.gettemp().get(3) - y,
					cvs, paint2, s);
		}
		if (s.getStrokeType() == StrokeType.MultiLine) {
			// The straight line also uses BUTT caps so it ends exactly on its points, restored to
			// ROUND afterwards.
			paint2.setStrokeCap(Cap.BUTT);
			change(s, x, y, cvs);
			cvs.drawLine(s.gettemp().get(0) - x,
					s.gettemp().get(1) - y, s.gettemp().get(2) - x, s
							.gettemp().get(3) - y, paint2);
			paint2.setStrokeCap(Cap.ROUND);
		}
		if (s.getStrokeType() == StrokeType.DottedLine) {
			change(s, x, y, cvs);
			drawDottedLine(s.gettemp().get(0) - x, s.gettemp().get(1)
					- y, s.gettemp().get(2) - x, s.gettemp().get(3) - y,
					cvs, paint2);
		}
		// The wave is built horizontally along the segment's length and the canvas is then rotated
		// to lay it on the segment.
		if (s.getStrokeType() == StrokeType.WaveLine) {
			paint2.setStrokeCap(Cap.BUTT);
			Path mPath = new Path();// 用于保存每一个波的线坐标
			change(s, x, y, cvs);
			// Only a stroke with exactly two points gets a wave; otherwise the path stays empty
			// and drawPath draws nothing.
			if (s.gettemp().size() == 4) {
				float sx = s.gettemp().get(0) - x;
				float sy = s.gettemp().get(1) - y;
				float endx = s.gettemp().get(2) - x;
				float endy = s.gettemp().get(3) - y;
				float h = endy - sy;
				float wid = endx - sx;
				// atan returns -90..90 degrees, so a segment and its reverse rotate alike; because
				// the wave is centred on the midpoint it lies on the segment either way. A
				// vertical segment gives h/0 = plus or minus infinity and a rotation of plus or
				// minus 90.
				double degrees = Math.toDegrees(Math.atan(h / wid));
				System.out.println("degrees" + degrees + "  " + h + "  " + wid);
				float centx = (endx + sx) / 2;
				float centy = (endy + sy) / 2;
				// 两点间距离
				float p = (float) Math.sqrt((endy - sy) * (endy - sy)
						+ (endx - sx) * (endx - sx));
				// 求起始坐标
				float Startx = (centx - p / 2);
				// The start point is half the length left of the midpoint, at the midpoint's
				// height, so after rotating about the midpoint the wave spans the segment.
				float Starty = (endy + sy) / 2;
				System.out.println("wwaaawwStartx" + Startx + "  " + Starty);
				System.out.println("wwaaaww" + centx + "  " + centy);
				System.out.println("wwaaawwww" + degrees + "  " + s.getAngle());

				// 波峰高度
				int w = 10;
				// 波长
				float mWaveLength = 20;

				mPath.moveTo(Startx, Starty);
				// Each rQuadTo is half a wave whose control sits 10 units off the baseline, so the
				// crest is 5 units high. A segment under 10 units gets a single hump; 10 to 20
				// gets one full wave stretched to length p.
				if (p < (mWaveLength / 2)) {
					mWaveLength = p;
					mPath.rQuadTo(mWaveLength / 4, -w, mWaveLength / 2, 0);
				} else if ((mWaveLength / 2 <= p) && (p <= mWaveLength)) {
					// 贝塞尔曲线 rQuadTo 相对坐标
					mWaveLength = p;
					mPath.rQuadTo(mWaveLength / 4, -w, mWaveLength / 2, 0);
					mPath.rQuadTo(mWaveLength / 4, w, mWaveLength / 2, 0);
				} else if (p > mWaveLength) {
					// For longer segments deno ends as the number of whole 20-unit waves that fit
					// below p, and the wavelength is stretched to p/deno so whole waves fill the
					// length. p=50: i runs 0, 1, 2, deno=2, wavelength 25, two waves; p=60:
					// deno=2, wavelength 30.
					float deno = 0;
					for (int i = 0; (i) * mWaveLength < p; i++) {
						deno = i;
					}
					if ((deno * mWaveLength < p) && (deno != 0)) {
						mWaveLength = p / (deno);
					}
					for (int i = 0; (i) * mWaveLength < p; i++) {
						mPath.rQuadTo(mWaveLength / 4, -w, mWaveLength / 2, 0);
						mPath.rQuadTo(mWaveLength / 4, w, mWaveLength / 2, 0);
					}
				}
				// Rotating about the midpoint lays the horizontal wave along the segment; the
				// rotation lasts until drawStroke(Canvas, ...) restores the canvas.
				cvs.rotate((float) degrees, centx, centy);
			}
			cvs.drawPath(mPath, paint2);

			paint2.setStrokeCap(Cap.ROUND);
		}
		if (s.getStrokeType() == StrokeType.Arrow) {
			change(s, x, y, cvs);
			drawArrow(s.gettemp().get(0) - x, s.gettemp().get(1) - y, s
					.gettemp().get(2) - x, s.gettemp().get(3) - y, cvs,
					paint2);
		}
		if (s.getStrokeType() == StrokeType.TwowayArrow) {
			change(s, x, y, cvs);
			float sx = s.gettemp().get(0) - x;
			float sy = s.gettemp().get(1) - y;
			float endx = s.gettemp().get(2) - x;
			float endy = s.gettemp().get(3) - y;
			// The two-way arrow is two arrows drawn from the midpoint out to each end, with the
			// shared paint rather than paint2.
			drawArrow((endx + sx) / 2, (endy + sy) / 2, endx, endy, cvs, paint);
			drawArrow((endx + sx) / 2, (endy + sy) / 2, sx, sy, cvs, paint);
		}
		if (s.getStrokeType() == StrokeType.Ammeter) {
			change(s, x, y, cvs);
			drawAmmeter(s.gettemp().get(0) - x, s.gettemp().get(1) - y,
					s.gettemp().get(2) - x, s.gettemp().get(3) - y, cvs,
					paint2, s);
		}
		if (s.getStrokeType() == StrokeType.Voltmeter) {
			change(s, x, y, cvs);
			drawVoltmeter(s.gettemp().get(0) - x, s.gettemp().get(1) - y,
					s.gettemp().get(2) - x, s.gettemp().get(3) - y, cvs,
					paint2, s);
		}
		if (s.getStrokeType() == StrokeType.FunTypeText) {
			change(s, x, y, cvs);
			// The text starts at the first temp point minus the offset, inside change's rotated
			// frame.
			drawText(s.gettemp().get(0) - x, s.gettemp().get(1) - y, s,
					cvs, paint2);
		}

		// Builds into the field path, which drawStroke(Canvas, ...) assigns fresh; getPath holds
		// alternating x, y values, joined in order and brought back to the first point. An odd
		// count makes get(i + 1) run past the end.
		if (s.getStrokeType() == StrokeType.FunTypeFreePolygon) {
			// 第一个点

			path.moveTo(s.getPath().get(0) - x, s.getPath().get(1) - y);
			// 下一点开始移动
			for (int i = 2; i < s.getPath().size(); i += 2) {
				// 移动到指定坐标
				path.lineTo(s.getPath().get(i) - x,
						s.getPath().get(i + 1) - y);
			}
			// 最后一点
			path.lineTo(s.getPath().get(0) - x, s.getPath().get(1) - y);
			// 有填充色时用填充样式
			if (!TextUtils.isEmpty(s.getFillColor())) {
				// With a fill colour the shared paint switches to FILL for the interior; without
				// one it keeps the STROKE style and stroke colour set by drawStroke(Canvas, ...),
				// so the drawPath below then draws an outline.
				paint.setStyle(Style.FILL);
				paint.setColor(getColorFormString(s.getFillColor()));
			}

			cvs.save();
			System.out.println("wwwwwwwsss" + s.getFillColor());
			if (paint != null) {
				System.out.println("wwwwwwwsssqqqq" + s.getFillColor());
				cvs.drawPath(path, paint);
			}
			System.out.println("wwwwwwwsss" + s.getFillColor());
			// Closing the contour lets the MITER join apply at the first point too, so every
			// corner of the outline is sharp; paint2's join and cap are restored after the
			// outline.
			path.close();

			// 闭口
			paint2.setStrokeCap(Cap.BUTT);
			// 填满坑
			paint2.setStrokeJoin(Join.MITER);
			cvs.drawPath(path, paint2);
			paint2.setStrokeJoin(Join.ROUND);
			paint2.setStrokeCap(Cap.ROUND);
			cvs.restore();

		}
		// 二次抛物线
		if (s.getStrokeType() == StrokeType.Parabola2) {
			change(s, x, y, cvs);
			drawParabola2(s.gettemp().get(0) - x, s.gettemp().get(1) - y,
					s.gettemp().get(2) - x, s.gettemp().get(3) - y, cvs,
					paint2);
		}
		// 一次抛物线
		if (s.getStrokeType() == StrokeType.Parabola1) {
			change(s, x, y, cvs);
			drawParabola1(s.gettemp().get(0) - x, s.gettemp().get(1) - y,
					s.gettemp().get(2) - x, s.gettemp().get(3) - y, cvs,
					paint2);
		}

		// Pen strokes are an open polyline through every x, y pair of getPath, drawn independently
		// of the type branches above; this local path is separate from the field.
		if (s.isIspenDraw()) {
			// 路径
			Path path = new Path();
			// 第一个点
			path.moveTo(s.getPath().get(0) - x, s.getPath().get(1) - y);
			// 下一点开始移动
			for (int i = 2; i < s.getPath().size(); i += 2) {
				path.lineTo(s.getPath().get(i) - x,
						s.getPath().get(i + 1) - y);
			}
			System.out.println("wwwwwwwwwww" + s.getStrokeType());

			cvs.drawPath(path, paint2);

			// 填满坑
			paint2.setStrokeJoin(Join.MITER);

		}

		// 如果是点
		if (s.getPath().size() == 2) {
			// A single x, y pair has no segment to stroke, so it is drawn as a dot with paint2.
			cvs.drawPoint(s.getPath().get(0) - x, s.getPath().get(1) - y,
					paint2);
		}
	}

	/**
	 * 绘制公式
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param cvs
	 * @param p
	 * @param b
	 */
	private void drawFunTypeFormula(float x1, float y1, float x2, float y2,
			Canvas cvs, Paint p, Bitmap b) {
		// Draws the bitmap unscaled with its top-left corner at (x1, y1).
		cvs.drawBitmap(b, x1, y1, p);
	}

	/**
	 * 镜像和旋转，算线段真实坐标
	 * 
	 * @param s
	 * @param x
	 * @param y
	 * @param cvs
	 */
	private void change(Stroke s, float x, float y, Canvas cvs) {

		System.out.println("s.gettemp()s.gettemp()sssswwwww" + s.gettemp());
		// 取得中心坐标
		if (!TextUtils.isEmpty(s.getCenter())) {
			// 这里涉及到镜像反转之后的旋转
			String[] split = s.getCenter().split(",");
			// A non-empty centre string "x,y" triggers a one-time realignment of temp; both centre
			// and bound are cleared at the end so it does not repeat on later redraws.
			float centerx = Float.parseFloat(split[0]);
			float centery = Float.parseFloat(split[1]);
			// 移动坐标

			// 系数计算
			float trantlatex;
			float trantlatey;

			// ================
			// 判断是否在rec坐标中（罩子）==================做兼容
			String bound = s.getBound();
			// With a bound (left, top, width, height) temp moves onto the bound's centre,
			// otherwise onto the centre string. Example: temp (0,0,100,50) and centre "200,100"
			// give a temp centre (50,25), a shift of (150,75) and temp (150,75,250,125).
			if (!TextUtils.isEmpty(bound)) {
				String[] split2 = bound.split(",");
				// 求中点
				float OX = Float.parseFloat(split2[0])
						+ Float.parseFloat(split2[2]) / 2;
				float tempX = (s.gettemp().get(0) + s.gettemp().get(2)) / 2;
				trantlatex = OX - tempX;

				// y轴
				float OY = Float.parseFloat(split2[1])
						+ Float.parseFloat(split2[3]) / 2;
				float tempY = (s.gettemp().get(1) + s.gettemp().get(3)) / 2;
				trantlatey = OY - tempY;
				System.out.println("s.geqttemp()s.gettemp()sssswwwaa"
						+ s.gettemp());
			} else {
				// x轴 系数
				float tempX = (s.gettemp().get(0) + s.gettemp().get(2)) / 2;
				trantlatex = centerx - tempX;
				// y轴
				float tempY = (s.gettemp().get(3) + s.gettemp().get(1)) / 2;
				trantlatey = centery - tempY;
				System.out.println("s.gettemp()s.gettemp()sssswwwaqqa"
						+ s.gettemp());
			}
			// ================

			// 中心点移动坐标后点也要移动过去
			for (int i = 0; i < s.gettemp().size(); i += 2) {
				// 移动
				// x轴
				s.gettemp().set(i, s.gettemp().get(i) + trantlatex);
				// y轴
				s.gettemp().set(i + 1, s.gettemp().get(i + 1) + trantlatey);
			}
			System.out.println("s.gettemp()s.gettemp()sssswwwaa"
					+ s.gettemp());

			// 在这里做之后的旋转
			if (s.getRotateAngle() != 0) {

				// A pending rotate angle is applied to the four corners of the recorded rectangle,
				// not to temp, about the centre; the eight rotated values replace Rec and the
				// angle is reset to 0 so it is applied once. getRec must hold at least four values
				// here.
				Matrix a = new Matrix();

				System.out.println(s.getRotateAngle() + "getRotateAngle 111ww "
						+ centerx + "  " + centery);

				a.setRotate(
						(float) s.getRotateAngle(),
						centerx,
						centery);
				float[] c = new float[8];
				System.out.println("getRotateAngle 111 " + s.gettemp());
				for (int i = 0; i < s.gettemp().size(); i++) {
					// 上次旋转的长方形作记录
					// 第一点
					c[0] = s.getRec().get(0);
					c[1] = s.getRec().get(1);
					// 第二点
					c[2] = s.getRec().get(2);
					c[3] = s.getRec().get(1);
					// 第三点
					c[4] = s.getRec().get(2);
					c[5] = s.getRec().get(3);
					// 第四点
					c[6] = s.getRec().get(0);
					c[7] = s.getRec().get(3);
				}
				System.out.println("getRotateAngle 111222 www"
						+ Arrays.toString(c));
				a.mapPoints(c);
				System.out.println("getRotateAngle 111222 "
						+ Arrays.toString(c));
				// List集合
				ArrayList<Float> b = new ArrayList<Float>();
				for (int i = 0; i < c.length; i++) {
					b.add(c[i]);
				}
				System.out.println("getRotateAngle " + b);
				s.setRec(b);
				System.out.println("getRotateAnglewww " + s.getRec());
				// Rec用过恢复后重置
				s.setRotateAngle(0);

			}
			s.setCenter("");
			s.setBound("");

		}
		// 按角度旋转画布
		if (s.getAngle() != 0) {
			System.out.println("s.gettemp()s.gettemp()ssssqq" + s.getAngle());
			// The canvas rotation by the stroke's angle about the temp centre in canvas
			// coordinates runs on every draw; it does not build up because drawStroke(Canvas, ...)
			// restores the canvas after each stroke.
			cvs.rotate(s.getAngle(),
					(s.gettemp().get(0) + s.gettemp().get(2)) / 2 - x,
					(s.gettemp().get(1) + s.gettemp().get(3)) / 2 - y);
		}
	}

	/**
	 * getrotateX(获得一个新的旋转后的坐标)
	 * 
	 * 
	 * @param x
	 *            旋转点x坐标
	 * @param cx
	 *            x中心坐标
	 * @param y
	 *            旋转点y坐标
	 * @param cy
	 *            y中心坐标
	 * @param rotate
	 *            旋转度数
	 * @return
	 */
	public static float getrotateX(float x, float cx, float y, float cy,
			double rotate) {

		// Rotates (x, y) about (cx, cy) by rotate degrees and returns the new x; (10,0) about the
		// origin by 90 gives about 0. In y-down screen coordinates a positive angle turns
		// clockwise, as with Canvas.rotate and Matrix.setRotate.
		float resX = (float) ((x - cx) * Math.cos(Math.toRadians(rotate)) - (y - cy)
				* Math.sin(Math.toRadians(rotate)))
				+ cx;

		return resX;
	}

	/**
	 * getrotateY(得到旋转点y坐标)
	 * 
	 * @param x
	 *            旋转点x坐标
	 * @param cx
	 *            x中心坐标
	 * @param y
	 *            旋转点y坐标
	 * @param cy
	 *            y中心坐标
	 * @param rotate
	 *            旋转度数
	 * @return
	 */
	public static float getrotateY(float x, float cx, float y, float cy,
			double rotate) {
		// The y half of the same rotation: (10,0) about the origin by 90 degrees gives 10, so
		// paired with getrotateX the point moves to (0,10).
		float resY = (float) ((x - cx) * Math.sin(Math.toRadians(rotate)) + (y - cy)
				* Math.cos(Math.toRadians(rotate)))
				+ cy;

		return resY;
	}
}
