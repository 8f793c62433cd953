/*
 * Bundles an id with target colour and fill strings, which the constructor or the setters fill and
 * toString prints.
 */
package com.gallara.jishitieclient.parser;

public class StrokeAttributeChangeandId {
	String id;
	String colorto;
	String fillto;
	public String getFillto() {
		return fillto;
	}
	public void setFillto(String fillto) {
		this.fillto = fillto;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getColorto() {
		return colorto;
	}
	public void setColorto(String colorto) {
		this.colorto = colorto;
	}
	/**
	 * Stores each argument exactly as given, null included, with no checking.
	 */
	public StrokeAttributeChangeandId(String id,String ColorTo,String FillTo) {
		
		super();
		this.id=id;
		this.colorto = ColorTo;
		this.fillto=FillTo;
		
	}
	@Override
	public String toString() {
		return "StrokeAttributeChangeandId [id=" + id + ", colorto="
				+ colorto + ", fillto=" + fillto + "]";
	}
	

}
