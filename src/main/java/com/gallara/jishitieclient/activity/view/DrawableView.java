package com.gallara.jishitieclient.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the board (and, on top of it, the tag editor) is drawn on through
 * getHolder().lockCanvas(). The bitmap given to setBmp is painted whenever the surface is
 * created or changed (surfaceChanged follows each surfaceCreated), since pages and tags are
 * drawn before the surface exists. Touches go to the parent's listener.
 */
public class DrawableView extends SurfaceView implements SurfaceHolder.Callback {
	private Bitmap bmp;

	public DrawableView(Context context, boolean isTag) {
		super(context);
		if (isTag) {
			setZOrderOnTop(true);
			getHolder().setFormat(PixelFormat.TRANSPARENT);
		}
		getHolder().addCallback(this);
	}

	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// surfaceChanged follows at once and paints
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			if (bmp != null) {
				canvas.drawBitmap(bmp, 0, 0, null);
			}
			holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
