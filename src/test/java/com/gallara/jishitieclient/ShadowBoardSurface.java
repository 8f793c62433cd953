package com.gallara.jishitieclient;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The Android host's part under Robolectric: a SurfaceView whose holder hands out a Canvas over a
 * bitmap of the view's size (the screen's before layout), and which shows that bitmap when the
 * view is drawn. As on a device, a canvas is posted once for each lock; once the view is laid
 * out, and whenever its size changes, the surface takes the view's size and the holder's callbacks
 * hear surfaceCreated and surfaceChanged.
 */
@Implements(SurfaceView.class)
public class ShadowBoardSurface extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	private Bitmap surface;
	private boolean created;
	private boolean locked;
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			if (surface == null) {
				int w = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
				int h = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
				surface = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			locked = true;
			return new Canvas(surface);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			if (!locked) {
				throw new IllegalStateException("Surface was not locked");
			}
			locked = false;
			view.invalidate();
		}
	};

	/** Called by SurfaceView when its frame is set, as the device's updateSurface is. */
	@Implementation
	protected void updateSurface() {
		int w = view.getWidth();
		int h = view.getHeight();
		if (w <= 0 || h <= 0 || created && surface.getWidth() == w && surface.getHeight() == h) {
			return;
		}
		surface = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			if (!created) {
				callback.surfaceCreated(holder);
			}
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, w, h);
		}
		created = true;
	}

	public Bitmap getSurface() {
		return surface;
	}

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	protected void dispatchDraw(Canvas canvas) {
		if (surface != null) {
			canvas.drawBitmap(surface, 0, 0, null);
		}
	}
}
