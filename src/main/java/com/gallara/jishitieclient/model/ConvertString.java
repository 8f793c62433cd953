package com.gallara.jishitieclient.model;

/**
 * Text of a text tag as it is drawn: lines split at '\n' only, whatever line ends it came with.
 */
public class ConvertString {
	private String text;

	public ConvertString(String text) {
		this.text = text;
	}

	/** The text with "\r\n" and "\r" turned into '\n'; null stays null. */
	public String covert() {
		return text == null ? null : text.replace("\r\n", "\n").replace('\r', '\n');
	}
}
