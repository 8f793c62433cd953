package com.gallara.jishitieclient.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import com.gallara.jishitieclient.activity.view.DrawableView;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.DeleteCacheList;
import com.gallara.jishitieclient.model.DrawShape;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;
import com.gallara.jishitieclient.model.StrokeType;
import com.caldetor.jishitie.log.MoveAction;
import java.util.ArrayList;
import java.util.List;

/**
 * Touch handlers for drawing shapes. Page shapes go onto dview and are stored per user on a Page.
 * Decal shapes go onto tagView and are kept in decalCache.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * 定义 绘图工具面板
	 */
	private DrawableView dview;
	/**
	 * 定义整个屏幕区域的移动方向
	 */
	private MoveAction moveAction = MoveAction.DRAW;

	private Bitmap bmp;
	private Canvas canvas;
	/**
	 * Offset added to view coordinates when a shape is stored on the page.
	 */
	private float initx = 0;
	private float inity = 0;

	private Canvas tagCvs;
	private DrawableView tagView;
	private Bitmap tagBitmap;
	private Canvas tagCanvas;
	private Decal decalCache;
	private DeleteCacheList deletedStrokeCache = new DeleteCacheList();

	Paint paint = getNewPanit();
	/**
	 * 默认画笔颜色
	 */
	private Integer strokeColor = Color.BLACK;
	/**
	 * 默认画笔粗细
	 */
	private Integer strokeWidth = 3;
	/**
	 * 记录绘画的起点和重点坐标
	 */
	float[] p = new float[] { 0, 0, 0, 0 };
	private List<Stroke> checkedStrokeCache = new ArrayList<Stroke>();
	private boolean isCheck = false;
	/**
	 * 用户
	 */
	private String user;

	public static boolean isWriting = false;

	// 画棱形

	private void drawDiamond(MotionEvent event, DrawShape drawshape,
                             Page page) {
		// Only single-pointer events are handled. A second finger neither starts nor ends a shape.
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			boolean canMakePoisition = true;
			isWriting = false;
			// The stroke is created on the page first and then removed from the user's list if the
			// shape is too small, so validity is judged after insertion.
			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor(
					"#" + Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.Diamond);
			// Unlike the other page shapes, the diamond never reads the UP event's own
			// coordinates. The end point comes only from the last ACTION_MOVE, so a tap with no
			// move leaves p[3] at 0 and the stroke is dropped.
			if (p[0] >= 0 && p[1] >= 0 && p[2] >= 0
					&& p[3] > 0 && Math.abs(p[2] - p[0]) >= 1
					&& Math.abs(p[3] - p[1]) >= 1) {
				// Page strokes are stored with initx/inity added, so they hold page coordinates
				// rather than view coordinates. Decal strokes below keep raw view coordinates.
				page.getLastStroke(user).gettemp()
						.add((Float) (p[0] + initx));
				page.getLastStroke(user).gettemp()
						.add((Float) (p[1] + inity));
				page.getLastStroke(user).gettemp()
						.add((Float) (p[2] + initx));
				page.getLastStroke(user).gettemp()
						.add((Float) (p[3] + inity));
			} else {
				((ArrayList) page.getStrokesMap().get(user)).remove(page.getLastStroke(user));
				canMakePoisition = false;
			}

			// The points are zeroed after every release. A following gesture without ACTION_MOVE
			// therefore fails the size checks instead of reusing the old end point.
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;

			if (page.getLastStroke(user) != null) {
				page.getLastStroke(user).setRec();
				AutoMove();
			}
			// canMakePoisition is false when the shape was rejected as too small.
			discussDraw(page, canMakePoisition);
		}

		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getPointerCount() == 1) {
			// isWriting is static and stays true from ACTION_DOWN to ACTION_UP on the page paths.
			// The decal methods never change it.
			isWriting = true;
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
			// A new shape empties deletedStrokeCache, so strokes deleted earlier are no longer
			// held there.
			deletedStrokeCache.clear();
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_MOVE
				&& event.getPointerCount() == 1) {
			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// Each move redraws the committed bitmap and then the preview shape, so previews from
			// earlier moves do not pile up on the surface.
			canvas.drawBitmap(bmp, 0, 0, null);
			drawshape.drawDiamond(p[0], p[1], event.getX(),
					event.getY(), canvas, paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
	}

	// 画矩形
	private void tagDrawRectangle(MotionEvent event, DrawShape drawshape) {
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getPointerCount() == 1) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_MOVE
				&& event.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// 清空画布
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			drawshape.drawRectangle(p[0], p[1], event.getX(),
					event.getY(), tagCanvas, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			Stroke stroke = new Stroke();
			stroke.setThinkness(strokeWidth);
			// Integer.toHexString includes the alpha byte. Color.BLACK (0xFF000000) becomes
			// "#ff000000". A color with alpha under 0x10 yields fewer than 8 digits, e.g.
			// 0x0F123456 gives "#f123456".
			stroke.setColor("#" + Integer.toHexString(strokeColor));
			stroke.setStrokeType(StrokeType.Rectangle);
			// The stroke joins the decal list before validation and is taken out again if the size
			// test fails.
			decalCache.getDecalStrokes().add(stroke);
			// Decal shapes need every coordinate strictly above 0 and an extent over 1 px on both
			// axes. For example, a drag from (0,5) to (50,60) is discarded, while the page paths
			// accept any extent of at least 1 px.
			if (p[0] > 0 && p[1] > 0 && p[2] > 0
					&& p[3] > 0 && Math.abs(p[2] - p[0]) > 1
					&& Math.abs(p[3] - p[1]) > 1) {
				stroke.gettemp().add(p[0]);
				stroke.gettemp().add(p[1]);
				stroke.gettemp().add(p[2]);
				stroke.gettemp().add(p[3]);
				// Only strokes that pass the size test are recorded in checkedStrokeCache, and
				// only while isCheck is set.
				if (isCheck) {
					checkedStrokeCache.add(stroke);
				}
			} else {
				decalCache.getDecalStrokes().remove(stroke);
			}
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			// The size check keeps getLastStroke from running on an empty decal list when the only
			// stroke was just removed.
			if (decalCache.getDecalStrokes().size() > 0) {
				decalCache.getLastStroke().setRec();
			}
			// After every release the whole decal list is redrawn onto tagCvs, even when the new
			// shape was discarded.
			drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
		}
	}

	private void drawRectangle(MotionEvent event, DrawShape drawshape, Page page) {
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			boolean canMakePoisition = true;
			isWriting = false;
			// The release point is read from the UP event itself, so a press and release with no
			// move still gives an end point.
			p[2] = event.getX();
			p[3] = event.getY();
			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor(
					"#" + Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.Rectangle);
			if (Math.abs(p[2] - p[0]) >= 1
					&& Math.abs(p[3] - p[1]) >= 1) {
				page.getLastStroke(user).gettemp()
						.add((Float) (p[0] + initx));
				page.getLastStroke(user).gettemp()
						.add((Float) (p[1] + inity));
				page.getLastStroke(user).gettemp()
						.add((Float) (p[2] + initx));
				page.getLastStroke(user).gettemp()
						.add((Float) (p[3] + inity));
			} else {
				((ArrayList) page.getStrokesMap().get(user)).remove(page.getLastStroke(user));
				canMakePoisition = false;
			}

			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if (page.getLastStroke(user) != null) {
				page.getLastStroke(user).setRec();
				AutoMove();
			}
			discussDraw(page, canMakePoisition);
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getPointerCount() == 1) {
			isWriting = true;
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
			deletedStrokeCache.clear();

		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_MOVE
				&& event.getPointerCount() == 1) {
			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, null);
			drawshape.drawRectangle(p[0], p[1], event.getX(),
					event.getY(), canvas, paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
	}

	// 画等腰三角形
	private void tagDrawIsocelesTriangle(MotionEvent event, DrawShape drawshape) {
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getPointerCount() == 1) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_MOVE
				&& event.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// 清空画布
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			drawshape.drawIsocelesTriangle(p[0], p[1], event.getX(),
					event.getY(), tagCanvas, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			Stroke stroke = new Stroke();
			stroke.setThinkness(strokeWidth);
			stroke.setColor("#" + Integer.toHexString(strokeColor));
			stroke.setStrokeType(StrokeType.IsocelesTriangle);
			decalCache.getDecalStrokes().add(stroke);
			if (p[0] > 0 && p[1] > 0 && p[2] > 0
					&& p[3] > 0 && Math.abs(p[2] - p[0]) > 1
					&& Math.abs(p[3] - p[1]) > 1) {
				stroke.gettemp().add(p[0]);
				stroke.gettemp().add(p[1]);
				stroke.gettemp().add(p[2]);
				stroke.gettemp().add(p[3]);
				if (isCheck) {
					checkedStrokeCache.add(stroke);
				}
			} else {
				decalCache.getDecalStrokes().remove(stroke);
			}
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if (decalCache.getDecalStrokes().size() > 0) {
				decalCache.getLastStroke().setRec();
			}
			drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
		}
	}

	private void drawIsocelesTriangle(MotionEvent event, DrawShape drawshape,
                                      Page page) {
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			boolean canMakePoisition = true;
			isWriting = false;
			// p[2] and p[3] are set only here, because this method's ACTION_MOVE branch draws the
			// preview without storing the end point.
			p[2] = event.getX();
			p[3] = event.getY();
			// This variant builds the stroke on its own and adds it to the page only when it
			// passes the size test, so nothing has to be removed afterwards.
			Stroke stroke = new Stroke();
			stroke.setThinkness(strokeWidth);
			stroke.setColor("#" + Integer.toHexString(strokeColor));
			stroke.setStrokeType(StrokeType.IsocelesTriangle);
			if (Math.abs(p[2] - p[0]) >= 1
					&& Math.abs(p[3] - p[1]) >= 1) {
				stroke.gettemp().add((Float) (p[0] + initx));
				stroke.gettemp().add((Float) (p[1] + inity));
				stroke.gettemp().add((Float) (p[2] + initx));
				stroke.gettemp().add((Float) (p[3] + inity));
				page.addStroke(user, stroke);
			} else {
				// A null stroke skips setRec and AutoMove. discussDraw still runs, with false to
				// mark the rejected shape.
				stroke = null;
				canMakePoisition = false;
			}
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if (stroke != null) {
				stroke.setRec();
				AutoMove();
			}
			discussDraw(page, canMakePoisition);

		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getPointerCount() == 1) {

			isWriting = true;
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
			deletedStrokeCache.clear();

		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_MOVE
				&& event.getPointerCount() == 1) {
			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, null);
			drawshape.drawIsocelesTriangle(p[0], p[1], event.getX(),
					event.getY(), canvas, paint);
			dview.getHolder().unlockCanvasAndPost(canvas);

		}
	}

	// 画直角三角形
	private void tagDrawRightTriangle(MotionEvent event, DrawShape drawshape) {
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getPointerCount() == 1) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_MOVE
				&& event.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// 清空画布
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			drawshape.drawRightTriangle(p[0], p[1], event.getX(),
					event.getY(), tagCanvas, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			Stroke stroke = new Stroke();
			stroke.setThinkness(strokeWidth);
			stroke.setColor("#" + Integer.toHexString(strokeColor));
			stroke.setStrokeType(StrokeType.RightTriangle);
			decalCache.getDecalStrokes().add(stroke);
			if (p[0] > 0 && p[1] > 0 && p[2] > 0
					&& p[3] > 0 && Math.abs(p[2] - p[0]) > 1
					&& Math.abs(p[3] - p[1]) > 1) {
				stroke.gettemp().add(p[0]);
				stroke.gettemp().add(p[1]);
				stroke.gettemp().add(p[2]);
				stroke.gettemp().add(p[3]);
				if (isCheck) {
					checkedStrokeCache.add(stroke);
				}
			} else {
				decalCache.getDecalStrokes().remove(stroke);
			}
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if (decalCache.getDecalStrokes().size() > 0) {
				decalCache.getLastStroke().setRec();
			}
			drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
		}
	}

	private void drawRightTriangle(MotionEvent event, DrawShape drawshape,
                                   Page page) {
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			boolean canMakePoisition = true;
			p[2] = event.getX();
			p[3] = event.getY();
			isWriting = false;
			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor(
					"#" + Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.RightTriangle);
			if (Math.abs(p[2] - p[0]) >= 1
					&& Math.abs(p[3] - p[1]) >= 1) {
				page.getLastStroke(user).gettemp()
						.add((Float) (p[0] + initx));
				page.getLastStroke(user).gettemp()
						.add((Float) (p[1] + inity));
				page.getLastStroke(user).gettemp()
						.add((Float) (p[2] + initx));
				page.getLastStroke(user).gettemp()
						.add((Float) (p[3] + inity));
			} else {
				((ArrayList) page.getStrokesMap().get(user)).remove(page.getLastStroke(user));
				canMakePoisition = false;
			}

			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if (page.getLastStroke(user) != null) {
				page.getLastStroke(user).setRec();
				AutoMove();
			}
			discussDraw(page, canMakePoisition);

		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getPointerCount() == 1) {
			isWriting = true;
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
			deletedStrokeCache.clear();
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_MOVE
				&& event.getPointerCount() == 1) {
			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, null);
			drawshape.drawRightTriangle(p[0], p[1], event.getX(),
					event.getY(), canvas, paint);
			dview.getHolder().unlockCanvasAndPost(canvas);

		}
	}

	// 画平行四边形
	private void tagDrawParrawParallelogram(MotionEvent event,
			DrawShape drawShape) {
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getPointerCount() == 1) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_MOVE
				&& event.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// 清空画布
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			drawShape.drawParallelogram(p[0], p[1], event.getX(),
					event.getY(), tagCanvas, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			Stroke stroke = new Stroke();
			stroke.setThinkness(strokeWidth);
			stroke.setColor("#" + Integer.toHexString(strokeColor));
			stroke.setStrokeType(StrokeType.Parallelogram);
			decalCache.getDecalStrokes().add(stroke);

			if (p[0] > 0 && p[1] > 0 && p[2] > 0
					&& p[3] > 0 && Math.abs(p[2] - p[0]) > 1
					&& Math.abs(p[3] - p[1]) > 1) {
				stroke.gettemp().add(p[0]);
				stroke.gettemp().add(p[1]);
				stroke.gettemp().add(p[2]);
				stroke.gettemp().add(p[3]);
				if (isCheck) {
					checkedStrokeCache.add(stroke);
				}
			} else {
				decalCache.getDecalStrokes().remove(stroke);

			}
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if (decalCache.getDecalStrokes().size() > 0) {
				decalCache.getLastStroke().setRec();
			}
			drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
		}
	}

}
