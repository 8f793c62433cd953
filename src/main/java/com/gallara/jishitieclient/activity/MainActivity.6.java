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
 * Touch-driven drawing handlers for several shapes, both on the page and on the decal (tag) layer.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	private DrawableView dview;
	private DrawableView tagView;
	Paint paint = getNewPanit();
	private Bitmap bmp;
	/**
	 * Only the page handlers change this: true on ACTION_DOWN, false on ACTION_UP. The tag
	 * handlers leave it as it is.
	 */
	public static boolean isWriting = false;
	private Bitmap tagBitmap;
	private Canvas tagCvs;
	private float initx = 0;
	private float inity = 0;
	private MoveAction moveAction = MoveAction.DRAW; 
	private DeleteCacheList deletedStrokeCache = new DeleteCacheList();

	private Integer strokeColor = Color.BLACK;
	private Integer strokeWidth = 3;
	/**
	 * p holds the current gesture: p[0],p[1] are the DOWN point and p[2],p[3] the end point, in
	 * view coordinates. Every handler shares it and resets all four to 0 after ACTION_UP.
	 */
	float[] p = { 0.0f, 0.0f, 0.0f, 0.0f };

	private Canvas tagCanvas;
	private Canvas canvas;
	/** 待解组的标签 */
	private Decal decalCache;
	/** 被选中的笔画 */
	private List<Stroke> checkedStrokeCache = new ArrayList<Stroke>();

	private String user;
	/** 标签解组点选 */
	private boolean isCheck = false;

	/**
	 * Drags a dihedron on the page. MOVE previews it on dview over bmp, and UP turns it into one
	 * of the user's strokes on the page. Only single-pointer events in DRAW mode are handled.
	 */
	private void drawDihedron(MotionEvent event, DrawShape shape, Page page) {
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
			boolean draw = true;
			// The end point comes from the UP event itself, so a drag with no MOVE still gives a
			// stroke.
			p[2] = event.getX();
			p[3] = event.getY();
			isWriting = false;
			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			// The color is stored as ARGB hex: Color.BLACK (0xFF000000) becomes "#ff000000".
			// toHexString drops leading zeros, so an alpha below 0x10 gives fewer than eight
			// digits.
			page.getLastStroke(user).setColor("#"+Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.Dihedron);
			page.getLastStroke(user).setLineType("Type_01");
			// The stroke is added before this check and taken out again if the drag is too small.
			// Both axes must move more than 1 pixel. From (10,10) to (11,50) the width is 1, so
			// the stroke is dropped.
			if(!(Math.abs(p[2]-p[0])>1 && Math.abs(p[3]-p[1])>1)){
				page.getStrokesMap().get(user).remove(page.getLastStroke(user));
				draw = false;
			}else {
				// Page strokes are stored with initx and inity added. Decal strokes are stored
				// without them.
				page.getLastStroke(user).gettemp().add(p[0]+initx);
				page.getLastStroke(user).gettemp().add(p[1]+inity);
				page.getLastStroke(user).gettemp().add(p[2]+initx);
				page.getLastStroke(user).gettemp().add(p[3]+inity);
			}
			p[0]= 0;
			p[1]= 0;
			p[2]= 0;
			p[3]= 0;
			// After a drop, this works on whatever getLastStroke now returns for the user. It is
			// skipped only when that is null.
			if(page.getLastStroke(user) != null){
				page.getLastStroke(user).setRec();
				AutoMove();
			}
			// draw tells discussDraw whether a stroke was kept.
			discussDraw(page, draw);
		}
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_DOWN  && event.getPointerCount() == 1) {
			isWriting = true;
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
			// Starting a page stroke empties deletedStrokeCache. The tag handlers never do.
			deletedStrokeCache.clear();
		}
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_MOVE  && event.getPointerCount() == 1) {
			canvas = dview.getHolder().lockCanvas();
			// Clearing and repainting bmp on every MOVE keeps only the current preview on top of
			// the committed content.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, null);
			shape.drawDihedron(p[0], p[1], event.getX(), event.getY(),canvas, paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
	}

	/**
	 * Drags a cone on the decal layer. MOVE previews it on tagView over tagBitmap, and UP adds a
	 * stroke to decalCache in view coordinates.
	 */
	private void tagDrawCone(MotionEvent event, DrawShape shape) {
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
		}
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_MOVE   && event.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// The paint keeps the SRC xfermode after this, so the preview shape and the later
			// drawStrokes call both use it.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			shape.drawCone(p[0], p[1], event.getX(), event.getY(), tagCanvas, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
		// UP does not read the event here; the end point is the last MOVE position. A tap with no
		// MOVE keeps p[2] and p[3] at 0 from the last reset.
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_UP   && event.getPointerCount() == 1) {
			Stroke stroke = new Stroke();
			stroke.setThinkness(strokeWidth);
			stroke.setColor("#"+Integer.toHexString(strokeColor));
			stroke.setStrokeType(StrokeType.Cone);
			decalCache.getDecalStrokes().add(stroke);
			// Coordinates may be 0, but both axes must span at least 1 pixel.
			if(!(p[0]>=0 && p[1]>=0 && p[2]>=0 && p[3]>=0 && Math.abs(p[2]-p[0])>=1 && Math.abs(p[3]-p[1])>=1)){
				decalCache.getDecalStrokes().remove(stroke);
			}else {
				stroke.gettemp().add(p[0]);
				stroke.gettemp().add(p[1]);
				stroke.gettemp().add(p[2]);
				stroke.gettemp().add(p[3]);
				// Strokes drawn while isCheck is set are also collected in checkedStrokeCache.
				if(isCheck)
					checkedStrokeCache.add(stroke);
			}			
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if(decalCache.getDecalStrokes().size()>0)
				decalCache.getLastStroke().setRec();
			// All decal strokes are redrawn onto tagCvs, even when the new one was dropped.
			drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
		}
	}

	/**
	 * Same flow as drawDihedron, for a cone on the page.
	 */
	private void drawCone(MotionEvent event, DrawShape shape, Page page) {
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_UP  && event.getPointerCount() == 1) {
			boolean draw = true;
			isWriting = false;
			p[2] = event.getX();
			p[3] = event.getY();
			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor("#"+Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.Cone);
			page.getLastStroke(user).setLineType("Type_01");
			if(!(Math.abs(p[2]-p[0])>1 && Math.abs(p[3]-p[1])>1)){
				page.getStrokesMap().get(user).remove(page.getLastStroke(user));
				draw = false;
			}else {
				page.getLastStroke(user).gettemp().add(p[0]+initx);
				page.getLastStroke(user).gettemp().add(p[1]+inity);
				page.getLastStroke(user).gettemp().add(p[2]+initx);
				page.getLastStroke(user).gettemp().add(p[3]+inity);
			}			
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if(page.getLastStroke(user) != null){
				page.getLastStroke(user).setRec();
				AutoMove();
			}
			discussDraw(page,draw);
		}
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
			isWriting = true;
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
			deletedStrokeCache.clear();
		}
		// p[2] and p[3] are not kept here, because UP reads them from the event.
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_MOVE   && event.getPointerCount() == 1) {
			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, null);
			shape.drawCone(p[0], p[1], event.getX(), event.getY(),canvas, paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Drags an octahedron on the decal layer. Its UP, like the cone's, takes the end point from
	 * the last MOVE.
	 */
	private void tagDrawOctanhedron(MotionEvent event, DrawShape shape) {
		if (moveAction == MoveAction.DRAW  && event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
		}
		if (moveAction == MoveAction.DRAW  && event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			shape.drawOctahedron(p[0], p[1], event.getX(), event.getY(),tagCanvas, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
			Stroke stroke = new Stroke();
			stroke.setThinkness(strokeWidth);
			stroke.setColor("#"+Integer.toHexString(strokeColor));
			stroke.setStrokeType(StrokeType.Octahedron);
			decalCache.getDecalStrokes().add(stroke);
			// Every coordinate must be strictly positive and each axis must span more than 1
			// pixel. A shape that starts or ends at x=0 or y=0 is dropped.
			if(!(p[0]>0 && p[1]>0 && p[2]>0 && p[3]>0 && Math.abs(p[2]-p[0])>1 && Math.abs(p[3]-p[1])>1)){
				decalCache.getDecalStrokes().remove(stroke);
			}else {
				stroke.gettemp().add(p[0]);
				stroke.gettemp().add(p[1]);
				stroke.gettemp().add(p[2]);
				stroke.gettemp().add(p[3]);
				if(isCheck)
					checkedStrokeCache.add(stroke);
			}			
			p[0]= 0;
			p[1]= 0;
			p[2]= 0;
			p[3]= 0;
			if(decalCache.getDecalStrokes().size()>0)
				decalCache.getLastStroke().setRec();
			drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
		}
	}

	/**
	 * Same flow as drawDihedron, for an octahedron on the page.
	 */
	private void drawOctanhedron(MotionEvent event, DrawShape shape, Page page) {
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
			boolean draw = true;
			p[2] = event.getX();
			p[3] = event.getY();
			isWriting = false;
			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor("#"+Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.Octahedron);
			page.getLastStroke(user).setLineType("Type_01");
			// Each axis must span at least 1 pixel here, while the dihedron and cone handlers need
			// more than 1.
			if(!(Math.abs(p[2]-p[0])>=1 && Math.abs(p[3]-p[1])>=1)){
				page.getStrokesMap().get(user).remove(page.getLastStroke(user));
				draw = false;
			}else {
				page.getLastStroke(user).gettemp().add(p[0]+initx);
				page.getLastStroke(user).gettemp().add(p[1]+inity);
				page.getLastStroke(user).gettemp().add(p[2]+initx);
				page.getLastStroke(user).gettemp().add(p[3]+inity);
			}			
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if(page.getLastStroke(user) != null){
				page.getLastStroke(user).setRec();
				AutoMove();
			}
			discussDraw(page,draw);
		}
		if (moveAction == MoveAction.DRAW  && event.getAction() == MotionEvent.ACTION_DOWN  && event.getPointerCount() == 1) {
			isWriting = true;
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
			deletedStrokeCache.clear();
		}
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_MOVE  && event.getPointerCount() == 1) {
			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, null);
			shape.drawOctahedron(p[0], p[1], event.getX(), event.getY(),canvas, paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
	}

	/**
	 * Drags a triangular prism on the decal layer. It uses the same strictly-positive size check
	 * as the octahedron.
	 */
	private void tagDrawTriangularPrism(MotionEvent event, DrawShape shape) {
		if (moveAction == MoveAction.DRAW  && event.getAction() == MotionEvent.ACTION_DOWN  && event.getPointerCount() == 1) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
		}
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_MOVE  && event.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			shape.drawTriangularPrism(p[0], p[1], event.getX(), event.getY(),tagCanvas, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
		if (moveAction == MoveAction.DRAW  && event.getAction() == MotionEvent.ACTION_UP  && event.getPointerCount() == 1) {
			Stroke stroke = new Stroke();
			
			stroke.setThinkness(strokeWidth);
			stroke.setColor("#"+Integer.toHexString(strokeColor));
			stroke.setStrokeType(StrokeType.TriangularPrism);
			decalCache.getDecalStrokes().add(stroke);
			if (!(p[0] > 0 && p[1] > 0 && p[2] > 0 && p[3] > 0 && Math.abs(p[2]-p[0])>1 && Math.abs(p[3]-p[1])>1)) {
				decalCache.getDecalStrokes().remove(stroke);
			}else {
				stroke.gettemp().add(p[0]);
				stroke.gettemp().add(p[1]);
				stroke.gettemp().add(p[2]);
				stroke.gettemp().add(p[3]);
				if(isCheck)
					checkedStrokeCache.add(stroke);
			}			
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if(decalCache.getDecalStrokes().size()>0)
				decalCache.getLastStroke().setRec();
			drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
		}
	}

	/**
	 * Triangular prism on the page. UP does not read the event, so the end point is the last MOVE
	 * position. A tap with no MOVE leaves p[2] and p[3] at 0.
	 */
	private void drawTriangularPrism(MotionEvent event, DrawShape shape, Page page) {
		if (moveAction == MoveAction.DRAW  && event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
			boolean draw = true;
			isWriting = false;

			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor("#"+Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.TriangularPrism);
			page.getLastStroke(user).setLineType("Type_01");
			// Coordinates must be non-negative and each axis must span at least 1 pixel. With
			// p[2],p[3] still 0 after a tap at (40,40), the span check fails.
			if(!(p[0]>=0 && p[1]>=0 && p[2]>=0 && p[3]>=0 && Math.abs(p[2]-p[0])>=1 && Math.abs(p[3]-p[1])>=1)){
				page.getStrokesMap().get(user).remove(page.getLastStroke(user));
				draw = false;
			}else {
				page.getLastStroke(user).gettemp().add(p[0]+initx);
				page.getLastStroke(user).gettemp().add(p[1]+inity);
				page.getLastStroke(user).gettemp().add(p[2]+initx);
				page.getLastStroke(user).gettemp().add(p[3]+inity);
			}			
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if(page.getLastStroke(user) != null){
				page.getLastStroke(user).setRec();
				AutoMove();
			}
			discussDraw(page,draw);
		}
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
			isWriting = true;
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
			deletedStrokeCache.clear();
		}
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, null);
			shape.drawTriangularPrism(p[0], p[1], event.getX(), event.getY(),canvas, paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
	}

	/**
	 * Drags an ellipsoid on the decal layer. Unlike the other tag handlers, MOVE does not record
	 * the end point and UP reads it from the event.
	 */
	private void tagDrawEllopsoid(MotionEvent event, DrawShape shape) {
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = event.getX();
			p[1] = event.getY();
		}
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_MOVE  && event.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			shape.drawEllipsoid(p[0], p[1], event.getX(), event.getY(),tagCanvas, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
		}
		if (moveAction == MoveAction.DRAW  && event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
			Stroke stroke = new Stroke();
			p[2] = event.getX();
			p[3] = event.getY();
			stroke.setThinkness(strokeWidth);
			stroke.setColor("#"+Integer.toHexString(strokeColor));
			stroke.setStrokeType(StrokeType.Ellipsoid);
			decalCache.getDecalStrokes().add(stroke);
			// There is no sign check here; only a span of more than 1 pixel on both axes is
			// required.
			if(!(Math.abs(p[2]-p[0])>1 && Math.abs(p[3]-p[1])>1)){
				decalCache.getDecalStrokes().remove(stroke);
			}else {
				stroke.gettemp().add(p[0]);
				stroke.gettemp().add(p[1]);
				stroke.gettemp().add(p[2]);
				stroke.gettemp().add(p[3]);
				if(isCheck)
					checkedStrokeCache.add(stroke);
			}			
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if(decalCache.getDecalStrokes().size()>0)
				decalCache.getLastStroke().setRec();
			drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
		}
	}

}
