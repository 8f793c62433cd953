package com.gallara.jishitieclient.activity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallara.jishitieclient.R;
import com.gallara.jishitieclient.activity.dialog.ShowBox;
import com.gallara.jishitieclient.activity.view.DrawableView;
import com.gallara.jishitieclient.adapter.TagMoreAdapter;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.DrawShape;
import com.gallara.jishitieclient.model.Stroke;
import com.caldetor.jishitie.log.MoveAction;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener{
	private RelativeLayout buildTag, ll_newImage, ll_newTag, ll_newText,
			tagroot, toolss;// 绘制贴纸覆盖布局
	private Button cancle;
	private Button tagMore;
	private GridView tagGrid;
	private RelativeLayout.LayoutParams layoutParams, toolLayoutParams;
	private DrawableView tagView;
	private Canvas tagCanvas;
	private Bitmap tagBitmap;
	private Canvas tagCvs;
	Paint paint = this.getNewPanit();
	private TagMoreAdapter tagAdapter;
	private List<Integer> tagIds;
	private ImageView pageUp, pageDown;

	/**
	 * Static, so the page position is shared across every instance and survives re-creation of the
	 * activity.
	 */
	public static int currentPagePosition = 0;// 当前页数
	public static int totalPages = 1;// 总页数
	private MoveAction moveAction = MoveAction.DRAW;
	public static boolean isClearAll = false;// 判断有木有勾选清屏按钮
	private List<Stroke> checkedStrokeCache = new ArrayList<Stroke>();

	private Bitmap checkedDecalBitmap;// 被选中的贴纸的背景图
	private String imgName;// 被选中的贴纸的背景图的名字
	private int decalInitCheckdWidth;
	private int decalInitCheckdHeight;

	/**
	 * Near a size limit only a drag away from it is applied, and the deltas are then zeroed. The
	 * later checks and the final update then add nothing. Limits: tag plus tool height 310 to 750,
	 * tag width at least 360.
	 */
	private void scaleMove(MotionEvent event, int x, int y) {
		if (layoutParams.height + toolLayoutParams.height <= 310) {
			if (y > 0) {
				layoutParams.width = layoutParams.width + x;
				layoutParams.height = layoutParams.height + y;
				toolLayoutParams.width = toolLayoutParams.width + x;
				tagroot.setLayoutParams(layoutParams);
				toolss.setLayoutParams(toolLayoutParams);
			}
			x = 0;
			y = 0;

		}
		if (layoutParams.width < 360) {
			if (x > 0) {
				layoutParams.width = layoutParams.width + x;
				layoutParams.height = layoutParams.height + y;
				toolLayoutParams.width = toolLayoutParams.width + x;
				tagroot.setLayoutParams(layoutParams);
				toolss.setLayoutParams(toolLayoutParams);
			}
			x = 0;
			y = 0;

		}
		if (layoutParams.height + toolLayoutParams.height >= 750) {
			if (y < 0) {
				layoutParams.width = layoutParams.width + x;
				layoutParams.height = layoutParams.height + y;
				toolLayoutParams.width = toolLayoutParams.width + x;
				tagroot.setLayoutParams(layoutParams);
				toolss.setLayoutParams(toolLayoutParams);
			}
			x = 0;
			y = 0;

		}
		layoutParams.width = layoutParams.width + x;
		layoutParams.height = layoutParams.height + y;
		toolLayoutParams.width = toolLayoutParams.width + x;
		tagroot.setLayoutParams(layoutParams);
		toolss.setLayoutParams(toolLayoutParams);

		Bitmap backgound = decalCache.getBackgound();

		tagBitmap = bitmapScale(backgound, layoutParams.width,
				layoutParams.height);
		tagCvs = new Canvas(tagBitmap);

		tagView.setBmp(tagBitmap);
		DrawShape drawshape = new DrawShape();

		// 相对于起始宽高的缩放比例
		float scalex = (float) (1.0 * layoutParams.width / this.startWidth);
		float scaley = (float) (1.0 * layoutParams.height / this.startHeight);

		scaleStrokes(decalCache.getDecalStrokes(), scalex / this.initscalex,
				scaley / this.initscaley);

		// 增加对用户事先圈选的已删除笔迹进行缩放
		if (checkedDeleteStrokeCache.size() > 0) {
			scaleStrokes(checkedDeleteStrokeCache, scalex / this.initscalex,
					scaley / this.initscaley);
		}

		// Stored only after both stroke lists are scaled, so both use the same previous ratio.
		initscalex = scalex;
		initscaley = scaley;
		drawshape.drawstrokes(decalCache.getDecalStrokes(), this.getNewPanit(),
				tagCvs, 0, 0);
		tagCanvas = tagView.getHolder().lockCanvas();
		// 先清除掉上次贴纸上面绘制的东东，然后再更新
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		tagCanvas.drawPaint(paint);
		// Set back to SRC because onItemClick draws with this same paint.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
		tagView.getHolder().unlockCanvasAndPost(tagCanvas);

	}

	private float startWidth;
	private float startHeight;
	float initscalex = 1;
	float initscaley = 1;

	private void scaleStrokes(List<Stroke> decalStrokes, float x, float y) {
		System.out.println("getRect   decalStrokes" + decalStrokes);
		if (decalStrokes.size() == 0) {
			return;
		}
		List<Float> l1 = getRect(decalStrokes);
		if (l1 == null)
			return;
		List<Float> l2 = getRect(decalStrokes);
		if (l2 == null)
			return;
		Log.i("hdgs", "l1-->" + l1);
		for (Stroke tempdecal : decalStrokes) {
			if (tempdecal.gettemp().size() >= 4) {
				// Values are flat x,y pairs: even indices are scaled by x, odd indices by y.
				// Strokes with fewer than four values are left unscaled.
				for (int i = 0; i < tempdecal.gettemp().size(); i += 2) {
					tempdecal.gettemp().set(i,
							tempdecal.gettemp().get(i) * x);
					tempdecal.gettemp().set(i + 1,
							tempdecal.gettemp().get(i + 1) * y);
				}

			}
			tempdecal.setRec();

		}

		// Both offsets come from bounds read before scaling. Only strokes with exactly four values
		// are shifted; longer ones are scaled but not moved.
		float childdx = 0, childdy = 0, childdx2 = 0, childdy2 = 0;

		childdx2 = -l2.get(0);// 得到最小X
		childdy2 = -l2.get(1);// 得到最小Y

		// l1.get(0)为最小X，l1.get(1)为最小Y
		childdx = childdx2 + l1.get(0) * x;
		childdy = childdy2 + l1.get(1) * y;

		for (Stroke tempdecal : decalStrokes) {
			if (tempdecal.gettemp().size() == 4) {
				for (int i = 0; i < tempdecal.gettemp().size(); i += 2) {
					tempdecal.gettemp().set(i,
							tempdecal.gettemp().get(i) + childdx);
					tempdecal.gettemp().set(i + 1,
							tempdecal.gettemp().get(i + 1) + childdy);
				}
			}
			tempdecal.setRec();

		}

	}

	/**
	 * 为贴纸TagMore绑定点击事件监听器。当点击贴纸MoreTag时会弹出一个GridView，里面包括可选的贴纸图片
	 */
	private void setTagMoreListener() {
		tagIds = new ArrayList<Integer>();
		tagIds.add(R.drawable.s01);
		tagIds.add(R.drawable.s02);
		tagIds.add(R.drawable.s03);
		tagIds.add(R.drawable.s04);
		tagIds.add(R.drawable.s05);
		tagIds.add(R.drawable.s06);
		tagIds.add(R.drawable.s07);
		tagIds.add(R.drawable.s08);
		tagIds.add(R.drawable.s09);
		tagIds.add(R.drawable.s10);
		tagAdapter = new TagMoreAdapter(MainActivity.this, tagIds);
		tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				int resid = tagIds.get(position);
				// 将贴纸选中
				Bitmap b = BitmapFactory.decodeResource(getResources(), resid)
						.copy(Bitmap.Config.ARGB_8888, true);
				initTagBitmap(b);

				// Maps grid positions 0 to 8 to "s01" to "s09" and position 9 to "s10", matching
				// the order of tagIds. Any other position keeps the previous name.
				if (position < 9) {
					decalCache.setImgName("s0" + (position + 1));
				} else if (position == 9) {
					decalCache.setImgName("s" + (10));
				}

				tagView.setBmp(tagBitmap);
				DrawShape drawshape = new DrawShape();
				drawshape.drawstrokes(decalCache.getDecalStrokes(),
						getNewPanit(), tagCvs, 0, 0);
				tagCanvas = tagView.getHolder().lockCanvas();
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				tagCanvas.drawBitmap(tagBitmap, 0, 0, paint);
				tagView.getHolder().unlockCanvasAndPost(tagCanvas);

			}

		});
		tagGrid.setAdapter(tagAdapter);

	}

	// 勾选已有的贴纸并打开编辑窗口
	public void checkOwnerTag(Decal decal) {
		if (buildTag.getVisibility() != View.VISIBLE) {
			isCheck = true;
			// Set before initTagRoot, which reads isCheck and checkedDecal to size the editor from
			// the decal's stored render size.
			checkedDecal = decal;
			buildTag.setVisibility(View.VISIBLE);
			this.initTagRoot();
			// The original background and image name are captured only here. cancleDecalOpeator
			// restores them.
			if (tagCvs == null) {
				Bitmap b = decal.getBackgound();
				checkedDecalBitmap = b;
				imgName = decal.getImgName();
				tagBitmap = bitmapScale(b, layoutParams.width,
						layoutParams.height);
				tagCvs = new Canvas(tagBitmap);
			}
			tagView.setBmp(tagBitmap);
			DrawShape drawshape = new DrawShape();
			drawshape.drawstrokes(decal.getDecalStrokes(), getNewPanit(),
					tagCvs, 0, 0);
			// Assigned after initTagRoot, which clears the strokes of the previous decalCache.
			// Assigning earlier would empty this decal's own strokes.
			decalCache = decal;
			decalCache.setReviser(true);
			Log.i("hdgs", "decalid=" + decalCache.getDecalId());
		}
	}

	// 取消对勾选贴纸的修改，恢复原来的尺寸、背景和笔迹
	private void cancleDecalOpeator() {
		if (decalCache != null && decalCache.getDecalStrokes() != null
				&& decalCache.getDecalStrokes().size() > 0) {
			decalCache.getDecalStrokes().clear();
		}

		if (checkedDeleteStrokeCache != null
				&& checkedDeleteStrokeCache.size() > 0) {
			checkedDeleteStrokeCache.clear();
		}
		// Ratio of the size at opening to the current size, which undoes any resize: opened at 300
		// wide, now 360, gives 0.833.
		float scaleW = decalInitCheckdWidth / (layoutParams.width * 1.0f);
		float scaleH = decalInitCheckdHeight / (layoutParams.height * 1.0f);
		scaleStrokes(checkedDecal.getDecalStrokes(), scaleW, scaleH);
		checkedDecal.setBackgound(checkedDecalBitmap);
		checkedDecal.setImgName(imgName);
		if (checkedStrokeCache.size() > 0) {
			for (Stroke s : checkedStrokeCache) {
				checkedDecal.getDecalStrokes().remove(s);
			}
		}
		if (checkedDeleteStrokeCache.size() > 0) {
			scaleStrokes(checkedDeleteStrokeCache, scaleW, scaleH);
			for (Stroke s : checkedDeleteStrokeCache) {
				checkedDecal.getDecalStrokes().add(s);
			}
		}
	}

	private float taginitHeight, taginitWidth, toolinitHeight, toolinitWidth;
	private int penT;// 笔刷类型
	private int isStrokeOrDecal;

	boolean undoisdelete;// 撤销操作是不是删除操作
	private List<Stroke> checkedDeleteStrokeCache = new ArrayList<Stroke>();
	private Decal decalCache;// 等于当前页面的的贴纸对象以及被选中的贴纸对象
	private Decal checkedDecal;

	private boolean isCheck = false;// 贴纸是否被勾选判断变量：true---贴纸被勾选 false---贴纸未被勾选

	@SuppressWarnings("deprecation")
	private void initTagRoot() {
		if (decalCache != null && decalCache.getDecalStrokes() != null
				&& decalCache.getDecalStrokes().size() > 0) {
			decalCache.getDecalStrokes().clear();
		}

		if (checkedDeleteStrokeCache != null
				&& checkedDeleteStrokeCache.size() > 0) {
			checkedDeleteStrokeCache.clear();
		}
		tagView = new DrawableView(this, true);
		// Index 0 puts the drawing view beneath the other children of tagroot.
		tagroot.addView(tagView, 0);
		tagroot.setScrollContainer(true);
		tagroot.setVerticalScrollBarEnabled(true);

		tagroot.setTag(tagView);
		layoutParams = (android.widget.RelativeLayout.LayoutParams) tagroot
				.getLayoutParams();
		toolLayoutParams = (android.widget.RelativeLayout.LayoutParams) toolss
				.getLayoutParams();

		Log.i("tagroot", isCheck + "");
		if (isCheck) {// 如果是勾选，则直接从贴纸上面取宽高
			Log.i("tagroot", (checkedDecal != null) + "");
			if (checkedDecal != null) {
				Log.i("tagroot1", (checkedDecal != null) + "");
				if (checkedDecal.getRendSize() != null) {
					Log.i("tagroot", checkedDecal.getRendSize() + "");
					// The render size is "width,height". A value that is not a number throws
					// NumberFormatException, and one without a comma throws
					// ArrayIndexOutOfBoundsException.
					int w = Integer.parseInt(checkedDecal.getRendSize().split(
							",")[0]);
					int h = Integer.parseInt(checkedDecal.getRendSize().split(
							",")[1]);
					layoutParams.width = w;
					layoutParams.height = h;
					this.decalInitCheckdWidth = w;
					this.decalInitCheckdHeight = h;
					tagroot.setLayoutParams(layoutParams);
					// The tool bar is kept as wide as the tag area.
					toolLayoutParams.width = w;
					toolss.setLayoutParams(toolLayoutParams);
				}
			}
		} else {

			// Stored sizes are applied only when both are non-zero. Otherwise the layout keeps its
			// current size.
			if (taginitHeight != 0 && taginitWidth != 0) {
				layoutParams.width = (int) taginitWidth;
				layoutParams.height = (int) taginitHeight;
				Log.i("tagroot", taginitHeight + "");
				tagroot.setLayoutParams(layoutParams);
			}

			if (toolinitHeight != 0 && toolinitWidth != 0) {
				toolLayoutParams.width = (int) toolinitWidth;
				toolLayoutParams.height = (int) toolinitHeight;
				toolss.setLayoutParams(toolLayoutParams);
				Log.i("tagroot", toolinitHeight + "");
			}

		}
		tagroot.setOnTouchListener(new View.OnTouchListener() {
			DrawShape drawshape = new DrawShape();

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Any event other than a single-finger release in erase mode clears the pending
				// undo-delete state. The event still goes on to the pen handler below.
				if (moveAction == MoveAction.ERASE && e.getPointerCount() == 1
						&& e.getAction() == MotionEvent.ACTION_UP) {
					Log.i("hdgs", "earse");
					eraseDecalStroke(e);

				} else {
					undoisdelete = false;
					checkedDeleteStrokeCache.clear();
				}
				// A pen type outside 0 to 25 draws nothing, but the event is still consumed.
				switch (penT) {
				case 0:
					tagDrawPen(e);
					break;
				case 1:
					tagDrawCircle(e);
					break;
				case 2:
					tagDrawLine(e);
					break;
				case 3:
					tagDrawParrawParallelogram(e, drawshape);
					break;
				case 4:
					tagDrawRightTriangle(e, drawshape);
					break;
				case 5:
					tagDrawIsocelesTriangle(e, drawshape);
					break;
				case 6:
					tagDrawRectangle(e, drawshape);
					break;
				case 7:
					tagDrawDiamond(e, drawshape);
					break;
				case 8:
					tagDrawTrapezoid(e, drawshape);
					break;
				case 9:
					tagDrawBenHuan(e, drawshape);
					break;
				case 10:
					tagDrawPenTagon(e, drawshape);
					break;
				case 11:
					tagDrawFivePointStar(e, drawshape);
					break;
				case 12:
					tagDrawHexagon(e, drawshape);
					break;
				case 13:
					tagDrawFieldGrid(e, drawshape);
					break;
				case 14:
					tagDrawCiirdubateSystem(e, drawshape);
					break;
				case 15:
					tagDrawEnglishGrid(e, drawshape);
					break;
				case 16:
					tagDrawRectangularparallelopiped(e, drawshape);
					break;
				case 17:
					tagDrawTetrahedorn(e, drawshape);
					break;
				case 18:
					tagDrawCylinder(e, drawshape);
					break;
				case 19:
					tagDrawEllopsoid(e, drawshape);
					break;
				case 20:
					tagDrawTriangularPrism(e, drawshape);
					break;
				case 21:
					tagDrawOctanhedron(e, drawshape);
					break;
				case 22:
					tagDrawCone(e, drawshape);
					break;
				case 23:
					tagDrawDihedron(e, drawshape);
					break;
				case 24:
					tagDrawParabola(e, drawshape);
					break;
				case 25:
					tagDrawParabola1(e, drawshape);
					break;
				}
				// Consuming every event keeps the following move and up events coming to this
				// listener.
				return true;
			}

		});

	}

	Stroke stroke1 = null;
	private int tempPosition = -1;

	private void newTag(Bitmap b) {
		// decalCache must already be set. "Base64" marks a picture decal, which gets the picture
		// label instead of the sticker label.
		if (decalCache.getImgName().equals("Base64")) {
			tagMore.setText("贴图");
		} else {
			tagMore.setText("贴纸");
		}
		buildTag.setVisibility(View.VISIBLE);
		// Must run before initTagBitmap, which scales the background to the layout size that
		// initTagRoot sets.
		this.initTagRoot();
		this.initTagBitmap(b);
		tagView.setBmp(tagBitmap);

	}

	/**
	 * 初始化tagBitmap和tagCvs
	 * @param b
	 */
	private void initTagBitmap(Bitmap b) {
		decalCache.setBackgound(b);
		tagBitmap = bitmapScale(b, layoutParams.width, layoutParams.height);
		tagCvs = new Canvas(tagBitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confim:// 点击完成
			buildTag.setVisibility(View.GONE);
			tagGrid.setVisibility(View.GONE);
			tagroot.removeAllViews();
			isCheck = false;
			Log.i("isCheck", "confim");
			showTag();
			break;
		case R.id.cancle:
			// Only an existing decal that was opened for editing has anything to revert. A new
			// decal is simply discarded.
			if (isCheck) {
				this.cancleDecalOpeator();
			}
			buildTag.setVisibility(View.GONE);
			tagGrid.setVisibility(View.GONE);
			tagroot.removeAllViews();
			isCheck = false;
			destoryTag();
			break;
		case R.id.more:
			// For a picture decal the more button opens the image menu instead of the sticker
			// grid.
			if (decalCache.getImgName().equals("Base64")) {
				ll_newImage.showContextMenu();
			} else {
				if (tagGrid.getVisibility() == View.VISIBLE) {
					tagGrid.setVisibility(View.GONE);
				} else {
					tagGrid.setVisibility(View.VISIBLE);
				}
			}

			break;

		case R.id.pageUp:
			// Does nothing on the first page.
			if (MainActivity.currentPagePosition != 0) {
				MainActivity.currentPagePosition--;
				tempPosition = MainActivity.currentPagePosition;
				showMenu();
			}

			break;
		case R.id.pageDown:

			// The last page cannot be passed, and no page is added.
			if (MainActivity.currentPagePosition + 1 == MainActivity.totalPages) {
				ShowBox.ShowToast(MainActivity.this, "亲！学生无权限添加页！！");
			} else {
				MainActivity.currentPagePosition++;
				tempPosition = MainActivity.currentPagePosition;
				showMenu();

			}

			break;

		case R.id.ll_newText:

			if (buildTag.getVisibility() == View.VISIBLE) {
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("确认")
						.setMessage("是否关闭手写贴纸窗口？")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										buildTag.setVisibility(View.GONE);
										tagGrid.setVisibility(View.GONE);
										tagroot.removeAllViews();
										isCheck = false;
										destoryTag();
										showTextMessage();

									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();

			} else {
				showTextMessage();
			}

			break;
		case R.id.ll_newTag:// 新建贴纸
			if (buildTag.getVisibility() != View.VISIBLE) {
				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.s01).copy(Bitmap.Config.ARGB_8888, true);
				decalCache = new Decal();
				decalCache.setPageindex(MainActivity.currentPagePosition);
				decalCache.setImgName("s01");
				newTag(b);
			}
			break;
		case R.id.ll_newImage:// 新建贴图
			ll_newImage.showContextMenu();
			break;

		case R.id.ll_clearall:

			// In mode 3 this button toggles screen moving instead of clearing.
			if (isStrokeOrDecal == 3) {
				if (moveAction == MoveAction.DRAW) {
					moveAction = MoveAction.ScreenMove;
					ShowBox.ShowToast(MainActivity.this,
							"选中移动屏幕，再次点击可取消移动屏幕");
				} else {
					moveAction = MoveAction.DRAW;
					ShowBox.ShowToast(MainActivity.this,
							"取消移动屏幕，再次点击可选中移动屏幕");
				}

			} else {
				isClearAll = true;
				clearAll();
			}

			break;
		}
	}

}
