package com.gallara.jishitieclient.activity;
import android.app.Activity;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallara.jishitieclient.R;
import com.gallara.jishitieclient.activity.dialog.ShowBox;
import com.gallara.jishitieclient.adapter.TagAdapter;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.DeleteCacheList;
import com.gallara.jishitieclient.model.DiscussResult;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;
import com.gallara.jishitieclient.model.WbData;
import com.gallara.jishitieclient.parser.OneInkGroupIdsAndOwer;
import com.gallara.jishitieclient.parser.StrokeIdsAndOwer;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class MainActivity extends Activity implements View.OnClickListener {

	public static WbData wbdata;

	private TextView pageCurrent;

	private List<Decal> insertintDecalList;

	private String user;
	private float initx = 0f;
	private float inity = 0f;
	float[] p = { 0, 0, 0, 0 };

	private TagAdapter adapter;

	private ImageView pageDown;

	private boolean discussIsStart = false;

	float x, y;

	/**
	 * -1 means no page has been chosen yet; the redraw then falls back to currentPagePosition.
	 */
	private int tempPosition = -1;

	public static boolean isWriting;

	private DeleteCacheList discussDeletedStrokeCache = new DeleteCacheList();

	/**
	 * Holds decals removed by a content delete until the next content add clears it.
	 */
	private List<Decal> decalDeletedCache = new ArrayList<Decal>();

	/**
	 * 
	 * 发送范围：0为全班交流，1为小组交流，2为小组个人
	 */
	private int isAllorGroup;
	/**
	 * 模式：1 涂鸦/讨论，2 贴纸，3 广播
	 */
	private int isStrokeOrDecal;
	private String[] mItemTexts = null;
	private int[] mItemImgs = null;

	private boolean isWriteStroke = false;
	public static int currentPagePosition = 0;
	public static int totalPages = 1;
	public static int strokeId = 0;

	/**
	 * Holds the last result received while isWriting was true.
	 */
	private DiscussResult discussResultCache;

	class DiscussAsyncTask extends AsyncTask<byte[], Void, DiscussResult> {
		
		@Override
		protected void onPostExecute(DiscussResult result) {

			// Any exception drops the rest of this result silently, so the page may stay partly
			// updated and undrawn.
			try {
				
				if (result == null) {
				} else {
					boolean isCurrentPage = true;
					String cmd = result.getOperator();
					System.out.println("operasstor" + cmd);
					// While the local user is writing, the result is not applied; it is parked in
					// discussResultCache instead, which holds only the latest one, so an earlier
					// parked result is overwritten.
					if (!isWriting) {
						int pageIndex = result.getPageIndex();
						if (pageIndex != currentPagePosition) {
							isCurrentPage = false;
							if (pageIndex != -1)
								currentPagePosition = pageIndex;
						}

						// Branch order matters: cmd is rewritten here before the checks below, so
						// an element delete carrying CONTENTADDORDEL_DEL as its extra operator
						// falls through to the content-delete branch further down.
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
							// A new stroke or added element empties the stroke-delete cache.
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
							if(isStrokeOrDecal==1){
								// mItemTexts and mItemImgs are parallel arrays and must keep the
								// same length and order. Mode 1 alone gets the extra stroke-drag
								// entry with the hand icon.
								mItemTexts = new String[] { "画笔 ", "画笔颜色",
										"笔宽", "撤销", "恢复","单笔擦除", "屏幕拖动", "笔迹拖动"};
								mItemImgs = new int[] { R.drawable.pen,
										R.drawable.colorpicker_button_eff,
										R.drawable.linestyle_button_eff,
										R.drawable.undo_button_eff,
										R.drawable.redo_button_eff, R.drawable.erase,
										R.drawable.screenmove, R.drawable.hand };
								if (isAllorGroup == 0) {
									ShowBox.ShowToast(MainActivity.this,"进入即时贴涂鸦模式！！白板初始化完成！！");
								} else if (isAllorGroup == 1) {
									ShowBox.ShowToast(MainActivity.this,"进入即时贴小组讨论模式！！白板初始化完成！！");
								}else if (isAllorGroup == 2) {
									ShowBox.ShowToast(MainActivity.this,"进入即时贴小组个人涂鸦模式！！白板初始化完成！！");
								}
							}else if(isStrokeOrDecal == 2){
								mItemTexts = new String[] { "画笔 ", "画笔颜色",
										"笔宽", "撤销", "恢复","单笔擦除", "屏幕拖动"};
								mItemImgs = new int[] { R.drawable.pen,
										R.drawable.colorpicker_button_eff,
										R.drawable.linestyle_button_eff,
										R.drawable.undo_button_eff,
										R.drawable.redo_button_eff, R.drawable.erase,
										R.drawable.screenmove};
								ShowBox.ShowToast(MainActivity.this,"进入即时贴贴纸模式！！白板初始化完成！！");
							}else if(isStrokeOrDecal == 3){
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
							 // A new session always starts on the first page, and the page count
							 // is taken from wbdata.
							 currentPagePosition = 0; 
							 tempPosition=currentPagePosition; 
							 totalPages = wbdata.getPageList().size();
							 System.out.println("totalPages " + totalPages);
							 // The last page shows the add-page icon instead of page-down; line
							 // 707 applies the same rule.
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

							// Only the local user's own inserts are confirmed. The matching
							// pending decal is removed, and the loop breaks at once so the
							// iterator is not advanced after the list changed.
							if (oweners.equals(user)
									&& insertintDecalList != null) {

								ListIterator<Decal> listIte = insertintDecalList
										.listIterator();

								while (listIte.hasNext()) {

									Decal decal = listIte.next();

									System.out.println("decaldecaldecal123456"
											+ decal.getDecalId() + "  "
											+ contendid);
									// Ids arrive as strings and are compared numerically. A
									// non-numeric id throws, and the outer catch then abandons the
									// whole result, redraw included.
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

						// Sorting resets every decal on the current page to no center and zero
						// rotation.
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

							// A delete carrying CONTENTADDORDEL_ADD as its extra operator is
							// rewritten so the add branch, checked next, also runs for the same
							// result: a delete followed by an add.
							if (result.getExtraOperaor() != null
									&& result.getExtraOperaor().equals(
											"CONTENTADDORDEL_ADD")) {
								cmd = result.getExtraOperaor();

							}
							setbackgroundWrited();

						}

						if (cmd.equals("CONTENTADDORDEL_ADD")) {
							// This is the only place decalDeletedCache is emptied, so decals
							// removed by earlier delete branches stay in it until an add arrives.
							decalDeletedCache.clear();
							Page page = wbdata.getPageList().get(
									currentPagePosition);

							// The page's pending decal is filed under the list keyed by its own
							// name and added to the draw list, then the slot is cleared either
							// way.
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

									// A cancelled insert is kept in the list and only marked with
									// state 1.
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

							ArrayList<StrokeIdsAndOwer> strokeIdsAndOwerList = result.getStrokeIdsAndOwer();

							List<OneInkGroupIdsAndOwer> oneInkGroupIdsAndOwerList = result.getOneInkGroupIdsAndOwer();

							Page page = wbdata.getPageList().get(
									currentPagePosition);

							// Rects are "x,y,w,h" strings. With old "10,20,100,50" and new
							// "30,25,100,50", oleDx is 20 and oleDy is 5.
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

								String owners = oneInkGroupIdsAndOwer
										.getOwner();
								String bound = oneInkGroupIdsAndOwer.getBound();
								String layer = oneInkGroupIdsAndOwer.getLayer();
								String angle = oneInkGroupIdsAndOwer.getAngle();
								System.out.println("angleangle" + angle);


								for (Decal decals : page.getDecalsMap().get(
										owners)) {

									if (decals.getDecalId() == Integer.parseInt(contend)) {
										decal = decals;
										break;
									}
								}

								// A layer value with an unchanged rect is a pure reorder. A higher
								// layer moves the decal to the end of drawDecals, so it is drawn
								// last and on top; a lower layer moves it to the front. Equal
								// layers only store the value.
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
								String[] asd = decal.getBound().split(",");
								float size1 = Float.parseFloat(asd[2]);
								float width1 = Float.parseFloat(asd[3]);

								float sizes = Float.parseFloat(bounds[2]);
								float widt = Float.parseFloat(bounds[3]);

								if (decal != null) {

									// If the size fields match, the move is a pure translation and
									// an existing center is shifted by the same delta.
									if (width1 == widt && size1 == sizes) {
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

										
										// If the size changed, the center is rebuilt from the new
										// bound: cx = b0 - b1/2 + dx and cy = b2 - b3/2 + dy. For
										// bound "100,40,200,60" with no delta this gives 80,170.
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

									String owners = strokeIdsAndOwer.getOwner();
									String id = strokeIdsAndOwer.getId();
									String boundStroke = strokeIdsAndOwer
											.getBound();

									for (Stroke stroke : page.getStrokesMap()
											.get(owners)) {

										if (stroke.GetStrokenid() == Integer
												.parseInt(id)) {
											// An empty angle leaves the stroke untouched, bound
											// included.
											if (!TextUtils.isEmpty(angle)) {
												System.out
														.println("bowwundqqboundqqqqq"
																+ boundStroke);
												// Only pen strokes have their points moved. The path
												// is a flat x,y list, so mapPoints rotates each pair
												// by angle degrees about Center, and the rect is
												// then rebuilt from the new points.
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

													float[] threePoint = new float[stroke
															.getPath().size()];
													for (int i = 0; i < stroke
															.getPath().size(); i++) {
														threePoint[i] = stroke
																.getPath()
																.get(i);
													}
													System.out
															.println("bowwundqqboundqqqq"
																	+ stroke.getPath());
													// 计算旋转后的数据点
													matrix.mapPoints(threePoint);

													ArrayList<Float> temPos = new ArrayList<Float>();
													for (int i = 0; i < threePoint.length; i++)
														temPos.add(threePoint[i]);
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
												// setRotateAngle keeps only this turn, while
												// setAngle accumulates the total: 30 then 15 gives
												// 45.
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

								List<OneInkGroupIdsAndOwer> oneInkGroupIdsAndOwers = result
										.getOneInkGroupIdsAndOwer();

								for (OneInkGroupIdsAndOwer oneInkGroupIdsAndOwer : oneInkGroupIdsAndOwers) {

									String contend = oneInkGroupIdsAndOwer
											.getId();

									String powners = oneInkGroupIdsAndOwer
											.getOwner();
									String pbounds = oneInkGroupIdsAndOwer
											.getBound();

									Decal decal = null;
									for (Decal decals : page.getDecalsMap()
											.get(powners)) {
										if (decals.getDecalId() == Integer.parseInt(contend)) {
											decal = decals;
											break;
										}
									}
									System.out.println("oneInkGroupIdsAndOwers  decal" + decal);
									if (decal != null) {


										if (!TextUtils.isEmpty(decal.getText())) {

											decal.setCenter(Center);
											if (pbounds != null) {
												decal.setBound(pbounds);
											}
											float newAngle = decal
													.getRotateAngle();

											System.out
													.println("secalList  getTextsetSelfRotateAngle  true"
															+ newAngle
															+ "   "
															+ angle
															+ "  "
															+ pbounds);

											// Decal rotation accumulates: a decal at 30 rotated by
											// 15 ends at 45.
											newAngle += Float
													.parseFloat(angle);

											decal.setRotateAngle(newAngle);
										} else {
											decal.setCenter(Center);

											decal.setBound(pbounds);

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
							// The view jumps to the last page, whose index is totalPages - 1, and
							// the pan offsets are reset.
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
							// The last remaining page is never deleted; returning here also skips
							// the redraw at the end.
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

							// When no page matches pid, index stays -1 and the page count is left
							// unchanged, but the page indicator is still refreshed.
							if(index!=-1){
							for (Page p : wbdata.getPageList()) {
								// Later pages shift down by one. With pages 0..3 and page 2
								// deleted, page 3 becomes 2 and the view moves to page 1.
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
									// Pending inserts that belonged to the deleted page are
									// dropped through the iterator, which avoids a concurrent
									// modification.
									if (decal.getPageindex() == index) {
										listIterator.remove();
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										}
									}
								}
							}
							// Deleting the first page keeps the view at 0; otherwise the view
							// moves to the preceding page.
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
							// A solid color replaces any background image, so the image is removed
							// first.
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
						


						// The cache is cleared because this result has now been applied.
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
						// currentPagePosition always ends equal to tempPosition. A page switch
						// taken from the result's pageIndex above lasts only for this handler
						// unless a branch also set tempPosition.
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

	/**
	 * 发送线程
	 * 
	 */
	class SendThread extends Thread {
		private String operator;

		public SendThread(String string, String operator) {
			// The first argument is only the thread name.
			super(string);
			this.operator = operator;
		}

		@Override
		public void run() {
			// Element inserts always go out with 261 whatever the scope; other operators use 65
			// for class, 67 for group and 261 for personal. Any other scope value sends nothing.
			if (operator.equals("InsertElement")) {
				sendmessage(this, this.operator, 261);
			} else {
				if (isAllorGroup == 0) {
					Log.i("hdgs", "全班发送");
					sendmessage(this, this.operator, 65);
				} else if (isAllorGroup == 1) {
					Log.i("xuan", "小组发送");
					sendmessage(this, this.operator, 67);
				} else if (isAllorGroup == 2) {
					Log.i("hdgs", "个人发送");
					sendmessage(this, this.operator, 261);
				}

			}
		}
	}

}
