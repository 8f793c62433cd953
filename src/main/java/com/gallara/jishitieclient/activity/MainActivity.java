package com.gallara.jishitieclient.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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
import com.gallara.jishitieclient.activity.dialog.ShowBox;
import com.gallara.jishitieclient.activity.view.BidirSlidingLayout;
import com.gallara.jishitieclient.activity.view.ChoseDialog;
import com.gallara.jishitieclient.activity.view.DrawableView;
import com.gallara.jishitieclient.activity.view.PaintToolMenuLayout;
import com.gallara.jishitieclient.adapter.TagAdapter;
import com.gallara.jishitieclient.adapter.TagMoreAdapter;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.DeleteCacheList;
import com.gallara.jishitieclient.model.DiscussResult;
import com.gallara.jishitieclient.model.DrawShape;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;
import com.gallara.jishitieclient.model.WbData;
import com.caldetor.communication.osgi.MessageCallback;
import com.caldetor.communication.osgi.MsgWrap;
import com.caldetor.jishitie.log.FileUtil;
import com.caldetor.jishitie.log.MoveAction;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends Activity implements View.OnClickListener
{
	/**
	 * Sends an operation on its own thread; the send type depends on the
	 * operation and on whether the discussion is for the class, a group or one person.
	 */
	class SendThread extends Thread
	{
		private String operator;

		public SendThread(String name, String operator)
		{
			super(name);
			this.operator = operator;
		}

		@Override
		public void run()
		{
			// InsertElement is always sent with type 261, whatever the audience; other operations
			// pick the type from isAllorGroup, and any audience value outside 0 to 2 sends
			// nothing.
			if (operator.equals("InsertElement"))
			{
				sendmessage(this, operator, 261);
			} else if (isAllorGroup == 0)
			{
				Log.i("hdgs", "\u5168\u73ed\u53d1\u9001");
				sendmessage(this, operator, 65);
			} else if (isAllorGroup == 1)
			{
				Log.i("xuan", "\u5c0f\u7ec4\u53d1\u9001");
				sendmessage(this, operator, 67);
			} else if (isAllorGroup == 2)
			{
				Log.i("hdgs", "\u4e2a\u4eba\u53d1\u9001");
				sendmessage(this, operator, 261);
			}
		}
	}

	// Whether a screen drag is in progress
	public static boolean isWriting;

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

	private ChoseDialog cdialog;
	private TagAdapter.CheckButtonListener checkTagListener;
	private Decal checkedDecal;
	private Bitmap checkedDecalBitmap;
	private TextView claerAll;
	private Button confirm;
	private Button contentbtn;
	private Canvas cvs;
	private Decal decalCache;
	private int decalInitCheckdHeight,decalInitCheckdWidth;
	private DiscussResult discussResultCache;
	private DrawableView dview;
	private long exitTime;
	private String groupId;
	private int ihCount;

	// Texture image URIs
	private Uri imageUri, imageUri1;

	private String imgName;
	float initMoveX, initMoveY;
	private List<Decal> insertintDecalList;

	// Send audience: 0 whole class, 1 group, 2 one person
	private int isAllorGroup;

	// Content type of the current discussion
	private int isStrokeOrDecal;

	private View[] itemviews;
	private int iwCount;

	// Layout used to insert a tag
	private RelativeLayout.LayoutParams layoutParams;

	private RelativeLayout ll_clearAll, ll_newImage, ll_newTag, ll_newText;
	private TextView pageCurrent;
	private ImageView pageDown,pageUp;

	// Initial stroke color
	private int penT;

	private ImageView scale;

	// Screen height and width
	public int screenheight,screenwidth;

	public PaintToolMenuLayout sk;

	// Initial start position of the tag
	private float startHeight,startWidth;

	// Initial canvas origin of the decal layer
	private int startx, starty;

	private TagMoreAdapter tagAdapter;
	private Bitmap tagBitmap;
	private Canvas tagCanvas;
	private Canvas tagCvs;
	private GridView tagGrid;
	private List<Integer> tagIds;
	private ListView tagInserting;
	private Button tagMore;
	private DrawableView tagView;

	// Side length of the default tag, unit: pixels
	private float taginitHeight,taginitWidth;

	private RelativeLayout tagroot;

	// Timer that watches the connection to the teacher side
	private Timer timer;
	private TimerTask timerTask;

	private RelativeLayout.LayoutParams toolLayoutParams;

	// Initial width and height of the insert-tag view
	private float toolinitHeight,toolinitWidth;

	private RelativeLayout toolss;
	boolean undoisdelete;
	private String user;
	boolean pencheck = true;
	private Path path = new Path();
	Paint paint = getNewPanit();
	private float initx = 0f;
	private float inity = 0f;
	private MoveAction moveAction = MoveAction.DRAW;
	private DeleteCacheList deletedStrokeCache = new DeleteCacheList();

	// Stroke properties: stroke color, stroke width
	private Integer strokeColor = Color.BLACK;
	private Integer strokeWidth = 3;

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

	// Drag start point of the screen move
	float[] p = { 0f, 0f, 0f, 0f };
		private boolean discussIsStart = false;
	// Move parameter
	float x = 0f, y = 0f;
	private DeleteCacheList discussDeletedStrokeCache = new DeleteCacheList();
	private List<Decal> decalDeletedCache = new ArrayList<Decal>();
	private List<Decal> deletedDecalCache = new ArrayList<Decal>();
	private int decalCountID = 0;
	private String[] mItemTexts = null;
	private int[] mItemImgs = null;
	private boolean isOpen = true;
	private List<Stroke> checkedStrokeCache = new ArrayList<Stroke>();
	private List<Stroke> checkedDeleteStrokeCache = new ArrayList<Stroke>();
	private boolean isWriteStroke = false;
	float initscalex = 1f;
	float initscaley = 1f;
	private boolean isFirst = true;
	private boolean isCheck = false;

	/**
	 * 触摸板监听事件(Stroke/decalglobal)
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener()
	{
		 DrawShape drawshape=new DrawShape();
		@SuppressWarnings("static-access")
		@Override
		public boolean onTouch(View v, MotionEvent e)
		{
			Log.i("hdgs", "moveAction == MoveAction.ScreenMove_upISBRODCAST"+ isStrokeOrDecal);
			// Content type 1 goes to free drawing; types 2 and 3 only allow screen and tag moves.
			// Any other value ignores the touch.
			if(isStrokeOrDecal==1)
			{
				myOnTouchu(v,e,drawshape);
			}
			if((isStrokeOrDecal==2)||(isStrokeOrDecal==3))
			{
				Log.i("hdgs", "moveAction == MoveAction.ScreenMove_upISBRODCAST"+ isStrokeOrDecal);
				final Page page = wbdata.getPageList().get(currentPagePosition);
				if (moveAction == MoveAction.ScreenMove && e.getAction() == MotionEvent.ACTION_DOWN && e.getPointerCount() == 1)
				{
					Log.i("hdgs", "moveAction == MoveAction.ScreenMove_down");
					isWriting = true;
					p[0] = e.getX() + initx;
					p[1] = e.getY() + inity;
				}
				if (moveAction == MoveAction.ScreenMove && e.getAction() == MotionEvent.ACTION_UP && e.getPointerCount() == 1)
				{
					Log.i("hdgs", "moveAction == MoveAction.ScreenMove_up");
					isWriting = false;

						// When the drag is released, any cached discussion result is applied
						// before the page is redrawn.
						if(discussResultCache!=null){
							DiscussAsyncTask dt =new DiscussAsyncTask(discussResultCache);
							dt.execute((byte[])null);
						}

					setbackgroundWrited();
					drawPage(page);
				}
				if (moveAction == MoveAction.ScreenMove && e.getAction() == MotionEvent.ACTION_MOVE && e.getPointerCount() == 1)
				{
					Log.i("hdgs", "moveAction == MoveAction.ScreenMove_move");
					// p holds the touch-down point plus the offset at that moment, so the new
					// offset is the old one plus how far the finger has moved back. Down at x =
					// 100 with initx = 50 gives p[0] = 150; moving to x = 60 gives initx = 90.
					initx = p[0] - e.getX();
					inity = p[1] - e.getY();

					// Together these three checks turn each negative offset into 0, so the view
					// can never scroll left of or above the page origin. For example, with p[0] =
					// 150 and the finger at 300, initx is -150 and becomes 0.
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
						// A tiled background scrolls up to iwCount by ihCount tiles. With
						// 400-pixel tiles, iwCount = 3 and a 1024-pixel screen, initx stops at
						// 176.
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

					// This clamp runs after the background-image clamp, so a page with a bitmap or
					// a color is also held to the page size.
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
				// Any touch in move mode clears the clear-all flag.
				isClearAll = false;

				// Tags can be dragged only when the page's decal sort mode is "Freedom".
				if(page.getDecalSortMode().equals("Freedom"))
				{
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
			// The event is always consumed, even when no branch handled it.
			return true;
		}
	};
		Stroke stroke1 = null;
	ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
	LinkedList<SendThread> ll = new LinkedList<SendThread>();
	private FileUtil afile = new FileUtil("/mnt/sdcard/starC/date/receviedXml.txt");

	/**
	 * Closes the discussion after the teacher side stays silent, and redraws the whiteboard
	 */
	Handler timerhandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				if (discussIsStart)
				{
					// Each tick adds 10 while a discussion runs, and every type 136 message resets
					// the count to 0. Starting from 0, the window closes on the 13th tick with no
					// update in between.
					if (exitTime >= 120L)
					{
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

				// Redraws the current page; currentPagePosition must index an existing page of
				// wbdata.
				drawPage(wbdata.getPageList().get(currentPagePosition));
				break;
			case 3:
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
			MsgWrap mmsg = (MsgWrap) msg.obj;
			switch (msg.what)
			{
			case 0:
				if (mmsg.getMsgHeader().hdType == 135)
				{
					byte[] bs = mmsg.getBody();
					// Only the first start message takes effect. discussIsStart is set before the
					// task runs, so a repeated 135 does not replace wbdata.
					if (!discussIsStart && bs != null)
					{
						// hdReserved1 packs two fields: bits 0 to 7 give the content type and bits
						// 8 to 15 give the audience. Unknown values leave the previous settings
						// unchanged.
						int hdReserved = mmsg.getMsgHeader().hdReserved1;
						// Low byte: content type of the discussion
						int wbHdReserved = hdReserved & 0xff;
						// Wire values 0, 1 and 2 map to isStrokeOrDecal 1, 2 and 3. The touch
						// listener handles 1 as drawing and 2 or 3 as screen and tag moves.
						if (wbHdReserved == 0)
						{
							isStrokeOrDecal = 1;
						} else if (wbHdReserved == 1)
						{
							isStrokeOrDecal = 2;
						} else if (wbHdReserved == 2)
						{
							isStrokeOrDecal = 3;
						}
						// Second byte: send audience
						int allOrgroup = hdReserved >> 8 & 0xff;
						if (allOrgroup == 0)
						{
							isAllorGroup = 0;
						} else if (allOrgroup == 1)
						{
							isAllorGroup = 1;
						} else if (allOrgroup == 2)
						{
							isAllorGroup = 2;
						}
						if (user == null)
						{
							user = new FileUtil().readFile(FileUtil.USERNAME_DATA_FILE);
						}
						// Each new discussion starts from empty whiteboard data for this user.
						wbdata = new WbData(user);
						// The start payload is decoded as gb2312, while updates are decoded as
						// utf-8.
						DiscussAsyncTask discuss = new DiscussAsyncTask("IsStart", "gb2312");
						discussIsStart = true;
						// Start and update tasks share one single-thread executor, so they run in
						// arrival order, and updates are applied after the start payload.
						discuss.executeOnExecutor(newSingleThreadExecutors, new byte[][] { bs });
					}
				}
				if (mmsg.getMsgHeader().hdType == 136 && mmsg.getMsgHeader().hdSize > 0 && discussIsStart
						&& mmsg.getBody() != null)
				{
					byte[] bs = mmsg.getBody();
					exitTime = 0L;
					String string = new String(bs);
					DiscussAsyncTask discuss = new DiscussAsyncTask("IsUpdate", "utf-8");
					discussIsStart = true;
					try
					{
						// The update body is re-encoded as UTF-8 because this task decodes with
						// utf-8.
						discuss.executeOnExecutor(newSingleThreadExecutors, new byte[][] { string.getBytes("utf-8") });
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
	ExecutorService newSingleThreadExecutors = Executors.newSingleThreadExecutor();
	private int tempPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
			// Screen size is read before the layout loads; the move clamps depend on screenwidth
			// and screenheight.
			DisplayMetrics dm=new DisplayMetrics();
			MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenwidth=dm.widthPixels;
			screenheight=dm.heightPixels;
			System.out.println("screenheight"+screenwidth+"  "+screenheight);
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.first_main);

	}
}
