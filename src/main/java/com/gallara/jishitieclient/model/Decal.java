/*
 * Holds the state of one 题签 (decal): its placement values kept as strings (center, move distance,
 * bound, render size), its rotation angles, its original and new background bitmaps, the strokes
 * drawn on it, and text, font, color, layer and page attributes. Apart from plain get/set pairs,
 * getLastStroke and getNearStroke read the stroke list, and getNearStroke uses the min and max
 * helpers to test a point against each stroke's rectangle.
 */
package com.gallara.jishitieclient.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Decal {

	// 题签中心点
	private String center;

	// 题签旋转角
	private float rotateAngle ;
	/**
	 * Package-private and left null until getRotateAnglelist is first called, so code in this
	 * package that reads the field directly can see null where the getter would not.
	 */
	ArrayList<RotateInfo> rotateAnglelist;
	private  float selfrotateAngle;
	
	// 题签缩放比例
	private String moveDistance;

	// 附件id
	private int decalId;

	// 坐标点
	private String bound;

	// 题签图片
	private Bitmap backgound;

	// 题签笔迹
	private List<Stroke> decalStrokes = new ArrayList<Stroke>();

	// 新题签图片
	private Bitmap newBackgound;

	// 题签状态
	private int state;

	// 题签名称
	private String name;
	
	// 是否修改题签
	private boolean isReviser= false;
	
	/**
	 * Stored and returned as the given string; nothing in this class parses it.
	 */
	private String rendSize;
	
	private String imgName;
	
	private String Layer;
	
	private float FontSize;
	
	private String FontFamily;
	
	private String Text;
	
	private String Textcolor;
	
	private String  backgroundcolor;
	
	/**
	 * Kept as a float, unlike the int page index used by DiscussResult.
	 */
	private float pageindex;
	
	public String getTextcolor() {
		return Textcolor;
	}

	public float getPageindex() {
		return pageindex;
	}
	
	public void setPageindex(float pageindex) {

		this.pageindex = pageindex;
	}
	
	public void setTextcolor(String textcolor) {
		Textcolor = textcolor;
	}
	
	public String getBackgroundcolor() {
		return backgroundcolor;
	}
	
	public void setBackgroundcolor(String backgroundcolor) {
		this.backgroundcolor = backgroundcolor;
	}
	
	public String getLayer() {
		return Layer;
	}

	public void setLayer(String layer) {

		Layer = layer;
	}

	public float getFontSize() {
		return FontSize;
	}

	public void setFontSize(float fontSize) {
		FontSize = fontSize;
	}

	public String getFontFamily() {
		return FontFamily;
	}

	public void setFontFamily(String fontFamily) {
		FontFamily = fontFamily;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	/**
	 * Returns the newest stroke, i.e. the one at the end of the list; on an empty list size()-1 is
	 * -1 and get throws IndexOutOfBoundsException.
	 */
	public Stroke getLastStroke(){
		
		return decalStrokes.get(decalStrokes.size()-1);
		
	}
	
	public Bitmap getNewBackgound() {
		return newBackgound;
	}

	public void setNewBackgound(Bitmap newBackgound) {
		this.newBackgound = newBackgound;
	}

	public String getCenter() {
		return center;
	}

	public void setCenter(String center) {
		this.center = center;
	}

	public String getMoveDistance() {
		return moveDistance;
	}

	public void setMoveDistance(String moveDistance) {
		this.moveDistance = moveDistance;
	}

	public String getRendSize() {
		return rendSize;
	}

	
	public void setRendSize(String rendSize) {
		this.rendSize = rendSize;
	}
	
	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}
	
	public float getselfRotateAngle() {
		return selfrotateAngle;
	}

	
	/**
	 * Creates the list on first call and returns the same live list afterwards, so RotateInfo
	 * entries added through the returned list stay on this decal.
	 */
	public ArrayList<RotateInfo> getRotateAnglelist() {
		
		if(rotateAnglelist==null)
		{
			rotateAnglelist=new ArrayList<RotateInfo>();
		}
		
		return rotateAnglelist;
	}
	
	
	public void setselfRotateAngle(float selfrotateAngle) {
	 this.selfrotateAngle = selfrotateAngle;
	}
	
	public String getImgName() {
		return imgName;
	}
	
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
	
	public int getDecalId() {
		return decalId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDecalId(int decalId) {
		this.decalId = decalId;
	}

	public boolean isReviser() {
		return isReviser;
	}

	public void setReviser(boolean isReviser) {
		this.isReviser = isReviser;
	}

	public String getBound() {
		return bound;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setBound(String bound) {
		this.bound = bound;
	}

	public Bitmap getBackgound() {
		return backgound;
	}

	public void setBackgound(Bitmap backgound) {
		this.backgound = backgound;
	}

	
	/**
	 * Returns the field itself, not a copy, so strokes added or removed by the caller change this
	 * decal's strokes.
	 */
	public List<Stroke> getDecalStrokes() {
		return decalStrokes;
	}

	/**
	 * Replaces the list reference; passing null makes getLastStroke and getNearStroke throw
	 * NullPointerException.
	 */
	public void setDecalStrokes(List<Stroke> decalStrokes) {
		this.decalStrokes = decalStrokes;
	}

	/**
	 * Walks the strokes from last to first, so where rectangles overlap the most recently added
	 * stroke is returned; null means no stroke matched. A non-empty rec is read at indexes 0 to 3,
	 * with 0 and 2 used as x values and 1 and 3 as y values, so such a rec must hold at least four
	 * entries or get throws.
	 */
	public Stroke getNearStroke(float x, float y) {
		
		for (int i = decalStrokes.size() - 1; i >= 0; i--) {
			
			// Strokes with an empty rec are skipped. A stroke whose temp list (getPath() returns the
			// same list) holds under 4 values also hits within 10 units of its box's minimum corner. Example: box
			// (100,50)-(30,80) has corner (30,50), so (38,45) hits.
			if(decalStrokes.get(i).getRec().size()>0)
			{
			// 短笔迹：靠近起点即命中
			if(decalStrokes.get(i).getPath().size()<20 && decalStrokes.get(i).gettemp().size() < 4
					&& Math.abs(x-min(decalStrokes.get(i).getRec().get(0),decalStrokes.get(i).getRec().get(2)))<10
					&&Math.abs(y-min(decalStrokes.get(i).getRec().get(1),decalStrokes.get(i).getRec().get(3)))<10
					)				
				return decalStrokes.get(i);
			// The inside test uses strict comparisons, so a point on the edge misses: with box
			// (100,50)-(30,80), (60,60) hits but (30,60) does not.
			if (x>min(decalStrokes.get(i).getRec().get(0),decalStrokes.get(i).getRec().get(2))
				&& x<max(decalStrokes.get(i).getRec().get(2),decalStrokes.get(i).getRec().get(0))
				&& y>min(decalStrokes.get(i).getRec().get(1),decalStrokes.get(i).getRec().get(3))
				  && y<max(decalStrokes.get(i).getRec().get(1),decalStrokes.get(i).getRec().get(3))
					)
				return decalStrokes.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns y only when x is strictly greater, so for equal inputs x is returned.
	 */
	public float min(float x,float y)
	{
		
		return x>y?y:x;
	}
	
	public float max(float x,float y)
{		
	return x>y?x:y;	
}
	
	@Override
	public String toString() {
		// Only the listed fields appear; the rotation list, self rotation angle, layer, font,
		// text, color and page index are not printed.
		return "Decal [center=" + center + ", rotateAngle=" + rotateAngle 
				+ ", moveDistance=" + moveDistance + ", decalId=" + decalId
				+ ", bound=" + bound + ", backgound=" + backgound
				+ ", decalStrokes=" + decalStrokes + ", newBackgound="
				+ newBackgound + ", state=" + state + ", name=" + name
				+ ", isReviser=" + isReviser + ", rendSize=" + rendSize
				+ ", imgName=" + imgName + "]";
	}
	

}
