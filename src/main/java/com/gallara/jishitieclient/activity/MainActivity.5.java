package com.gallara.jishitieclient.activity;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
import com.gallara.jishitieclient.model.WbData;
import com.caldetor.jishitie.log.MoveAction;
import com.zhy.autolayout.utils.AutoUtils;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {

	private DrawableView dview;

	private DrawableView tagView;

	Paint paint = getNewPanit();

	private String user;

	public static boolean isWriting;

	public static int currentPagePosition = 0;

	public static boolean isClearAll = false;
	public int screenwidth;

	public int screenheight;

	private float initx = 0;
	private float inity = 0;

	public static WbData wbdata;

	// 平铺背景图在横向/纵向上的数量
	private int iwCount;
	private int ihCount;

	private MoveAction moveAction = MoveAction.DRAW;

	/**
	 * 删除的笔迹缓存
	 */
	private DeleteCacheList deletedStrokeCache = new DeleteCacheList();
	/**
	 * 颜色
	 */
	private Integer strokeColor = Color.BLACK;
	/**
	 * 笔宽
	 */
	private Integer strokeWidth = 3;

	private Bitmap bmp;
	private Canvas canvas;
	/**
	 * 笔迹的坐标的缓存
	 */
	float[] p = { 0, 0, 0, 0 };

	private Canvas tagCanvas;
	private Bitmap tagBitmap;
	private int penT;// 当前画笔属于哪一个

	/**
	 * 笔画的缓存
	 */
	private List<Stroke> checkedStrokeCache = new ArrayList<Stroke>();

	/**
	 * 是否勾选绘图
	 */
	private boolean isCheck = false;

	private Decal decalCache;
	private DiscussResult discussResultCache;
	private Canvas tagCvs;

	/**
	 * Only single-pointer events are handled. Action codes 0, 1 and 2 are MotionEvent ACTION_DOWN,
	 * ACTION_UP and ACTION_MOVE. The penT switch runs for every mode, so each draw method has to
	 * check moveAction itself.
	 */
	private void myOnTouchu(View v, MotionEvent e, DrawShape drawshape) {
		Page page = wbdata.getPageList().get(currentPagePosition);
		isClearAll = false;

		try {
			deletedStrokeCache.setCleanallTag(false);

			// Erasing runs on every single-pointer event, whatever its action.
			if (moveAction == MoveAction.ERASE && e.getPointerCount() == 1) {
				erase(e, page);
			}

			if (moveAction == MoveAction.ScreenMove && e.getAction() == 0
					&& e.getPointerCount() == 1) {// 画布移动
				Log.i("hdgs", "moveAction == MoveAction.ScreenMove_down");
				isWriting = true;
				// The down point is stored with the current offset added, so a move gives the new
				// offset as p minus the touch. For example, with initx 100 and a down at x 300,
				// p[0] is 400; moving to x 250 gives initx 150, so dragging left scrolls right.
				p[0] = e.getX() + initx;
				p[1] = e.getY() + inity;
				Log.i("hdgs",
						"moveAction == MoveAction.ScreenMove_up" + p[0] + p[1]
								+ "  " + e.getX() + e.getY() + "  " + initx
								+ "  " + inity);
			}

			if (moveAction == MoveAction.ScreenMove && e.getAction() == 1
					&& e.getPointerCount() == 1) {// 画布移动
				Log.i("hdgs", "moveAction == MoveAction.ScreenMove_up");
				isWriting = false;
				if (discussResultCache != null) {
					// A discussion result that was held back while scrolling is sent once the
					// finger lifts.
					DiscussAsyncTask dt = new DiscussAsyncTask(
							discussResultCache);
					dt.execute(new byte[][] { null });
				}
				setbackgroundWrited();
				drawPage(page);
			}

			if (moveAction == MoveAction.ScreenMove && e.getAction() == 2
					&& e.getPointerCount() == 1) {// 画布移动
				Log.i("hdgs", "moveAction == MoveAction.ScreenMove_move");
				initx = p[0] - e.getX();
				inity = p[1] - e.getY();

				Log.i("hdgs", "moveAction == MoveAction.ScreenMove_up  " + p[0]
						+ p[1] + "  " + e.getX() + e.getY() + "  " + initx
						+ "  " + inity);

				// Together these three checks keep both initx and inity at zero or more: the view
				// can't scroll before the page's top-left corner.
				if (initx <= 0 && inity <= 0) {
					initx = 0;
					inity = 0;
				}

				if (initx <= 0 && inity >= 0) {
					initx = 0;
				}

				if (initx >= 0 && inity <= 0) {
					inity = 0;
				}
				// The visible drawing height is taken as 117 less than the screen height. All of
				// the lower-edge limits below use it.
				int height = screenheight - 117;
				if (page.getImageBitmap() != null) {
					if (page.getBgLayoutType().equals("Stretch")) {
						// Offset plus viewport may not pass the page's right edge. For example, a
						// page 2000 wide on a 1280 screen gives initx at most 720.
						if (initx + screenwidth >= page.getWidth()) {
							initx = page.getWidth() - screenwidth;
						}

						System.out
								.println("inityinity---------------------------------------------------------");
						System.out.println("inityinity     " + inity
								+ " getHeight  " + page.getHeight()
								+ " screenheight" + screenheight + "  "
								+ AutoUtils.getPercentHeightSize(117));

						if (inity + height >= page.getHeight()) {
							System.out.println("inityinity     " + inity
									+ " getHeight  " + page.getHeight()
									+ " screenheight" + screenheight + "  "
									+ AutoUtils.getPercentHeightSize(117));
							inity = page.getHeight() - height;
						}

					} else if (page.getBgLayoutType().equals("Tile")) {
						// A tiled background is bounded by its tile count times the tile size, not
						// by the page size.
						if (initx + screenwidth >= iwCount
								* page.getImageBitmap().getWidth()) {
							initx = iwCount * page.getImageBitmap().getWidth()
									- screenwidth;
						}

						if (inity + height >= ihCount
								* page.getImageBitmap().getHeight()) {
							inity = ihCount * page.getImageBitmap().getHeight()
									- height;
						}

					} else if (page.getBgLayoutType().equals("Original")) {

						if (initx + screenwidth > page.getWidth()) {
							initx = page.getWidth() - screenwidth;
						}

						if (inity + height > page.getHeight()) {
							inity = page.getHeight() - height;
						}
					}

				}

				// This clamp to the page bounds runs even after a background clamp above, so the
				// page size gets the last word.
				if (page.getBitmap() != null || page.Color != null) {
					if (initx + screenwidth > page.getWidth()) {
						initx = page.getWidth() - screenwidth;
					}

					if (inity + height > page.getHeight()) {
						inity = page.getHeight() - height;
					}
				}

				Log.i("hdgs", "moveAction == MoveAction.ScreenMove_up          "
						+ p[0] + p[1] + "  " + e.getX() + e.getY() + "  "
						+ initx + "  " + inity);
				setbackgroundWrited();
				drawPage(page);
			}

			// On up, the background is refreshed before the selection is settled. On down, only
			// the selection is recorded.
			if (moveAction == MoveAction.MoveSelect && e.getAction() == 1
					&& e.getPointerCount() == 1) {
				Log.i("moveSelect_Up", "flag" + page.getflag());
				setbackgroundWrited();
				moveSelect_Up(e, page);
			}

			if (moveAction == MoveAction.MoveSelect && e.getAction() == 0
					&& e.getPointerCount() == 1) {
				Log.i("moveSelect_Down", "flag" + page.getflag());
				moveSelect_Down(e, page);
			}

			if (moveAction == MoveAction.MoveSelect && e.getAction() == 2
					&& e.getPointerCount() == 1) {
				Log.i("moveSelect_Move", "flag" + page.getflag());
				setbackgroundWrited();
				moveSelect_Move(e, page);
			}
			// The touched view's surface must be fetched before the switch, because the draw
			// methods paint into dview.
			dview = (DrawableView) v.getTag();

			switch (penT) {
			case 0:
				drawPen(e, page);
				break;
			case 1:
				drawCircle(e, page);
				break;
			case 2:
				drawLine(e, page);
				break;
			case 3:// 平行四边形
				drawParallelogram(e, drawshape, page);
				break;
			case 4:// 直角三角形
				drawRightTriangle(e, drawshape, page);
				break;
			case 5:// 等腰三角形
				drawIsocelesTriangle(e, drawshape, page);
				break;
			case 6:// 矩形
				drawRectangle(e, drawshape, page);
				break;
			case 7:// 菱形
				drawDiamond(e, drawshape, page);
				break;
			case 8:// 梯形
				drawTrapezoid(e, drawshape, page);
				break;
			case 9:
				drawBenHuan(e, drawshape, page);
				break;
			case 10:// 正五边形
				drawPenTagon(e, drawshape, page);
				break;
			case 11:// 五角星
				drawFivePointStar(e, drawshape, page);
				break;
			case 12:// 正六边形
				drawHexagon(e, drawshape, page);
				break;
			case 13:// 场地田字格
				drawFieldGrid(e, drawshape, page);
				break;
			case 14:// 直角坐标系
				drawCiirdubateSystem(e, drawshape, page);
				break;
			case 15:// 英语田字格
				drawEnglishGrid(e, drawshape, page);
				break;
			case 16:// 长方体
				drawRectangularparallelopiped(e, drawshape, page);
				break;
			case 17:// 正四面体
				drawTetrahedorn(e, drawshape, page);
				break;
			case 18:// 圆柱体
				drawCylinder(e, drawshape, page);
				break;
			case 19:// 球
				drawEllopsoid(e, drawshape, page);
				break;
			case 20:// 三棱柱
				drawTriangularPrism(e, drawshape, page);
				break;
			case 21:// 正八面体
				drawOctanhedron(e, drawshape, page);
				break;
			case 22:// 圆锥
				drawCone(e, drawshape, page);
				break;
			case 23:// 二面角
				drawDihedron(e, drawshape, page);
				break;
			case 24:// 抛物线
				drawParabola(e, drawshape, page);
				break;
			case 25:// 抛物线
				drawParabola1(e, drawshape, page);
				break;
			default:
				break;
			}

		} catch (Exception e2) {

		}

	}

	/**
	 * Preview on the tag surface. Coordinates stay in view space, with no initx/inity offset,
	 * unlike the page versions.
	 */
	private void tagDrawParabola1(MotionEvent e, DrawShape drawshape) {
		if (moveAction == MoveAction.DRAW && e.getAction() == 0
				&& e.getPointerCount() == 1) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = e.getX();
			p[1] = e.getY();
		}

		if (moveAction == MoveAction.DRAW && e.getAction() == 2
				&& e.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			// The surface is cleared, then the paint is put back to SRC mode because this paint
			// object is shared with later drawing. Then the saved tagBitmap is drawn under the
			// preview.
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);

			drawshape.drawParabola1(p[0], p[1], e.getX(), e.getY(), tagCanvas,
					paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			// The last move point becomes the end point, since the up branch never reads the up
			// event's position.
			p[2] = e.getX();
			p[3] = e.getY();
		}

		if (moveAction == MoveAction.DRAW && e.getAction() == 1
				&& e.getPointerCount() == 1) {
			Stroke s = new Stroke();
			s.setThinkness(strokeWidth);
			s.setColor("#" + Integer.toHexString(strokeColor));
			s.setStrokeType(StrokeType.Parabola1);
			// The stroke is added first and removed again if it fails the check. That check
			// rejects any negative coordinate or any size under 1 in either axis.
			decalCache.getDecalStrokes().add(s);
			if (p[0] < 0 || p[1] < 0 || p[2] < 0 || p[3] < 0
					|| Math.abs(p[2] - p[0]) < 1 || Math.abs(p[3] - p[1]) < 1) {
				decalCache.getDecalStrokes().remove(s);
			} else {
				s.gettemp().add(p[0]);
				s.gettemp().add(p[1]);
				s.gettemp().add(p[2]);
				s.gettemp().add(p[3]);
				if (isCheck)
					checkedStrokeCache.add(s);
			}
			// Resetting p to zero means the next gesture never reuses an old start point.
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if (decalCache.getDecalStrokes().size() > 0) {
				decalCache.getLastStroke().setRec();
			}
			// All decal strokes are redrawn onto tagCvs so the finished shape replaces the
			// preview.
			drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);

		}

	}

	/**
	 * Draws a Parabola1 shape on the page. The preview is drawn during the move and the stroke is
	 * stored on up.
	 */
	private void drawParabola1(MotionEvent e, DrawShape drawshape, Page page) {
		if (moveAction == MoveAction.DRAW && e.getAction() == 1
				&& e.getPointerCount() == 1) {
			boolean flag = true;
			// The end point comes from the up event itself.
			p[2] = e.getX();
			p[3] = e.getY();
			isWriting = false;

			// The stroke is created for this user before its fields are set. getLastStroke(user)
			// depends on that order.
			page.addStroke(user);

			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor(
					"#" + Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.Parabola1);
			// This check is stricter than the tag version: coordinates must be above zero, and the
			// size must be over 1 in both axes.
			if (p[0] <= 0 || p[1] <= 0 || p[2] <= 0 || p[3] <= 0
					|| Math.abs(p[2] - p[0]) <= 1 || Math.abs(p[3] - p[1]) <= 1) {
				page.getStrokesMap().get(user)
						.remove(page.getLastStroke(user));
				flag = false;
			} else {
				// Points are stored in page space by adding the scroll offset. For example, a
				// touch at x 200 with initx 720 is stored as 920.
				page.getLastStroke(user).gettemp().add(p[0] + initx);
				page.getLastStroke(user).gettemp().add(p[1] + inity);
				page.getLastStroke(user).gettemp().add(p[2] + initx);
				page.getLastStroke(user).gettemp().add(p[3] + inity);
			}
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if (page.getLastStroke(user) != null) {
				page.getLastStroke(user).setRec();
				AutoMove();// 自动移屏
			}

			// flag is false when the stroke was discarded.
			discussDraw(page, flag);

		}

		if (moveAction == MoveAction.DRAW && e.getAction() == 0
				&& e.getPointerCount() == 1) {

			isWriting = true;
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = e.getX();
			p[1] = e.getY();
			// Starting a new shape drops any strokes cached as deleted.
			deletedStrokeCache.clear();
		}

		if (moveAction == MoveAction.DRAW && e.getAction() == 2
				&& e.getPointerCount() == 1) {

			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
			// bmp is drawn back under each preview so that earlier preview frames don't pile up.
			canvas.drawBitmap(bmp, 0, 0, null);

			drawshape.drawParabola1(p[0], p[1], e.getX(), e.getY(), canvas,
					paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Same as tagDrawParabola1, but it draws and stores the Parabola2 shape.
	 */
	private void tagDrawParabola(MotionEvent e, DrawShape drawshape) {
		if (moveAction == MoveAction.DRAW && e.getAction() == 0
				&& e.getPointerCount() == 1) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = e.getX();
			p[1] = e.getY();
		}

		if (moveAction == MoveAction.DRAW && e.getAction() == 2
				&& e.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);

			drawshape.drawParabola2(p[0], p[1], e.getX(), e.getY(), tagCanvas,
					paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = e.getX();
			p[3] = e.getY();
		}

		if (moveAction == MoveAction.DRAW && e.getAction() == 1
				&& e.getPointerCount() == 1) {
			Stroke s = new Stroke();
			s.setThinkness(strokeWidth);
			s.setColor("#" + Integer.toHexString(strokeColor));

			s.setStrokeType(StrokeType.Parabola2);
			decalCache.getDecalStrokes().add(s);
			if (p[0] < 0 || p[1] < 0 || p[2] < 0 || p[3] < 0
					|| Math.abs(p[2] - p[0]) < 1 || Math.abs(p[3] - p[1]) < 1) {
				decalCache.getDecalStrokes().remove(s);
			} else {
				s.gettemp().add(p[0]);
				s.gettemp().add(p[1]);
				s.gettemp().add(p[2]);
				s.gettemp().add(p[3]);
				if (isCheck)
					checkedStrokeCache.add(s);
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

	/**
	 * Case 24 of the switch lands here. It stores StrokeType.Parabola2, while drawParabola1 stores
	 * Parabola1.
	 */
	private void drawParabola(MotionEvent e, DrawShape drawshape, Page page) {
		if (moveAction == MoveAction.DRAW && e.getAction() == 1
				&& e.getPointerCount() == 1) {
			boolean flag = true;
			p[2] = e.getX();
			p[3] = e.getY();
			isWriting = false;

			page.addStroke(user);

			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor(
					"#" + Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.Parabola2);
			// Only the size is checked here. Unlike drawParabola1, a start or end at zero or below
			// is still kept.
			if (Math.abs(p[2] - p[0]) <= 1 || Math.abs(p[3] - p[1]) <= 1) {
				page.getStrokesMap().get(user)
						.remove(page.getLastStroke(user));
				flag = false;
			} else {
				page.getLastStroke(user).gettemp().add(p[0] + initx);
				page.getLastStroke(user).gettemp().add(p[1] + inity);
				page.getLastStroke(user).gettemp().add(p[2] + initx);
				page.getLastStroke(user).gettemp().add(p[3] + inity);
			}
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			if (page.getLastStroke(user) != null) {
				page.getLastStroke(user).setRec();
				AutoMove();// 自动移屏
			}

			discussDraw(page, flag);

		}

		if (moveAction == MoveAction.DRAW && e.getAction() == 0
				&& e.getPointerCount() == 1) {

			isWriting = true;
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = e.getX();
			p[1] = e.getY();
			deletedStrokeCache.clear();
		}

		if (moveAction == MoveAction.DRAW && e.getAction() == 2
				&& e.getPointerCount() == 1) {

			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
			canvas.drawBitmap(bmp, 0, 0, null);

			drawshape.drawParabola2(p[0], p[1], e.getX(), e.getY(), canvas,
					paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
			// This end point is overwritten on up by the up event's position.
			p[2] = e.getX();
			p[3] = e.getY();
		}

	}

	/**
	 * Preview and decal storage for a dihedral angle, following the same steps as
	 * tagDrawParabola1.
	 */
	private void tagDrawDihedron(MotionEvent e, DrawShape drawshape) {
		if (moveAction == MoveAction.DRAW && e.getAction() == 0
				&& e.getPointerCount() == 1) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = e.getX();
			p[1] = e.getY();
		}

		if (moveAction == MoveAction.DRAW && e.getAction() == 2
				&& e.getPointerCount() == 1) {
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);

			drawshape.drawDihedron(p[0], p[1], e.getX(), e.getY(), tagCanvas,
					paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = e.getX();
			p[3] = e.getY();
		}

		if (moveAction == MoveAction.DRAW && e.getAction() == 1
				&& e.getPointerCount() == 1) {
			Stroke s = new Stroke();
			s.setThinkness(strokeWidth);
			s.setColor("#" + Integer.toHexString(strokeColor));

			s.setStrokeType(StrokeType.Dihedron);
			decalCache.getDecalStrokes().add(s);
			if (p[0] < 0 || p[1] < 0 || p[2] < 0 || p[3] < 0
					|| Math.abs(p[2] - p[0]) < 1 || Math.abs(p[3] - p[1]) < 1) {
				decalCache.getDecalStrokes().remove(s);
			} else {
				s.gettemp().add(p[0]);
				s.gettemp().add(p[1]);
				s.gettemp().add(p[2]);
				s.gettemp().add(p[3]);
				if (isCheck)
					checkedStrokeCache.add(s);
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
