package com.gallara.jishitieclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallara.jishitieclient.R;
import com.gallara.jishitieclient.activity.view.ChoseDialog;
import com.gallara.jishitieclient.activity.view.DrawableView;
import com.gallara.jishitieclient.adapter.TagAdapter;
import com.gallara.jishitieclient.bundle.BoardBundle;
import com.gallara.jishitieclient.disconst.DisConst;
import com.gallara.jishitieclient.model.ConvertString;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.DeleteCacheList;
import com.gallara.jishitieclient.model.FontBackGround;
import com.gallara.jishitieclient.model.FontData;
import com.gallara.jishitieclient.model.FontSize;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;
import com.gallara.jishitieclient.model.WbData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.osgi.framework.BundleException;

public class MainActivity extends Activity implements View.OnClickListener {
	private TextView pageCurrent;// 当前页
	private ImageView pageDown;// 页码点击（新建页或下一页）
	private String user;// 用户
	public static boolean isWriting = false;//是否正在绘图过程中
	public static int currentPagePosition = 0;//当前页
	public static int totalPages = 1;//页面总数
	public static WbData wbdata;//白板数据

	public static boolean isClearAll=false;//是否是清除全部
	private DeleteCacheList deletedStrokeCache = new DeleteCacheList();//删除笔画缓存
	private List<Decal> deletedDecalCache = new ArrayList<Decal>();//删除元件缓存

	private int decalCountID = 0;//元件ID（全文递增的作用）

	private ChoseDialog cdialog;//文字对话框
	private Decal decalCache;//当前选中元件
	private List<Decal> insertintDecalList;//抛出的元件
	private ImageView scale;//改变大小手势ImageView
	private Bitmap checkedDecalBitmap;//选中元件的背景图片
	private Decal checkedDecal;//选中元件
	private boolean isCheck = false;//判断是否有元件被选中

	private List<Stroke> checkedStrokeCache = new ArrayList<Stroke>();//选中笔画缓存
	private List<Stroke> checkedDeleteStrokeCache = new ArrayList<Stroke>();

	private Bitmap bmp;// 定义一个内存中的图片，该图片将作为缓冲区
	private Canvas cvs;// 定义一个内存中的画布，所有的绘制先绘制到这上面

	private Bitmap tagBitmap;
	private Canvas tagCvs;
	private DrawableView tagView;
	private float initx = 0.0f;
	private float inity = 0.0f;
	float x = 0.0f;
	float y = 0.0f;

	/**
     * 显示文字插件
     */
	private void showTextMessage() {
		if (cdialog == null) {
			ArrayList<FontBackGround> FontBackGrounds = new ArrayList<FontBackGround>();
			FontBackGrounds.add(new FontBackGround("文字信息", "#1A2D27", "#DB9019"));
			FontBackGrounds.add(new FontBackGround("文字信息", "#569CD6", "#1A1A1A"));
			FontBackGrounds.add(new FontBackGround("文字信息", "#B8D7A3", "#1A1A1A"));
			FontBackGrounds.add(new FontBackGround("文字信息", "#D2CACB", "#B81629"));
			FontBackGrounds.add(new FontBackGround("文字信息", "#D3D3D3", "#C84E77"));
			FontBackGrounds.add(new FontBackGround("文字信息", "#D3D3D3", "#0361BA"));
			FontBackGrounds.add(new FontBackGround("文字信息", "#283E58", "#A7C8C9"));
			FontBackGrounds.add(new FontBackGround("文字信息", "#3D4F3E", "#9EC4F6"));

			ArrayList<FontSize> FontSizes = new ArrayList<FontSize>();
			FontSizes.add(new FontSize("小号", 12));
			FontSizes.add(new FontSize("普通", 16));
			FontSizes.add(new FontSize("大号", 20));
			FontSizes.add(new FontSize("较大", 24));
			FontSizes.add(new FontSize("特大", 28));


			cdialog = new ChoseDialog(MainActivity.this, R.style.Dialog,
					FontBackGrounds,FontSizes);
			cdialog.setSendButtoner(new ChoseDialog.SendButtonListener() {

				@Override
				public void send(FontData fontdata) {
					// A non-null d means an existing decal is being edited. It is taken out of the
					// list so its fields can be rewritten in place.
					if (cdialog.d != null) {
						insertintDecalList.remove(cdialog.d);
						decalCache = cdialog.d;
					}else{
						decalCache =new Decal();
						decalCache.setPageindex(currentPagePosition);
					}
					decalCache.setText(fontdata.getText());
					decalCache.setBackgroundcolor(fontdata.getTextBackgroundcolor());
					decalCache.setTextcolor(fontdata.getTextcolor());
					decalCache.setFontSize(fontdata.getTextsize());
					System.out.println("textsize11133"+fontdata.getTextsize());
					System.out.println("textsize1113344"+decalCache.getFontSize());
					if(decalCache!=null&&decalCache.getDecalStrokes()!=null&&decalCache.getDecalStrokes().size()>0){
						decalCache.getDecalStrokes().clear();
					}
					if(checkedDeleteStrokeCache!=null&&checkedDeleteStrokeCache.size()>0){
						checkedDeleteStrokeCache.clear();
					}
					isCheck=false;

					Page page=wbdata.getPageList().get(currentPagePosition);
					// New decals get the next id, a random position and the fixed 275x205 text
					// size. Revised decals keep their x and y and only reset the size. The bound
					// string is "x,y,width,height".
					if (!decalCache.isReviser()) {
						// Ids start at 1 and only increase within this activity instance.
						decalCountID++;
						decalCache.setDecalId(decalCountID);
						Random rand = new Random();
						// The page must be wider than 400 and taller than 300, or nextInt gets a
						// non-positive bound and throws. With width 1280, x falls in 50..929,
						// which keeps the 275-wide decal inside the page.
						int x = rand.nextInt(page.width - 400) + 50;
						int y = rand.nextInt(page.height - 300) + 50;
						String bound = x +"," + y + "," + 275 + "," + 205;
	                    decalCache.setBound(bound);
						decalCache.setState(0);
						decalCache.setName(user);
						Bitmap bmp = drawTextGetBitmap(decalCache, 275,205);
                      if(bmp!=null){
                    	  decalCache.setNewBackgound(bmp);
                      }
						insertintDecalList.add(decalCache);
					}else {
						String[] bd=decalCache.getBound().split(",");
						String bound = bd[0] + "," + bd[1] + "," + 275 + "," + 205;
						decalCache.setBound(bound);
						decalCache.setState(0);
					}

					isClearAll = false;
					wbdata.getPageList().get(currentPagePosition)
					.setInsertingDecal(decalCache);
					adapter.notifyDataSetChanged();
					deletedDecalCache.clear();
					
					sendDiscussOneStroke("InsertElement");
				}

			});
			cdialog.show();
		} else if (!cdialog.isShowing()) {
			cdialog.d = null;
			cdialog.setMessage_et();
			cdialog.show();
		}
	}
	
	/**
	 * 封装bitmap到文件中
	 * 
	 * @param bm
	 * @param path
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public static File saveFile(Bitmap bm, String path, String fileName)
			throws IOException {
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			// mkdir creates only the last directory, so the parent of path must already exist.
			dirFile.mkdir();
		}
		File myCaptureFile = new File(path, fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// The file is written as JPEG at quality 80 whatever the file name says.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
		return myCaptureFile;
	}




	/**
	 * 获取画出来的文字;
	 *
	 * @param decalCache2
	 * @param width
	 * @param height
	 * @return 转换后的文字为null时:return null
	 */
	protected Bitmap drawTextGetBitmap(Decal decalCache2, int width, int height) {
		Bitmap mBackgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		mBackgroundBitmap.eraseColor(Color.parseColor(decalCache2.getBackgroundcolor()));
		Canvas Decalcanvas = new Canvas(mBackgroundBitmap);
		float x = 5.0f;
		float y = 0.0f;
		int lines = 0;
		Paint p = new Paint();
        p.setTextSize(decalCache2.getFontSize());
        p.setColor(Color.parseColor(decalCache2.getTextcolor()));
		ConvertString converttring = new ConvertString(decalCache2.getText());
		String f = converttring.covert();
		Paint.FontMetrics fm = p.getFontMetrics();
		// fm.top is negative, so subtracting it moves the first baseline down by the ascent and
		// keeps the first line from being cut off at the top.
		y -= fm.top;
		// A null result from covert() makes this method return null, and the caller then keeps the
		// decal's previous background.
		if(f==null){
			mBackgroundBitmap=null;
		}else{
		char[] buff = f.toCharArray();
		if (buff.length > 0)
			lines = 1;
		for (int i = 0; i < buff.length; i++) {
			// Each line takes fm.bottom - fm.top pixels. Drawing stops once the next line would
			// pass the bitmap height, and later text is dropped.
			if (lines * (fm.bottom - fm.top) > height)
				break;
			if (buff[i] == '\n') {
				lines++;
				x = 5.0f;
				continue;
			}
			float temp = p.measureText(buff, i, 1);
			if ((x + temp) < width) {
				x += temp;
				Decalcanvas.drawText(buff, i, 1, x - temp, y	+ ((lines - 1) * (fm.bottom - fm.top)), p);
				System.out.println("111"+(x-temp));
			} else {
				lines++;
				x = 5.0f;
			}
		}
		}
		return mBackgroundBitmap;

	}

	/**
	 * 抛出元件
	 */
	private void showTag() {
		Page page=wbdata.getPageList().get(currentPagePosition);
		Log.i("currentPagePosition",""+currentPagePosition);
		// Image decals take their size from layoutParams, both for the bound and for scaling the
		// background.
		if (!decalCache.isReviser()) {
			decalCountID++;
			decalCache.setDecalId(decalCountID);
			Random rand = new Random();
			int x = rand.nextInt(page.width - 400) + 50;
			int y = rand.nextInt(page.height - 300) + 50;
			String bound = x +"," + y+ "," + layoutParams.width + "," + layoutParams.height;
			decalCache.setBound(bound);
			decalCache.setState(0);
			decalCache.setName(user);
			decalCache.setNewBackgound(bitmapScale(tagBitmap,layoutParams.width, layoutParams.height));
			insertintDecalList.add(decalCache);
		}else {
			decalCache.setNewBackgound(bitmapScale(tagBitmap, layoutParams.width, layoutParams.height));
			String[] bd=decalCache.getBound().split(",");
			String bound = bd[0] + "," + bd[1] + "," + layoutParams.width + "," + layoutParams.height;
			decalCache.setBound(bound);
			decalCache.setState(0);
		}

		isClearAll = false;
		adapter.notifyDataSetChanged();
		wbdata.getPageList().get(currentPagePosition).setInsertingDecal(decalCache);
		// destoryTag nulls decalCache, so everything that reads decalCache has to come before this
		// call.
		this.destoryTag();
		deletedDecalCache.clear();
		sendDiscussOneStroke("InsertElement");
	}

	/**
	 * 销毁图片
	 */
	private void destoryTag() {
		tagCvs = null;
		tagBitmap = null;
		decalCache = null;
		tagView = null;
		checkedDecal = null;
		checkedDecalBitmap = null;
		imgName = null;
		checkedStrokeCache.clear();
		checkedDeleteStrokeCache.clear();
	}

	/**
	 * 展示当前页面
	 */
	private void showMenu() {
		// On the last page the button shows the add-page icon, otherwise the next-page icon.
		if (MainActivity.currentPagePosition + 1 == MainActivity.totalPages){
			pageDown.setImageResource(R.drawable.pageadd);
		} else {
			pageDown.setImageResource(R.drawable.pagedown);
		}
		initx = 0.0f;
		inity = 0.0f;
		// The undo caches belong to one page, so they are cleared whenever a page is shown.
		deletedStrokeCache.clear();
		deletedDecalCache.clear();//清空删除元件缓存
		setbackgroundWrited();
		Log.i("hdgs", "page.sortMode=" + wbdata.getPageList().get(currentPagePosition));
		drawPage(wbdata.getPageList().get(currentPagePosition));// 绘制当前页
		// For example, position 0 with 3 pages shows "1/3".
		pageCurrent.setText((MainActivity.currentPagePosition + 1) + "/" + MainActivity.totalPages);
	}
	
	@Override
	protected void onDestroy() {
		System.out.println("onDestroy-即时讨论");
			try{
				// The bundle is stopped first. exit runs only if a discussion was started. Since
				// every exception is caught, super.onDestroy always runs.
				BoardBundle.plugcontex.getBundle().stop();
				isWriting=false;
				if(discussIsStart) {
					exit();
				}
			}catch(BundleException e){
				Log.i("hdgs", "onDestroy-msg:" + e.getMessage());
				e.printStackTrace();
			}catch (Exception e) {
				Log.i("hdgs", "onDestroy-msg:" + e.getMessage());
				e.printStackTrace();
			} 
			super.onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * 初始化bmp和cvs
	 */
	private void initBitmap() {
		// The buffer is created once, at full screen pixel size, and reused afterwards.
		if (cvs == null) {
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			bmp = Bitmap.createBitmap(metric.widthPixels, metric.heightPixels, Bitmap.Config.ARGB_4444);
			bmp.eraseColor(Color.parseColor("#ACDFFD"));
			cvs = new Canvas(bmp);
		}
	}



	private TagAdapter adapter;
	private RelativeLayout buildTag;// 选择标签的跟布局
	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout tagroot;
	private GridView tagGrid;
	private String imgName;// 当前所选的bitmap的名称

	private Uri imageUri;
	private Uri imageUri1;
	/**
	 * 创建上下文菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("请选择图片");
		menu.add(0, Menu.FIRST, 0, "从图库中选取");// 1
		menu.add(0, Menu.FIRST + 1, 0, "打开摄像头");// 2
	}

	/**
	 * 添加图片
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Any selection is cancelled and the tag picker is hidden and reset before the image
		// source is opened.
		if(isCheck){
			cancleDecalOpeator();
		}
		buildTag.setVisibility(View.GONE);
		tagGrid.setVisibility(View.GONE);
		tagroot.removeAllViews();
		destoryTag();
		isCheck = false;
		switch (item.getItemId()) {
		case Menu.FIRST:
			takeFromPhoto();
			break;

		case Menu.FIRST + 1:
			takeFromCream();
			break;
		}
		return true;
	}

	/**
	 * 从图片库获得图片
	 */
	public void takeFromPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 2);
	}

	/**
	 * 打开摄像头拍摄图片
	 */
	public void takeFromCream() {
		File file1 = new File(DisConst.DefautPath+ "ImagePlugCache");
		if (!file1.exists()) {
			boolean b=file1.mkdirs();
			Log.i("hdgs","ImagePlugCache文件夹创建成功?"+b);
		}
		Log.i("hdgs","ImagePlugCache文件夹存在吗？"+file1.exists());
		// 创建File对象，用于存储拍照后的图片
		File outputImage = new File(DisConst.DefautPath+ "ImagePlugCache",
				"output_image.png");// 创建一个文件，来保存拍的照片
		try {
			// The old file is deleted and recreated so that a photo from an earlier capture is
			// never read back.
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imageUri = Uri.fromFile(outputImage);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("hdgs","onActivityResult="+resultCode);
		switch (requestCode) {
		case 1:
			Log.i("hdgs",""+resultCode);
			if (resultCode == RESULT_OK) {
				Log.i("hdgs","RESULT_OK");
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(imageUri, "image/*");
				intent.putExtra("crop", "true");
				// The crop is constrained to a 3:2 aspect ratio.
				intent.putExtra("aspectX", 3);
				intent.putExtra("aspectY", 2);
				File outputImage = new File(DisConst.DefautPath+ "ImagePlugCache","output_image1.png");// 创建一个文件，来保存剪切的照片
				try {
					if (outputImage.exists()) {
						outputImage.delete();
					}
					outputImage.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				imageUri1 = Uri.fromFile(outputImage);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
				startActivityForResult(intent, 2);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				try {
					// Request code 2 serves both the gallery pick and the crop step; a non-null
					// imageUri1 marks a crop result, so it is cleared after reading to let a later
					// gallery pick read its image from the returned intent.
					if (imageUri1 == null) {
						Uri selectedImage = data.getData();
						Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
						photoscale(bitmap);
					} else {
						Log.i("hdgs",""+imageUri1);
						Bitmap b = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri1));
						imageUri1 = null;
						photoscale(b);
					}
				} catch (Exception e) {

					e.printStackTrace();
					}
			}
			break;

		default:
			break;
		}
	}

	private void photoscale(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int max = width > height ? width : height;// 取最大值。
		// Images whose longest side is under 500 pixels are used unscaled.
		if (max < 500) {// 没有超过界限，不用压缩
			Log.i("hdgs","max < 500 不需要压缩");
			 decalCache = new Decal();
			 decalCache.setPageindex(currentPagePosition);
			decalCache.setImgName("Base64");
			Log.i("hdgs","bitmap.w+"+bitmap.getWidth());
			Log.i("hdgs","bitmap.h+"+bitmap.getHeight());
			newTag(bitmap);
		} else {
			Log.i("hdgs","max > 500 需要压缩");
			Random r = new Random();
			// The longest side is scaled to a random target of 400..499. For example, 1200x800
			// with a value of 450 gives wscale 2.67 and hscale 1.78, so scale 2.67 and a result of
			// 450x300.
			int value = r.nextInt(100) + 400;// 取400～500之间的随机数。
			Log.i("hdgs","value="+value);
			// The multiplication by 1.0f forces float division, so the ratio is not truncated to
			// an integer.
			float wscale = width * 1.0f / value;
			float hscale = height * 1.0f / value;
			float scale = wscale > hscale ? wscale : hscale;// 选取最大的压缩率。
			Log.i("hdgs","压缩的比例为scale="+scale);
			Bitmap background = bitmapScale(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale);
			// The source is recycled only after the scaled copy has been made, and it is not used
			// again afterwards.
			if(!bitmap.isRecycled()){
				Log.i("zjx","bitmap.recycle3");
				bitmap.recycle();
}
			 decalCache = new Decal();
			decalCache.setPageindex(currentPagePosition);
			decalCache.setImgName("Base64");
			Log.i("hdgs","bitmap.w+"+background.getWidth());
			Log.i("hdgs","bitmap.h+"+background.getHeight());
			newTag(background);
		}
	}


	private boolean discussIsStart = false;
}
