/*
 * Groups a text with its text color and background color, all as strings, set together by the
 * constructor and changeable through setters.
 */
package com.gallara.jishitieclient.model;

public class FontBackGround {

	private String Text;
	
	private String Textcolor;
	
	private String  backgroundcolor;



/**
 * Stores the three arguments as given; no color string is validated or parsed here.
 */
public FontBackGround(String text, String textcolor,
		String backgroundcolor) {
	super();
	Text = text;
	Textcolor = textcolor;
	this.backgroundcolor = backgroundcolor;
}

public String getText() {
	return Text;
}

public void setText(String text) {
	Text = text;
}

public String getTextcolor() {
	return Textcolor;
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




	

}
