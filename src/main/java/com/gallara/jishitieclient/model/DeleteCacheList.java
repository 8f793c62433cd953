/*
 * An ArrayList of strokes that also records how it was last filled: a single add clears the
 * clean-all tag and addAll sets it, while add at an index and clear leave the tag unchanged. It
 * can also carry one cached Bitmap, set and read through its own accessors.
 */
package com.gallara.jishitieclient.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 删除笔迹缓存
 * 
 */
public class DeleteCacheList extends ArrayList<Stroke> {
	private static final long serialVersionUID = 1L;
	private boolean cleanall;
	private Bitmap CacheBitmap = null;
	

	@Override
	public void add(int location, Stroke object) {
		super.add(location, object);
	}

	
	@Override
	public boolean add(final Stroke object) {
		setCleanallTag(false);
		return super.add(object);
	}
	
	@Override
	public boolean addAll(Collection<? extends Stroke> collection) {
		setCleanallTag(true);
		return super.addAll(collection);
	}
	
	@Override
	public void clear() {
		super.clear();
	}
	
	
	public boolean getCleanallTag()
	{
		return cleanall;
		
	}
	
	public void setCleanallTag(boolean cleanall)
	{
		
		this.cleanall=cleanall;		
	}
	
	public Bitmap getCacheBitmap()
	{

	
		return CacheBitmap;
		
	}
	
	public void setCacheBitmap(Bitmap CacheBitmap)
	{
		
		this.CacheBitmap=CacheBitmap;
		
		
	}
	
	
	
	
	
	
}
