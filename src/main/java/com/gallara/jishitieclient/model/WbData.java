/*
 * Holds a screen resolution string and a list of Page objects, with accessors and a toString that
 * shows both.
 */
package com.gallara.jishitieclient.model;

import java.util.ArrayList;
import java.util.List;

public class WbData {
	public String ScreenResolution;
	public List<Page> pageList;
	/**
	 * Starts with an empty resolution and an empty, non-null page list, which setPageList can
	 * replace.
	 */
	public WbData(String owner)
	{
		ScreenResolution = "";
		pageList = new ArrayList<Page>();
	}

	public void setScreenResolution(String resolution) {
		ScreenResolution = resolution;
	}
	
	public String GetScreenResolution() {
		return ScreenResolution;
	}

	public List<Page> getPageList() {
		return pageList;
	}

	public void setPageList(List<Page> pageList) {
		this.pageList = pageList;
	}

	@Override
	public String toString() {
		return "WbData [ScreenResolution=" + ScreenResolution + ", pageList="
				+ pageList + "]";
	}
	
	
}
