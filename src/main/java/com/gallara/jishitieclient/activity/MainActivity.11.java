package com.gallara.jishitieclient.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import com.gallara.jishitieclient.activity.view.DrawableView;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.DeleteCacheList;
import com.gallara.jishitieclient.model.DiscussResult;
import com.gallara.jishitieclient.model.DrawShape;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;
import com.gallara.jishitieclient.model.StrokeType;
import com.caldetor.jishitie.log.MoveAction;
import java.util.ArrayList;
import java.util.List;

/**
 * Touch handlers for the drawing surfaces. Each draw method handles one single-pointer gesture
 * only while moveAction is DRAW: DOWN records the start, MOVE draws a preview, and UP stores the
 * shape. Page strokes are kept in page coordinates (screen plus initx/inity), while decal strokes
 * keep raw screen coordinates.
 */
public class MainActivity extends Activity implements View.OnClickListener {
 
	private List<Decal> deletedDecalCache = new ArrayList<Decal>();
	private List<Stroke> checkedStrokeCache = new ArrayList<Stroke>();
	private Decal decalCache;
	
	//讨论内容缓存
	private DiscussResult discussResultCache;
	
	private DrawableView dview;
	private Bitmap bmp;
	private Canvas canvas;
	private Canvas cvs;	
	private Canvas tagCvs;
	private Canvas tagCanvas;//画图辅助画布
	private Bitmap tagBitmap;//画图辅助画布背景图片
	private DrawableView tagView; //画图辅助画布
	/**
	 * This flag is static, so it is shared by every instance. Page gestures set it on DOWN and
	 * clear it on UP.
	 */
	public static boolean isWriting=false; //主板是否正在书写
	private String user;//笔记讨论者用户
	private MoveAction moveAction = MoveAction.DRAW;
	
	Paint paint = getNewPanit();	
	
	private DeleteCacheList deletedStrokeCache = new DeleteCacheList();
	
	private Integer strokeColor = Color.BLACK,strokeWidth = 3;
		
	/**
	 * 初始化路径
	 */
	private Path path = new Path();
	
	/**
	 * Offset from the screen to the page. For example, a touch at (100,200) with initx 0 and inity
	 * 500 is stored as (100,700).
	 */
	private float initx = 0f,inity = 0f;//记录页面的位置
	/**
	 * 记录图形起点和终点的坐标
	 */
    float[] p = { 0,0,0,0};
    
    /**
     * 记录鼠标移动的轨迹
     */
    float x=0,y=0;
    /**
     * 记录移动操作的起始坐标
     */
	float initMoveX,initMoveY;
	
	/**
	 * p is shared by all shape handlers: p[0..1] hold the start point and p[2..3] the end point.
	 * Every UP resets all four to 0.
	 */
	private void drawParallelogram(MotionEvent event,DrawShape drawshape, Page page) {
		if(moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1){
			
			p[2]=event.getX();
			p[3]=event.getY();						
			boolean flag = true;
			isWriting=false;

			//将新绘制的平行四边形stroke加入页面
			page.addStroke(this.user);
			// The stroke is added before its size is checked, so an undersized one has to be
			// removed from the user's list again.
			page.getLastStroke(this.user).setThinkness(
					strokeWidth);
			// The colour is stored as ARGB hex without padding. For example, Color.BLACK
			// (0xFF000000) becomes "#ff000000".
			String str = "#" + Integer.toHexString(this.strokeColor);
			
			page.getLastStroke(this.user).setColor(str);
			page.getLastStroke(this.user).setStrokeType(
					StrokeType.Parallelogram);
			// Width and height must both be at least 1. A drag from (10,10) to (50,10.5) is
			// dropped, and flag false stops discussDraw from sending it.
			if(Math.abs(p[2] - p[0])>=1 && Math.abs(p[3] - p[1])>=1){
				page.getLastStroke(this.user).gettemp().add(
						p[0] + initx);
				page.getLastStroke(this.user).gettemp().add(
						p[1] + inity);
				page.getLastStroke(this.user).gettemp().add(
						p[2] + initx);
				page.getLastStroke(this.user).gettemp().add(
						p[3] + inity);
			}else{
				((ArrayList) page.getStrokesMap().get(this.user)).remove(page.getLastStroke(this.user));
				flag = false;
			}
			p[0]=0;
			p[1]=0;
			p[2]=0;
			p[3]=0;
			if(page.getLastStroke(this.user)!=null){
				page.getLastStroke(this.user).setRec();
				AutoMove();
			}
			discussDraw(page,flag);
			
		}
		if(moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1){
			isWriting=true;
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0]=event.getX();
			p[1]=event.getY();
			// Starting a new shape drops whatever deletedStrokeCache holds.
			deletedStrokeCache.clear();

		}
		if(moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1){
			//锁定画布
			canvas = dview.getHolder().lockCanvas();
			//使用clear模式来清除画布
			canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);	
			// Redrawing the bmp snapshot on each MOVE leaves only the current preview on screen,
			// not every intermediate shape.
			canvas.drawBitmap(bmp, 0,0, null);			
			drawshape.drawParallelogram(p[0], p[1], event.getX(), event.getY(),
					canvas, paint);
			//提交改变，并解除锁
			dview.getHolder().unlockCanvasAndPost(canvas);		
		}
	}
	
	/**
	 * 在辅助画布上画直线
	 */
	private void tagDrawLine(MotionEvent event) {
		if(moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1){
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0]=event.getX();
			p[1]=event.getY();
		}
		if(moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1){
			//锁定画布
			tagCanvas = tagView.getHolder().lockCanvas();
			//使用clear模式来清除画布
			tagCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
			//清空之前所绘制内容
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));//设置Mode
			tagCanvas.drawPaint(paint);
			// paint is shared with the other handlers, so it must leave CLEAR mode before the line
			// is drawn. Otherwise the line would erase pixels.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			
			tagCanvas.drawBitmap(tagBitmap, 0,0, null);			
			
			tagCanvas.drawLine(p[0], p[1], event.getX(), event.getY(),paint);

			//提交改变，并解除锁
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			// The end point comes from the last MOVE. A tap with no MOVE leaves p[2..3] at 0, and
			// the check on UP rejects it.
			p[2]=event.getX();
			p[3]=event.getY();
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			Stroke s=new Stroke();
			s.setThinkness(strokeWidth);
			String str = "#" + Integer.toHexString(this.strokeColor);
			s.setColor(str);
			s.setStrokeType(StrokeType.MultiLine);
			s.setLineType("Type_01");
			// 0 acts as "unset", so a point lying exactly on x=0 or y=0 is also rejected. Both
			// extents must be strictly greater than 1. No initx/inity is added because decal
			// strokes use screen coordinates.
			if(p[0]>0&&p[1]>0&&p[2]>0&&p[3]>0&&Math.abs(p[2] - p[0])>1 && Math.abs(p[3] - p[1])>1){
				s.gettemp().add(p[0]);
				s.gettemp().add(p[1]);
				s.gettemp().add(p[2]);
				s.gettemp().add(p[3]);
				decalCache.getDecalStrokes().add(s);
			    if(isCheck){
					checkedStrokeCache.add(s);
				}
				if(decalCache.getDecalStrokes().size()>0){
					s.setRec();		
				}

			}
			p[0]=0;
			p[1]=0;
			p[2]=0;
			p[3]=0;
			// All decal strokes are repainted onto tagCvs on every UP, whether or not a stroke was
			// added.
			drawStrokes(decalCache.getDecalStrokes(),paint,tagCvs);
		}

	}
	private void drawLine(MotionEvent event, Page page) {
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			isWriting = false;

			// 将新绘制的线stroke加入页面
			Stroke s = new Stroke();
			s.setThinkness(strokeWidth);
			String str = "#" + Integer.toHexString(this.strokeColor);
			s.setColor(str);
			s.setStrokeType(StrokeType.MultiLine);
			s.setLineType("Type_01");
			System.out.println("结束画线discussDrawp[0] " + p[0] + "  " + p[1] + " "
					+ p[2] + " " + p[3]);
			// Unlike the tag variants, the end point here is taken from the UP event itself.
			p[2] = event.getX();
			p[3] = event.getY();
			if(Math.abs(p[2] - p[0])>=1 && Math.abs(p[3] - p[1])>=1){
				s.gettemp().add(p[0] + initx);
				s.gettemp().add(p[1] + inity);
				s.gettemp().add(p[2] + initx);
				s.gettemp().add(p[3] + inity);
				page.addStroke(this.user, s);
			}else{
				// Nulling page makes discussDraw receive false, so it never dereferences page.
				s = null;
				page = null;
			}
			p[0]=0;
			p[1]=0;
			p[2]=0;
			p[3]=0;
			if(s!=null){
				s.setRec();
				AutoMove();
			}
			discussDraw(page,page!=null);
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
			// 锁定画布
			canvas = dview.getHolder().lockCanvas();
			// 使用clear模式来清除画布
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, null);
			canvas.drawLine(p[0], p[1], event.getX(), event.getY(), paint);

			// 提交改变，并解除锁
			dview.getHolder().unlockCanvasAndPost(canvas);
		}
	}
	/*
	 * 画绘画前的辅助椭圆，
	 */
	private void tagDrawCircle(MotionEvent event) {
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
			// The oval fills the box spanned by the start point and the current point, and the
			// point marks its centre. For example, (10,20) to (110,60) gives a centre of (60,40).
			RectF cur = new RectF(p[0], p[1], event.getX(), event.getY());
			// 锁定画布
			tagCanvas = tagView.getHolder().lockCanvas();
			// 使用clear模式来清除画布
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// 清空之前所绘制内容
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));// 设置Mode
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);

			tagCanvas.drawOval(cur, paint);
			tagCanvas.drawPoint((p[0] + event.getX()) / 2,
					(p[1] + event.getY()) / 2, paint);
			// 提交改变，并解除锁
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {

			// 将新绘制的椭圆stroke加入辅助贴图
			Stroke s = new Stroke();
			s.setThinkness(strokeWidth);
			String str = "#" + Integer.toHexString(this.strokeColor);
			s.setColor(str);
			s.setStrokeType(StrokeType.Ellipse);
			if(p[0]>0&&p[1]>0&&p[2]>0&&p[3]>0&&Math.abs(p[2] - p[0])>1 && Math.abs(p[3] - p[1])>1){
				s.gettemp().add(p[0]);
				s.gettemp().add(p[1]);
				s.gettemp().add(p[2]);
				s.gettemp().add(p[3]);
				decalCache.getDecalStrokes().add(s);
				if(isCheck){
					checkedStrokeCache.add(s);
				}
			}else{
				s = null;
			}
			
			// The s check is needed because the list can still hold earlier strokes when this one
			// was rejected.
			if(decalCache.getDecalStrokes().size()>0 && s != null){
				s.setRec();
			}	
			drawStrokes(decalCache.getDecalStrokes(),paint,tagCvs);				
			p[0]=0;
			p[1]=0;
			p[2]=0;
			p[3]=0;	
		}

	}
	private void drawCircle(MotionEvent event, Page page) {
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
			RectF cur = new RectF(p[0], p[1], event.getX(), event.getY());
			// 锁定画布
			canvas = dview.getHolder().lockCanvas();
			// 使用clear模式来清除画布
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, null);

			canvas.drawOval(cur, paint);
			canvas.drawPoint((p[0] + event.getX()) / 2,
					(p[1] + event.getY()) / 2, paint);
			// 提交改变，并解除锁
			dview.getHolder().unlockCanvasAndPost(canvas);
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			p[2] = event.getX();
			p[3] = event.getY();
			isWriting = false;
			// 将新绘制的椭圆stroke加入页面
			Stroke s = new Stroke();
			s.setThinkness(strokeWidth);
			String str = "#" + Integer.toHexString(this.strokeColor);
			s.setColor(str);
			s.setStrokeType(StrokeType.Ellipse);
			if(Math.abs(p[2] - p[0])>=1 && Math.abs(p[3] - p[1])>=1){
				s.gettemp().add(p[0] + initx);
				s.gettemp().add(p[1] + inity);
				s.gettemp().add(p[2] + initx);
				s.gettemp().add(p[3] + inity);
				page.addStroke(this.user, s);
			}else{
				s=null;
				page=null;
			}
			p[0]=0;
			p[1]=0;
			p[2]=0;
			p[3]=0;
			if(s!=null){
				s.setRec();
				AutoMove();
			}
			discussDraw(page,page!=null);
		}

	}
	/**
	 * 在辅助画布上手写
	 */
	private void tagDrawPen(MotionEvent event) {
		// 设置画笔风格
		Paint paint = new Paint();
		// This local Paint hides the shared field, so its settings and the CornerPathEffect below
		// never reach the other handlers.
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(strokeColor);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getPointerCount() == 1) {
			stroke1 = new Stroke();
			// No initx/inity is added because decal strokes stay in screen coordinates.
			stroke1.addPoint((float) (event.getX()), (float) event.getY());
			stroke1.setThinkness(strokeWidth);
			System.out.println("strokeColor"+(strokeColor==Color.BLUE));
			String str = "#" + Integer.toHexString(this.strokeColor);
			stroke1.setColor(str);
			path.rewind();
			drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
			path.moveTo(event.getX(), event.getY());
			System.out.println("strokeColor"+(strokeColor==Color.BLUE));
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_MOVE
				&& event.getPointerCount() == 1) {
			// Only the historical samples of each MOVE batch are added to path and stroke1.
			for (int i = 0; i < event.getHistorySize(); i++) {

				float xx = (float) (event.getHistoricalX(i));
				float yy = (float) (event.getHistoricalY(i));
				path.lineTo((float) event.getHistoricalX(i),
						(float) event.getHistoricalY(i));
				stroke1.addPoint(xx, yy);
			}
			System.out.println("strokeColor"+(strokeColor==Color.BLUE));

			tagCanvas = tagView.getHolder().lockCanvas();
			// Radius 240 rounds the joins between the sampled segments.
			paint.setPathEffect(new CornerPathEffect(240));
			tagCanvas.drawColor(Color.TRANSPARENT);
			tagCanvas.drawBitmap(tagBitmap, 0, 0, paint);
			tagCanvas.drawPath(path, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			// 少于3个点的笔迹不记录
			if (stroke1 == null || stroke1.getPath().size() < 3) {
				stroke1 = null;
			} else {
				stroke1.setIspenDraw(true);

				decalCache.getDecalStrokes().add(stroke1);
				if(isCheck){
					checkedStrokeCache.add(stroke1);
				}
				
				//设置笔风
				stroke1.setRec();		
				
				//恢复辅助画笔画布
				tagCanvas = tagView.getHolder().lockCanvas();	
				tagView.getHolder().unlockCanvasAndPost(tagCanvas);
				
				drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);

			}
		}
	}
	private boolean isWriteStroke=false;
	private boolean isCheck = false;
	Stroke stroke1 = null;

	private void drawPen(MotionEvent event, Page page) {

		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getPointerCount() == 1) {
			isWriting = true;
			stroke1 = new Stroke();
			// The stroke stores page coordinates, while path keeps screen coordinates for
			// on-screen drawing.
			stroke1.addPoint((float) (event.getX() + initx), (float) (event
					.getY()
					+ inity));
			stroke1.setThinkness(strokeWidth);
			String str = "#" + Integer.toHexString(this.strokeColor);
			stroke1.setColor(str);
			path.rewind();
			path.moveTo(event.getX(), event.getY());
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			deletedStrokeCache.clear();
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_MOVE
				&& event.getPointerCount() == 1) {
			for (int i = 0; i < event.getHistorySize(); i++) {

				float xx = (float) (event.getHistoricalX(i) + initx);
				float yy = (float) (event.getHistoricalY(i) + inity);
				path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
				stroke1.addPoint(xx, yy);
			}


			canvas = dview.getHolder().lockCanvas();
			canvas.drawBitmap(bmp, 0, 0, null);
			canvas.drawPath(path, paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {

			isWriting = false;
			System.out.println("结束画线");
			canvas = dview.getHolder().lockCanvas();
			canvas.drawBitmap(bmp, 0, 0, null);
			canvas.drawPath(path, paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
			// The path effect is cleared before drawing into cvs, so the kept copy is drawn plain.
			paint.setPathEffect(null);
			cvs.drawPath(path, paint);
			if (stroke1 == null || stroke1.getPath().size() < 3) {
				stroke1 = null;
				page = null;
			} else {
				stroke1.setIspenDraw(true);
				stroke1.setRec();

				page.addStroke(this.user, stroke1);
				AutoMove();
			}
			discussDraw(page,page!=null);
		}
	}

	/**
	 * page is only dereferenced when isdraw is true, and then the user's last stroke is appended
	 * to the page's drawStrokes. A discussion request goes out only while discussResultCache is
	 * set.
	 */
	private void discussDraw(Page page,boolean isdraw) {
		System.out.println("结束画线discussDraw"+isdraw);
		if(isdraw){
			page.getDrawStrokes().add(page.getLastStroke(this.user));
			isWriteStroke=true;

			//有增量笔迹时向服务器请求讨论
			if(discussResultCache != null){
				System.out.println("结束画线discussDraw"+"discussResultCache");
				// The task receives a single null byte[] argument.
				new DiscussAsyncTask(discussResultCache).execute(new byte[][] { null });
			}		
			this.sendDiscussOneStroke("WriteStorke");
		}

	}
	
	private void moveSelect_Down(MotionEvent event, Page page) {
		isWriting = true;
		System.out.println("Moveselct DssOWN!"
				+ ((ArrayList) page.getStrokesMap().get(this.user)).size());
		Paint paint = getNewPanit();
		PathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 0);
		paint.setPathEffect(effects);
		// Both the strokes map and the temp strokes map must hold a list for user, because a
		// missing entry fails at these size calls.
		if (((ArrayList) page.getTempstrokesMap().get(this.user)).size() != 0) {
			Log.i("moveSelect_Up", "手指点击动作 操作图形");
			page.setflag(3);
			// flag is set to 3 when temp strokes exist, and raised to 2 if a stroke lies within 30
			// of the touch. The touch point is converted to page coordinates for this test.
			for (int i = 0; i < ((ArrayList) page.getTempstrokesMap().get(
					this.user)).size(); i++) {
				Stroke s = page.getNearStroke(event.getX() + initx,
						event.getY() + inity, 30, user);
				if (s != null) {
					Log.i("moveSelect_Up", "手指点击动作 存在操作图形");
					page.setflag(2);
					System.out.println(" in ");
					// The move origin is kept in screen coordinates, without initx/inity.
					this.initMoveX = event.getX();
					this.initMoveY = event.getY();
					break;
				}
			}
			p[0] = event.getX();
			p[1] = event.getY();
			Log.i("moveSelect_Up", "手指点击动作 操作图形" + page.getflag());
			this.deletedStrokeCache.clear();
			this.deletedDecalCache.clear();

		} else {
			Log.i("moveSelect_Up", "手指点击动作 选择图形");
			// With no temp strokes, a fresh selection path starts at the touch point.
			page.setflag(1);
			path = new Path();
			path.moveTo(event.getX(), event.getY());
		}
	}

}
