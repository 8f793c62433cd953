package com.gallara.jishitieclient.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.DeleteCacheList;
import com.gallara.jishitieclient.model.DiscussResult;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;
import com.gallara.jishitieclient.model.WbData;
import com.gallara.jishitieclient.parser.DiscussPageParser;
import com.gallara.jishitieclient.parser.StrokeAttributeChangeandId;
import com.gallara.jishitieclient.parser.StrokeIdsAndOwer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public class MainActivity extends Activity implements View.OnClickListener {
	public static WbData wbdata;
	/**
	 * 当前显示的页的位置
	 */
	public static int currentPagePosition = 0;
	/**
	 * 插入笔画时笔画id由自然数顺延
	 */
	public static int strokeId = 0;
	public int screenheight;

	private String user;// 用户标识
	private float initx = 0;
	private float inity = 0;

	float x = 0;
	float y = 0;
	private DeleteCacheList discussDeletedStrokeCache = new DeleteCacheList();
	private int decalCountID = 0;// 插入贴纸的ID号
	private boolean isWriteStroke = false;
	Stroke stroke1 = null;

	/**
	 * Returns the box [minX, minY, maxX, maxY] enclosing every stroke's rec. Returns null for an
	 * empty list or for any rec with fewer than four values. Example: recs 0,0,10,10 and 5,-2,20,8
	 * give 0,-2,20,10.
	 */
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
				minX[i] = (Float) scaleStorkes.get(i).getRec().get(0);
				minY[i] = (Float) scaleStorkes.get(i).getRec().get(1);
				maxX[i] = (Float) scaleStorkes.get(i).getRec().get(2);
				maxY[i] = (Float) scaleStorkes.get(i).getRec().get(3);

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
		// Both counters fall back to 0 when nothing has been saved under "IDs".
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
			
			// A task built with a ready DiscussResult returns it without parsing the bytes.
			if (dr != null) {
				return dr;
			}
			DiscussResult discussResult = null;
			byte[] bs = params[0];
			// With a null flag nothing is parsed and the result is null. Heart beats and parser
			// exceptions also give null.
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
								strokeIdsAndOwer.getBound();
								// Only owners that have a stroke list on this page are searched.
								// Every stroke with the matching id is removed, not just the
								// first. Integer.parseInt throws on an id that is not a decimal
								// number.
								if (page.getStrokesMap().get(owner) != null) {
									if (page.getStrokesMap().get(owner) != null) {
										if(((ArrayList<Stroke>) page
												.getStrokesMap().get(owner))
												!=null){
											System.out.println("pagesanchulistIterator3" + String.valueOf(page.getStrokesMap().get(owner)));
											ListIterator<Stroke> listIterator = ((ArrayList<Stroke>) page
													.getStrokesMap().get(owner))
													.listIterator();
											while (listIterator.hasNext()) {
												Stroke stroke = listIterator
														.next();
												System.out.println("pagesanchu2" + stroke.GetStrokenid() + "  "
														+ Integer.parseInt(strokeId));
												// 如果是同一个id的笔画
												if (stroke.GetStrokenid() == Integer
														.parseInt(strokeId)) {
													// Removing through the iterator keeps the iteration
													// over the owner's list valid. The stroke is also
													// dropped from drawStrokes and kept in the delete
													// cache.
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
							// oleRect and newRect are "x,y,w,h" strings. dx1 and dy1 are the shift
							// of the top-left corner.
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
							// The page only grows. If the moved rect's right edge passes the
							// width, the width becomes that edge rounded. Example: newRect
							// 300,50,500,200 on a 700-wide page gives width 800.
							if (page.getWidth() < Float
									.parseFloat(newRect[0])
									+ Float.parseFloat(newRect[2])) {
								page.setWidth(Integer.parseInt(""
										+ Math.round(Float
												.parseFloat(newRect[0])
												+ Float.parseFloat(newRect[2]))));
							}
							if (page.getHeight() < Float
									.parseFloat(newRect[1])
									+ Float.parseFloat(newRect[3])) {
								page.setHeight(Integer.parseInt(""
										+ Math.round(Float
												.parseFloat(newRect[1])
												+ Float.parseFloat(newRect[3]))));
							}
							if (discussResult.getStrokeIdsAndOwer().size() > 0) {
								for (StrokeIdsAndOwer strokeIdsAndOwer : strokeIdsAndOwers) {
									String owner = strokeIdsAndOwer.getOwner();
									String strokeId = strokeIdsAndOwer.getId();
									
									String Bound = strokeIdsAndOwer.getBound();
									Stroke stroke1 = null;
									for (Stroke s : page
											.getStrokesMap().get(owner)) {
										if (s.GetStrokenid() == Integer
												.parseInt(strokeId)) {
											stroke1 = s;
											break;
										}
									}
									
									if (stroke1 != null) {
										// Equal old and new sizes mean a pure move. Every x (even
										// index) gets dx1 and every y (odd index) gets dy1, in
										// path if it has a point, otherwise in temp if it has two
										// points.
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
										// Three ways to build the matrix. With a stored bound (and
										// not pen-drawn), the stroke is scaled from its own bound
										// to the target Bound "x,y,w,h" and then moved to the
										// target origin. Example: own bound 10,10,20,20 and target
										// 30,40,40,60 give scale 2 and 3 about (10,10), then a
										// shift of (20,30), so (30,30) lands on (70,100).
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
											// For pen-drawn strokes the ratios come from the whole
											// selection, newW/oldW and newH/oldH. The pivot
											// depends on whether the selection's x and y stayed
											// the same.
											if (Float.parseFloat(newRect[0]) == Float
													.parseFloat(oldRect[0])) {
												System.out.println(" wwwwwwnewRect11 "+newWidth+"  "+Arrays.toString(oldRect)+"  "+Arrays.toString(newRect));
												if (Float
														.parseFloat(newRect[1]) == Float
														.parseFloat(oldRect[1])) {
													// Neither x nor y moved, so the old top-left corner
													// stays fixed while the rect grows or shrinks.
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
															Float.parseFloat(oldRect[0])
																	+ Float.parseFloat(oldRect[2]),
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
													// Only x moved, so the pivot sits on the old right
													// edge at the old top.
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
											// Without a bound, the first two points of temp act as
											// opposite corners. w and h may be negative, which is
											// why the scale ratios use Math.abs.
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
										// A stroke with a single point (two values) has no rect to
										// update. It is mapped alone and the loop moves on to the
										// next stroke.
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
										// c holds the four corners of rec in the order top-left,
										// top-right, bottom-right, bottom-left. After mapping, rec
										// holds eight values instead of four; setRec() rebuilds
										// the four-value form whenever the size is not 4.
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
								
								// Ids are compared as strings. Only the first drawn stroke with a
								// matching id is changed, and an empty colour or fill leaves that
								// attribute as it is.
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

	
		
	}
	private void decalAutoMove(){
		Page p=MainActivity.wbdata.getPageList().get(
				MainActivity.currentPagePosition);
		//贴纸底部距离可见区域底部小于100像素时，下移200像素并增加页面高度
		Decal decal = (Decal) p.getDrawDecals().get(p.getDrawDecals().size()-1);
		if(decal!=null){
			String bound=decal.getBound();
			String[] split = bound.split(",");
			String y=split[1];
			String h=split[3];

			// The decal's bottom edge is y+h, and the visible bottom is inity+screenheight.
			// Example: inity 0, screenheight 1000, y 850 and h 80 leave 70, which is under 100, so
			// the view scrolls 200 and the page grows 200.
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
		Stroke stroke = ((Stroke)p.getDrawStrokes()
				.get(p.getDrawStrokes().size()-1));
		int height = screenheight-117;
		
		try {
			// When the last stroke's right edge comes within 100 of the page width, the view
			// scrolls right 100 and the width becomes that edge plus 100.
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
				// Before scrolling down, inity is clamped so the visible bottom does not pass the
				// page bottom. Example: page height 1500, visible height 900 and inity 700 give
				// 600, then 700 after the scroll.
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
