/*
 * Holds one drawn item: its type, style attributes kept mostly as strings, the point path in temp
 * as a flat x, y list, and the bounding box in Rec as [left, top, right, bottom]. Points are
 * appended with addPoint or replaced with settemp; setRec rebuilds Rec from the points, widening
 * it by half the line thickness, and addRec shifts that box. Page reads Rec for hit testing and
 * extent checks, so Rec has to be rebuilt whenever the path changes. Other fields hold text, font,
 * fill, rotation and arc settings behind getters and setters.
 */
package com.gallara.jishitieclient.model;

import android.graphics.Bitmap;
import android.util.Log;

import com.gallara.jishitieclient.parser.DiscussPageParser;

import java.util.ArrayList;
import java.util.List;

public class Stroke {

	boolean ispenDraw;
	
	/**
	 * GetStrokenClass hands this to DiscussPageParser.getStrokeTypeString when no class name is
	 * set.
	 */
	public StrokeType strokeType;   //类型
	
	public String color="#FFFF0000",  //颜色
			stylusTip="Ellipse";//笔尖类型
	/**
	 * Integer; setRec halves it with integer division, so 5 widens the box by 2 on each side.
	 */
	public Integer thinkness=5;        //线条粗细
	public String fitTOCurve="True",   //是否圆滑
			isHighlighter="False";   //是否为荧光笔效果
	private String CultureInfo="", //国家码（国家  语言）
			FlowDirection="";  //左右文字方向
	public String StrokenSizeZoom="1",   //笔的放大倍数
			StylusTipTransform="Identity";//笔的形状旋转方向
			public String LineType="";  
			/**
			 * Empty until SetStrokenSize is called, and GetStrokenSize falls back to thinkness
			 * while it stays empty.
			 */
			public String StrokenSize="";		
	/**
	 * Flat list x0, y0, x1, y1 and so on; an odd length makes setRec read one past the end.
	 */
	public List<Float> temp=new ArrayList<Float>();    //动态绘制过程中存放点集的临时数组
	/**
	 * Empty until setRec runs, which then fills it with four values; addRec does nothing before
	 * that.
	 */
	public	List<Float> Rec=new ArrayList<Float>();    //存放最小矩形左  上   右   下   的值的数组
	public String StrokenClass="";     //笔的类路径					  
	public int StrokenId=-1; 		   //笔的ID号
	public double RotateAngle=0;       //文字图形旋转的角度
	private String  Text="";   //图形的文字
	private int FontSize=30;   //图形字体大小
	private String FontFamily="";//图形字体
	private String FillColor=null;     //图形填充色
	private Bitmap FunTypeFormulaBitmap = null;
		String bound;				//画笔的最小包含左上角点的矩形的左上角点和右下角点的坐标
	public boolean isDrawed = false; 	//是否已经绘制过了
	public Stroke() {
		super();
	}
	
@Override
	public String toString() {
		return "Stroke [ispenDraw=" + ispenDraw + ", strokeType=" + strokeType
				+ ", color=" + color + ", thinkness=" + thinkness
				+ ", fitTOCurve=" + fitTOCurve + ", stylusTip=" + stylusTip
				+ ", isHighlighter=" + isHighlighter + ", CultureInfo="
				+ CultureInfo + ", FlowDirection=" + FlowDirection
				+ ", StrokenSizeZoom=" + StrokenSizeZoom + ", StylusTipTransform="
				+ StylusTipTransform + ", LineType=" + LineType + ", StrokenSize="
				+ StrokenSize + ", temp=" + temp + ", Rec=" + Rec
				+ ", StrokenClass=" + StrokenClass + ", StrokenId=" + StrokenId
				+ ", RotateAngle=" + RotateAngle + ", Text=" + Text
				+ ", FontSize=" + FontSize + ", FontFamily=" + FontFamily
				+ ", FillColor=" + FillColor + ", FunTypeFormulaBitmap="
				+ FunTypeFormulaBitmap + ", bound=" + bound + ", isDrawed="
				+ isDrawed + ", center=" + center + ", arcCenter=" + arcCenter
				+ ", raduis=" + raduis + ", angle=" + angle + ", clockWise="
				+ clockWise + ", scales=" + scales + "]";
	}
	public boolean isIspenDraw() {
		return ispenDraw;
	}
	public void setIspenDraw(boolean ispenDraw) {
		this.ispenDraw = ispenDraw;
	}

	public double getRotateAngle() {
		return RotateAngle;
	}
	public void setRotateAngle(double rotateAngle) {
		RotateAngle = rotateAngle;
	}
	public Bitmap getFunTypeFormulaBitmap() {
		return FunTypeFormulaBitmap;
	}
	public String getBound() {
		return bound;
	}
	public void setBound(String bound) {
		this.bound = bound;
	}

	public void setFunTypeFormulaBitmap(Bitmap funTypeFormulaBitmap) {
		FunTypeFormulaBitmap = funTypeFormulaBitmap;
	}
	public String getCenter() {
		return center;
	}

	public void setCenter(String center) {
		this.center = center;
	}
	public List<Float> getScales() {
		return scales;
	}

	public void setScales(List<Float> scales) {
		this.scales = scales;
	}
	public String getArcCenter() {
		return arcCenter;
	}

	public void setArcCenter(String arcCenter) {
		this.arcCenter = arcCenter;
	}
	public String getClockWise() {
		return clockWise;
	}

	public void setClockWise(String clockWise) {
		this.clockWise = clockWise;
	}
	private String  center;		//形状的重心像素坐标值
	private String arcCenter;		//移覆的圆心点
	private	float raduis;		//移覆圆的半径
	private float angle;		//移覆起始位置的角度
	private String clockWise="Counterclockwise";       //画圆弧时顺时针或者逆时针的判断
	private List<Float> scales=new ArrayList<Float>();     
	
	public float getAngle() {
		return angle;
	}
	public void setAngle(float angle) {
		this.angle = angle;
	}
	public float getRaduis() {
		return raduis;
	}
	public void setRaduis(float raduis) {
		this.raduis = raduis;
	}
	
	public void SetStylusTip(String v) {
		stylusTip = v;
	}

	public String GetStylusTip() {
		return  stylusTip;
	}

	/**
	 * Storing "5" for null or empty input means GetStrokenSize never falls back to thinkness after
	 * this call.
	 */
	public void SetStrokenSize(String v) {
		if (v != null && v.length() > 0) {
			StrokenSize = v;
		} else {
			StrokenSize = "5";
		}
	}

	/**
	 * Example: with StrokenSize empty and thinkness 8, returns "8".
	 */
	public String GetStrokenSize() {
		if(StrokenSize!=null&&StrokenSize.length()>0){
			return StrokenSize;
		}else{
			return String.valueOf(thinkness);
		}
	}

	public void SetStrokenId(int v) {
		StrokenId = v;
	}

	public int GetStrokenid() {
		return StrokenId;
	}

	public void SetStrokenClass(String v) {
		StrokenClass = v;
	}

	/**
	 * With no class set, picks one from the type string given by
	 * DiscussPageParser.getStrokeTypeString. The FunTypeText check runs first, so a string
	 * containing both markers yields the text class, and a string matching neither yields the
	 * GeoStroke path.
	 */
	public String GetStrokenClass() {
		System.out.println("StrokenClass:"+StrokenClass);
		if(StrokenClass!=null&&StrokenClass.length()>0){
			return StrokenClass;
		}else{
			if(DiscussPageParser.getStrokeTypeString(strokeType).contains("FunTypeText")){
				return "WbCore_MT.Src.Text.TextStroke";
			}else if(DiscussPageParser.getStrokeTypeString(strokeType).contains("WbCore_MT")){
        		return "WbCore_MT.Src.Core.StrokeExt";
			}
			else
				return "WbCore_MT.Src.Geo.GeoStroke";
		}
	}

	public void SetStrokenSizeZoom(String v) {
		StrokenSizeZoom = v;
	}

	public String GetStrokenSizeZoom() {
		return StrokenSizeZoom;
	}

	public void SetStylusTipTransform(String v) {
		StylusTipTransform = v;
	}

	public String GetStylusTipTransform() {
		return StylusTipTransform;
	}

/**
 * Needs at least two points (size above 3) and an even length; x values sit at even indexes and y
 * values at odd ones. The minima and maxima are widened by thinkness/2. Example: points (10, 20)
 * and (40, 5) with thinkness 5 give Rec [8, 3, 42, 22]. A single point leaves Rec unchanged.
 */
public void setRec(ArrayList<Float> rect){
	if(rect.size()>3){
		float minx=rect.get(0);
		float miny=rect.get(1);
		float maxx=rect.get(0);
		float maxy=rect.get(1);
		for(int i=0;i<rect.size();i+=2){
			if(minx>=rect.get(i)){
				minx=rect.get(i);
			}
			if(maxx<=rect.get(i)){
				maxx=rect.get(i);
			}
			if(miny>=rect.get(i+1)){
				miny=rect.get(i+1);
			}
			if(maxy<=rect.get(i+1)){
				maxy=rect.get(i+1);
			}
		}
		// Adds on first use and overwrites afterwards, so Rec keeps exactly four entries.
		if(Rec.size()==0){
			Rec.add(0, minx-thinkness/2);
			Rec.add(1,  miny-thinkness/2);
			Rec.add(2, maxx+thinkness/2);
			Rec.add(3, maxy+thinkness/2);
		}else{
			Rec.set(0, minx-thinkness/2);
			Rec.set(1,  miny-thinkness/2);
			Rec.set(2, maxx+thinkness/2);
			Rec.set(3, maxy+thinkness/2);
		}
	}
}
/**
 * Moves the box by (x, y), adding x at even indexes and y at odd ones, while the points in temp
 * stay put. Example: Rec [8, 3, 42, 22] with addRec(5, -1) becomes [13, 2, 47, 21].
 */
public void addRec(float x,float y){
	if(Rec.size()>3){
		for(int i=0;i<Rec.size();i+=2){
			Rec.set(i, Rec.get(i)+x);
			Rec.set(i+1, Rec.get(i+1)+y);
		}
	}
}
/**
 * Same bounding-box rule as setRec(ArrayList), applied to the stroke's own temp points.
 */
public void setRec(){
	Log.i("addPoint", "setRecin");
	if(this!=null&&temp.size()>3){
		System.out.println("wwwwwwwwwwwwwwqqq"+temp);
		float minx=temp.get(0);
		float miny=temp.get(1);
		float maxx=temp.get(0);
		float maxy=temp.get(1);
		for(int i=0;i<temp.size();i+=2){
			if(minx>=temp.get(i)){
				minx=temp.get(i);
			}
			if(maxx<=temp.get(i)){
				maxx=temp.get(i);
			}
			if(miny>=temp.get(i+1)){
				miny=temp.get(i+1);
			}
			if(maxy<=temp.get(i+1)){
				maxy=temp.get(i+1);
			}
		}
		if(Rec.size()==0){
			Rec.add(0, minx-thinkness/2);
			Rec.add(1,  miny-thinkness/2);
			Rec.add(2, maxx+thinkness/2);
			Rec.add(3, maxy+thinkness/2);
		}else{
			Rec.set(0, minx-thinkness/2);
			Rec.set(1,  miny-thinkness/2);
			Rec.set(2, maxx+thinkness/2);
			Rec.set(3, maxy+thinkness/2);	
		}
		System.out.println("wwwww我qqwwwwwwwwwqqq"+Rec);
	}
	
}

	/**
	 * Appends to temp without touching Rec; call setRec afterwards to refresh the box.
	 */
	public void addPoint(Float x,Float y){
		temp.add(x);
		temp.add(y);
		Log.i("addPoint", x+"addPoint"+y);
	}
	/**
	 * Identical to addPoint apart from the log message.
	 */
	public void addtempPoint(Float x,Float y){
		temp.add(x);
		temp.add(y);
		Log.i("addPoint", x+"addtempPoint"+y);
	}
	public StrokeType getStrokeType() {
		return this.strokeType;
	}

	public void setStrokeType(StrokeType strokeType) {
		this.strokeType = strokeType;
	}

public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public Integer getThinkness() {
		return thinkness;
	}

	public void setThinkness(Integer thinkness) {
		this.thinkness = thinkness;
	}

	public String getFitTOCurve() {
		return fitTOCurve;
	}

	public void setFitTOCurve(String fitTOCurve) {
		this.fitTOCurve = fitTOCurve;
	}

	public String getIsHighlighter() {
		return isHighlighter;
	}

	public void setIsHighlighter(String isHighlighter) {
		this.isHighlighter = isHighlighter;
	}

 
	public List<Float> getPath() {
		return temp;
	}
	public List<Float> getRec() {
		return Rec;
	}
	/**
	 * Stores the given list itself and leaves Rec as it was, unlike settemp.
	 */
	public void setPath(List<Float> path) {
		temp=path;
	}
	/**
	 * Stores the caller's list itself, so the caller's later changes show up here, then rebuilds
	 * Rec from it.
	 */
	public void settemp(List<Float> temp){
		this.temp=temp;
		System.out.println("wwwwwwwwwwwwwwqqqqqq"+temp);
		this.setRec();
		System.out.println("wwwwwwwwwwwwwwqqqeee"+temp);
	}
	public List<Float> gettemp(){
		return this.temp;
	}
	public void setLineType(String linetype){
		this.LineType=linetype;
	}
	public String getLineType(){
		return this.LineType;
	}
	
	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public String getCultureInfo() {
		return CultureInfo;
	}

	public void setCultureInfo(String cutreInfo) {
		CultureInfo = cutreInfo;
	}

	public String getFlowDirection() {
		return FlowDirection;
	}

	public void setFlowDirection(String flowDirection) {
		FlowDirection = flowDirection;
	}

	public int getFontSize() {
		return FontSize;
	}

	public void setFontSize(int fontSize) {
		FontSize = fontSize;
	}

	public String getFontFamily() {
		return FontFamily;
	}

	public void setFontFamily(String fontFamily) {
		FontFamily = fontFamily;
	}

	public String getFillColor() {
		return FillColor;
	}

	public void setFillColor(String fillColor) {
		if(fillColor!=null){
			FillColor = fillColor;
		}else{
			FillColor=null;
		}
	}
	
	
	
}
