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
 * Each solid shape has a page variant, which stores the stroke for user in a Page, and a decal
 * variant, which keeps it in decalCache.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Locked from tagView during a decal preview and valid only until it is posted.
     */
    private Canvas tagCanvas;
	private Bitmap tagBitmap;
    private DrawableView tagView;
    /**
     * Target of drawStrokes when a decal stroke is released.
     */
    private Canvas tagCvs;
	private Decal decalCache;
	/**
	 * When true, accepted decal strokes are also collected in checkedStrokeCache.
	 */
	private boolean isCheck=false;	
    private Integer strokeColor = Color.BLACK;

    /**
     * Locked from dview for page previews and valid only until it is posted.
     */
    private Canvas canvas;
    /**
     * Committed page image, repainted under each preview frame.
     */
    private Bitmap bmp;
	private DrawableView dview;
	/**
	 * One paint is shared by every preview. Its color and width are set again on each DOWN.
	 */
	Paint paint = getNewPanit();
	public static boolean isWriting;
	private String user;
	/**
	 * Offset added to x when a page stroke is stored.
	 */
	private float initx = 0.0F;
	/**
	 * Offset added to y when a page stroke is stored.
	 */
	private float inity = 0.0F;
	private MoveAction moveAction = MoveAction.DRAW;
	private DeleteCacheList deletedStrokeCache = new DeleteCacheList();
	private List<Stroke> checkedStrokeCache=new ArrayList<Stroke>();
	private Integer strokeWidth = 3;
	/**
	 * Gesture points: [0] and [1] are the start from ACTION_DOWN, [2] and [3] the latest point
	 * from ACTION_MOVE. All are zeroed after ACTION_UP.
	 */
	float[] p = new float[] { 0, 0, 0, 0 };

    /**
     * 椭圆绘制方法
     */
    private void drawEllopsoid(MotionEvent event, DrawShape rShape, Page page) {
        // Each branch tests a different action, so at most one runs per event. Events with more
        // than one pointer are ignored. MOVE events while a second finger is down leave p[2] and
        // p[3] at their last single-finger values.
        if (moveAction == MoveAction.DRAW
                && event.getAction() == MotionEvent.ACTION_UP
                && event.getPointerCount() == 1) {
            // isWriting is static, so every instance shares it. It stays true from DOWN until UP.
            isWriting = false;
            // The stroke is created before its size is checked, so an undersized gesture adds it
            // and then removes it again. The flag tells discussDraw which case happened.
            page.addStroke(user);
            page.getLastStroke(user).setThinkness(strokeWidth);
            page.getLastStroke(user).setColor(
                    "#" + Integer.toHexString(strokeColor));
            page.getLastStroke(user).setStrokeType(StrokeType.Ellipsoid);
            page.getLastStroke(user).setLineType("Type_01");
            boolean flag=true;
           
            // Page strokes accept a coordinate of exactly 0 and a side of exactly 1 pixel, but the
            // decal versions reject both. For example, start (10,10) and end (11,40) is kept here
            // but dropped by the tag methods.
            if (p[0] >= 0 && p[1] >= 0 && p[2] >= 0 && p[3] >= 0
                    && Math.abs(p[2] - p[0]) >= 1.0f
                    && Math.abs(p[3] - p[1]) >= 1.0f) {
                // Stored points are shifted by initx/inity, while the preview drew raw touch
                // points. With initx 50, a touch at x 100 is stored as 150. Decal strokes store
                // raw points.
                page.getLastStroke(user).gettemp().add(p[0]+initx);
                page.getLastStroke(user).gettemp().add(p[1]+inity);
                page.getLastStroke(user).gettemp().add(p[2]+initx);
                page.getLastStroke(user).gettemp().add(p[3]+inity);
            } else {
                page.getStrokesMap().get(user).remove(page.getLastStroke(user));
                flag=false;
            }

            // After every release the points go back to zero. A gesture with no MOVE reaches the
            // size check with p[2] and p[3] still at these zeros.
            p[0] = 0;
            p[1] = 0;
            p[2] = 0;
            p[3] = 0;
            // This runs after the possible removal above, so it sees the user's stroke list as it
            // stands after that removal.
            if(page.getLastStroke(user)!=null){
            	page.getLastStroke(user).setRec();
            	AutoMove();
            }
           
            discussDraw(page,flag);
        }
        if (moveAction == MoveAction.DRAW
                && event.getAction() == MotionEvent.ACTION_DOWN
                && event.getPointerCount() == 1) {
            isWriting = true;
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            p[0] = event.getX();
            p[1] = event.getY();
            // Starting any new shape drops everything in the deleted-stroke cache.
            deletedStrokeCache.clear();
        }
        if (moveAction == MoveAction.DRAW
                && event.getAction() == MotionEvent.ACTION_MOVE
                && event.getPointerCount() == 1) {
            // Each MOVE rebuilds the frame: clear the surface, repaint the committed bitmap, then
            // draw the shape from the DOWN point to the current point, so earlier preview outlines
            // vanish. The end point is stored only after posting.
            canvas = dview.getHolder().lockCanvas();
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(bmp, 0, 0, null);
            rShape.drawEllipsoid(p[0], p[1], event.getX(), event.getY(),
                    canvas, paint);
            dview.getHolder().unlockCanvasAndPost(canvas);
            p[2] = event.getX();
            p[3] = event.getY();
        }
    }
   
    /**
     * 画框对象-圆柱
     *
     */
    private void tagDrawCylinder(MotionEvent event,DrawShape rShape){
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
            // The surface is cleared twice: by drawColor with CLEAR, then by drawPaint through a
            // CLEAR xfermode.
            tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            paint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.CLEAR));
            tagCanvas.drawPaint(paint);
            // The shared paint leaves with SRC, so the shape drawn here and the drawStrokes call
            // at release replace destination pixels, alpha included, instead of blending.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
            rShape.drawCylinder(p[0], p[1], event.getX(), event.getY(),
                    tagCanvas, paint);
            tagView.getHolder().unlockCanvasAndPost(tagCanvas);

            p[2] = event.getX();
            p[3] = event.getY();
        }
        if (moveAction == MoveAction.DRAW
                && event.getAction() == MotionEvent.ACTION_UP
                && event.getPointerCount() == 1) {
        	Stroke s=new Stroke();
            s.setThinkness(strokeWidth);
            s.setColor(
                    "#" + Integer.toHexString(strokeColor));
            s.setStrokeType(StrokeType.Cylinder);
            // The stroke is added before the size check and removed if too small. decalCache thus
            // keeps only strokes with every coordinate above 0 and both sides over 1 pixel.
            decalCache.getDecalStrokes().add(s);
            // Strict bounds: every coordinate above 0 and both sides over 1 pixel.
            if(p[0]>0 && p[1]>0 && p[2]>0 && p[3]>0 && Math.abs(p[2]-p[0])>1.0f && Math.abs(p[3]-p[1])>1.0f){
            	s.gettemp().add(p[0]);s.gettemp().add(p[1]);s.gettemp().add(p[2]);s.gettemp().add(p[3]);
            	// With isCheck set, accepted strokes are also kept in checkedStrokeCache. Rejected
            	// ones never are.
            	if(isCheck)
            	{checkedStrokeCache.add(s);}
            }else{
            	decalCache.getDecalStrokes().remove(s);
            }
            
            p[0] = 0;
            p[1] = 0;
            p[2] = 0;
            p[3] = 0; 
            // Guarded because the list can be empty after the removal above.
            if(decalCache.getDecalStrokes().size()>0){
            	decalCache.getLastStroke().setRec();
            }
            // Redraws every decal stroke onto tagCvs, not onto the tag surface.
            this.drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
        }
    }
   
    /**
     * 圆柱绘制方法
     */
    private void drawCylinder(MotionEvent event, DrawShape rShape, Page page) {
        if (moveAction == MoveAction.DRAW
                && event.getAction() == MotionEvent.ACTION_UP
                && event.getPointerCount() == 1) {
        	boolean flag=true;

            isWriting = false;
            page.addStroke(user);
            page.getLastStroke(user).setThinkness(strokeWidth);
            page.getLastStroke(user).setColor(
                    "#" + Integer.toHexString(strokeColor));
            page.getLastStroke(user).setStrokeType(StrokeType.Cylinder);
            page.getLastStroke(user).setLineType("Type_01");
            // Same rule as the ellipse: zero coordinates and a 1-pixel side are accepted.
            if (p[0] >= 0 && p[1] >= 0 && p[2] >= 0 && p[3] >= 0
                    && Math.abs(p[2] - p[0]) >= 1.0f
                    && Math.abs(p[3] - p[1]) >= 1.0f) {
                // Shifted by initx/inity, like the ellipse.
                page.getLastStroke(user).gettemp().add(p[0]+initx);
                page.getLastStroke(user).gettemp().add(p[1]+inity);
                page.getLastStroke(user).gettemp().add(p[2]+initx);
                page.getLastStroke(user).gettemp().add(p[3]+inity);
            } else {
                page.getStrokesMap().get(user).remove(page.getLastStroke(user));
                flag=false;
            }

            p[0] = 0;
            p[1] = 0;
            p[2] = 0;
            p[3] = 0;
            // Sees the list after the possible removal above.
            if(page.getLastStroke(user)!=null){
            	page.getLastStroke(user).setRec();
            	AutoMove();
            }
            
            discussDraw(page,flag);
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
            // Same frame rebuild as the ellipse preview.
            canvas = dview.getHolder().lockCanvas();
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(bmp, 0, 0, null);
            rShape.drawCylinder(p[0], p[1], event.getX(), event.getY(),
                    canvas, paint);
            dview.getHolder().unlockCanvasAndPost(canvas);
            p[2] = event.getX();
            p[3] = event.getY();
        }
    }
	
    /**
     * 画框对象-三棱锥
     *
     */
    private void tagDrawTetrahedorn(MotionEvent event,DrawShape rShape){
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
            paint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.CLEAR));
            // Second clear through the CLEAR xfermode. The paint then keeps SRC.
            tagCanvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
            rShape.drawTetrahedron(p[0], p[1], event.getX(), event.getY(),
                    tagCanvas, paint);
            tagView.getHolder().unlockCanvasAndPost(tagCanvas);

            p[2] = event.getX();
            p[3] = event.getY();
        }
        if (moveAction == MoveAction.DRAW
                && event.getAction() == MotionEvent.ACTION_UP
                && event.getPointerCount() == 1) {
        	Stroke s=new Stroke();
            s.setThinkness(strokeWidth);
            s.setColor(
                    "#" + Integer.toHexString(strokeColor));
            s.setStrokeType(StrokeType.Tetrahedron);
            s.setLineType("Type_01");
            // Added before the size check and removed if too small.
            decalCache.getDecalStrokes().add(s);
            // Strict bounds, as for the cylinder decal.
            if(p[0]>0 && p[1]>0 && p[2]>0 && p[3]>0 && Math.abs(p[2]-p[0])>1.0f && Math.abs(p[3]-p[1])>1.0f){
            	s.gettemp().add(p[0]);s.gettemp().add(p[1]);s.gettemp().add(p[2]);s.gettemp().add(p[3]);
            	if(isCheck)
            	{checkedStrokeCache.add(s);}
            }else{
            	decalCache.getDecalStrokes().remove(s);
            }
            
            p[0] = 0;
            p[1] = 0;
            p[2] = 0;
            p[3] = 0; 
            if(decalCache.getDecalStrokes().size()>0){
            	decalCache.getLastStroke().setRec();
            }
            this.drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
        }
    }
	
    /**
     * 三棱锥绘制方法
     */
    private void drawTetrahedorn(MotionEvent event, DrawShape rShape,
            Page page) {
        if (moveAction == MoveAction.DRAW
                && event.getAction() == MotionEvent.ACTION_UP
                && event.getPointerCount() == 1) {
        	boolean flag=true;

            isWriting = false;
            page.addStroke(user);
            page.getLastStroke(user).setThinkness(strokeWidth);
            page.getLastStroke(user).setColor(
                    "#" + Integer.toHexString(strokeColor));
            page.getLastStroke(user).setStrokeType(StrokeType.Tetrahedron);
            page.getLastStroke(user).setLineType("Type_01");
            // Same bounds as the other page shapes.
            if (p[0] >= 0 && p[1] >= 0 && p[2] >= 0 && p[3] >= 0
                    && Math.abs(p[2] - p[0]) >= 1.0f
                    && Math.abs(p[3] - p[1]) >= 1.0f) {
                // Shifted by initx/inity, like the other page shapes.
                page.getLastStroke(user).gettemp().add(p[0]+initx);
                page.getLastStroke(user).gettemp().add(p[1]+inity);
                page.getLastStroke(user).gettemp().add(p[2]+initx);
                page.getLastStroke(user).gettemp().add(p[3]+inity);
            } else {
                page.getStrokesMap().get(user).remove(page.getLastStroke(user));
                flag=false;
            }

            p[0] = 0;
            p[1] = 0;
            p[2] = 0;
            p[3] = 0;
            // Sees the list after the possible removal above.
            if(page.getLastStroke(user)!=null){
            	page.getLastStroke(user).setRec();
            	AutoMove();
            }
            
            discussDraw(page,flag);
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
            rShape.drawTetrahedron(p[0], p[1], event.getX(),
                    event.getY(), canvas, paint);
            dview.getHolder().unlockCanvasAndPost(canvas);
            p[2] = event.getX();
            p[3] = event.getY();
        }
    }
	
    /**
     * 画框对象-长方体
     *
     */
    private void tagDrawRectangularparallelopiped(MotionEvent event,DrawShape rShape){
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
            paint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.CLEAR));
            tagCanvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
            rShape.drawRectangularParallelopiped(p[0], p[1], event.getX(), event.getY(),
                    tagCanvas, paint);
            tagView.getHolder().unlockCanvasAndPost(tagCanvas);

            p[2] = event.getX();
            p[3] = event.getY();
        }
        if (moveAction == MoveAction.DRAW
                && event.getAction() == MotionEvent.ACTION_UP
                && event.getPointerCount() == 1) {
        	Stroke s=new Stroke();
            s.setThinkness(strokeWidth);
            s.setColor(
                    "#" + Integer.toHexString(strokeColor));
            s.setStrokeType(StrokeType.RectangularParallelopiped);
            decalCache.getDecalStrokes().add(s);
            // Strict bounds, as for the cylinder decal.
            if(p[0]>0 && p[1]>0 && p[2]>0 && p[3]>0 && Math.abs(p[2]-p[0])>1.0f && Math.abs(p[3]-p[1])>1.0f){
            	s.gettemp().add(p[0]);s.gettemp().add(p[1]);s.gettemp().add(p[2]);s.gettemp().add(p[3]);
            	if(isCheck)
            	{checkedStrokeCache.add(s);}
            }else{
            	decalCache.getDecalStrokes().remove(s);
            }
            
            p[0] = 0;
            p[1] = 0;
            p[2] = 0;
            p[3] = 0; 
            // Guarded because the list can be empty after the removal above.
            if(decalCache.getDecalStrokes().size()>0){
            	decalCache.getLastStroke().setRec();
            }
            this.drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
        }
    }
	
    /**
     * 长方体绘制方法
     */
    private void drawRectangularparallelopiped(MotionEvent event, DrawShape rShape,
            Page page) {
        if (moveAction == MoveAction.DRAW
                && event.getAction() == MotionEvent.ACTION_UP
                && event.getPointerCount() == 1) {
        	boolean flag=true;

            isWriting = false;
            page.addStroke(user);
            page.getLastStroke(user).setThinkness(strokeWidth);
            page.getLastStroke(user).setColor(
                    "#" + Integer.toHexString(strokeColor));
            page.getLastStroke(user).setStrokeType(StrokeType.RectangularParallelopiped);
         
            // Same bounds as the other page shapes.
            if (p[0] >= 0 && p[1] >= 0 && p[2] >= 0 && p[3] >= 0
                    && Math.abs(p[2] - p[0]) >= 1.0f
                    && Math.abs(p[3] - p[1]) >= 1.0f) {
                // Shifted by initx/inity, like the other page shapes.
                page.getLastStroke(user).gettemp().add(p[0]+initx);
                page.getLastStroke(user).gettemp().add(p[1]+inity);
                page.getLastStroke(user).gettemp().add(p[2]+initx);
                page.getLastStroke(user).gettemp().add(p[3]+inity);
            } else {
                page.getStrokesMap().get(user).remove(page.getLastStroke(user));
                flag=false;
            }

            p[0] = 0;
            p[1] = 0;
            p[2] = 0;
            p[3] = 0;
            if(page.getLastStroke(user)!=null){
            	page.getLastStroke(user).setRec();
            	AutoMove();
            }
           
            discussDraw(page,flag);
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
            rShape.drawRectangularParallelopiped(p[0], p[1], event.getX(),
                    event.getY(), canvas, paint);
            dview.getHolder().unlockCanvasAndPost(canvas);
            p[2] = event.getX();
            p[3] = event.getY();
        }
    }
	
	/**
	 * 画框对象-English格子
	 * 
	 */
	private void tagDrawEnglishGrid(MotionEvent event,DrawShape rShape){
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
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			rShape.drawEnglishGrid(p[0], p[1], event.getX(), event.getY(),
					tagCanvas, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);

			p[2] = event.getX();
			p[3] = event.getY();
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			Stroke s=new Stroke();
			s.setThinkness(strokeWidth);
			s.setColor(
					"#" + Integer.toHexString(strokeColor));
			s.setStrokeType(StrokeType.EnglishGrid);
			decalCache.getDecalStrokes().add(s);
			// Strict bounds, as for the cylinder decal.
			if(p[0]>0 && p[1]>0 && p[2]>0 && p[3]>0 && Math.abs(p[2]-p[0])>1.0f && Math.abs(p[3]-p[1])>1.0f){
				s.gettemp().add(p[0]);s.gettemp().add(p[1]);s.gettemp().add(p[2]);s.gettemp().add(p[3]);
				if(isCheck)
				{checkedStrokeCache.add(s);}
			}else{
				decalCache.getDecalStrokes().remove(s);
			}
			
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;	
			// Guarded because the list can be empty after the removal above.
			if(decalCache.getDecalStrokes().size()>0){
				decalCache.getLastStroke().setRec();
			}
			this.drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
		}
	}
}
