/*
 * Holds a width and height as public int fields.
 */
package com.gallara.jishitieclient.model;

public class LayoutParamsObj {
	public int width;
	public int height;
}
