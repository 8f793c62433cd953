/*
 * Holds one text item's id, owner, bound, layer, font size, font family, angle and text. Every
 * field is a String, including font size and angle, so numeric values must be parsed by callers.
 * The class only stores and returns values through getters and setters, applying no checks or
 * defaults, and each field stays null until set.
 */
package com.gallara.jishitieclient.model;

public class OneText
{
	private String Id;
	private String Owner;
	private String Bound;
	private String Layer;
	private String FontSize;
	private String FontFamily;
	private String Angle;
	private String Text;

	public String getId()
	{
		return Id;
	}

	public void setId(String id)
	{
		Id = id;
	}

	public String getOwner()
	{
		return Owner;
	}

	public void setOwner(String owner)
	{
		Owner = owner;
	}

	public String getBound()
	{
		return Bound;
	}

	public void setBound(String bound)
	{
		Bound = bound;
	}

	public String getLayer()
	{
		return Layer;
	}

	public void setLayer(String layer)
	{
		Layer = layer;
	}

	public String getFontSize()
	{
		return FontSize;
	}

	public void setFontSize(String fontSize)
	{
		FontSize = fontSize;
	}

	public String getFontFamily()
	{
		return FontFamily;
	}

	public void setFontFamily(String fontFamily)
	{
		FontFamily = fontFamily;
	}

	public String getAngle()
	{
		return Angle;
	}

	public void setAngle(String angle)
	{
		Angle = angle;
	}

	public String getText()
	{
		return Text;
	}

	public void setText(String text)
	{
		Text = text;
	}

}
