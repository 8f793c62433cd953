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
 * Handles drawing of shapes on two surfaces: page strokes through dview and decal shapes through
 * tagView.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Static, so it is shared across instances. It is true between DOWN and UP while drawing on
	 * the page; the decal methods never change it.
	 */
	public static boolean isWriting;
	private String user;
	private Bitmap bmp;
	private Canvas canvas;
	private Decal decalCache;
	private Canvas tagCanvas;

	Paint paint = getNewPanit();
	private float initx = 0;
	private float inity = 0;
	private MoveAction moveAction = MoveAction.DRAW;// 移动动作
	private DrawableView dview;
	private DeleteCacheList deletedStrokeCache = new DeleteCacheList();
	private Integer strokeColor = Color.BLACK;
	/**
	 * Default pen width is 3, applied to the paint on each DOWN and stored on each committed
	 * stroke.
	 */
	private Integer strokeWidth = 3;

	/**
	 * Points of the shape being dragged: p[0],p[1] = start (DOWN), p[2],p[3] = end. They are all
	 * zero between gestures.
	 */
	float[] p = new float[] { 0, 0, 0, 0 };
	private List<Stroke> checkedStrokeCache = new ArrayList<Stroke>();// Stroke信息确认后的暂存区
	/**
	 * When true, accepted decal shapes are also collected into checkedStrokeCache.
	 */
	private boolean isCheck = false;

	/**
	 * 标签 - 五角星
	 * 
	 * @param e
	 * @param drawshape
	 * @param page
	 */
	private void drawFivePointStar(MotionEvent e, DrawShape drawshape,
			Page page) {
		// getAction() is compared unmasked and the pointer count must be 1, so only single-finger
		// events reach any branch. Only one branch matches a given event.
		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {
			isWriting = false;
			p[2] = e.getX();
			p[3] = e.getY();
			// The stroke is created on the page first and removed below if it is too small, so
			// discussDraw gets flag=false for a discarded shape.
			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			// The colour is written as ARGB hex; Color.BLACK (0xFF000000) gives "#ff000000".
			page.getLastStroke(user).setColor(
					"#" + Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.FivePointStar);
			boolean  flag = true;
			// Rule: the star is kept when x moves at least 1 pixel and y moves strictly more than
			// 1 pixel.
			if (Math.abs(p[2] - p[0]) >= 1
					&& Math.abs(p[3] - p[1]) > 1) {
				// The star stores raw screen coordinates, with no initx/inity offset.
				page.getLastStroke(user).gettemp().add((float) p[0]);
				page.getLastStroke(user).gettemp().add((float) p[1]);
				page.getLastStroke(user).gettemp().add((float) p[2]);
				page.getLastStroke(user).gettemp().add((float) p[3]);
				System.out.println("");
			} else {

				page.getStrokesMap().get(user).remove(page.getLastStroke(user));
				flag = false;
			}
			// p is zeroed after every UP, so the next shape cannot reuse this one's points.
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			// After a rejected shape is removed, getLastStroke(user) can be an earlier stroke or
			// null; the null check keeps setRec() and AutoMove() from running on an empty list.
			if (page.getLastStroke(user) != null) {
				page.getLastStroke(user).setRec();
				AutoMove();
			}
			discussDraw(page, flag);
		}
		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_DOWN
				&& e.getPointerCount() == 1) {
			isWriting = true;
			paint.setColor(strokeColor);// 设置画笔颜色
			paint.setStrokeWidth(strokeWidth);// 设置画笔宽度
			p[0] = e.getX();
			p[1] = e.getY();
			// Starting a new shape empties deletedStrokeCache.
			deletedStrokeCache.clear();
		}
		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_MOVE
				&& e.getPointerCount() == 1) {
			canvas = dview.getHolder().lockCanvas();
			// Each MOVE clears the surface and repaints the committed bitmap before the preview
			// shape, so earlier preview frames never build up.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, null);
			drawshape.drawFivePointStar(p[0], p[1], e.getX(), e.getY(), canvas, paint);
			// Every lockCanvas() must be paired with this post, or the surface stays locked for
			// later frames.
			dview.getHolder().unlockCanvasAndPost(canvas);

		}

	}
	/**
	 * 分解图 - 五边形
	 * 
	 * @param e
	 * @param drawshape
	 * 
	 */
	private void tagDrawPenTagon(MotionEvent e, DrawShape drawshape){
		// Decal variant: it keeps no isWriting flag and leaves deletedStrokeCache untouched,
		// unlike the page variants.
		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_DOWN
				&& e.getPointerCount() == 1) {
			paint.setColor(strokeColor);// 设置画笔颜色
			paint.setStrokeWidth(strokeWidth);// 设置画笔宽度
			p[0] = e.getX();
			p[1] = e.getY();
		}

		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_MOVE
				&& e.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// The full-surface clear goes through the shared paint, so its transfer mode is put
			// back right after; otherwise the shape drawn next with the same paint would erase
			// instead of paint.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			drawshape.drawPentagon(p[0], p[1],
					e.getX(),
					e.getY(), tagCanvas, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = e.getX();
			p[3] = e.getY();
		}

		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {

			Stroke s = new Stroke();
			s.setThinkness(strokeWidth);
			s.setColor("#" + Integer.toHexString(strokeColor));
			s.setStrokeType(StrokeType.Pentagon);
			// The stroke is added before it is validated and removed again if it fails, so the
			// list only changes for shapes that pass the check.
			decalCache.getDecalStrokes().add(s);
			// A shape is kept only when all four coordinates are strictly positive and it spans
			// more than 1 pixel on both axes. A tap with no MOVE leaves p[2] and p[3] at zero, so
			// it is always dropped here.
			if (p[0]> 0 && p[1]>0 && p[2]>0 && p[3]>0 && Math.abs(p[2] - p[0]) > 1
					&& Math.abs(p[3] - p[1]) > 1) {
				s.gettemp().add((float) p[0]);
				s.gettemp().add((float) p[1]);
				s.gettemp().add((float) p[2]);
				s.gettemp().add((float) p[3]);
				// When checking is on, each accepted shape is also queued in checkedStrokeCache.
				if (isCheck) {
					checkedStrokeCache.add(s);
				}		
			} else {
				decalCache.getDecalStrokes().remove(s);
			}
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			// If the new shape was rejected, getLastStroke() returns the previous decal shape, and
			// setRec() runs on that one instead.
			if (decalCache.getDecalStrokes().size() > 0) {
				decalCache.getLastStroke().setRec();
			}
			// The whole decal list is redrawn onto tagCvs, while MOVE previews only go to
			// tagView's surface.
			drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
		}
	}

	/**
	 * 标签 - 五边形
	 * 
	 * @param e
	 * @param drawshape
	 * @param page
	 */
	private void drawPenTagon(MotionEvent e, DrawShape drawshape, Page page) {
		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {
			isWriting = false;
			// For the pentagon, the UP position overrides the end point left by the last MOVE.
			p[2] = e.getX();
			p[3] = e.getY();
			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor(
					"#" + Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.Pentagon);
			boolean  flag = true;
			if (Math.abs(p[2] - p[0]) >= 1
					&& Math.abs(p[3] - p[1]) >=  1) {
				// Stored points are shifted by initx/inity. For example, p[0]=100 with initx=20
				// stores 120.
				page.getLastStroke(user).gettemp().add(p[0]+ initx);
				page.getLastStroke(user).gettemp().add(p[1]+ inity);
				page.getLastStroke(user).gettemp().add(p[2]+ initx);
				page.getLastStroke(user).gettemp().add(p[3]+ inity);
			} else {

				page.getStrokesMap().get(user).remove(page.getLastStroke(user));
				flag = false;
			}
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if (page.getLastStroke(user) != null) {
				page.getLastStroke(user).setRec();
				AutoMove();
			}
			discussDraw(page, flag);
		}
		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_DOWN
				&& e.getPointerCount() == 1) {
			isWriting = true;
			paint.setColor(strokeColor);// 设置画笔颜色
			paint.setStrokeWidth(strokeWidth);// 设置画笔宽度
			p[0] = e.getX();
			p[1] = e.getY();
			deletedStrokeCache.clear();
		}
		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_MOVE
				&& e.getPointerCount() == 1) {
			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, null);
			drawshape.drawPentagon(p[0], p[1], e.getX(), e.getY(), canvas,
					paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
			p[2] = e.getX();
			p[3] = e.getY();
		}

	}

	/**
	 * 分解图 - 圆环
	 * 
	 * @param e
	 * @param drawshape
	 * 
	 */
	private void tagDrawBenHuan(MotionEvent e, DrawShape drawshape){
		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_DOWN
				&& e.getPointerCount() == 1) {
			paint.setColor(strokeColor);// 设置画笔颜色
			paint.setStrokeWidth(strokeWidth);// 设置画笔宽度
			p[0] = e.getX();
			p[1] = e.getY();
		}
		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_MOVE
				&& e.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			drawshape.drawBenHuan(p[0], p[1],
					e.getX(),
					e.getY(),
					tagCanvas, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = e.getX();
			p[3] = e.getY();
		}

		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {
			Stroke s = new Stroke();
			s.setThinkness(strokeWidth);
			s.setColor("#" + Integer.toHexString(strokeColor));
			s.setStrokeType(StrokeType.BenHuan);
			decalCache.getDecalStrokes().add(s);
			if (p[0]> 0 && p[1]>0 && p[2]>0 && p[3]>0 && Math.abs(p[2] - p[0]) > 1
					&& Math.abs(p[3] - p[1]) > 1) {
				s.gettemp().add((float) p[0]);
				s.gettemp().add((float) p[1]);
				s.gettemp().add((float) p[2]);
				s.gettemp().add((float) p[3]);
				if (isCheck) {//collect shapes to check
					checkedStrokeCache.add(s);
				}		
			} else {
				decalCache.getDecalStrokes().remove(s);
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

	// 标签 - 圆环
	private void drawBenHuan(MotionEvent e, DrawShape drawshape, Page page) {
		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {
			// The UP position overrides the end point left by the last MOVE.
			p[2] = e.getX();
			p[3] = e.getY();
			isWriting = false;
			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor(
					"#" + Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.BenHuan);
			boolean flag = true;
			if (Math.abs(p[2] - p[0]) >= 1
					&& Math.abs(p[3] - p[1]) >= 1) {
				page.getLastStroke(user).gettemp().add(p[0]+ initx);
				page.getLastStroke(user).gettemp().add(p[1]+ inity);
				page.getLastStroke(user).gettemp().add(p[2]+ initx);
				page.getLastStroke(user).gettemp().add(p[3]+ inity);
			} else {
				page.getStrokesMap().get(user).remove(page.getLastStroke(user));
				flag = false;
			}
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if (page.getLastStroke(user) != null) {
				page.getLastStroke(user).setRec();
				AutoMove();
			}
			discussDraw(page, flag);
		}
		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_DOWN
				&& e.getPointerCount() == 1) {
			isWriting = true;
			paint.setColor(strokeColor);// 设置画笔颜色
			paint.setStrokeWidth(strokeWidth);// 设置画笔宽度
			p[0] = e.getX();
			p[1] = e.getY();
			deletedStrokeCache.clear();
		}
		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_MOVE
				&& e.getPointerCount() == 1) {
			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, null);
			drawshape.drawBenHuan(p[0], p[1], e.getX(), e.getY(), canvas,
					paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
			p[2] = e.getX();
			p[3] = e.getY();
		}
	}

	/**
	 * 分解图 - 梯形
	 * 
	 * @param e
	 * @param drawshape
	 * 
	 */
	private void tagDrawTrapezoid(MotionEvent e, DrawShape drawshape){
		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_DOWN
				&& e.getPointerCount() == 1) {
			paint.setColor(strokeColor);// 设置画笔颜色
			paint.setStrokeWidth(strokeWidth);// 设置画笔宽度
			p[0] = e.getX();
			p[1] = e.getY();

		}
		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_MOVE
				&& e.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			drawshape.drawTrapezoid(p[0], p[1],
					e.getX(),
					e.getY(),
					tagCanvas, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = e.getX();
			p[3] = e.getY();
		}

		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {

			Stroke s = new Stroke();
			s.setThinkness(strokeWidth);
			s.setColor("#" + Integer.toHexString(strokeColor));
			s.setStrokeType(StrokeType.Trapezoid);
			decalCache.getDecalStrokes().add(s);
			if (p[0]> 0 && p[1]>0 && p[2]>0 && p[3]>0 && Math.abs(p[2] - p[0]) > 1
					&& Math.abs(p[3] - p[1]) > 1) {
				s.gettemp().add((float) p[0]);
				s.gettemp().add((float) p[1]);
				s.gettemp().add((float) p[2]);
				s.gettemp().add((float) p[3]);
				if (isCheck) {
					checkedStrokeCache.add(s);
				}
			} else {
				decalCache.getDecalStrokes().remove(s);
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

	// 标签 - 梯形
	private void drawTrapezoid(MotionEvent e, DrawShape drawshape, Page page) {
		// The end point comes only from the last MOVE event, because this branch never reads the
		// UP position; a tap with no MOVE leaves p[2] and p[3] at zero from the previous reset.
		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {
			isWriting = false;
			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor(
					"#" + Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.Trapezoid);
			boolean flag = true;
			if (Math.abs(p[2] - p[0]) >= 1
					&& Math.abs(p[3] - p[1]) >= 1) {
				page.getLastStroke(user).gettemp().add(p[0]+ initx);
				page.getLastStroke(user).gettemp().add(p[1]+ inity);
				page.getLastStroke(user).gettemp().add(p[2]+ initx);
				page.getLastStroke(user).gettemp().add(p[3]+ inity);
			} else {
				page.getStrokesMap().get(user).remove(page.getLastStroke(user));
				flag = false;
			}
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if (page.getLastStroke(user) != null) {
				page.getLastStroke(user).setRec();
				AutoMove();
			}
			discussDraw(page, flag);
		}
		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_DOWN
				&& e.getPointerCount() == 1) {
			isWriting = true;
			paint.setColor(strokeColor);// 设置画笔颜色
			paint.setStrokeWidth(strokeWidth);// 设置画笔宽度
			p[0] = e.getX();
			p[1] = e.getY();
			deletedStrokeCache.clear();
		}
		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_MOVE
				&& e.getPointerCount() == 1) {
			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, null);
			drawshape.drawTrapezoid(p[0], p[1], e.getX(), e.getY(), canvas,
					paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
			p[2] = e.getX();
			p[3] = e.getY();
		}
	}

	/**
	 * 分解图-菱形
	 * 
	 * @param e
	 * @param drawshape
	 * 
	 */
	private void tagDrawDiamond(MotionEvent e, DrawShape drawshape){
		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_DOWN
				&& e.getPointerCount() == 1) {
			paint.setColor(strokeColor);// 设置画笔颜色
			paint.setStrokeWidth(strokeWidth);// 设置画笔宽度
			p[0] = e.getX();
			p[1] = e.getY();
		}

		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_MOVE
				&& e.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			drawshape.drawDiamond(p[0], p[1],
					e.getX(),
					e.getY()
					, tagCanvas, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = e.getX();
			p[3] = e.getY();
		}

		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {

			Stroke s = new Stroke();
			s.setThinkness(strokeWidth);
			s.setColor("#" + Integer.toHexString(strokeColor));
			s.setStrokeType(StrokeType.Diamond);
			decalCache.getDecalStrokes().add(s);
			if (p[0]> 0 && p[1]>0 && p[2]>0 && p[3]>0 && Math.abs(p[2] - p[0]) > 1
					&& Math.abs(p[3] - p[1]) > 1) {
				s.gettemp().add((float) p[0]);
				s.gettemp().add((float) p[1]);
				s.gettemp().add((float) p[2]);
				s.gettemp().add((float) p[3]);
				if (isCheck) {
					checkedStrokeCache.add(s);
				}

			} else {
				decalCache.getDecalStrokes().remove(s);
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
	private DrawableView tagView;

	private Bitmap tagBitmap;
	private Canvas tagCvs;
}
