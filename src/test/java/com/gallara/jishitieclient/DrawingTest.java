/*
 * Drives the real board through Host. Each test starts a session in one content mode, presses
 * tool-menu items by index and dispatches drags on the drawWrap view. It then checks the first
 * page's stroke model, the frames the teacher receives, and the board surface's pixels. sent()
 * takes frames in arrival order, so every action that sends a frame must be read off before the
 * next one or later checks read the wrong message. Menu indexes as used here: 0 pen and shapes, 1
 * colour, 2 width, 3 undo, 4 redo, 5 eraser, 6 screen move, 7 hand.
 */
package com.gallara.jishitieclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallara.jishitieclient.activity.MainActivity;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Drawing on the board in draw mode (start content 0): pen, shapes, colour, width, undo, moves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {
	/** What the shape dialog's buttons, in screen order, send as StrokeType. */
	static final String[] TYPES = { "WbCore_MT.FunTypePencil", "FunTypeShape.Ellipse", "FunTypeShape.MultiLine",
			"FunTypeShape.Parallelogram", "FunTypeShape.RightTriangle", "FunTypeShape.IsocelesTriangle",
			"FunTypeShape.Rectangle", "FunTypeShape.Diamond", "FunTypeShape.Trapezoid", "FunTypeShape.BenHuan",
			"FunTypeShape.Pentagon", "FunTypeShape.FivePointStar", "FunTypeShape.Hexagon", "FunTypeShape.FieldGrid",
			"FunTypeShape.CoordinateSystem", "FunTypeShape.EnglishGrid", "FunTypeShape.RectangularParallelopiped",
			"FunTypeShape.Tetrahedron", "FunTypeShape.Cylinder", "FunTypeShape.Ellipsoid",
			"FunTypeShape.TriangularPrism", "FunTypeShape.Octahedron", "FunTypeShape.Cone", "FunTypeShape.Dihedron",
			"FunTypeShape.Parabola2", "FunTypeShape.Parabola1" };

	private Host host;
	private MainActivity activity;
	private View board;
	/**
	 * Page one, taken once at start; each test draws only on it.
	 */
	private Page page;

	private void start(int mode) throws Exception {
		host = new Host();
		activity = host.start(mode, "start.xml");
		board = activity.findViewById(R.id.drawWrap);
		page = MainActivity.wbdata.getPageList().get(0);
	}

	@After
	public void stop() throws Exception {
		// Each test calls start itself, so a failure before that leaves host null.
		if (host != null) {
			host.stop();
		}
	}

	/** Clicks child i of a view in the dialog shown last. */
	private static void pick(int id, int i) {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(id)).getChildAt(i).performClick();
	}

	private List<Stroke> mine() {
		return page.getStrokesMap().get(Host.USER);
	}

	/**
	 * Blocks for up to ten seconds and throws if the student sent nothing.
	 */
	private String sent() throws InterruptedException {
		return host.teacher.next().body;
	}

	/** Whether the board shows anything but the white page in the given rectangle. */
	private boolean ink(int x, int y, int w, int h) {
		// The rectangle must lie within the board bitmap, or getPixels throws.
		int[] px = new int[w * h];
		Host.board(activity).getPixels(px, 0, w, x, y, w, h);
		return Arrays.stream(px).anyMatch(c -> c != Color.WHITE);
	}

	/** A pen stroke 400 px to the right, as the teacher receives it. */
	private Stroke pen(int x, int y) throws InterruptedException {
		// The last point is repeated so the finger lifts exactly where the last move ended.
		Host.drag(board, x, y, x + 200, y, x + 400, y, x + 400, y);
		assertTrue(sent().contains("Operator=\"WriteStorke\""));
		return page.getLastStroke(Host.USER);
	}

	/** The first row from the top where column x is not white. */
	private int inkY(int x) {
		int y = 0;
		// The column must hold some ink; on an all-white column the loop walks past the bitmap's
		// bottom.
		while (Host.board(activity).getPixel(x, y) == Color.WHITE) {
			y++;
		}
		return y;
	}

	/** Picks shape i in the shape dialog that the pen item opens once the pen is on. */
	static void shape(Activity a, int i) {
		// With the pen already active, pressing its item again opens the shape dialog. For
		// example, shape 13 is row 13 / 6 = 2, button 13 % 6 = 1.
		Host.tool(a, 0);
		// the dialog's buttons stand in rows of six
		ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.pen).getParent().getParent();
		((ViewGroup) rows.getChildAt(i / 6)).getChildAt(i % 6).performClick();
	}

	@Test
	public void penAndEveryShapeLandUnderTheFingerOnAScrolledPage() throws Exception {
		start(0);
		Host.tool(activity, 6);
		// Scrolls the page 30 px, so a touch at screen y lands at model y + 30, as checked below.
		Host.drag(board, 900, 500, 900, 470, 900, 470);
		Host.tool(activity, 0);
		for (int i = 0; i < TYPES.length; i++) {
			shape(activity, i);
			// Five columns 260 px apart and rows 120 px apart. Shape 7 starts at (920, 220) on
			// screen and (920, 250) in the model.
			int x = 400 + 260 * (i % 5);
			int y = 100 + 120 * (i / 5);
			Host.drag(board, x, y, x + 80, y + 40, x + 160, y + 80, x + 160, y + 80);
			Stroke s = page.getLastStroke(Host.USER);
			assertTrue(TYPES[i], page.getDrawStrokes().contains(s));
			assertEquals(TYPES[i], Arrays.asList((float) x, y + 30f), s.gettemp().subList(0, 2));
			String xml = sent();
			// Exactly one PtPath must be in the frame, and it must start at the model point, not
			// the screen point.
			assertTrue(xml, xml.contains("Operator=\"WriteStorke\"") && xml.contains("StrokeType=\"" + TYPES[i] + "\"")
					&& xml.contains("<PtPath path=\"" + x + ".0," + (y + 30) + ".0,")
					&& xml.indexOf("<PtPath") == xml.lastIndexOf("<PtPath"));
		}
		assertEquals(TYPES.length, mine().size());
		// back to the top, the page is drawn again from the model
		Host.tool(activity, 6);
		// Scrolling back makes the board redraw from the model. Each check box starts 1 px higher
		// because the board is drawn one pixel up, and its 161×81 size covers the 160×80 drag.
		Host.drag(board, 900, 470, 900, 500, 900, 500);
		for (int i = 0; i < TYPES.length; i++) {
			assertTrue(TYPES[i], ink(400 + 260 * (i % 5), 100 + 120 * (i / 5) - 1, 161, 81));
		}
	}

	@Test
	public void aTapWithAShapeDrawsNothing() throws Exception {
		start(0);
		Host.tool(activity, 0);
		List<String> drawn = new ArrayList<String>();
		// Starts at 1, leaving out the pencil; only the shape types are checked for a drag of zero
		// length.
		for (int i = 1; i < TYPES.length; i++) {
			shape(activity, i);
			Host.drag(board, 400, 300, 400, 300);
			if (mine().size() > drawn.size()) {
				drawn.add(TYPES[i]);
			}
		}
		// Collecting names instead of failing inside the loop reports every shape that drew.
		assertEquals(Arrays.asList(), drawn);
	}

	@Test
	public void colourAndWidthPickedApplyToTheNextStrokes() throws Exception {
		start(0);
		Host.tool(activity, 1);
		// Picks red and the width-10 entry; later picks give green and width 30, per the asserts.
		pick(R.id.color_list1, 0);
		Host.tool(activity, 2);
		pick(R.id.lines_wrap, 2);
		Stroke red = pen(400, 400);
		Host.tool(activity, 1);
		pick(R.id.color_list2, 0);
		Host.tool(activity, 2);
		pick(R.id.lines_wrap, 5);
		// Drawn inline rather than through pen so that this frame's text can be checked.
		Host.drag(board, 400, 600, 600, 600, 800, 600, 800, 600);
		String xml = sent();
		Stroke green = page.getLastStroke(Host.USER);
		assertEquals("#ffff0000", red.getColor());
		assertEquals(10, (int) red.getThinkness());
		assertEquals("#ff00ff00", green.getColor());
		assertEquals(30, (int) green.getThinkness());
		assertTrue(xml, xml.contains("StrokeSize=\"30\"") && xml.contains("Color=\"#ff00ff00\""));
		// 4 px off the red line's middle and 13 px off the green one's (the board is drawn 1 px up)
		assertEquals(Color.RED, Host.board(activity).getPixel(600, 403));
		assertEquals(Color.GREEN, Host.board(activity).getPixel(600, 612));
	}

	@Test
	public void undoRedoEraseAndClearAllAreSentAsDeletesAndAdds() throws Exception {
		start(0);
		Stroke a = pen(400, 300);
		Stroke b = pen(400, 500);
		// Undo takes the last own stroke, b, out of the model and sends its id as a delete.
		Host.tool(activity, 3);
		assertEquals(Arrays.asList(a), mine());
		assertFalse(page.getDrawStrokes().contains(b));
		assertTrue(sent().contains("<DelStrokes><OneStroke StrokeId=\"" + b.GetStrokenid() + "\""));
		// Rows 496–501 around y 500, drawn one pixel up.
		assertFalse(ink(400, 496, 400, 6));
		Host.tool(activity, 4);
		String xml = sent();
		assertTrue(xml, xml.contains("<AddStrokes>") && xml.contains("StrokeId=\"" + b.GetStrokenid() + "\""));
		// Polls the looper because the re-added stroke may reach the model after the frame is
		// sent.
		Host.await(() -> mine().equals(Arrays.asList(a, b)) && page.getDrawStrokes().contains(b));
		assertTrue(ink(400, 496, 400, 6));
		Host.tool(activity, 5);
		// A tap at (600, 300) lies on a, which runs from x 400 to 800 at y 300.
		Host.drag(board, 600, 300, 600, 300);
		assertEquals(Arrays.asList(b), mine());
		assertFalse(page.getDrawStrokes().contains(a));
		assertTrue(sent().contains("<DelStrokes><OneStroke StrokeId=\"" + a.GetStrokenid() + "\""));
		Host.tool(activity, 0);
		Stroke c = pen(1000, 300);
		// One frame names every own stroke still present, b and c; the teacher's strokes stay on
		// the page.
		activity.findViewById(R.id.ll_clearall).performClick();
		xml = sent();
		assertTrue(xml, xml.contains("<OneStroke StrokeId=\"" + b.GetStrokenid() + "\"") && xml.contains("<OneStroke StrokeId=\"" + c.GetStrokenid() + "\""));
		assertTrue(mine().isEmpty());
		assertEquals(page.getStrokesMap().get("teacher"), page.getDrawStrokes());
		// One box covering both rows, x 400–1399 and y 296–501.
		assertFalse(ink(400, 296, 1000, 206));
		// a redo brings back everything cleared
		Host.tool(activity, 4);
		xml = sent();
		assertTrue(xml, xml.contains("<AddStrokes>") && xml.contains("StrokeId=\"" + b.GetStrokenid() + "\"") && xml.contains("StrokeId=\"" + c.GetStrokenid() + "\""));
		Host.await(() -> mine().equals(Arrays.asList(b, c)) && page.getDrawStrokes().containsAll(mine()));
	}

	@Test
	public void clearAllIsRefusedInTagMode() throws Exception {
		start(1);
		// In tag mode the student may not clear the page; only a toast appears.
		activity.findViewById(R.id.ll_clearall).performClick();
		assertEquals("抱歉，在贴纸模式下，学生无法清空当前页", Host.toast());
	}

	@Test
	public void clearAllEntryTogglesScreenMoveInViewOnlyMode() throws Exception {
		start(2);
		assertEquals("移动屏幕", ((TextView) activity.findViewById(R.id.clearAll)).getText().toString());
		int y0 = inkY(200);
		// Without the toggle a drag does not scroll in view-only mode, so the ink stays put.
		Host.drag(board, 900, 500, 900, 470, 900, 470);
		assertEquals(y0, inkY(200));
		activity.findViewById(R.id.ll_clearall).performClick();
		assertEquals("选中移动屏幕，再次点击可取消移动屏幕", Host.toast());
		// An empty pan first, since every pan redraws the page one pixel higher; y0 is measured
		// after it.
		Host.drag(board, 900, 500, 900, 500, 900, 500);
		y0 = inkY(200);
		Host.drag(board, 900, 500, 900, 470, 900, 470);
		assertEquals(y0 - 30, inkY(200));
		activity.findViewById(R.id.ll_clearall).performClick();
		assertEquals("取消移动屏幕，再次点击可选中移动屏幕", Host.toast());
		// After toggling off, the drag back down leaves the page where it was.
		Host.drag(board, 900, 470, 900, 500, 900, 500);
		assertEquals(y0 - 30, inkY(200));
	}

	@Test
	public void screenMoveStopsAtThePageEdges() throws Exception {
		start(0);
		Host.tool(activity, 6);
		// a pan of nothing draws the page as every pan does (1 px higher than the surface's first paint)
		Host.drag(board, 900, 700, 900, 700, 900, 700);
		int y0 = inkY(200);
		// the finger goes 300 px left and 400 up: the page is as wide as the view and 48 px taller (1011 - 963)
		Host.drag(board, 900, 700, 600, 300, 600, 300);
		// Scrolling stops at the 48 px the page has to spare, not the 400 px dragged.
		assertEquals(y0 - 48, inkY(200));
		Host.tool(activity, 0);
		Stroke s = pen(600, 500);
		// The page is scrolled by 48, so screen y 500 becomes model y 548; x does not change.
		assertEquals(Arrays.asList(600f, 548f), s.gettemp().subList(0, 2));
		Host.tool(activity, 6);
		// The drag goes past the top edge and stops at scroll zero, the first position.
		Host.drag(board, 600, 300, 900, 700, 900, 700);
		assertEquals(y0, inkY(200));
		// The new stroke now shows at screen y 548, one pixel up, in rows 544–549.
		assertTrue(ink(600, 544, 400, 6));
	}

	@Test
	public void handToolMovesTheSelectedStrokesTogether() throws Exception {
		start(0);
		Stroke a = pen(400, 300);
		Stroke b = pen(400, 500);
		Stroke c = pen(1200, 500);
		Host.tool(activity, 7);
		// a lasso round nothing selects nothing and ends the gesture
		Host.drag(board, 800, 250, 900, 250, 900, 350, 800, 350);
		assertEquals(0, page.getflag());
		// a lasso across a and b, then a drag of them by (200, 100)
		Host.drag(board, 600, 250, 600, 300, 600, 500, 600, 550);
		// The selection holds a and b in drawing order and leaves c out.
		assertEquals(Arrays.asList(a, b), page.getTempstrokesMap().get(Host.USER));
		// Starts on a, inside the selection, and ends 200 right and 100 down.
		Host.drag(board, 600, 300, 700, 350, 800, 400, 800, 400);
		String xml = sent();
		assertTrue(xml, xml.contains("Operator=\"ElementsChange\"") && xml.contains("StrokeId=\"" + a.GetStrokenid() + "\"")
				&& xml.contains("StrokeId=\"" + b.GetStrokenid() + "\"") && !xml.contains("StrokeId=\"" + c.GetStrokenid() + "\""));
		// Captures the first two numbers of oldRect and of newRect; their differences give the
		// move.
		Matcher m = Pattern.compile("oldRect=\"([-.\\d]+),([-.\\d]+),.*newRect=\"([-.\\d]+),([-.\\d]+),").matcher(xml);
		assertTrue(xml, m.find());
		assertEquals(200, Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)), 0.01);
		assertEquals(100, Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)), 0.01);
		assertEquals(Math.min(a.getRec().get(0), b.getRec().get(0)), Float.parseFloat(m.group(3)), 0.01);
		// a went from (400, 300) to (600, 400), b from (400, 500) to (600, 600); c, not selected,
		// stayed at (1200, 500).
		assertEquals(Arrays.asList(600f, 400f), a.gettemp().subList(0, 2));
		assertEquals(Arrays.asList(600f, 600f), b.gettemp().subList(0, 2));
		assertEquals(Arrays.asList(1200f, 500f), c.gettemp().subList(0, 2));
		// a is now drawn at y 400, one pixel up; its old place at y 300 is blank.
		assertTrue(ink(700, 396, 200, 6));
		assertFalse(ink(400, 296, 150, 6));
	}
}
