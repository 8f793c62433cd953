/*
 * Robolectric tests that play a teacher's whiteboard updates (message type 136) into a running
 * MainActivity and check both the model in MainActivity.wbdata and the pixels on the drawn board.
 * Each test starts the activity through a fresh Host, sends XML frames from Host's teacher side,
 * then waits with Host.await for a pixel that only the last update can change before it asserts.
 * Updates are either read from named files or built here by send and stroke, which wrap an inner
 * element in the WhiteboardContentUpdated envelope. One test draws an ellipse straight through
 * DrawShape with no activity.
 */
package com.gallara.jishitieclient;

import static com.gallara.jishitieclient.DiscussionStartTest.assertColor;
import static com.gallara.jishitieclient.DiscussionStartTest.board;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallara.jishitieclient.activity.MainActivity;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.DiscussResult;
import com.gallara.jishitieclient.model.DrawShape;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;
import com.gallara.jishitieclient.model.StrokeType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The teacher's updates (136) change the student's model and board. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateTest {
	/**
	 * Opaque ARGB colours, for comparison with what board returns.
	 */
	private static final int GREEN = 0xFF00FF00, MAGENTA = 0xFFFF00FF;
	private Host host;

	/**
	 * Each test gets its own Host and teacher link, so no test sees frames left over from another.
	 */
	@Before
	public void start() throws Exception {
		host = new Host();
	}

	@After
	public void stop() throws Exception {
		host.stop();
	}

	/**
	 * Puts inner inside a CDATA section of an envelope naming the operator, then sends it as UTF-8
	 * with type 136 and send type 0.
	 */
	private void send(String operator, String inner) throws Exception {
		host.teacher.send(136, 0, ("<WhiteboardContentUpdated Owner=\"teacher\" Operator=\"" + operator + "\">\n<![CDATA["
				+ inner + "]]>\n</WhiteboardContentUpdated>").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Builds one teacher pencil stroke, 3 wide, whose path is semicolon-separated points of three
	 * comma-separated numbers.
	 */
	private static String stroke(int id, String color, String path) {
		return "<OneStroke StrokeClass=\"WbCore_MT.Src.Core.StrokeExt\" StrokeId=\"" + id
				+ "\" Owner=\"teacher\" StrokeType=\"WbCore_MT.FunTypePencil\"><DrawingAttributes StrokeSize=\"3\""
				+ " StrokeSizeZoom=\"1\" Color=\"" + color + "\" StylusTip=\"Ellipse\" StylusTipTransform=\"Identity\""
				+ " IsHighlighter=\"False\"/><PtPath path=\"" + path + "\"/></OneStroke>";
	}

	private static Page page(int i) {
		return MainActivity.wbdata.getPageList().get(i);
	}

	/**
	 * Stroke ids in the page's draw order, so tests can check both which strokes remain and where
	 * added ones go.
	 */
	private static List<Integer> strokeIds(Page p) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Stroke s : p.getDrawStrokes()) {
			ids.add(s.GetStrokenid());
		}
		return ids;
	}

	private static String label(MainActivity a) {
		return ((TextView) a.findViewById(R.id.pageCurrent)).getText().toString();
	}

	@Test
	public void strokeUpdatesChangeModelAndBoard() throws Exception {
		MainActivity a = host.start(0, "start.xml");
		host.teacher.send(136, 0, "update_writestroke.xml");
		host.teacher.send(136, 0, "update_elementschange_move.xml");
		send("StrokeAttributeChange", "<StrokeAttributeChange pid=\"page-1\"><Detail Id=\"2\" ColorTo=\"#FF00FF00\"/></StrokeAttributeChange>");
		send("ElementsAddOrDel", "<ElementsAddOrDel pid=\"page-1\"><AddStrokes>" + stroke(3, "#FF000000", "600,600,0.5;800,600,0.5")
				+ stroke(4, "#FFFF00FF", "600,700,0.5;800,700,0.5") + "</AddStrokes></ElementsAddOrDel>");
		// a partial erase: strokes deleted and what is left of them added, in one message
		send("ElementsAddOrDel", "<ElementsAddOrDel pid=\"page-1\"><DelStrokes><OneStroke StrokeId=\"1\" Owner=\"teacher\"/>"
				+ "<OneStroke StrokeId=\"3\" Owner=\"teacher\"/></DelStrokes><AddStrokes>"
				+ stroke(5, "#FF000000", "600,850,0.5;800,850,0.5") + "</AddStrokes></ElementsAddOrDel>");
		send("ElementsRotate", "<ElementsRotate pid=\"page-1\" angle=\"90\" center=\"700,700\"><Strokes>"
				+ "<OneStroke StrokeId=\"4\" Owner=\"teacher\" Bound=\"699,599,2,202\"/></Strokes></ElementsRotate>");
		// The rotation is the last update, so magenta at 700,650, inside stroke 4's upright span,
		// shows that every earlier update has also been handled.
		Host.await(() -> board(a, 700, 650) != Color.WHITE);

		// Strokes 1 and 3 are gone, and the added stroke 5 follows the existing ones.
		assertEquals(List.of(2, 4, 5), strokeIds(page(0)));
		Stroke moved = page(0).getDrawStrokes().get(0);
		assertEquals("#FF00FF00", moved.getColor());
		assertEquals(List.of(350f, 330f), moved.getPath().subList(0, 2));
		float[] rotated = new float[4];
		for (int i = 0; i < 4; i++) {
			// getPath holds x,y pairs only: indices 0 to 3 are both end points of stroke 4.
			rotated[i] = page(0).getDrawStrokes().get(1).getPath().get(i);
		}
		// Turning 600,700 and 800,700 by 90 degrees about 700,700 gives 700,600 and 700,800, which
		// matches the sent Bound 699,599,2,202.
		assertArrayEquals(new float[] { 700, 600, 700, 800 }, rotated, 0.01f);
		// stroke 1 deleted, stroke 2 moved and green, stroke 3 deleted, stroke 4 turned upright, stroke 5 added
		assertColor(Color.BLACK, board(a, 650, 850));
		assertColor(Color.WHITE, board(a, 125, 110));
		assertColor(Color.WHITE, board(a, 310, 320));
		assertColor(GREEN, board(a, 360, 350));
		assertColor(Color.WHITE, board(a, 650, 600));
		assertColor(Color.WHITE, board(a, 650, 700));
		assertColor(MAGENTA, board(a, 700, 650));
		assertColor(MAGENTA, board(a, 700, 750));
	}

	@Test
	public void penStrokeScalingKeepsTheCornerThatStays() throws Exception {
		MainActivity a = host.start(0, "start.xml");
		// stroke 1 spans 100,100 .. 260,180; each resize drags one corner: bottom-right, top-right,
		// bottom-left, top-left
		String[] rects = { "100,100,160,80", "100,100,320,160", "100,60,160,200", "20,60,240,100", "60,100,200,60" };
		// Each rect is x,y,width,height, and each message's oldRect is the previous newRect. For
		// example, 100,100,320,160 to 100,60,160,200 keeps the bottom-left corner 100,260 in
		// place.
		for (int i = 1; i < rects.length; i++) {
			send("ElementsChange", "<ElementsChange pid=\"page-1\" oldRect=\"" + rects[i - 1] + "\" newRect=\"" + rects[i]
					+ "\"><Strokes><OneStroke StrokeId=\"1\" Owner=\"teacher\" Bound=\"" + rects[i] + "\"/></Strokes></ElementsChange>");
		}
		// The later write-stroke update's pixel at 310,320 is awaited before the model is read.
		host.teacher.send(136, 0, "update_writestroke.xml");
		Host.await(() -> board(a, 310, 320) != Color.WHITE);

		List<Float> path = page(0).getDrawStrokes().get(0).getPath();
		// Sentinels that any path point replaces on the first pass, giving min x, min y, max x,
		// max y.
		float[] box = { 9999, 9999, -9999, -9999 };
		for (int i = 0; i < path.size(); i += 2) {
			box[0] = Math.min(box[0], path.get(i));
			box[1] = Math.min(box[1], path.get(i + 1));
			box[2] = Math.max(box[2], path.get(i));
			box[3] = Math.max(box[3], path.get(i + 1));
		}
		// The last rect, 60,100,200,60, spans 60..260 by 100..160.
		assertArrayEquals(new float[] { 60, 100, 260, 160 }, box, 0.01f);
		// the first segment's middle, 125,110 at the start, is now at 91.25,107.5
		assertColor(Color.BLUE, board(a, 91.25f, 107.5f));
		assertColor(Color.WHITE, board(a, 125, 110));
	}

	@Test
	public void aTurnedEllipseTurnsAboutItsOwnCentreOnAScrolledPage() {
		// A new ARGB bitmap starts as all zero, so any non-zero pixel is ink.
		Bitmap view = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		Stroke s = new Stroke();
		s.setStrokeType(StrokeType.Ellipse);
		s.gettemp().addAll(List.of(100f, 150f, 300f, 250f));
		// The bound is 200 wide and 100 high about the centre 200,200, which the 90 degree turn
		// makes 100 wide and 200 high.
		s.setBound("100,150,200,100");
		s.setAngle(90);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		// The 0 and 50 offsets shift the page 50 up in the view. The turned ellipse spans 100..300
		// down the page, which is 50..250 in the view.
		new DrawShape().drawStroke(s, paint, 0, 50, new Canvas(view));
		// scrolled 50 down, the upright ellipse spans 150..250 across and 50..250 down the view
		assertNotEquals(0, view.getPixel(200, 50));
		assertNotEquals(0, view.getPixel(150, 150));
	}

	private static String attribute(String xml, String name) {
		// The leading space keeps the pattern from matching the tail of a longer attribute name.
		// Only the first match is returned.
		Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(xml);
		assertTrue(xml, m.find());
		return m.group(1);
	}

	@Test
	public void tagUpdatesChangeModelAndBoard() throws Exception {
		MainActivity a = host.start(1, "start_decal.xml");
		// The tag's colour before any update, used later to find it at its new place.
		int sticker = board(a, 410, 300);
		String[] sent = new String[2];
		for (int i = 0; i < 2; i++) {
			// Each new tag is confirmed and sent to the teacher as a frame with send type 261, and
			// its body is kept for the replies below.
			a.findViewById(R.id.ll_newTag).performClick();
			a.findViewById(R.id.confim).performClick();
			Host.Frame f = host.teacher.next();
			assertEquals(261, f.sendType);
			sent[i] = f.body;
		}
		String cancelled = attribute(sent[0], "ID");
		String inserted = attribute(sent[1], "ID");
		send("CancelElement", "<CancelElement pid=\"page-1\"><OneInkGroup ID=\"" + cancelled + "\" Owner=\"student1\"/></CancelElement>");
		// the teacher passes the student's second tag on to the class, placed at 1300,150
		String[] b = attribute(sent[1], "Bound").split(",");
		String bound = "1300,150," + b[2] + "," + b[3];
		// Turns the student's InsertingElement frame into the teacher's InsertElement. It also
		// adds the newline before CDATA that send also writes, and swaps in the new Bound.
		host.teacher.send(136, 0, sent[1].replace("\"InsertingElement\"", "\"InsertElement\"").replace("\"><![CDATA[", "\">\n<![CDATA[")
				.replace(attribute(sent[1], "Bound"), bound).getBytes(StandardCharsets.UTF_8));
		// The operator spelling RelpaceElement is the one this board is sent, and is kept as it
		// stands.
		send("RelpaceElement", "<RelpaceElement pid=\"page-1\"><OldElement><OneText ID=\"2\" Owner=\"teacher\"/></OldElement>"
				+ "<OneText ID=\"3\" Owner=\"teacher\" Background=\"#3366CC\" Foreground=\"#FFFFFF\" FontSize=\"20\""
				+ " FontFamily=\"SimSun\" Text=\"Bye\" Bound=\"800,600,275,205\" Layer=\"52\" RenderSize=\"275,205\" Angle=\"0\"/></RelpaceElement>");
		send("ElementsSorted", "<ElementsSorted pid=\"page-1\" SortMode=\"Freedom\">"
				+ "<ContentItem ID=\"1\" Owner=\"teacher\" Bound=\"400,500,300,200\"/></ElementsSorted>");
		// a move naming a stroke and a tag this board doesn't have moves the tag it has
		send("ElementsChange", "<ElementsChange pid=\"page-1\" oldRect=\"400,500,300,200\" newRect=\"400,540,300,200\"><Strokes>"
				+ "<OneStroke StrokeId=\"9\" Owner=\"student2\" Bound=\"0,40,9,9\"/></Strokes><Elements><OneInkGroup ID=\"9\""
				+ " Owner=\"teacher\" Bound=\"0,40,300,200\"/><OneInkGroup ID=\"1\" Owner=\"teacher\" Bound=\"400,540,300,200\"/>"
				+ "</Elements></ElementsChange>");
		// Tag 1 now spans 540..740 down, so 720 is inside it and below its old bottom at 700.
		Host.await(() -> board(a, 410, 720) != Color.WHITE);

		// the pending list keeps the cancelled tag, marked, and drops the inserted one
		ListView pending = a.findViewById(R.id.tagInserting);
		assertEquals(1, pending.getAdapter().getCount());
		Decal c = (Decal) pending.getAdapter().getItem(0);
		assertEquals(cancelled, "" + c.getDecalId());
		assertEquals(1, c.getState());
		List<String> drawn = new ArrayList<String>();
		for (Decal d : page(0).getDrawDecals()) {
			drawn.add(d.getName() + ":" + d.getDecalId() + "@" + d.getBound());
		}
		// The drawn order is teacher tag 1, the inserted student tag at its new bound, then text
		// 3, which replaced text 2.
		assertEquals(List.of("teacher:1@400,540,300,200", "student1:" + inserted + "@" + bound, "teacher:3@800,600,275,205"), drawn);
		// Ten pixels inside the inserted tag's left edge, at half its height.
		assertNotEquals(Color.WHITE, board(a, 1310, 150 + Float.parseFloat(b[3]) / 2));
		assertColor(0xFF3366CC, board(a, 1000, 780));
		assertColor(Color.WHITE, board(a, 1000, 380));
		assertColor(sticker, board(a, 410, 600));
		assertColor(Color.WHITE, board(a, 410, 300));
	}

	@Test
	public void pageUpdatesChangeModelAndBoard() throws Exception {
		MainActivity a = host.start(0, "start.xml");
		send("AddPage", "<AddPage pid=\"page-1\"><Page Pid=\"page-3\" BgType=\"PureColor\" Color=\"#FFFF00\"/></AddPage>");
		send("AddPage", "<AddPage pid=\"page-1\"><Page Pid=\"page-4\" BgType=\"PureColor\" Color=\"#00FFFF\"/></AddPage>");
		// The label reading 4/4 shows the board moved to the newest page, whose cyan background
		// then shows at 125,110.
		Host.await(() -> label(a).equals("4/4"));
		assertEquals(4, MainActivity.wbdata.getPageList().size());
		assertColor(Color.CYAN, board(a, 125, 110));

		send("DelPage", "<DelPage pid=\"page-4\"/>");
		send("DelPage", "<DelPage pid=\"page-1\"/>");
		Host.await(() -> label(a).equals("1/2"));
		assertEquals("page-2", page(0).getPid());
		assertEquals("page-3", page(1).getPid());
		// After page-1 is deleted, page-3 is re-indexed from 2 to 1.
		assertEquals(1, page(1).getPageIndex());
		assertColor(Color.WHITE, board(a, 125, 110));

		send("BackgroundChange", "<BackgroundChange pid=\"page-2\" BgType=\"Image\" Data=\"image/png;name,s03.png\" LayoutType=\"Stretch\"/>");
		Host.await(() -> board(a, 50, 500) != Color.WHITE);
		assertNotNull(page(0).getImageBitmap());
		send("BackgroundChange", "<BackgroundChange pid=\"page-2\" BgType=\"PureColor\" Color=\"#00FF00\"/>");
		Host.await(() -> board(a, 50, 500) == GREEN);
		assertEquals("#00FF00", page(0).Color);
		assertColor(GREEN, board(a, 960, 900));
	}

	/**
	 * Waits until the activity's private discussResultCache holds a result with this colour,
	 * meaning the update was kept back rather than drawn. Reflection is used because the field has
	 * no getter.
	 */
	private void parkBackground(MainActivity a, String color) throws Exception {
		send("BackgroundChange", "<BackgroundChange pid=\"page-1\" BgType=\"PureColor\" Color=\"" + color + "\"/>");
		Host.await(() -> {
			DiscussResult parked = ReflectionHelpers.getField(a, "discussResultCache");
			return parked != null && color.equals(parked.getColor());
		});
	}

	@Test
	public void updatesWhileFingerIsDownWaitForTheLift() throws Exception {
		MainActivity a = host.start(0, "start.xml");
		View wrap = a.findViewById(R.id.drawWrap);
		// Down and move with no lift yet: updates that arrive now must wait.
		Host.touch(wrap, MotionEvent.ACTION_DOWN, 1500, 800);
		Host.touch(wrap, MotionEvent.ACTION_MOVE, 1550, 820);
		host.teacher.send(136, 0, "update_writestroke.xml");
		parkBackground(a, "#00FF00");
		// The model and the board still show the old white page while the update is parked.
		assertEquals("#FFFFFF", page(0).Color);
		assertColor(Color.WHITE, board(a, 310, 320));
		assertColor(Color.WHITE, board(a, 960, 900));
		Host.touch(wrap, MotionEvent.ACTION_UP, 1600, 840);
		Host.await(() -> board(a, 960, 900) == GREEN);
		assertEquals("#00FF00", page(0).Color);
		assertColor(Color.RED, board(a, 310, 320));
		assertColor(Color.BLUE, board(a, 125, 110));
		// The student's drag is sent as its own WriteStorke frame once the finger lifts.
		assertTrue(host.teacher.next().body.contains("Operator=\"WriteStorke\""));

		// a tap draws no stroke, but the update waits for its lift too
		Host.touch(wrap, MotionEvent.ACTION_DOWN, 1500, 300);
		// Only a down event here, with no move, so even a tap holds updates back.
		parkBackground(a, "#FFFF00");
		assertColor(GREEN, board(a, 960, 900));
		Host.touch(wrap, MotionEvent.ACTION_UP, 1500, 300);
		Host.await(() -> board(a, 960, 900) == Color.YELLOW);
		assertEquals("#FFFF00", page(0).Color);
	}

	@Test
	public void heartbeatsAndUpdatesForUnknownPagesChangeNothing() throws Exception {
		MainActivity a = host.start(0, "start.xml");
		// A body that is no WhiteboardContentUpdated message, sent raw.
		host.teacher.send(136, 0, "<Heartbeat/>".getBytes(StandardCharsets.UTF_8));
		send("WriteStorke", "<WritingStroke pid=\"page-9\">" + stroke(7, "#FF00FF00", "600,600,0.5;800,600,0.5") + "</WritingStroke>");
		send("DelPage", "<DelPage pid=\"page-9\"/>");
		send("ElementsAddOrDel", "<ElementsAddOrDel pid=\"page-9\"><DelStrokes><OneStroke StrokeId=\"1\" Owner=\"teacher\"/>"
				+ "</DelStrokes></ElementsAddOrDel>");
		// The known-page update is sent last, and its drawing at 310,320 shows that the updates
		// for page-9 were already handled.
		host.teacher.send(136, 0, "update_writestroke.xml");
		Host.await(() -> board(a, 310, 320) != Color.WHITE);

		assertEquals(2, MainActivity.wbdata.getPageList().size());
		assertEquals("1/2", label(a));
		assertEquals(List.of(1, 2), strokeIds(page(0)));
		assertEquals(0, page(1).getDrawStrokes().size());
		assertColor(Color.BLUE, board(a, 125, 110));
		assertColor(Color.RED, board(a, 310, 320));
		// Stroke 7, meant for page-9, is not drawn on the current page.
		assertColor(Color.WHITE, board(a, 700, 600));
	}
}
