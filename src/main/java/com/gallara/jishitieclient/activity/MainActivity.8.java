package com.gallara.jishitieclient.activity;

import static com.caldetor.jishitie.log.MoveAction.DRAW;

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

/*
 * Stroke-drawing handlers for the English grid, coordinate system, field grid,
 * hexagon and five-point star shapes, which process touch events on the page
 * or on the tag view.
 */
public class MainActivity extends Activity implements View.OnClickListener {
     private String user;
     //画笔
     Paint paint=getNewPanit();
     //画布以及图片
     private Canvas canvas;
     private Bitmap bmp;
     //临时画布，临时图片
     private Canvas tagCvs;
     private Bitmap tagBitmap;
     private DrawableView tagView;
     //是否处于书写状态
     public static boolean isWriting;
     //起始位置的x,y值
     private float initx=0,inity=0;
     private MoveAction moveAction=MoveAction.DRAW;
     private Decal decalCache;
     private DrawableView dview;
     private DeleteCacheList deletedStrokeCache=new DeleteCacheList();
     private Canvas tagCanvas;
     /*---------------------------------------画线——————————————————————*/
		private Integer strokeColor=Color.BLACK;
 		private Integer strokeWidth=3;
 	    /**
 	     * Drag corners in view pixels: p[0],p[1] is the pen-down point and p[2],p[3] the latest or
 	     * final point. Every ACTION_UP zeroes all four. The tag handlers rely on this: a tap with
 	     * no move leaves p[2],p[3] at 0, which fails their "> 0" test.
 	     */
 	    float p[]={0,0,0,0};
 	   private List<Stroke> checkedStrokeCache=new ArrayList<Stroke>();
 	   private boolean isCheck=false;
 	   
	/**
	 * Draws an English grid on the page. Pen down records the start, each move previews the grid
	 * on dview, and lift stores it as a stroke of the current user. Only single-pointer events in
	 * DRAW mode are handled; all others are ignored.
	 */
	private void drawEnglishGrid(MotionEvent event,DrawShape ds,Page currentPage){
		//结束时，临时草稿集合清空并记录
        if(moveAction==DRAW &&event.getAction() == MotionEvent.ACTION_UP&&event.getPointerCount()==1){
        	isWriting=false;
        	//绘画线条
			boolean isadd = true;
			// The lift position becomes the end point and replaces whatever the last move stored.
			p[2]=event.getX();
			p[3]=event.getY();
			// The stroke is appended before the size test and removed from the user's list if the
			// test fails. This way the setters below always act on the newest entry.
			currentPage.addStroke(user);// 添加笔画纪录
			currentPage.getLastStroke(user).setThinkness(strokeWidth);
			// The colour is stored as ARGB hex without leading zeros. Color.BLACK gives
			// "#ff000000", but a colour with zero alpha such as 0x000000FF gives "#ff".
			currentPage.getLastStroke(user).setColor("#"+Integer.toHexString(strokeColor));
			currentPage.getLastStroke(user).setStrokeType(StrokeType.EnglishGrid);
			// 判断是否纪录该相关数据
			if (Math.abs(p[2] - p[0]) >= 1 && Math.abs(p[3] - p[1]) >= 1) {
				// Page strokes are stored with the initx, inity offset added. Tag shapes keep raw
				// view coordinates instead.
				currentPage.getLastStroke(user).gettemp().add(p[0]+initx);
				currentPage.getLastStroke(user).gettemp().add(p[1]+inity);
				currentPage.getLastStroke(user).gettemp().add(p[2]+initx);
				currentPage.getLastStroke(user).gettemp().add(p[3]+inity);
			} else {
				currentPage.getStrokesMap().get(user).remove(currentPage.getLastStroke(user));
				isadd = false;
			}
			p[0]=0;
			p[1]=0;
			p[2]=0;
			p[3]=0;
			// After a removal this returns whatever the user's list now ends with. The null check
			// covers a user left with no strokes.
			if (currentPage.getLastStroke(user)!=null) {
				currentPage.getLastStroke(user).setRec();
				AutoMove();
			}
			// isadd tells discussDraw whether a stroke was kept.
			discussDraw(currentPage, isadd);
		}
		//落笔时 
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_DOWN&&event.getPointerCount()==1){
			// isWriting stays true from pen down until lift, but only the page handlers set it.
			isWriting=true;
			//绘画条件初始化
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0]=event.getX();
			p[1]=event.getY();
			// Emptied on every pen down, even when the stroke is later dropped as too small.
			deletedStrokeCache.clear();
		}
		//绘画过程中
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_MOVE&&event.getPointerCount()==1){
       	   		// Each move clears the surface, repaints the committed bitmap and draws the shape
       	   		// on top, so only the current preview shape is ever visible. The canvas locked
       	   		// here must be posted again below.
       	   		canvas=dview.getHolder().lockCanvas();
   				canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
   				canvas.drawBitmap(bmp, 0, 0,null);
				//绘画线条
				ds.drawEnglishGrid(p[0],p[1],event.getX(), event.getY(), canvas, paint);
				dview.getHolder().unlockCanvasAndPost(canvas);
				p[2]=event.getX();
				p[3]=event.getY();
		}
		
	}
	
	



	/**
	 * Same three phases for a coordinate system on the tag view. The result goes into decalCache
	 * instead of the page, and isWriting is not touched.
	 */
	private void tagDrawCiirdubateSystem(MotionEvent event,DrawShape ds){
        //落笔时
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_DOWN&&event.getPointerCount()==1){
			//绘画条件初始化
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0]=event.getX();
			p[1]=event.getY();
		}
		//绘画过程中
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_MOVE&&event.getPointerCount()==1){
       	   	tagCanvas=tagView.getHolder().lockCanvas();
   			tagCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
   			// The shared paint wipes the whole surface, then is switched to SRC before the shape
   			// is drawn. Without the switch the shape would erase rather than paint. The paint is
   			// left in SRC afterwards.
   			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
   			tagCanvas.drawPaint(paint);
   			// 重置渲染模式为源图像渲染模式
   			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
   			tagCanvas.drawBitmap(tagBitmap, 0, 0,null);
				//绘画线条
				ds.drawCoordinateSystem(p[0],p[1],event.getX(), event.getY(), tagCanvas, paint);
				tagView.getHolder().unlockCanvasAndPost(tagCanvas);
				p[2]=event.getX();
				p[3]=event.getY();
		}
		//结束时，临时草稿集合清空并记录
        if(moveAction==DRAW&&event.getAction() == MotionEvent.ACTION_UP&&event.getPointerCount()==1){
				Stroke s=new Stroke();
				s.setThinkness(strokeWidth);
				s.setColor("#"+Integer.toHexString(strokeColor));
				s.setStrokeType(StrokeType.CoordinateSystem);
				// Added before validation and removed again below if too small. When isCheck is
				// set, kept shapes also go into checkedStrokeCache.
				decalCache.getDecalStrokes().add(s);
				//判断起始点
				if(p[0]>0&&p[1]>0&&p[2]>0&&p[3]>0&&Math.abs(p[2]-p[0])>1&&Math.abs(p[3]-p[1])>1){
					s.gettemp().add(p[0]);
					s.gettemp().add(p[1]);
					s.gettemp().add(p[2]);
					s.gettemp().add(p[3]);
					if(isCheck)checkedStrokeCache.add(s);
				}
				else{
					decalCache.getDecalStrokes().remove(s);
				}
			p[0]=0;
			p[1]=0;
			p[2]=0;
			p[3]=0;
			// If the new shape was removed, setRec applies to the previous decal stroke. The whole
			// decal list is then redrawn onto tagCvs, not just the new shape.
			if (decalCache.getDecalStrokes().size()>0) decalCache.getLastStroke().setRec();
			// 重绘页
			this.drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
		}
	}
	
	/**
	 * Like drawEnglishGrid but for a coordinate system. Moves do not update p[2],p[3] here, so the
	 * end point comes only from the lift.
	 */
	private void drawCiirdubateSystem(MotionEvent event,DrawShape ds,Page currentPage){
		//结束时，临时草稿集合清空并记录
        if(moveAction==DRAW &&event.getAction() == MotionEvent.ACTION_UP&&event.getPointerCount()==1){
        	isWriting=false;
        	//绘画线条
        	boolean isadd = true;
			p[2]=event.getX();
			p[3]=event.getY();
			currentPage.addStroke(user);// 添加笔画纪录
			currentPage.getLastStroke(user).setThinkness(strokeWidth);
			currentPage.getLastStroke(user).setColor("#"+Integer.toHexString(strokeColor));
			currentPage.getLastStroke(user).setStrokeType(StrokeType.CoordinateSystem);
			// 判断是否纪录该相关数据
			if (Math.abs(p[2] - p[0]) >= 1 && Math.abs(p[3] - p[1]) >= 1) {
				currentPage.getLastStroke(user).gettemp().add(p[0]+initx);
				currentPage.getLastStroke(user).gettemp().add(p[1]+inity);
				currentPage.getLastStroke(user).gettemp().add(p[2]+initx);
				currentPage.getLastStroke(user).gettemp().add(p[3]+inity);
			} else {
				currentPage.getStrokesMap().get(user).remove(currentPage.getLastStroke(user));
				isadd = false;
			}
			p[0]=0;
			p[1]=0;
			p[2]=0;
			p[3]=0;
			if (currentPage.getLastStroke(user)!=null) {
				currentPage.getLastStroke(user).setRec();
				AutoMove();
			}
			discussDraw(currentPage, isadd);
		}
		//落笔时
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_DOWN&&event.getPointerCount()==1){
			isWriting=true;
			//绘画条件初始化
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0]=event.getX();
			p[1]=event.getY();
			deletedStrokeCache.clear();
		}
		//绘画过程中
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_MOVE&&event.getPointerCount()==1){
       	   	canvas=dview.getHolder().lockCanvas();
   			canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
   			canvas.drawBitmap(bmp, 0, 0,null);
				//绘画线条
				ds.drawCoordinateSystem(p[0],p[1],event.getX(), event.getY(), canvas, paint);
				dview.getHolder().unlockCanvasAndPost(canvas);
		}
		
	}
	
	/**
	 * Tag-view field grid; same flow and size rule as tagDrawCiirdubateSystem.
	 */
	private void tagDrawFieldGrid(MotionEvent event,DrawShape ds){
        //落笔时
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_DOWN&&event.getPointerCount()==1){
			//绘画条件初始化
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0]=event.getX();
			p[1]=event.getY();
		}
		//绘画过程中
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_MOVE&&event.getPointerCount()==1){
       	   	tagCanvas=tagView.getHolder().lockCanvas();
   			tagCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
   			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
   			tagCanvas.drawPaint(paint);
   			// 重置渲染模式为源图像渲染模式
   			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
   			tagCanvas.drawBitmap(tagBitmap, 0, 0,null);
				//绘画线条
				ds.drawFieldGrid(p[0],p[1],event.getX(), event.getY(), tagCanvas, paint);
				tagView.getHolder().unlockCanvasAndPost(tagCanvas);
				p[2]=event.getX();
				p[3]=event.getY();
		}
		//结束时，临时草稿集合清空并记录
        if(moveAction==DRAW&&event.getAction() == MotionEvent.ACTION_UP&&event.getPointerCount()==1){
				Stroke s=new Stroke();
				s.setThinkness(strokeWidth);
				s.setColor("#"+Integer.toHexString(strokeColor));
				s.setStrokeType(StrokeType.FieldGrid);
				decalCache.getDecalStrokes().add(s);
				//判断起始点
				if(p[0]>0&&p[1]>0&&p[2]>0&&p[3]>0&&Math.abs(p[2]-p[0])>1&&Math.abs(p[3]-p[1])>1){
					s.gettemp().add(p[0]);
					s.gettemp().add(p[1]);
					s.gettemp().add(p[2]);
					s.gettemp().add(p[3]);
					if(isCheck)checkedStrokeCache.add(s);
				}
				else{
					decalCache.getDecalStrokes().remove(s);
				}
			p[0]=0;
			p[1]=0;
			p[2]=0;
			p[3]=0;
			if (decalCache.getDecalStrokes().size()>0) decalCache.getLastStroke().setRec();
			// 重绘页
			this.drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
		}
	}
	
	/**
	 * Page field grid; same flow and 1 px rule as drawCiirdubateSystem.
	 */
	private void drawFieldGrid(MotionEvent event,DrawShape ds,Page currentPage){
		//结束时，临时草稿集合清空并记录
        if(moveAction==DRAW &&event.getAction() == MotionEvent.ACTION_UP&&event.getPointerCount()==1){
        	isWriting=false;
        	//绘画线条
        	boolean isadd = true;
			currentPage.addStroke(user);// 添加笔画纪录
			p[2]=event.getX();
			p[3]=event.getY();
			currentPage.getLastStroke(user).setThinkness(strokeWidth);
			currentPage.getLastStroke(user).setColor("#"+Integer.toHexString(strokeColor));
			currentPage.getLastStroke(user).setStrokeType(StrokeType.FieldGrid);
			// 判断是否纪录该相关数据
			if (Math.abs(p[2] - p[0]) >= 1 && Math.abs(p[3] - p[1]) >= 1) {
				currentPage.getLastStroke(user).gettemp().add(p[0]+initx);
				currentPage.getLastStroke(user).gettemp().add(p[1]+inity);
				currentPage.getLastStroke(user).gettemp().add(p[2]+initx);
				currentPage.getLastStroke(user).gettemp().add(p[3]+inity);
			} else {
				currentPage.getStrokesMap().get(user).remove(currentPage.getLastStroke(user));
				isadd = false;
			}
			p[0]=0;
			p[1]=0;
			p[2]=0;
			p[3]=0;
			if (currentPage.getLastStroke(user)!=null) {
				currentPage.getLastStroke(user).setRec();
				AutoMove();
			}
			discussDraw(currentPage, isadd);
		}
		//落笔时 
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_DOWN&&event.getPointerCount()==1){
			isWriting=true;
			//绘画条件初始化
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0]=event.getX();
			p[1]=event.getY();
			deletedStrokeCache.clear();
		}
		//绘画过程中
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_MOVE&&event.getPointerCount()==1){
       	   	canvas=dview.getHolder().lockCanvas();
   			canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
   			canvas.drawBitmap(bmp, 0, 0,null);
				ds.drawFieldGrid(p[0],p[1],event.getX(), event.getY(), canvas, paint);
				dview.getHolder().unlockCanvasAndPost(canvas);
		}
		
	}
	
	/**
	 * Tag-view hexagon; same flow and size rule as tagDrawCiirdubateSystem.
	 */
	private void tagDrawHexagon(MotionEvent event,DrawShape ds){
		//落笔时
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_DOWN&&event.getPointerCount()==1){
			//绘画条件初始化
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0]=event.getX();
			p[1]=event.getY();
		}
		//绘画过程中
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_MOVE&&event.getPointerCount()==1){
       	   	tagCanvas=tagView.getHolder().lockCanvas();
   			tagCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
   			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
   			tagCanvas.drawPaint(paint);
   			// 重置渲染模式为源图像渲染模式
   			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
   			tagCanvas.drawBitmap(tagBitmap, 0, 0,null);
				//绘画线条
				ds.drawHexagon(p[0],p[1],event.getX(), event.getY(), tagCanvas, paint);
				tagView.getHolder().unlockCanvasAndPost(tagCanvas);
				p[2]=event.getX();
				p[3]=event.getY();
		}
		//结束时，临时草稿集合清空并记录
        if(moveAction==DRAW&&event.getAction() == MotionEvent.ACTION_UP&&event.getPointerCount()==1){
				Stroke s=new Stroke();
				s.setThinkness(strokeWidth);
				s.setColor("#"+Integer.toHexString(strokeColor));
				s.setStrokeType(StrokeType.Hexagon);
				decalCache.getDecalStrokes().add(s);
				//判断起始点
				if(p[0]>0&&p[1]>0&&p[2]>0&&p[3]>0&&Math.abs(p[2]-p[0])>1&&Math.abs(p[3]-p[1])>1){
					s.gettemp().add(p[0]);
					s.gettemp().add(p[1]);
					s.gettemp().add(p[2]);
					s.gettemp().add(p[3]);
					if(isCheck)checkedStrokeCache.add(s);
				}
				else{
					decalCache.getDecalStrokes().remove(s);
				}
			p[0]=0;
			p[1]=0;
			p[2]=0;
			p[3]=0;
			if (decalCache.getDecalStrokes().size()>0) decalCache.getLastStroke().setRec();
			this.drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
		}
	}
	
	/**
	 * Page hexagon; same flow and 1 px rule as drawCiirdubateSystem.
	 */
	private void drawHexagon(MotionEvent event,DrawShape ds,Page currentPage){
		//结束时，临时草稿集合清空并记录
        if(moveAction==DRAW &&event.getAction() == MotionEvent.ACTION_UP&&event.getPointerCount()==1){
        	isWriting=false;
        	//绘画线条
        	boolean isadd = true;
			currentPage.addStroke(user);// 添加笔画纪录
			p[2]=event.getX();
			p[3]=event.getY();
			currentPage.getLastStroke(user).setThinkness(strokeWidth);
			currentPage.getLastStroke(user).setColor("#"+Integer.toHexString(strokeColor));
			currentPage.getLastStroke(user).setStrokeType(StrokeType.Hexagon);
			// 判断是否纪录该相关数据
			if (Math.abs(p[2] - p[0]) >= 1 && Math.abs(p[3] - p[1]) >= 1) {
				currentPage.getLastStroke(user).gettemp().add(p[0]+initx);
				currentPage.getLastStroke(user).gettemp().add(p[1]+inity);
				currentPage.getLastStroke(user).gettemp().add(p[2]+initx);
				currentPage.getLastStroke(user).gettemp().add(p[3]+inity);
			} else {
				currentPage.getStrokesMap().get(user).remove(currentPage.getLastStroke(user));
				isadd = false;
			}
			p[0]=0;
			p[1]=0;
			p[2]=0;
			p[3]=0;
			if (currentPage.getLastStroke(user)!=null) {
				currentPage.getLastStroke(user).setRec();
				AutoMove();
			}
			discussDraw(currentPage, isadd);
		}
		//落笔时 
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_DOWN&&event.getPointerCount()==1){
			isWriting=true;
			//绘画条件初始化
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0]=event.getX();
			p[1]=event.getY();
			deletedStrokeCache.clear();
		}
		//绘画过程中
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_MOVE&&event.getPointerCount()==1){
       	   	canvas=dview.getHolder().lockCanvas();
   			canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
   			canvas.drawBitmap(bmp, 0, 0,null);
				ds.drawHexagon(p[0],p[1],event.getX(), event.getY(), canvas, paint);
				dview.getHolder().unlockCanvasAndPost(canvas);
		}
		
	}
	
	/**
	 * Tag-view five-point star; same flow and size rule as tagDrawCiirdubateSystem.
	 */
	private void tagDrawFivePointStar(MotionEvent event,DrawShape ds){
		//落笔时
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_DOWN&&event.getPointerCount()==1){
			//绘画条件初始化
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0]=event.getX();
			p[1]=event.getY();
		}
		//绘画过程中
		if(moveAction==DRAW && event.getAction() == MotionEvent.ACTION_MOVE&&event.getPointerCount()==1){
       	   	tagCanvas=tagView.getHolder().lockCanvas();
   			tagCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
   			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
   			tagCanvas.drawPaint(paint);
   			// 重置渲染模式为源图像渲染模式
   			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
   			tagCanvas.drawBitmap(tagBitmap, 0, 0,null);
				//绘画线条
				ds.drawFivePointStar(p[0],p[1],event.getX(), event.getY(), tagCanvas, paint);
				tagView.getHolder().unlockCanvasAndPost(tagCanvas);
				p[2]=event.getX();
				p[3]=event.getY();
		}
		//结束时，临时草稿集合清空并记录
        if(moveAction==DRAW&&event.getAction() == MotionEvent.ACTION_UP&&event.getPointerCount()==1){
				Stroke s=new Stroke();
				s.setThinkness(strokeWidth);
				s.setColor("#"+Integer.toHexString(strokeColor));
				s.setStrokeType(StrokeType.FivePointStar);
				decalCache.getDecalStrokes().add(s);
				//判断起始点
				if(p[0]>0&&p[1]>0&&p[2]>0&&p[3]>0&&Math.abs(p[2]-p[0])>1&&Math.abs(p[3]-p[1])>1){
					s.gettemp().add(p[0]);
					s.gettemp().add(p[1]);
					s.gettemp().add(p[2]);
					s.gettemp().add(p[3]);
					if(isCheck)checkedStrokeCache.add(s);
				}
				else{
					decalCache.getDecalStrokes().remove(s);
				}
			p[0]=0;
			p[1]=0;
			p[2]=0;
			p[3]=0;
			if (decalCache.getDecalStrokes().size()>0) decalCache.getLastStroke().setRec();
			this.drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
		}
	}
	
	

}
