/*
 * Turns whiteboard XML messages into the shared WbData page model and turns local edits back into
 * such messages. The byte-array constructor parses one message with JDOM; parserStart rebuilds
 * every page from a version-2.0 snapshot, while parserContentUpdate re-parses the CDATA payload,
 * finds the page by pid and applies or reports one change through a DiscussResult. Strokes, ink
 * groups and text boxes are decoded by StrokeXmlToPage, oneInGroupToPage, StrokeXmlToStroke and
 * OneStrokePointToStroke, and written back by StrokeToXml, StrokeToOneStrokeXml and joinDots. Both
 * directions share static MainActivity state: the current page position, the page count and the
 * stroke id counter.
 */
package com.gallara.jishitieclient.parser;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.gallara.jishitieclient.R;
import com.gallara.jishitieclient.activity.MainActivity;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.DeleteCacheList;
import com.gallara.jishitieclient.model.DiscussResult;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;
import com.gallara.jishitieclient.model.StrokeType;
import com.gallara.jishitieclient.model.WbData;
import com.caldetor.jishitie.log.FileUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.CDATA;
import org.jdom2.Content;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class DiscussPageParser {
	/**
	 * Page model that parserStart and parserContentUpdate add pages, strokes and decals to;
	 * StrokeToXml reads its own WbData argument instead of this field.
	 */
	private WbData wd;
	/**
	 * Supplies drawable resources and the screen size for AddPage; it stays null on the user-only
	 * constructor, so that instance cannot load background images.
	 */
	private MainActivity context;
	/**
	 * Parsed document; parserContentUpdate overwrites it with the payload document when the inner
	 * parse succeeds.
	 */
	private Document doc;
	/**
	 * Root of the last parsed document, null when the constructor's parse failed or the user-only
	 * constructor was used; parserContentUpdate moves it from the outer envelope to the payload
	 * root, so a second call on the same instance would read the payload as if it were an
	 * envelope.
	 */
	private Element root;
	/**
	 * Owner attribute of the envelope read by parserContentUpdate; strokes without their own Owner
	 * attribute are filed under it. parserStart does not set it, so ownerless strokes in a
	 * snapshot are filed under a null key.
	 */
	private String operatorOwner;
	/**
	 * Local user name: written as Owner in every outgoing element, compared against incoming
	 * owners for CancelElement, and passed to each Page that parserStart creates.
	 */
	private String user;
	private static final String tag = "hdgs";
	/**
	 * True after the constructor's parse threw; root is then null, isHeartBeat reports false, and
	 * both parse methods end in their catch blocks and return null.
	 */
	public boolean isException = false;

	// 不加载外部实体
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// Every external entity or DTD the message names resolves to this empty reader, so the
			// builder never opens a systemId; an empty InputSource is returned rather than null
			// because SAX treats null as a request for the parser's own default resolution. The
			// constructor and parserContentUpdate both install it.
			return new InputSource(new StringReader(""));
		}
	};

	/**
	 * Parses one message from raw bytes. context, wd and user are assigned before parsing, so they
	 * are set even when the bytes fail to parse; an unknown charset name or malformed XML leaves
	 * root null and isException true.
	 */
	public DiscussPageParser(byte bs[], MainActivity context, WbData wd,
			String user, String charset) {
		try {
			this.context = context;
			this.wd = wd;
			this.user = user;
			// The Reader already carries decoded characters, so an encoding named in the XML
			// declaration does not change how bs is read; the charset argument alone decides it.
			InputStreamReader isr = new InputStreamReader(
					new ByteArrayInputStream(bs), charset);
			SAXBuilder saxBuilder = new SAXBuilder();
			// Has to be installed before build so that entity references in this message are
			// routed to the empty resolver.
			saxBuilder.setEntityResolver(NO_EXTERNAL_ENTITIES);
			doc = saxBuilder.build(isr);
			// Heartbeats are told apart by this root's name, snapshots and updates by its
			// attributes.
			root = doc.getRootElement();
		} catch (Exception e) {
			e.printStackTrace();
			isException = true;
		}
	}

	/**
	 * 是否为心跳
	 */
	public boolean isHeartBeat() {
		// A failed parse leaves root null, which reports false here rather than throwing.
		if (root != null && root.getName().equals("Heartbeat")) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a parser with only the local user set: wd, context and root stay null, so only
	 * StrokeToXml, its helpers and calute can be used on it, since none of them reads those
	 * fields.
	 */
	public DiscussPageParser(String user) {
		this.user = user;
	}

	/**
	 * Rebuilds pages from a full snapshot and returns a STARTPAGE result, or null when the version
	 * attribute is missing or lacks "2.0" or any step throws. Pages are appended to wd one at a
	 * time, so pages finished before a failure stay in the list.
	 */
	public DiscussResult parserStart() {
		DiscussResult discussResult = null;
		try {
			// The check is contains, not equals: "2.0", "12.0" and "2.0.1" all pass.
			if (root.getAttributeValue("version") != null
					&& root.getAttributeValue("version").contains("2.0")) {
				// A missing WbData child makes the next line throw, and the method returns null
				// before any page is added.
				Element wbdata = root.getChild("WbData");
				wd.setScreenResolution(wbdata.getAttributeValue("ScreenResolution"));
				List<Element> children = wbdata.getChildren("Page");
				// Page indexes continue from the current page position: with currentPagePosition 0
				// and three Page elements they become 0, 1 and 2, in document order.
				int i = MainActivity.currentPagePosition;
				for (Element pg : children) {
					// Each Page is constructed with the local user name, not with any owner named
					// in the snapshot.
					Page page = new Page(user);
					String bgType = pg.getAttributeValue("BgType");
					page.SetBgType(bgType);
					// Width and Height must be integers; "1920.0" or a missing value throws
					// NumberFormatException and stops the snapshot at this page.
					page.setWidth(Integer.parseInt(pg.getAttributeValue("Width")));
					page.setHeight(Integer.parseInt(pg.getAttributeValue("Height")));
					String sortMode = pg.getAttributeValue("SortMode");
					if (sortMode!=null) {
						page.setDecalSortMode(sortMode);
					}
					// Data, when present, holds a background written as "mime;encoding,payload";
					// the text between the first ';' and the first ',' picks the branch below.
					String data = pg.getAttributeValue("Data");
					Log.i(tag,"画页data"+root.toString());
					// 设置背景图片
					if (data != null) {
						// data ->image/png;base64,iVBORw0K GgoAAAANSUhEUgA...
						String imgType = data
								.substring(data.indexOf(";") + 1,data.indexOf(","));
						// 如果是base64方式
						if (imgType.equals("base64")) {
							// For "image/png;base64,<payload>" imgType is "base64" and imgData is
							// everything after the first comma; a Data value with no comma makes
							// the substring above throw and ends the snapshot.
							String imgData = data.substring(data.indexOf(",") + 1);
							byte bss [] = Base64.decode(imgData, Base64.DEFAULT);
							// BitmapFactory returns null for bytes it cannot decode; the size
							// logging on the next line then throws and the snapshot returns null.
							Bitmap bitmap = BitmapFactory.decodeByteArray(bss, 0, bss.length);
							System.out.println("bitmap"+bitmap.getWidth()+"  "+bitmap.getHeight());
							page.removebackimage();
							// 画布型直接设置bitmap
							if (bgType.equals("Shape")) {
								// A Shape background goes to setBitmap and ignores LayoutType.
								System.out.println("bitmapShape"+bitmap.getWidth());
								page.setBitmap(bitmap);
							}
							// An Image background goes to setImageBitmap, with LayoutType applied
							// first when present; a BgType that is neither leaves the decoded
							// bitmap attached nowhere, and a missing BgType throws at the Shape
							// check.
							if (bgType.equals("Image")) {
								String layoutType = pg.getAttributeValue("LayoutType");
								System.out.println("bitmapImage"+bitmap.getWidth());
								if (layoutType!=null) {
									page.setBgLayoutType(layoutType);
								}
								page.setImageBitmap(bitmap);
							}
						} else {
							// 非base64
							String imgName = data.substring(data.indexOf(",") + 1);
							// Any encoding other than base64 is taken as a drawable file name, so
							// "image/png;name,s02.png" gives "s02.png"; getBackBmp loads and
							// stretches it whatever BgType says.
							Bitmap bmp = getBackBmp(imgName);
							String layoutType = pg.getAttributeValue("LayoutType");
							if (layoutType!=null) {
								page.setBgLayoutType(layoutType);
							}
							page.setImageBitmap(bmp);
						}
					}
					// 设置画页色
					page.SetColor(pg.getAttributeValue("Color"));
					// 设置画页ID
					String pid = pg.getAttributeValue("Pid");
					// This Pid is what getPageFormPid later matches incoming updates against.
					page.setPid(pid);
					// 设置画页Index
					page.setPageIndex(i);
					// 获取笔迹list
					Element inkCanvas = pg.getChild("InkCanvas");
					// InkCanvas is required; a page without it throws here and ends the snapshot.
					List<Element> list = inkCanvas.getChildren("OneStroke");
					// JDOM returns an empty list rather than null when no child matches, so a
					// canvas without strokes just skips the loop.
					if (list != null) {
						// Each stroke goes through StrokeXmlToPage, which also files it under its
						// owner and may widen or heighten the page.
						for (Element onestroke : list) {
							Log.i(tag,list.size()+"画页StrokeXmlToPage"+page);
							// 把笔迹添加到画页里
							StrokeXmlToPage(page, onestroke);
						}
					}
					// 获取图片组list
					List<Element> list1 = inkCanvas.getChildren("OneInkGroup");
					if (list1 != null) {
						// oneInGroupToPage adds the decal to the page itself; a group that fails
						// to decode is logged there, returns null and is skipped without stopping
						// the page.
						for (Element e : list1) {
							Log.i(tag,"画页oneInGroupToPage"+page);
							// 把图片加到画页里
							oneInGroupToPage(page, e);
						}
					}
					// 获取文字框list
					List<Element> OneTextlist = inkCanvas.getChildren("OneText");
					// Text boxes share the ink-group decoder; their Text, Foreground, FontSize and
					// FontFamily attributes are what set them apart on the Decal.
					if (OneTextlist != null) {
						for (Element e : OneTextlist) {
							// 把文字框加到画页里
							oneInGroupToPage(page, e);
						}
					}
					// The page joins the model only after all of its content has been decoded.
					wd.getPageList().add(page);
					i++;
				}
				discussResult = new DiscussResult();
				// The result's page index is the constant 0, not the index of the first page
				// built.
				discussResult.setOperator("STARTPAGE");
				discussResult.setPageIndex(0);
				Log.i(tag,"onestrokessss");
				return discussResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Besides the stack trace, the exception message is passed to FileUtil.writeFile under
			// a fixed file name.
			FileUtil afile = new FileUtil();
			afile.writeFile("jishitie_exception_2.txt", e.getMessage());
		}
		// Still null here when the version check failed or an exception was caught.
		return discussResult;
	}
	
	//要加载的图片资源必须在res/drawable目录下  
	//要保证该文件名称中不能出现“-”符号,如果出现“-”符号，设置读取的时候自动替换成下划线“_”  
	public int getDrawResourceID(String resourceName){  
	    //获取到Resources对象  
	    Resources res = context.getResources();  
	    //通过Resource对象按名称、类型和包名获取图片ID  
	    if (resourceName.contains("-")) {
	    	// replaceAll takes a regular expression, and "-" matches a literal hyphen, so "bg-01"
	    	// becomes "bg_01".
	    	resourceName = resourceName.replaceAll("-", "_");
		}
	    // getIdentifier searches only the drawables of this app's package and returns 0 when no
	    // drawable has that name.
	    int picid = res.getIdentifier(resourceName, "drawable",  
	    		context.getPackageName());   
	    //返回图片的ID    
	    return picid;  
	}
	
	/**
	 * 根据图片名称从本地资源读取背景图片
	 * 
	 * @param imgName
	 * @return
	 */
	private Bitmap getBackBmp(String imgName) {
		Bitmap bitmap = null;
		// imgName is cut at its first '.', so "s02.png" becomes "s02"; a name without a dot throws
		// StringIndexOutOfBoundsException.
		String reString = imgName.substring(0, imgName.indexOf("."));
		// decodeResource gives the drawable, copy turns it into a mutable ARGB_8888 bitmap, and
		// that copy is what gets scaled and then recycled below.
		bitmap = BitmapFactory.decodeResource(
				context.getResources(), getDrawResourceID(reString))
				.copy(Bitmap.Config.ARGB_8888, true);
		//背景图从资源库读取为拉伸至960x540
		Bitmap bp = bitmapScale(bitmap, 960, 540);
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// Callers get only the stretched bitmap: a 480x270 drawable comes back scaled by 2 in each
		// direction.
		return bp;
	}
	
	/**
	 * 从图片中获取bitmap
	 * 
	 * @param backGround
	 * @return
	 */
	private Bitmap getBitmapFromBackGround(String backGround, Decal decal) {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(backGround)) {// 不带图片
			// 默认先用透明图片代替
			String	picName = "s01";
			bitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.transparent)
					.copy(Bitmap.Config.ARGB_8888, true);
			decal.setImgName(picName);
		} else {// 带背景图片
			// data ->image/png;base64,iVBORw0K GgoAAAANSUhEUgA...
			String imgType = backGround.substring(
					backGround.indexOf(";") + 1, backGround.indexOf(","));
			// 如果是base64方式
			if (imgType.equals("base64")) {
				// The base64 branch tags the decal "Base64", the marker StrokeToXml looks for to
				// re-encode the background as inline PNG data rather than by name.
				String imgData = backGround.substring(backGround.indexOf(",") + 1);
				byte backBs[] = Base64.decode(imgData, Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(
						backBs, 0, backBs.length);
				decal.setImgName("Base64");
			} else if(imgType.equals("name")){
				// 非base64方式
				// data ->image/png;name,s02.png
				String	picName = backGround.substring(
						backGround.indexOf(",") + 1, backGround.indexOf(".png"));
				// picName runs from after the first comma up to ".png", so
				// "image/png;name,s02.png" gives "s02", which is both looked up as a drawable and
				// recorded as the decal's image name.
				bitmap = BitmapFactory.decodeResource(
						context.getResources(), getDrawResourceID(picName))
						.copy(Bitmap.Config.ARGB_8888, true);
				decal.setImgName(picName);
			}
		}
		// Any encoding other than base64 or name leaves the bitmap and the image name unset, and
		// null is returned.
		return bitmap;
	}
	/**
	 * 获取page
	 * 
	 * @param pid
	 * @return
	 */
	private Page getPageFormPid(String pid) {
		// Linear scan of wd's pages; the first page whose pid equals the argument is returned.
		Page page = null;
		List<Page> list = wd.getPageList();
		for (Page p : list) {
			System.out.println("pgetPageFormPid"+p.getPid());
			// A page stored with a null pid throws here before later pages are checked.
			if (p.getPid().equals(pid)) {
				page = p;
				break;
			}
		}
		// Null when no page carries this pid; parserContentUpdate then throws on page.getPageIndex
		// and returns null.
		return page;
	}

	/**
	 *  拉伸bitmap
	 * 
	 * @param bitmap
	 *            需要拉伸处理的bitmap
	 * @param width
	 *            所希望的Bitmap宽度px
	 * @param height
	 *            所希望的Bitmap的高度px
	 * @return 处理后的bitmap
	 */
	private Bitmap bitmapScale(Bitmap bitmap, float width, float height) {
		// 获得图片的宽高
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		// 创建操作图片用到的矩阵对象
		Matrix matrix = new Matrix();
		// width and height are floats, so the factors are fractional: 480x270 to 960x540 gives fx
		// = fy = 2.0, and 300x200 to 150x150 gives fx 0.5 and fy 0.75.
		float fx = width / bitmap.getWidth();
		float fy = height / bitmap.getHeight();
		matrix.postScale(fx, fy);
		// 调整bitmap的大小
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
		return resizeBmp;
	}
	
	/**
	 * Applies one incremental update to the page model and returns a DiscussResult naming what
	 * changed, or null when Operator is missing, matches nothing or any step throws. The envelope
	 * carries Owner and Operator; the content sits in a CDATA payload whose root names the target
	 * page with a pid attribute.
	 */
	public DiscussResult parserContentUpdate() {
		
		// Stays null unless a branch builds a result; the operator strings below are distinct, so
		// at most one branch runs.
		DiscussResult discussResult = null;
		try {
			// Kept in a field so the stroke decoders can fall back to it for strokes without an
			// Owner.
			operatorOwner = root.getAttributeValue("Owner");
			Log.i(tag,"operator-->"+root.getAttributeValue("Operator"));
			String operator = root.getAttributeValue("Operator");
			// pageIndex stays 0 and page stays null when the payload has no pid; branches that
			// need the page then throw and the method returns null.
			int pageIndex = 0;
			String pid = null;
			Page page = null;
			// A null Operator skips this block and then throws at the first equals below, so the
			// method returns null; a blank one skips the payload and matches no branch.
			if (operator!=null&&operator.trim().length()>0) {
				List<Content> list = root.getContent();
				// The payload must be the envelope's second content node, as when whitespace text
				// precedes the CDATA; any other layout makes get(1) or the cast throw, ending the
				// method with null.
				CDATA cd = (CDATA) list.get(1);
				String text = cd.getText();
				Log.i(tag,"text-->"+text);
				// getBytes uses the platform default charset, UTF-8 on Android, which matches the
				// "utf-8" reader below.
				byte [] bs = text.getBytes();
				try {
					InputStreamReader isr = new InputStreamReader(
							new ByteArrayInputStream(bs), "utf-8");
					SAXBuilder saxBuilder = new SAXBuilder();
					saxBuilder.setEntityResolver(NO_EXTERNAL_ENTITIES);
					// If this inner parse fails the error is only printed and doc still holds the
					// envelope, so root is reset to the outer element and dispatch continues on
					// it.
					doc = saxBuilder.build(isr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// From here on root is the payload root, so every branch below reads the payload,
				// not the envelope.
				root = doc.getRootElement();
				// The payload uses a lowercase pid attribute, unlike the Pid attribute on snapshot
				// Page elements.
				pid = root.getAttributeValue("pid");
				Log.i(tag,operator+"操作的笔迹所在的pageIndex="+pid);
				if (pid != null) {
					Log.i(tag,"pid="+pid);
					// If no page has this pid, page is null and the next line throws, ending the
					// method with null.
					page = getPageFormPid(pid);
					pageIndex = page.getPageIndex();
					Log.i(tag,operator+"操作的笔迹所在的pageIndex="+pageIndex);
				}
			}
			// A WriteStorke payload carries one new stroke; StrokeXmlToPage adds it to the owner's
			// list and the draw list and may grow the page.
			if (operator.equals("WriteStorke")) {
				Element oneStroke = root.getChild("OneStroke");
				Log.i(tag,"OneStroke--->"+oneStroke);
				System.out.println(page.getPageIndex()+"OneStroke--->"+page.maxwidth+page.maxwidth);
				StrokeXmlToPage(page, oneStroke);
				System.out.println(page.getPageIndex()+"OneStrokes--->"+page.maxwidth+page.maxwidth);
				discussResult = new DiscussResult();
				discussResult.setPageIndex(pageIndex);
				discussResult.setOperator("WRITESTORKE");
			}
			// Detail entries are only collected as (Id, ColorTo, FillTo) triples; the page is not
			// changed here and the caller gets the list through the result. A missing attribute is
			// passed on as null.
			if (operator.equals("StrokeAttributeChange")) {
				List<Element> Details = root.getChildren("Detail");
				List<StrokeAttributeChangeandId> StrokeAttributeChangeandIds = new ArrayList<StrokeAttributeChangeandId>();
				System.out.println("strokeAttributeChangeandIdsqqq222"+Details.size());
				for (int i = 0; i < Details.size(); i++) {
				Element Detail = Details.get(i);
				String ID = Detail.getAttributeValue("Id");
				String ColorTo = Detail.getAttributeValue("ColorTo");
				String FillTo = Detail.getAttributeValue("FillTo");
				StrokeAttributeChangeandIds.add(new StrokeAttributeChangeandId(ID, ColorTo, FillTo));
				}
				System.out.println("strokeAttributeChangeandIdsqqq"+StrokeAttributeChangeandIds);
				discussResult = new DiscussResult();
				discussResult.setOperator("StrokeAttributeChange");
				discussResult.setPageIndex(pageIndex);
				discussResult.setStrokeAttributeChangeandIds(StrokeAttributeChangeandIds);
			}
			//添加图片组、文字框
			if (operator.equals("InsertElement")) {
				// An InsertElement payload may carry an image group, a text box or both; with
				// both, the text box's result replaces the group's.
				Element oneInGroup = root.getChild("OneInkGroup");
				if (oneInGroup!=null) {
					// The decoder adds the decal to the page; when it fails it returns null, the
					// getDecalId call below throws, and the method returns null.
					Decal de = oneInGroupToPage(page, oneInGroup);
					// The result reports the decal's numeric id as a string and its owner taken
					// from the decal name.
					String id = de.getDecalId()+"";
					String owner = de.getName();
					discussResult = new DiscussResult();
					discussResult.setOperator("INSERTELEMENT");
					discussResult.setPageIndex(pageIndex);
					discussResult.setId(id);
					discussResult.setOwner(owner);
				}
				Element OneText = root.getChild("OneText");
					if (OneText!=null) {
						Decal de = oneInGroupToPage(page, OneText);
						String id = de.getDecalId()+"";
						String owner = de.getName();
						discussResult = new DiscussResult();
						discussResult.setOperator("INSERTELEMENT");
						discussResult.setPageIndex(pageIndex);
						discussResult.setId(id);
						discussResult.setOwner(owner);
				}
			}
			if (operator.equals("ElementsSorted")) {
				String sortMode = root.getAttributeValue("SortMode");
				System.out.println("sortMode"+sortMode);
				// Each ContentItem names an existing decal by ID and Owner and gives it a new
				// Bound; items are matched against that owner's decal list, so an owner with no
				// list throws.
				List<Element> contentItems = root.getChildren("ContentItem");
				if (contentItems!=null) {
					for (Element e : contentItems) {
						String ID = e.getAttributeValue("ID");
						String bound = e.getAttributeValue("Bound");
						String owner = e.getAttributeValue("Owner");
						for (Decal d : page.getDecalsMap().get(owner)) {
							// ID is parsed again for each decal compared, and every decal with a
							// matching id is updated, not only the first.
							if (d.getDecalId()==Integer.parseInt(ID)) {
								
								// Empty text marks an image decal: its RenderSize "w,h", say
								// "200,100", is the target size, and its current background is
								// rescaled to 200x100 after the bound changes. Text decals only
								// take the new bound.
								if (TextUtils.isEmpty(d.getText())) {
									float width = Float.parseFloat(d.getRendSize().split(",")[0]);
									float height = Float.parseFloat(d.getRendSize().split(",")[1]);
									d.setBound(bound);
									Bitmap b = bitmapScale(d.getBackgound(), width, height);
									d.setBackgound(b);
									d.setNewBackgound(null);
								}else{
									//对于文字来说，改变顺序只需要往上提即可 不需要考虑本身的旋转
									d.setBound(bound);
									d.setNewBackgound(null);
								}
							}
						}
					}
					// JDOM never returns null from getChildren, so this result is built whenever
					// the branch runs to the end.
					discussResult = new DiscussResult();
					discussResult.setOperator("ELEMENTSSORTED");
					discussResult.setPageIndex(pageIndex);
				}
				
			}
			//撤销图片组、文字框
			if (operator.equals("CancelElement")) {
				// CancelElement only reports the element; nothing is removed from the page here.
				Element oneInGroup = root.getChild("OneInkGroup");
				if (oneInGroup!=null) {
					String ID = oneInGroup.getAttributeValue("ID");
					String owner = oneInGroup.getAttributeValue("Owner");
					// An image group is reported only when its Owner equals the local user, and
					// the result carries no owner; a missing Owner throws here.
					if (owner.equals(user)) {
						discussResult = new DiscussResult();
						discussResult.setOperator("CANCELELEMENT");
						discussResult.setPageIndex(pageIndex);
						discussResult.setId(ID);
					}
				}
				Element OneText = root.getChild("OneText");
				// A text box is reported whatever its owner and carries that owner in the result;
				// with both children present, the text box result wins.
				if (OneText!=null) {
					String ID = OneText.getAttributeValue("ID");
					String owner = OneText.getAttributeValue("Owner");
						discussResult = new DiscussResult();
						discussResult.setOperator("CANCELELEMENT");
						discussResult.setPageIndex(pageIndex);
						discussResult.setId(ID);
						discussResult.setOwner(owner);
				}
			}
			// The old element is found by ID under its Owner, removed from the owner's decal list
			// and the draw list, and the replacement from the payload root is decoded and added.
			if (operator.equals("RelpaceElement")) {
				// OldElement is required; without it the next line throws and the method returns
				// null.
				Element oldElement = root.getChild("OldElement");
				Element oneIn = oldElement.getChild("OneInkGroup");
				System.err.println("String"+oneIn);
				if (oneIn!=null) {
					System.err.println("Stringww"+oneIn);
					String Id = oneIn.getAttributeValue("ID");
					String name = oneIn.getAttributeValue("Owner");
					Decal decal = null;
					// There is no break, so when several decals share the id the last one found is
					// removed; when none matches, decal stays null and null is passed to remove.
					for (Decal d : page.getDecalsMap().get(name)) {
						if (d.getDecalId()==Integer.parseInt(Id)) {
						 decal = d;
						}
					}
					// An owner with no decal list has already thrown in the loop above, before
					// anything was removed.
					page.getDecalsMap().get(name).remove(decal);
					page.getDrawDecals().remove(decal);
					Element oneInGroup = root.getChild("OneInkGroup");
					// The replacement goes through the same decoder, which files it under its own
					// Owner attribute.
					oneInGroupToPage(page, oneInGroup);
					discussResult = new DiscussResult();
					discussResult.setOperator("RELPACEELEMENT");
					discussResult.setPageIndex(pageIndex);
				}else
				{
					System.err.println("String22"+oneIn);
					// Without a OneInkGroup the old element must hold a OneText; with neither,
					// this throws and the method returns null.
					Element OneText = oldElement.getChild("OneText");
						String Id = OneText.getAttributeValue("ID");
						String name = OneText.getAttributeValue("Owner");
						Decal decal = null;
						for (Decal d : page.getDecalsMap().get(name)) {
							if (d.getDecalId()==Integer.parseInt(Id)) {
								decal = d;
							}
							
						}
						page.getDecalsMap().get(name).remove(decal);
						page.getDrawDecals().remove(decal);
						Element OnesText = root.getChild("OneText");
						System.out.println("OnesTextww"+OnesText);
						oneInGroupToPage(page, OnesText);
						discussResult = new DiscussResult();
						discussResult.setOperator("RELPACEELEMENT");
						discussResult.setPageIndex(pageIndex);
				}
			}
			//移动或者旋转时新增或删除的笔迹和文字
			if (operator.equals("ElementsAddOrDel")) {
				// falg records that DelContents was present; decals added later in the same
				// message are then also passed to page.setDecalCache.
				boolean falg = false;
				Log.i(tag,"ElementsAddOrDel");
				// All four sections are optional and are handled in the order delete strokes, add
				// strokes, delete contents, add contents; the first section present sets the
				// operator and later ones either add an extra operator or leave it.
				Element delStrokes = root.getChild("DelStrokes");
				Element addStrokes = root.getChild("AddStrokes");
				Element addContents = root.getChild("AddContents");
				Element delContents = root.getChild("DelContents");
				//删除笔迹组
				ArrayList<StrokeIdsAndOwer> strokeIdsAndOwer = new ArrayList<StrokeIdsAndOwer>();
				ArrayList<OneInkGroupIdsAndOwer> oneInkGroupIdsAndOwers = new ArrayList<OneInkGroupIdsAndOwer>();
				// Deleted strokes are not removed here; only their ids and owners are reported.
				if (delStrokes!=null) {
					for (Element e : delStrokes.getChildren("OneStroke")) {
						String name = e.getAttributeValue("Owner");
						if (name==null) {
							name = operatorOwner;
						}
						// The drawn stroke with this StrokeId is found and put into the named
						// owner's list if missing, creating the list when needed, so the caller
						// can remove it by id and owner; a StrokeId matching no drawn stroke is
						// still reported.
						for (int i = 0; i < page.getDrawStrokes().size(); i++) {
							if (page.getDrawStrokes().get(i).GetStrokenid()==Integer.parseInt(e.getAttributeValue("StrokeId"))) {
								if (page.getStrokesMap().get(name)!=null) {
									if (!page.getStrokesMap().get(name).contains(page.getDrawStrokes().get(i))) {
										page.getStrokesMap().get(name).add(page.getDrawStrokes().get(i));
									}
								}else {
									ArrayList<Stroke> a = new ArrayList<>();
									a.add(page.getDrawStrokes().get(i));
									page.getStrokesMap().put(name, a);
								}
								break;
							}
						}
						// Each entry is (StrokeId, owner, ""); deletions carry no bound.
						strokeIdsAndOwer.add(new StrokeIdsAndOwer(e.getAttributeValue("StrokeId"), name, ""));
					}
					System.out.println("strokeIdsAndOwer"+strokeIdsAndOwer);
					discussResult = new DiscussResult();
					discussResult.setOperator("ELEMENTADDORDEL_DEL");
					discussResult.setPageIndex(pageIndex);
					discussResult.setStrokeIdsAndOwer(strokeIdsAndOwer);
				}
				//增加笔迹组
				if (addStrokes!=null) {
					List<Element> children = addStrokes.getChildren("OneStroke");
					Log.i(tag,"size-->"+children.size());
					for (Element e : children) {
						// Added strokes are decoded straight onto the page and may enlarge it,
						// like a WriteStorke stroke.
						StrokeXmlToPage(page, e);
						
					}
					// a delete built above keeps its operator: the added strokes are already on the page
					if (discussResult == null) {
						discussResult = new DiscussResult();
						discussResult.setOperator("ELEMENTADDORDEL_ADD");
					}
					// The index is set in both cases; a delete result built above already holds
					// the same value.
					discussResult.setPageIndex(pageIndex);
				}
				//删除图片组,文字
				if (delContents!=null) {
					// Image groups report ID, Owner and Bound; text boxes below report only ID and
					// Owner.
					List<Element> oneInkGroups = delContents.getChildren("OneInkGroup");
					if (oneInkGroups!=null) {
						for (Element e : oneInkGroups) {
							OneInkGroupIdsAndOwer oneInkGroupIdsAndOwer = new OneInkGroupIdsAndOwer();
							oneInkGroupIdsAndOwer.setId(e.getAttributeValue("ID"));
							oneInkGroupIdsAndOwer.setOwner(e.getAttributeValue("Owner"));
							oneInkGroupIdsAndOwer.setBound(e.getAttributeValue("Bound"));
							oneInkGroupIdsAndOwers.add(oneInkGroupIdsAndOwer);
						}
					}
					List<Element> OneTexts = delContents.getChildren("OneText");
					if (OneTexts!=null) {
						for (Element e : OneTexts) {
							OneInkGroupIdsAndOwer oneInkGroupIdsAndOwer = new OneInkGroupIdsAndOwer();
							oneInkGroupIdsAndOwer.setId(e.getAttributeValue("ID"));
							oneInkGroupIdsAndOwer.setOwner(e.getAttributeValue("Owner"));
							oneInkGroupIdsAndOwers.add(oneInkGroupIdsAndOwer);
						}
					}
					falg = true;
					// When a stroke section already built the result, the content deletions are
					// attached as its extra operator; otherwise they become the operator.
					if (discussResult!=null) {
						discussResult.setOneInkGroupIdsAndOwer(oneInkGroupIdsAndOwers);
						discussResult.setExtraOperaor("CONTENTADDORDEL_DEL");
					}else {
						discussResult = new DiscussResult();
						discussResult.setOperator("CONTENTADDORDEL_DEL");
						discussResult.setPageIndex(pageIndex);
						discussResult.setOneInkGroupIdsAndOwer(oneInkGroupIdsAndOwers);
					}
				}
				//增加图片组,文字
				if (addContents!=null) {
					List<Element> children = addContents.getChildren("OneInkGroup");
					if (children!=null) {
						for (Element e : children) {
							System.out.println("OneInkGroupOneInkGroup   "+e.getText());
							// Added groups and text boxes are decoded onto the page; with
							// DelContents in the same message each new decal is also handed to
							// setDecalCache.
							Decal decal = oneInGroupToPage(page, e);
							if (falg) {
								page.setDecalCache(decal);
							}
						}
					}
					List<Element> OneTextchildren = addContents.getChildren("OneText");
					if (OneTextchildren!=null) {
						for (Element oneText : OneTextchildren) {
							Decal decal = oneInGroupToPage(page, oneText);
							if (falg) {
								page.setDecalCache(decal);
							}
						}
					}
					// Examples: DelContents with AddContents first gets operator
					// CONTENTADDORDEL_DEL, then setExtraOperaor("CONTENTADDORDEL_ADD") is called
					// on that same result; AddStrokes with AddContents gives operator
					// ELEMENTADDORDEL_ADD and extra CONTENTADDORDEL_ADD.
					if (discussResult!=null) {
						discussResult.setExtraOperaor("CONTENTADDORDEL_ADD");
						discussResult.setPageIndex(pageIndex);
					}else {
						discussResult = new DiscussResult();
						discussResult.setOperator("CONTENTADDORDEL_ADD");
						discussResult.setPageIndex(pageIndex);
					}
				}
			}
			//移动或者旋转时选中区域笔迹和图片整体的信息
			if (operator.equals("ElementsChange")) {
				// oldRect and newRect are passed through as text; no geometry is moved on the page
				// here.
				String oldRect = root.getAttributeValue("oldRect");
				String newRect = root.getAttributeValue("newRect");
				ArrayList<StrokeIdsAndOwer> strokeIdsAndOwer = new ArrayList<StrokeIdsAndOwer>();
				ArrayList<OneInkGroupIdsAndOwer> oneInkGroupIdsAndOwers = new ArrayList<OneInkGroupIdsAndOwer>();
				Element strokes = root.getChild("Strokes");
				if (strokes != null) {
					// Strokes are filed under their owner exactly as for ElementsAddOrDel
					// deletions, but each entry keeps the stroke's Bound.
					for (Element e : strokes.getChildren("OneStroke")) {
						String name = e.getAttributeValue("Owner");
						if (name == null) {
							name = operatorOwner;
						}
						for (int i = 0; i < page.getDrawStrokes().size(); i++) {
							if (page.getDrawStrokes().get(i).GetStrokenid() == Integer
									.parseInt(e.getAttributeValue("StrokeId"))) {
								if (page.getStrokesMap().get(name) != null) {
									if (!page.getStrokesMap().get(name)
											.contains(page.getDrawStrokes().get(i))) {
										page.getStrokesMap().get(name).add(page.getDrawStrokes().get(i));
									}
								} else {
									ArrayList<Stroke> a = new ArrayList<>();
									a.add(page.getDrawStrokes().get(i));
									page.getStrokesMap().put(name, a);
								}
								break;
							}
						}
						strokeIdsAndOwer.add(new StrokeIdsAndOwer(e.getAttributeValue("StrokeId"), name,
								e.getAttributeValue("Bound")));
					}
				}
				// Elements lists moved image groups and text boxes; both report ID, Owner, Bound
				// and Angle, plus Layer when present, and a missing Angle is passed on as null.
				Element elements = root.getChild("Elements");
				if (elements != null) {
					List<Element> oneInkGroup = elements.getChildren("OneInkGroup");
					if (oneInkGroup != null) {
						for (Element e : oneInkGroup) {
							OneInkGroupIdsAndOwer oneInkGroupIdsAndOwer = new OneInkGroupIdsAndOwer();
							oneInkGroupIdsAndOwer.setId(e.getAttributeValue("ID"));
							oneInkGroupIdsAndOwer.setOwner(e.getAttributeValue("Owner"));
							oneInkGroupIdsAndOwer.setBound(e.getAttributeValue("Bound"));
							if (e.getAttributeValue("Layer")!=null) {
								oneInkGroupIdsAndOwer.setLayer(e.getAttributeValue("Layer"));
							}
							oneInkGroupIdsAndOwer.setAngle(e.getAttributeValue("Angle"));
							oneInkGroupIdsAndOwers.add(oneInkGroupIdsAndOwer);
						}
					}
					List<Element> OneTexts = elements.getChildren("OneText");
					if (OneTexts != null) {
						for (Element e : OneTexts) {
							OneInkGroupIdsAndOwer oneInkGroupIdsAndOwer = new OneInkGroupIdsAndOwer();
							oneInkGroupIdsAndOwer.setId(e.getAttributeValue("ID"));
							oneInkGroupIdsAndOwer.setOwner(e.getAttributeValue("Owner"));
							oneInkGroupIdsAndOwer.setBound(e.getAttributeValue("Bound"));
							if (e.getAttributeValue("Layer")!=null) {
								oneInkGroupIdsAndOwer.setLayer(e.getAttributeValue("Layer"));
							}
							oneInkGroupIdsAndOwer.setAngle(e.getAttributeValue("Angle"));
							oneInkGroupIdsAndOwers.add(oneInkGroupIdsAndOwer);
						}
					}
				}
				discussResult = new DiscussResult();
				discussResult.setOperator("ELEMENTSCHANGE_MOVE");
				discussResult.setPageIndex(pageIndex);
				discussResult.setStrokeIdsAndOwer(strokeIdsAndOwer);
				discussResult.setOneInkGroupIdsAndOwer(oneInkGroupIdsAndOwers);
				discussResult.setOleRect(oldRect);
				discussResult.setNewRect(newRect);
				
			}
			if (operator.equals("ElementsRotate")) {
				// angle and center stay strings; this branch only reports them with the affected
				// ids.
				String angle = root.getAttributeValue("angle");
				String center = root.getAttributeValue("center");
				ArrayList<StrokeIdsAndOwer> strokeIdsAndOwer = new ArrayList<StrokeIdsAndOwer>();
				ArrayList<OneInkGroupIdsAndOwer> oneInkGroupIdsAndOwers = new ArrayList<OneInkGroupIdsAndOwer>();
				Element strokes = root.getChild("Strokes");
				if (strokes != null) {
					// Strokes are filed by owner as in ElementsChange.
					for (Element e : strokes.getChildren("OneStroke")) {
						String name = e.getAttributeValue("Owner");
						if (name == null) {
							name = operatorOwner;
						}
						for (int i = 0; i < page.getDrawStrokes().size(); i++) {
							if (page.getDrawStrokes().get(i).GetStrokenid() == Integer
									.parseInt(e.getAttributeValue("StrokeId"))) {
								if (page.getStrokesMap().get(name) != null) {
									if (!page.getStrokesMap().get(name)
											.contains(page.getDrawStrokes().get(i))) {
										page.getStrokesMap().get(name).add(page.getDrawStrokes().get(i));
									}
								} else {
									ArrayList<Stroke> a = new ArrayList<>();
									a.add(page.getDrawStrokes().get(i));
									page.getStrokesMap().put(name, a);
								}
								break;
							}
						}
						strokeIdsAndOwer.add(new StrokeIdsAndOwer(e.getAttributeValue("StrokeId"), name,
								e.getAttributeValue("Bound")));
					}
				}
				Element elements = root.getChild("Elements");
				if (elements != null) {
					// Unlike ElementsChange, rotated elements report only ID, Owner and Bound,
					// with no Layer or Angle.
					List<Element> oneInkGroup = elements.getChildren("OneInkGroup");
					if (oneInkGroup != null) {
						for (Element e : oneInkGroup) {
							OneInkGroupIdsAndOwer oneInkGroupIdsAndOwer = new OneInkGroupIdsAndOwer();
							oneInkGroupIdsAndOwer.setId(e.getAttributeValue("ID"));
							oneInkGroupIdsAndOwer.setOwner(e.getAttributeValue("Owner"));
							oneInkGroupIdsAndOwer.setBound(e.getAttributeValue("Bound"));
							oneInkGroupIdsAndOwers.add(oneInkGroupIdsAndOwer);
						}
					}
					List<Element> OneTexts = elements.getChildren("OneText");
					if (OneTexts != null) {
						for (Element e : OneTexts) {
							OneInkGroupIdsAndOwer oneInkGroupIdsAndOwer = new OneInkGroupIdsAndOwer();
							oneInkGroupIdsAndOwer.setId(e.getAttributeValue("ID"));
							oneInkGroupIdsAndOwer.setOwner(e.getAttributeValue("Owner"));
							oneInkGroupIdsAndOwer.setBound(e.getAttributeValue("Bound"));
							oneInkGroupIdsAndOwers.add(oneInkGroupIdsAndOwer);
						}
					}
				}
				discussResult = new DiscussResult();
				discussResult.setOperator("ELEMENTSROTATE");
				discussResult.setPageIndex(pageIndex);
				discussResult.setStrokeIdsAndOwer(strokeIdsAndOwer);
				discussResult.setOneInkGroupIdsAndOwer(oneInkGroupIdsAndOwers);
				discussResult.setAngle(angle);
				discussResult.setCenter(center);
				System.out.println("oneInkGrouponeInkGroupIdsAndOwer "+discussResult);
				
			}
			System.out.println("添加页");
			Log.i(tag,"AddPage-->aAddPagedata  != null");
			if ( operator.equals("AddPage")) {
				Log.i(tag,"AddPage"+"添加页s");
				// The new page is created for the user name read from FileUtil's user name file,
				// not from the user field.
				String user = new FileUtil().readFile(FileUtil.USERNAME_DATA_FILE);
				Log.i(tag,"AddPage"+user);
				Page p = new Page(user);
				Log.i(tag,"AddPage"+"添加页s"+p);
				// Width is the activity's screen width; height is its screen height less
				// AutoUtils.getPercentHeightSize(117).
				p.setWidth(context.screenwidth);
				p.setHeight(context.screenheight-AutoUtils.getPercentHeightSize(117));
				Log.i(tag,"AddPage"+"添加页s"+p);
				// A missing Page child throws at the next attribute read and the method returns
				// null.
				Element pg=root.getChild("Page");
				Log.i(tag,"AddPageElement");
				// 设置画页背景
				String bgType=pg.getAttributeValue("BgType");
				Log.i(tag,"AddPagebgType");
				p.SetBgType(bgType);
				String	data=pg.getAttributeValue("Data");
				Log.i(tag,"AddPagedata");
				String sortMode = pg.getAttributeValue("SortMode");
				Log.i(tag,"AddPagesortMode");
				if (sortMode!=null) {
					Log.i(tag,"AddPagesortMode != null");
					p.setDecalSortMode(sortMode);
				}
				// Background decoding follows parserStart, except that a base64 Shape background
				// goes to setImageBitmap with LayoutType rather than to setBitmap.
				if(data != null){	
					Log.i(tag,"data  != null");
					String imgType = data.substring(data.indexOf(";") + 1,data.indexOf(","));
					System.out.println("AddPageimgType"+imgType);
					if(imgType.equals("base64")){
						String imgData =data.substring(data.indexOf(",") + 1);
						byte bss [] = Base64.decode(imgData, Base64.DEFAULT);
						Bitmap bitmap = BitmapFactory.decodeByteArray(bss, 0, bss.length);
						p.removebackimage();
						if(bgType.equals("Shape")){
							String layoutType = pg.getAttributeValue("LayoutType");
							if (layoutType!=null) {
								p.setBgLayoutType(layoutType);
							}
							p.setImageBitmap(bitmap);
						}
						if(bgType.equals("Image")){
							String layoutType = pg.getAttributeValue("LayoutType");
							if (layoutType!=null) {
								p.setBgLayoutType(layoutType);
							}
							p.setImageBitmap(bitmap);
						}
					}else{
						// Non-base64 data names a drawable, which getBackBmp loads and stretches
						// to 960x540.
						String imgName = data.substring(data.indexOf(",") + 1);
						System.out.println("AddPageimgType"+imgName);
						Bitmap bmp = getBackBmp(imgName);
						String layoutType = pg.getAttributeValue("LayoutType");
						if (layoutType!=null) {
							p.setBgLayoutType(layoutType);
						}
						p.setImageBitmap(bmp);
					}
				}
				Log.i(tag,"Color-->"+pg.getAttributeValue("Color"));
				p.SetColor(pg.getAttributeValue("Color"));
				System.out.println("AddPageimgTypeColor");
				//设置画页ID
				String pageId = pg.getAttributeValue("Pid");
				// After the pid, the global page count rises and the page is indexed by the old
				// count, so with 3 pages the count becomes 4 and the new page gets index 3.
				p.setPid(pageId);
				
				//画布数++
				MainActivity.totalPages++;
				//设置画页Index
				p.setPageIndex(MainActivity.totalPages-1);
				//将画页添加到dataModel
				wd.getPageList().add(p);
				// The result's index comes from the payload pid lookup, 0 without a pid, not from
				// the new page.
				discussResult = new DiscussResult();
				discussResult.setOperator("ADDPAGE");
				discussResult.setPageIndex(pageIndex);
			}
			// DelPage only reports; the page is not removed here, and the result carries both the
			// index found for pid and the pid itself.
			if (operator.equals("DelPage")) {
				Log.i(tag,"DelPage----------");
				discussResult = new DiscussResult();
				discussResult.setOperator("DELPAGE");
				discussResult.setPageIndex(pageIndex);
				discussResult.setPid(pid);
				
			}
			if (operator.equals("BackgroundChange")) {
				// The background change is read from the payload root; a missing BgType throws at
				// the first check.
				String bgType = root.getAttributeValue("BgType");
				Log.i(tag,"bgtype--->"+bgType);
				if (bgType.equals("Shape")) {
					root.getAttributeValue("GeoTemplateKey");
					root.getAttributeValue("Color");
					String data = root.getAttributeValue("Data");
					String imgType = data.substring(data.indexOf(";") + 1,data.indexOf(","));
					// Only base64 shape data is applied, through setBitmap; any other encoding
					// leaves the page background as it was, yet a BACKGROUNDCHANGE_SHAPE result is
					// still returned.
					if(imgType.equals("base64")){
						String imgData =data.substring(data.indexOf(",") + 1);
						byte bss [] = Base64.decode(imgData, Base64.DEFAULT);
						Bitmap bitmap = BitmapFactory.decodeByteArray(bss, 0, bss.length);
						Log.i(tag,"shape"+"-Bitmap="+bitmap);
						page.removebackimage();
						page.setBitmap(bitmap);
					}
					
					discussResult = new DiscussResult();
					discussResult.setOperator("BACKGROUNDCHANGE_SHAPE");
					discussResult.setPageIndex(pageIndex);
				}
				if (bgType.equals("Image")) {
					String data = root.getAttributeValue("Data");
					// LayoutType is applied after the image is set, even when the attribute is
					// missing, in which case null is passed.
					String layoutType = root.getAttributeValue("LayoutType");
					String imgType = data.substring(data.indexOf(";") + 1,data.indexOf(","));
					Log.i(tag,"imgType-->"+imgType);
					if(imgType.equals("base64")){
						String imgData =data.substring(data.indexOf(",") + 1);
						byte bss [] = Base64.decode(imgData, Base64.DEFAULT);
						Bitmap bitmap = BitmapFactory.decodeByteArray(bss, 0, bss.length);
						page.removebackimage();
						page.setImageBitmap(bitmap);
					}else{
						// Name data loads the drawable through getBackBmp, stretched to 960x540.
						String imgName = data.substring(data.indexOf(",") + 1);
						Log.i(tag,"imgName="+imgName);
						Bitmap bmp = getBackBmp(imgName);
						page.removebackimage();
						page.setImageBitmap(bmp);
					}
					page.setBgLayoutType(layoutType);
					discussResult = new DiscussResult();
					discussResult.setOperator("BACKGROUNDCHANGE_IMAGE");
					discussResult.setPageIndex(pageIndex);
				}
				if(bgType.equals("PureColor")){
					// PureColor only reports the colour; the page is not recoloured here.
					String color = root.getAttributeValue("Color");
					discussResult = new DiscussResult();
					discussResult.setOperator("BACKGROUNDCHANGE_PRUCOLOR");
					discussResult.setPageIndex(pageIndex);
					discussResult.setColor(color);				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			System.out.println("text-->"+e.getMessage());
		}
		
		return discussResult;
	}

	/**
	 * Decodes one OneInkGroup or OneText element into a Decal, adds it to the page's owner list
	 * and draw list, and returns it; any exception is printed and null returned with no decal
	 * added.
	 */
	private Decal oneInGroupToPage(Page page, Element oneInGroup) {
		Decal decal = null;
		try {
			// ID is required and must be an integer; a missing or non-numeric ID ends decoding
			// here with null.
			decal = new Decal();
			// 获取图片组id
			String Id = oneInGroup.getAttributeValue("ID");
			// 设置图片组id
			decal.setDecalId(Integer.parseInt(Id));
			// 获取图片owner
			String owner = oneInGroup.getAttributeValue("Owner");
			// The decal and temp-decal maps both get a list for this owner before other attributes
			// are read, so even an element that fails later leaves those lists in place.
			decal.setName(owner);
			if (page.getDecalsMap().get(owner) == null) {
				page.getDecalsMap().put(owner,	new ArrayList<Decal>());
			}
			if (page.getTempDecalsMap().get(owner) == null) {
				page.getTempDecalsMap().put(owner,	new ArrayList<Decal>());
			}
			
			// Each optional attribute is copied only when present, leaving the Decal's own default
			// otherwise.
			String Text = oneInGroup.getAttributeValue("Text");
			if (Text!=null) {
				decal.setText(Text);
			}
			//图片组前景色
			String Foreground = oneInGroup.getAttributeValue("Foreground");
			if (Foreground!=null) {
				decal.setTextcolor(Foreground);
			}
			System.out.println("oneInGroupToPage  "+Text);
			//图片组层数
			String Layer = oneInGroup.getAttributeValue("Layer");
			if (Layer!=null) {
				decal.setLayer(Layer);
			}
			String FontSize = oneInGroup.getAttributeValue("FontSize");
			if (FontSize!=null) {
				// FontSize may be fractional, for example "18.5".
				decal.setFontSize(Float.parseFloat(FontSize));
			}
			String FontFamily = oneInGroup.getAttributeValue("FontFamily");
			if (FontFamily!=null) {
				decal.setFontFamily(FontFamily);
			}
			// 图片组大小数组
			String rendSize = oneInGroup.getAttributeValue("RenderSize");
			// Without a RenderSize the Background attribute is ignored entirely and the decal gets
			// neither an image nor a colour.
			if (!TextUtils.isEmpty(rendSize)) {
				decal.setRendSize(rendSize);
				// RenderSize is "width,height"; "200,100" gives a 200x100 target.
				String[] rendSizebounds = rendSize.split(",");
				float width = Float.parseFloat(rendSizebounds[0]);
				float height = Float.parseFloat(rendSizebounds[1]);
				// 获取图片组背景图片
				String backGround = oneInGroup.getAttributeValue("Background");
				System.out.println("backGround"+backGround);
				// A Background containing "image" is picture data; any other non-null value, such
				// as the colour StrokeToXml sends for a text box, is stored as the background
				// colour.
				if (backGround != null && backGround.contains("image")) {
				// 获取背景图片
				Bitmap bitmap = getBitmapFromBackGround(backGround, decal);
				// 拉伸bitmap
				Bitmap bScale = bitmapScale(bitmap, width, height);
				// 释放bitmap (a scale of 1 hands back the source itself)
				if (bScale != bitmap && !bitmap.isRecycled()) {
					Log.i(tag,"bitmap.recycle9");
					bitmap.recycle();
				}
				decal.setBackgound(bScale);
				}else if(backGround!=null){
					decal.setBackgroundcolor(backGround);
				}
			}
			// 获取图片组边界数组
			String bound = oneInGroup.getAttributeValue("Bound");
			// Bound is "x,y,width,height" and is required; its centre is x + width/2, y +
			// height/2, so "10,20,200,100" gives the centre "110.0,70.0".
			decal.setBound(bound);
			String[] bounds = bound.split(",");
			float x = Float.parseFloat(bounds[0])+Float.parseFloat(bounds[2])/2;
			float y = Float.parseFloat(bounds[1])+Float.parseFloat(bounds[3])/2;
			decal.setCenter(x+","+y);
			// 读取笔迹组中的笔迹
			List<Element> oneStrokes = oneInGroup.getChildren("OneStroke");
			// Strokes inside the group are decoded with StrokeXmlToStroke, which neither files
			// them by owner nor grows the page; they live only in the decal's own list.
			for (Element e : oneStrokes) {
				// 获取笔迹
				Stroke s = StrokeXmlToStroke(e, bound);
				// 将笔迹添加到图片中
				decal.getDecalStrokes().add(s);
			}
			// Angle is required: a missing value makes parseFloat throw, and null is returned
			// without adding the decal.
			String angle = oneInGroup.getAttributeValue("Angle");
			decal.setRotateAngle(Float.parseFloat(angle));
			// 将图片加到画页组里
			page.getDecalsMap().get(owner).add(decal);
			// The decal is added last, after every required attribute parsed, so a failure above
			// never leaves a half-built decal on the page.
			page.getDrawDecals().add(decal);
		} catch (Exception e) {
			System.out.println("Exception"+e.getMessage());
			e.printStackTrace();
			return null;
		}
		return decal;
	}

	/**
	 * Decodes one OneStroke inside an ink group into a detached Stroke. Only NumberFormatException
	 * is caught here, so a missing DrawingAttributes or PtPath propagates to oneInGroupToPage,
	 * which then drops the whole group.
	 */
	private Stroke StrokeXmlToStroke(Element oneStroke, String bound) {
		Stroke stroke = null;
		bound.split(",");
		stroke = new Stroke();
		try {
			Log.i(tag,"StrokeType-->"+oneStroke.getAttributeValue("StrokeType"));
			String stroketype = oneStroke.getAttributeValue("StrokeType");
			stroke.setStrokeType(getStrokeType(oneStroke
					.getAttributeValue("StrokeType")));
			Log.i(tag,"strokeClass-->"+oneStroke.getAttributeValue("StrokeClass"));
			stroke.SetStrokenClass(oneStroke.getAttributeValue("StrokeClass"));
			Log.i(tag,"strokeId-->"+oneStroke.getAttributeValue("StrokeId"));
			// A missing or non-numeric StrokeId stops decoding here, and the stroke is still
			// returned with only its type and class set.
			stroke.SetStrokenId(Integer.parseInt(oneStroke.getAttributeValue("StrokeId")));
			Log.i(tag,"rotateAngle-oneStroke->"+oneStroke.getAttributeValue("RotateAngle"));
			// RotateAngle, when present, becomes the stroke's angle.
			String rotateAngle = oneStroke.getAttributeValue("RotateAngle");
			if(rotateAngle!=null){
				stroke.setAngle(Float.parseFloat(rotateAngle));
			}
			Element drawingAttributes = oneStroke.getChild("DrawingAttributes");
			Log.i(tag,"stroekSize-->"+drawingAttributes.getAttributeValue("StrokeSize"));
			stroke.SetStrokenSize(drawingAttributes.getAttributeValue("StrokeSize"));
			Log.i(tag,"strokeSizeZoom-->"+drawingAttributes.getAttributeValue("StrokeSizzeZoom"));
			stroke.SetStrokenSizeZoom(drawingAttributes.getAttributeValue("StrokeSizeZoom"));
			Log.i(tag,"stylusTip-->"+drawingAttributes.getAttributeValue("StylusTip"));
			stroke.SetStylusTip(drawingAttributes.getAttributeValue("StylusTip"));
			Log.i(tag,"Color-->"+drawingAttributes.getAttributeValue("Color"));
			stroke.setColor(drawingAttributes.getAttributeValue("Color"));
			// FillColor is optional; without it the stroke keeps its default fill.
			if (drawingAttributes.getAttributeValue("FillColor")!=null) {
				stroke.setFillColor(drawingAttributes.getAttributeValue("FillColor"));
			}
			Log.i(tag,"stylusTipTransform-->"+drawingAttributes.getAttributeValue("StylusTipTransform"));
			stroke.SetStylusTipTransform(drawingAttributes.getAttributeValue("StylusTipTransform"));
			Log.i(tag,"isHighlight-->"+drawingAttributes.getAttributeValue("IsHighlighter"));
			stroke.setIsHighlighter(drawingAttributes.getAttributeValue("IsHighlighter"));
			String linetype = drawingAttributes.getAttributeValue("LineType");
			Element path = oneStroke.getChild("PtPath");
			//如果有公式Data部分的数据
			Element Data = oneStroke.getChild("Data");
			
			// Inside groups the formula bitmap comes from a Data child and is decoded for any
			// stroke class, unlike StrokeXmlToPage, which needs ImageData and the formula class.
			if (Data!=null) {
				String value = Data.getValue();
				if(!TextUtils.isEmpty(value)){
					// decodeByteArray yields null for undecodable bytes, and that null is stored
					// as the formula bitmap.
					byte bitmapArray[] = Base64.decode(value, Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
					stroke.setFunTypeFormulaBitmap(bitmap);
				}
			}
			// PtPath's path attribute is "x,y[,extra];x,y[,extra]"; only the first two numbers of
			// each dot are kept, so "1,2,0.5;3,4,0.5" becomes [1.0, 2.0, 3.0, 4.0]. A bad number
			// stops here and returns the stroke without points.
			String dots [] = path.getAttributeValue("path").split(";");
			// 获取笔迹上的点，步长是2
			List<Float> point = new ArrayList<Float>();
			for (int i=0;i<dots.length;i++) {
				String dt [] = dots[i].split(",");
				point.add(Float.parseFloat(dt[0]));
				point.add(Float.parseFloat(dt[1]));
			}
			
			OneStrokePointToStroke(oneStroke, stroke, stroketype,linetype, point);
			// setRec runs only after the points are placed, so it sees the final path or temp
			// data.
			stroke.setRec();
			clearStrokeFillColor(stroke);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return stroke;
	}

	/**
	 * Decodes one OneStroke onto a page: the stroke joins its owner's list and the page's draw
	 * list, and the page grows to fit it. Any exception is printed and swallowed, leaving whatever
	 * was done before it.
	 */
	private void StrokeXmlToPage(Page page, Element oneStroke) {
		Stroke stroke = null;
		try {
			Log.i(tag,"owner--->"+oneStroke.getAttributeValue("Owner"));
			String owner = oneStroke.getAttributeValue("Owner");
			// Strokes without Owner fall back to the envelope's owner, which is null during
			// parserStart.
			if (owner==null) {
				owner = operatorOwner;
			}
		// The owner's stroke list and temp list are made to exist before decoding, so a stroke
		// that later fails still leaves them created.
		if (page.getStrokesMap().get(owner) == null) {
			page.getStrokesMap().put(owner,	new ArrayList<>());
			}
		if (page.getTempstrokesMap().get(owner) == null) {
			page.getTempstrokesMap().put(owner,	new ArrayList<>());
			}
			Log.i(tag,"owner--->"+"page.getStrokesMap().get(owner)"+page.getStrokesMap().get(owner));
			stroke = new Stroke();
			Log.i(tag,"StrokeType-->"+oneStroke.getAttributeValue("StrokeType"));
			String stroketype = oneStroke.getAttributeValue("StrokeType");
			stroke.setStrokeType(getStrokeType(oneStroke
					.getAttributeValue("StrokeType")));
			Log.i(tag,"strokeClass-->"+oneStroke.getAttributeValue("StrokeClass"));
			stroke.SetStrokenClass(oneStroke.getAttributeValue("StrokeClass"));
			Log.i(tag,"strokeId-->"+oneStroke.getAttributeValue("StrokeId"));
			// StrokeId is required; a missing or non-numeric value throws here and the stroke is
			// not added.
			stroke.SetStrokenId(Integer.parseInt(oneStroke.getAttributeValue("StrokeId")));
			Log.i(tag,"RadiusX-->"+oneStroke.getAttributeValue("RadiusX"));
			// RadiusX, Center, Angle and Clockwise are optional and copied only when present.
			if (oneStroke.getAttributeValue("RadiusX")!=null) {
				stroke.setRaduis(Float.parseFloat(oneStroke.getAttributeValue("RadiusX")));
			}
			Log.i(tag,"Center-->"+oneStroke.getAttributeValue("Center"));
			if (oneStroke.getAttributeValue("Center")!=null) {
				stroke.setArcCenter(oneStroke.getAttributeValue("Center"));
			}
			// Angle and RotateAngle both feed setAngle; when both are present, RotateAngle, set
			// second, wins.
			if (oneStroke.getAttributeValue("Angle")!=null) {
				stroke.setAngle(Float.parseFloat(oneStroke.getAttributeValue("Angle")));
			}
			if (oneStroke.getAttributeValue("Clockwise")!=null) {
				stroke.setClockWise(oneStroke.getAttributeValue("Clockwise"));
			}
			String rotateAngle = oneStroke.getAttributeValue("RotateAngle");
			if(rotateAngle!=null){
				stroke.setAngle(Float.parseFloat(oneStroke.getAttributeValue("RotateAngle")));
			}
			Element drawingAttributes = oneStroke.getChild("DrawingAttributes");
			Log.i(tag,"stroekSize-->"+drawingAttributes.getAttributeValue("StrokeSize"));
			stroke.SetStrokenSize(drawingAttributes.getAttributeValue("StrokeSize"));
			Log.i(tag,"strokeSizeZoom-->"+drawingAttributes.getAttributeValue("StrokeSizzeZoom"));
			stroke.SetStrokenSizeZoom(drawingAttributes.getAttributeValue("StrokeSizeZoom"));
			Log.i(tag,"stylusTip-->"+drawingAttributes.getAttributeValue("StylusTip"));
			stroke.SetStylusTip(drawingAttributes.getAttributeValue("StylusTip"));
			Log.i(tag,"Color-->"+drawingAttributes.getAttributeValue("Color"));
			stroke.setColor(drawingAttributes.getAttributeValue("Color"));
			if (drawingAttributes.getAttributeValue("FillColor")!=null) {
				stroke.setFillColor(drawingAttributes.getAttributeValue("FillColor"));
			}
			Log.i(tag,"stylusTipTransform-->"+drawingAttributes.getAttributeValue("StylusTipTransform"));
			stroke.SetStylusTipTransform(drawingAttributes.getAttributeValue("StylusTipTransform"));
			Log.i(tag,"isHighlight-->"+drawingAttributes.getAttributeValue("IsHighlighter"));
			stroke.setIsHighlighter(drawingAttributes.getAttributeValue("IsHighlighter"));
			String linetype = drawingAttributes.getAttributeValue("LineType");
			Element path = oneStroke.getChild("PtPath");
				//如果有公式ImageData部分的数据
			Element Data = oneStroke.getChild("ImageData");
					// A formula needs an ImageData child and exactly the StrokeClass
					// "WbCore_MT.Src.Formula.FormulaStroke"; with non-empty data the stroke
					// becomes FunTypeFormula, which makes OneStrokePointToStroke keep its points
					// in gettemp.
					if (Data!=null && TextUtils.equals(oneStroke.getAttributeValue("StrokeClass"), 
							"WbCore_MT.Src.Formula.FormulaStroke")) {
						String value = Data.getValue();
						if(!TextUtils.isEmpty(value)){
							stroke.setStrokeType(StrokeType.FunTypeFormula);
							byte bitmapArray[] = Base64.decode(value, Base64.DEFAULT);
							System.out.println("bitmapbwwwitmap"+bitmapArray);
							System.out.println("bitmapbwwwitmapvalue"+value);
							Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
							System.out.println("bitmapbitmap"+bitmap);
							stroke.setFunTypeFormulaBitmap(bitmap);
							System.out.println("wwqqqqData"+Data);
						}
					}
					
			// Same "x,y;x,y" format as in StrokeXmlToStroke, but each coordinate also updates the
			// page's running maximum.
			String dots [] = path.getAttributeValue("path").split(";");
			// 获取笔迹上的点，步长是2
			List<Float> point = new ArrayList<Float>();
			for (int i=0;i<dots.length;i++) {
				String dt [] = dots[i].split(",");
				// 记录笔迹的最大坐标，用于调整画布大小
				if (Float.parseFloat(dt[0])>page.maxwidth) {
					// maxwidth and maxheight belong to the page and only grow, so they cover every
					// stroke decoded onto it so far.
					page.maxwidth = Float.parseFloat(dt[0]);
				}
				if (Float.parseFloat(dt[1])>page.maxheight) {
					page.maxheight = Float.parseFloat(dt[1]);
				}
				point.add(Float.parseFloat(dt[0]));
				point.add(Float.parseFloat(dt[1]));
			}
			// 笔迹超出画布时扩大画布
			if (page.maxwidth+200 > page.width) {
				// The page keeps a 200 px margin past the farthest point: with maxwidth 1850.4 and
				// width 1920, 2050.4 > 1920, so width becomes round(1850.4) + 200 = 2050.
				page.setWidth(Math.round(page.maxwidth)+200);
			}
			// Height uses the same margin but then subtracts AutoUtils.getPercentHeightSize(117),
			// so the new height is round(maxheight) + 200 minus that value.
			if (page.maxheight+200 > page.height) {
				page.setHeight(Math.round(page.maxheight)+200 - AutoUtils.getPercentHeightSize(117));
			}
			// Points go to the stroke's path or its temp list according to its type, and the type
			// is settled there.
			OneStrokePointToStroke(oneStroke, stroke, stroketype, linetype,
					point);
			clearStrokeFillColor(stroke);
			// The same Stroke object goes into the owner's list and the draw list, which is what
			// lets ElementsAddOrDel and ElementsChange find a drawn stroke by id and check it
			// against the owner's list.
			page.getStrokesMap().get(owner).add(stroke);
			System.out.println("qq "+owner+"  pagepageqqwww11"+page.getStrokesMap().get(owner));
			page.getDrawStrokes().add(stroke);
			// setRec is called through getLastStroke(owner) once the stroke is in the owner's
			// list; StrokeToXml later reads the result through getRec.
			page.getLastStroke(owner).setRec();
			
		} catch (Exception e) {
			System.out.println("pagepageqqwww11q"+e.getMessage());
			e.printStackTrace();
		}
		
	}

	private void clearStrokeFillColor(Stroke s) {
	}

	
	/**
	 * Moves parsed coordinates into the stroke according to the StrokeType text: freehand pens and
	 * free polygons fill getPath and are marked pen-drawn, every other recognised type fills
	 * gettemp and gets its line type. Each branch clears point after copying, so a later matching
	 * branch copies nothing. A type no branch recognises keeps no points and the type
	 * getStrokeType gave, null for most shapes.
	 */
	private void OneStrokePointToStroke(Element oneStroke, Stroke stroke,
			String stroketype,String linetype,List<Float> point) {
		// Pen types match by substring, so "WbCore_MT.FunTypePencil" or any text containing
		// "FunTypePencil" qualifies.
		if (oneStroke.getAttributeValue("StrokeType").contains("FunTypePencil")||
			oneStroke.getAttributeValue("StrokeType").contains("FunTypePaibi")
			||oneStroke.getAttributeValue("StrokeType").contains("FunTypeMaoBi")
			||oneStroke.getAttributeValue("StrokeType").contains("FunTypeYingGuang")){
			
			// 笔迹类型为画笔
			stroke.setIspenDraw(true);
			//添加笔迹点
			for (int j=0;j<point.size();j++) {
				stroke.getPath().add(point.get(j));
			}
			point.clear();
		}
		// Shape names must match whole but case-insensitively, so "funtypeshape.righttriangle"
		// also qualifies.
		if(stroketype.equalsIgnoreCase("FunTypeShape.RightTriangle")){
			stroke.setStrokeType(StrokeType.RightTriangle);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.MultiLine")){
			stroke.setStrokeType(StrokeType.MultiLine);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.Rectangle")){
			stroke.setStrokeType(StrokeType.Rectangle);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.IsocelesTriangle")){
			stroke.setStrokeType(StrokeType.IsocelesTriangle);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.Ellipse")){
			stroke.setStrokeType(StrokeType.Ellipse);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		
		if(stroketype.equalsIgnoreCase("FunTypeShape.Trapezoid")){
			stroke.setStrokeType(StrokeType.Trapezoid);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.Parallelogram")){
			stroke.setStrokeType(StrokeType.Parallelogram);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.Diamond")){
			stroke.setStrokeType(StrokeType.Diamond);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		// This branch keys on the type already set rather than on the text: only strokes
		// StrokeXmlToPage marked FunTypeFormula reach it, and their points go to gettemp.
		if(stroke.getStrokeType()== StrokeType.FunTypeFormula){
					stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
				
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.BenHuan")){
			stroke.setStrokeType(StrokeType.BenHuan);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		
		if(stroketype.equalsIgnoreCase("FunTypeShape.Pentagon")){
			stroke.setStrokeType(StrokeType.Pentagon);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.FivePointStar")){
			stroke.setStrokeType(StrokeType.FivePointStar);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		
		if(stroketype.equalsIgnoreCase("FunTypeShape.Hexagon")){
			stroke.setStrokeType(StrokeType.Hexagon);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.FieldGrid")){
			stroke.setStrokeType(StrokeType.FieldGrid);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.CoordinateSystem")){
			stroke.setStrokeType(StrokeType.CoordinateSystem);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.CoordinateAxis")){
			stroke.setStrokeType(StrokeType.CoordinateAxis);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		// "3D-CoordinateSystem" maps to CoordinateSystem_3D, and getStrokeTypeString writes the
		// same text back.
		if(stroketype.equalsIgnoreCase("FunTypeShape.3D-CoordinateSystem")){
			stroke.setStrokeType(StrokeType.CoordinateSystem_3D);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.EnglishGrid")){
			stroke.setStrokeType(StrokeType.EnglishGrid);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.MusicGrid")){
			stroke.setStrokeType(StrokeType.MusicGrid);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.RectangularParallelopiped")){
			stroke.setStrokeType(StrokeType.RectangularParallelopiped);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.Tetrahedron")){
			stroke.setStrokeType(StrokeType.Tetrahedron);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.Cylinder")){
			stroke.setStrokeType(StrokeType.Cylinder);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
			stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.Ellipsoid")){
			stroke.setStrokeType(StrokeType.Ellipsoid);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
					stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.TriangularPrism")){
			stroke.setStrokeType(StrokeType.TriangularPrism);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.Octahedron")){
			stroke.setStrokeType(StrokeType.Octahedron);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
					stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.Cone")){
			stroke.setStrokeType(StrokeType.Cone);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.Dihedron")){
			stroke.setStrokeType(StrokeType.Dihedron);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.DottedLine")){
			System.out.println("**DottedLine*1");
			stroke.setStrokeType(StrokeType.DottedLine);
			System.out.println("**DottedLine*2");
			stroke.setLineType(linetype);
			System.out.println("**DottedLine*4");
			for (int j=0;j<point.size();j++) {
					stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		
		if(stroketype.equalsIgnoreCase("FunTypeShape.Arrow")){
			stroke.setStrokeType(StrokeType.Arrow);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.TwowayArrow")){
			stroke.setStrokeType(StrokeType.TwowayArrow);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
					stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.WaveLine")){
			stroke.setStrokeType(StrokeType.WaveLine);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		
		if(stroketype.equalsIgnoreCase("FunTypeShape.Ammeter")){
			stroke.setStrokeType(StrokeType.Ammeter);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			point.clear();
		}
		if(stroketype.equalsIgnoreCase("FunTypeShape.Voltmeter")){
			stroke.setStrokeType(StrokeType.Voltmeter);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
					stroke.gettemp().add(point.get(j));
				}
			point.clear();
		}
		// Compass arcs, free polygons, parabolas and text match by substring, so prefixed names
		// such as "WbCore_MT.MoreTools.FunTypeCompassArc" qualify.
		if (stroketype.contains("FunTypeCompassArc")) {
			Log.i("devlog","FunTypeCompassArc22");
			stroke.setStrokeType(StrokeType.FunTypeCompassArc);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}point.clear();
		}
		// A free polygon is handled like a pen: its points go to getPath, not gettemp, and it is
		// marked pen-drawn.
		if (stroketype.contains("FunTypeFreePolygon")) {
			stroke.setStrokeType(StrokeType.FunTypeFreePolygon);
			//不规则几何图形
			stroke.setIspenDraw(true);
			stroke.setLineType(linetype);
			//添加笔迹点
			for (int j=0;j<point.size();j++) {
				stroke.getPath().add(point.get(j));
			}
			point.clear();
		}
		// Neither "FunTypeShape.Parabola2" nor "FunTypeShape.Parabola1" contains the other, so
		// each matches only its own branch.
		if (stroketype.contains("FunTypeShape.Parabola2")) {
			stroke.setStrokeType(StrokeType.Parabola2);
			stroke.setLineType(linetype);
			for (int i=0;i<point.size();i++) {
				stroke.gettemp().add(point.get(i));
			}point.clear();
		}
		if (stroketype.contains("FunTypeShape.Parabola1")) {
			stroke.setStrokeType(StrokeType.Parabola1);
			stroke.setLineType(linetype);
			for (int i=0;i<point.size();i++) {
				stroke.gettemp().add(point.get(i));
			}point.clear();
		}
		// Text strokes keep their anchor points in gettemp and take the text and its font from an
		// optional TextContent child.
		if(stroketype.contains("FunTypeText")){
			stroke.setStrokeType(StrokeType.FunTypeText);
			stroke.setLineType(linetype);
			for (int j=0;j<point.size();j++) {
				stroke.gettemp().add(point.get(j));
			}
			Element TextContent = oneStroke.getChild("TextContent");
			if (TextContent!=null) {
				String text = TextContent.getAttributeValue("Text");
				stroke.setText(text);
				stroke.setCultureInfo(TextContent.getAttributeValue("CultureInfo"));
				stroke.setFlowDirection(TextContent.getAttributeValue("FlowDirection"));
				// FontSize must be an integer when TextContent is present; "18.5" or a missing
				// value throws NumberFormatException.
				stroke.setFontSize(Integer.valueOf(TextContent.getAttributeValue("FontSize")));
				stroke.setFontFamily(TextContent.getAttributeValue("FontFamily"));
			}
			point.clear();
		}
	}
	
	/**
	 * Maps only the freehand pen types and MultiLine by substring and returns null for everything
	 * else; OneStrokePointToStroke later sets the type for each shape it recognises.
	 */
	public static StrokeType getStrokeType(String type) {
		if (type.contains("FunTypePaibi")) {
			return StrokeType.FunTypePaibi;
		}
		if (type.contains("FunTypePencil")) {
			return StrokeType.FunTypePencil;
		}
		if (type.contains("FunTypeMaoBi")) {
			return StrokeType.FunTypeMaoBi;
		}
		if (type.contains("FunTypeYingGuang")) {
			return StrokeType.FunTypeYingGuang;
		}
		// "MultiLine" is matched by substring, so "FunTypeShape.MultiLine" is already typed here
		// before OneStrokePointToStroke runs.
		if(type.contains("MultiLine")){
			return StrokeType.MultiLine;
		}
		return null;
	}

	/**
	 * Builds the outgoing XML for one local action named by operator, reading the current page
	 * from the WbData argument at MainActivity.currentPagePosition. Returns "" when no branch
	 * matches, a move has zero offset, ElementsAddOrDel_add has nothing cached, or an exception
	 * hits before any text is built; one hitting later returns the text built so far. Each message
	 * is a WhiteboardContentUpdated envelope with the local user as Owner and the element inside
	 * CDATA.
	 */
	public String StrokeToXml(WbData wd, String operator
					, DeleteCacheList deleteCacheList, float x, float y
					, List<Decal> deletedDecal) {
		StringBuilder xml = null;
		
		try {
			// WriteStorke sends the user's last stroke on the current page.
			if (operator.equals("WriteStorke")) {
				Stroke stroke = wd.getPageList().get(MainActivity.currentPagePosition)
						.getLastStroke(user);
				//去掉无效的笔迹
				if (stroke.gettemp().size()==0&&stroke.getPath().size()<=2) {
					Log.i("devlog", "画了一笔无效的，需删除  ");
					// A stroke with no temp points and at most two path floats, one point, is
					// taken out of the user's list and the draw list.
					wd.getPageList().get(MainActivity.currentPagePosition).getStrokesMap().get(user).remove(stroke);
					wd.getPageList().get(MainActivity.currentPagePosition).getDrawStrokes().remove(stroke);
					Log.i("devlog", "画了一笔无效的，需删除    "+stroke);
				}
				xml = new StringBuilder("<WhiteboardContentUpdated Owner=\""
						+ user + "\" Operator=\"WriteStorke\">"
						+ "<![CDATA[<WritingStroke pid=\""
						+wd.getPageList().get(MainActivity.currentPagePosition).getPid() + "\">");
				// The global counter is bumped and the new value assigned before serialising, so
				// with strokeId 41 the stroke is sent with id 42; incoming strokes keep the ids
				// they arrive with.
				MainActivity.strokeId += 1;
				stroke.SetStrokenId(MainActivity.strokeId);
				Log.i(tag,"strokeId"+stroke.GetStrokenid());
				String oneStroke = StrokeToOneStrokeXml(wd, stroke);
				xml.append(oneStroke+"</WritingStroke>]]></WhiteboardContentUpdated>");
			}
			// SendMessage builds the same WriteStorke message as the branch above.
			if (operator.equals("SendMessage")) {
				Stroke stroke = wd.getPageList().get(MainActivity.currentPagePosition)
						.getLastStroke(user);
				//去掉无效的笔迹
				if (stroke.gettemp().size()==0&&stroke.getPath().size()<=2) {
					Log.i("devlog", "画了一笔无效的，需删除  ");
					wd.getPageList().get(MainActivity.currentPagePosition).getStrokesMap().get(user).remove(stroke);
					wd.getPageList().get(MainActivity.currentPagePosition).getDrawStrokes().remove(stroke);
					Log.i("devlog", "画了一笔无效的，需删除    "+stroke);
				}
				xml = new StringBuilder("<WhiteboardContentUpdated Owner=\""
						+ user + "\" Operator=\"WriteStorke\">"
						+ "<![CDATA[<WritingStroke pid=\""
						+wd.getPageList().get(MainActivity.currentPagePosition).getPid() + "\">");
				MainActivity.strokeId += 1;
				stroke.SetStrokenId(MainActivity.strokeId);
				Log.i(tag,"strokeId"+stroke.GetStrokenid());
				String oneStroke = StrokeToOneStrokeXml(wd, stroke);
				xml.append(oneStroke+"</WritingStroke>]]></WhiteboardContentUpdated>");
			}
			
			// Sends the latest local deletion: strokes when deleteCacheList has any, otherwise
			// decals; with isClearAll set every cached item is listed, else only the last. With
			// both lists empty the envelope goes out with no DelStrokes or DelContents.
			if (operator.equals("ElementsAddOrDel_del")) {
				xml = new StringBuilder("<WhiteboardContentUpdated Owner=\""
						+ user + "\" Operator=\"ElementsAddOrDel\">"
						+ "<![CDATA[<ElementsAddOrDel pageIndex=\""
						+ MainActivity.currentPagePosition + "\" pid=\""
						+ wd.getPageList().get(MainActivity.currentPagePosition).getPid() + "\">");
				if (deleteCacheList.size() > 0) {
					xml.append("<DelStrokes>");
					if (MainActivity.isClearAll) {
						for (Stroke s : deleteCacheList) {
							// Each stroke is written only by id, with the local user as owner.
							xml.append("<OneStroke StrokeId=\"" + s.GetStrokenid() + "\" Owner=\"" + user + "\"/>");
						}
					}else {
						Stroke s = deleteCacheList.get(deleteCacheList.size() - 1);
						xml.append("<OneStroke StrokeId=\"" + s.GetStrokenid() + "\" Owner=\"" + user + "\"/>");
					}
					xml.append("</DelStrokes>");
				} else if (deletedDecal.size() > 0) {
					xml.append("<DelContents>");
					if (MainActivity.isClearAll) {
						for (Decal decal : deletedDecal) {
							// Deleted decals are written as OneInkGroup elements carrying only ID
							// and Owner.
							xml.append("<OneInkGroup ID=\"" + decal.getDecalId() + "\" Owner=\"" + user + "\"/>");
						}
					}else {
						Decal decal = deletedDecal.get(deletedDecal.size() - 1);
						xml.append("<OneInkGroup ID=\"" + decal.getDecalId() + "\" Owner=\"" + user + "\"/>");
					}
					xml.append("</DelContents>");
				}
				xml.append("</ElementsAddOrDel>]]></WhiteboardContentUpdated>");
			}
			// Sends cached deletions back as additions in full, in the form the AddStrokes and
			// AddContents branches of parserContentUpdate decode: strokes through
			// StrokeToOneStrokeXml, decals with background, bound, render size and their strokes.
			if (operator.equals("ElementsAddOrDel_add")) {
				// Nothing cached means no message: xml stays null and "" is returned.
				if (deletedDecal.size() > 0 || deleteCacheList.size() > 0) {
					xml = new StringBuilder("<WhiteboardContentUpdated Owner=\""
							+ user
							+ "\" Operator=\"ElementsAddOrDel\">"
							+ "<![CDATA[<ElementsAddOrDel pageIndex=\""
							+ MainActivity.currentPagePosition + "\" pid=\""
							+ wd.getPageList().get(MainActivity.currentPagePosition).getPid() + "\">");
					Log.i(tag, "MainActivity.isClearAll-->" + MainActivity.isClearAll);
					// Strokes again take priority over decals, and isClearAll decides between
					// every cached item and the last one only.
					if (MainActivity.isClearAll) {
						if (deleteCacheList.size() > 0) {
							xml.append("<AddStrokes>");
							for (Stroke s : deleteCacheList) {
								String oneStroke = StrokeToOneStrokeXml(wd, s);
								xml.append(oneStroke);
							}
							xml.append("</AddStrokes>");
						} else if (deletedDecal.size() > 0) {
							xml.append("<AddContents>");
							for (Decal decal : deletedDecal) {
								xml.append("<OneInkGroup ID=\"" + decal.getDecalId() + "\" Owner=\"" + user + "\" ");
								Log.i(tag, "decal.getImgName()" + decal.getImgName());
								if (decal.getImgName() != null) {
									// "Base64", set by getBitmapFromBackGround for inline data,
									// makes the current background bitmap be PNG-encoded and
									// inlined as base64; PNG ignores the quality value 90.
									if (decal.getImgName().equals("Base64")) {
										Bitmap b = decal.getBackgound();
										ByteArrayOutputStream bos = new ByteArrayOutputStream();
										b.compress(Bitmap.CompressFormat.PNG, 90, bos);
										bos.flush();
										bos.close();
										String data = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
										data = "image/png;base64," + data;
										xml.append("Background=\"" + data + "\" ");
									} else {
										// Any other image name is sent by reference as
										// "image/png;name,<name>.png", which
										// getBitmapFromBackGround parses back to the same name; a
										// null name leaves Background out.
										String data = "image/png;name," + decal.getImgName() + ".png";
										xml.append("Background=\"" + data + "\" ");
									}
								}
								String renderSize = decal.getRendSize();
								// Layer is always 50 and Angle 0 here, whatever the decal's own
								// layer or rotation.
								xml.append("Bound=\""
										+ decal.getBound()
										+ "\" Layer=\"50\" RenderSize=\""
										+ renderSize + "\" Angle=\"0\">");
								for (Stroke s : decal.getDecalStrokes()) {
									String oneStroke = StrokeToOneStrokeXml(wd, s);
									xml.append(oneStroke);
								}
								xml.append("</OneInkGroup>");
							}
							xml.append("</AddContents>");
						}
					} else {
						Log.i(tag, "deletedDecal.size()-->" + deletedDecal.size());
						Log.i(tag, "deleteCacheList.size()-->" + deleteCacheList.size());
						if (deleteCacheList.size() > 0) {
							xml.append("<AddStrokes>");
							Stroke stroke = deleteCacheList
									.get(deleteCacheList.size() - 1);
							String oneStroke = StrokeToOneStrokeXml(wd, stroke);
							xml.append(oneStroke + "</AddStrokes>");
						} else if (deletedDecal.size() > 0) {
							xml.append("<AddContents>");
							Decal decal = deletedDecal.get(deletedDecal.size() - 1);
							xml.append("<OneInkGroup ID=\"" + decal.getDecalId() + "\" Owner=\"" + user + "\" ");
							Log.i(tag, "imgName=" + decal.getImgName());
							if (decal.getImgName() != null) {
								if (decal.getImgName().equals("Base64")) {
									Bitmap b = decal.getBackgound();
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
									b.compress(Bitmap.CompressFormat.PNG, 90, bos);
									bos.flush();
									bos.close();
									String data = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
									data = "image/png;base64," + data;
									xml.append("Background=\"" + data + "\" ");
								} else {
									String data = "image/png;name," + decal.getImgName() + ".png";
									xml.append("Background=\"" + data + "\" ");
								}
							}
							String renderSize = decal.getRendSize();
							Log.i(tag, "ElementsAddOrDel_add-->renderSize=" + renderSize);
							xml.append("Bound=\""
									+ decal.getBound()
									+ "\" Layer=\"50\" RenderSize=\""
									+ renderSize + "\" Angle=\"0\">");
							Log.i(tag, "ElementsAddOrDel_add-->bound=" + decal.getBound());
							for (Stroke s : decal.getDecalStrokes()) {
								String oneStroke = StrokeToOneStrokeXml(wd, s);
								xml.append(oneStroke);
							}
							xml.append("</OneInkGroup>");
							xml.append("</AddContents>");
						}
					}
					xml.append("</ElementsAddOrDel>]]></WhiteboardContentUpdated>");
				}
			}
			
			// Reports a move of the user's selected decals, held in the temp decal list; x and y
			// are the move offset, and a zero offset sends nothing.
			if (operator.equals("ElementsChange_TagMove")) {
				if (x == 0&&y==0) {
					return "";
				}
				xml = new StringBuilder("<WhiteboardContentUpdated Owner=\""
						+ user + "\" Operator=\"ElementsChange\">"
						+ "<![CDATA[<ElementsChange pageIndex=\""
						+ MainActivity.currentPagePosition + "\" pid=\""
						+ wd.getPageList().get(MainActivity.currentPagePosition).getPid() + "\"");
				Page page = wd.getPageList().get(MainActivity.currentPagePosition);
				// The user's temp decal list must exist and be non-empty: otherwise this line or
				// minX[0] below throws and the partly built envelope is returned.
				float[] minX = new float[page.getTempDecalsMap().get(user).size()];
				float[] maxX = new float[page.getTempDecalsMap().get(user).size()];
				float minY[] = new float[page.getTempDecalsMap().get(user).size()];
				float maxY[] = new float[page.getTempDecalsMap().get(user).size()];
				for (int i = 0; i < page.getTempDecalsMap().get(user).size(); i++) {
					String[] bounds = page.getTempDecalsMap().get(user).get(i)
							.getBound().split(",");
					// Each Bound "x,y,w,h" becomes a box from (x, y) to (x+w, y+h).
					minX[i] = Float.parseFloat(bounds[0]);
					minY[i] = Float.parseFloat(bounds[1]);
					maxX[i] = Float.parseFloat(bounds[0]) + Float.parseFloat(bounds[2]);
					maxY[i] = Float.parseFloat(bounds[1]) + Float.parseFloat(bounds[3]);
				}
				// 找出选中元素整体的边界
				float mminX = minX[0];
				float mminY = minY[0];
				float mmaxX = maxX[0];
				float mmaxY = maxY[0];
				for (int i = 0; i < minX.length; i++) {
					if (mminX > minX[i]) {
						mminX = minX[i];
					}
				}
				for (int i = 0; i < minY.length; i++) {
					if (mminY > minY[i]) {
						mminY = minY[i];
					}
				}
				for (int i = 0; i < maxX.length; i++) {
					if (mmaxX < maxX[i]) {
						mmaxX = maxX[i];
					}
				}
				for (int i = 0; i < maxY.length; i++) {
					if (mmaxY < maxY[i]) {
						mmaxY = maxY[i];
					}
				}
				// Worked example: bounds "10,10,50,20" and "40,5,30,30" give min (10, 5) and max
				// (70, 35), so width 60 and height 30.
				float width = mmaxX - mminX;
				float hight = mmaxY - mminY;
				// The bounds are read after the move, so the old rectangle is the new one less x, y.
				xml.append(" oldRect=\""+(mminX-x)+","+(mminY-y)+","+width+","+hight+"\"");
				// With that union and x = 5, y = -3, oldRect is "5.0,8.0,60.0,30.0" and newRect
				// "10.0,5.0,60.0,30.0".
				xml.append(" newRect=\""+mminX+","+mminY+","+width+","+hight+"\"><Elements>");
				// Each selected decal is listed as a OneInkGroup by ID, with no bound of its own.
				for (Decal decal : page.getTempDecalsMap().get(user)) {
					xml.append("<OneInkGroup ID=\"" + decal.getDecalId()
							+ "\" Owner=\"" + user + "\"/>");
				}
				xml.append("</Elements></ElementsChange>]]></WhiteboardContentUpdated>");
			}
			//用来处理选中绘画区域的区域移动,相当于屏幕移动
			if (operator.equals("ElementsChange_MoveSelect")) {
				// Reports a move of the user's selected strokes, held in the temp stroke list; a
				// zero offset sends nothing.
				if (x == 0&&y==0) {
					return "";
				}
				xml = new StringBuilder("<WhiteboardContentUpdated Owner=\""
						+ user + "\" Operator=\"ElementsChange\">"
						+ "<![CDATA[<ElementsChange pageIndex=\""
						+ MainActivity.currentPagePosition + "\" pid=\""
						+ wd.getPageList().get(MainActivity.currentPagePosition).getPid() + "\"");
				Page page = wd.getPageList().get(MainActivity.currentPagePosition);
				// The temp stroke list must be non-empty: an empty one makes minX[0] below throw
				// and the partial envelope is returned.
				float[] minX = new float[page.getTempstrokesMap().get(user).size()];
				float[] maxX = new float[page.getTempstrokesMap().get(user).size()];
				float minY[] = new float[page.getTempstrokesMap().get(user).size()];
				float maxY[] = new float[page.getTempstrokesMap().get(user).size()];
				for (int i = 0; i < page.getTempstrokesMap().get(user).size(); i++) {
					// getRec is read as [minX, minY, maxX, maxY], corner coordinates rather than a
					// width and height.
					minX[i] = page.getTempstrokesMap().get(user).get(i).getRec().get(0);
					minY[i] = page.getTempstrokesMap().get(user).get(i).getRec().get(1);
					maxX[i] = page.getTempstrokesMap().get(user).get(i).getRec().get(2);
					maxY[i] = page.getTempstrokesMap().get(user).get(i).getRec().get(3);
				}
				// 找出选中笔迹整体的边界
				float mminX = minX[0];
				float mminY = minY[0];
				float mmaxX = maxX[0];
				float mmaxY = maxY[0];
				for (int i = 0; i < minX.length; i++) {
					if (mminX > minX[i]) {
						mminX = minX[i];
					}
				}
				for (int i = 0; i < minY.length; i++) {
					if (mminY > minY[i]) {
						mminY = minY[i];
					}
				}
				for (int i = 0; i < maxX.length; i++) {
					if (mmaxX < maxX[i]) {
						mmaxX = maxX[i];
					}
				}
				for (int i = 0; i < maxY.length; i++) {
					if (mmaxY < maxY[i]) {
						mmaxY = maxY[i];
					}
				}
				float width = mmaxX - mminX;
				float hight = mmaxY - mminY;
				// The bounds are read after the move, so the old rectangle is the new one less x, y.
				xml.append(" oldRect=\""+(mminX-x)+","+(mminY-y)+","+width+","+hight+"\"");
				xml.append(" newRect=\""+mminX+","+mminY+","+width+","+hight+"\"><Strokes>");
				for (Stroke s : wd.getPageList().get(MainActivity.currentPagePosition).getTempstrokesMap().get(user)) {
					xml.append("<OneStroke StrokeId=\"" + s.GetStrokenid()+ "\" Owner=\"" + user + "\"/>");
				}
				xml.append("</Strokes></ElementsChange>]]></WhiteboardContentUpdated>");
			}
			//移动当前用户在画页上的全部笔迹
			if (operator.equals("ElementsChange_ScreenMove")) {
				// ScreenMove covers every stroke the user owns on the page, not just a selection.
				if (x == 0&&y==0) {
					return "";
				}
				xml = new StringBuilder("<WhiteboardContentUpdated Owner=\""
						+ user + "\" Operator=\"ElementsChange\">"
						+ "<![CDATA[<ElementsChange pageIndex=\""
						+ MainActivity.currentPagePosition + "\" pid=\""
						+ wd.getPageList().get(MainActivity.currentPagePosition).getPid() + "\"");
				Page page = wd.getPageList().get(MainActivity.currentPagePosition);
				float[] minX = new float[page.getStrokesMap().get(user).size()];
				float[] maxX = new float[page.getStrokesMap().get(user).size()];
				float minY[] = new float[page.getStrokesMap().get(user).size()];
				float maxY[] = new float[page.getStrokesMap().get(user).size()];
				for (int i = 0; i < page.getStrokesMap().get(user).size(); i++) {
					minX[i] = page.getStrokesMap().get(user).get(i).getRec().get(0);
					minY[i] = page.getStrokesMap().get(user).get(i).getRec().get(1);
					maxX[i] = page.getStrokesMap().get(user).get(i).getRec().get(2);
					maxY[i] = page.getStrokesMap().get(user).get(i).getRec().get(3);
				}
				// 找出全部笔迹整体的边界
				float mminX = minX[0];
				float mminY = minY[0];
				float mmaxX = maxX[0];
				float mmaxY = maxY[0];
				for (int i = 0; i < minX.length; i++) {
					if (mminX > minX[i]) {
						mminX = minX[i];
					}
				}
				for (int i = 0; i < minY.length; i++) {
					if (mminY > minY[i]) {
						mminY = minY[i];
					}
				}
				for (int i = 0; i < maxX.length; i++) {
					if (mmaxX < maxX[i]) {
						mmaxX = maxX[i];
					}
				}
				for (int i = 0; i < maxY.length; i++) {
					if (mmaxY < maxY[i]) {
						mmaxY = maxY[i];
					}
				}
				float width = mmaxX - mminX;
				float hight = mmaxY - mminY;
				// Here the bounds are read before the move, so the offset is added for newRect: a
				// union starting at (100, 50) with x = 20, y = -10 gives newRect starting at
				// (120.0, 40.0).
				xml.append(" oldRect=\""+mminX+","+mminY+","+width+","+hight+"\"");
				xml.append(" newRect=\""+(mminX+x)+","+(mminY+y)+","+width+","+hight+"\"><Strokes>");
				for (Stroke s : wd.getPageList().get(MainActivity.currentPagePosition).getStrokesMap().get(user)) {
					xml.append("<OneStroke StrokeId=\"" + s.GetStrokenid()+ "\" Owner=\"" + user + "\"/>");
				}
				xml.append("</Strokes></ElementsChange>]]></WhiteboardContentUpdated>");
			}
			
			// Sends the page's inserting decal: one with null text as an image group, any other as
			// a text box.
			if (operator.equals("InsertElement")) {
				Page p = wd.pageList.get(MainActivity.currentPagePosition);
				xml = new StringBuilder("<WhiteboardContentUpdated Owner=\""
						+ user
						+ "\" Operator=\"InsertingElement\">"
						+ "<![CDATA[<InsertingElement pid=\""
						+ p.getPid() + "\">");
				Decal decal = p.getInsertingDecal();
				if (decal.getText()==null) {
					xml.append("<OneInkGroup ID=\"" + decal.getDecalId()
							+ "\" Owner=\"" + user + "\" ");
					Log.i(tag, "imageName=" + decal.getImgName());
					if (decal.getImgName()!=null) {
						if (decal.getImgName().equals("Base64")) {
							Bitmap b = decal.getBackgound();
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							b.compress(Bitmap.CompressFormat.PNG, 90, bos);
							bos.flush();
							bos.close();
							String data = Base64.encodeToString(bos.toByteArray(),
									Base64.DEFAULT);
							data = "image/png;base64," + data;
							xml.append("Background=\"" + data + "\" ");
						}else {
							String data = "image/png;name,"+decal.getImgName()+".png";
							xml.append("Background=\"" + data + "\" ");
						}
					}
					// RenderSize is the Bound's width and height, so "10,20,300,150" gives
					// "300,150"; it is saved on the decal, and ElementsAddOrDel_add later writes
					// it back.
					String renderSize = decal.getBound().split(",")[2]+","+decal.getBound().split(",")[3];
					decal.setRendSize(renderSize);
					xml.append("Bound=\""
							+ decal.getBound()
							+ "\" Layer=\"50\" RenderSize=\""
							+ renderSize + "\" Angle=\"0\">");
					// Every contained stroke takes a fresh global id before serialising, replacing
					// any earlier one.
					for (Stroke s : decal.getDecalStrokes()) {
						MainActivity.strokeId += 1;
						s.SetStrokenId(MainActivity.strokeId);
						String oneStroke = StrokeToOneStrokeXml(wd, s);
						xml.append(oneStroke);
					}
					xml.append("</OneInkGroup></InsertingElement>]]></WhiteboardContentUpdated>");
				}else {
					xml.append("<OneText ID=\"" + decal.getDecalId()
							+ "\" Owner=\"" + user + "\" ");
					xml.append("Background=\"" + decal.getBackgroundcolor() + "\" ");
					// FontSize is rounded to a whole number, so 18.5 is sent as 19.
					xml.append("FontSize=\"" + Math.round(decal.getFontSize()) + "\" ");
					xml.append("FontFamily=\"" + decal.getFontFamily() + "\" ");
					
					// htmlEncode escapes <, >, &, ' and " so the text stays a well-formed
					// attribute value.
					String htmlEncode = TextUtils.htmlEncode(decal.getText());
					
					xml.append("Text=\"" + htmlEncode + "\" ");
					xml.append("Foreground=\"" + decal.getTextcolor() + "\" ");
					System.out.println("textsize111"+decal.getFontSize());
					
					// Text boxes are sent a fixed 275 wide, the width calute wraps at, with the
					// height calute computes.
					String renderSize = "275,"+calute(decal);
					decal.setRendSize(renderSize);
					System.out.println("renderSizerenderSizerenderSize  "+decal.getBound());
					System.out.println("renderSizerenderSizerenderSize     "+renderSize);
					xml.append("Bound=\""
							+ decal.getBound()
							+ "\" Layer=\"50\" RenderSize=\""
							+ renderSize + "\" Angle=\"0\">");
					xml.append("</OneText></InsertingElement>]]></WhiteboardContentUpdated>");
					System.out.println("renderSizerenderSizerenderSize  "+xml);
				}
				
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml == null ? "" : xml.toString();
	}
	/**
	 * Estimates the height of a text decal laid out 275 px wide: lines are counted with a Paint at
	 * the decal's font size, breaking at each '\n' and wherever the next character would reach x =
	 * 275, each line starting at x = 5. The result is 50 + 35 + lines × line height, 0 for null
	 * text and 85 for empty text.
	 */
	public float calute(Decal decalCache2){
		int count = 0;
		float x1 = 5; // 当前行已排文字的结束x坐标
		float x2 = 5; // 下一个文字排完后的x坐标
		float y2 = 0; // 文字行高
		// The Paint is only used for measuring; setting its colour still makes Color.parseColor
		// throw on a colour string it cannot read, which StrokeToXml's catch absorbs.
		Paint p = new Paint();
		p.setTextSize(decalCache2.getFontSize());
		p.setColor(Color.parseColor(decalCache2.getTextcolor()));

		String f = decalCache2.getText();
		// 文字高度
		y2 = Float.parseFloat(""+(p.getTextSize()*1.25+0.6));
		if (f != null) {
			char[] textCharArray = f.toCharArray();
			// Any non-empty text starts with one line.
			if (textCharArray.length > 0) {
				count = 1;
			}
			float width = 0; // 当前字符的宽度
			for (int w = 0; w < textCharArray.length; w++) {
				// The width of '\n' is measured too but plays no part, since a newline only starts
				// a new line.
				width = p.measureText(textCharArray, w, 1);
				if (textCharArray[w] == '\n') {
					// 换行
					count++;
					// After a newline x2 is 5 and becomes x1 below, so the next line starts at the
					// margin.
					x2 = 5;
				} else {
					// A character of width 20 at x1 = 260 would end at 280, not under 275, so it
					// wraps: the line count rises and the character ends at 25 on the new line.
					if (x1 + width < 275) {
						x2 = x1+width;
					} else {
						// 超出宽度自动换行
						count++;
						x1 = 5;
						x2 = x1 + width;
					}

				}
				x1 = x2;
			}
			System.out.println("lineCount  "+count+"  "+y2);
			// Example: font size 20 and "ab\ncd" with short characters give 2 lines, so 2 × 25.6 +
			// 35 = 86.2 and the result is 136.2.
			float x = count * y2+35;
			return 50+x;

		}
		return 0;

	}
	/**
	 * Serialises one stroke as a OneStroke element in the form StrokeXmlToPage reads back:
	 * attributes, DrawingAttributes, then a PtPath of either temp or path points.
	 */
	private String StrokeToOneStrokeXml(WbData wd, Stroke stroke) {
		StringBuilder xml = new StringBuilder();
	
		xml.append("<OneStroke StrokeClass=\"" + stroke.GetStrokenClass() + "\"");
		xml.append(" StrokeId=\"" + stroke.GetStrokenid() + "\"");
		// Owner is always the local user, whoever drew the stroke.
		xml.append(" Owner=\"" + user + "\"");
		xml.append(" StrokeType=\"" + getStrokeTypeString(stroke.getStrokeType()) + "\">\n");

		// 笔的属性参数
		if (stroke.getFillColor() != null) {
			// FillColor is written only when set; otherwise the attribute is left out and readers
			// keep their default fill.
			xml.append("<DrawingAttributes StrokeSize=\"" + stroke.GetStrokenSize() + "\" StrokeSizeZoom=\""
					+ stroke.GetStrokenSizeZoom() + "\" Color=\"" + stroke.getColor() + "\" FillColor=\""
					+ stroke.getFillColor() + "\" StylusTip=\"" + stroke.GetStylusTip() + "\" StylusTipTransform=\""
					+ stroke.GetStylusTipTransform() + "\" IsHighlighter=\"" + stroke.getIsHighlighter() + "\"/>\n");
		} else {
			xml.append("<DrawingAttributes StrokeSize=\"" + stroke.GetStrokenSize() + "\" StrokeSizeZoom=\""
					+ stroke.GetStrokenSizeZoom() + "\" Color=\"" + stroke.getColor() + "\" StylusTip=\""
					+ stroke.GetStylusTip() + "\" StylusTipTransform=\"" + stroke.GetStylusTipTransform()
					+ "\" IsHighlighter=\"" + stroke.getIsHighlighter() + "\"/>\n");
		}

		// 笔迹path
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.MultiLine")) {
			// Shape strokes write their gettemp points; pen strokes further down write getPath
			// instead.
			xml.append(joinDots(stroke.gettemp()));
		}
		
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.FivePointStar")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Hexagon")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.RectangularParallelopiped")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.TriangularPrism")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Ellipsoid")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Cylinder")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Tetrahedron")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.BenHuan")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Pentagon")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Ellipse")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		// These shapes all take the same gettemp output; grouping them in one condition gives the
		// same text as separate checks.
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Parallelogram")
				||getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Octahedron")
				||getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Cone")
				||getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Dihedron")
				||getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.FieldGrid")
				||getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.CoordinateSystem")
				||getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.CoordinateAxis")
				||getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.3D-CoordinateSystem")
				||getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.EnglishGrid")
				||getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.MusicGrid")
				) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Diamond")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Trapezoid")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.RightTriangle")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.IsocelesTriangle")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Rectangle")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Ammeter")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).contains("FunTypeCompassArc")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Voltmeter")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Parabola2")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Parabola1")) {
			xml.append(joinDots(stroke.gettemp()));
		}
		// Text strokes write their anchor points and a TextContent element whose text is
		// HTML-encoded; the other text attributes go out as stored.
		if (getStrokeTypeString(stroke.getStrokeType()).equals("WbCore_MT.FunTypeText")) {
			xml.append(joinDots(stroke.gettemp()));
			xml.append("<TextContent Text=\"" + TextUtils.htmlEncode(stroke.getText()) + "\" CultureInfo=\"" + stroke.getCultureInfo() 
					+ "\" FlowDirection=\"" + stroke.getFlowDirection() + "\" FontSize=\"" + stroke.getFontSize() 
					+ "\" FontFamily=\"" + stroke.getFontFamily()+"\"/>\n");
		}

		// Any type string containing "WbCore" other than text and compass arc writes getPath: the
		// four pens and the free polygon. Every StrokeType getStrokeTypeString does not list, and
		// a null type, arrives here as "WbCore_MT.FunTypePencil" and writes getPath too.
		if (getStrokeTypeString(stroke.getStrokeType()).contains("WbCore")
				&& !(getStrokeTypeString(stroke.getStrokeType()).contains("FunTypeText")||
					 getStrokeTypeString(stroke.getStrokeType()).contains("FunTypeCompassArc"))) {
			xml.append(joinDots(stroke.getPath()));
		}
		
		xml.append("</OneStroke>");
		return xml.toString();
	}
	
	/**
	 * Writes a flat [x0, y0, x1, y1, …] list as a PtPath element, each point as "x,y,0.5" joined
	 * by ';': [1.0, 2.0, 3.0, 4.0] gives path="1.0,2.0,0.5;3.0,4.0,0.5". The decoders keep only
	 * the first two numbers of each point.
	 */
	private static String joinDots(List<Float> dots){
		StringBuffer str = new StringBuffer("<PtPath path=\"");
		// The list must hold whole pairs; an odd length makes get(i+1) throw on the last value,
		// and an empty list gives path="".
		for (int i=0;i<dots.size();) {
			if (i>0) {
				str.append(";");
			}
			str.append(
					String.valueOf(dots.get(i))+","+
					String.valueOf(dots.get(i+1))+","+
					0.5);
			i+=2;
		}
		str.append("\" />\n");
		return str.toString();
	}
	
	/**
	 * Reverse of the names OneStrokePointToStroke and getStrokeType accept: pens, the free
	 * polygon, the compass arc and text carry a "WbCore_MT" prefix, shapes a "FunTypeShape."
	 * prefix.
	 */
	public static String getStrokeTypeString(StrokeType type) {
		if (type == StrokeType.FunTypePencil) {
			return "WbCore_MT.FunTypePencil";
		}
		if (type == StrokeType.FunTypePaibi) {
			return "WbCore_MT.FunTypePaibi";
		}
		if (type == StrokeType.FunTypeMaoBi) {
			return "WbCore_MT.FunTypeMaoBi";
		}
		if (type == StrokeType.FunTypeYingGuang) {
			return "WbCore_MT.FunTypeYingGuang";
		}
		if (type == StrokeType.MultiLine) {
			return "FunTypeShape.MultiLine";
		}
		if (type == StrokeType.Ellipse) {
			return "FunTypeShape.Ellipse";
		}
		if (type == StrokeType.Parallelogram) {
			return"FunTypeShape.Parallelogram";
		}
		if (type == StrokeType.Diamond) {
			return "FunTypeShape.Diamond";
		}
		if (type == StrokeType.Trapezoid) {
			return "FunTypeShape.Trapezoid";
		}
		if (type == StrokeType.RightTriangle) {
			return "FunTypeShape.RightTriangle";
		}
		if (type == StrokeType.IsocelesTriangle) {
			return"FunTypeShape.IsocelesTriangle";
		}
		if (type == StrokeType.Rectangle) {
			return "FunTypeShape.Rectangle";
		}
		if (type == StrokeType.BenHuan) {
			return"FunTypeShape.BenHuan";
		}
		if (type == StrokeType.Pentagon) {
			return "FunTypeShape.Pentagon";
		}
		if (type == StrokeType.FivePointStar) {
			return "FunTypeShape.FivePointStar";
		}
		if (type == StrokeType.Hexagon) {
			return "FunTypeShape.Hexagon";
		}
		if (type == StrokeType.RectangularParallelopiped) {
			return "FunTypeShape.RectangularParallelopiped";
		}
		if (type == StrokeType.Tetrahedron) {
			return "FunTypeShape.Tetrahedron";
		}
		if (type == StrokeType.Cylinder) {
			return "FunTypeShape.Cylinder";
		}
		if (type == StrokeType.Ellipsoid) {
			return "FunTypeShape.Ellipsoid";
		}
		if (type == StrokeType.TriangularPrism) {
			return "FunTypeShape.TriangularPrism";
		}
		if (type == StrokeType.Octahedron) {
			return "FunTypeShape.Octahedron";
		}
		if (type == StrokeType.Cone) {
			return "FunTypeShape.Cone";
		}
		if (type == StrokeType.Dihedron) {
			return "FunTypeShape.Dihedron";
		}
		if (type == StrokeType.FieldGrid) {
			return "FunTypeShape.FieldGrid";
		}
		if (type == StrokeType.CoordinateSystem) {
			return "FunTypeShape.CoordinateSystem";
		}
		if (type == StrokeType.CoordinateSystem_3D) {
			return "FunTypeShape.3D-CoordinateSystem";
		}
		if (type == StrokeType.CoordinateAxis) {
			return "FunTypeShape.CoordinateAxis";
		}
		if (type == StrokeType.EnglishGrid) {
			return "FunTypeShape.EnglishGrid";
		}
		if (type == StrokeType.MusicGrid) {
			return "FunTypeShape.MusicGrid";
		}
		if (type == StrokeType.FunTypeFreePolygon) {
			// The free polygon's name includes "MoreTools"; the decoder's substring match on
			// "FunTypeFreePolygon" still accepts it back.
			return "WbCore_MT.MoreTools.FunTypeFreePolygon";
		}if (type == StrokeType.FunTypeText) {
			return "WbCore_MT.FunTypeText";
		}
		if (type == StrokeType.Ammeter) {
			return "FunTypeShape.Ammeter";
		}
		if (type == StrokeType.Voltmeter) {
			return "FunTypeShape.Voltmeter";
		}
		if (type == StrokeType.FunTypeCompassArc) {
			return "WbCore_MT.MoreTools.FunTypeCompassArc";
		}
		if (type == StrokeType.Parabola2) {
			return "FunTypeShape.Parabola2";
		}
		if (type == StrokeType.Parabola1) {
			return "FunTypeShape.Parabola1";
		}
		
		// Null and every unlisted type fall back to the pencil name, so StrokeToOneStrokeXml
		// writes their getPath points.
		return "WbCore_MT.FunTypePencil";
		
	}
	
}
