package com.gallara.jishitieclient.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.gallara.jishitieclient.activity.view.DrawableView;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.DrawShape;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;
import com.zhy.autolayout.utils.AutoUtils;
import java.util.Arrays;
import java.util.List;

/**
 * Renders a Page into the off-screen bitmap bmp through cvs, then copies bmp onto dview's surface.
 * Every page coordinate has initx/inity subtracted, so those two act as the scroll offset.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	private String user;

	public int screenwidth;// 屏幕宽度
	public int screenheight;// 屏幕高度

	private DrawableView dview;
	private Bitmap bmp, tagBitmap;
	private Canvas cvs, canvas; // dview画布
	private Canvas tagCanvas;
	private DrawableView tagView;
	Paint paint = getNewPanit();

	private int iwCount;
	private int ihCount;

	/**
	 * 初始化画笔
	 */
	private Paint getNewPanit() {
		Paint paint = new Paint();
		paint.setStrokeWidth(2f);
		paint.setColor(Color.BLUE);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		return paint;
	}

	private float initx = 0, inity = 0; // 画布初始坐标
	float x = 0, y = 0;

	@SuppressLint("NewApi")
	private void drawPage(Page p) {
		try {
			Log.i("hdgs", "画页" + p);
			// 画
			if (p.Color != null) {
				bmp.eraseColor(Color.parseColor(p.Color));
			}
			Paint paint = getNewPanit();

			// 宽高
			if (p.getWidth() < screenwidth) {
				p.setWidth(screenwidth);
			}

			if (p.getHeight() < screenheight - 117) {
				p.setHeight(screenheight - 117);
			}
			Integer width = p.getWidth();
			Integer height = p.getHeight();

			// 画背景图片
			if (p.getBitmap() != null) {
				Bitmap bitmap = p.getBitmap();
				int bitmapwidth = bitmap.getWidth();
				int bitmapheight = bitmap.getHeight();
				// One extra tile covers the remainder. For example, width 1080 with a 500 px tile
				// gives 2 + 1 = 3 tiles, covering 1500 px.
				int wCount = (width / bitmapwidth) + 1;
				int hCount = (height / bitmapheight) + 1;

				for (int idy = 0; idy < hCount; idy++)
					for (int idx = 0; idx < wCount; idx++)
						cvs.drawBitmap(bitmap, idx * bitmapwidth - initx, idy
								* bitmapheight - inity, paint);
				// The image branch below only runs while this flag is false. Once a background
				// bitmap has been drawn, the inserted image is skipped on this and later calls.
				p.setIsBgWrited(true);
			}
			// 插图也可与背景图片同时绘制
			Bitmap imageBas = p.getImageBitmap();
			System.out.println("imageBas" + (imageBas != null) + "  "
					+ p.isIsBgWrited() + "   " + p.getBgLayoutType());
			if (imageBas != null && !p.isIsBgWrited()) {
				int imageBasWidth = imageBas.getWidth();
				int imageBasHeight = imageBas.getHeight();

				// Tile repeats the image, Original draws it at native size, Stretch scales each
				// axis separately, and Adaptive keeps the aspect ratio. Any other value draws
				// nothing but still sets the flag.
				if (p.getBgLayoutType().equals("Tile")) {
					iwCount = (width / imageBasWidth) + 1;
					ihCount = (height / imageBasHeight) + 1;
					System.out.println("iwCount" + iwCount + "ihCount"
							+ ihCount + "  " + imageBasWidth
							+ imageBasHeight);
					for (int idy = 0; idy < ihCount; idy++)
						for (int idx = 0; idx < iwCount; idx++)
							cvs.drawBitmap(imageBas, idx * imageBasWidth
									- initx, idy * imageBasHeight - inity,
									paint);
				} else if (p.getBgLayoutType().equals("Original")) {
					bmp.eraseColor(Color.parseColor("#FAEBD7"));
					cvs.drawBitmap(imageBas, -initx, -inity, paint);
				} else if (p.getBgLayoutType().equals("Stretch")) {

					// For example, width 1080 over a 540 px image gives sx = 2.0.
					float sx = width * 1.0f / imageBasWidth;
					float sy = height * 1.0f / imageBasHeight;

					System.out.println("asdas" + height + "height");
					Matrix matrix = new Matrix();
					matrix.preScale(sx, sy);
					// The scale is applied first and the offset after it, so the scroll offset
					// stays in screen pixels and is not scaled.
					matrix.postTranslate(-initx, -inity);
					bmp.eraseColor(Color.parseColor("#FAEBD7"));
					cvs.drawBitmap(imageBas, matrix, paint);
				} else if (p.getBgLayoutType().equals("Adaptive")) {
					bmp.setHeight(height);
					bmp.setWidth(width);
					// A page taller than wide fits the width and centres the image vertically. For
					// example, page 1000x2000 with a 500x500 image gives sx = 2, drawn height
					// 1000, and cy = (2000 - 1000) / 2 = 500.
					if (width < height) {

						float sx = width * 1.0f / imageBasWidth;
						float sy = sx;

						float cy = ((height - imageBasHeight * sx) / 2);

						Matrix matrix = new Matrix();
						matrix.preScale(sx, sy);
						matrix.postTranslate(-initx, cy - inity);
						bmp.eraseColor(Color.parseColor("#FAEBD7"));
						cvs.drawBitmap(imageBas, matrix, paint);
					} else {
						float sy = height * 1.0f / imageBasHeight;
						float sx = sy;

						float cx = ((width - imageBasWidth * sy) / 2);

						Matrix matrix = new Matrix();
						matrix.preScale(sx, sy);
						matrix.postTranslate(cx - initx, -inity);
						bmp.eraseColor(Color.parseColor("#FAEBD7"));
						cvs.drawBitmap(imageBas, matrix, paint);
					}
				}
				p.setIsBgWrited(true);
			}

			// 画标签
			if (p.getDecalSortMode().equals("Freedom")
					|| p.getDecalSortMode().equals("Waterfall")
					|| p.getDecalSortMode().equals("Grid")) {
				drawDecal(p, paint);
			}

			List<Stroke> drawStrokes = p.getDrawStrokes();

			if (drawStrokes.size() > 0) {
				DrawShape draw = new DrawShape();
				if (imageBas != null && !p.isIsBgWrited()) {
					if (isWriteStroke) {
						for (int i = 0; i < drawStrokes.size(); i++) {
							Stroke stroke = drawStrokes.get(i);
							if (!stroke.isDrawed) {
								System.out.println("画一笔");
								draw.drawStroke(cvs, initx, inity, paint,
										stroke);
								stroke.isDrawed = true;
							}
						}
					} else {
						draw.drawstrokes(drawStrokes, paint, cvs, initx, inity);
					}
				} else {
					draw.drawstrokes(drawStrokes, paint, cvs, initx, inity);
				}
				// Cleared after every page draw, so the one-stroke-at-a-time mode applies to a
				// single call only.
				isWriteStroke = false;
			}
			System.out.println("MainActivity.drawPage()" + inity
					+ AutoUtils.getPercentHeightSize(1011) + "  " + height);
			if (p.getStrokesMap().get(user).size() >= 0
					|| p.getBitmap() != null) {
				// lockCanvas returns null while the surface is not ready. The frame is then
				// skipped, but bmp keeps its content.
				canvas = dview.getHolder().lockCanvas();
				if (canvas != null) {
					canvas.drawBitmap(bmp, 0, -1, null);
					dview.getHolder().unlockCanvasAndPost(canvas);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isWriteStroke = false;

	/**
	 * Each bound is "x,y,w,h" in page coordinates, and indexes 0 to 3 are read. With fewer parts
	 * this throws, and drawPage catches it. An empty text colour selects an image decal, or a
	 * plain box if there is no background. A non-empty one selects a text label with shadow edges.
	 */
	private void drawDecal(Page p, Paint paint) {
		if (p.getDrawDecals().size() > 0) {
			isWriteStroke = false;
			DrawShape draw = new DrawShape();
			for (Decal decal : p.getDrawDecals()) {
				String[] bound = decal.getBound().split(",");
				float x, y;
				if (TextUtils.isEmpty(decal.getTextcolor())) {
					if (decal.getNewBackgound() != null) {
						if (decal.getCenter() != null) {
							System.out.println("bound toString 3qqq33"
									+ Arrays.toString(bound));
							// The pivot is the centre of the cached bitmap. save/restore keeps the
							// rotation from carrying over to later decals.
							cvs.save();
							cvs.rotate(decal.getRotateAngle(),
									Float.parseFloat(bound[0]) - initx
											+ decal.getNewBackgound().getWidth()
											/ 2,
									Float.parseFloat(bound[1]) - inity
											+ decal.getNewBackgound()
													.getHeight() / 2);
							cvs.drawBitmap(decal.getNewBackgound(),
									Float.parseFloat(bound[0]) - initx,
									Float.parseFloat(bound[1]) - inity, paint);
							cvs.restore();
						} else {
							System.out.println("bound toString 33wwww3"
									+ Arrays.toString(bound));
							cvs.drawBitmap(decal.getNewBackgound(),
									Float.parseFloat(bound[0]) - initx,
									Float.parseFloat(bound[1]) - inity, paint);
						}

					} else {
						System.out.println("bound toString 3qqqq33"
								+ Arrays.toString(bound));
						if (decal.getBackgound() != null) {

							System.out.println("bound toString 33eee3"
									+ Arrays.toString(bound));

							// 制作图片
							Bitmap newBitmap = Bitmap.createBitmap(decal
									.getBackgound().getWidth(), decal
									.getBackgound().getHeight(),
									Bitmap.Config.ARGB_8888);
							Canvas c = new Canvas(newBitmap);

							Rect src = new Rect(0, 0, decal.getBackgound()
									.getWidth(),
									decal.getBackgound().getHeight());
							Rect dst = new Rect(0, 0, decal.getBackgound()
									.getWidth(),
									decal.getBackgound().getHeight());
							c.drawBitmap(decal.getBackgound(), src, dst, paint);
							draw.drawstrokes(decal.getDecalStrokes(), paint, c,
									0, 0);

							Bitmap scaledBitmap = bitmapScale(newBitmap,
									Float.parseFloat(bound[2]),
									Float.parseFloat(bound[3]));
							decal.setNewBackgound(scaledBitmap);

							if (!newBitmap.isRecycled()) {
								newBitmap.recycle();// 回收图片所占的内存
							}

							if (decal.getCenter() != null) {
								System.out.println("bound toString 33wwww3"
										+ Arrays.toString(bound));
								String[] center = decal.getCenter().split(",");

								cvs.save();
								cvs.rotate(
										decal.getRotateAngle(),
										Float.parseFloat(bound[0]) - initx
												+ Float.parseFloat(bound[2]) / 2,
										Float.parseFloat(bound[1]) - inity
												+ Float.parseFloat(bound[3]) / 2);

								cvs.drawBitmap(decal.getNewBackgound(),
										Float.parseFloat(bound[0]) - initx,
										Float.parseFloat(bound[1]) - inity,
										paint);
								cvs.restore();
							} else {
								System.out.println("bound toString qqqqq333"
										+ Arrays.toString(bound));
								cvs.drawBitmap(decal.getNewBackgound(),
										Float.parseFloat(bound[0]) - initx,
										Float.parseFloat(bound[1]) - inity,
										paint);
							}

						} else {
							System.out.println("bound toString 333"
									+ Arrays.toString(bound));
							Paint pt = new Paint();// 标签文字
							pt.setTextSize(decal.getFontSize());
							pt.setColor(Color
									.parseColor(decal.getTextcolor()));

							// This changes the paint passed in by drawPage to FILL with the
							// decal's background colour. That same paint is reused for the strokes
							// drawn afterwards.
							paint.setColor(Color.parseColor(decal
									.getBackgroundcolor()));
							paint.setStyle(Paint.Style.FILL);
							pt.setAntiAlias(true);
							System.out.println("pgetTextSizesss"
									+ decal.getFontSize());

							float x1 = Float.parseFloat(bound[0]), y1 = Float
									.parseFloat(bound[1]);
							if (decal.getCenter() != null) {
								cvs.save();
								cvs.rotate(
										decal.getRotateAngle(),
										Float.parseFloat(bound[0]) - initx
												+ Float.parseFloat(bound[2]) / 2,
										Float.parseFloat(bound[1]) - inity
												+ Float.parseFloat(bound[3]) / 2);
								RectF rt = new RectF(Float.parseFloat(bound[0])
										- initx, Float.parseFloat(bound[1])
										- inity,
										Float.parseFloat(bound[0])
												+ Float.parseFloat(bound[2])
												- initx,
										Float.parseFloat(bound[1])
												+ Float.parseFloat(bound[3]));

								cvs.drawRoundRect(rt, 4, 4, paint);
								// 标签文字
								drawNodeText(cvs, decal.getText(), pt, x1
										- initx, y1 - inity,
										Float.parseFloat(bound[2]),
										Float.parseFloat(bound[3]));

								cvs.restore();
							} else {
								RectF rt = new RectF(Float.parseFloat(bound[0])
										- initx, Float.parseFloat(bound[1])
										- inity,
										Float.parseFloat(bound[0])
												+ Float.parseFloat(bound[2])
												- initx,
										Float.parseFloat(bound[1])
												+ Float.parseFloat(bound[3])
												- inity);
								cvs.drawRoundRect(rt, 4, 4, paint);
								drawNodeText(cvs, decal.getText(), pt, x1
										- initx, y1 - inity,
										Float.parseFloat(bound[2]),
										Float.parseFloat(bound[3]));
							}
						}
					}
				} else {

					System.out.println("bound toString 222"
							+ Arrays.toString(bound));

					Paint pt = new Paint();// 标签文字
					pt.setTextSize(decal.getFontSize());
					pt.setColor(Color.parseColor(decal.getTextcolor()));

					paint.setColor(Color.parseColor(decal.getBackgroundcolor()));
					paint.setStyle(Paint.Style.FILL);
					pt.setAntiAlias(true);

					x = Float.parseFloat(bound[0]);
					y = Float.parseFloat(bound[1]);
					if (decal.getCenter() != null) {
						cvs.save();
						cvs.rotate(
								decal.getRotateAngle(),
								Float.parseFloat(bound[0]) - initx
										+ Float.parseFloat(bound[2]) / 2,
								Float.parseFloat(bound[1]) - inity
										+ Float.parseFloat(bound[3]) / 2);
						RectF rt = new RectF(Float.parseFloat(bound[0]) - initx,
								Float.parseFloat(bound[1]) - inity,
								Float.parseFloat(bound[0])
										+ Float.parseFloat(bound[2]) - initx,
								Float.parseFloat(bound[1])
										+ Float.parseFloat(bound[3]) - inity);

						cvs.drawRoundRect(rt, 4, 4, paint);

						Paint paintshadow = new Paint();
						paintshadow.setColor(Color.parseColor("#80000000"));
						paintshadow.setAntiAlias(true);

						// Two 2 px strips along the bottom and right edges, in half-transparent
						// black, form the shadow.
						RectF rtb = new RectF(Float.parseFloat(bound[0])
								- initx, Float.parseFloat(bound[1])
								+ Float.parseFloat(bound[3]) - 2 - inity,
								Float.parseFloat(bound[0])
										+ Float.parseFloat(bound[2]) - initx,
								Float.parseFloat(bound[1])
										+ Float.parseFloat(bound[3]) - inity);
						cvs.drawRoundRect(rtb, 4, 4, paintshadow);

						RectF rtr = new RectF(Float.parseFloat(bound[0])
								+ Float.parseFloat(bound[2]) - 2 - initx,
								Float.parseFloat(bound[1]) - inity,
								Float.parseFloat(bound[0])
										+ Float.parseFloat(bound[2]) - initx,
								Float.parseFloat(bound[1])
										+ Float.parseFloat(bound[3]) - inity);
						cvs.drawRoundRect(rtr, 4, 4, paintshadow);

						drawNodeText(cvs, decal.getText(), pt, x - initx, y
								- inity, Float.parseFloat(bound[2]),
								Float.parseFloat(bound[3]));
						cvs.restore();
					} else {
						System.out.println("bound toString "
								+ Arrays.toString(bound));

						RectF rt = new RectF(Float.parseFloat(bound[0]) - initx,
								Float.parseFloat(bound[1]) - inity,
								Float.parseFloat(bound[0])
										+ Float.parseFloat(bound[2]) - initx,
								Float.parseFloat(bound[1])
										+ Float.parseFloat(bound[3]) - inity);

						cvs.drawRoundRect(rt, 4, 4, paint);

						Paint paintshadow = new Paint();
						paintshadow.setColor(Color.parseColor("#80000000"));
						paintshadow.setAntiAlias(true);

						RectF rtb = new RectF(Float.parseFloat(bound[0])
								- initx, Float.parseFloat(bound[1])
								+ Float.parseFloat(bound[3]) - 2 - inity,
								Float.parseFloat(bound[0])
										+ Float.parseFloat(bound[2]) - initx,
								Float.parseFloat(bound[1])
										+ Float.parseFloat(bound[3]) - inity);
						cvs.drawRoundRect(rtb, 4, 4, paintshadow);

						RectF rtr = new RectF(Float.parseFloat(bound[0])
								+ Float.parseFloat(bound[2]) - 2 - initx,
								Float.parseFloat(bound[1]) - inity,
								Float.parseFloat(bound[0])
										+ Float.parseFloat(bound[2]) - initx,
								Float.parseFloat(bound[1])
										+ Float.parseFloat(bound[3]) - inity);
						cvs.drawRoundRect(rtr, 4, 4, paintshadow);

						drawNodeText(cvs, decal.getText(), pt, x - initx, y
								- inity, Float.parseFloat(bound[2]),
								Float.parseFloat(bound[3]));
					}
				}
				// x,y become the bottom-right corner. The name is right-aligned 2 px inside it,
				// with the baseline raised by fm.bottom + 2 so descenders stay inside.
				x = Float.parseFloat(bound[0]) + Float.parseFloat(bound[2]);
				y = Float.parseFloat(bound[1]) + Float.parseFloat(bound[3]);

				Paint nameP = getNewPanit();
				nameP.setStrokeWidth(1f);
				TextPaint textPaint = new TextPaint();
				// A null name throws here.
				int length = (int) (textPaint.measureText(decal.getName()));
				Paint.FontMetrics fm = textPaint.getFontMetrics();

				if (decal.getCenter() != null) {
					cvs.save();
					// The pivot must match the one used for the decal body so the name rotates
					// with it. Boxes use the bound centre, image decals the cached bitmap centre.
					if (decal.getNewBackgound() == null) {
						cvs.rotate(
								decal.getRotateAngle(),
								Float.parseFloat(bound[0]) - initx
										+ Float.parseFloat(bound[2]) / 2,
								Float.parseFloat(bound[1]) - inity
										+ Float.parseFloat(bound[3]) / 2);
					} else {
						cvs.rotate(
								decal.getRotateAngle(),
								Float.parseFloat(bound[0]) - initx
										+ decal.getNewBackgound().getWidth()
										/ 2,
								Float.parseFloat(bound[1]) - inity
										+ decal.getNewBackgound().getHeight()
										/ 2);
					}

					if (TextUtils.isEmpty(decal.getTextcolor())) {
						nameP.setColor(Color.BLACK);
						System.out.println("isEmptyisEmpty1");
						cvs.drawText(decal.getName(), x - length - initx - 2, y
								- inity - fm.bottom - 2, nameP);
					} else {
						System.out.println("isEmptyisEmpty2"
								+ decal.getTextcolor());

						nameP.setColor(Color.parseColor(decal.getTextcolor()));
						cvs.drawText(decal.getName(), x - length - initx - 2, y
								- inity - fm.bottom - 2, nameP);
					}

					cvs.restore();
				} else {
					if (TextUtils.isEmpty(decal.getTextcolor())) {
						nameP.setColor(Color.BLACK);
						System.out.println("isEmptyisEmpty3");
						cvs.drawText(decal.getName(), x - length - initx - 2, y
								- inity - fm.bottom - 2, nameP);
					} else {
						System.out.println("isEmptyisEmpty4"
								+ decal.getTextcolor());

						nameP.setColor(Color.parseColor(decal.getTextcolor()));
						cvs.drawText(decal.getName(), x - length - initx - 2, y
								- inity - fm.bottom - 2, nameP);
					}
				}
			}
		}
	}

	/**
	 * Draws the strokes onto the given canvas, then replaces tagView's surface content with
	 * tagBitmap. The paint is left with SRC mode set.
	 */
	public void drawStrokes(List<Stroke> strokes, Paint paint, Canvas cvs) {
		DrawShape draw = new DrawShape();
		draw.drawstrokes(strokes, paint, cvs, 0, 0);
		tagCanvas = tagView.getHolder().lockCanvas();
		// drawPaint in CLEAR mode wipes the whole surface, because a locked surface can still hold
		// the previous frame.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		tagCanvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		tagCanvas.drawBitmap(tagBitmap, 0, 0, null);
		tagView.getHolder().unlockCanvasAndPost(tagCanvas);
	}

	// 文字自动换行
	private void drawNodeText(Canvas canvas, String text, Paint p, float x,
			float y, float width, float height) {
		String f = text;
		// 获取文字开始行
		Paint.FontMetrics fm = p.getFontMetrics();
		float firstLineY = y - fm.top;
		float oneHeight = y;

		if (f != null) {
			// 将文字转为字符数组
			char[] text2 = f.toCharArray();
			// 当前行已占宽度，用于换行
			float lineWidth = 5;
			// 判断行数
			int row = 1;
			if (text2.length > 0) {
				row = 1;
			} else {
				row = 0;
			}

			Paint ps = new Paint(p);
			ps.setTypeface(null);
			ps.setTextSize(p.getTextSize());
			// 逐个字符绘制，若文字宽度大于给定宽度则换行
			for (int i = 0; i < text2.length; i++) {
				// 行数超出高度时停止绘制
				if (row * (Float.parseFloat(p.getTextSize() * 1.1 + "") + 0.6) >= height) {
					System.out.println("textCharArray[i]www" + row + text2);
					break;
				}

				float width1 = ps.measureText(text2, i, 1);

				// 判断是否大于宽度并换行选择
				if (text2[i] == '\n') {
					row++;
					lineWidth = 5;

				} else {
					if (lineWidth + width1 < width)
						lineWidth += width1;
					else {
						row++;
						lineWidth = 5 + width1;
					}
					// Also stops when the next baseline would fall below y + height - 10.
					if ((row - 1) * Float.parseFloat(p.getTextSize() * 1.1 + 0.6 + "") + firstLineY > oneHeight
							+ height - 10) {
						break;
					}
					// lineWidth already includes this character, so subtracting width1 gives its
					// left edge.
					canvas.drawText(text2, i, 1, x + lineWidth - width1, firstLineY
							+ (row - 1)
							* Float.parseFloat(p.getTextSize() * 1.1 + 0.6 + ""), p);
				}
			}
		}
	}

	/**
	 * Scales to exactly newWidth x newHeight without keeping the aspect ratio. For example,
	 * 200x100 to 100x100 uses factors 0.5 and 1.0.
	 */
	private Bitmap bitmapScale(Bitmap bitmap, float newWidth, float newHeight) {
		// 得到图片的宽，高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 计算缩放比例
		float scaleWidth = (newWidth) / width;
		float scaleHeight = (newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);
		return newbm;

	}

}
