/*
 * Pairs a display text with a float text size, both given to the constructor.
 */
package com.gallara.jishitieclient.model;

public class FontSize {

	
	private String Text;
	private float Textsize;

	
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
	public float getTextsize() {
		return Textsize;
	}
	public void setTextsize(float textsize) {
		Textsize = textsize;
	}


	
	
	public FontSize(String text, float textsize) {
		super();
		Text = text;
		Textsize = textsize;
	}
}
