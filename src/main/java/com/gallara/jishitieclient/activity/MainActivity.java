/*
 * Runs the student side of a live whiteboard discussion. Messages from the teacher side reach
 * myHandler through a registered callback; DiscussAsyncTask parses them off the UI thread into the
 * shared static wbdata and applies them in onPostExecute. Touches on the page go through
 * onTouchListener, either to myOnTouchu, which dispatches on moveAction and penT to the draw,
 * erase, drag and select methods, or to the screen-drag and tag-move code used in decal and
 * broadcast modes. Every finished stroke, erase, move or decal insert is sent back by
 * sendDiscussOneStroke, which queues a SendThread on a single-thread executor. A separate tag
 * editor (tagroot, tagView, decalCache) builds a decal from a background image plus strokes, which
 * showTag or the text dialog then hands to the page. All of these paths share the scroll offset
 * initx/inity, the touch array p and the page bitmap bmp; page code adds the offset when storing
 * points and subtracts it when painting.
 */
package com.gallara.jishitieclient.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.gallara.jishitieclient.adapter.TagMoreAdapter;
import com.gallara.jishitieclient.bundle.BoardBundle;
import com.gallara.jishitieclient.disconst.DisConst;
import com.gallara.jishitieclient.model.ConvertString;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.DeleteCacheList;
import com.gallara.jishitieclient.model.DiscussResult;
import com.gallara.jishitieclient.model.DrawShape;
import com.gallara.jishitieclient.model.FontBackGround;
import com.gallara.jishitieclient.model.FontData;
import com.gallara.jishitieclient.model.FontSize;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;
import com.gallara.jishitieclient.model.StrokeType;
import com.gallara.jishitieclient.model.WbData;
import com.gallara.jishitieclient.parser.DiscussPageParser;
import com.gallara.jishitieclient.parser.OneInkGroupIdsAndOwer;
import com.gallara.jishitieclient.parser.StrokeAttributeChangeandId;
import com.gallara.jishitieclient.parser.StrokeIdsAndOwer;
import com.caldetor.communication.HeadInfo.GlobalRFTPType;
import com.caldetor.communication.HeadInfo.OsgiDataHead;
import com.caldetor.communication.osgi.MessageCallback;
import com.caldetor.communication.osgi.MsgWrap;
import com.caldetor.jishitie.log.FileUtil;
import com.caldetor.jishitie.log.MoveAction;
import com.zhy.autolayout.utils.AutoUtils;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.osgi.framework.BundleException;

import static com.caldetor.jishitie.log.MoveAction.DRAW;

/**
 * The activity is its own click listener: onClick switches on view ids for the tag editor buttons,
 * the page arrows and the side-menu entries that StartDiscuss and initRight register.
 */
public class MainActivity extends Activity implements View.OnClickListener
{
	/**
	 * Sends an operation on the send executor; the send type depends on the
	 * operation and on whether the discussion is for the class, a group or one person.
	 */
	class SendThread extends Thread
	{
		/**
		 * Operation name handed to DiscussPageParser.StrokeToXml, which builds the message body
		 * from it; run also uses it to pick the send type.
		 */
		private String operator;

		public SendThread(String name, String operator)
		{
			super(name);
			this.operator = operator;
		}

		@Override
		public void run()
		{
			// run is called by sendExecutor, not through Thread.start, so sends run one at a time
			// on the executor's single worker. InsertElement always uses send type 261. Other
			// operations use 65, 67 or 261 according to the audience, and nothing is sent if
			// isAllorGroup matches none of the three constants.
			if (operator.equals("InsertElement"))
			{
				sendmessage(this, operator, 261);
			} else if (isAllorGroup == DisConst.ALL)
			{
				Log.i("hdgs", "\u5168\u73ed\u53d1\u9001");
				sendmessage(this, operator, 65);
			} else if (isAllorGroup == DisConst.GROUP)
			{
				Log.i("xuan", "\u5c0f\u7ec4\u53d1\u9001");
				sendmessage(this, operator, 67);
			} else if (isAllorGroup == DisConst.PERSONAL)
			{
				Log.i("hdgs", "\u4e2a\u4eba\u53d1\u9001");
				sendmessage(this, operator, 261);
			}
		}
	}

	// Whether a page gesture (a stroke or a screen drag) is in progress
	public static boolean isWriting;

	/**
	 * Callback that setHandler last registered with the communication service; exit detaches it by
	 * registering null.
	 */
	public static MessageCallback messagecallback;

	// Whiteboard data
	public static WbData wbdata;

	/** Current page index (0-based) */
	public static int currentPagePosition = 0;

	/** Total number of pages */
	public static int totalPages = 1;

	// Whether screen clear-all processing has been performed
	public static boolean isClearAll = false;

	// Current stroke ID
	public static int strokeId=0;

	// Whether the current page is the example page
	public static boolean exampage=false;

	// Adapter used to insert tags
	private TagAdapter adapter;
	private BidirSlidingLayout bidirSlidingLayout;
	private Bitmap bmp;
	private RelativeLayout buildTag;
	private Button cancle;

	// Canvas property
	private Canvas canvas;

	/**
	 * Text-decal dialog, created on the first showTextMessage call and reused afterwards; checkTag
	 * opens it for a text decal only once it exists.
	 */
	private ChoseDialog cdialog;
	/**
	 * Listener handed to TagAdapter; it decides how a tapped pending decal is opened.
	 */
	private TagAdapter.CheckButtonListener checkTagListener;
	/**
	 * Decal opened for editing by checkOwnerTag; cancleDecalOpeator uses it with
	 * checkedDecalBitmap and imgName to undo the edit.
	 */
	private Decal checkedDecal;
	/**
	 * Background the checked decal had when editing began, put back on cancel.
	 */
	private Bitmap checkedDecalBitmap;
	private TextView claerAll;
	private Button confirm;
	private Button contentbtn;
	/**
	 * Canvas over bmp. drawPage paints backgrounds, decals and strokes into it, and drawPen writes
	 * each finished pen path into it; bmp is then copied onto dview.
	 */
	private Canvas cvs;
	/**
	 * Decal being built or edited in the tag editor. destoryTag sets it to null, and most
	 * tag-editor code reads it without a null check, so ll_newTag, photoscale, checkOwnerTag or
	 * the text dialog must set it first.
	 */
	private Decal decalCache;
	/**
	 * Width and height read from the checked decal's rend size in initTagRoot; cancel scales
	 * strokes by these over the edited size.
	 */
	private int decalInitCheckdHeight,decalInitCheckdWidth;
	/**
	 * Parsed result held back because a gesture was in progress. The end of each gesture replays
	 * it through a DiscussAsyncTask built around it, and onPostExecute sets it back to null once a
	 * result is applied.
	 */
	private DiscussResult discussResultCache;
	/**
	 * Main drawing surface. Previews are drawn straight onto its holder canvas, while the lasting
	 * page image lives in bmp.
	 */
	private DrawableView dview;
	/**
	 * Counts up by 10 on each 10-second timer tick while a discussion runs; every update message
	 * resets it to 0.
	 */
	private long exitTime;
	/**
	 * Group id read from a file and placed in the UserRequest body in setHandler.
	 */
	private String groupId;
	/**
	 * Rows of tiles that drawPage used for a Tile image background; the drag code limits the
	 * scroll to iwCount by ihCount image sizes.
	 */
	private int ihCount;

	// Texture image URIs
	private Uri imageUri, cropImageUri;

	/**
	 * Image name the checked decal had when editing began, put back on cancel.
	 */
	private String imgName;
	/**
	 * Finger position at the start of a selection drag or tag drag; the up handlers subtract it
	 * from the release point to fill the x and y fields sent with the move.
	 */
	float initMoveX, initMoveY;
	/**
	 * Decals this user has sent for insertion and not yet seen confirmed. INSERTELEMENT removes
	 * one by id, CANCELELEMENT sets its state to 1, DELPAGE drops those of the deleted page, and
	 * the TagAdapter list shows the rest.
	 */
	private List<Decal> insertintDecalList;

	// Send audience: 0 whole class, 1 group, 2 one person
	private int isAllorGroup;

	// Content type of the current discussion
	private int isStrokeOrDecal;

	private View[] itemviews;
	/**
	 * Columns of tiles that drawPage used for a Tile image background; paired with ihCount.
	 */
	private int iwCount;

	// Layout used to insert a tag
	private RelativeLayout.LayoutParams layoutParams;

	private RelativeLayout ll_clearAll, ll_newImage, ll_newTag, ll_newText;
	private TextView pageCurrent;
	private ImageView pageDown,pageUp;

	// Initial stroke color
	private int penT;

	/**
	 * Resize handle of the tag editor; initScaleView turns its drags into scaleMove calls.
	 */
	private ImageView scale;

	// Screen height and width
	public int screenheight,screenwidth;

	/**
	 * Circular tool menu; execute follows its index order.
	 */
	public PaintToolMenuLayout toolMenu;

	// Initial start position of the tag
	private float startHeight,startWidth;

	// Initial canvas origin of the decal layer
	private int startx, starty;

	private TagMoreAdapter tagAdapter;
	/**
	 * Background of the decal in the editor, scaled to layoutParams, with finished strokes drawn
	 * onto it through tagCvs; every editor redraw copies it onto tagView.
	 */
	private Bitmap tagBitmap;
	/**
	 * Canvas locked from tagView's holder for a single frame and posted straight back.
	 */
	private Canvas tagCanvas;
	/**
	 * Canvas over tagBitmap; replaced whenever tagBitmap is rebuilt at a new size or from a clean
	 * background.
	 */
	private Canvas tagCvs;
	private GridView tagGrid;
	/**
	 * Drawable ids of the ten built-in stickers in grid order, filled by setTagMoreListener.
	 */
	private List<Integer> tagIds;
	private ListView tagInserting;
	private Button tagMore;
	/**
	 * DrawableView of the tag editor; each initTagRoot call makes a new one and destoryTag sets it
	 * to null.
	 */
	private DrawableView tagView;

	// Side length of the default tag, unit: pixels
	private float taginitHeight,taginitWidth;

	private RelativeLayout tagroot;

	// Timer that watches the connection to the teacher side
	private Timer timer;
	/**
	 * Task that posts message 1 to timerhandler on each tick.
	 */
	private TimerTask timerTask;

	/**
	 * Layout of the toolbar row above the tag editor; its width follows the editor width while
	 * resizing.
	 */
	private RelativeLayout.LayoutParams toolLayoutParams;

	// Initial width and height of the insert-tag view
	private float toolinitHeight,toolinitWidth;

	private RelativeLayout toolss;
	/**
	 * Set after an erase in the tag editor; the undo entry then puts the erased stroke back
	 * instead of taking off the newest drawn one.
	 */
	boolean undoisdelete;
	/**
	 * User name read from a file; it keys every per-user stroke and decal map on a page and names
	 * new decals.
	 */
	private String user;
	/**
	 * True while the pen is the active tool. Tapping the pen after erase, drag or hand only
	 * switches back to it; tapping it while it is already active opens the shape dialog.
	 */
	boolean pencheck = true;
	/**
	 * Outline of the pen stroke in progress, in screen coordinates; drawPen stores the same points
	 * in penStroke shifted by initx and inity into page coordinates.
	 */
	private Path path = new Path();
	/**
	 * Shared paint for previews and tag redraws; each tag clear switches its xfermode to CLEAR and
	 * then back to SRC.
	 */
	Paint paint = getNewPanit();
	/**
	 * Horizontal scroll offset of the view into the page. Stored stroke coordinates add it and
	 * drawing subtracts it; the drag code resets a negative value to 0 before clamping the far
	 * edge.
	 */
	private float initx = 0f;
	private float inity = 0f;
	/**
	 * Current tool mode. The penT switches run for every event whatever the mode, so each draw
	 * method checks moveAction itself.
	 */
	private MoveAction moveAction = MoveAction.DRAW;
	/**
	 * Strokes removed locally by erase, undo or clear-all, newest last. StrokeToXml reads it for
	 * delete and add messages, and redoAfterSend restores from its end; each page-drawing down and
	 * each page change empties it.
	 */
	private DeleteCacheList deletedStrokeCache = new DeleteCacheList();

	// Stroke properties: stroke color, stroke width
	private Integer strokeColor = Color.BLACK;
	/**
	 * Line width for new strokes; the line dialog replaces it, and every stroke records it as its
	 * thickness.
	 */
	private Integer strokeWidth = 3;

		/**
		 * Pen-type icons indexed by the value the shape dialog returns. Indexes 1 to 25 match the
		 * shapes that the penT switches in myOnTouchu and initTagRoot draw for the same value, and
		 * 0 is the free pen.
		 */
		@SuppressLint("SdCardPath")
		int[] images = 
		{
			R.drawable.pen_checked ,
			R.drawable.ellipse ,
			R.drawable.mutiline ,
			R.drawable.parallelogram,
			R.drawable.righttriangle ,
			R.drawable.isocelestriangle, 
			R.drawable.rectangle ,
			R.drawable.diamond ,
			R.drawable.trapezoid,
			R.drawable.benhuan ,
			R.drawable.pentagon ,
			R.drawable.fivepointstar ,
			R.drawable.hexagon,
	        
			R.drawable.fieldgrid  ,
			R.drawable.coordinatesystem ,
			R.drawable.englishgrid,
			
			R.drawable.rectangularparallelopiped ,
			R.drawable.tetrahedron ,
			R.drawable.cylinder ,
			R.drawable.ellipsoid ,
			R.drawable.triangularprism  ,
			R.drawable.octahedron ,
			R.drawable.cone ,
			R.drawable.dihedron ,

			
			R.drawable.parabola ,
			R.drawable.parabola1 ,
			R.drawable.hand ,
			R.drawable.pen 
		
	};

	// Touch points: the screen-drag start, or a shape's start (p[0], p[1]) and end (p[2], p[3])
	float[] p = { 0f, 0f, 0f, 0f };
		/**
		 * Set when a start message (type 135) is accepted and again when STARTPAGE is applied.
		 * While it is false, update messages are ignored and each onResume polls for a stored
		 * start message.
		 */
		private boolean discussIsStart = false;
	// Move parameter
	float x = 0f, y = 0f;
	/**
	 * Strokes removed by a remote ELEMENTADDORDEL_DEL; emptied when WRITESTORKE or
	 * ELEMENTADDORDEL_ADD arrives.
	 */
	private DeleteCacheList discussDeletedStrokeCache = new DeleteCacheList();
	/**
	 * Decals removed by a remote CONTENTADDORDEL_DEL; emptied when CONTENTADDORDEL_ADD arrives.
	 */
	private List<Decal> decalDeletedCache = new ArrayList<Decal>();
	/**
	 * This user's decals taken off by clear-all. It is passed to StrokeToXml with the stroke
	 * cache, and redoAfterSend puts back its newest entry outside stroke mode.
	 */
	private List<Decal> deletedDecalCache = new ArrayList<Decal>();
	/**
	 * Last decal id issued. Each new decal increments it first, so ids start at 1 after a reset.
	 * exit saves it and resets it to 0 once it passes DisConst.MAX_ID, and initID reloads it.
	 */
	private int decalCountID = 0;
	/**
	 * Labels and icons of the tool menu, filled by STARTPAGE just before StartDiscuss passes them
	 * to addMenuItems.
	 */
	private String[] mItemTexts = null;
	private int[] mItemImgs = null;
	private boolean isOpen = true;
	/**
	 * Strokes drawn while a checked decal is being edited; cancel removes them from that decal
	 * again.
	 */
	private List<Stroke> checkedStrokeCache = new ArrayList<Stroke>();
	/**
	 * Strokes erased or undone in the tag editor, newest last. Undo and redo take from the end,
	 * and cancel scales them back and returns them to the checked decal.
	 */
	private List<Stroke> checkedDeleteStrokeCache = new ArrayList<Stroke>();
	/**
	 * Set when a stroke has just been added to the page. drawDecal and drawPage clear it once they
	 * have drawn, and onPostExecute sets or clears it for remote results.
	 */
	private boolean isWriteStroke = false;
	/**
	 * Scale already applied during the current resize drag; scaleMove divides the total scale by
	 * it so each step applies only the change. Finger up resets both values to 1.
	 */
	float initscalex = 1f;
	float initscaley = 1f;
	/**
	 * True until the first resize drag ends; only that drag records the default editor and toolbar
	 * sizes that initTagRoot gives new tags.
	 */
	private boolean isFirst = true;
	/**
	 * True while the editor holds an existing decal opened by checkOwnerTag rather than a new one.
	 */
	private boolean isCheck = false;

	/**
	 * 触摸板监听事件(Stroke/decalglobal)
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener()
	{
		 // One DrawShape serves every event that this listener passes to myOnTouchu.
		 DrawShape drawshape=new DrawShape();
		@SuppressWarnings("static-access")
		@Override
		public boolean onTouch(View v, MotionEvent e)
		{
			Log.i("hdgs", "moveAction == MoveAction.ScreenMove_upISBRODCAST"+ isStrokeOrDecal);
			// Stroke mode sends every event to myOnTouchu. Decal and broadcast modes handle only
			// screen drags here, plus tag moves on pages sorted Freedom; the page drawing methods
			// are reached only through myOnTouchu.
			if(isStrokeOrDecal==DisConst.ISSTROKE)
			{
				myOnTouchu(v,e,drawshape);
			}
			if((isStrokeOrDecal==DisConst.ISDECAL)||(isStrokeOrDecal==DisConst.ISBRODCAST))
			{
				Log.i("hdgs", "moveAction == MoveAction.ScreenMove_upISBRODCAST"+ isStrokeOrDecal);
				// The page is fetched on every event, so a page switch between events takes effect
				// at once.
				final Page page = wbdata.getPageList().get(currentPagePosition);
				// At down, p[0] and p[1] hold the page point under the finger: the touch position
				// plus the current offset.
				if (moveAction == MoveAction.ScreenMove && e.getAction() == MotionEvent.ACTION_DOWN && e.getPointerCount() == 1)
				{
					Log.i("hdgs", "moveAction == MoveAction.ScreenMove_down");
					isWriting = true;
					p[0] = e.getX() + initx;
					p[1] = e.getY() + inity;
				}
				// Finger up ends the drag: isWriting clears, any result parked during the drag is
				// replayed, and the page is redrawn.
				if (moveAction == MoveAction.ScreenMove && e.getAction() == MotionEvent.ACTION_UP && e.getPointerCount() == 1)
				{
					Log.i("hdgs", "moveAction == MoveAction.ScreenMove_up");
					isWriting = false;

						// When the drag is released, any parked discussion result is applied
						// by a DiscussAsyncTask after the page is redrawn.
						if(discussResultCache!=null){
							DiscussAsyncTask dt =new DiscussAsyncTask(discussResultCache);
							dt.execute((byte[])null);
						}

					setbackgroundWrited();
					drawPage(page);
				}
				// The offset is the down page point minus the current touch. Example: a down at x
				// 300 with initx 0 stores 300; moving the finger to x 200 gives initx 100, so the
				// content follows the finger left by 100.
				if (moveAction == MoveAction.ScreenMove && e.getAction() == MotionEvent.ACTION_MOVE && e.getPointerCount() == 1)
				{
					Log.i("hdgs", "moveAction == MoveAction.ScreenMove_move");
					initx = p[0] - e.getX();
					inity = p[1] - e.getY();

					// Together these three tests zero any negative offset: initx -40 with inity 30
					// ends as (0, 30), and (-40, -10) ends as (0, 0).
					if (initx <= 0 && inity <= 0)
					{
						initx = 0;
						inity = 0;
					}
					if (initx <= 0)
					{
						if (inity >= 0)
						{
							initx = 0;
						}
					}
					if (inity <= 0)
					{
						if (initx >= 0)
						{
							inity = 0;
						}
					}
					// 获取screen的height
					int height = screenheight-117;

					// With an image background the far edge depends on the layout. Stretch and
					// Original limit the scroll to the page size, and Tile limits it to the area
					// of iwCount by ihCount tiles. Example: screenwidth 1280, page width 2000 and
					// initx 900 gives 720. The visible height is the screen height less 117.
					if(page.getImageBitmap()!=null)
					{
					if (page.getBgLayoutType().equals("Stretch"))
					{
						if (initx + screenwidth > page.getWidth())
						{
							initx = page.getWidth() - screenwidth;
						}
						if (inity + height > page.getHeight())
						{
							inity = page.getHeight() - height;
						}
					} else if (page.getBgLayoutType().equals("Tile"))
					{
						if (initx + screenwidth > iwCount * page.getImageBitmap().getWidth())
						{
							initx = iwCount * page.getImageBitmap().getWidth() - screenwidth;
						}
						if (inity + height > ihCount * page.getImageBitmap().getHeight())
						{
							inity = ihCount * page.getImageBitmap().getHeight() - height;
						}
					} else if (page.getBgLayoutType().equals("Original"))
					{

						if (initx + screenwidth > page.getWidth())
						{
							initx = page.getWidth() - screenwidth;
						}
						if (inity + height > page.getHeight())
						{
							inity = page.getHeight() - height;
						}
					}
					}

					// A plain colour or tiled bitmap background limits the scroll to the page
					// size. This runs after the image clamps, so when both apply the page bound is
					// the last one set.
					if (page.getBitmap() != null||page.Color!=null)
					{
						Log.i("hdgs", "moveAction == MoveAction.ScreenMove_up www         " + p[0] + p[1] + "  " + e.getX() + e.getY() + "  " + initx + "  " + inity);
						System.out.println("initx");
						if (initx + screenwidth > page.getWidth())
						{
							initx = page.getWidth() - screenwidth;
						}
						if (inity + height > page.getHeight())
						{
							inity = page.getHeight() - height;
						}
					}

					Log.i("hdgs", "moveAction == MoveAction.ScreenMove_up          " + p[0] + p[1] + "  " + e.getX() + e.getY() + "  " + initx + "  " + inity);
					setbackgroundWrited();
					drawPage(page);
				}
				// Any touch in these modes ends the clear-all state that undo checks.
				isClearAll = false;

				// Tags can be dragged only on pages whose decal sort mode is Freedom; other sort
				// modes leave decal positions alone.
				if(page.getDecalSortMode().equals("Freedom"))
				{
					// Each down, move and up goes to the matching tagMove method together with the
					// current page.
					if (moveAction == MoveAction.TagMove && e.getAction() == MotionEvent.ACTION_DOWN && e.getPointerCount() == 1)
					{
						setbackgroundWrited();
						tagMove_Down(e, page);
					}



					if (moveAction == MoveAction.TagMove && e.getAction() == MotionEvent.ACTION_MOVE && e.getPointerCount() == 1)
					{
						tagMove_Move(e, page);
					}

					if (moveAction == MoveAction.TagMove && e.getAction() == MotionEvent.ACTION_UP && e.getPointerCount() == 1)
					{
						setbackgroundWrited();

						tagMove_Up(e, page);
					}
				}



			}
			return true;
		}
	};
		/**
		 * Pen stroke being gathered by drawPen or tagDrawPen, created at down; set to null when a
		 * stroke with fewer than three stored values is dropped.
		 */
		Stroke penStroke = null;
	/**
	 * Single worker for all SendThreads, so sends and their retries run one after another in queue
	 * order.
	 */
	ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
	/**
	 * SendThreads that have already failed once; only sendmessage, which runs on the send worker,
	 * reads or changes it.
	 */
	LinkedList<SendThread> retriedSends = new LinkedList<SendThread>();
	/**
	 * Log of the bodies received in decal mode; exit closes it.
	 */
	private FileUtil receivedLog = new FileUtil("/mnt/sdcard/starC/date/receviedXml.txt");

	/**
	 * Closes the discussion after the teacher side stays silent, and redraws the whiteboard
	 */
	Handler timerhandler = new Handler()
	{

		// Message 1 comes from the timer every 10 seconds, 2 after a stroke was sent and 3 after
		// an add request was sent; handling 2 and 3 here keeps page changes on the UI thread.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				// The count grows only while a discussion runs. Example: twelve ticks with no
				// update bring exitTime to 120, and the next tick closes the window.
				if (discussIsStart)
				{
					if (exitTime >= 120L)
					{
						// finish runs first, and cancelling the timer afterwards stops the later
						// ticks.
						finish();
						if (timer != null)
						{
							timer.cancel();
							timer = null;
							timerTask = null;
						}
						ShowBox.ShowToast(MainActivity.this, "教师端已断开链接，即时讨论窗口即将关闭");
					} else
					{
						exitTime += 10L;
					}
				}
				break;
			case 2:

				// Redraws the current page after a stroke was delivered.
				drawPage(wbdata.getPageList().get(currentPagePosition));
				break;
			case 3:
				// Puts the removed strokes or decals back only now that the add request has gone
				// out.
				redoAfterSend();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Receives discussion messages: type 135 starts a discussion, type 136 carries an update
	 */
	Handler myHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// Every message posted here carries a MsgWrap in obj; what 0 is the only kind handled.
			MsgWrap mmsg = (MsgWrap) msg.obj;
			switch (msg.what)
			{
			case 0:
				// A start message is taken only while no discussion runs and the body is not null;
				// a second start is ignored.
				if (mmsg.getMsgHeader().hdType == 135)
				{
					byte[] bs = mmsg.getBody();
					if (!discussIsStart && bs != null)
					{
						// hdReserved1 packs two codes. For example 0x0102 gives content type 2
						// (broadcast) from the low byte and audience 1 (group) from the next byte;
						// values outside 0 to 2 leave the earlier setting in place.
						int hdReserved = mmsg.getMsgHeader().hdReserved1;
						// Low byte: content type of the discussion
						int wbHdReserved = hdReserved & 0xff;
						if (wbHdReserved == 0)
						{
							isStrokeOrDecal = DisConst.ISSTROKE;
						} else if (wbHdReserved == 1)
						{
							isStrokeOrDecal = DisConst.ISDECAL;
						} else if (wbHdReserved == 2)
						{
							isStrokeOrDecal = DisConst.ISBRODCAST;
						}
						// Second byte: send audience
						int allOrgroup = hdReserved >> 8 & 0xff;
						if (allOrgroup == 0)
						{
							isAllorGroup = DisConst.ALL;
						} else if (allOrgroup == 1)
						{
							isAllorGroup = DisConst.GROUP;
						} else if (allOrgroup == 2)
						{
							isAllorGroup = DisConst.PERSONAL;
						}
						// The user name is read from its file only the first time.
						if (user == null)
						{
							user = new FileUtil().readFile(FileUtil.USERNAME_DATA_FILE);
						}
						// A fresh WbData replaces any earlier one, so every page comes from the
						// start message.
						wbdata = new WbData(user);
						// The start body is decoded as gb2312 and updates as utf-8.
						DiscussAsyncTask discuss = new DiscussAsyncTask("IsStart", "gb2312");
						// The start is marked before parsing finishes, so updates arriving
						// meanwhile are accepted and queue behind the start on the same executor.
						discussIsStart = true;
						// All parsing runs on newSingleThreadExecutors, one message at a time in
						// arrival order.
						discuss.executeOnExecutor(newSingleThreadExecutors, bs);
					}
				}
				// An update needs a started discussion, a positive size in the header and a body.
				if (mmsg.getMsgHeader().hdType == 136 && mmsg.getMsgHeader().hdSize > 0 && discussIsStart
						&& mmsg.getBody() != null)
				{
					byte[] bs = mmsg.getBody();
					// Any update counts as a sign of life and resets the silence counter.
					exitTime = 0L;
					// The body goes through a String in the default charset and back to utf-8
					// bytes before parsing.
					String string = new String(bs);
					DiscussAsyncTask discuss = new DiscussAsyncTask("IsUpdate", "utf-8");
					discussIsStart = true;
					try
					{
						discuss.executeOnExecutor(newSingleThreadExecutors, string.getBytes("utf-8"));
					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Executor for DiscussAsyncTask parsing; its single thread keeps the start message and the
	 * updates in order.
	 */
	ExecutorService newSingleThreadExecutors = Executors.newSingleThreadExecutor();
	/**
	 * Page picked by the page arrows or by a page command; onPostExecute draws it and copies it
	 * into currentPagePosition. It stays -1 until the first such choice.
	 */
	private int tempPosition = -1;

	/**
	 * Only measures the screen and shows the waiting layout; StartDiscuss builds the drawing
	 * layout once the STARTPAGE result arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
			DisplayMetrics dm=new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenwidth=dm.widthPixels;
			screenheight=dm.heightPixels;
			System.out.println("screenheight"+screenwidth+"  "+screenheight);
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.first_main);

	}

	/**
	 * Builds the discussion screen. onPostExecute calls it for STARTPAGE after filling mItemTexts
	 * and mItemImgs, which addMenuItems reads near the end.
	 */
	private void StartDiscuss() {
			setContentView(R.layout.activity_main);
			// The DrawableView goes in at index 0 so the other children of drawWrap stay above it.
			dview = new DrawableView(this, false);// 新建画布
			RelativeLayout root = (RelativeLayout) this
					.findViewById(R.id.drawWrap);
			root.addView(dview, 0);
			root.setScrollContainer(true);
			root.setVerticalScrollBarEnabled(true);
			// The listener sits on the wrapping layout; myOnTouchu reads the DrawableView back
			// from the layout's tag.
			root.setOnTouchListener(onTouchListener);
			root.setTag(dview);
			
			// initBitmap must run before setBmp, since it creates bmp the first time.
			initBitmap();
			dview.setBmp(bmp);
			pageUp = (ImageView) findViewById(R.id.pageUp);
			pageDown = (ImageView) findViewById(R.id.pageDown);
			pageCurrent = (TextView) findViewById(R.id.pageCurrent);
			pageUp.setOnClickListener(this);
			pageDown.setOnClickListener(this);
			// The page label shows a 1-based page number over the page count.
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
			
			// Called when a pending decal is tapped in the list.
			checkTagListener = new TagAdapter.CheckButtonListener() {

				@Override
				public void checkTag(Decal decal) {
					if (decal != null) {
						// State 0 means the decal is still under review and cannot be opened;
						// CANCELELEMENT sets state 1.
						if (decal.getState() == 0) {
							ShowBox.ShowToast(MainActivity.this, "贴纸正在审核状态，无法查看！");
						} else {
							// A decal without a text colour is an image decal and opens in the tag
							// editor; one with a text colour opens in the text dialog.
							if (TextUtils.isEmpty(decal.getTextcolor())) {
								checkOwnerTag(decal);
							} else{
								int colorspinnerposition = 0;
								// Tapping a text decal does nothing until the text button has
								// created cdialog.
								if (cdialog != null) {
									// When the handwritten-tag panel is open,
									// the user must confirm closing it before the text decal
									// dialog appears.
									if (buildTag.getVisibility() == View.VISIBLE) {
										// If the tag editor is open, it is closed and cleared only
										// after the user confirms, and then the dialog is filled
										// as below.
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
																buildTag.setVisibility(View.GONE);
																tagGrid.setVisibility(View.GONE);
																tagroot.removeAllViews();
																isCheck = false;
																destoryTag();
																// The colour position follows the entry order in
																// showTextMessage. The two entries with text #D3D3D3
																// differ only by background: #C84E77 gives 4, any
																// other background 5. An unlisted text colour keeps
																// 0.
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
																// Sizes 12, 16, 20, 24 and 28 map to positions 0 to
																// 4 of the size list; any other size keeps 0.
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
										// Same colour and size lookup as in the confirmed branch
										// above, used when the tag editor is closed.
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
				// The list adapter shows insertintDecalList and forwards taps to checkTagListener.
				adapter = new TagAdapter(MainActivity.this, insertintDecalList,checkTagListener);
				
				tagInserting.setAdapter(adapter);
			
			
			// 初始化侧滑菜单
			bidirSlidingLayout = (BidirSlidingLayout) findViewById(R.id.slideLayout);
			contentbtn = (Button) findViewById(R.id.contentbtn);
			// The content button drives the sliding side menu.
			bidirSlidingLayout.setScrollEvent(contentbtn);
			// 初始化清空、插入贴纸、文字插入
			ll_clearAll = (RelativeLayout) findViewById(R.id.ll_clearall);
			claerAll = (TextView) findViewById(R.id.clearAll);
			ll_newTag = (RelativeLayout) findViewById(R.id.ll_newTag);
			ll_newImage = (RelativeLayout) findViewById(R.id.ll_newImage);
			ll_newText = (RelativeLayout) findViewById(R.id.ll_newText);
			ll_clearAll.setOnClickListener(this);
			ll_newText.setOnClickListener(this);
			// The picture entry opens a context menu offering gallery or camera through
			// showContextMenu, not through a click handler.
			registerForContextMenu(ll_newImage);
			// Fills the sticker grid; tagGrid must already have been found above.
			setTagMoreListener();
			
			toolMenu = (PaintToolMenuLayout) findViewById(R.id.sw);
			toolMenu.addMenuItems(mItemTexts, mItemImgs);
			// Menu indexes go to execute, which follows the order of mItemTexts.
			toolMenu.setOnMenuItemClickListener(new PaintToolMenuLayout.OnMenuItemClickListener() {
				@Override
				public void itemClick(int index) {
					execute(index);
				}
			});
			initScaleView();
		}
	/**
	 * Runs the tool-menu entry at index: 0 pen, 1 colour, 2 width, 3 undo, 4 redo, 5 erase, 6
	 * screen drag, 7 hand; other values do nothing.
	 */
	private void execute(int index){
		switch (index) {
		case 0:
			// A pen tap after another tool resets penT to the free pen and only reselects it; the
			// shape dialog opens on a tap while the pen is already active.
			if (!pencheck) {
				System.out.println("uncheck");
				pencheck = true;
				penT = 0;
				moveAction = MoveAction.DRAW;
				toolMenu.changeCenter(R.drawable.pen_checked);
			} else {
				PentypeDialog penDialog = new PentypeDialog(this,
						R.style.dialog);
				penDialog.setTitle("选择图形");
				penDialog.setCanceledOnTouchOutside(true);
				Window penwin = penDialog.getWindow();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				// Each picker dialog gets fresh window attributes with y set to 90.
				params.y = 90;
				penwin.setAttributes(params);
				penDialog.show();
				// 实现笔型选择监听接口
				penDialog
						.setPentypelistener(new Pentypelistener() {
							@Override
							public void pickPenType(Integer pentype) {
								// A pentype beyond the icon array still becomes penT but shows the
								// last icon.
								if (pentype < images.length) {

									toolMenu.changeCenter(images[pentype]);
								} else {
									toolMenu.changeCenter(images[images.length - 1]);
								}
								// penT chooses the shape in both drawing switches; values above 25
								// match no case and draw nothing.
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
							// The chosen colour applies from the next stroke; each draw method
							// copies strokeColor into its paint or stroke when the stroke starts
							// or ends.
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
			Window lineWin = dialog.getWindow();
			WindowManager.LayoutParams lineParams = new WindowManager.LayoutParams();
			lineParams.y = 90;
			lineWin.setAttributes(lineParams);
			dialog.show();
			dialog.setLinePickerlistener(new LinePickerlistener() {
						// 重写接口方法，接收返回选中的线条值
						@Override
						public void pickLine(Integer line) {
							// The chosen width also applies from the next stroke.
							strokeWidth = line;
							System.out.println(line + " strokeWidth");
						}
					});
			break;
		// Undo works on two levels: first the user's newest page stroke through undo, then, while
		// a decal is in the editor, the tag strokes.
		case 3:
			toolMenu.changeCenter(R.drawable.undo_checked);
			// Assumes the page already has a stroke list for this user.
			if (wbdata.getPageList()
					.get(currentPagePosition).getStrokesMap().get(user)
					.size() > 0) {
				setbackgroundWrited();
				undo();
			}
			if (decalCache != null) {
				List<Stroke> decalStrokes = decalCache.getDecalStrokes();
				// After an erase the newest erased stroke comes back; otherwise the newest drawn
				// stroke moves into checkedDeleteStrokeCache so redo can return it.
				if (undoisdelete
						&& checkedDeleteStrokeCache != null
						&& checkedDeleteStrokeCache.size() > 0) {
					Stroke remove = checkedDeleteStrokeCache
							.remove(checkedDeleteStrokeCache.size() - 1);
					if (checkedDeleteStrokeCache.size() == 0) {
						undoisdelete = false;
					}
					decalStrokes.add(remove);
					Bitmap b = decalCache.getBackgound();
					// tagBitmap is rebuilt from the clean background and the remaining strokes
					// redrawn, because a stroke drawn into a bitmap cannot be taken out again.
					tagBitmap = bitmapScale(b, layoutParams.width,
							layoutParams.height);
					tagCvs = new Canvas(tagBitmap);
					tagView.setBmp(tagBitmap);
					DrawShape drawShape = new DrawShape();
					drawShape.drawstrokes(decalStrokes, paint, tagCvs, 0, 0);
					// The view is cleared with a CLEAR paint, and the paint is set back to SRC
					// before tagBitmap is copied over.
					tagCanvas = tagView.getHolder().lockCanvas();
					paint.setXfermode(new PorterDuffXfermode(
							PorterDuff.Mode.CLEAR));
					tagCanvas.drawPaint(paint);
					paint.setXfermode(new PorterDuffXfermode(
							PorterDuff.Mode.SRC));
					tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
					tagView.getHolder().unlockCanvasAndPost(tagCanvas);
				} else if (!undoisdelete&&decalStrokes
						.size() > 0) {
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
			toolMenu.changeCenter(R.drawable.redo_checked);
			// redo only sends the add request; the page change follows in redoAfterSend once the
			// send succeeds.
			redo();
			break;
		case 5:
			// Leaving the pen clears pencheck, so the next pen tap only switches back to drawing.
			pencheck = false;
			moveAction = MoveAction.ERASE;
			toolMenu.changeCenter(R.drawable.erase_checked);
			break;
		case 6:
			pencheck = false;
			moveAction = MoveAction.ScreenMove;
			toolMenu.changeCenter(R.drawable.screenmoveon);
			break;
		// The hand drags tags in decal mode and selected strokes in the other modes.
		case 7:
			pencheck = false;
			if (isStrokeOrDecal == DisConst.ISDECAL) {
				moveAction = MoveAction.TagMove;
			} else {
				moveAction = MoveAction.MoveSelect;
			}
			toolMenu.changeCenter(R.drawable.handon);
			break;
		default:
			break;
		}
	}
	// 将 "#RRGGBB" 形式的颜色字符串按十六进制解析为 int
		private static int getColorFormString(String color){  
            // Example: "#FF0000" parses to 0xFF0000 with a zero alpha byte, while "#80FF0000"
            // passes through the long-to-int cast as the negative ARGB value 0x80FF0000.
            return (int) Long.parseLong(color.replaceAll("#",""),16);  
    }

		private void initScaleView() {
			// toolss is looked up here; initTagRoot reads its layout params.
			toolss = (RelativeLayout) findViewById(R.id.toolss);
			scale = (ImageView) findViewById(R.id.scale);
			// Raw screen coordinates are compared between events.
			scale.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startx = (int) event.getRawX();
						starty = (int) event.getRawY();
						// The size at the start of each drag is the base that scaleMove measures
						// the total scale against.
						startWidth= layoutParams.width;
						startHeight = layoutParams.height;
						// Only the first drag stores the default sizes that initTagRoot restores
						// for later new tags.
						if(isFirst){
							toolinitHeight = toolLayoutParams.height;
							toolinitWidth = toolLayoutParams.width;
							taginitWidth = layoutParams.width;
							taginitHeight = layoutParams.height;
						}
						break;
					case MotionEvent.ACTION_MOVE :
						 // dx and dy are the change since the last event, because the start point
						 // is moved after each event. Example: raw x going from 400 to 410 gives
						 // dx 10. A jump of 150 or more on either axis is not applied but still
						 // becomes the new start.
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
						// Ending the drag resets the applied scale, so the next drag measures from
						// its own start size.
						isFirst = false;
						initscalex = 1;
						initscaley = 1;
						break;
					}
					return true;
				}
			});
		}
		
		/**
		 * Marks the current page's image background as not yet written, so the next drawPage
		 * paints it again; redraw paths call this before drawPage.
		 */
		private void setbackgroundWrited()
		{
			Log.i("hdgs", "IsBgWrited=="+wbdata.getPageList()
							.get(currentPagePosition).isIsBgWrited());
			wbdata.getPageList()
			.get(currentPagePosition).setIsBgWrited(false);
		}

	/**
	 * Resizes the tag editor by one step and rescales the decal's strokes to match. With a
	 * combined height between 310 and 750 and a width of at least 360, the final step applies dx
	 * and dy as given. At 310 or less a step is applied only if dy is positive; otherwise, below
	 * width 360, only if dx is positive; at 750 or more, only if dy is negative. Each such guard
	 * then zeroes x and y, so the final step adds nothing.
	 */
	private void scaleMove(MotionEvent event, int x, int y) {
		// Example: a combined height of 300 with dy -4 leaves the size unchanged, while dx 2 and
		// dy 4 grow the width by 2 and the height by 4.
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

		// The background is rescaled from the decal's stored background at the new size, and the
		// strokes are drawn onto it afresh.
		Bitmap backgound = decalCache.getBackgound();

		tagBitmap = bitmapScale(backgound, layoutParams.width,
				layoutParams.height);
		tagCvs = new Canvas(tagBitmap);

		tagView.setBmp(tagBitmap);
		DrawShape drawshape = new DrawShape();

		// 相对于起始宽高的缩放比例
		float scalex = (float) (1.0 * layoutParams.width / this.startWidth);
		float scaley = (float) (1.0 * layoutParams.height / this.startHeight);

		// The strokes already carry the scale of earlier steps, so only the ratio to initscalex is
		// applied. Example: start width 200, then widths 220 and 240, scale by 1.1 and then by 1.2
		// / 1.1.
		scaleStrokes(decalCache.getDecalStrokes(), scalex / this.initscalex,
				scaley / this.initscaley);

		// 增加对用户事先圈选的已删除笔迹进行缩放
		if (checkedDeleteStrokeCache.size() > 0) {
			scaleStrokes(checkedDeleteStrokeCache, scalex / this.initscalex,
					scaley / this.initscaley);
		}

		initscalex = scalex;
		initscaley = scaley;
		// The strokes are drawn with a fresh default paint, not the shared one.
		drawshape.drawstrokes(decalCache.getDecalStrokes(), this.getNewPanit(),
				tagCvs, 0, 0);
		tagCanvas = tagView.getHolder().lockCanvas();
		// 先清除掉上次贴纸上面绘制的东东，然后再更新
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		tagCanvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
		tagView.getHolder().unlockCanvasAndPost(tagCanvas);

	}

	/**
	 * Scales every coordinate list of four or more values by x and y about the origin. It then
	 * shifts lists of exactly four values by the box corner times (scale minus 1), and refreshes
	 * each stroke's rectangle after each pass.
	 */
	private void scaleStrokes(List<Stroke> decalStrokes, float x, float y) {
		System.out.println("getRect   decalStrokes" + decalStrokes);
		// An empty list leaves every stroke unchanged. So does any stroke whose rectangle has
		// fewer than four values, because getRect then returns null.
		if (decalStrokes.size() == 0) {
			return;
		}
		// Both boxes are read before any coordinate changes, so they describe the strokes as they
		// were.
		List<Float> l1 = getRect(decalStrokes);
		if (l1 == null)
			return;
		List<Float> l2 = getRect(decalStrokes);
		if (l2 == null)
			return;
		Log.i("hdgs", "l1-->" + l1);
		for (Stroke stroke : decalStrokes) {
			if (stroke.gettemp().size() >= 4) {
				// Values alternate x and y, so even indexes take the x factor and odd ones the y
				// factor.
				for (int i = 0; i < stroke.gettemp().size(); i += 2) {
					stroke.gettemp().set(i,
							stroke.gettemp().get(i) * x);
					stroke.gettemp().set(i + 1,
							stroke.gettemp().get(i + 1) * y);
				}

			}
			stroke.setRec();

		}

		float childdx = 0, childdy = 0, childdx2 = 0, childdy2 = 0;

		// childdx works out to minX * (x - 1); for a box starting at 100 and x 1.5 it is 50.
		childdx2 = -l2.get(0);// 得到最小X
		childdy2 = -l2.get(1);// 得到最小Y

		// l1.get(0)为最小X，l1.get(1)为最小Y
		childdx = childdx2 + l1.get(0) * x;
		childdy = childdy2 + l1.get(1) * y;

		for (Stroke stroke : decalStrokes) {
			if (stroke.gettemp().size() == 4) {
				for (int i = 0; i < stroke.gettemp().size(); i += 2) {
					stroke.gettemp().set(i,
							stroke.gettemp().get(i) + childdx);
					stroke.gettemp().set(i + 1,
							stroke.gettemp().get(i + 1) + childdy);
				}
			}
			stroke.setRec();

		}

	}

	/**
	 * 为贴纸TagMore绑定点击事件监听器。当点击贴纸MoreTag时会弹出一个GridView，里面包括可选的贴纸图片
	 */
	private void setTagMoreListener() {
		// Lists the ten sticker drawables in the order the grid shows them.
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

				// The picked sticker is decoded and copied into a mutable ARGB_8888 bitmap, which
				// initTagBitmap stores as the decal background.
				int resid = tagIds.get(position);
				// 将贴纸选中
				Bitmap b = BitmapFactory.decodeResource(getResources(), resid)
						.copy(Bitmap.Config.ARGB_8888, true);
				// Changing the sticker keeps the strokes already drawn and repaints them on the
				// new background.
				initTagBitmap(b);

				// The name records the chosen sticker: position 0 gives s01 and position 9 gives
				// s10.
				if (position < 9) {
					decalCache.setImgName("s0" + (position + 1));
				} else if (position == 9) {
					decalCache.setImgName("s10");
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
		// Opens an existing image decal in the tag editor; does nothing while the editor is
		// already open.
		if (buildTag.getVisibility() != View.VISIBLE) {
			isCheck = true;
			checkedDecal = decal;
			buildTag.setVisibility(View.VISIBLE);
			// initTagRoot runs while decalCache still holds the earlier decal, so the checked
			// decal's own strokes are not cleared there.
			this.initTagRoot();
			// tagCvs is normally null here because closing the editor calls destoryTag; in that
			// case the decal's background is scaled to the editor size.
			if (tagCvs == null) {
				Bitmap b = decal.getBackgound();
				// The unscaled background and the name are kept so cancel can put them back.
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
			decalCache = decal;
			// Reviser marks an edit, so showTag and the text dialog keep the decal's id and
			// position instead of issuing a new id and a random place.
			decalCache.setReviser(true);
			Log.i("hdgs", "decalid=" + decalCache.getDecalId());
		}
	}

	// 取消对勾选贴纸的修改，恢复原来的尺寸、背景和笔迹
	private void cancleDecalOpeator() {
		// Undoes an edit. Strokes are scaled by the original size over the edited size; editing
		// from 300 wide to 400 scales by 0.75. The background and name then return, strokes drawn
		// during the edit leave, and erased strokes are scaled the same way and come back.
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

	/**
	 * Creates a new DrawableView for the editor on every opening, sizes the editor and toolbar,
	 * and installs the editor's touch handler.
	 */
	@SuppressWarnings("deprecation")
	private void initTagRoot() {
		// Empties decalCache's stroke list and the erased-stroke cache before the editor opens.
		if (decalCache != null && decalCache.getDecalStrokes() != null
				&& decalCache.getDecalStrokes().size() > 0) {
			decalCache.getDecalStrokes().clear();
		}

		if (checkedDeleteStrokeCache != null
				&& checkedDeleteStrokeCache.size() > 0) {
			checkedDeleteStrokeCache.clear();
		}
		// A new view is made each time, since closing the editor removes all of tagroot's views.
		tagView = new DrawableView(this, true);
		tagroot.addView(tagView, 0);
		tagroot.setScrollContainer(true);
		tagroot.setVerticalScrollBarEnabled(true);

		tagroot.setTag(tagView);
		// These are the live layout params objects; later changes are applied with
		// setLayoutParams.
		layoutParams = (RelativeLayout.LayoutParams) tagroot
				.getLayoutParams();
		toolLayoutParams = (RelativeLayout.LayoutParams) toolss
				.getLayoutParams();

		Log.i("tagroot", isCheck + "");
		if (isCheck) {// 如果是勾选，则直接从贴纸上面取宽高
			Log.i("tagroot", (checkedDecal != null) + "");
			if (checkedDecal != null) {
				Log.i("tagroot1", (checkedDecal != null) + "");
				if (checkedDecal.getRendSize() != null) {
					Log.i("tagroot", checkedDecal.getRendSize() + "");
					// Rend size is "width,height": "300,200" sets the editor to 300 by 200 and the
					// toolbar to 300 wide. Without a rend size the current layout size stays.
					int w = Integer.parseInt(checkedDecal.getRendSize().split(
							",")[0]);
					int h = Integer.parseInt(checkedDecal.getRendSize().split(
							",")[1]);
					layoutParams.width = w;
					layoutParams.height = h;
					this.decalInitCheckdWidth = w;
					this.decalInitCheckdHeight = h;
					tagroot.setLayoutParams(layoutParams);
					toolLayoutParams.width = w;
					toolss.setLayoutParams(toolLayoutParams);
				}
			}
		} else {

			// New tags take the default sizes recorded by the first resize drag. These stay 0
			// until that drag, so the layout's own size is kept.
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
		// One DrawShape serves every event in the editor.
		tagroot.setOnTouchListener(new View.OnTouchListener() {
			DrawShape drawshape = new DrawShape();

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Erase acts on finger up. Every other event, the down and move of an erase
				// included, empties checkedDeleteStrokeCache and clears undoisdelete, so the cache
				// keeps only strokes removed since the last such touch.
				if (moveAction == MoveAction.ERASE && e.getPointerCount() == 1
						&& e.getAction() == MotionEvent.ACTION_UP) {
					Log.i("hdgs", "earse");
					eraseDecalStroke(e);

				} else {
					undoisdelete = false;
					checkedDeleteStrokeCache.clear();
				}
				// This switch runs for every event, erase included, and each tag draw method acts
				// only when moveAction is DRAW; it uses the same penT numbering as myOnTouchu.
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
					tagDrawParallelogram(e, drawshape);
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
					tagDrawCoordinateSystem(e, drawshape);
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
				return true;
			}

		});

	}

	private void newTag(Bitmap b) {
		// A Base64 decal holds a gallery or camera picture, so the more button offers pictures for
		// it; any other name offers stickers.
		if (decalCache.getImgName().equals("Base64")) {
			tagMore.setText("贴图");
		} else {
			tagMore.setText("贴纸");
		}
		buildTag.setVisibility(View.VISIBLE);
		// initTagRoot must run before initTagBitmap, because it sets the layoutParams size the
		// bitmap is scaled to.
		this.initTagRoot();
		this.initTagBitmap(b);
		tagView.setBmp(tagBitmap);

	}

	/**
	 * 初始化tagBitmap和tagCvs
	 * @param b
	 */
	private void initTagBitmap(Bitmap b) {
		// decalCache must be set. The unscaled bitmap becomes its background, and a copy scaled to
		// the editor becomes tagBitmap.
		decalCache.setBackgound(b);
		tagBitmap = bitmapScale(b, layoutParams.width, layoutParams.height);
		tagCvs = new Canvas(tagBitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm hides the editor, drops its views and hands the decal to showTag.
		case R.id.confim:// 点击完成
			buildTag.setVisibility(View.GONE);
			tagGrid.setVisibility(View.GONE);
			tagroot.removeAllViews();
			isCheck = false;
			Log.i("isCheck", "confim");
			showTag();
			break;
		case R.id.cancle:
			// Cancel restores a checked decal first, then hides the editor and clears its state.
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
			// For pictures the more button reopens the gallery or camera menu; for stickers it
			// toggles the grid.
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
			// Page up stops at the first page; tempPosition keeps the chosen page when the next
			// result is applied.
			if (MainActivity.currentPagePosition != 0) {
				MainActivity.currentPagePosition--;
				tempPosition = MainActivity.currentPagePosition;
				showMenu();
			}

			break;
		case R.id.pageDown:

			// Students cannot add pages, so page down on the last page only shows a message.
			if (MainActivity.currentPagePosition + 1 == MainActivity.totalPages) {
				ShowBox.ShowToast(MainActivity.this, "亲！学生无权限添加页！！");
			} else {
				MainActivity.currentPagePosition++;
				tempPosition = MainActivity.currentPagePosition;
				showMenu();

			}

			break;

		case R.id.ll_newText:

			// An open tag editor is closed and cleared only after the user confirms, and then the
			// text dialog opens.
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
			// A new tag starts from sticker s01 on the current page, and only while the editor is
			// closed.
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

			// In broadcast mode this button, relabelled by initRight, toggles between drawing and
			// screen drag; in the other modes it clears the page.
			if (isStrokeOrDecal == DisConst.ISBRODCAST) {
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

	/**
     * 显示文字插件
     */
	private void showTextMessage() {
		// Builds the text dialog once; later calls clear editedDecal and the message field, so the
		// next send makes a new decal.
		if (cdialog == null) {
			// The order of these eight pairs fixes the colour positions that checkTag looks up.
			ArrayList<FontBackGround> FontBackGrounds = new ArrayList<FontBackGround>();
			FontBackGrounds.add(new FontBackGround("文字信息", "#1A2D27", "#DB9019"));
			FontBackGrounds.add(new FontBackGround("文字信息", "#569CD6", "#1A1A1A"));
			FontBackGrounds.add(new FontBackGround("文字信息", "#B8D7A3", "#1A1A1A"));
			FontBackGrounds.add(new FontBackGround("文字信息", "#D2CACB", "#B81629"));
			FontBackGrounds.add(new FontBackGround("文字信息", "#D3D3D3", "#C84E77"));
			FontBackGrounds.add(new FontBackGround("文字信息", "#D3D3D3", "#0361BA"));
			FontBackGrounds.add(new FontBackGround("文字信息", "#283E58", "#A7C8C9"));
			FontBackGrounds.add(new FontBackGround("文字信息", "#3D4F3E", "#9EC4F6"));

			ArrayList<FontSize> FontSizes = new ArrayList<FontSize>();
			FontSizes.add(new FontSize("小号", 12));
			FontSizes.add(new FontSize("普通", 16));
			FontSizes.add(new FontSize("大号", 20));
			FontSizes.add(new FontSize("较大", 24));
			FontSizes.add(new FontSize("特大", 28));


			cdialog = new ChoseDialog(MainActivity.this, R.style.Dialog,
					FontBackGrounds,FontSizes);
			cdialog.setSendButtoner(new ChoseDialog.SendButtonListener() {

				@Override
				public void send(FontData fontdata) {
					// An edited decal leaves the pending list and is reused; below it is listed
					// again only when it is not a reviser.
					if (cdialog.editedDecal != null) {
						insertintDecalList.remove(cdialog.editedDecal);
						decalCache = cdialog.editedDecal;
					}else{
						decalCache =new Decal();
						decalCache.setPageindex(currentPagePosition);
					}
					decalCache.setText(fontdata.getText());
					decalCache.setBackgroundcolor(fontdata.getTextBackgroundcolor());
					decalCache.setTextcolor(fontdata.getTextcolor());
					decalCache.setFontSize(fontdata.getTextsize());
					System.out.println("textsize11133"+fontdata.getTextsize());
					System.out.println("textsize1113344"+decalCache.getFontSize());
					// Text decals carry no strokes, so any left over from the editor are dropped.
					if(decalCache!=null&&decalCache.getDecalStrokes()!=null&&decalCache.getDecalStrokes().size()>0){
						decalCache.getDecalStrokes().clear();
					}
					if(checkedDeleteStrokeCache!=null&&checkedDeleteStrokeCache.size()>0){
						checkedDeleteStrokeCache.clear();
					}
					isCheck=false;

					Page page=wbdata.getPageList().get(currentPagePosition);
					if (!decalCache.isReviser()) {
						decalCountID++;
						decalCache.setDecalId(decalCountID);
						Random rand = new Random();
						// A new text decal goes to a random place: x from 50 to width - 351 and y
						// from 50 to height - 251, for a fixed 275 by 205 box. Example: a 1280 by
						// 800 page gives x 50 to 929 and y 50 to 549. nextInt throws if the page
						// is 400 wide or less, or 300 high or less.
						int x = rand.nextInt(page.width - 400) + 50;
						int y = rand.nextInt(page.height - 300) + 50;
						String bound = x +"," + y + "," + 275 + "," + 205;
	                    decalCache.setBound(bound);
						decalCache.setState(0);
						decalCache.setName(user);
						// The rendered text becomes the decal's cached image; when the converted
						// text is null no image is made.
						Bitmap bmp = drawTextGetBitmap(decalCache, 275,205);
                      if(bmp!=null){
                    	  decalCache.setNewBackgound(bmp);
                      }
						insertintDecalList.add(decalCache);
					}else {
						// A revised decal keeps its position and takes the fixed 275 by 205 size.
						String[] bd=decalCache.getBound().split(",");
						String bound = bd[0] + "," + bd[1] + "," + 275 + "," + 205;
						decalCache.setBound(bound);
						decalCache.setState(0);
					}

					isClearAll = false;
					// The decal is set as the page's inserting decal before the InsertElement send
					// is queued.
					wbdata.getPageList().get(currentPagePosition)
					.setInsertingDecal(decalCache);
					adapter.notifyDataSetChanged();
					deletedDecalCache.clear();
					
					sendDiscussOneStroke("InsertElement");
				}

			});
			cdialog.show();
		} else if (!cdialog.isShowing()) {
			cdialog.editedDecal = null;
			cdialog.setMessage_et();
			cdialog.show();
		}
	}
	
	/**
	 * 封装bitmap到文件中
	 * 
	 * @param bm
	 * @param path
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public static File saveFile(Bitmap bm, String path, String fileName)
			throws IOException {
		// Writes the bitmap as a JPEG at quality 80 to path/fileName and returns the file; mkdir
		// creates only the last directory level.
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(path, fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
		return myCaptureFile;
	}




	/**
	 * 获取画出来的文字;
	 *
	 * @param decal
	 * @param width
	 * @param height
	 * @return 转换后的文字为null时:return null
	 */
	protected Bitmap drawTextGetBitmap(Decal decal, int width, int height) {
		// Renders decal text into a width by height RGB_565 bitmap filled with the background
		// colour. Each line starts at x 5 and wraps when the next character would reach the width;
		// a newline also starts a new line.
		Bitmap mBackgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		mBackgroundBitmap.eraseColor(Color.parseColor(decal.getBackgroundcolor()));
		Canvas Decalcanvas = new Canvas(mBackgroundBitmap);
		float x = 5.0f;
		float y = 0.0f;
		int lines = 0;
		Paint p = new Paint();
        p.setTextSize(decal.getFontSize());
        p.setColor(Color.parseColor(decal.getTextcolor()));
		ConvertString converttring = new ConvertString(decal.getText());
		String text = converttring.covert();
		Paint.FontMetrics fm = p.getFontMetrics();
		// The first baseline sits at -fm.top, so the tallest glyphs touch the top edge.
		y -= fm.top;
		if(text==null){
			// A null converted text gives a null bitmap, which the caller skips.
			mBackgroundBitmap=null;
		}else{
		char[] buff = text.toCharArray();
		if (buff.length > 0)
			lines = 1;
		for (int i = 0; i < buff.length; i++) {
			// Drawing stops once the lines used would exceed the height. Example: a line height of
			// 20 and a height of 205 allow ten lines; the check stops before any character of an
			// eleventh.
			if (lines * (fm.bottom - fm.top) > height)
				break;
			if (buff[i] == '\n') {
				lines++;
				x = 5.0f;
				continue;
			}
			float temp = p.measureText(buff, i, 1);
			// Example: width 275, x at 265 and a character 12 wide: 277 is not below 275, so the
			// character moves to the next line.
			if ((x + temp) < width) {
				x += temp;
				// Each character is drawn at its left edge, x - temp, on the baseline of its line.
				Decalcanvas.drawText(buff, i, 1, x - temp, y	+ ((lines - 1) * (fm.bottom - fm.top)), p);
				System.out.println("111"+(x-temp));
			} else {
				// the letter that did not fit starts the next line
				lines++;
				x = 5.0f;
				i--;
			}
		}
		}
		return mBackgroundBitmap;

	}

	/**
	 * 抛出元件
	 */
	private void showTag() {
		// Finishes the editor. A new decal gets the next id, a random position and the current
		// editor size; an edited decal keeps its position and takes the new size.
		Page page=wbdata.getPageList().get(currentPagePosition);
		Log.i("currentPagePosition",""+currentPagePosition);
		if (!decalCache.isReviser()) {
			decalCountID++;
			decalCache.setDecalId(decalCountID);
			Random rand = new Random();
			// Same random range as for text decals, but the box takes the editor's width and
			// height.
			int x = rand.nextInt(page.width - 400) + 50;
			int y = rand.nextInt(page.height - 300) + 50;
			String bound = x +"," + y+ "," + layoutParams.width + "," + layoutParams.height;
			decalCache.setBound(bound);
			decalCache.setState(0);
			decalCache.setName(user);
			// The decal's display image is tagBitmap, background plus strokes, scaled to the
			// editor size.
			decalCache.setNewBackgound(bitmapScale(tagBitmap,layoutParams.width, layoutParams.height));
			insertintDecalList.add(decalCache);
		}else {
			decalCache.setNewBackgound(bitmapScale(tagBitmap, layoutParams.width, layoutParams.height));
			String[] bd=decalCache.getBound().split(",");
			String bound = bd[0] + "," + bd[1] + "," + layoutParams.width + "," + layoutParams.height;
			decalCache.setBound(bound);
			decalCache.setState(0);
		}

		isClearAll = false;
		adapter.notifyDataSetChanged();
		// Set as the page's inserting decal before destoryTag sets decalCache to null.
		wbdata.getPageList().get(currentPagePosition).setInsertingDecal(decalCache);
		this.destoryTag();
		deletedDecalCache.clear();
		// Queued last, after the editor state is cleared.
		sendDiscussOneStroke("InsertElement");
	}

	/**
	 * 销毁图片
	 */
	private void destoryTag() {
		// Clears editor state only; callers hide the editor and remove its views themselves.
		tagCvs = null;
		tagBitmap = null;
		decalCache = null;
		tagView = null;
		checkedDecal = null;
		checkedDecalBitmap = null;
		imgName = null;
		checkedStrokeCache.clear();
		checkedDeleteStrokeCache.clear();
	}

	/**
	 * 展示当前页面
	 */
	private void showMenu() {
		// The last page shows the add-page icon on the page-down button.
		if (MainActivity.currentPagePosition + 1 == MainActivity.totalPages){
			pageDown.setImageResource(R.drawable.pageadd);
		} else {
			pageDown.setImageResource(R.drawable.pagedown);
		}
		// A new page starts at the top-left. The local undo caches are emptied, so redo cannot
		// restore an item onto another page.
		initx = 0.0f;
		inity = 0.0f;
		deletedStrokeCache.clear();
		deletedDecalCache.clear();//清空删除元件缓存
		setbackgroundWrited();
		Log.i("hdgs", "page.sortMode=" + wbdata.getPageList().get(currentPagePosition));
		drawPage(wbdata.getPageList().get(currentPagePosition));// 绘制当前页
		pageCurrent.setText((MainActivity.currentPagePosition + 1) + "/" + MainActivity.totalPages);
	}
	
	@Override
	protected void onDestroy() {
		System.out.println("onDestroy-即时讨论");
			try{
				// Stops the plug-in bundle first; exit runs only if a discussion started, because
				// it walks wbdata's pages.
				BoardBundle.plugcontex.getBundle().stop();
				isWriting=false;
				if(discussIsStart) {
					exit();
				}
			}catch(BundleException e){
				Log.i("hdgs", "onDestroy-msg:" + e.getMessage());
				e.printStackTrace();
			}catch (Exception e) {
				Log.i("hdgs", "onDestroy-msg:" + e.getMessage());
				e.printStackTrace();
			} 
			super.onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * 初始化bmp和cvs
	 */
	private void initBitmap() {
		// bmp and cvs are created once; later calls keep them.
		if (cvs == null) {
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			// One screen-sized bitmap holds the visible part of the page; larger pages are shown
			// by drawing with -initx and -inity offsets.
			bmp = Bitmap.createBitmap(metric.widthPixels, metric.heightPixels, Bitmap.Config.ARGB_4444);
			bmp.eraseColor(Color.parseColor("#ACDFFD"));
			cvs = new Canvas(bmp);
		}
	}
	/**
	 * 创建上下文菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("请选择图片");
		// Item ids Menu.FIRST and Menu.FIRST + 1 choose gallery and camera in
		// onContextItemSelected.
		menu.add(0, Menu.FIRST, 0, "从图库中选取");// 1
		menu.add(0, Menu.FIRST + 1, 0, "打开摄像头");// 2
	}

	/**
	 * 添加图片
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Picking a picture first closes the editor, undoing a pending edit, because the picture
		// becomes a new decal.
		if(isCheck){
			cancleDecalOpeator();
		}
		buildTag.setVisibility(View.GONE);
		tagGrid.setVisibility(View.GONE);
		tagroot.removeAllViews();
		destoryTag();
		isCheck = false;
		switch (item.getItemId()) {
		case Menu.FIRST:
			takeFromPhoto();
			break;

		case Menu.FIRST + 1:
			takeFromCream();
			break;
		}
		return true;
	}

	/**
	 * 从图片库获得图片
	 */
	public void takeFromPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// GET_PHOTO is also the request code of the crop step; onActivityResult tells the two
		// apart by cropImageUri.
		startActivityForResult(intent, DisConst.GET_PHOTO);
	}

	/**
	 * 打开摄像头拍摄图片
	 */
	public void takeFromCream() {
		// The camera writes to a fixed file, which is deleted and recreated for each shot.
		File cacheDir = new File(DisConst.DefautPath+ "ImagePlugCache");
		if (!cacheDir.exists()) {
			boolean b=cacheDir.mkdirs();
			Log.i("hdgs","ImagePlugCache文件夹创建成功?"+b);
		}
		Log.i("hdgs","ImagePlugCache文件夹存在吗？"+cacheDir.exists());
		// 创建File对象，用于存储拍照后的图片
		File outputImage = new File(DisConst.DefautPath+ "ImagePlugCache",
				"output_image.png");// 创建一个文件，来保存拍的照片
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imageUri = Uri.fromFile(outputImage);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, DisConst.TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("hdgs","onActivityResult="+resultCode);
		// Only RESULT_OK goes further: a camera shot leads to a crop request, whose result comes
		// back here as GET_PHOTO.
		switch (requestCode) {
		case DisConst.TAKE_PHOTO:
			Log.i("hdgs",""+resultCode);
			if (resultCode == RESULT_OK) {
				Log.i("hdgs","RESULT_OK");
				// A successful shot goes to the system crop activity with a 3:2 aspect, which
				// writes a PNG to a second fixed file.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(imageUri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 3);
				intent.putExtra("aspectY", 2);
				File outputImage = new File(DisConst.DefautPath+ "ImagePlugCache","output_image1.png");// 创建一个文件，来保存剪切的照片
				try {
					if (outputImage.exists()) {
						outputImage.delete();
					}
					outputImage.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A non-null cropImageUri tells the GET_PHOTO branch that the result is a crop.
				cropImageUri = Uri.fromFile(outputImage);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
				startActivityForResult(intent, DisConst.GET_PHOTO);
			}
			break;
		case DisConst.GET_PHOTO:
			if (resultCode == RESULT_OK) {
				try {
					// Request code GET_PHOTO serves both the gallery pick and the crop step; a non-null
					// cropImageUri marks a crop result, so it is cleared after reading, or when the crop
					// is given up, to let a later gallery pick read its image from the returned intent.
					if (cropImageUri == null) {
						// Gallery results arrive as a content URI in the returned intent.
						Uri selectedImage = data.getData();
						Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
						photoscale(bitmap);
					} else {
						Log.i("hdgs",""+cropImageUri);
						Bitmap b = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropImageUri));
						cropImageUri = null;
						photoscale(b);
					}
				} catch (Exception e) {

					e.printStackTrace();
					}
			} else {
				// a crop given up is done with too
				cropImageUri = null;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Turns a picked bitmap into a new Base64 decal on the current page. Pictures whose longer
	 * side is under 500 keep their size; larger ones are scaled so that the longer side becomes a
	 * random value from 400 to 499.
	 */
	private void photoscale(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int max = width > height ? width : height;// 取最大值。
		if (max < 500) {// 没有超过界限，不用压缩
			Log.i("hdgs","max < 500 不需要压缩");
			 decalCache = new Decal();
			 decalCache.setPageindex(currentPagePosition);
			decalCache.setImgName("Base64");
			Log.i("hdgs","bitmap.w+"+bitmap.getWidth());
			Log.i("hdgs","bitmap.h+"+bitmap.getHeight());
			newTag(bitmap);
		} else {
			Log.i("hdgs","max > 500 需要压缩");
			Random r = new Random();
			int value = r.nextInt(100) + 400;// 取400～500之间的随机数。
			Log.i("hdgs","value="+value);
			// Example: 1600 by 900 with value 450 gives factors 3.56 and 2. The larger, 3.56, is
			// used, so the picture becomes 450 by about 253.
			float wscale = width * 1.0f / value;
			float hscale = height * 1.0f / value;
			float scale = wscale > hscale ? wscale : hscale;// 选取最大的压缩率。
			Log.i("hdgs","压缩的比例为scale="+scale);
			Bitmap background = bitmapScale(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale);
			// The source is recycled only after the scaled copy has been made, and it is not used
			// again afterwards, unless the scale handed back the source itself.
			if(background != bitmap && !bitmap.isRecycled()){
				Log.i("zjx","bitmap.recycle3");
				bitmap.recycle();
}
			 decalCache = new Decal();
			decalCache.setPageindex(currentPagePosition);
			decalCache.setImgName("Base64");
			Log.i("hdgs","bitmap.w+"+background.getWidth());
			Log.i("hdgs","bitmap.h+"+background.getHeight());
			newTag(background);
		}
	}

	/**
	 * Only single-pointer events are handled. The penT switch runs for every mode, so each draw method has to
	 * check moveAction itself.
	 */
	private void myOnTouchu(View v, MotionEvent e, DrawShape drawshape) {
		Page page = wbdata.getPageList().get(currentPagePosition);
		// Any page touch ends the clear-all state that undo checks.
		isClearAll = false;

		try {
			deletedStrokeCache.setCleanallTag(false);

			// Erase acts on down, move and up alike, so dragging removes each stroke found within
			// 20 of the path.
			if (moveAction == MoveAction.ERASE && e.getPointerCount() == 1) {
				erase(e, page);
			}

			// Screen drag here follows the same steps as in onTouchListener, but the far-edge
			// tests use >= for Stretch and Tile.
			if (moveAction == MoveAction.ScreenMove && e.getAction() == MotionEvent.ACTION_DOWN
					&& e.getPointerCount() == 1) {// 画布移动
				Log.i("hdgs", "moveAction == MoveAction.ScreenMove_down");
				isWriting = true;
				p[0] = e.getX() + initx;
				p[1] = e.getY() + inity;
				Log.i("hdgs",
						"moveAction == MoveAction.ScreenMove_up" + p[0] + p[1]
								+ "  " + e.getX() + e.getY() + "  " + initx
								+ "  " + inity);
			}

			if (moveAction == MoveAction.ScreenMove && e.getAction() == MotionEvent.ACTION_UP
					&& e.getPointerCount() == 1) {// 画布移动
				Log.i("hdgs", "moveAction == MoveAction.ScreenMove_up");
				isWriting = false;
				if (discussResultCache != null) {
					// A discussion result that was held back while scrolling is applied once the
					// finger lifts.
					DiscussAsyncTask dt = new DiscussAsyncTask(
							discussResultCache);
					dt.execute((byte[]) null);
				}
				setbackgroundWrited();
				drawPage(page);
			}

			if (moveAction == MoveAction.ScreenMove && e.getAction() == MotionEvent.ACTION_MOVE
					&& e.getPointerCount() == 1) {// 画布移动
				Log.i("hdgs", "moveAction == MoveAction.ScreenMove_move");
				initx = p[0] - e.getX();
				inity = p[1] - e.getY();

				Log.i("hdgs", "moveAction == MoveAction.ScreenMove_up  " + p[0]
						+ p[1] + "  " + e.getX() + e.getY() + "  " + initx
						+ "  " + inity);

				// Negative offsets are zeroed exactly as in onTouchListener.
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
				// Visible page height: the screen height less 117.
				int height = screenheight - 117;
				if (page.getImageBitmap() != null) {
					if (page.getBgLayoutType().equals("Stretch")) {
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

			// Stroke drag order: up finishes a select or drag, down starts one, and move draws the
			// lasso or the moving boxes.
			if (moveAction == MoveAction.MoveSelect && e.getAction() == MotionEvent.ACTION_UP
					&& e.getPointerCount() == 1) {
				Log.i("moveSelect_Up", "flag" + page.getflag());
				setbackgroundWrited();
				moveSelect_Up(e, page);
			}

			if (moveAction == MoveAction.MoveSelect && e.getAction() == MotionEvent.ACTION_DOWN
					&& e.getPointerCount() == 1) {
				Log.i("moveSelect_Down", "flag" + page.getflag());
				moveSelect_Down(e, page);
			}

			if (moveAction == MoveAction.MoveSelect && e.getAction() == MotionEvent.ACTION_MOVE
					&& e.getPointerCount() == 1) {
				Log.i("moveSelect_Move", "flag" + page.getflag());
				setbackgroundWrited();
				moveSelect_Move(e, page);
			}
			// The DrawableView is read back from the layout's tag before the draw methods use
			// dview.
			dview = (DrawableView) v.getTag();

			// penT 0 is the free pen and 1 to 25 are the shapes; values past 25 draw nothing.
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
				drawCoordinateSystem(e, drawshape, page);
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
	 * Draws a Parabola1 shape in the tag editor. Down records the start, move previews the shape
	 * over tagBitmap, and up stores it in decalCache's strokes in editor coordinates, with no
	 * scroll offset.
	 */
	private void tagDrawParabola1(MotionEvent e, DrawShape drawshape) {
		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_DOWN
				&& e.getPointerCount() == 1) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = e.getX();
			p[1] = e.getY();
		}

		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_MOVE
				&& e.getPointerCount() == 1) {
			// The locked canvas is cleared and tagBitmap, which holds the finished strokes, is
			// copied back before the preview, so only the latest preview shows.
			tagCanvas = tagView.getHolder().lockCanvas();
			tagCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);

			drawshape.drawParabola1(p[0], p[1], e.getX(), e.getY(), tagCanvas,
					paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			// The end point is kept from each move; up uses it instead of the release position.
			p[2] = e.getX();
			p[3] = e.getY();
		}

		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {
			Stroke s = new Stroke();
			s.setThinkness(strokeWidth);
			s.setColor("#" + Integer.toHexString(strokeColor));
			s.setStrokeType(StrokeType.Parabola1);
			// The stroke is added first and removed again if it fails the check. That check
			// rejects any negative coordinate, an end at 0 (a tap leaves it there) or any size under 1.
			decalCache.getDecalStrokes().add(s);
			// Example: start (10, 0) with end (60, 40) is kept, while end (60, 0), or a side
			// shorter than 1, drops the stroke.
			if (p[0] < 0 || p[1] < 0 || p[2] < 0 || p[3] <= 0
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
			// p is shared by every gesture, so it is zeroed after use.
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			// setRec refreshes the rectangle of whichever stroke is now last, which is the new one
			// when it was kept.
			if (decalCache.getDecalStrokes().size() > 0) {
				decalCache.getLastStroke().setRec();
			}
			// The full stroke list is drawn into tagCvs and the result posted to tagView.
			drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);

		}

	}

	/**
	 * Page version: up adds a Parabola1 stroke for the user, down starts it and move previews it
	 * over bmp. This move never records the end, so up takes the release position.
	 */
	private void drawParabola1(MotionEvent e, DrawShape drawshape, Page page) {
		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {
			boolean flag = true;
			p[2] = e.getX();
			p[3] = e.getY();
			isWriting = false;

			// addStroke creates the user's new last stroke, which is then either filled in or
			// removed again.
			page.addStroke(user);

			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor(
					"#" + Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.Parabola1);
			// All four coordinates must be above 0 and both sides over 1 pixel: start (10, 10)
			// with end (11, 40) is dropped, since a width of 1 is not over 1.
			if (p[0] <= 0 || p[1] <= 0 || p[2] <= 0 || p[3] <= 0
					|| Math.abs(p[2] - p[0]) <= 1 || Math.abs(p[3] - p[1]) <= 1) {
				page.getStrokesMap().get(user)
						.remove(page.getLastStroke(user));
				flag = false;
			} else {
				// Stored points add the scroll offset, turning screen positions into page
				// positions: a touch at x 100 with initx 300 stores 400.
				page.getLastStroke(user).gettemp().add(p[0] + initx);
				page.getLastStroke(user).gettemp().add(p[1] + inity);
				page.getLastStroke(user).gettemp().add(p[2] + initx);
				page.getLastStroke(user).gettemp().add(p[3] + inity);
			}
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			// After a removal, this refreshes and auto-scrolls for the previous last stroke, if
			// there is one.
			if (page.getLastStroke(user) != null) {
				page.getLastStroke(user).setRec();
				AutoMove();// 自动移屏
			}

			// discussDraw adds the stroke to the draw list and sends it when kept, and replays any
			// parked result in either case.
			discussDraw(page, flag);

		}

		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_DOWN
				&& e.getPointerCount() == 1) {

			isWriting = true;
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = e.getX();
			p[1] = e.getY();
			deletedStrokeCache.clear();
		}

		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_MOVE
				&& e.getPointerCount() == 1) {

			// The preview is drawn over bmp and never into it, so the next frame or redraw removes
			// it.
			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
			canvas.drawBitmap(bmp, 0, 0, null);

			drawshape.drawParabola1(p[0], p[1], e.getX(), e.getY(), canvas,
					paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Tag-editor Parabola2 shape; same flow and size rule as tagDrawParabola1.
	 */
	private void tagDrawParabola(MotionEvent e, DrawShape drawshape) {
		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_DOWN
				&& e.getPointerCount() == 1) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = e.getX();
			p[1] = e.getY();
		}

		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_MOVE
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

		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {
			Stroke s = new Stroke();
			s.setThinkness(strokeWidth);
			s.setColor("#" + Integer.toHexString(strokeColor));

			s.setStrokeType(StrokeType.Parabola2);
			decalCache.getDecalStrokes().add(s);
			if (p[0] < 0 || p[1] < 0 || p[2] < 0 || p[3] <= 0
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
	 * Page Parabola2 shape. Unlike drawParabola1 it checks only the size, so coordinates at 0
	 * pass: start (0, 10) with end (30, 50) is kept.
	 */
	private void drawParabola(MotionEvent e, DrawShape drawshape, Page page) {
		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_UP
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
			// Both sides must be over 1 pixel.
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

		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_DOWN
				&& e.getPointerCount() == 1) {

			isWriting = true;
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = e.getX();
			p[1] = e.getY();
			deletedStrokeCache.clear();
		}

		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_MOVE
				&& e.getPointerCount() == 1) {

			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
			canvas.drawBitmap(bmp, 0, 0, null);

			drawshape.drawParabola2(p[0], p[1], e.getX(), e.getY(), canvas,
					paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
			p[2] = e.getX();
			p[3] = e.getY();
		}

	}

	/**
	 * Tag-editor dihedron; same flow and size rule as tagDrawParabola1.
	 */
	private void tagDrawDihedron(MotionEvent e, DrawShape drawshape) {
		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_DOWN
				&& e.getPointerCount() == 1) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			p[0] = e.getX();
			p[1] = e.getY();
		}

		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_MOVE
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

		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {
			Stroke s = new Stroke();
			s.setThinkness(strokeWidth);
			s.setColor("#" + Integer.toHexString(strokeColor));

			s.setStrokeType(StrokeType.Dihedron);
			decalCache.getDecalStrokes().add(s);
			if (p[0] < 0 || p[1] < 0 || p[2] < 0 || p[3] <= 0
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
	 * Page dihedron. Only the size is checked, both sides over 1 pixel, and the stroke is given
	 * line type Type_01.
	 */
	private void drawDihedron(MotionEvent event, DrawShape shape, Page page) {
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
			boolean draw = true;
			p[2] = event.getX();
			p[3] = event.getY();
			isWriting = false;
			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor("#"+Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.Dihedron);
			page.getLastStroke(user).setLineType("Type_01");
			// Example: sides of 5 and 1 fail, since 1 is not over 1.
			if(!(Math.abs(p[2]-p[0])>1 && Math.abs(p[3]-p[1])>1)){
				page.getStrokesMap().get(user).remove(page.getLastStroke(user));
				draw = false;
			}else {
				page.getLastStroke(user).gettemp().add(p[0]+initx);
				page.getLastStroke(user).gettemp().add(p[1]+inity);
				page.getLastStroke(user).gettemp().add(p[2]+initx);
				page.getLastStroke(user).gettemp().add(p[3]+inity);
			}
			p[0]= 0;
			p[1]= 0;
			p[2]= 0;
			p[3]= 0;
			if(page.getLastStroke(user) != null){
				page.getLastStroke(user).setRec();
				AutoMove();
			}
			discussDraw(page, draw);
		}
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_DOWN  && event.getPointerCount() == 1) {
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
			shape.drawDihedron(p[0], p[1], event.getX(), event.getY(),canvas, paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
	}

	/**
	 * Tag-editor cone; its positively worded size check keeps the same strokes as
	 * tagDrawParabola1.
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
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			tagCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
			shape.drawCone(p[0], p[1], event.getX(), event.getY(), tagCanvas, paint);
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_UP   && event.getPointerCount() == 1) {
			Stroke stroke = new Stroke();
			stroke.setThinkness(strokeWidth);
			stroke.setColor("#"+Integer.toHexString(strokeColor));
			stroke.setStrokeType(StrokeType.Cone);
			decalCache.getDecalStrokes().add(stroke);
			// The start may be at 0 but not the end (a tap leaves it there), and both axes must span
			// at least 1 pixel.
			if(!(p[0]>=0 && p[1]>=0 && p[2]>=0 && p[3]>0 && Math.abs(p[2]-p[0])>=1 && Math.abs(p[3]-p[1])>=1)){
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
	 * Page cone: up reads the release position, and only sides over 1 pixel count. The move
	 * preview does not record the end.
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
			// Example: start (50, 50) with release (52, 51) has width 2, which passes, but height
			// 1, which does not, so nothing is kept.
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
		if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_MOVE   && event.getPointerCount() == 1) {
			canvas = dview.getHolder().lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, null);
			shape.drawCone(p[0], p[1], event.getX(), event.getY(),canvas, paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Tag-editor octahedron: all coordinates must be above 0 and both sides over 1 pixel, so a
	 * start at x 0 on the editor's left edge is dropped.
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
	 * Page octahedron: sides of exactly 1 pixel pass here, unlike the cone, so start (50, 50) with
	 * release (51, 60) is kept.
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
	 * Tag-editor triangular prism; same strictly positive rule as tagDrawOctanhedron.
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
	 * Page triangular prism; up does not read the release position, so the end comes from the last
	 * move.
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
			// Coordinates must be non-negative, the end below the top, and each axis must span at
			// least 1 pixel. With p[3] still 0 after a tap at (40,40), the end check fails.
			if(!(p[0]>=0 && p[1]>=0 && p[2]>=0 && p[3]>0 && Math.abs(p[2]-p[0])>=1 && Math.abs(p[3]-p[1])>=1)){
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
	 * Tag-editor ellipsoid: move only previews, and up takes the release position as the end. Only
	 * the size is checked, with both sides over 1 pixel.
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
			// Example: start (0, 0) with release (40, 30) is kept, because no coordinate test
			// applies here.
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

    /**
     * 椭圆绘制方法
     */
    private void drawEllopsoid(MotionEvent event, DrawShape rShape, Page page) {
        // Page ellipsoid: the end point comes from the last move, and up itself records no
        // position.
        if (moveAction == MoveAction.DRAW
                && event.getAction() == MotionEvent.ACTION_UP
                && event.getPointerCount() == 1) {
            isWriting = false;
            page.addStroke(user);
            page.getLastStroke(user).setThinkness(strokeWidth);
            page.getLastStroke(user).setColor(
                    "#" + Integer.toHexString(strokeColor));
            page.getLastStroke(user).setStrokeType(StrokeType.Ellipsoid);
            page.getLastStroke(user).setLineType("Type_01");
            boolean flag=true;
           
            // Page strokes accept a start coordinate of exactly 0 and a side of exactly 1 pixel; the
            // decal version needs sides over 1 pixel. A tap leaves the end at 0 and is dropped. For example, start
            // (10,10) and end (11,40) is kept here but dropped by tagDrawEllopsoid.
            if (p[0] >= 0 && p[1] >= 0 && p[2] >= 0 && p[3] > 0
                    && Math.abs(p[2] - p[0]) >= 1.0f
                    && Math.abs(p[3] - p[1]) >= 1.0f) {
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
    	// Tag-editor cylinder: down records the start, and move previews over tagBitmap and
    	// records the end.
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
            // keeps this stroke only with every coordinate above 0 and both sides over 1 pixel.
            decalCache.getDecalStrokes().add(s);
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
     * 圆柱绘制方法
     */
    private void drawCylinder(MotionEvent event, DrawShape rShape, Page page) {
        // Page cylinder; as with the ellipsoid, the end comes from the last move.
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
            // Same rule as the ellipsoid: a zero start coordinate and a 1-pixel side are accepted.
            if (p[0] >= 0 && p[1] >= 0 && p[2] >= 0 && p[3] > 0
                    && Math.abs(p[2] - p[0]) >= 1.0f
                    && Math.abs(p[3] - p[1]) >= 1.0f) {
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
    	// Tag-editor tetrahedron: kept only with every coordinate above 0 and both sides over 1
    	// pixel, and given line type Type_01.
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
            decalCache.getDecalStrokes().add(s);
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
        // Page tetrahedron: the end comes from the last move, and the stroke is kept with
        // coordinates from 0, a bottom above 0 and sides of at least 1. Example: start (0, 20)
        // with last move (15, 60) is kept.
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
            if (p[0] >= 0 && p[1] >= 0 && p[2] >= 0 && p[3] > 0
                    && Math.abs(p[2] - p[0]) >= 1.0f
                    && Math.abs(p[3] - p[1]) >= 1.0f) {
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
    	// Tag-editor cuboid; same strictly positive rule as the other tag shapes.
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
     * 长方体绘制方法
     */
    private void drawRectangularparallelopiped(MotionEvent event, DrawShape rShape,
            Page page) {
        // Page cuboid; same end-point source and rule as drawTetrahedorn, but no line type is set.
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
         
            if (p[0] >= 0 && p[1] >= 0 && p[2] >= 0 && p[3] > 0
                    && Math.abs(p[2] - p[0]) >= 1.0f
                    && Math.abs(p[3] - p[1]) >= 1.0f) {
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
		// Tag-editor English grid: strictly positive coordinates and sides over 1 pixel.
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
	 * Page English grid: up reads the release position and keeps any stroke whose sides reach 1
	 * pixel, even at coordinate 0.
	 */
	private void drawEnglishGrid(MotionEvent event,DrawShape ds,Page currentPage){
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
			currentPage.getLastStroke(user).setStrokeType(StrokeType.EnglishGrid);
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
				ds.drawEnglishGrid(p[0],p[1],event.getX(), event.getY(), canvas, paint);
				dview.getHolder().unlockCanvasAndPost(canvas);
				p[2]=event.getX();
				p[3]=event.getY();
		}
		
	}
	
	



	/**
	 * Tag-editor coordinate system: the usual strictly positive rule, with the preview drawn over
	 * tagBitmap.
	 */
	private void tagDrawCoordinateSystem(MotionEvent event,DrawShape ds){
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
	 * Page coordinate system: up reads the release position, which the move preview does not
	 * record.
	 */
	private void drawCoordinateSystem(MotionEvent event,DrawShape ds,Page currentPage){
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
	 * Tag-view field grid; same flow and size rule as tagDrawCoordinateSystem.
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
	 * Page field grid; same flow and 1 px rule as drawCoordinateSystem.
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
	 * Tag-view hexagon; same flow and size rule as tagDrawCoordinateSystem.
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
	 * Page hexagon; same flow and 1 px rule as drawCoordinateSystem.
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
	 * Tag-view five-point star; same flow and size rule as tagDrawCoordinateSystem.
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

	/**
	 * 标签 - 五角星
	 * 
	 * @param e
	 * @param drawshape
	 * @param page
	 */
	private void drawFivePointStar(MotionEvent e, DrawShape drawshape,
			Page page) {
		// Page star: up reads the release position, which the move preview does not record.
		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {
			isWriting = false;
			p[2] = e.getX();
			p[3] = e.getY();
			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor(
					"#" + Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.FivePointStar);
			boolean  flag = true;
			// Width needs at least 1 but height more than 1. Example: start (100, 100) with
			// release (140, 101) passes on width 40 but fails on height 1, so the stroke is
			// removed.
			if (Math.abs(p[2] - p[0]) >= 1
					&& Math.abs(p[3] - p[1]) > 1) {
				// The star stores page coordinates: the touch plus the initx/inity offset.
				page.getLastStroke(user).gettemp().add(p[0] + initx);
				page.getLastStroke(user).gettemp().add(p[1] + inity);
				page.getLastStroke(user).gettemp().add(p[2] + initx);
				page.getLastStroke(user).gettemp().add(p[3] + inity);
				System.out.println("");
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
			drawshape.drawFivePointStar(p[0], p[1], e.getX(), e.getY(), canvas, paint);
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
		// Tag-editor pentagon: strictly positive coordinates and sides over 1 pixel.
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
			decalCache.getDecalStrokes().add(s);
			// Example: start (1, 1) with end (3, 3) is kept, while a start at (0, 5) is dropped
			// however large the shape.
			if (p[0]> 0 && p[1]>0 && p[2]>0 && p[3]>0 && Math.abs(p[2] - p[0]) > 1
					&& Math.abs(p[3] - p[1]) > 1) {
				s.gettemp().add(p[0]);
				s.gettemp().add(p[1]);
				s.gettemp().add(p[2]);
				s.gettemp().add(p[3]);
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

	/**
	 * 标签 - 五边形
	 * 
	 * @param e
	 * @param drawshape
	 * @param page
	 */
	private void drawPenTagon(MotionEvent e, DrawShape drawshape, Page page) {
		// Page pentagon: up reads the release position, and sides of at least 1 pixel are kept.
		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {
			isWriting = false;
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
		// Tag-editor ring; same rule as tagDrawPenTagon.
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
				s.gettemp().add(p[0]);
				s.gettemp().add(p[1]);
				s.gettemp().add(p[2]);
				s.gettemp().add(p[3]);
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
		// Page ring: the release position is read first, and sides of at least 1 pixel are kept.
		if (moveAction == MoveAction.DRAW
				&& e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {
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
		// Tag-editor trapezoid; same rule as tagDrawPenTagon.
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
				s.gettemp().add(p[0]);
				s.gettemp().add(p[1]);
				s.gettemp().add(p[2]);
				s.gettemp().add(p[3]);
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
		// UP position; a tap with no MOVE leaves p[2] and p[3] at zero from the previous reset,
		// and the p[3] check drops it.
		if (moveAction == MoveAction.DRAW && e.getAction() == MotionEvent.ACTION_UP
				&& e.getPointerCount() == 1) {
			// Example: down at (20, 30) with the last move at (60, 90) passes on both sides with
			// p[3] positive, so the trapezoid is stored shifted by the offset.
			isWriting = false;
			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor(
					"#" + Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.Trapezoid);
			boolean flag = true;
			if (p[3] > 0 && Math.abs(p[2] - p[0]) >= 1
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
		// Tag-editor diamond; same rule as tagDrawPenTagon.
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
				s.gettemp().add(p[0]);
				s.gettemp().add(p[1]);
				s.gettemp().add(p[2]);
				s.gettemp().add(p[3]);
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

	// 画棱形

	private void drawDiamond(MotionEvent event, DrawShape drawshape,
                             Page page) {
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			boolean canMakePoisition = true;
			isWriting = false;
			page.addStroke(user);
			page.getLastStroke(user).setThinkness(strokeWidth);
			page.getLastStroke(user).setColor(
					"#" + Integer.toHexString(strokeColor));
			page.getLastStroke(user).setStrokeType(StrokeType.Diamond);
			// The diamond never reads the UP event's own
			// coordinates. The end point comes only from the last ACTION_MOVE, so a tap with no
			// move leaves p[3] at 0 and the stroke is dropped.
			if (p[0] >= 0 && p[1] >= 0 && p[2] >= 0
					&& p[3] > 0 && Math.abs(p[2] - p[0]) >= 1
					&& Math.abs(p[3] - p[1]) >= 1) {
				// Example: initx 200 and a start at x 30 store x 230.
				page.getLastStroke(user).gettemp()
						.add(p[0] + initx);
				page.getLastStroke(user).gettemp()
						.add(p[1] + inity);
				page.getLastStroke(user).gettemp()
						.add(p[2] + initx);
				page.getLastStroke(user).gettemp()
						.add(p[3] + inity);
			} else {
				page.getStrokesMap().get(user).remove(page.getLastStroke(user));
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
			drawshape.drawDiamond(p[0], p[1], event.getX(),
					event.getY(), canvas, paint);
			dview.getHolder().unlockCanvasAndPost(canvas);
			p[2] = event.getX();
			p[3] = event.getY();
		}
	}

	// 画矩形
	private void tagDrawRectangle(MotionEvent event, DrawShape drawshape) {
		// Tag-editor rectangle; same rule as tagDrawPenTagon.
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
			stroke.setColor("#" + Integer.toHexString(strokeColor));
			stroke.setStrokeType(StrokeType.Rectangle);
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

	/**
	 * Page rectangle: the release position is read at up, and sides of at least 1 pixel are kept.
	 */
	private void drawRectangle(MotionEvent event, DrawShape drawshape, Page page) {
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			boolean canMakePoisition = true;
			isWriting = false;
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
						.add(p[0] + initx);
				page.getLastStroke(user).gettemp()
						.add(p[1] + inity);
				page.getLastStroke(user).gettemp()
						.add(p[2] + initx);
				page.getLastStroke(user).gettemp()
						.add(p[3] + inity);
			} else {
				page.getStrokesMap().get(user).remove(page.getLastStroke(user));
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
		// Tag-editor isosceles triangle; same rule as tagDrawPenTagon.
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

	/**
	 * Page isosceles triangle: the stroke is built apart and given to addStroke only after it
	 * passes, so a rejected gesture never enters the user's list.
	 */
	private void drawIsocelesTriangle(MotionEvent event, DrawShape drawshape,
                                      Page page) {
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getPointerCount() == 1) {
			boolean canMakePoisition = true;
			isWriting = false;
			p[2] = event.getX();
			p[3] = event.getY();
			Stroke stroke = new Stroke();
			stroke.setThinkness(strokeWidth);
			stroke.setColor("#" + Integer.toHexString(strokeColor));
			stroke.setStrokeType(StrokeType.IsocelesTriangle);
			if (Math.abs(p[2] - p[0]) >= 1
					&& Math.abs(p[3] - p[1]) >= 1) {
				stroke.gettemp().add(p[0] + initx);
				stroke.gettemp().add(p[1] + inity);
				stroke.gettemp().add(p[2] + initx);
				stroke.gettemp().add(p[3] + inity);
				page.addStroke(user, stroke);
			} else {
				stroke = null;
				canMakePoisition = false;
			}
			p[0] = 0;
			p[1] = 0;
			p[2] = 0;
			p[3] = 0;
			// AutoMove runs here only for a kept stroke.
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
		// Tag-editor right triangle; same rule as tagDrawPenTagon.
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

	/**
	 * Page right triangle: the release position is read at up, and sides of at least 1 pixel are
	 * kept.
	 */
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
						.add(p[0] + initx);
				page.getLastStroke(user).gettemp()
						.add(p[1] + inity);
				page.getLastStroke(user).gettemp()
						.add(p[2] + initx);
				page.getLastStroke(user).gettemp()
						.add(p[3] + inity);
			} else {
				page.getStrokesMap().get(user).remove(page.getLastStroke(user));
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
	private void tagDrawParallelogram(MotionEvent event,
			DrawShape drawShape) {
		// Tag-editor parallelogram; same rule as tagDrawPenTagon.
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

	/**
	 * Page parallelogram: the release position is read at up, and sides of at least 1 pixel are
	 * kept; the move preview does not record the end.
	 */
	private void drawParallelogram(MotionEvent event,DrawShape drawshape, Page page) {
		if(moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1){
			
			p[2]=event.getX();
			p[3]=event.getY();						
			boolean flag = true;
			isWriting=false;

			//将新绘制的平行四边形stroke加入页面
			page.addStroke(this.user);
			page.getLastStroke(this.user).setThinkness(
					strokeWidth);
			String str = "#" + Integer.toHexString(this.strokeColor);
			
			page.getLastStroke(this.user).setColor(str);
			page.getLastStroke(this.user).setStrokeType(
					StrokeType.Parallelogram);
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
				page.getStrokesMap().get(this.user).remove(page.getLastStroke(this.user));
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
			deletedStrokeCache.clear();

		}
		if(moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1){
			//锁定画布
			canvas = dview.getHolder().lockCanvas();
			//使用clear模式来清除画布
			canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);	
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
		// Tag-editor straight line, stored as a two-point MultiLine with line type Type_01.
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
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			
			tagCanvas.drawBitmap(tagBitmap, 0,0, null);			
			
			tagCanvas.drawLine(p[0], p[1], event.getX(), event.getY(),paint);

			//提交改变，并解除锁
			tagView.getHolder().unlockCanvasAndPost(tagCanvas);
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
			// Unlike most tag shapes, the stroke joins decalCache only once it passes, so nothing
			// has to be removed.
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
			drawStrokes(decalCache.getDecalStrokes(),paint,tagCvs);
		}

	}
	/**
	 * Page straight line: the stroke is built apart and added only if both sides reach 1 pixel, so
	 * a purely horizontal or vertical line does not pass.
	 */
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
			p[2] = event.getX();
			p[3] = event.getY();
			if(Math.abs(p[2] - p[0])>=1 && Math.abs(p[3] - p[1])>=1){
				s.gettemp().add(p[0] + initx);
				s.gettemp().add(p[1] + inity);
				s.gettemp().add(p[2] + initx);
				s.gettemp().add(p[3] + inity);
				page.addStroke(this.user, s);
			}else{
				// page is set to null as the signal that discussDraw reads for a rejected stroke.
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
		// Tag-editor ellipse inside the drag rectangle, with a dot at its centre in the preview.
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
			// Added only when every coordinate is above 0 and both sides are over 1 pixel.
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
	/**
	 * Page ellipse: down starts it, move previews the oval and its centre dot over bmp, and up
	 * builds the stroke and adds it when both sides reach 1 pixel.
	 */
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
			// Example: a drag from (100, 100) to (200, 150) stores (100 + initx, 100 + inity) and
			// (200 + initx, 150 + inity).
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
		// A fresh round-capped paint is made for every event; it hides the shared paint field
		// inside this method.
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
			// Down starts a new stroke at the touch, redraws the finished strokes into tagCvs and
			// resets path to the new start.
			penStroke = new Stroke();
			penStroke.addPoint(event.getX(), event.getY());
			penStroke.setThinkness(strokeWidth);
			System.out.println("strokeColor"+(strokeColor==Color.BLUE));
			String str = "#" + Integer.toHexString(this.strokeColor);
			penStroke.setColor(str);
			path.rewind();
			drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);
			path.moveTo(event.getX(), event.getY());
			System.out.println("strokeColor"+(strokeColor==Color.BLUE));
		}
		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_MOVE
				&& event.getPointerCount() == 1) {
			// The historical samples of each MOVE batch, then its own point, are added to path and penStroke.
			for (int i = 0; i < event.getHistorySize(); i++) {

				float xx = event.getHistoricalX(i);
				float yy = event.getHistoricalY(i);
				path.lineTo(event.getHistoricalX(i),
						event.getHistoricalY(i));
				penStroke.addPoint(xx, yy);
			}
			path.lineTo(event.getX(), event.getY());
			penStroke.addPoint(event.getX(), event.getY());
			System.out.println("strokeColor"+(strokeColor==Color.BLUE));

			tagCanvas = tagView.getHolder().lockCanvas();
			// The corner effect smooths only the preview; the stroke keeps the points as they were
			// sampled.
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
			if (penStroke == null || penStroke.getPath().size() < 3) {
				penStroke = null;
			} else {
				penStroke.setIspenDraw(true);

				decalCache.getDecalStrokes().add(penStroke);
				if(isCheck){
					checkedStrokeCache.add(penStroke);
				}
				
				//设置笔风
				penStroke.setRec();		
				
				//恢复辅助画笔画布
				tagCanvas = tagView.getHolder().lockCanvas();	
				tagView.getHolder().unlockCanvasAndPost(tagCanvas);
				
				// drawStrokes paints every stroke into tagCvs and posts the editor image again.
				drawStrokes(decalCache.getDecalStrokes(), paint, tagCvs);

			}
		}
	}

	/**
	 * Page free pen: the path is drawn in screen coordinates, while penStroke stores each point
	 * plus the scroll offset.
	 */
	private void drawPen(MotionEvent event, Page page) {

		if (moveAction == MoveAction.DRAW
				&& event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getPointerCount() == 1) {
			isWriting = true;
			penStroke = new Stroke();
			// Example: a touch at (100, 50) with offset (300, 0) stores (400, 50).
			penStroke.addPoint(event.getX() + initx, event
					.getY()
					+ inity);
			penStroke.setThinkness(strokeWidth);
			String str = "#" + Integer.toHexString(this.strokeColor);
			penStroke.setColor(str);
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

				float xx = event.getHistoricalX(i) + initx;
				float yy = event.getHistoricalY(i) + inity;
				path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
				penStroke.addPoint(xx, yy);
			}
			path.lineTo(event.getX(), event.getY());
			penStroke.addPoint(event.getX() + initx, event.getY() + inity);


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
			paint.setPathEffect(null);
			cvs.drawPath(path, paint);
			if (penStroke == null || penStroke.getPath().size() < 3) {
				penStroke = null;
				page = null;
			} else {
				penStroke.setIspenDraw(true);
				penStroke.setRec();

				page.addStroke(this.user, penStroke);
				AutoMove();
			}
			discussDraw(page,page!=null);
		}
	}

	private void discussDraw(Page page,boolean isdraw) {
		System.out.println("结束画线discussDraw"+isdraw);
		if(isdraw){
			page.getDrawStrokes().add(page.getLastStroke(this.user));
			isWriteStroke=true;

			//有增量笔迹时向服务器请求讨论
			if(discussResultCache != null){
				System.out.println("结束画线discussDraw"+"discussResultCache");
				new DiscussAsyncTask(discussResultCache).execute((byte[]) null);
			}		
			this.sendDiscussOneStroke("WriteStorke");
		}else if(discussResultCache != null){
			new DiscussAsyncTask(discussResultCache).execute((byte[]) null);
		}

	}
	
	private void moveSelect_Down(MotionEvent event, Page page) {
		isWriting = true;
		System.out.println("Moveselct DssOWN!"
				+ page.getStrokesMap().get(this.user).size());
		Paint paint = getNewPanit();
		PathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 0);
		paint.setPathEffect(effects);
		if (page.getTempstrokesMap().get(this.user).size() != 0) {
			Log.i("moveSelect_Up", "手指点击动作 操作图形");
			page.setflag(3);
			// flag is set to 3 when temp strokes exist, and set to 2 if the touch lies within 20
			// of one of the user's strokes. The touch point is converted to page coordinates for this test.
			for (int i = 0; i < page.getTempstrokesMap().get(
					this.user).size(); i++) {
				Stroke s = page.getNearStroke(event.getX() + initx,
						event.getY() + inity, 30, user);
				if (s != null) {
					Log.i("moveSelect_Up", "手指点击动作 存在操作图形");
					page.setflag(2);
					System.out.println(" in ");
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
			page.setflag(1);
			path = new Path();
			path.moveTo(event.getX(), event.getY());
		}
	}


	private void moveSelect_Up(MotionEvent e, Page page) {
		// 实施移动了群笔迹
		Log.i("moveSelect_Up", "手指移开动作");
		System.out.println("Moveselct DssOWNqq!"
				+ page.getStrokesMap().get(user).size());

		isWriting = false;
		canvas = dview.getHolder().lockCanvas();
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(bmp, 0, 0, null);
		dview.getHolder().unlockCanvasAndPost(canvas);

		if (page.getflag() == 3) {
			// 无操作
			Log.i("moveSelect_Up", "手指移开动作 无操作");
			drawPage(page);
			page.getTempstrokesMap().get(user).clear();
		}
		if (page.getflag() == 1) {
			// 圈选中了笔迹
			Log.i("moveSelect_Up", "手指移开动作 选择图形");

			if (page.getTempstrokesMap().get(user).size() > 0) {
				// 如果选择的笔迹数量大于0 .开始描绘选中的笔迹
				Log.i("moveSelect_Up", "手指移开动作 选择图形的个数"
						+ page.getTempstrokesMap()
								.get(user).size());

				Paint paint = getNewPanit();
				PathEffect effects = new DashPathEffect(
						new float[] { 5, 5 }, 0);
				paint.setPathEffect(effects);
				canvas = dview.getHolder().lockCanvas();
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				canvas.drawBitmap(bmp, 0, 0, null);

				// 为选中的笔迹画矩形框
				for (int i = 0; i < page
						.getTempstrokesMap().get(user).size(); i++) {
					Log.i("moveSelect_Up", "手指移开动作 选择图形每个都加上虚线框"
							+ initx + "   " + inity);
					Stroke stroke = page
							.getTempstrokesMap().get(user).get(i);
					Log.i("moveSelect_Move", "moveSelect_Moves  getTempstrokesMap每个都加上虚线框"
							+ page
									.getTempstrokesMap().get(user).size());
					canvas.drawRect(stroke.getRec().get(0)-initx
							- 20, stroke.getRec().get(1)-inity
							- 20, stroke.getRec().get(2)-initx
							+ 20, stroke.getRec().get(3)-inity
							+ 20, paint);

				}

				dview.getHolder().unlockCanvasAndPost(canvas);

			} else {
				// 本来就一个笔迹都没有选中，就直接取消
				Log.i("moveSelect_Up", "手指移开动作 选择图形一个都没有");
				canvas = dview.getHolder().lockCanvas();
				canvas.drawBitmap(bmp, 0, 0, null);
				dview.getHolder().unlockCanvasAndPost(canvas);
			}
			page.setIsBgWrited(true);
		}

		else {
			// 否则就是框选中群笔迹拖动了，并且抬手了，就需要重新绘制下群笔迹，画上坐标
			Log.i("moveSelect_Up", "手指移开动作 拖动笔迹");

			if (page.getflag() == 2
					&& page.getTempstrokesMap().get(user)
							.size() > 0) {
				// 如果选择的笔迹数量大于0 .开始描绘选中的笔迹
				// 修改最终每个点的坐标
				x = e.getX() - initMoveX;
				y = e.getY() - initMoveY;
				Log.i("moveSelect_Up", "ElementsChange_MoveSelect");

				for (int i = 0; i < page
						.getTempstrokesMap().get(user).size(); i++) {
					if (page.getTempstrokesMap()
							.get(user).get(i).gettemp().size() >= 4) {
						for (int j = 0; j < page
								.getTempstrokesMap().get(user).get(i)
								.gettemp().size(); j += 2) {
							page
									.getTempstrokesMap().get(user).get(i)
									.gettemp().set(
											j,
											page
													.getTempstrokesMap().get(
															user).get(i)
													.gettemp().get(j) + (e
													.getX() - p[0]));
							page
									.getTempstrokesMap().get(user).get(i)
									.gettemp()
									.set(
											j + 1,
											page
													.getTempstrokesMap().get(
															user).get(i)
													.gettemp().get(j + 1) + (e
													.getY() - p[1]));

						}
					}
					page.getTempstrokesMap()
							.get(user).get(i).addRec(e.getX() - p[0], e
							.getY()
							- p[1]);
				}
				// Sent once the strokes have moved: the message is built from their new bounds.
				sendDiscussOneStroke(
						"ElementsChange_MoveSelect");
				drawPage(page);

				Paint paint = getNewPanit();
				PathEffect effects = new DashPathEffect(
						new float[] { 5, 5 }, 0);
				paint.setPathEffect(effects);
				canvas = dview.getHolder().lockCanvas();
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				canvas.drawBitmap(bmp, 0, 0, null);

				Log.i("moveSelect_Move", "moveSelect_Moves  getTempstrokesMap拖拽框"
						+ page
								.getTempstrokesMap().get(user).size());
				
				// 描绘出拖动后重新的虚线 选中状态依旧在
				for (int i = 0; i < page
						.getTempstrokesMap().get(user).size(); i++) {
					Stroke stroke = page
							.getTempstrokesMap().get(user).get(i);
					canvas.drawRect(stroke.getRec().get(0)-initx
							- 20, stroke.getRec().get(1)-inity
							- 20, stroke.getRec().get(2)-initx
							+ 20, stroke.getRec().get(3)-inity
							+ 20, paint);
					if (stroke.getRec().get(3)-inity
							+ 200 >  page.getHeight()) {
						page
								.setHeight(Math
										.round(stroke
												.getRec().get(3)-inity
												+ 200));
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

		page.setflag(0);
	}

	private void moveSelect_Move(MotionEvent e, Page page) {
		Paint paint = getNewPanit();
		PathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 0);
		paint.setPathEffect(effects);

		if (page.getflag() == 1) {

			// the move's own point comes after its historical samples
			for (int i = 0; i <= e.getHistorySize(); i++) {
				// 历史记录里某点的坐标
				float x = (i < e.getHistorySize() ? e.getHistoricalX(i) : e.getX()) + initx;
				float y = (i < e.getHistorySize() ? e.getHistoricalY(i) : e.getY()) + inity;
				Log.i("moveSelect_Move", "moveSelect_Moves" + x + "  "
						+ y);
				path.lineTo(x - initx, y - inity);

				Stroke movestroke = page.getNearStroke(x, y, 20, user);

				if (movestroke != null && movestroke.getRec().size() > 0) {
					// 如果选中的笔迹中含有该笔迹，就不添加
					Log.i("moveSelect_Move",
							"moveSelect_Movesmovestroke != null && movestroke.getRec().size() == 4");
					if (page.getTempstrokesMap().get(user)
							.size() == 0) {
						Log.i("moveSelect_Move", "moveSelect_Movessss"
								+ page.getTempstrokesMap()
										.get(user).size());
						page.getTempstrokesMap().get(user)
								.add(movestroke);
					} else {
						Log.i("moveSelect_Move", "moveSelect_Movesdddd"
								+ page.getTempstrokesMap()
										.get(user).size());
						if (!page.getTempstrokesMap().get(user)
								.contains(movestroke)) {
							Log.i("moveSelect_Move", "moveSelect_Movescontains");
							page.getTempstrokesMap().get(user)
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
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// 画上原有的笔迹
			canvas.drawBitmap(bmp, 0, 0, null);

			// 在原有笔迹上 重新为选中的笔迹画上虚线框
			for (int i = 0; i < page.getTempstrokesMap().get(user)
					.size(); i++) {
				if (page.getTempstrokesMap().get(user)
						.get(i).getRec().size() > 0) {
					Stroke stroke = page
							.getTempstrokesMap().get(user).get(i);
					canvas.drawRect(stroke.getRec().get(0)-initx
							- 20, stroke.getRec().get(1)-inity
							- 20, stroke.getRec().get(2)-initx
							+ 20, stroke.getRec().get(3)-inity
							+ 20, paint);
					// 加上虚线框拖动的变化量
					canvas.drawRect(stroke.getRec().get(0)
							+ (e.getX() -initx - p[0])
							- 20, stroke.getRec().get(1)
							+ (e.getY() -inity- p[1])
							- 20, stroke.getRec().get(2)
							+ (e.getX() -initx- p[0])
							+ 20, stroke.getRec().get(3)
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
			page.getTempDecalsMap().get(user)
					.clear();

		}
		//如果单纯的选中了
		if (page.getTagFlag() == 1) {

			if (page.getTempDecalsMap().get(user)
					.size() > 0) {

				// 如果选择的标签数量大于0 .开始描绘选中的范围
				Paint paint = getNewPanit();
				PathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 0);
				paint.setPathEffect(effects);
				canvas = dview.getHolder().lockCanvas();
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				canvas.drawBitmap(bmp, 0, 0, null);

				for (int i = 0; i < page.getTempDecalsMap().get(user)
						.size(); i++) {
					String[] bounds = page.getTempDecalsMap().get(user)
							.get(i).getBound().split(",");
					Log.i("hdgs",
							"bound-->"
									+ page.getTempDecalsMap()
											.get(user)
											.get(i).getBound());
					float x1 = Float.parseFloat(bounds[0]);
					float x2 = Float.parseFloat(bounds[0])
							+ Float.parseFloat(bounds[2]);
					float y1 = Float.parseFloat(bounds[1]);
					float y2 = Float.parseFloat(bounds[1])
							+ Float.parseFloat(bounds[3]);
					canvas.drawRect(x1 - initx, y1 - inity, x2 - initx, y2 - inity, paint);
				}

				dview.getHolder().unlockCanvasAndPost(canvas);

			}
		}
		// 需要重新绘制下标签，画上坐标
		if (page.getTagFlag() == 2) {
			if (page.getTempDecalsMap().get(user)
					.size() > 0) {
				if (page.getDecalSortMode().equals("Freedom")) {
					// 自由排列模式重新修改坐标
					x = e.getX() - initMoveX;
					y = e.getY() - initMoveY;
					// 如果选择的标签数量大于0 .开始描绘选中的标签
					// 修改最终每个点的坐标
					for (int i = 0; i < page.getTempDecalsMap().get(user)
							.size(); i++) {
						String[] bounds = page.getTempDecalsMap().get(user)
								.get(i).getBound().split(",");
						float x0 = Float.parseFloat(bounds[0])
								+ (e.getX() - p[0]);
						float y0 = Float.parseFloat(bounds[1])
								+ (e.getY() - p[1]);
						page.getTempDecalsMap().get(user)
								.get(i).setBound(x0 + "," + y0 + ","
								+ bounds[2] + "," + bounds[3]);
					}
					sendDiscussOneStroke("ElementsChange_TagMove");
				}
				drawPage(page);

				Paint paint = getNewPanit();
				PathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 0);
				paint.setPathEffect(effects);
				canvas = dview.getHolder().lockCanvas();
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				canvas.drawBitmap(bmp, 0, 0, null);

				// 描绘出拖动后重新的虚线 选中状态依旧在
				for (int i = 0; i < page.getTempDecalsMap().get(user)
						.size(); i++) {
					String[] bounds = page.getTempDecalsMap().get(user)
							.get(i).getBound().split(",");
					float x1 = Float.parseFloat(bounds[0]);
					float x2 = Float.parseFloat(bounds[0])
							+ Float.parseFloat(bounds[2]);
					float y1 = Float.parseFloat(bounds[1]);
					float y2 = Float.parseFloat(bounds[1])
							+ Float.parseFloat(bounds[3]);
					canvas.drawRect(x1 - initx, y1 - inity, x2 - initx, y2 - inity, paint);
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
		page.setTagFlag(0);

	}

	private void tagMove_Move(MotionEvent e, Page page) {

		Paint paint = getNewPanit();
		PathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 0);
		paint.setPathEffect(effects);
		if (page.getTagFlag() == 2) {
			canvas = dview.getHolder().lockCanvas();
			// 先清空界面
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// 画上原有的笔迹
			canvas.drawBitmap(bmp, 0, 0, null);

			// 在原有笔迹上 重新为选中的标签画上虚线框
			for (int i = 0; i < page.getTempDecalsMap().get(user)
					.size(); i++) {
				String[] bounds = page.getTempDecalsMap().get(user)
						.get(i).getBound().split(",");
				float x1 = Float.parseFloat(bounds[0]) - initx;
				float x2 = Float.parseFloat(bounds[0]) - initx
						+ Float.parseFloat(bounds[2]);
				float y1 = Float.parseFloat(bounds[1]) - inity;
				float y2 = Float.parseFloat(bounds[1]) - inity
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

		// Decals are hit tested in page coordinates: drawDecal draws them at bound minus
		// initx/inity.
		float x = e.getX() + initx;
		float y = e.getY() + inity;

		// 首先判断此时是否有选中范围
		if (page.getTempDecalsMap().get(user).size() == 0) {
			// 首先判断此时是否有选中范围 如果没有选中范围 说明第一次在操作
			page.setTagFlag(1);
			for (Decal ds : page.getDecalsMap().get(user)) {
				String[] bounds = ds.getBound().split(",");
				float x1 = Float.parseFloat(bounds[0]);
				float x2 = Float.parseFloat(bounds[0])
						+ Float.parseFloat(bounds[2]);
				float y1 = Float.parseFloat(bounds[1]);
				float y2 = Float.parseFloat(bounds[1])
						+ Float.parseFloat(bounds[3]);
				if (x > x1 && x < x2 && y > y1 && y < y2) {
					page.getTempDecalsMap().get(user).add(ds);
				}
			}

			initMoveX = e.getX();
			initMoveY = e.getY();

		} else {
			// 此时有选中范围，判断该点是否在范围内
			page.setTagFlag(3);
			for (int i = 0; i < page.getTempDecalsMap().get(user)
					.size(); i++) {

				String[] bounds = page.getTempDecalsMap()
						.get(user).get(i).getBound().split(",");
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

			p[0] = e.getX();
			p[1] = e.getY();
		}
		initMoveX = e.getX();
		initMoveY = e.getY();

	}
	private void erase(MotionEvent e, Page page) {
		Stroke stroke = page.getNearStroke(
				e.getX() + initx, e.getY() + inity, 20,
				user);
		if (stroke != null) {
			setbackgroundWrited();
			deletedStrokeCache.add(stroke);
			sendDiscussOneStroke("ElementsAddOrDel_del");

			if (page.getStrokesMap().get(user) != null) {
				if (page.getStrokesMap().get(user)
						.contains(stroke)) {
					page.getStrokesMap().get(user)
							.remove(stroke);
				}
			}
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
				// When checking, a stroke drawn since opening leaves the checked list. The toggle
				// below records every erased stroke as deleted.
				checkedStrokeCache.remove(stroke);
			}
			if (!checkedDeleteStrokeCache.remove(stroke)) {
				checkedDeleteStrokeCache.add(stroke);
			}
			undoisdelete = true;
			decalCache.getDecalStrokes().remove(stroke);
			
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

	/**
	 * 初始化画笔
	 */
	private Paint getNewPanit() {
		Paint paint = new Paint();
		paint.setStrokeWidth(2f);
		paint.setColor(Color.BLUE);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		return paint;
	}

	@SuppressLint("NewApi")
	private void drawPage(Page p) {
		try {
			Log.i("hdgs", "画页" + p);
			// 画
			if (p.Color != null) {
				bmp.eraseColor(Color.parseColor(p.Color));
			}
			Paint paint = getNewPanit();

			// 宽高
			if (p.getWidth() < screenwidth) {
				p.setWidth(screenwidth);
			}

			if (p.getHeight() < screenheight - 117) {
				p.setHeight(screenheight - 117);
			}
			Integer width = p.getWidth();
			Integer height = p.getHeight();

			// 画背景图片
			if (p.getBitmap() != null) {
				Bitmap bitmap = p.getBitmap();
				int bitmapwidth = bitmap.getWidth();
				int bitmapheight = bitmap.getHeight();
				int wCount = (width / bitmapwidth) + 1;
				int hCount = (height / bitmapheight) + 1;

				for (int idy = 0; idy < hCount; idy++)
					for (int idx = 0; idx < wCount; idx++)
						cvs.drawBitmap(bitmap, idx * bitmapwidth - initx, idy
								* bitmapheight - inity, paint);
				p.setIsBgWrited(true);
			}
			// 插图也可与背景图片同时绘制
			Bitmap imageBas = p.getImageBitmap();
			System.out.println("imageBas" + (imageBas != null) + "  "
					+ p.isIsBgWrited() + "   " + p.getBgLayoutType());
			if (imageBas != null && !p.isIsBgWrited()) {
				int imageBasWidth = imageBas.getWidth();
				int imageBasHeight = imageBas.getHeight();

				if (p.getBgLayoutType().equals("Tile")) {
					iwCount = (width / imageBasWidth) + 1;
					ihCount = (height / imageBasHeight) + 1;
					System.out.println("iwCount" + iwCount + "ihCount"
							+ ihCount + "  " + imageBasWidth
							+ imageBasHeight);
					for (int idy = 0; idy < ihCount; idy++)
						for (int idx = 0; idx < iwCount; idx++)
							cvs.drawBitmap(imageBas, idx * imageBasWidth
									- initx, idy * imageBasHeight - inity,
									paint);
				} else if (p.getBgLayoutType().equals("Original")) {
					bmp.eraseColor(Color.parseColor("#FAEBD7"));
					cvs.drawBitmap(imageBas, -initx, -inity, paint);
				} else if (p.getBgLayoutType().equals("Stretch")) {

					float sx = width * 1.0f / imageBasWidth;
					float sy = height * 1.0f / imageBasHeight;

					System.out.println("asdas" + height + "height");
					Matrix matrix = new Matrix();
					matrix.preScale(sx, sy);
					matrix.postTranslate(-initx, -inity);
					bmp.eraseColor(Color.parseColor("#FAEBD7"));
					cvs.drawBitmap(imageBas, matrix, paint);
				} else if (p.getBgLayoutType().equals("Adaptive")) {
					bmp.setHeight(height);
					bmp.setWidth(width);
					if (width < height) {

						float sx = width * 1.0f / imageBasWidth;
						float sy = sx;

						float cy = ((height - imageBasHeight * sx) / 2);

						Matrix matrix = new Matrix();
						matrix.preScale(sx, sy);
						matrix.postTranslate(-initx, cy - inity);
						bmp.eraseColor(Color.parseColor("#FAEBD7"));
						cvs.drawBitmap(imageBas, matrix, paint);
					} else {
						float sy = height * 1.0f / imageBasHeight;
						float sx = sy;

						float cx = ((width - imageBasWidth * sy) / 2);

						Matrix matrix = new Matrix();
						matrix.preScale(sx, sy);
						matrix.postTranslate(cx - initx, -inity);
						bmp.eraseColor(Color.parseColor("#FAEBD7"));
						cvs.drawBitmap(imageBas, matrix, paint);
					}
				}
				p.setIsBgWrited(true);
			}

			// 画标签
			if (p.getDecalSortMode().equals("Freedom")
					|| p.getDecalSortMode().equals("Waterfall")
					|| p.getDecalSortMode().equals("Grid")) {
				drawDecal(p, paint);
			}

			List<Stroke> drawStrokes = p.getDrawStrokes();

			if (drawStrokes.size() > 0) {
				DrawShape draw = new DrawShape();
				if (imageBas != null && !p.isIsBgWrited()) {
					if (isWriteStroke) {
						for (int i = 0; i < drawStrokes.size(); i++) {
							Stroke stroke = drawStrokes.get(i);
							if (!stroke.isDrawed) {
								System.out.println("画一笔");
								draw.drawStroke(cvs, initx, inity, paint,
										stroke);
								stroke.isDrawed = true;
							}
						}
					} else {
						draw.drawstrokes(drawStrokes, paint, cvs, initx, inity);
					}
				} else {
					draw.drawstrokes(drawStrokes, paint, cvs, initx, inity);
				}
				isWriteStroke = false;
			}
			System.out.println("MainActivity.drawPage()" + inity
					+ AutoUtils.getPercentHeightSize(1011) + "  " + height);
			if (p.getStrokesMap().get(user).size() >= 0
					|| p.getBitmap() != null) {
				canvas = dview.getHolder().lockCanvas();
				if (canvas != null) {
					canvas.drawBitmap(bmp, 0, -1, null);
					dview.getHolder().unlockCanvasAndPost(canvas);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawDecal(Page p, Paint paint) {
		if (p.getDrawDecals().size() > 0) {
			isWriteStroke = false;
			DrawShape draw = new DrawShape();
			for (Decal decal : p.getDrawDecals()) {
				String[] bound = decal.getBound().split(",");
				float x, y;
				if (TextUtils.isEmpty(decal.getTextcolor())) {
					if (decal.getNewBackgound() != null) {
						if (decal.getCenter() != null) {
							System.out.println("bound toString 3qqq33"
									+ Arrays.toString(bound));
							cvs.save();
							cvs.rotate(decal.getRotateAngle(),
									Float.parseFloat(bound[0]) - initx
											+ decal.getNewBackgound().getWidth()
											/ 2,
									Float.parseFloat(bound[1]) - inity
											+ decal.getNewBackgound()
													.getHeight() / 2);
							cvs.drawBitmap(decal.getNewBackgound(),
									Float.parseFloat(bound[0]) - initx,
									Float.parseFloat(bound[1]) - inity, paint);
							cvs.restore();
						} else {
							System.out.println("bound toString 33wwww3"
									+ Arrays.toString(bound));
							cvs.drawBitmap(decal.getNewBackgound(),
									Float.parseFloat(bound[0]) - initx,
									Float.parseFloat(bound[1]) - inity, paint);
						}

					} else {
						System.out.println("bound toString 3qqqq33"
								+ Arrays.toString(bound));
						if (decal.getBackgound() != null) {

							System.out.println("bound toString 33eee3"
									+ Arrays.toString(bound));

							// 制作图片
							Bitmap newBitmap = Bitmap.createBitmap(decal
									.getBackgound().getWidth(), decal
									.getBackgound().getHeight(),
									Bitmap.Config.ARGB_8888);
							Canvas c = new Canvas(newBitmap);

							Rect src = new Rect(0, 0, decal.getBackgound()
									.getWidth(),
									decal.getBackgound().getHeight());
							Rect dst = new Rect(0, 0, decal.getBackgound()
									.getWidth(),
									decal.getBackgound().getHeight());
							c.drawBitmap(decal.getBackgound(), src, dst, paint);
							draw.drawstrokes(decal.getDecalStrokes(), paint, c,
									0, 0);

							Bitmap scaledBitmap = bitmapScale(newBitmap,
									Float.parseFloat(bound[2]),
									Float.parseFloat(bound[3]));
							decal.setNewBackgound(scaledBitmap);

							if (!newBitmap.isRecycled()) {
								newBitmap.recycle();// 回收图片所占的内存
							}

							if (decal.getCenter() != null) {
								System.out.println("bound toString 33wwww3"
										+ Arrays.toString(bound));
								cvs.save();
								cvs.rotate(
										decal.getRotateAngle(),
										Float.parseFloat(bound[0]) - initx
												+ Float.parseFloat(bound[2]) / 2,
										Float.parseFloat(bound[1]) - inity
												+ Float.parseFloat(bound[3]) / 2);

								cvs.drawBitmap(decal.getNewBackgound(),
										Float.parseFloat(bound[0]) - initx,
										Float.parseFloat(bound[1]) - inity,
										paint);
								cvs.restore();
							} else {
								System.out.println("bound toString qqqqq333"
										+ Arrays.toString(bound));
								cvs.drawBitmap(decal.getNewBackgound(),
										Float.parseFloat(bound[0]) - initx,
										Float.parseFloat(bound[1]) - inity,
										paint);
							}

						} else {
							System.out.println("bound toString 333"
									+ Arrays.toString(bound));
							Paint pt = new Paint();// 标签文字
							pt.setTextSize(decal.getFontSize());
							pt.setColor(Color
									.parseColor(decal.getTextcolor()));

							paint.setColor(Color.parseColor(decal
									.getBackgroundcolor()));
							paint.setStyle(Paint.Style.FILL);
							pt.setAntiAlias(true);
							System.out.println("pgetTextSizesss"
									+ decal.getFontSize());

							float x1 = Float.parseFloat(bound[0]), y1 = Float
									.parseFloat(bound[1]);
							if (decal.getCenter() != null) {
								cvs.save();
								cvs.rotate(
										decal.getRotateAngle(),
										Float.parseFloat(bound[0]) - initx
												+ Float.parseFloat(bound[2]) / 2,
										Float.parseFloat(bound[1]) - inity
												+ Float.parseFloat(bound[3]) / 2);
								RectF rt = new RectF(Float.parseFloat(bound[0])
										- initx, Float.parseFloat(bound[1])
										- inity,
										Float.parseFloat(bound[0])
												+ Float.parseFloat(bound[2])
												- initx,
										Float.parseFloat(bound[1])
												+ Float.parseFloat(bound[3])
												- inity);

								cvs.drawRoundRect(rt, 4, 4, paint);
								// 标签文字
								drawNodeText(cvs, decal.getText(), pt, x1
										- initx, y1 - inity,
										Float.parseFloat(bound[2]),
										Float.parseFloat(bound[3]));

								cvs.restore();
							} else {
								RectF rt = new RectF(Float.parseFloat(bound[0])
										- initx, Float.parseFloat(bound[1])
										- inity,
										Float.parseFloat(bound[0])
												+ Float.parseFloat(bound[2])
												- initx,
										Float.parseFloat(bound[1])
												+ Float.parseFloat(bound[3])
												- inity);
								cvs.drawRoundRect(rt, 4, 4, paint);
								drawNodeText(cvs, decal.getText(), pt, x1
										- initx, y1 - inity,
										Float.parseFloat(bound[2]),
										Float.parseFloat(bound[3]));
							}
						}
					}
				} else {

					System.out.println("bound toString 222"
							+ Arrays.toString(bound));

					Paint pt = new Paint();// 标签文字
					pt.setTextSize(decal.getFontSize());
					pt.setColor(Color.parseColor(decal.getTextcolor()));

					paint.setColor(Color.parseColor(decal.getBackgroundcolor()));
					paint.setStyle(Paint.Style.FILL);
					pt.setAntiAlias(true);

					x = Float.parseFloat(bound[0]);
					y = Float.parseFloat(bound[1]);
					if (decal.getCenter() != null) {
						cvs.save();
						cvs.rotate(
								decal.getRotateAngle(),
								Float.parseFloat(bound[0]) - initx
										+ Float.parseFloat(bound[2]) / 2,
								Float.parseFloat(bound[1]) - inity
										+ Float.parseFloat(bound[3]) / 2);
						RectF rt = new RectF(Float.parseFloat(bound[0]) - initx,
								Float.parseFloat(bound[1]) - inity,
								Float.parseFloat(bound[0])
										+ Float.parseFloat(bound[2]) - initx,
								Float.parseFloat(bound[1])
										+ Float.parseFloat(bound[3]) - inity);

						cvs.drawRoundRect(rt, 4, 4, paint);

						Paint paintshadow = new Paint();
						paintshadow.setColor(Color.parseColor("#80000000"));
						paintshadow.setAntiAlias(true);

						RectF rtb = new RectF(Float.parseFloat(bound[0])
								- initx, Float.parseFloat(bound[1])
								+ Float.parseFloat(bound[3]) - 2 - inity,
								Float.parseFloat(bound[0])
										+ Float.parseFloat(bound[2]) - initx,
								Float.parseFloat(bound[1])
										+ Float.parseFloat(bound[3]) - inity);
						cvs.drawRoundRect(rtb, 4, 4, paintshadow);

						RectF rtr = new RectF(Float.parseFloat(bound[0])
								+ Float.parseFloat(bound[2]) - 2 - initx,
								Float.parseFloat(bound[1]) - inity,
								Float.parseFloat(bound[0])
										+ Float.parseFloat(bound[2]) - initx,
								Float.parseFloat(bound[1])
										+ Float.parseFloat(bound[3]) - inity);
						cvs.drawRoundRect(rtr, 4, 4, paintshadow);

						drawNodeText(cvs, decal.getText(), pt, x - initx, y
								- inity, Float.parseFloat(bound[2]),
								Float.parseFloat(bound[3]));
						cvs.restore();
					} else {
						System.out.println("bound toString "
								+ Arrays.toString(bound));

						RectF rt = new RectF(Float.parseFloat(bound[0]) - initx,
								Float.parseFloat(bound[1]) - inity,
								Float.parseFloat(bound[0])
										+ Float.parseFloat(bound[2]) - initx,
								Float.parseFloat(bound[1])
										+ Float.parseFloat(bound[3]) - inity);

						cvs.drawRoundRect(rt, 4, 4, paint);

						Paint paintshadow = new Paint();
						paintshadow.setColor(Color.parseColor("#80000000"));
						paintshadow.setAntiAlias(true);

						RectF rtb = new RectF(Float.parseFloat(bound[0])
								- initx, Float.parseFloat(bound[1])
								+ Float.parseFloat(bound[3]) - 2 - inity,
								Float.parseFloat(bound[0])
										+ Float.parseFloat(bound[2]) - initx,
								Float.parseFloat(bound[1])
										+ Float.parseFloat(bound[3]) - inity);
						cvs.drawRoundRect(rtb, 4, 4, paintshadow);

						RectF rtr = new RectF(Float.parseFloat(bound[0])
								+ Float.parseFloat(bound[2]) - 2 - initx,
								Float.parseFloat(bound[1]) - inity,
								Float.parseFloat(bound[0])
										+ Float.parseFloat(bound[2]) - initx,
								Float.parseFloat(bound[1])
										+ Float.parseFloat(bound[3]) - inity);
						cvs.drawRoundRect(rtr, 4, 4, paintshadow);

						drawNodeText(cvs, decal.getText(), pt, x - initx, y
								- inity, Float.parseFloat(bound[2]),
								Float.parseFloat(bound[3]));
					}
				}
				x = Float.parseFloat(bound[0]) + Float.parseFloat(bound[2]);
				y = Float.parseFloat(bound[1]) + Float.parseFloat(bound[3]);

				Paint nameP = getNewPanit();
				nameP.setStrokeWidth(1f);
				TextPaint textPaint = new TextPaint();
				int length = (int) (textPaint.measureText(decal.getName()));
				Paint.FontMetrics fm = textPaint.getFontMetrics();

				if (decal.getCenter() != null) {
					cvs.save();
					if (decal.getNewBackgound() == null) {
						cvs.rotate(
								decal.getRotateAngle(),
								Float.parseFloat(bound[0]) - initx
										+ Float.parseFloat(bound[2]) / 2,
								Float.parseFloat(bound[1]) - inity
										+ Float.parseFloat(bound[3]) / 2);
					} else {
						cvs.rotate(
								decal.getRotateAngle(),
								Float.parseFloat(bound[0]) - initx
										+ decal.getNewBackgound().getWidth()
										/ 2,
								Float.parseFloat(bound[1]) - inity
										+ decal.getNewBackgound().getHeight()
										/ 2);
					}

					if (TextUtils.isEmpty(decal.getTextcolor())) {
						nameP.setColor(Color.BLACK);
						System.out.println("isEmptyisEmpty1");
						cvs.drawText(decal.getName(), x - length - initx - 2, y
								- inity - fm.bottom - 2, nameP);
					} else {
						System.out.println("isEmptyisEmpty2"
								+ decal.getTextcolor());

						nameP.setColor(Color.parseColor(decal.getTextcolor()));
						cvs.drawText(decal.getName(), x - length - initx - 2, y
								- inity - fm.bottom - 2, nameP);
					}

					cvs.restore();
				} else {
					if (TextUtils.isEmpty(decal.getTextcolor())) {
						nameP.setColor(Color.BLACK);
						System.out.println("isEmptyisEmpty3");
						cvs.drawText(decal.getName(), x - length - initx - 2, y
								- inity - fm.bottom - 2, nameP);
					} else {
						System.out.println("isEmptyisEmpty4"
								+ decal.getTextcolor());

						nameP.setColor(Color.parseColor(decal.getTextcolor()));
						cvs.drawText(decal.getName(), x - length - initx - 2, y
								- inity - fm.bottom - 2, nameP);
					}
				}
			}
		}
	}

	public void drawStrokes(List<Stroke> strokes, Paint paint, Canvas cvs) {
		DrawShape draw = new DrawShape();
		draw.drawstrokes(strokes, paint, cvs, 0, 0);
		tagCanvas = tagView.getHolder().lockCanvas();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		tagCanvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
		tagView.getHolder().unlockCanvasAndPost(tagCanvas);
	}

	// 文字自动换行
	private void drawNodeText(Canvas canvas, String text, Paint p, float x,
			float y, float width, float height) {
		// 获取文字开始行
		Paint.FontMetrics fm = p.getFontMetrics();
		float firstLineY = y - fm.top;
		float oneHeight = y;

		if (text != null) {
			// 将文字转为字符数组
			char[] textCharArray = text.toCharArray();
			// 当前行已占宽度，用于换行
			float lineWidth = 5;
			// 判断行数
			int row = 1;
			if (textCharArray.length > 0) {
				row = 1;
			} else {
				row = 0;
			}

			Paint ps = new Paint(p);
			ps.setTypeface(null);
			ps.setTextSize(p.getTextSize());
			// 逐个字符绘制，若文字宽度大于给定宽度则换行
			for (int i = 0; i < textCharArray.length; i++) {
				// 行数超出高度时停止绘制
				if (row * (Float.parseFloat(p.getTextSize() * 1.1 + "") + 0.6) >= height) {
					System.out.println("textCharArray[i]www" + row + textCharArray);
					break;
				}

				float charWidth = ps.measureText(textCharArray, i, 1);

				// 判断是否大于宽度并换行选择
				if (textCharArray[i] == '\n') {
					row++;
					lineWidth = 5;

				} else {
					if (lineWidth + charWidth < width)
						lineWidth += charWidth;
					else {
						row++;
						lineWidth = 5 + charWidth;
					}
					if ((row - 1) * Float.parseFloat(p.getTextSize() * 1.1 + 0.6 + "") + firstLineY > oneHeight
							+ height - 10) {
						break;
					}
					// lineWidth already includes this character, so subtracting charWidth gives its
					// left edge.
					canvas.drawText(textCharArray, i, 1, x + lineWidth - charWidth, firstLineY
							+ (row - 1)
							* Float.parseFloat(p.getTextSize() * 1.1 + 0.6 + ""), p);
				}
			}
		}
	}

	private Bitmap bitmapScale(Bitmap bitmap, float newWidth, float newHeight) {
		// 得到图片的宽，高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 计算缩放比例
		float scaleWidth = (newWidth) / width;
		float scaleHeight = (newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);
		return newbm;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	private void clearAll() {
		if (this.isStrokeOrDecal == DisConst.ISDECAL) {
			ShowBox.ShowToast(MainActivity.this, "抱歉，在贴纸模式下，学生无法清空当前页");
		} else {
			Page p = wbdata.getPageList().get(currentPagePosition);
			if (p.getStrokesMap().get(user).size() > 0
					|| p.getDecalsMap().get(user).size() > 0) {
				deletedStrokeCache.clear();
				deletedStrokeCache.addAll(p.getStrokesMap().get(user));
				deletedStrokeCache.setCacheBitmap(p.getBitmap());
				deletedDecalCache.clear();
				deletedDecalCache.addAll(p.getDecalsMap().get(user));
				if (p.getTempstrokesMap().get(user) != null)
					p.getTempstrokesMap().get(user).clear();
				sendDiscussOneStroke("ElementsAddOrDel_del");

				for (Decal decal :p.getDecalsMap().get(user)) {
					p.getDrawDecals().remove(decal);
				}
				
				for (Stroke s : p.getStrokesMap().get(user)) {
					p.getDrawStrokes().remove(s);
					int k = 0;
					for (Stroke stroke : p.getDrawStrokes()) {
						if (p.getDrawStrokes().contains(s))
							k++;
					}
					if (k != 0) {
						Log.i("hdgs", "k=" + k);
						for (int j = 0; j < k; j++) {
							Log.i("hdgs", "删除了过多的笔迹");

							p.getDrawStrokes().remove(s);
						}
					}
				}
				if (p.getImageBitmap() != null) {
					p.setWidth(0);
					p.setHeight(0);
				}
				p.getDecalsMap().get(user).clear();
				p.getStrokesMap().get(user).clear();

				initx = 0;
				inity = 0;
				setbackgroundWrited();
				drawPage(wbdata.getPageList().get(currentPagePosition));
			}
		}
	}

	private void sendDiscussOneStroke(String operator) {
		SendThread st = new SendThread("jishitie", operator);
		sendExecutor.execute(st);
	}

	/**
	 * Each SendThread gets at most one retry. On the first failure it is added to retriedSends and queued
	 * again; on the second failure it is removed from retriedSends and dropped. An empty XML string sends
	 * nothing and only clears isWriteStroke.
	 */
	private void sendmessage(SendThread st, String operator, int sendType) {
		try {
			String xml = new DiscussPageParser(user).StrokeToXml(wbdata,
					operator, deletedStrokeCache, x, y, deletedDecalCache);
			if (xml.length() == 0) {
				isWriteStroke = false;
			} else {
				byte[] body = xml.getBytes("utf-8");
				int size = body.length;
				byte[] head = BoardBundle.starcCommService
						.GetSendTcpPrefixAndHeadByte(
								GlobalRFTPType.RFTPTCPData, size,
								136, sendType);
				boolean sent = BoardBundle.starcCommService
						.sends(new byte[][] { head, body });
				if (!sent) {
					// 发送失败时重新排队发送一次
					if (retriedSends.contains(st)) {
						retriedSends.remove(st);
					} else {
						retriedSends.add(st);
						sendExecutor.execute(st);
					}
				} else {
					if (operator.equals("ElementsAddOrDel_add")) {
						timerhandler.sendEmptyMessage(3);
					}
					if (operator.equals("WriteStorke")) {
						timerhandler.sendEmptyMessage(2);
					}
				}
			}

		} catch (Exception e) {
			if (retriedSends.contains(st)) {
				retriedSends.remove(st);
			} else {
				retriedSends.add(st);
				sendExecutor.execute(st);
			}
			e.printStackTrace();
		}
	}

	
	private void undo() {
		Page page = wbdata.getPageList().get(currentPagePosition);

		if (page.getStrokesMap().get(user).size() > 0
				|| page.getDecalsMap().get(user).size() > 0) {
			if (isClearAll) {
				if (isStrokeOrDecal == DisConst.ISSTROKE) {

					ArrayList<Stroke> strokeList = page.getStrokesMap().get(
							user);
					deletedStrokeCache.addAll(strokeList);
					page.getDrawStrokes().removeAll(strokeList);
					page.getStrokesMap().get(user).clear();
					sendDiscussOneStroke("ElementsAddOrDel_del");
				}

			} else {

				if (isStrokeOrDecal == DisConst.ISSTROKE) {
					ArrayList<Stroke> strokeList = page.getStrokesMap().get(
							user);
					if (strokeList.size() > 0) {
						Stroke s = strokeList.get(strokeList.size() - 1);
						deletedStrokeCache.add(s);
						strokeList.remove(s);
						page.getDrawStrokes().remove(s);
						 sendDiscussOneStroke("ElementsAddOrDel_del");
					}
				}
			}
			drawPage(wbdata.getPageList().get(currentPagePosition));
		}
	}

	private void redo() {
		if (deletedStrokeCache.size() > 0 || deletedDecalCache.size() > 0) {
			setbackgroundWrited();
			sendDiscussOneStroke("ElementsAddOrDel_add");
		}
		if (buildTag!=null&&buildTag.getVisibility()==View.VISIBLE) {
			
			List<Stroke> decalStrokes = decalCache.getDecalStrokes();
			if (!undoisdelete&& checkedDeleteStrokeCache!=null
					&& checkedDeleteStrokeCache.size()>0) {
				Stroke remove = checkedDeleteStrokeCache.remove(checkedDeleteStrokeCache.size()-1);
				if (checkedDeleteStrokeCache.size()==0) {
					undoisdelete=false;
				}
				decalStrokes.add(remove);
				Bitmap b = decalCache.getBackgound();
				tagBitmap=bitmapScale(b, layoutParams.width, layoutParams.height);	
				tagCvs = new Canvas(tagBitmap);
				tagView.setBmp(tagBitmap);
				
			   DrawShape drawShape=new DrawShape();
			   drawShape.drawstrokes(decalStrokes, paint, tagCvs, 0, 0);
			   tagCanvas =  tagView.getHolder().lockCanvas();
			   paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			   tagCanvas.drawPaint(paint);
			   paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			   tagCanvas.drawBitmap(tagBitmap, 0, 0,null);
			   tagView.getHolder().unlockCanvasAndPost(tagCanvas);
			}
		}
	}
	
	

	private void redoAfterSend() {
		Page page = wbdata.getPageList().get(currentPagePosition);
		if (isClearAll) {
			if (isStrokeOrDecal == DisConst.ISSTROKE) {
				if (page.getStrokesMap().get(user).size() > 0) {
					page.getStrokesMap().get(user).clear();
				}
				page.getStrokesMap().get(user).addAll(deletedStrokeCache);
				page.getDrawStrokes().addAll(deletedStrokeCache);
				deletedStrokeCache.clear();
			} else {
				if (page.getDecalsMap().get(user).size() > 0) {
					page.getDecalsMap().get(user).clear();
				}
				page.getDecalsMap().get(user).addAll(deletedDecalCache);
				page.getDrawDecals().addAll(deletedDecalCache);
				deletedDecalCache.clear();

			}

		} else {
			if (isStrokeOrDecal == DisConst.ISSTROKE) {
				page.getStrokesMap()
						.get(user)
						.add(deletedStrokeCache
								.get(deletedStrokeCache.size() - 1));
				page.getDrawStrokes().add(
						deletedStrokeCache.get(deletedStrokeCache.size() - 1));

				deletedStrokeCache.remove(deletedStrokeCache.size() - 1);
			} else {
				page.getDecalsMap()
						.get(user).add(deletedDecalCache.get(deletedDecalCache.size() - 1));
				page.getDrawDecals().add(deletedDecalCache.get(deletedDecalCache.size() - 1));

				deletedDecalCache.remove(deletedDecalCache.size() - 1);
			}

		}

		drawPage(page);
	}

	

	

	

	public float Max(float a, float b) {
		if (a > b) {
			return a;
		} else
			return b;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 设置当前界面的监听
		setHandler();
		if (timer == null) {
			timer = new Timer();
			timerTask = new TimerTask() {
				public void run() {

					Message message = new Message();
					message.what = 1;
					timerhandler.sendMessage(message);
				}
			};
			timer.schedule(timerTask, 1 * 1000, 10 * 1000);
		}
	}

	// 调用一次获取一次数据
	private void setHandler() {
		try {
			if (BoardBundle.starcCommService != null) {

				if (!discussIsStart) {
					MsgWrap mw = BoardBundle.starcCommService.GetData();
					if (mw != null) {

						if (mw.getMsgHeader().hdType == 135) {

							if (!discussIsStart) {
								Message m = new Message();
								m.what = 0;
								m.obj = mw;
								myHandler.sendMessage(m);
								BoardBundle.starcCommService.CleanData();

							}
						}
						if (mw.getMsgHeader().hdType == 136) {
							user = new FileUtil()
									.readFile(FileUtil.USERNAME_DATA_FILE);
							groupId = new FileUtil()
									.readFile(FileUtil.GROUPID_DATA_FILE);
							String body = "<UserRequest GroupId=\"" + groupId
									+ "\" Identity=\"Student\" UserName=\""
									+ user + "\"/>";
							byte[] bodys = body.getBytes();
							int length = bodys.length;
							byte[] head = BoardBundle.starcCommService
									.GetSendTcpPrefixAndHeadByte(
											GlobalRFTPType.RFTPTCPData, length,
											138,
											32);
							BoardBundle.starcCommService
									.send(new byte[][] { head, bodys });

							BoardBundle.starcCommService.CleanData();

						}
					} else {
						user = new FileUtil()
								.readFile(FileUtil.USERNAME_DATA_FILE);
						groupId = new FileUtil()
								.readFile(FileUtil.GROUPID_DATA_FILE);
						String body = "<UserRequest GroupId=\"" + groupId
								+ "\" Identity=\"Student\" UserName=\"" + user
								+ "\"/>";
						byte[] bodys = body.getBytes();
						int length = bodys.length;
						byte[] head = BoardBundle.starcCommService
								.GetSendTcpPrefixAndHeadByte(
										GlobalRFTPType.RFTPTCPData, length,
										138,
										32);
						BoardBundle.starcCommService
								.send(new byte[][] { head, bodys });

						BoardBundle.starcCommService.CleanData();
					}
				}
				BoardBundle.starcCommService
						.RegMessageCallBack(messagecallback = new MessageCallback() {

							@Override
							public void handle(OsgiDataHead hd, byte[] body) {

								Message msg = new Message();
								msg.what = 0;
								MsgWrap msgWrap = new MsgWrap(hd, body);
								msg.obj = msgWrap;
								String str = null;
								try {
									str = new String(body, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								System.out.println("bound toString 222  "+ str);
								if (isStrokeOrDecal == DisConst.ISDECAL) {
									receivedLog.writeDecalFile(str);
								}

								// 137：教师结束讨论，关闭窗口
								if (msgWrap.getMsgHeader().hdType == 137
										&& discussIsStart) {
									receivedLog.writeDecalFile("收到137消息，即将关闭程序22");
									ShowBox.ShowToast(MainActivity.this,
											"教师已结束讨论，即时讨论窗口已关闭");
									finish();
								} else {
									myHandler.sendMessage(msg);
								}

							}
						});
			}
		} catch (Exception e) {
			Log.i("hdgs", "，即将关闭程序ssqwq" + e.getMessage());
		}
	}

	public void initRight() {
		if (isStrokeOrDecal == DisConst.ISSTROKE) {
			bidirSlidingLayout.setVisibility(View.GONE);
			ll_newImage.setVisibility(View.GONE);
			ll_newTag.setVisibility(View.GONE);
			ll_newText.setVisibility(View.GONE);
		} else if (isStrokeOrDecal == DisConst.ISDECAL) {
			ll_newImage.setVisibility(View.VISIBLE);
			ll_newTag.setVisibility(View.VISIBLE);
			ll_newText.setVisibility(View.VISIBLE);
			ll_newImage.setOnClickListener(this);
			ll_newTag.setOnClickListener(this);
			bidirSlidingLayout.setVisibility(View.VISIBLE);
		} else if (isStrokeOrDecal == DisConst.ISBRODCAST) {
			bidirSlidingLayout.setVisibility(View.GONE);
			ll_newImage.setVisibility(View.GONE);
			ll_newTag.setVisibility(View.GONE);
			ll_newText.setVisibility(View.GONE);
			claerAll.setText("移动屏幕");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PowerOff();
		}

		return true;
	}

	private void AutoMove() {
		Page p = wbdata.getPageList().get(currentPagePosition);
		try {
			if (initx + screenwidth
					- wbdata.getPageList().get(currentPagePosition)
							.getLastStroke(user).getRec().get(2) < 100) {
				initx += 100;
				setbackgroundWrited();
				p.setWidth(p.getWidth() + 100);
				drawPage(p);
				System.out.println("AutoMove" + initx);
			}
			if (screenheight - 117 + inity

					- wbdata.getPageList().get(currentPagePosition)
							.getLastStroke(user).getRec().get(3) < 100) {
				inity += 100;
				setbackgroundWrited();
				p.setHeight(p.getHeight() + 100);
				drawPage(p);

				System.out.println("AutoMove" + inity);
			}
		} catch (Exception e) {
		}

		System.out.println("AutoMove()" + ";");

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onPause() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;

		}
		Log.i("hdgs", "onPause");
		super.onPause();

	}

	/**
	 * 退出提示
	 */
	private void PowerOff() {
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("操作提示")
				.setMessage("确定要退出 ？ ")
				.setIcon(R.drawable.jishitie_logo)
				// 设置你的图标
				.setPositiveButton("确定",

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();// 关闭activity
					}
				}).setNegativeButton("取消", null).create();
		alertDialog.show();
	}

	private void exit() {
		for (int i = 0; i < wbdata.getPageList().size(); i++) {
			if (wbdata.getPageList().get(i).getStrokesMap().size() > 0) {
				for (String name : wbdata.getPageList().get(i).getStrokesMap()
						.keySet()) {
					wbdata.getPageList().get(i).getStrokesMap().get(name)
							.clear();
				}
			}
			if (wbdata.getPageList().get(i).getTempstrokesMap().size() > 0) {
				for (String name : wbdata.getPageList().get(i)
						.getTempstrokesMap().keySet()) {
					wbdata.getPageList().get(i).getTempstrokesMap().get(name)
							.clear();
				}
			}
			if (wbdata.getPageList().get(i).getDecalsMap().size() > 0) {
				for (String name : wbdata.getPageList().get(i).getDecalsMap()
						.keySet()) {
					wbdata.getPageList().get(i).getDecalsMap().get(name)
							.clear();
				}
			}
			if (wbdata.getPageList().get(i).getTempDecalsMap().size() > 0) {
				for (String name : wbdata.getPageList().get(i)
						.getTempDecalsMap().keySet()) {
					wbdata.getPageList().get(i).getTempDecalsMap().get(name)
							.clear();
				}
			}
			wbdata.getPageList().get(i).removebackimage();
		}
		discussIsStart = false;
		currentPagePosition = 0;

		BoardBundle.starcCommService.RegMessageCallBack(null);

		isWriteStroke = false;
		// 取消定时
		if (timer != null) {
			Log.i("hdgs", "取消了定时器2");
			timer.cancel();
			timer = null;
			timerTask = null;
		}

		receivedLog.closePrinte();
		SharedPreferences sp = getSharedPreferences("IDs", MODE_PRIVATE);// 获得SharedPreferences文件
		SharedPreferences.Editor edit = sp.edit();
		if (decalCountID > DisConst.MAX_ID) {
			decalCountID = 0;
		}
		if (strokeId > DisConst.MAX_ID) {
			strokeId = 0;
		}
		edit.putInt("strokeId", strokeId);
		edit.putInt("decalCountID", decalCountID);
		edit.commit();

	}

	public List<Float> getRect(List<Stroke> scaleStorkes) {
		List<Float> rect = new ArrayList<Float>();
		if (scaleStorkes.size() > 0) {
			float[] minX = new float[scaleStorkes.size()];
			float[] maxX = new float[scaleStorkes.size()];
			float[] minY = new float[scaleStorkes.size()];
			float[] maxY = new float[scaleStorkes.size()];
			for (int i = 0; i < scaleStorkes.size(); i++) {

				System.out.println("getRect " + i + "              " + scaleStorkes.get(i));
				System.out.println("getRect " + i + "              " + scaleStorkes.get(i).getRec().size());
				System.out.println("getRect " + i + "              " + scaleStorkes.get(i).getRec());
				System.out.println("getRect " + i + "              " + scaleStorkes.get(i).getRec().size());
				if (scaleStorkes.get(i).getRec().size() <= 3) {
					return null;
				}
				minX[i] = scaleStorkes.get(i).getRec().get(0);
				minY[i] = scaleStorkes.get(i).getRec().get(1);
				maxX[i] = scaleStorkes.get(i).getRec().get(2);
				maxY[i] = scaleStorkes.get(i).getRec().get(3);

			}
			System.out.println("getRect  minXminX" + minX);
			float mminX = minX[0];
			float mminY = minY[0];
			float mmaxX = maxX[0];
			float mmaxY = maxY[0];
			for (int i = 0; i < minX.length; i++) {
				if (mminX > minX[i]) {
					mminX = minX[i];

				}
			}
			for (int i = 0; i < minY.length; i++) {
				if (mminY > minY[i]) {
					mminY = minY[i];

				}
			}
			for (int i = 0; i < maxX.length; i++) {
				if (mmaxX < maxX[i]) {
					mmaxX = maxX[i];

				}
			}
			for (int i = 0; i < maxY.length; i++) {
				if (mmaxY < maxY[i]) {
					mmaxY = maxY[i];

				}
			}
			rect.add(mminX);
			rect.add(mminY);
			rect.add(mmaxX);
			rect.add(mmaxY);
			return rect;
		} else {
			return null;
		}
	}
	/***
	 * 初始化ID
	 */
	public void initID() {
		SharedPreferences sp = this.getSharedPreferences("IDs",
				MODE_PRIVATE);
		decalCountID = sp.getInt("decalCountID", 0);
		strokeId = sp.getInt("strokeId", 0);
		Log.i("hdgs", "decalCountID=" + decalCountID);
		Log.i("hdgs", "strokeId=" + strokeId);
	}

	private void initPageWidthAndHeight() {
	}

	/***
	 * 解析服务端返回的结果
	 */
	class DiscussAsyncTask extends AsyncTask<byte[], Void, DiscussResult> {
		private String flag;
		private DiscussResult dr;
		private String charset;

		public DiscussAsyncTask(String flag, String charset) {
			this.charset = charset;
			this.flag = flag;
		}

		public DiscussAsyncTask(DiscussResult dr) {
			this.dr = dr;
		}

		@Override
		protected DiscussResult doInBackground(byte[]... params) {
			// 如果是启动时的解析,则得到的是解析后数据
			// 否则得到的是一次部分节点的更新
			Log.i("hdgs", "dr=charset " + charset);
			
			if (dr != null) {
				return dr;
			}
			DiscussResult discussResult = null;
			byte[] bs = params[0];
			if (flag != null)
				if (flag.equals("IsStart")) {
					DiscussPageParser dpp = new DiscussPageParser(bs,
							MainActivity.this, MainActivity.wbdata, MainActivity.this.user, charset);
					discussResult = dpp.parserStart();
					MainActivity.this.initPageWidthAndHeight();
				} else {
					DiscussPageParser dpp = new DiscussPageParser(bs,
							MainActivity.this, MainActivity.wbdata, MainActivity.this.user, charset);
					// 如果不是心跳包
					if (!dpp.isException && !dpp.isHeartBeat()) {
						discussResult = dpp.parserContentUpdate();
						if (discussResult != null
								&& discussResult.getOperator() != null
								&& discussResult.getOperator().equals(
										"ELEMENTADDORDEL_DEL")) {
							System.out.println("pagesanchu"
									+ discussResult.getPageIndex());
							Page page = wbdata.getPageList().get(
									discussResult.getPageIndex());
							ArrayList<StrokeIdsAndOwer> strokeIdsAndOwers = discussResult
									.getStrokeIdsAndOwer();
							for (int i = 0; i < strokeIdsAndOwers.size(); i++) {
								StrokeIdsAndOwer strokeIdsAndOwer = strokeIdsAndOwers
										.get(i);
								String owner = strokeIdsAndOwer.getOwner();
								String strokeId = strokeIdsAndOwer.getId();
								if (page.getStrokesMap().get(owner) != null) {
									if (page.getStrokesMap().get(owner) != null) {
										if(page
												.getStrokesMap().get(owner)
												!=null){
											System.out.println("pagesanchulistIterator3" + String.valueOf(page.getStrokesMap().get(owner)));
											ListIterator<Stroke> listIterator = page
													.getStrokesMap().get(owner)
													.listIterator();
											while (listIterator.hasNext()) {
												Stroke stroke = listIterator
														.next();
												System.out.println("pagesanchu2" + stroke.GetStrokenid() + "  "
														+ Integer.parseInt(strokeId));
												// 如果是同一个id的笔画
												if (stroke.GetStrokenid() == Integer
														.parseInt(strokeId)) {
													discussDeletedStrokeCache
													      .add(stroke);
													
													listIterator.remove();//删除list中 的笔画
													page.getDrawStrokes().remove(stroke);
												}
											}
										}
										System.out.println("pagesanchu1" + page.getDrawStrokes());

									}
								}
							}
						} else if (discussResult != null
								&& discussResult.getOperator() != null
								&& discussResult.getOperator().equals(
										"ELEMENTSCHANGE_MOVE")) {
							String oleRect = discussResult.getOleRect();
							String[] oldRect = oleRect.split(",");
							String newRect1 = discussResult.getNewRect();
							String[] newRect = newRect1.split(",");

							ArrayList<StrokeIdsAndOwer> strokeIdsAndOwers = discussResult
									.getStrokeIdsAndOwer();
							
							Page page = wbdata.getPageList().get(
									discussResult.getPageIndex());
							float dx1 = Float.parseFloat(newRect[0])
									- Float.parseFloat(oldRect[0]);
							float dy1 = Float.parseFloat(newRect[1])
									- Float.parseFloat(oldRect[1]);
							float oldWidth = Float.parseFloat(oldRect[2]);

							float oldHieght = Float.parseFloat(oldRect[3]);
							
							float newWidth = Float.parseFloat(newRect[2]);

							float newHieght = Float.parseFloat(newRect[3]);
							if (page.getWidth() < Float
									.parseFloat(newRect[0])
									+ Float.parseFloat(newRect[2])) {
								page.setWidth(Math.round(Float
										.parseFloat(newRect[0])
										+ Float.parseFloat(newRect[2])));
							}
							if (page.getHeight() < Float
									.parseFloat(newRect[1])
									+ Float.parseFloat(newRect[3])) {
								page.setHeight(Math.round(Float
										.parseFloat(newRect[1])
										+ Float.parseFloat(newRect[3])));
							}
							if (discussResult.getStrokeIdsAndOwer().size() > 0) {
								for (StrokeIdsAndOwer strokeIdsAndOwer : strokeIdsAndOwers) {
									String owner = strokeIdsAndOwer.getOwner();
									String strokeId = strokeIdsAndOwer.getId();
									
									String Bound = strokeIdsAndOwer.getBound();
									Stroke stroke1 = null;
									if (page.getStrokesMap().get(owner) == null) {
										continue;
									}
									for (Stroke s : page
											.getStrokesMap().get(owner)) {
										if (s.GetStrokenid() == Integer
												.parseInt(strokeId)) {
											stroke1 = s;
											break;
										}
									}
									
									if (stroke1 != null) {
										if(oldHieght==newHieght&&oldWidth==newWidth){
											 if(stroke1.getPath().size()>=2){
												 for(int i1=0;i1 <stroke1.getPath().size();i1 +=2){
													 System.out.println("笔记平移01");
													 stroke1.getPath().set(i1,stroke1.getPath().get(i1)+dx1);
													 stroke1.getPath().set(i1+1,stroke1.getPath().get(i1+1)+dy1);
													 
												 }
											 }else if(stroke1.gettemp().size()>=4){
												 for(int i1=0;i1 <stroke1.gettemp().size();i1 +=2){
													
													 stroke1.gettemp().set(i1,stroke1.gettemp().get(i1)+dx1);
													 stroke1.gettemp().set(i1+1,stroke1.gettemp().get(i1+1)+dy1);
												 }
											 }
											 if(!TextUtils.isEmpty(stroke1.getCenter())){
												 String[] center = stroke1.getCenter().split(",");
												 float x=Float.parseFloat(center[0])+dx1;
												 float y=Float.parseFloat(center[1])+dy1;
												 stroke1.setCenter(x+","+y);
												 
											 }
											 if(stroke1.getArcCenter()!=null){
												 String[] arcCenter = stroke1.getArcCenter().split(",");
												 float x=Float.parseFloat(arcCenter[0])+dx1;
												 float y=Float.parseFloat(arcCenter[1])+dy1;
												 stroke1.setArcCenter(x+","+y);
											 }
											 stroke1.addRec(dx1 ,dy1);
										}else{
											String[] split = Bound.split(",");
											float width=Float.parseFloat(split[2]);
											float height=Float.parseFloat(split[3]);
											Matrix m;
										if (!(TextUtils.isEmpty(stroke1.getBound()) || stroke1
											.isIspenDraw())) {
												
												
												
												String[] split2 = stroke1.getBound().split(",");
												float l=Float.parseFloat(split2[0]);
												float t=Float.parseFloat(split2[1]);
												float w=Float.parseFloat(split2[2]);
												float h=Float.parseFloat(split2[3]);
												
												float dx=Float.parseFloat(split[0])-l;
												float dy=Float.parseFloat(split[1])-t;
											
												
												
												 m = new Matrix();
												
												System.out.println(""+"s.gettemp()s.gettemp()sssswqww"+width + "  " + height);
												System.out.println(""+"s.gettemp()s.gettemp()sssswqwwqq"+w+ "  " + h);
												m.setScale(
														Math.abs(width/ w), Math.abs(height/ h),
														l, t);
												
												System.out.println("");
												m.postTranslate(dx, dy);
											
											
										} else if (stroke1.isIspenDraw()) {
											m = new Matrix();
											if (Float.parseFloat(newRect[0]) == Float
													.parseFloat(oldRect[0])) {
												System.out.println(" wwwwwwnewRect11 "+newWidth+"  "+Arrays.toString(oldRect)+"  "+Arrays.toString(newRect));
												if (Float
														.parseFloat(newRect[1]) == Float
														.parseFloat(oldRect[1])) {
													m.setScale(newWidth
															/ oldWidth,
															newHieght
																	/ oldHieght,
															Float.parseFloat(oldRect[0]),
															Float.parseFloat(oldRect[1]));
												} else {
													m.setScale(newWidth
															/ oldWidth,
															newHieght
																	/ oldHieght,
															Float.parseFloat(oldRect[0]),
															Float.parseFloat(oldRect[1])
																	+ Float.parseFloat(oldRect[3]));
												}
											} else {
												if (Float
														.parseFloat(newRect[1]) == Float
														.parseFloat(oldRect[1])) {
													System.out.println("wwwwwwnewRect22 "+newWidth+"  "+Arrays.toString(oldRect)+"  "+Arrays.toString(newRect));
													System.out.println("wwwwwwnewRect22 "+(newWidth
															/ oldWidth)+"  "+(newHieght
																	/ oldHieght)+"  "+(Float.parseFloat(oldRect[0])
																	+ Float.parseFloat(oldRect[2]))+"  "+Float.parseFloat(oldRect[1]));
													m.setScale(newWidth
															/ oldWidth,
															newHieght
																	/ oldHieght,
															Float.parseFloat(oldRect[0])
																	+ Float.parseFloat(oldRect[2]),
															Float.parseFloat(oldRect[1]));
												} else {
													System.out.println("wwwwwwnewRect33"+newWidth+" "+newWidth+"  "+Arrays.toString(oldRect)+"  "+Arrays.toString(newRect));
													m.setScale(newWidth
															/ oldWidth,
															newHieght
																	/ oldHieght,
															Float.parseFloat(oldRect[0])
																	+ Float.parseFloat(oldRect[2]),
															Float.parseFloat(oldRect[1])
																	+ Float.parseFloat(oldRect[3]));
												}
											}
										} else {
											float l=Math.min(stroke1.gettemp()
													.get(0), stroke1.gettemp()
													.get(2));
											float t=Math.min(stroke1.gettemp()
													.get(1), stroke1.gettemp()
													.get(3));
											float w=stroke1.gettemp().get(2)-stroke1.gettemp().get(0);
											float h=stroke1.gettemp().get(3)-stroke1.gettemp().get(1);
									
											
											float dx=Float.parseFloat(split[0])-l;
											float dy=Float.parseFloat(split[1])-t;
										
											 m = new Matrix();
											
											System.out.println(""+"s.gettemp()s.gettemp()sssswqww"+width + "  " + height);
											System.out.println(""+"s.gettemp()s.gettemp()sssswqwwqq"+w+ "  " + h);
											m.setScale(
													Math.abs(width/ w), Math.abs(height/ h),
													l, t);
											
											System.out.println("");
											m.postTranslate(dx, dy);
											
										}
										float[] ac=new float[stroke1.gettemp().size()];
										for(int i1=0;i1<stroke1.gettemp().size();i1++){
											ac[i1]=stroke1.gettemp().get(i1);
										}
										if(stroke1.gettemp().size()==2){
											m.mapPoints(ac);
											ArrayList<Float> b=new ArrayList<Float>();
											for(int i1=0;i1<ac.length;i1++){
												b.add(ac[i1]);
											}
											System.out.println(""+ "s.gettemp()s.getteewwwemp()ssss4"+b);
											stroke1.settemp(b);
											continue;
										}
										float[] c=new float[8];
										for(int i1=0;i1<stroke1.gettemp().size();i1++){
											if(stroke1.getRec().size()!=4){
												stroke1.setRec();
											}
											c[0]=stroke1.getRec().get(0);
											c[1]=stroke1.getRec().get(1);
											c[2]=stroke1.getRec().get(2);
											c[3]=stroke1.getRec().get(1);
											c[4]=stroke1.getRec().get(2);
											c[5]=stroke1.getRec().get(3);
											c[6]=stroke1.getRec().get(0);
											c[7]=stroke1.getRec().get(3);
										}
											
									
											m.mapPoints(c);
											
											System.out.println(""+"s.gettemp()s.gettemp()sssswqww222"+Arrays.toString(ac));
										m.mapPoints(ac);
										System.out.println(""+"s.gettemp()s.gettemp()sssswqww333"+Arrays.toString(ac));
										ArrayList<Float> b=new ArrayList<Float>();
										for(int i1=0;i1<ac.length;i1++){
											b.add(ac[i1]);
										}
										ArrayList<Float> bc=new ArrayList<Float>();
										for(int i1=0;i1<c.length;i1++){
											bc.add(c[i1]);
										}
										System.out.println(""+ "s.gettemp()s.gettemp()ssss4"+bc);
										stroke1.settemp(b);
										stroke1.setRec(bc);
										
											System.out.println(""+"s.gettemp()s.gettemp()sssswww"+stroke1.gettemp());
											
									}
										
								}
								}

							}
						}else if (discussResult != null
								&& discussResult.getOperator() != null
								&& discussResult
										.getOperator()
										.equals("StrokeAttributeChange")) {
							List<StrokeAttributeChangeandId> strokeAttributeChangeandIds = discussResult
									.getStrokeAttributeChangeandIds();
							System.out.println("strokeAttributeChangeandIds"
									+ strokeAttributeChangeandIds.size());
							// 操作的页
							int pageIndex = discussResult.getPageIndex();
							Page page = wbdata.getPageList().get(pageIndex);
							System.out.println("pagepagepage" + pageIndex);
							List<Stroke> drawStrokes = page.getDrawStrokes();
							for (int i = 0; i < strokeAttributeChangeandIds
									.size(); i++) {
								StrokeAttributeChangeandId strokeAttributeChangeandId = strokeAttributeChangeandIds
										.get(i);
								
								for (int j = 0; j < drawStrokes.size(); j++) {
									if (TextUtils.equals(
											strokeAttributeChangeandId.getId(),
											"" + drawStrokes.get(j).GetStrokenid())) {
										if (!TextUtils
												.isEmpty(strokeAttributeChangeandId
														.getColorto())) {
											drawStrokes
													.get(j)
													.setColor(
															strokeAttributeChangeandId
																	.getColorto());

										}

										if (!TextUtils
												.isEmpty(strokeAttributeChangeandId
														.getFillto())) {
											drawStrokes
													.get(j)
													.setFillColor(
															strokeAttributeChangeandId
																	.getFillto());
										}
										break;
									}
								}
							}
						}
					}
					

				}
		
			return discussResult;

		}

	
		
			
		@Override
		protected void onPostExecute(DiscussResult result) {

			try {
				
				if (result == null) {
				} else {
					boolean isCurrentPage = true;
					String cmd = result.getOperator();
					System.out.println("operasstor" + cmd);
					if (!isWriting) {
						int pageIndex = result.getPageIndex();
						if (pageIndex != currentPagePosition) {
							isCurrentPage = false;
							if (pageIndex != -1)
								currentPagePosition = pageIndex;
						}

						if (result != null && result.getOperator() != null
								&& result.getOperator().equals("ELEMENTADDORDEL_DEL")) {
							if (result.getExtraOperaor() != null
									&& result.getExtraOperaor().equals(
											"CONTENTADDORDEL_DEL")) {
								cmd = result.getExtraOperaor();
							}
							setbackgroundWrited();
							isWriteStroke = false;
						}
						if (cmd.equals("WRITESTORKE")) {
							discussDeletedStrokeCache.clear();
							isWriteStroke = true;
							if (!isCurrentPage) {
								setbackgroundWrited();
							} else {
								setbackgroundWrited();
							}

						}
						System.out.println("getMsgHeadeIsUpdate"
								+ "    parserStartoperator" + cmd);
						if(cmd.equals("STARTPAGE")){
							if(isStrokeOrDecal==DisConst.ISSTROKE){
								// mItemTexts and mItemImgs are parallel arrays and must keep the
								// same length and order. Modes 1 and 2 get the extra hand entry:
								// it drags strokes in mode 1 and moves tags in mode 2.
								mItemTexts = new String[] { "画笔 ", "画笔颜色",
										"笔宽", "撤销", "恢复","单笔擦除", "屏幕拖动", "笔迹拖动"};
								mItemImgs = new int[] { R.drawable.pen,
										R.drawable.colorpicker_button_eff,
										R.drawable.linestyle_button_eff,
										R.drawable.undo_button_eff,
										R.drawable.redo_button_eff, R.drawable.erase,
										R.drawable.screenmove, R.drawable.hand };
								if (isAllorGroup == DisConst.ALL) {
									ShowBox.ShowToast(MainActivity.this,"进入即时贴涂鸦模式！！白板初始化完成！！");
								} else if (isAllorGroup == DisConst.GROUP) {
									ShowBox.ShowToast(MainActivity.this,"进入即时贴小组讨论模式！！白板初始化完成！！");
								}else if (isAllorGroup == DisConst.PERSONAL) {
									ShowBox.ShowToast(MainActivity.this,"进入即时贴小组个人涂鸦模式！！白板初始化完成！！");
								}
							}else if(isStrokeOrDecal == DisConst.ISDECAL){
								mItemTexts = new String[] { "画笔 ", "画笔颜色",
										"笔宽", "撤销", "恢复","单笔擦除", "屏幕拖动", "笔迹拖动"};
								mItemImgs = new int[] { R.drawable.pen,
										R.drawable.colorpicker_button_eff,
										R.drawable.linestyle_button_eff,
										R.drawable.undo_button_eff,
										R.drawable.redo_button_eff, R.drawable.erase,
										R.drawable.screenmove, R.drawable.hand };
								ShowBox.ShowToast(MainActivity.this,"进入即时贴贴纸模式！！白板初始化完成！！");
							}else if(isStrokeOrDecal == DisConst.ISBRODCAST){
								mItemTexts = new String[] { "画笔 ", "画笔颜色",
										"笔宽", "撤销", "恢复","单笔擦除", "屏幕拖动"};
								mItemImgs = new int[] { R.drawable.pen,
										R.drawable.colorpicker_button_eff,
										R.drawable.linestyle_button_eff,
										R.drawable.undo_button_eff,
										R.drawable.redo_button_eff, R.drawable.erase,
										R.drawable.screenmove};
								ShowBox.ShowToast(MainActivity.this,"进入即时贴广播模式！！白板初始化完成！！");
							}
							 StartDiscuss();
							 initRight();
							 currentPagePosition = 0; 
							 tempPosition=currentPagePosition; 
							 totalPages = wbdata.getPageList().size();
							 System.out.println("totalPages " + totalPages);
							 // The last page shows the add-page icon instead of page-down; showMenu
							 // applies the same rule.
							 if(currentPagePosition+1==totalPages){
							 pageDown.setImageResource(R.drawable.pageadd); }
							 else{
							 pageDown.setImageResource(R.drawable.pagedown); }
							 pageCurrent.setText(currentPagePosition + 1 + "/" +
							 totalPages);
							 initID();
							 discussIsStart = true; }
						

						if (cmd.equals("INSERTELEMENT")) {

							String oweners = result.getOwner();
							String contendid = result.getId();

							System.out
									.println("decaldecaldecal123000" + oweners
											+ "  " + contendid + "  " + user);

							if (oweners.equals(user)
									&& insertintDecalList != null) {

								ListIterator<Decal> listIte = insertintDecalList
										.listIterator();

								while (listIte.hasNext()) {

									Decal decal = listIte.next();

									System.out.println("decaldecaldecal123456"
											+ decal.getDecalId() + "  "
											+ contendid);
									if (decal.getDecalId() == Integer
											.parseInt(contendid)) {
										insertintDecalList.remove(decal);

										break;
									}
								}
							}
							adapter.notifyDataSetChanged();
							setbackgroundWrited();
							decalAutoMove();

						}

						if (cmd.equals("ELEMENTSSORTED")) {

							Page page = wbdata.getPageList().get(
									currentPagePosition);
							for (String key : page.getDecalsMap().keySet()) {
								ArrayList<Decal> decals = page.getDecalsMap()
										.get(key);

								for (Decal decal : decals) {
									decal.setCenter(null);
									decal.setRotateAngle(0f);

								}
							}
							setbackgroundWrited();
						}

						/**
						 * 替换元素
						 */
						if (cmd.equals("RELPACEELEMENT")) {
							setbackgroundWrited();
						}

						if (cmd.equals("ELEMENTADDORDEL_ADD")) {
							discussDeletedStrokeCache.clear();
							Page page = wbdata.getPageList().get(
									currentPagePosition);
							setbackgroundWrited();
							isWriteStroke = false;
						}

						/**
						 * 最外部删除
						 */

						if (cmd.equals("CONTENTADDORDEL_DEL")) {

							List<OneInkGroupIdsAndOwer> oneInkGroupIdsAndOwers = result
									.getOneInkGroupIdsAndOwer();

							for (OneInkGroupIdsAndOwer oneInkGroupIdsAndOwer : oneInkGroupIdsAndOwers) {

								String conentId = oneInkGroupIdsAndOwer.getId();
								String ower = oneInkGroupIdsAndOwer.getOwner();
								String bound = oneInkGroupIdsAndOwer.getBound();
								ArrayList<Decal> decalsList = wbdata
										.getPageList().get(currentPagePosition)
										.getDecalsMap().get(ower);

								for (Decal decal : decalsList) {
									Log.i("hdgs", "decalDeletedCache.size-->  "
											+ decal.getDecalId() + "   "
											+ Integer.parseInt(conentId));
									if (decal.getDecalId() == Integer
											.parseInt(conentId)) {
										decalDeletedCache.add(decal);
									}
								}
								Log.i("hdgs", "decalDeletedCache.size-->"
										+ decalDeletedCache.size());

								for (Decal decal : decalDeletedCache) {
									decalsList.remove(decal);
									wbdata.getPageList().get(currentPagePosition).getDrawDecals().remove(decal);
								}


							}

							if (result.getExtraOperaor() != null
									&& result.getExtraOperaor().equals(
											"CONTENTADDORDEL_ADD")) {
								cmd = result.getExtraOperaor();

							}
							setbackgroundWrited();

						}

						if (cmd.equals("CONTENTADDORDEL_ADD")) {
							decalDeletedCache.clear();
							Page page = wbdata.getPageList().get(
									currentPagePosition);

							if (page.getDecalCache() != null) {
								page.getDecalsMap()
										.get(page.getDecalCache().getName())
										.add(page.getDecalCache());
								wbdata.getPageList().get(currentPagePosition).getDrawDecals().add(page.getDecalCache());
							}
							page.setDecalCache(null);

						}

						System.out
								.println("decaldecaldecalssslistIterator  "
										+ cmd);
						if (cmd.equals("CANCELELEMENT")) {
							if (insertintDecalList != null) {

								String contend = result.getId();
								ListIterator<Decal> listIterator = insertintDecalList
										.listIterator();
								System.out
										.println("decaldecaldecallistIterator  "
												+ contend);
								while (listIterator.hasNext()) {

									Decal decal = listIterator.next();

									if (decal.getDecalId() == Integer
											.parseInt(contend)) {
										decal.setState(1);
										break;
									}
								}
								adapter.notifyDataSetChanged();

							}

						}

						if (cmd.equals("ELEMENTSCHANGE_MOVE")) {

							String oleRect = result.getOleRect();
							String[] decalBounds = oleRect.split(",");

							String newRect = result.getNewRect();

							String[] newDecalBounds = newRect.split(",");

							List<OneInkGroupIdsAndOwer> oneInkGroupIdsAndOwerList = result.getOneInkGroupIdsAndOwer();

							Page page = wbdata.getPageList().get(
									currentPagePosition);

							float oleDx = Float.parseFloat(newDecalBounds[0])
									- Float.parseFloat(decalBounds[0]);
							float oleDy = Float.parseFloat(newDecalBounds[1])
									- Float.parseFloat(decalBounds[1]);

							float ole_w_0 = Float.parseFloat(decalBounds[2]);
							float ole_h_0 = Float.parseFloat(decalBounds[3]);

							float ole_w_1 = Float.parseFloat(newDecalBounds[2]);
							float ole_h_1 = Float.parseFloat(newDecalBounds[3]);

	  
							for (OneInkGroupIdsAndOwer oneInkGroupIdsAndOwer : oneInkGroupIdsAndOwerList) {

								String[] bounds = oneInkGroupIdsAndOwer
										.getBound().split(",");

								float size = Float.parseFloat(bounds[2]);

								float width = Float.parseFloat(bounds[3]);

								Decal decal = null;
								String contend = oneInkGroupIdsAndOwer.getId();

								String owner = oneInkGroupIdsAndOwer
										.getOwner();
								String bound = oneInkGroupIdsAndOwer.getBound();
								String layer = oneInkGroupIdsAndOwer.getLayer();
								String angle = oneInkGroupIdsAndOwer.getAngle();
								System.out.println("angleangle" + angle);


								if (page.getDecalsMap().get(owner) == null) {
									continue;
								}
								for (Decal candidate : page.getDecalsMap().get(
										owner)) {

									if (candidate.getDecalId() == Integer.parseInt(contend)) {
										decal = candidate;
										break;
									}
								}
								if (decal == null) {
									continue;
								}

								if (!TextUtils.isEmpty(layer) && TextUtils.equals(result.getOleRect(), result.getNewRect())) {
									//位置未变，只调整图层顺序
									float l1= Float.parseFloat(layer);
									float l=Float.parseFloat(decal.getLayer());
									if(l1>l){
										List<Decal> drawDecals = wbdata.getPageList().get(currentPagePosition).getDrawDecals();
										drawDecals.remove(decal);
										drawDecals.add(decal);
									}else if(l1<l){
										List<Decal> drawDecals = wbdata.getPageList().get(currentPagePosition).getDrawDecals();
										drawDecals.remove(decal);
										drawDecals.add(0,decal);
									}
									decal.setLayer(layer);
								}
								String[] currentBounds = decal.getBound().split(",");
								float currentWidth = Float.parseFloat(currentBounds[2]);
								float currentHeight = Float.parseFloat(currentBounds[3]);

								float newWidth = Float.parseFloat(bounds[2]);
								float newHeight = Float.parseFloat(bounds[3]);

								if (decal != null) {

									if (currentHeight == newHeight && currentWidth == newWidth) {
										decal.setBound(bound);

										if (decal.getCenter() != null) {

											String[] centers = decal.getCenter()
													.split(",");

											float cx = Float
													.parseFloat(centers[0])
													+ oleDx;
											float cy = Float
													.parseFloat(centers[1])
													+ oleDy;

											decal.setCenter(cx + "," + cy);

											System.out
													.println("secawwwlList  getTextsetSelfRotateAngle  true   "
															+ angle);

										}
									} else {

										float newAngle = decal
												.getRotateAngle();

										System.out
												.println("secalList  getTextsetSelfRotateAngle  true"
														+ newAngle
														+ "   "
														+ angle);

										
										String[] bounds1 = bound.split(",");

										float cx = Float
												.parseFloat(bounds1[0])
												- (Float
														.parseFloat(bounds1[1]) / 2)
												+ oleDx;
										float cy = Float
												.parseFloat(bounds1[2])
												- (Float
														.parseFloat(bounds1[3]) / 2)
												+ oleDy;

										decal.setCenter(cx + "," + cy);

										decal.setRotateAngle(newAngle);

										decal.setBound(bound);
										decal.setNewBackgound(null);

									}

								}
							}


							setbackgroundWrited();
						}

						if (cmd.equals("ELEMENTSROTATE")) {

							String angle = result.getAngle();
							String Center = result.getCenter();

							ArrayList<StrokeIdsAndOwer> strokeIdsAndOwerList = result.getStrokeIdsAndOwer();

							List<OneInkGroupIdsAndOwer> oneInkGroupIdsAndOwerList = result.getOneInkGroupIdsAndOwer();

							Page page = wbdata.getPageList().get(
									currentPagePosition);

							
							if (strokeIdsAndOwerList.size() > 0) {

								for (StrokeIdsAndOwer strokeIdsAndOwer : strokeIdsAndOwerList) {

									String owner = strokeIdsAndOwer.getOwner();
									String id = strokeIdsAndOwer.getId();
									String boundStroke = strokeIdsAndOwer
											.getBound();

									if (page.getStrokesMap().get(owner) == null) {
										continue;
									}
									for (Stroke stroke : page.getStrokesMap()
											.get(owner)) {

										if (stroke.GetStrokenid() == Integer
												.parseInt(id)) {
											if (!TextUtils.isEmpty(angle)) {
												System.out
														.println("bowwundqqboundqqqqq"
																+ boundStroke);
												if (stroke.isIspenDraw()) { // 如果是画笔笔迹则重新计算点得位置
													System.out
															.println("bowwundqqbounwwwwdqq"
																	+ boundStroke);
													Matrix matrix = new Matrix();
													String[] centerP = Center
															.split(",");
													matrix.setRotate(
															Float.parseFloat(angle),
															Float.parseFloat(centerP[0]),
															Float.parseFloat(centerP[1]));

													float[] points = new float[stroke
															.getPath().size()];
													for (int i = 0; i < stroke
															.getPath().size(); i++) {
														points[i] = stroke
																.getPath()
																.get(i);
													}
													System.out
															.println("bowwundqqboundqqqq"
																	+ stroke.getPath());
													// 计算旋转后的数据点
													matrix.mapPoints(points);

													ArrayList<Float> temPos = new ArrayList<Float>();
													for (int i = 0; i < points.length; i++)
														temPos.add(points[i]);
													stroke.setPath(temPos);
													System.out
															.println("bowwundqqboundqqqqqq"
																	+ stroke.getPath());
													stroke.setRec();
												}
												System.out
														.println("bowwundqqbounqqqdqqqqwwqq"
																+ stroke.getPath());
												stroke.setBound(boundStroke); // 设定为收到的bound
												stroke.setRotateAngle(Float.parseFloat(angle));
												stroke.setAngle(
														stroke.getAngle()
																+ Float.parseFloat(angle));
												stroke.setCenter(Center);
											}
										}
									}

								}

							}

							if (oneInkGroupIdsAndOwerList.size() > 0) {

								for (OneInkGroupIdsAndOwer oneInkGroupIdsAndOwer : oneInkGroupIdsAndOwerList) {

									String contend = oneInkGroupIdsAndOwer
											.getId();

									String owner = oneInkGroupIdsAndOwer
											.getOwner();
									String bound = oneInkGroupIdsAndOwer
											.getBound();

									Decal decal = null;
									if (page.getDecalsMap().get(owner) == null) {
										continue;
									}
									for (Decal candidate : page.getDecalsMap()
											.get(owner)) {
										if (candidate.getDecalId() == Integer.parseInt(contend)) {
											decal = candidate;
											break;
										}
									}
									System.out.println("oneInkGroupIdsAndOwers  decal" + decal);
									if (decal != null) {


										if (!TextUtils.isEmpty(decal.getText())) {

											decal.setCenter(Center);
											if (bound != null) {
												decal.setBound(bound);
											}
											float newAngle = decal
													.getRotateAngle();

											System.out
													.println("secalList  getTextsetSelfRotateAngle  true"
															+ newAngle
															+ "   "
															+ angle
															+ "  "
															+ bound);

											newAngle += Float
													.parseFloat(angle);

											decal.setRotateAngle(newAngle);
										} else {
											decal.setCenter(Center);

											decal.setBound(bound);

											float newAngle = decal
													.getRotateAngle();

											System.out
													.println("secalList  setSelfRotateAngle  true"
															+ newAngle
															+ "   " + angle);

											newAngle += Float
													.parseFloat(angle);

											decal.setRotateAngle(newAngle);

										}

									}

								}
							}

							setbackgroundWrited();
						}

						if (cmd.equals("ADDPAGE")) {
							System.out.println("operatorADDPAGE");
							currentPagePosition = totalPages - 1;
							tempPosition = currentPagePosition;
							System.out.println("operator----------ADDPAGE");
							initx = 0f;
							inity = 0f;
							pageDown.setImageResource(R.drawable.pageadd);
							System.out.println("operator----------                  "
									+ totalPages);
							setbackgroundWrited();
							System.out
									.println("operator---------------------------ADDPAGE");
							pageCurrent.setText(String.valueOf(currentPagePosition+1) + "/"
									+ totalPages);
							System.out.println("operator--------------------------dddd-"
									+ totalPages);
							System.out
									.println(totalPages
											+ "operator------------"
											+ totalPages + "totalPages  " + currentPagePosition);
						}

						if (cmd.equals("DELPAGE")) {
							String pid = result.getPid();
							Page pg = null;
							int index = -1;
							if (wbdata.getPageList().size() == 1) {
								return;
							}

							for (Page p : wbdata.getPageList()) {
								if (p.getPid().equals(pid)) {
									pg = p;
									index = p.getPageIndex();
									break;
								}
							}
							if (pg != null) {
								wbdata.getPageList().remove(pg);
							}

							if(index!=-1){
							for (Page p : wbdata.getPageList()) {
								if (p.getPageIndex() > index) {
									Log.i("hdgs",
											"index-->" + (p.getPageIndex() - 1));
									p.setPageIndex(p.getPageIndex() - 1);
								}
							}
							if (insertintDecalList != null
									&& insertintDecalList.size() > 0) {
								ListIterator<Decal> listIterator = insertintDecalList
										.listIterator();
								while (listIterator.hasNext()) {
									Decal decal = listIterator.next();
									if (decal.getPageindex() == index) {
										listIterator.remove();
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										}
									}
								}
							}
							if (index == 0) {
								currentPagePosition = 0;
							} else {
								currentPagePosition = index - 1;
							}
							tempPosition = currentPagePosition;
							totalPages--;
							
							}

							if(currentPagePosition + 1 == totalPages) {
							pageDown.setImageResource(R.drawable.pageadd);} 
							else {
							pageDown.setImageResource(R.drawable.pagedown); }
							setbackgroundWrited();
							pageCurrent.setText(currentPagePosition + 1 + "/"
									+ totalPages);
						}

						if (cmd.equals("BACKGROUNDCHANGE_PRUCOLOR")) {
							String color = result.getColor();

							Page page = wbdata.getPageList().get(currentPagePosition);
							page.removebackimage();
							wbdata.getPageList().get(currentPagePosition).Color = color;

							setbackgroundWrited();

						}

						if (cmd.equals("BACKGROUNDCHANGE_IMAGE")) {
							setbackgroundWrited();
						}

						if (cmd.equals("StrokeAttributeChange")) {
							setbackgroundWrited();

						}
						if (cmd.equals("BACKGROUNDCHANGE_SHAPE")) {
							setbackgroundWrited();
						}
						


						discussResultCache = null;
						if (tempPosition != -1) {
							System.out
									.println("wbdatatempPosition"
											+ wbdata.getPageList()
													.get(tempPosition));
							drawPage(wbdata.getPageList().get(tempPosition));
						} else {
							System.out
									.println("wbdatacurrentPagePosition"
											+ wbdata.getPageList()
													.get(currentPagePosition));
							drawPage(wbdata.getPageList().get(
									currentPagePosition));
						}
						currentPagePosition = tempPosition;

					} else {
						discussResultCache = result;

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	
}
	private void decalAutoMove(){
		Page p=MainActivity.wbdata.getPageList().get(
				MainActivity.currentPagePosition);
		//贴纸底部距离可见区域底部小于100像素时，下移200像素并增加页面高度
		Decal decal = p.getDrawDecals().get(p.getDrawDecals().size()-1);
		if(decal!=null){
			String bound=decal.getBound();
			String[] split = bound.split(",");
			String y=split[1];
			String h=split[3];

			if (inity + screenheight - (Float.parseFloat(y) + Float.parseFloat(h)) < 100) {
				inity += 200;
				p.setHeight(p.getHeight() + 200);

			}
		}
	}
	private void OtherautoMove(){
		System.out.println("OtherautoMove");
		Page p=MainActivity.wbdata.getPageList().get(
				MainActivity.currentPagePosition);
		Stroke stroke = p.getDrawStrokes()
				.get(p.getDrawStrokes().size()-1);
		int height = screenheight-117;
		
		try {
			if(stroke.getRec().get(2)+ 100 > p.getWidth())
			{
				System.out.println("OtherautoMovegetWidth");
			
			initx = initx+100;
				System.out.println(initx+"OtherautoMovegetHeight"+initx);
				setbackgroundWrited();
			
			isWriteStroke=false;
			
			p.setWidth((int)(stroke.getRec().get(2) + 100));
			}
			if(stroke.getRec().get(3)+ 100 > p.getHeight())
			{
				if (inity + height > p.getHeight()) {
					//用实际页面高度减去页面高度，是实际露出页面高度的底部
					
					inity = p.getHeight() - height;

				}
				System.out.println((inity+height)+"OtherautoMovegetHeight"+inity);
				//当笔画绘制超出页面高度100时，向下移动100的距离
				inity =100 +inity;
				setbackgroundWrited();
				//判断是否画完笔画
				isWriteStroke=false;
				p.setHeight((int)(stroke.getRec().get(3)+ 100));
			}
		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
