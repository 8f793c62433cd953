package com.gallara.jishitieclient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallara.jishitieclient.R;
import com.gallara.jishitieclient.activity.dialog.ColorPickerDialog;
import com.gallara.jishitieclient.activity.dialog.ColorPickerlistener;
import com.gallara.jishitieclient.activity.dialog.LinePickerDialog;
import com.gallara.jishitieclient.activity.dialog.LinePickerlistener;
import com.gallara.jishitieclient.activity.dialog.PentypeDialog;
import com.gallara.jishitieclient.activity.dialog.Pentypelistener;
import com.gallara.jishitieclient.activity.dialog.ShowBox;
import com.gallara.jishitieclient.activity.view.BidirSlidingLayout;
import com.gallara.jishitieclient.activity.view.ChoseDialog;
import com.gallara.jishitieclient.activity.view.DrawableView;
import com.gallara.jishitieclient.activity.view.PaintToolMenuLayout;
import com.gallara.jishitieclient.adapter.TagAdapter;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.DrawShape;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;
import com.gallara.jishitieclient.model.WbData;
import com.caldetor.jishitie.log.MoveAction;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener{
	/**
	 * These fields are static, so the whiteboard data and page position are shared by all
	 * instances of this activity.
	 */
	public static WbData wbdata;
	public static int currentPagePosition = 0;
	public static int totalPages = 1;

	private DrawableView dview,tagView;

	private Bitmap tagBitmap;// 贴纸的画布
	private Canvas tagCvs;
	private Button confirm, cancle,contentbtn;
	private Bitmap bmp;

	boolean pencheck = true;
	/**
	 * This Paint is reused for the tag redraws in undo. Any xfermode set on it must be restored
	 * afterwards.
	 */
	Paint paint = getNewPanit();
	private MoveAction moveAction = MoveAction.DRAW;
	private Integer strokeColor = 0xff000000;
	private Integer strokeWidth = 3;
	private RelativeLayout buildTag, tagroot, ll_clearAll, ll_newTag,ll_newImage,ll_newText;
	private TextView claerAll;
	private ImageView pageUp, pageDown;
	private TextView pageCurrent;
	private String[] mItemTexts = null;
	private int[] mItemImgs = null;
	private GridView tagGrid;
	private Button tagMore;

	private ListView tagInserting;

	private TagAdapter adapter;
	private List<Decal> insertintDecalList;

	private TagAdapter.CheckButtonListener checkTagListener;
	private ChoseDialog cdialog;

	private Decal decalCache;
	private List<Stroke> checkedDeleteStrokeCache = new ArrayList<Stroke>();
	boolean undoisdelete;
	float initscalex = 1;
	float initscaley = 1;

	private Canvas tagCanvas;

	public PaintToolMenuLayout sk;

	private RelativeLayout toolss;
	private ImageView scale;
	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout.LayoutParams toolLayoutParams;

	private int starty, startx;
	private float startWidth,startHeight;
	private float toolinitHeight,toolinitWidth,taginitWidth,taginitHeight;

	private boolean isFirst = true;
	private boolean isCheck = false;

	private BidirSlidingLayout bidirSlidingLayout;
	private int isStrokeOrDecal;
	private String user;
	float y = 0.0F;

	private void StartDiscuss() {
			setContentView(R.layout.activity_main);
			dview = new DrawableView(this, false);// 新建画布
			RelativeLayout root = (RelativeLayout) this
					.findViewById(R.id.drawWrap);
			// Index 0 places the drawing surface beneath the layout's other children.
			root.addView(dview, 0);
			root.setScrollContainer(true);
			root.setVerticalScrollBarEnabled(true);
			root.setOnTouchListener(onTouchListener);
			// The tag lets the touch listener reach the drawing view through the root.
			root.setTag(dview);
			
			// The bitmap must exist before it is handed to the drawing view.
			initBitmap();
			dview.setBmp(bmp);
			pageUp = (ImageView) findViewById(R.id.pageUp);
			pageDown = (ImageView) findViewById(R.id.pageDown);
			pageCurrent = (TextView) findViewById(R.id.pageCurrent);
			pageUp.setOnClickListener(this);
			pageDown.setOnClickListener(this);
			// Positions are zero-based, so the label adds 1. For example, position 0 of 3 pages
			// shows "1/3".
			pageCurrent.setText((currentPagePosition+1) + "/" + totalPages);

			buildTag = (RelativeLayout) findViewById(R.id.newTag);
			tagroot = (RelativeLayout) findViewById(R.id.tag);
			confirm = (Button) findViewById(R.id.confim);
			cancle = (Button) findViewById(R.id.cancle);
			tagMore = (Button) findViewById(R.id.more);
			tagGrid = (GridView) findViewById(R.id.moreTag);
			confirm.setOnClickListener(this);
			cancle.setOnClickListener(this);
			tagMore.setOnClickListener(this);

			tagInserting = (ListView) findViewById(R.id.tagInserting);
			insertintDecalList = new ArrayList<Decal>();
			
			checkTagListener = new TagAdapter.CheckButtonListener() {

				@Override
				public void checkTag(Decal decal) {
					if (decal != null) {
						// Decals in state 0 cannot be opened.
						if (decal.getState() == 0) {
							ShowBox.ShowToast(MainActivity.this, "贴纸正在审核状态，无法查看！");
						} else {
							// A decal with no text colour goes to checkOwnerTag. Otherwise it is
							// edited in cdialog, and nothing happens while cdialog is null.
							if (TextUtils.isEmpty(decal.getTextcolor())) {
								checkOwnerTag(decal);
							} else{
								int colorspinnerposition = 0;
								if (cdialog != null) {
									// 0 is View.VISIBLE. When the handwritten-tag panel is open,
									// the user must confirm closing it before the text decal
									// dialog appears.
									if (buildTag.getVisibility() == 0) {
										new AlertDialog.Builder(MainActivity.this)
												.setTitle("确认")
												.setMessage("是否关闭手写贴纸窗口？")
												.setPositiveButton(
														"是",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// The panel is torn down before the dialog opens, so
																// the drawing tag and the text dialog are never
																// active together.
																buildTag.setVisibility(View.GONE);
																tagGrid.setVisibility(View.GONE);
																tagroot.removeAllViews();
																isCheck = false;
																destoryTag();
																int colorspinnerposition = 0;
																if (TextUtils
																		.equals("#1A2D27",
																				decal.getTextcolor())) {
																	colorspinnerposition = 0;
																} else if (TextUtils
																		.equals("#569CD6",
																				decal.getTextcolor())) {
																	colorspinnerposition = 1;
																} else if (TextUtils
																		.equals("#B8D7A3",
																				decal.getTextcolor())) {
																	colorspinnerposition = 2;
																} else if (TextUtils
																		.equals("#D2CACB",
																				decal.getTextcolor())) {
																	colorspinnerposition = 3;
																} else if (TextUtils
																		.equals("#D3D3D3",
																				decal.getTextcolor())) {
																	// Colour #D3D3D3 is shared by two presets, which are
																	// told apart by background colour. Any colour not
																	// listed keeps position 0.
																	if (TextUtils
																			.equals("#C84E77",
																					decal.getBackgroundcolor())) {
																		colorspinnerposition = 4;
																	} else {
																		colorspinnerposition = 5;
																	}
																} else if (TextUtils
																		.equals("#283E58",
																				decal.getTextcolor())) {
																	colorspinnerposition = 6;
																} else if (TextUtils
																		.equals("#3D4F3E",
																				decal.getTextcolor())) {
																	colorspinnerposition = 7;
																}
																// Font sizes 12, 16, 20, 24 and 28 map to positions
																// 0 to 4. Any other size falls back to 0.
																int sizeposition = 0;
																if (decal.getFontSize() == 12) {
																	sizeposition = 0;
																} else if (decal.getFontSize() == 16) {
																	sizeposition = 1;
																} else if (decal.getFontSize() == 20) {
																	sizeposition = 2;
																} else if (decal.getFontSize() == 24) {
																	sizeposition = 3;
																} else if (decal.getFontSize() == 28) {
																	sizeposition = 4;
																}
																cdialog.setValue(
																		decal,
																		decal.getFontSize(),
																		sizeposition,
																		colorspinnerposition);
																cdialog.show();
															}
														})
												.setNegativeButton(
														"否",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														}).show();
									} else {
										colorspinnerposition = 0;
										if (TextUtils.equals("#1A2D27", decal
												.getTextcolor())) {
											colorspinnerposition = 0;
										} else if (TextUtils.equals("#569CD6",
												decal.getTextcolor())) {
											colorspinnerposition = 1;
										} else if (TextUtils.equals("#B8D7A3",
												decal.getTextcolor())) {
											colorspinnerposition = 2;
										} else if (TextUtils.equals("#D2CACB",
												decal.getTextcolor())) {
											colorspinnerposition = 3;
										} else if (TextUtils.equals("#D3D3D3",
												decal.getTextcolor())) {
											if (TextUtils.equals("#C84E77",
													decal.getBackgroundcolor())) {
												colorspinnerposition = 4;
											} else {
												colorspinnerposition = 5;
											}
										} else if (TextUtils.equals("#283E58",
												decal.getTextcolor())) {
											colorspinnerposition = 6;
										} else if (TextUtils.equals("#3D4F3E",
												decal.getTextcolor())) {
											colorspinnerposition = 7;
										}
										int sizeposition = 0;
										if (decal.getFontSize() == 12) {
											sizeposition = 0;
										} else if (decal.getFontSize() == 16) {
											sizeposition = 1;
										} else if (decal.getFontSize() == 20) {
											sizeposition = 2;
										} else if (decal.getFontSize() == 24) {
											sizeposition = 3;
										} else if (decal.getFontSize() == 28) {
											sizeposition = 4;
										}
										cdialog.setValue(decal,
												decal.getFontSize(),
												sizeposition,
												colorspinnerposition);
										cdialog.show();
									}
								}
							}
						}
					}
				}

			};
				adapter = new TagAdapter(MainActivity.this, insertintDecalList,checkTagListener);
				
				tagInserting.setAdapter(adapter);
			
			
			// 初始化侧滑菜单
			bidirSlidingLayout = (BidirSlidingLayout) findViewById(R.id.slideLayout);
			contentbtn = (Button) findViewById(R.id.contentbtn);
			bidirSlidingLayout.setScrollEvent(contentbtn);
			// 初始化清空、插入贴纸、文字插入
			ll_clearAll = (RelativeLayout) findViewById(R.id.ll_clearall);
			claerAll = (TextView) findViewById(R.id.clearAll);
			ll_newTag = (RelativeLayout) findViewById(R.id.ll_newTag);
			ll_newImage = (RelativeLayout) findViewById(R.id.ll_newImage);
			ll_newText = (RelativeLayout) findViewById(R.id.ll_newText);
			ll_clearAll.setOnClickListener(this);
			ll_newText.setOnClickListener(this);
			// The image entry opens a context menu on long press rather than a click handler.
			registerForContextMenu(ll_newImage);
			setTagMoreListener();
			
			sk = (PaintToolMenuLayout) findViewById(R.id.sw);
			sk.addMenuItems(mItemTexts, mItemImgs);
			sk.setOnMenuItemClickListener(new PaintToolMenuLayout.OnMenuItemClickListener() {
				@Override
				public void itemClick(int judg) {
					execute(judg);
				}
			});
			initScaleView();
		}

	private int penT;
	private void execute(int operator){
		int i1 = mItemImgs[operator];
		switch (operator) {
		case 0:
			// Tapping the pen item when another tool is active only reselects the plain pen (penT
			// 0). Tapping it while the pen is already active opens the shape dialog.
			if (!pencheck) {
				System.out.println("uncheck");
				pencheck = true;
				penT = 0;
				moveAction = MoveAction.DRAW;
				sk.changeCenter(R.drawable.pen_checked);
			} else {
				PentypeDialog penDialog = new PentypeDialog(this,
						R.style.dialog);
				penDialog.setTitle("选择图形");
				penDialog.setCanceledOnTouchOutside(true);
				Window penwin = penDialog.getWindow();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.y = 90;
				penwin.setAttributes(params);
				penDialog.show();
				// 实现笔型选择监听接口
				penDialog
						.setPentypelistener(new Pentypelistener() {
							@Override
							public void pickPenType(Integer pentype) {
								// Out-of-range types show the last icon, but penT still keeps the
								// raw value.
								if (pentype < images.length) {

									sk.changeCenter(images[pentype]);
								} else {
									sk.changeCenter(images[images.length - 1]);
								}
								penT = pentype;
								moveAction = MoveAction.DRAW;
							}
						});

			}
			break;
		case 1:
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
					this, R.style.dialog);
			colorPickerDialog.setTitle("选择颜色");
			colorPickerDialog.setCanceledOnTouchOutside(true);
			Window win = colorPickerDialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.y = 90;
			win.setAttributes(params);
			colorPickerDialog.show();
			// 实现颜色改变监听接口
			colorPickerDialog
					.setColorPickerlistener(new ColorPickerlistener() {
						// 重写接口方法，接收返回选中的颜色值
						@Override
						public void pickColor(Integer color) {
							// Only strokes drawn after this pick use the new colour. Existing
							// strokes are not recoloured.
							strokeColor = color;
							System.out.println(color);
						}
					});
			break;
		case 2:
			LinePickerDialog dialog = new LinePickerDialog(
					this, R.style.dialog);
			dialog.setTitle("选择线条");
			dialog.setCanceledOnTouchOutside(true);
			Window win1 = dialog.getWindow();
			WindowManager.LayoutParams penparams = new WindowManager.LayoutParams();
			penparams.y = 90;
			win1.setAttributes(penparams);
			dialog.show();
			dialog.setLinePickerlistener(new LinePickerlistener() {
						// 重写接口方法，接收返回选中的线条值
						@Override
						public void pickLine(Integer line) {
							strokeWidth = line;
							System.out.println(line + " strokeWidth");
						}
					});
			break;
		case 3:
			sk.changeCenter(R.drawable.undo_checked);
			// Page undo runs only when the current user's stroke list on this page is non-empty.
			// It first marks the page background as no longer written.
			if (((ArrayList<Stroke>) wbdata.getPageList()
					.get(currentPagePosition).getStrokesMap().get(user))
					.size() > 0) {
				setbackgroundWrited();
				undo();
			}
			if (decalCache != null) {
				List<Stroke> decalStrokes = decalCache.getDecalStrokes();
				// Decal undo works as a stack pair. While undoisdelete is set, each undo moves the
				// last removed stroke back from checkedDeleteStrokeCache into the decal. The flag
				// drops once that cache is empty.
				if (undoisdelete
						&& checkedDeleteStrokeCache != null
						&& checkedDeleteStrokeCache.size() > 0) {
					Stroke remove = checkedDeleteStrokeCache
							.remove(checkedDeleteStrokeCache.size() - 1);
					if (checkedDeleteStrokeCache.size() == 0) {
						undoisdelete = false;
					}
					decalStrokes.add(remove);
					// A stroke cannot be taken off a raster, so the decal is rebuilt from its
					// background scaled to the current tag size, with the remaining strokes
					// redrawn on top.
					Bitmap b = decalCache.getBackgound();
					tagBitmap = bitmapScale(b, layoutParams.width,
							layoutParams.height);
					tagCvs = new Canvas(tagBitmap);
					tagView.setBmp(tagBitmap);
					DrawShape drawShape = new DrawShape();
					drawShape.drawstrokes(decalStrokes, paint, tagCvs, 0, 0);
					tagCanvas = tagView.getHolder().lockCanvas();
					// Clear the whole surface first so strokes just undone do not stay visible.
					// The mode is then set back to SRC because this Paint is shared, and leaving
					// CLEAR on it would make later draws erase pixels.
					paint.setXfermode(new PorterDuffXfermode(
							PorterDuff.Mode.CLEAR));
					tagCanvas.drawPaint(paint);
					paint.setXfermode(new PorterDuffXfermode(
							PorterDuff.Mode.SRC));
					tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
					tagView.getHolder().unlockCanvasAndPost(tagCanvas);
				} else if (!undoisdelete&&decalStrokes
						.size() > 0) {
					// Otherwise the decal's last stroke moves into checkedDeleteStrokeCache, so a
					// later undo in delete mode can restore it in reverse order.
					Stroke remove = decalStrokes.remove(decalStrokes
							.size() - 1);
					if (checkedDeleteStrokeCache.add(remove)) {
						Bitmap b = decalCache.getBackgound();
						tagBitmap = bitmapScale(b, layoutParams.width,
								layoutParams.height);
						tagCvs = new Canvas(tagBitmap);
						tagView.setBmp(tagBitmap);
						DrawShape drawShape = new DrawShape();
						drawShape.drawstrokes(
								decalCache.getDecalStrokes(), paint, tagCvs,
								0, 0);
						tagCanvas = tagView.getHolder().lockCanvas();
						paint.setXfermode(new PorterDuffXfermode(
								PorterDuff.Mode.CLEAR));
						tagCanvas.drawPaint(paint);
						paint.setXfermode(new PorterDuffXfermode(
								PorterDuff.Mode.SRC));
						tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
						tagView.getHolder().unlockCanvasAndPost(tagCanvas);
					}
				}
			}
			break;
		case 4:
			sk.changeCenter(R.drawable.redo_checked);
			redo();
			break;
		case 5:
			// Clearing pencheck makes the next tap on item 0 return to drawing instead of opening
			// the shape dialog.
			pencheck = false;
			moveAction = MoveAction.ERASE;
			sk.changeCenter(R.drawable.erase_checked);
			break;
		case 6:
			pencheck = false;
			moveAction = MoveAction.ScreenMove;
			sk.changeCenter(R.drawable.screenmoveon);
			break;
		case 7:
			pencheck = false;
			// When isStrokeOrDecal is 2, the hand tool moves the tag. Otherwise it moves the
			// selection.
			if (isStrokeOrDecal == 2) {
				moveAction = MoveAction.TagMove;
			} else {
				moveAction = MoveAction.MoveSelect;
			}
			sk.changeCenter(R.drawable.handon);
			break;
		default:
			break;
		}
	}
	// 将 "#RRGGBB" 形式的颜色字符串按十六进制解析为 int
		private static int getColorFormString(String color){  
            // Parsing through Long lets an 8-digit ARGB string fit, and the int cast keeps the low
            // 32 bits. For example "#FF000000" gives 4278190080L, which becomes -16777216
            // (0xff000000). A 6-digit string ends up with alpha 0, and an empty or non-hex string
            // throws NumberFormatException.
            int l = (int) Long.parseLong(color.replaceAll("#",""),16);  
            return l;  
    }

		private void initScaleView() {
			toolss = (RelativeLayout) findViewById(R.id.toolss);
			scale = (ImageView) findViewById(R.id.scale);
			scale.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Raw screen coordinates are used because the handle moves with the view
						// it resizes, so view-relative coordinates would drift during the drag.
						startx = (int) event.getRawX();
						starty = (int) event.getRawY();
						startWidth= layoutParams.width;
						startHeight = layoutParams.height;
						// The starting sizes of the tool bar and tag are captured only on the
						// first gesture, so later resizes keep the original size as reference.
						// isFirst is cleared on ACTION_UP.
						if(isFirst){
							toolinitHeight = toolLayoutParams.height;
							toolinitWidth = toolLayoutParams.width;
							taginitWidth = layoutParams.width;
							taginitHeight = layoutParams.height;
						}
						break;
					case MotionEvent.ACTION_MOVE :
						 int dx = (int)(event.getRawX()- startx);
						 int dy = (int)(event.getRawY()- starty);
						 int Xvelocity = Math.abs(dx);
						 int Yvelocity = Math.abs(dy);
						 // 忽略单次移动过大的跳变
						 if (Xvelocity < 150 && Yvelocity < 150) {
							 scaleMove(event,dx,dy);
						 }
						 startx = (int) event.getRawX();
						 starty = (int) event.getRawY();
						 break;
					case MotionEvent.ACTION_UP:
						isFirst = false;
						initscalex = 1;
						initscaley = 1;
						break;
					}
					// The touch is consumed so that ACTION_MOVE and ACTION_UP keep reaching this
					// listener.
					return true;
				}
			});
		}
		
		private void setbackgroundWrited()
		{
			Log.i("hdgs", "IsBgWrited=="+wbdata.getPageList()
							.get(currentPagePosition).isIsBgWrited());
			// The flag is cleared unconditionally. The log records the value it had before.
			wbdata.getPageList()
			.get(currentPagePosition).setIsBgWrited(false);
		}
}
