/*
 * Holds one drawing page: per-user stroke and decal lists keyed by user id, each kept in a main
 * map and a temp map, plus background settings (bitmaps, color, type, layout mode) and separate
 * lists of strokes and decals to draw on screen. The constructor registers the owning user in all
 * four maps, and the per-user methods call Map.get and then use the result, so any other user id
 * must be added to the maps first or a NullPointerException follows. Hit testing and extent
 * queries read each Stroke's Rec box as [left, top, right, bottom], so strokes need setRec run
 * before they reach those methods.
 */
package com.gallara.jishitieclient.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Page implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Design-size defaults; the constructor replaces both with values scaled to the screen by
	 * AutoUtils.
	 */
	public Integer width=1920 ;
	public Integer height=1011;
	public String bkImgLayoutType;
	/**
	 * Static, so getLastStroke is serialized across every Page instance, not per page.
	 */
	private static Object Lock = new Object();
	/**
	 * Each list keeps strokes in insertion order, so its last element is the newest stroke.
	 */
	private Map<String,ArrayList<Stroke>> strokesMap=new HashMap<String, ArrayList<Stroke>>();//按用户存放的图形
	private Map<String,ArrayList<Stroke>> tempstrokesMap=new HashMap<String, ArrayList<Stroke>>();
	public int flag=0;
	private int tagFlag=0;
	public Bitmap b=null;        //背景Bitmap
	public String BgType="PureColor";    //背景类型  			
	 
	/**
	 * All field initializers, including decalsMap and tempDecalsMap declared further down, run
	 * before this body, so the four put calls find their maps ready.
	 */
	public Page(String owner) {
		super();
		width=AutoUtils.getPercentWidthSize(1920) ;
		height=AutoUtils.getPercentHeightSize(1011);
		strokesMap.put(owner, new ArrayList<Stroke>());
		tempstrokesMap.put(owner, new ArrayList<Stroke>());
		decalsMap.put(owner, new ArrayList<Decal>());
		tempDecalsMap.put(owner, new ArrayList<Decal>());
	} 
	
	
	
	
	public boolean isIsBgWrited() {
		return IsBgWrited;
	}

	public void setIsBgWrited(boolean isBgWrited) {
		IsBgWrited = isBgWrited;
	}

	public List<Decal> getDrawDecals() {
		return drawDecals;
	}

	public void setDrawDecals(List<Decal> drawDecals) {
		this.drawDecals = drawDecals;
	}

	/**
	 * Throws IndexOutOfBoundsException when the user's decal list is empty, because size()-1 is
	 * then -1.
	 */
	public Decal getLastDecal(String userid) { 
		return decalsMap.get(userid).get(decalsMap.get(userid).size()-1);
	}

	public Map<String, ArrayList<Stroke>> getStrokesMap() {
		return strokesMap;
	} 

	public Map<String, ArrayList<Decal>> getDecalsMap() {
		return decalsMap;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}
	public String getBgLayoutType() {
		return bgLayoutType;
	}

	public void setBgLayoutType(String bgLayoutType) {
		this.bgLayoutType = bgLayoutType;
	}
	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}


	public Decal getInsertingDecal() {
		return insertingDecal;
	}
	
	public void setInsertingDecal(Decal insertingDecal) { 
		this.insertingDecal = insertingDecal;		
	}
	
	
	public Decal getDecalCache() {
		return decalCache;
	}


	public void setDecalCache(Decal decalCache) {  
		this.decalCache = decalCache;		
	}
	


	/**
	 * Replaces the whole map, so a map without the owner's entry makes the owner's later lookups
	 * return null.
	 */
	public void setDecalsMap(Map<String, ArrayList<Decal>> decalsMap) {
		this.decalsMap = decalsMap;
	}

	public Map<String, ArrayList<Decal>> getTempDecalsMap() {
		return tempDecalsMap;
	}

	public String getDecalSortMode() {
		return decalSortMode;
	}

	public void setDecalSortMode(String decalSortMode) {
		this.decalSortMode = decalSortMode;
	}

	public void setTempDecalsMap(Map<String, ArrayList<Decal>> tempDecalsMap) {
		this.tempDecalsMap = tempDecalsMap;
	}

	
	
	public void setStrokesMap(Map<String, ArrayList<Stroke>> strokesMap) {
		this.strokesMap = strokesMap;
	}

	public Map<String, ArrayList<Stroke>> getTempstrokesMap() {
		return tempstrokesMap;
	}

	public void setTempstrokesMap(Map<String, ArrayList<Stroke>> tempstrokesMap) {
		this.tempstrokesMap = tempstrokesMap;
	}

	public int getTagFlag() {
		return tagFlag;
	}

	public void setTagFlag(int tagFlag) {
		this.tagFlag = tagFlag; 
	}
	
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) { 
		this.pageIndex = pageIndex;
	}
	
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void SetBgType(String v) {
		this.BgType = v;
	}
	public List<Stroke> getDrawStrokes() {
		return drawStrokes;
	}

	public void setDrawStrokes(List<Stroke> drawStrokes) {
		this.drawStrokes = drawStrokes;
	}
	public String GetBgType() {
		return BgType;
	}
	public String Color="#ACDFFD";
	public void SetColor(String v) {
		this.Color = v;
	}
	public String GetColor() {
		return Color;
	}
	//返回包含点(x,y)的笔划（外扩20的矩形内），没有则返回null
	public Stroke getNearStroke(float x ,float y,int z,String userId) {
		// Both branches return the first stroke in list order whose Rec, grown by 20 on every
		// side, holds the point; z only picks the test. With z==20, RectF.contains accepts points
		// on the left and top edges but not the right and bottom; any other z uses strict
		// comparisons on all four sides. Example: Rec [100, 50, 200, 80] grows to [80, 30, 220,
		// 100], so (85, 60) returns that stroke. A stroke whose Rec is still empty throws on
		// get(0).
		int i;
		if(z==20){
			System.out.println("1459820eee"+strokesMap.get(userId).size());
			for(i=0;i<strokesMap.get(userId).size();i++){
				List<Float> rec=strokesMap.get(userId).get(i).getRec();
				System.out.println("1459820eeqwwewqqqweq"+rec);
				RectF rectF=new RectF(rec.get(0)-20,rec.get(1)-20,rec.get(2)+20,rec.get(3)+20);
				System.out.println("1459820eeewqweq"+rec);
				if(rectF.contains(x,y)){
					System.out.println("14598ddddff"+strokesMap.get(userId).get(i));
					return strokesMap.get(userId).get(i);	
				}	
			}
			return null;
		}else{
			System.out.println("1459820eeeqqqq"+strokesMap.get(userId).size());
			System.out.println("1459820eeqwwwewwwwwqqq去q"+strokesMap.get(userId));
			for(i=0;i<strokesMap.get(userId).size();i++){
				System.out.println("1459820eeqwwwewwwww"+x+"  "+y+"  "+strokesMap.get(userId).get(i).getRec());
				if(x>strokesMap.get(userId).get(i).getRec().get(0)-20&&x<strokesMap.get(userId).get(i).getRec().get(2)+20&&y>strokesMap.get(userId).get(i).getRec().get(1)-20&&y<strokesMap.get(userId).get(i).getRec().get(3)+20){
					System.out.println("1459820eeqwwweww"+x+"  "+y+"  "+strokesMap.get(userId).get(i).getRec());
					return strokesMap.get(userId).get(i);		
			}
			
			}	
			return null;
		}
		
	}
	
	public void setflag(int i){
		flag=i;
	}
	
	public int getflag(){
		return flag;
	}
	public float min(float x,float a){
		return x>a?a:x;
	}
	public float max(float x,float a){
		return x>a?x:a;
	}
	public void setBitmap(Bitmap bitmap){
		   this.b=bitmap;
	}
	/**
	 * Clears both bitmaps and the color, so GetColor returns null afterwards; BgType is left as it
	 * was.
	 */
	public void removebackimage(){
		   this.b=null;
		   this.imageBitmap=null;
		   this.Color=null;

	}
	public Bitmap getBitmap(){
		return this.b;
	}
    public Integer getWidth() {
	return width;
    }
    /**
     * Width only grows: with width 1920, setWidth(1500) is ignored and setWidth(2400) stores 2400.
     * A null argument throws when it is unboxed.
     */
    public void setWidth(Integer width) {
    	if(this.width<width){
    		this.width = width;
    	}
    }
    public Integer getHeight() {
    	return height;
        }
        /**
         * Same grow-only rule as setWidth.
         */
        public void setHeight(Integer height) {
   	if(this.height<height){
   		this.height = height;
   	}
        }
	public String getBkImgLayoutType() {
		return bkImgLayoutType;
	}
	public void setBkImgLayoutType(String bkImgLayoutType) {
		this.bkImgLayoutType = bkImgLayoutType;
	}

	/**
	 * 获取最后一个Stroke,没有则返回null
	 */
    public Stroke getLastStroke(String userId){
    	// Returns null for an empty list. The lock is shared by all pages, while getLastTempStroke
    	// and the add methods do not take it.
    	synchronized (Lock) {
    		Stroke temp;
        	if(strokesMap.get(userId).size()>0){
        		int last=strokesMap.get(userId).size()-1;
        		last=last<0?0:last;
        		temp=strokesMap.get(userId).get(last);
        	}else{
        		temp=null;
        	}
        	return temp ;
		}
    	
    }
    /**
     * Same lookup as getLastStroke on the temp map, without the lock.
     */
    public Stroke getLastTempStroke(String userId){
    	Stroke temp;
    	if(tempstrokesMap.get(userId).size()>0){
    		int last=tempstrokesMap.get(userId).size()-1;
    		last=last<0?0:last;
    		temp=tempstrokesMap.get(userId).get(last);
    	}else{
    		temp=null;
    	}
    	return temp ;
    }
    
    /**
     * Appends a Stroke with default style and no points, so its Rec stays empty until setRec runs.
     */
    public	void addStroke( String userId){
    	strokesMap.get(userId).add(new Stroke());
    }
    
    public	void addStroke(String userId,Stroke s){
    	strokesMap.get(userId).add(s);
    }  
    /**
     * Appends in list order, so the last element of s becomes the user's last stroke.
     */
    public	void addStrokes(List<Stroke> s,String userId){
    	System.out.println("addStrokes"+s.size());
    	for(int i=0;i<s.size();i++){
    		strokesMap.get(userId).add(s.get(i));
    	}
    }
    //返回最大值
	public float getStroskesMaxX(ArrayList<Stroke> stroken,float X){
	    	// Finds the largest right edge (Rec index 2), subtracts X and caps the result at 1920;
	    	// a null list returns 1000 and an empty list gives 0-X. Example: right edges 300 and
	    	// 900 with X=100 give 800, and a right edge of 2500 gives 1920. The running maximum
	    	// starts at 0, so edges below 0 never raise it.
	    	float StrokesMaxX=0;
	    	if(stroken!=null){
	    		if(stroken.size()>0){
	    			for(int i=0;i<stroken.size();i++){
	    				if(StrokesMaxX<stroken.get(i).getRec().get(2)){
	    					StrokesMaxX=stroken.get(i).getRec().get(2);
	    				}
	    			} 
	    			return StrokesMaxX-X>1920?1920:StrokesMaxX-X;
	    		}else{
	    			return StrokesMaxX-X>1920?1920:StrokesMaxX-X;
	    		}
	    	}else{
	    		return 1000;
	    	}
	    } 
	public float getStrokessMaxY(List<Stroke> stroken,float Y){
	    	// Same as getStroskesMaxX on bottom edges (Rec index 3), capped at 1080 instead of
	    	// 1920.
	    	float StrokesMaxY=0;
	    	if(stroken!=null){
	    		if(stroken.size()>0){
	    			for(int i=0;i<stroken.size();i++){
	    				if(StrokesMaxY<stroken.get(i).getRec().get(3)){
	    					StrokesMaxY=stroken.get(i).getRec().get(3);
	    				}
	    			} 
	    			return StrokesMaxY-Y>1080?1080:StrokesMaxY-Y;
	    		}else{
	    			return StrokesMaxY-Y>1080?1080:StrokesMaxY-Y;
	    		}
	    	}else{
	    		return 1000;
	    	}
	    } 
	private Bitmap imageBitmap;   //背景图片
	/**
	 * Layout mode defaults to "Adaptive" until setBgLayoutType is called.
	 */
	private String pid,bgLayoutType="Adaptive";
	private int pageIndex;
	private Map<String, ArrayList<Decal>> decalsMap =new HashMap<String, ArrayList<Decal>>();  //整页贴花列表
	private Map<String, ArrayList<Decal>> tempDecalsMap=new HashMap<String, ArrayList<Decal>>();
	/**
	 * Kept apart from decalsMap, so what is drawn can differ from what is stored per user.
	 */
	private List<Decal>  drawDecals= new ArrayList<Decal>();    //用于绘制到屏幕上的贴花列表
	private String decalSortMode="Freedom" ;  //整页贴花模式，默认自由摆放模式:Freedom
	private Decal decalCache, insertingDecal;           //单个贴花缓存
	private boolean IsBgWrited;
	private List<Stroke> drawStrokes= new ArrayList<Stroke>();    //用于在屏幕上绘制的画笔笔顺
	public float maxheight;    //背景画板的高度
	public float maxwidth;     //单页背景画板的宽度
	@Override
	public String toString() {
		return "Page [width=" + width + ", height=" + height
				+ ", bkImgLayoutType=" + bkImgLayoutType + ", strokesMap="
				+ strokesMap + ", tempstrokesMap=" + tempstrokesMap + ", flag="
				+ flag + ", tagFlag=" + tagFlag + ", b=" + b + ", BgType="
				+ BgType + ", Color=" + Color + ", pid=" + pid
				+ ", pageIndex=" + pageIndex + ", decalsMap=" + decalsMap
				+ ", tempDecalsMap=" + tempDecalsMap + ", drawDecals="
				+ drawDecals + ", decalSortMode=" + decalSortMode
				+ ", imageBitmap=" + imageBitmap + ", bgLayoutType="
				+ bgLayoutType + ", IsBgWrited=" + IsBgWrited
				+ ", decalCache=" + decalCache + ", insertingDecal="
				+ insertingDecal + ", drawStrokes=" + drawStrokes
				+ ", maxheight=" + maxheight + ", maxwidth=" + maxwidth + "]";
	}
	 
    }
