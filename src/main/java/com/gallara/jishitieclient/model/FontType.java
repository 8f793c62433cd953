/*
 * Pairs a display text with an Android Typeface, both set by the constructor and replaceable
 * through setters.
 */
package com.gallara.jishitieclient.model;

import android.graphics.Typeface;

public class FontType {

	
	private String Text;
	private Typeface Texttype;
	
	
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
	public Typeface getTexttype() {
		return Texttype;
	}
	public void setTexttype(Typeface texttype) {
		Texttype = texttype;
	}


	public FontType(String text, Typeface texttype) {
		super();
		Text = text;
		Texttype = texttype;
	}


	
}
