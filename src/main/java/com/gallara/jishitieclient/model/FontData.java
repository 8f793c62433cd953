/*
 * Holds a text with its size, text color and background color; colors are kept as strings and the
 * size as a float.
 */
package com.gallara.jishitieclient.model;

public class FontData {
	
	private String Text;

	private float Textsize;

	private String Textcolor;
	
	private String TextBackgroundcolor;
	
	/**
	 * Sets all four fields at once in argument order: text, size, text color, background color.
	 */
	public FontData(String text, float textsize, String textcolor,
			String textBackgroundcolor) {
		super();
		Text = text;
		Textsize = textsize;
		Textcolor = textcolor;
		TextBackgroundcolor = textBackgroundcolor;
	}

	
	/**
	 * Leaves both text and color fields null and the size at 0 until the setters are called.
	 */
	public FontData() {
		super();

	}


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

	public String getTextcolor() {
		return Textcolor;
	}

	public void setTextcolor(String textcolor) {
		Textcolor = textcolor;
	}

	public String getTextBackgroundcolor() {
		return TextBackgroundcolor;
	}

	public void setTextBackgroundcolor(String textBackgroundcolor) {
		TextBackgroundcolor = textBackgroundcolor;
	}
	
	

}
