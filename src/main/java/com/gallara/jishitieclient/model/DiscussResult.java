/*
 * Carries the fields of one operation record: an operator and extra operator, id, owner and pid, a
 * page index, lists of stroke ids, ink groups and stroke attribute changes, and rect, angle,
 * center and color values kept as strings. Every member other than toString is a plain getter or
 * setter that stores or returns the given reference unchanged, so list contents are shared with
 * whoever set them.
 */
package com.gallara.jishitieclient.model;

import com.gallara.jishitieclient.parser.OneInkGroupIdsAndOwer;
import com.gallara.jishitieclient.parser.StrokeAttributeChangeandId;
import com.gallara.jishitieclient.parser.StrokeIdsAndOwer;

import java.util.ArrayList;
import java.util.List;

public class DiscussResult {
	/**
	 * Starts at -1, so a record whose page index was never set reads -1 rather than page 0.
	 */
	private int pageIndex = -1;
	private String operator;
	private String id;
	private String owner;
	private String extraOperaor;
	/**
	 * Declared as ArrayList, unlike the other two lists typed as List, so its setter accepts only
	 * an ArrayList.
	 */
	private ArrayList<StrokeIdsAndOwer> strokeIdsAndOwer;
	private List<OneInkGroupIdsAndOwer> oneInkGroupIdsAndOwer;
	/**
	 * This list is left out of toString.
	 */
	private List<StrokeAttributeChangeandId> StrokeAttributeChangeandIds;
	private String oleRect;
	/**
	 * Rect, angle and center values are held as raw strings; callers must parse them themselves.
	 */
	private String newRect;
	private String angle;
	private String center;
	private String pid;
	private String color;

	public List<StrokeAttributeChangeandId> getStrokeAttributeChangeandIds() {
		return StrokeAttributeChangeandIds;
	}

	public void setStrokeAttributeChangeandIds(
			List<StrokeAttributeChangeandId> strokeAttributeChangeandIds) {
		StrokeAttributeChangeandIds = strokeAttributeChangeandIds;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public ArrayList<StrokeIdsAndOwer> getStrokeIdsAndOwer() {
		return strokeIdsAndOwer;
	}

	public void setStrokeIdsAndOwer(
			ArrayList<StrokeIdsAndOwer> strokeIdsAndOwer) {
		this.strokeIdsAndOwer = strokeIdsAndOwer;
	}

	public List<OneInkGroupIdsAndOwer> getOneInkGroupIdsAndOwer() {
		return oneInkGroupIdsAndOwer;
	}

	public String getExtraOperaor() {
		return extraOperaor;
	}

	public void setExtraOperaor(String extraOperaor) {
		this.extraOperaor = extraOperaor;
	}

	public void setOneInkGroupIdsAndOwer(
			List<OneInkGroupIdsAndOwer> oneInkGroupIdsAndOwer) {
		this.oneInkGroupIdsAndOwer = oneInkGroupIdsAndOwer;
	}

	public String getOleRect() {
		return oleRect;
	}

	public void setOleRect(String oleRect) {
		this.oleRect = oleRect;
	}

	public String getNewRect() {
		return newRect;
	}

	public void setNewRect(String newRect) {
		this.newRect = newRect;
	}

	public String getAngle() {
		return angle;
	}

	public void setAngle(String angle) {
		this.angle = angle;
	}

	public String getCenter() {
		return center;
	}

	public void setCenter(String center) {
		this.center = center;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	@Override
	public String toString() {
		// Builds one line from the fields for logging; StrokeAttributeChangeandIds is not
		// included.
		return "DiscussResult [pageIndex=" + pageIndex + ", operator="
				+ operator + ", extraOperaor=" + extraOperaor + ", id=" + id
				+ ", owner=" + owner + ", strokeIdsAndOwer="
				+ strokeIdsAndOwer + ", oneInkGroupIdsAndOwer="
				+ oneInkGroupIdsAndOwer + ", oleRect=" + oleRect + ", newRect="
				+ newRect + ", angle=" + angle + ", center=" + center
				+ ", pid=" + pid + ", color=" + color + "]";
	}
}
