package com.gallara.jishitieclient.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.gallara.jishitieclient.activity.view.DrawableView;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.DeleteCacheList;
import com.gallara.jishitieclient.model.DiscussResult;
import com.gallara.jishitieclient.model.DrawShape;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;
import java.util.ArrayList;
import java.util.List;

/**
 * Touch handling for a page and a decal. Page flags: 1 means a lasso selection is being drawn, 2
 * means the selection is being dragged, and 3 means the touch missed the selection. Flags go back
 * to 0 on finger up.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private Bitmap bmp;

	private Canvas canvas;
	private Path path = new Path();
	Paint paint = getNewPanit();
	/**
	 * Offset added to touch coordinates to get page coordinates for strokes. Stroke rects are
	 * drawn minus this offset to return to screen coordinates.
	 */
	private float initx = 0;
	private float inity = 0;
	private DeleteCacheList deletedStrokeCache = new DeleteCacheList();

	private String user;

	/**
	 * p[0],p[1] hold the drag origin from finger down and p[2],p[3] the last move position. All
	 * four are reset to 0 after a drag ends.
	 */
	float[] p = { 0, 0, 0, 0 };
	float x = 0;
	float y = 0;
	float initMoveX;
	float initMoveY;
	private List<Stroke> checkedStrokeCache = new ArrayList<Stroke>();
	private List<Stroke> checkedDeleteStrokeCache = new ArrayList<Stroke>();

	private boolean isCheck = false;

	private RelativeLayout.LayoutParams layoutParams;
	private Bitmap tagBitmap;
	private Canvas tagCanvas;
	private Canvas tagCvs;
	private Decal decalCache;
	private DrawableView tagView;
	boolean undoisdelete;
	private DiscussResult discussResultCache;
	public static boolean isWriting;
	private DrawableView dview;
	public static boolean isClearAll = false;

	private void moveSelect_Up(MotionEvent e, Page page) {
		// 实施移动了群笔迹
		Log.i("moveSelect_Up", "手指移开动作");
		System.out.println("Moveselct DssOWNqq!"
				+ ((ArrayList<Stroke>) page.getStrokesMap().get(user)).size());

		isWriting = false;
		// Repaint the cached page bitmap so the dashed lasso path from the move events disappears.
		canvas = dview.getHolder().lockCanvas();
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(bmp, 0, 0, null);
		dview.getHolder().unlockCanvasAndPost(canvas);

		// A touch outside the selection drops it: the page is redrawn and the user's selected
		// stroke list is emptied.
		if (page.getflag() == 3) {
			// 无操作
			Log.i("moveSelect_Up", "手指移开动作 无操作");
			drawPage(page);
			((ArrayList<Stroke>) page.getTempstrokesMap().get(user)).clear();
		}
		if (page.getflag() == 1) {
			// 圈选中了笔迹
			Log.i("moveSelect_Up", "手指移开动作 选择图形");

			if (((ArrayList<Stroke>) page.getTempstrokesMap().get(user)).size() > 0) {
				// 如果选择的笔迹数量大于0 .开始描绘选中的笔迹
				Log.i("moveSelect_Up", "手指移开动作 选择图形的个数"
						+ ((ArrayList<Stroke>) page.getTempstrokesMap()
								.get(user)).size());

				Paint paint = getNewPanit();
				// 5 px on, 5 px off dashes mark selected items.
				PathEffect effects = new DashPathEffect(
						new float[] { 5, 5 }, 0);
				paint.setPathEffect(effects);
				canvas = dview.getHolder().lockCanvas();
				canvas.drawColor(0, PorterDuff.Mode.CLEAR);
				canvas.drawBitmap(bmp, 0, 0, null);

				// 为选中的笔迹画矩形框
				for (int i = 0; i < ((ArrayList<Stroke>) page
						.getTempstrokesMap().get(user)).size(); i++) {
					Log.i("moveSelect_Up", "手指移开动作 选择图形每个都加上虚线框"
							+ initx + "   " + inity);
					Stroke stroke = (Stroke) ((ArrayList<Stroke>) page
							.getTempstrokesMap().get(user)).get(i);
					Log.i("moveSelect_Move", "moveSelect_Moves  getTempstrokesMap每个都加上虚线框"
							+ ((ArrayList<Stroke>) page
									.getTempstrokesMap().get(user)).size());
					// Each selection box is padded 20 px on every side of the stroke's rect, after
					// converting page to screen coordinates.
					canvas.drawRect(((Float) stroke.getRec().get(0))-initx
							- 20, ((Float) stroke.getRec().get(1))-inity
							- 20, ((Float) stroke.getRec().get(2))-initx
							+ 20, ((Float) stroke.getRec().get(3))-inity
							+ 20, paint);

				}

				dview.getHolder().unlockCanvasAndPost(canvas);

			} else {
				// 本来就一个笔迹都没有选中，就直接取消
				Log.i("moveSelect_Up", "手指移开动作 选择图形一个都没有");
				dview.getHolder().unlockCanvasAndPost(canvas);
			}
			page.setIsBgWrited(true);
		}

		else {
			// 否则就是框选中群笔迹拖动了，并且抬手了，就需要重新绘制下群笔迹，画上坐标
			Log.i("moveSelect_Up", "手指移开动作 拖动笔迹");

			if (page.getflag() == 2
					&& ((ArrayList<Stroke>) page.getTempstrokesMap().get(user))
							.size() > 0) {
				// 如果选择的笔迹数量大于0 .开始描绘选中的笔迹
				// 修改最终每个点的坐标
				x = e.getX() - initMoveX;
				y = e.getY() - initMoveY;
				Log.i("moveSelect_Up", "ElementsChange_MoveSelect");
				// Called before the stroke points below are shifted.
				sendDiscussOneStroke(
						"ElementsChange_MoveSelect");

				for (int i = 0; i < ((ArrayList<Stroke>) page
						.getTempstrokesMap().get(user)).size(); i++) {
					// Points are stored as x,y pairs, so each x gets the horizontal drag delta and
					// each y the vertical one. For example, with p[0]=100 and the finger lifted at
					// x=130, every x grows by 30. Only strokes holding at least two points are
					// shifted this way.
					if (((Stroke) ((ArrayList<Stroke>) page.getTempstrokesMap()
							.get(user)).get(i)).gettemp().size() >= 4) {
						for (int j = 0; j < ((Stroke) ((ArrayList<Stroke>) page
								.getTempstrokesMap().get(user)).get(i))
								.gettemp().size(); j += 2) {
							((Stroke) ((ArrayList<Stroke>) page
									.getTempstrokesMap().get(user)).get(i))
									.gettemp().set(
											j,
											(float) (((Float) ((Stroke) ((ArrayList<Stroke>) page
													.getTempstrokesMap().get(
															user)).get(i))
													.gettemp().get(j)) + (e
													.getX() - p[0])));
							((Stroke) ((ArrayList<Stroke>) page
									.getTempstrokesMap().get(user)).get(i))
									.gettemp()
									.set(
											j + 1,
											(float) (((Float) ((Stroke) ((ArrayList<Stroke>) page
													.getTempstrokesMap().get(
															user)).get(i))
													.gettemp().get(j + 1)) + (e
													.getY() - p[1])));

						}
					}
					((Stroke) ((ArrayList<Stroke>) page.getTempstrokesMap()
							.get(user)).get(i)).addRec(e.getX() - p[0], e
							.getY()
							- p[1]);
				}
				drawPage(page);

				Paint paint = getNewPanit();
				PathEffect effects = new DashPathEffect(
						new float[] { 5, 5 }, 0);
				paint.setPathEffect(effects);
				canvas = dview.getHolder().lockCanvas();
				canvas.drawColor(0, PorterDuff.Mode.CLEAR);
				canvas.drawBitmap(bmp, 0, 0, null);

				Log.i("moveSelect_Move", "moveSelect_Moves  getTempstrokesMap拖拽框"
						+ ((ArrayList<Stroke>) page
								.getTempstrokesMap().get(user)).size());
				
				// 描绘出拖动后重新的虚线 选中状态依旧在
				for (int i = 0; i < ((ArrayList<Stroke>) page
						.getTempstrokesMap().get(user)).size(); i++) {
					Stroke stroke = (Stroke) ((ArrayList<Stroke>) page
							.getTempstrokesMap().get(user)).get(i);
					canvas.drawRect(((Float) stroke.getRec().get(0))-initx
							- 20, ((Float) stroke.getRec().get(1))-inity
							- 20, ((Float) stroke.getRec().get(2))-initx
							+ 20, ((Float) stroke.getRec().get(3))-inity
							+ 20, paint);
					// Grow the page so a moved stroke keeps a 200 px margin below it. For example,
					// a rect bottom of 900 with inity 0 makes the height 1100 if it was smaller.
					if (((Float) stroke.getRec().get(3))-inity
							+ 200 >  page.getHeight()) {
						page
								.setHeight(Integer
										.parseInt(""
												+ Math
														.round(((Float) stroke
																.getRec().get(3))-inity
																+ 200)));
					}
				}
				dview.getHolder().unlockCanvasAndPost(canvas);

				// 格式化保存的点，方便后面的拖拽使用
				p[0] = 0;
				p[1] = 0;
				p[2] = 0;
				p[3] = 0;
				isClearAll = false;
				// 如果有DiscussResult则开启线程，通讯
				if (discussResultCache != null) {
					DiscussAsyncTask dt = new DiscussAsyncTask(discussResultCache);
					dt.execute((byte[])null);
				}
			}

		}

		// Always cleared so the next finger down decides the mode again.
		page.setflag(0);
	}

	private void moveSelect_Move(MotionEvent e, Page page) {
		Paint paint = getNewPanit();
		PathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 0);
		paint.setPathEffect(effects);

		if (page.getflag() == 1) {

			for (int i = 0; i < e.getHistorySize(); i++) {
				// 历史记录里某点的坐标
				float x = e.getHistoricalX(i)  + initx;
				float y = e.getHistoricalY(i) + inity;
				Log.i("moveSelect_Move", "moveSelect_Moves" + x + "  "
						+ y);
				path.lineTo(e.getHistoricalX(i), e.getHistoricalY(i));

				// Any stroke within 20 px of a lasso sample joins the selection. The contains
				// check keeps each stroke in the list only once.
				Stroke movestroke = page.getNearStroke(x, y, 20, user);

				if (movestroke != null && movestroke.getRec().size() > 0) {
					// 如果选中的笔迹中含有该笔迹，就不添加
					Log.i("moveSelect_Move",
							"moveSelect_Movesmovestroke != null && movestroke.getRec().size() == 4");
					if (((ArrayList<Stroke>) page.getTempstrokesMap().get(user))
							.size() == 0) {
						Log.i("moveSelect_Move", "moveSelect_Movessss"
								+ ((ArrayList<Stroke>) page.getTempstrokesMap()
										.get(user)).size());
						((ArrayList<Stroke>) page.getTempstrokesMap().get(user))
								.add(movestroke);
					} else {
						Log.i("moveSelect_Move", "moveSelect_Movesdddd"
								+ ((ArrayList<Stroke>) page.getTempstrokesMap()
										.get(user)).size());
						if (!((ArrayList<Stroke>) page.getTempstrokesMap().get(user))
								.contains(movestroke)) {
							Log.i("moveSelect_Move", "moveSelect_Movescontains");
							((ArrayList<Stroke>) page.getTempstrokesMap().get(user))
									.add(movestroke);

						}
					}
				}
			}
			path.lineTo(e.getX(), e.getY());

			canvas = dview.getHolder().lockCanvas();
			canvas.drawBitmap(bmp, 0, 0, null);
			canvas.drawPath(path, paint);
			dview.getHolder().unlockCanvasAndPost(canvas);

		}
		// 拖动选中的群笔迹时，画出原位置和拖动后的虚线框
		if (page.getflag() == 2) {
			System.out.println(" page.getflag() == 2");
			canvas = dview.getHolder().lockCanvas();
			// 先清空界面
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			// 画上原有的笔迹
			canvas.drawBitmap(bmp, 0, 0, null);

			// 在原有笔迹上 重新为选中的笔迹画上虚线框
			for (int i = 0; i < ((ArrayList<Stroke>) page.getTempstrokesMap().get(user))
					.size(); i++) {
				if (((Stroke) ((ArrayList<Stroke>) page.getTempstrokesMap().get(user))
						.get(i)).getRec().size() > 0) {
					Stroke stroke = (Stroke) ((ArrayList<Stroke>) page
							.getTempstrokesMap().get(user)).get(i);
					// Draw both the box at the original place and the box moved by the current
					// drag delta.
					canvas.drawRect(((Float) stroke.getRec().get(0))-initx
							- 20, ((Float) stroke.getRec().get(1))-inity
							- 20, ((Float) stroke.getRec().get(2))-initx
							+ 20, ((Float) stroke.getRec().get(3))-inity
							+ 20, paint);
					// 加上虚线框拖动的变化量
					canvas.drawRect(((Float) stroke.getRec().get(0))
							+ (e.getX() -initx - p[0])
							- 20, ((Float) stroke.getRec().get(1))
							+ (e.getY() -inity- p[1])
							- 20, ((Float) stroke.getRec().get(2))
							+ (e.getX() -initx- p[0])
							+ 20, ((Float) stroke.getRec().get(3))
							+ (e.getY()-inity - p[1])
							+ 20, paint);
				}
			}

			dview.getHolder().unlockCanvasAndPost(canvas);
			p[2] = e.getX();
			p[3] = e.getY();
		}

	}

	private void tagMove_Up(MotionEvent e, Page page) {

		// 实施移动了标签
		if (page.getTagFlag() == 3) {
			// 无操作
			drawPage(page);
			((ArrayList<Decal>) page.getTempDecalsMap().get(user))
					.clear();

		}
		//如果单纯的选中了
		if (page.getTagFlag() == 1) {

			if (((ArrayList<Decal>) page.getTempDecalsMap().get(user))
					.size() > 0) {

				// 如果选择的标签数量大于0 .开始描绘选中的范围
				Paint paint = getNewPanit();
				PathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 0);
				paint.setPathEffect(effects);
				canvas = dview.getHolder().lockCanvas();
				canvas.drawColor(0, PorterDuff.Mode.CLEAR);
				canvas.drawBitmap(bmp, 0, 0, null);

				for (int i = 0; i < ((ArrayList<Decal>) page.getTempDecalsMap().get(user))
						.size(); i++) {
					// Decal bounds are stored as the string "x,y,width,height".
					String[] bounds = ((Decal) ((ArrayList<Decal>) page.getTempDecalsMap().get(user))
							.get(i)).getBound().split(",");
					Log.i("hdgs",
							"bound-->"
									+ ((Decal) ((ArrayList<Decal>) page.getTempDecalsMap()
											.get(user))
											.get(i)).getBound());
					float x1 = Float.parseFloat(bounds[0]);
					float x2 = Float.parseFloat(bounds[0])
							+ Float.parseFloat(bounds[2]);
					float y1 = Float.parseFloat(bounds[1]);
					float y2 = Float.parseFloat(bounds[1])
							+ Float.parseFloat(bounds[3]);
					canvas.drawRect(x1, y1, x2, y2, paint);
				}

				dview.getHolder().unlockCanvasAndPost(canvas);

			}
		}
		// 需要重新绘制下标签，画上坐标
		if (page.getTagFlag() == 2) {
			if (((ArrayList<Decal>) page.getTempDecalsMap().get(user))
					.size() > 0) {
				// Only the "Freedom" sort mode moves decals. Other modes just redraw with the
				// selection kept.
				if (page.getDecalSortMode().equals("Freedom")) {
					// 自由排列模式重新修改坐标
					x = e.getX() - initMoveX;
					y = e.getY() - initMoveY;
					sendDiscussOneStroke("ElementsChange_TagMove");
					// 如果选择的标签数量大于0 .开始描绘选中的标签
					// 修改最终每个点的坐标
					for (int i = 0; i < ((ArrayList<Decal>) page.getTempDecalsMap().get(user))
							.size(); i++) {
						String[] bounds = ((Decal) ((ArrayList<Decal>) page.getTempDecalsMap().get(user))
								.get(i)).getBound().split(",");
						// Position moves by the drag delta while width and height are kept as the
						// original strings. For example, "10,20,50,40" dragged from (100,100) to
						// (130,90) becomes "40.0,10.0,50,40".
						float x0 = Float.parseFloat(bounds[0])
								+ (float) (e.getX() - p[0]);
						float y0 = Float.parseFloat(bounds[1])
								+ (float) (e.getY() - p[1]);
						((Decal) ((ArrayList<Decal>) page.getTempDecalsMap().get(user))
								.get(i)).setBound(x0 + "," + y0 + ","
								+ bounds[2] + "," + bounds[3]);
					}
				}
				drawPage(page);

				Paint paint = getNewPanit();
				PathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 0);
				paint.setPathEffect(effects);
				canvas = dview.getHolder().lockCanvas();
				canvas.drawColor(0, PorterDuff.Mode.CLEAR);
				canvas.drawBitmap(bmp, 0, 0, null);

				// 描绘出拖动后重新的虚线 选中状态依旧在
				for (int i = 0; i < ((ArrayList<Decal>) page.getTempDecalsMap().get(user))
						.size(); i++) {
					String[] bounds = ((Decal) ((ArrayList<Decal>) page.getTempDecalsMap().get(user))
							.get(i)).getBound().split(",");
					float x1 = Float.parseFloat(bounds[0]);
					float x2 = Float.parseFloat(bounds[0])
							+ Float.parseFloat(bounds[2]);
					float y1 = Float.parseFloat(bounds[1]);
					float y2 = Float.parseFloat(bounds[1])
							+ Float.parseFloat(bounds[3]);
					canvas.drawRect(x1, y1, x2, y2, paint);
				}

				dview.getHolder().unlockCanvasAndPost(canvas);
				// 格式化保存的点，方便后面的拖拽使用
				p[0] = 0;
				p[1] = 0;
				p[2] = 0;
				p[3] = 0;
				isClearAll = false;

			}
		}
		// Always cleared so the next finger down decides the mode again.
		page.setTagFlag(0);

	}

	private void tagMove_Move(MotionEvent e, Page page) {

		Paint paint = getNewPanit();
		PathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 0);
		paint.setPathEffect(effects);
		// Only a drag of selected decals draws anything while moving.
		if (page.getTagFlag() == 2) {
			canvas = dview.getHolder().lockCanvas();
			// 先清空界面
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			// 画上原有的笔迹
			canvas.drawBitmap(bmp, 0, 0, null);

			// 在原有笔迹上 重新为选中的标签画上虚线框
			for (int i = 0; i < ((ArrayList<Decal>) page.getTempDecalsMap().get(user))
					.size(); i++) {
				String[] bounds = ((Decal) ((ArrayList<Decal>) page.getTempDecalsMap().get(user))
						.get(i)).getBound().split(",");
				float x1 = Float.parseFloat(bounds[0]);
				float x2 = Float.parseFloat(bounds[0])
						+ Float.parseFloat(bounds[2]);
				float y1 = Float.parseFloat(bounds[1]);
				float y2 = Float.parseFloat(bounds[1])
						+ Float.parseFloat(bounds[3]);
				canvas.drawRect(x1, y1, x2, y2, paint);
				canvas.drawRect(x1 + (e.getX() - p[0]),
						y1 + (e.getY() - p[1]), x2 + (e.getX() - p[0]),
						y2 + (e.getY() - p[1]), paint);
			}

			dview.getHolder().unlockCanvasAndPost(canvas);
			p[2] = e.getX();
			p[3] = e.getY();
		}

	}

	private void tagMove_Down(MotionEvent e, Page page) {

		// Decals are hit tested in raw touch coordinates, without the initx/inity offset used for
		// strokes.
		float x = e.getX();
		float y = e.getY();

		// 首先判断此时是否有选中范围
		if (((ArrayList<Decal>) page.getTempDecalsMap().get(user)).size() == 0) {
			// 首先判断此时是否有选中范围 如果没有选中范围 说明第一次在操作
			page.setTagFlag(1);
			for (Decal ds : (ArrayList<Decal>) (ArrayList) page.getDecalsMap().get(user)) {
				String[] bounds = ds.getBound().split(",");
				float x1 = Float.parseFloat(bounds[0]);
				float x2 = Float.parseFloat(bounds[0])
						+ Float.parseFloat(bounds[2]);
				float y1 = Float.parseFloat(bounds[1]);
				float y2 = Float.parseFloat(bounds[1])
						+ Float.parseFloat(bounds[3]);
				if (x > x1 && x < x2 && y > y1 && y < y2) {
					((ArrayList<Decal>) page.getTempDecalsMap().get(user)).add(ds);
				}
			}

			initMoveX = e.getX();
			initMoveY = e.getY();

		} else {
			// 此时有选中范围，判断该点是否在范围内
			page.setTagFlag(3);
			for (int i = 0; i < ((ArrayList<Decal>) page.getTempDecalsMap().get(user))
					.size(); i++) {

				String[] bounds = ((Decal) ((ArrayList<Decal>) page.getTempDecalsMap()
						.get(user)).get(i)).getBound().split(",");
				float x1 = Float.parseFloat(bounds[0]);
				float x2 = Float.parseFloat(bounds[0])
						+ Float.parseFloat(bounds[2]);
				float y1 = Float.parseFloat(bounds[1]);
				float y2 = Float.parseFloat(bounds[1])
						+ Float.parseFloat(bounds[3]);
				if (x > x1 && x < x2 && y > y1 && y < y2) {
					// 修改操作type标志
					page.setTagFlag(2);
					break;
				}
			}

			// Drag origin, compared against the finger-up position to get the move delta.
			p[0] = e.getX();
			p[1] = e.getY();
		}
		initMoveX = e.getX();
		initMoveY = e.getY();

	}
	private void erase(MotionEvent e, Page page) {
		// Removes the nearest stroke within 20 px of the touch in page coordinates. Nothing
		// happens if there is none.
		Stroke stroke = page.getNearStroke(
				e.getX() + initx, e.getY() + inity, 20,
				user);
		if (stroke != null) {
			setbackgroundWrited();
			// Cached before the stroke leaves the page lists, then announced.
			deletedStrokeCache.add(stroke);
			sendDiscussOneStroke("ElementsAddOrDel_del");

			if (page.getStrokesMap().get(user) != null) {
				if (((ArrayList<Stroke>) page.getStrokesMap().get(user))
						.contains(stroke)) {
					((ArrayList<Stroke>) page.getStrokesMap().get(user))
							.remove(stroke);
				}
			}
			// The stroke must leave both the user's list and the drawn list, or it would still be
			// painted or hit tested.
			page.getDrawStrokes().remove(stroke);
			drawPage(page);
		}
	}
	private void eraseDecalStroke(MotionEvent e) {
		Stroke stroke = decalCache.getNearStroke(e.getX(), e
				.getY());
		Log.i("hdgs", "stroke--->" + stroke);
		if (stroke != null) {
			if (isCheck) {
				// When checking, a stroke not in the checked list is recorded as deleted.
				if (!checkedStrokeCache.remove(stroke)) {
					checkedDeleteStrokeCache.add(stroke);
				}
			}
			// Toggles the stroke in the deleted list: it is removed if present, otherwise added.
			if (!checkedDeleteStrokeCache.remove(stroke)) {
				checkedDeleteStrokeCache.add(stroke);
			}
			undoisdelete = true;
			decalCache.getDecalStrokes().remove(stroke);
			
			// Rebuild the decal image from its background scaled to the layout size, then redraw
			// the remaining strokes onto it.
			Bitmap b = decalCache.getBackgound();
			tagBitmap = bitmapScale(b, layoutParams.width,layoutParams.height);
			tagCvs = new Canvas(tagBitmap);
			tagView.setBmp(tagBitmap);
			DrawShape drawShape = new DrawShape();
			drawShape.drawstrokes(
					decalCache.getDecalStrokes(), paint, tagCvs, 0,
					0);
			tagCanvas = tagView.getHolder().lockCanvas();
			// 先清空界面
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC));
			// 画上原有的笔迹
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
		}
	}
}
