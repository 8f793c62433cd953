package com.gallara.jishitieclient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallara.jishitieclient.R;
import com.gallara.jishitieclient.activity.dialog.ShowBox;
import com.gallara.jishitieclient.activity.view.BidirSlidingLayout;
import com.gallara.jishitieclient.activity.view.DrawableView;
import com.gallara.jishitieclient.bundle.BoardBundle;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.DeleteCacheList;
import com.gallara.jishitieclient.model.DrawShape;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;
import com.gallara.jishitieclient.model.WbData;
import com.gallara.jishitieclient.parser.DiscussPageParser;
import com.caldetor.communication.HeadInfo.GlobalRFTPType;
import com.caldetor.communication.HeadInfo.OsgiDataHead;
import com.caldetor.communication.osgi.MessageCallback;
import com.caldetor.communication.osgi.MsgWrap;
import com.caldetor.jishitie.log.FileUtil;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends Activity implements View.OnClickListener {

	private RelativeLayout ll_newImage;
	private RelativeLayout ll_newText;
	private RelativeLayout ll_newTag;

	public static WbData wbdata;

	public static int currentPagePosition = 0;

	public int screenwidth;

	public int screenheight;

	public static boolean isClearAll = false;

	public static int strokeId = 0;

	public static MessageCallback messagecallback;

	private int isStrokeOrDecal;

	Paint  paint=getNewPanit();

	private String user;

	private String groupId;

	private float initx = 0;
	private float inity = 0;
	
	boolean undoisdelete;

	private BidirSlidingLayout bidirSlidingLayout;

	private RelativeLayout.LayoutParams layoutParams;
	private TextView claerAll;

	/**
	 * This holds strokes removed by undo or clear, kept for redo.
	 */
	private DeleteCacheList deletedStrokeCache = new DeleteCacheList();

	private boolean isWriteStroke;

	private Timer timer;
	private TimerTask timerTask;

	float[] p = { 0, 0, 0, 0 };

	private boolean discussIsStart = false;

	float x = 0;
	float y = 0;
	
	private Canvas tagCvs;	
	private Bitmap tagBitmap;	
	
	private Canvas tagCanvas;
	private DrawableView tagView;
	
	private Decal decalCache;
	
	private RelativeLayout buildTag;

	private List<Decal> deletedDecalCache = new ArrayList<Decal>();

	private int decalCountID = 0;

	private List<Stroke> checkedDeleteStrokeCache = new ArrayList<Stroke>();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	ExecutorService newSingleThreadExecutor = Executors
			.newSingleThreadExecutor();

	/**
	 * ll marks SendThreads that have already failed once.
	 */
	LinkedList<SendThread> ll = new LinkedList<SendThread>();

	private FileUtil afile = new FileUtil(
			"/mnt/sdcard/starC/date/receviedXml.txt");

	class SendThread extends Thread{
		private String operator;

		public SendThread(String name, String operator) {
			super(name);
			this.operator = operator;
		}

		@Override
		public void run() {

			if (operator.equals("InsertElement")) {
				sendmessage(this, operator, 261);
			}
			else {
		
				// isAllorGroup chooses the send type: 0 whole class, 1 group, 2 individual, as the
				// log tags show. InsertElement always uses the individual type.
				if (isAllorGroup == 0) {
					Log.i("hdgs", "全班发送");
					sendmessage(this, operator, 65);
				} else if (isAllorGroup == 1) {
					Log.i("xuan", "小组发送");
					sendmessage(this, operator, 67);
				} else if (isAllorGroup == 2) {
					Log.i("hdgs", "个人发送");
					sendmessage(this, operator, 261);
				}
			}
		}
	}

	private void clearAll() {
		// Mode 2 is the sticker mode, where students may not clear the page.
		if (this.isStrokeOrDecal == 2) {
			ShowBox.ShowToast(MainActivity.this, "抱歉，在贴纸模式下，学生无法清空当前页");
		} else {
			Page p = wbdata.getPageList().get(currentPagePosition);
			// Both maps must already hold a list for user, because get(user) is dereferenced
			// directly.
			if (p.getStrokesMap().get(user).size() > 0
					|| p.getDecalsMap().get(user).size() > 0) {
				// The caches get their own copies of the user's items before the delete is queued,
				// because the maps are cleared below while the send may still be waiting to build
				// its XML from these caches.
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
					// List.remove drops only the first match. k is nonzero whenever a copy of s is
					// still in the list, and the loop below then removes up to k more copies.
					// Extra calls after the last copy is gone do nothing.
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
				// The page size is reset only when the page has a background image.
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
		// The executor has a single thread, so sends run one at a time in queue order, and a
		// retried send runs after anything already queued. SendThread is used only as a Runnable
		// here and is never started as its own thread.
		newSingleThreadExecutor.execute(st);
	}

	/**
	 * Each SendThread gets at most one retry. On the first failure it is added to ll and queued
	 * again; on the second failure it is removed from ll and dropped. An empty XML string sends
	 * nothing and only clears isWriteStroke.
	 */
	private void sendmessage(SendThread st, String operator, int sendType) {
		try {
			String pageBool = new DiscussPageParser(user).StrokeToXml(wbdata,
					operator, deletedStrokeCache, x, y, deletedDecalCache);
			if (pageBool.length() == 0) {
				isWriteStroke = false;
			} else {
				byte[] bds = pageBool.getBytes("utf-8");
				int size = bds.length;
				byte[] page = BoardBundle.starcCommService
						.GetSendTcpPrefixAndHeadByte(
								GlobalRFTPType.RFTPTCPData, size,
								136, sendType);
				boolean sends = BoardBundle.starcCommService
						.sends(new byte[][] { page, bds });
				if (!sends) {
					// 发送失败时重新排队发送一次
					if (ll.contains(st)) {
						ll.remove(st);
					} else {
						ll.add(st);
						newSingleThreadExecutor.execute(st);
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
			if (ll.contains(st)) {
				ll.remove(st);
			} else {
				ll.add(st);
				newSingleThreadExecutor.execute(st);
			}
			e.printStackTrace();
		}
	}

	
	private void undo() {
		Page page = wbdata.getPageList().get(currentPagePosition);

		if (page.getStrokesMap().get(user).size() > 0
				|| page.getDecalsMap().get(user).size() > 0) {
			// In clear-all mode one undo removes all of the user's strokes, otherwise only the
			// last one. Decals are never removed here, although they still count toward the outer
			// check.
			if (isClearAll) {
				if (isStrokeOrDecal == 1) {

					ArrayList<Stroke> strokeList = page.getStrokesMap().get(
							user);
					deletedStrokeCache.addAll(strokeList);
					page.getDrawStrokes().removeAll(strokeList);
					page.getStrokesMap().get(user).clear();
					sendDiscussOneStroke("ElementsAddOrDel_del");
				}

			} else {

				if (isStrokeOrDecal == 1) {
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
		// The page model is not changed here; only the add message is queued.
		if (deletedStrokeCache.size() > 0 || deletedDecalCache.size() > 0) {
			setbackgroundWrited();
			sendDiscussOneStroke("ElementsAddOrDel_add");
		}
		if (buildTag!=null&&buildTag.getVisibility()==View.VISIBLE) {
			
			List<Stroke> decalStrokes = decalCache.getDecalStrokes();
			if (!undoisdelete&& checkedDeleteStrokeCache!=null
					&& checkedDeleteStrokeCache.size()>0) {
				// This takes back the most recently removed tag stroke, then rebuilds the tag
				// bitmap from the decal background scaled to the layout size and redraws all decal
				// strokes on it.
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
			   // The shared paint clears the surface first and is then set back to SRC, so later
			   // draws with this paint are not affected by CLEAR.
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
		// In clear-all mode the user's list is replaced by the whole cache rather than restoring
		// one item.
		if (isClearAll) {
			if (isStrokeOrDecal == 1) {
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
			if (isStrokeOrDecal == 1) {
				// This restores only the most recent deleted item, so the matching cache must not
				// be empty.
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
			// The first tick comes after 1 s and then every 10 s, each posting what=1. A cancelled
			// java.util.Timer cannot be rescheduled, so onPause and exit set timer to null and the
			// next onResume builds a new one.
			timer.schedule(timerTask, 1 * 1000, 10 * 1000);
		}
	}

	// 调用一次获取一次数据
	private void setHandler() {
		try {
			if (BoardBundle.starcCommService != null) {

				// Before the discussion starts, one buffered message is checked. 135 is forwarded
				// and the buffer cleared. 136, or no message at all, sends a UserRequest built
				// from the stored user name and group id.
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
							byte[] page = BoardBundle.starcCommService
									.GetSendTcpPrefixAndHeadByte(
											GlobalRFTPType.RFTPTCPData, length,
											138,
											32);
							BoardBundle.starcCommService
									.send(new byte[][] { page, bodys });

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
						byte[] page = BoardBundle.starcCommService
								.GetSendTcpPrefixAndHeadByte(
										GlobalRFTPType.RFTPTCPData, length,
										138,
										32);
						BoardBundle.starcCommService
								.send(new byte[][] { page, bodys });

						BoardBundle.starcCommService.CleanData();
					}
				}
				// This registers a new callback on every call. handle runs on the communication
				// service's thread and only passes messages to myHandler, except 137 during a
				// discussion, which closes the activity directly.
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
								if (isStrokeOrDecal == 2) {
									afile.writeDecalFile(str);
								}

								// 137：教师结束讨论，关闭窗口
								if (msgWrap.getMsgHeader().hdType == 137
										&& discussIsStart) {
									afile.writeDecalFile("收到137消息，即将关闭程序22");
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
		// isStrokeOrDecal is 1 for strokes, 2 for stickers and 3 for moving the screen. Only mode
		// 2 shows the sticker controls.
		if (isStrokeOrDecal == 1) {
			bidirSlidingLayout.setVisibility(View.GONE);
			ll_newImage.setVisibility(View.GONE);
			ll_newTag.setVisibility(View.GONE);
			ll_newText.setVisibility(View.GONE);
		} else if (isStrokeOrDecal == 2) {
			ll_newImage.setVisibility(View.VISIBLE);
			ll_newTag.setVisibility(View.VISIBLE);
			ll_newText.setVisibility(View.VISIBLE);
			ll_newImage.setOnClickListener(this);
			ll_newTag.setOnClickListener(this);
			bidirSlidingLayout.setVisibility(View.VISIBLE);
		} else if (isStrokeOrDecal == 3) {
			bidirSlidingLayout.setVisibility(View.GONE);
			ll_newImage.setVisibility(View.GONE);
			ll_newTag.setVisibility(View.GONE);
			ll_newText.setVisibility(View.GONE);
			claerAll.setText("移动屏幕");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns true, so no key gets default handling. Back closes only through the
		// confirm dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PowerOff();
		}

		return true;
	}

	private void AutoMove() {
		Page p = wbdata.getPageList().get(currentPagePosition);
		try {
			// rec index 2 is the last stroke's right edge. For example, with screenwidth 1280,
			// initx 0 and right edge 1200, the gap is 80 < 100, so the view shifts 100 and the
			// page grows by 100. Any exception, such as a missing last stroke, is ignored.
			if (initx + screenwidth
					- (Float) wbdata.getPageList().get(currentPagePosition)
							.getLastStroke(user).getRec().get(2) < 100) {
				initx += 100;
				setbackgroundWrited();
				p.setWidth(p.getWidth() + 100);
				drawPage(p);
				System.out.println("AutoMove" + initx);
			}
			// This is the same test on the bottom edge (rec index 3), applied to screenheight
			// reduced by 117.
			if (screenheight - 117 + inity

					- (Float) wbdata.getPageList().get(currentPagePosition)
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
		// Every user's lists on every page are emptied, not only this user's.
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

		// Unregistering stops late messages from reaching this activity after exit.
		BoardBundle.starcCommService.RegMessageCallBack(null);

		isWriteStroke = false;
		// 取消定时
		if (timer != null) {
			Log.i("hdgs", "取消了定时器2");
			timer.cancel();
			timer = null;
			timerTask = null;
		}

		afile.closePrinte();
		SharedPreferences sp = getSharedPreferences("IDs", 0);// 获得SharedPreferences文件
		SharedPreferences.Editor edit = sp.edit();
		// IDs above 99999 are saved as 0, so 100000 becomes 0 and 99999 is kept.
		if (decalCountID > 99999) {
			decalCountID = 0;
		}
		if (strokeId > 99999) {
			strokeId = 0;
		}
		edit.putInt("strokeId", strokeId);
		edit.putInt("decalCountID", decalCountID);
		edit.commit();

	}

}
