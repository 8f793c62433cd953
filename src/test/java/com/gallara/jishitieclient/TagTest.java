/*
 * Exercises tags in discussion mode 1, with the board started from start.xml before each test and
 * the host stopped after it. A tag is drawn, typed or picked as a picture, and confirming it sends
 * an InsertingElement frame to the teacher and puts the tag on the pending list. The answer helper
 * rewrites that frame into the teacher's reply, so the tests can follow both outcomes.
 * InsertElement takes the tag off the list and draws it on the board, where it can be moved;
 * CancelElement marks it turned down, so it can be opened, changed and sent again. Pixels are read
 * from the board, the tag surface and the tag bitmaps to check what was drawn.
 */
package com.gallara.jishitieclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallara.jishitieclient.activity.MainActivity;
import com.gallara.jishitieclient.model.Decal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tags (discussion mode 1): handwritten, text and picture tags, the pending list, tag move. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagTest {
	/**
	 * Host created fresh for each test in setUp.
	 */
	private Host host;
	/**
	 * The board activity, already showing the started discussion.
	 */
	private MainActivity a;

	/**
	 * Mode 1 is the tag mode; its first argument decides which controls the board shows.
	 */
	@Before
	public void setUp() throws Exception {
		host = new Host();
		a = host.start(1, "start.xml");
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		// Click handlers post work to the main looper, so it is run before the test looks at
		// views.
		shadowOf(a.getMainLooper()).idle();
	}

	private ListView pending() {
		// Measured and laid out by hand at 320x1000 so its rows exist as children the tests can
		// read.
		ListView list = a.findViewById(R.id.tagInserting);
		list.measure(0, 0);
		list.layout(0, 0, 320, 1000);
		return list;
	}

	/** The teacher answers the student's InsertingElement with the given operator, placing the tag at x,y. */
	private void answer(Host.Frame f, String operator, int x, int y) throws Exception {
		// Turns the student's frame into the teacher's reply and moves the tag:
		// Bound="12,34,480,340" with x 300, y 200 becomes Bound="300,200,480,340", keeping the
		// size.
		host.teacher.send(136, 0, f.body.replace("Operator=\"InsertingElement\">", "Operator=\"" + operator + "\">\n")
				.replaceAll("Bound=\"\\d+,\\d+,", "Bound=\"" + x + "," + y + ",").getBytes(StandardCharsets.UTF_8));
	}

	/** Opens a new handwritten tag and draws two strokes on it. */
	private View drawTag() {
		// Opening a new tag shows the tag panel; both drags draw on its surface.
		click(R.id.ll_newTag);
		View tag = a.findViewById(R.id.tag);
		Host.drag(tag, 50, 50, 100, 80, 150, 120, 200, 150);
		Host.drag(tag, 60, 200, 120, 210, 180, 220, 240, 230);
		return tag;
	}

	/** The open tag's surface shows the app's own tag bitmap, whole. */
	private void assertTagShown() {
		// The tag view's tag holds the SurfaceView whose shadow keeps the shown bitmap; it must
		// equal the activity's tagBitmap pixel for pixel.
		Bitmap shown = ((ShadowBoardSurface) Shadow.extract(a.findViewById(R.id.tag).getTag())).getSurface();
		assertTrue(((Bitmap) ReflectionHelpers.getField(a, "tagBitmap")).sameAs(shown));
	}

	@Test
	public void handwrittenTag() throws Exception {
		click(R.id.ll_newTag);
		assertTagShown();
		View tag = a.findViewById(R.id.tag);
		// This stroke is thrown away with the cancelled tag and must not be among the two strokes
		// sent below.
		Host.drag(tag, 300, 30, 330, 60, 360, 90, 390, 120);
		click(R.id.cancle);
		assertEquals(View.GONE, a.findViewById(R.id.newTag).getVisibility());
		drawTag();
		assertEquals(View.VISIBLE, a.findViewById(R.id.newTag).getVisibility());
		click(R.id.more);
		GridView grid = a.findViewById(R.id.moreTag);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// The third background in the grid, sent below as s03.png.
		grid.performItemClick(null, 2, 2);
		// Dragging the scale handle resizes the tag; the frame below expects a 480x340 bound.
		Host.drag(a.findViewById(R.id.scale), 500, 500, 540, 530, 580, 560, 580, 560);
		shadowOf(a.getMainLooper()).idle();
		assertTagShown();
		click(R.id.confim);
		assertEquals(View.GONE, a.findViewById(R.id.newTag).getVisibility());
		Host.Frame f = host.teacher.next();
		assertEquals(136, f.type);
		assertEquals(261, f.sendType);
		assertTrue(f.body, f.body.matches("(?s).*<OneInkGroup ID=\"1\" Owner=\"student1\" Background=\"image/png;name,s03.png\""
				+ " Bound=\"\\d+,\\d+,480,340\".*"));
		// Splitting on "<OneStroke " gives one piece more than there are strokes, so two strokes
		// were sent.
		assertEquals(2, f.body.split("<OneStroke ").length - 1);
		// The first stroke's points as sent, compared exactly; any change to how drawn points are
		// scaled or sampled changes these numbers.
		assertTrue(f.body, f.body.contains("<PtPath path=\"60.0,60.714283,0.5;120.0,97.14286,0.5;180.0,145.71428,0.5\""));
		ListView list = pending();
		assertEquals(1, list.getAdapter().getCount());
		Decal d = (Decal) list.getAdapter().getItem(0);
		// The point 120,97 lies on the sent path (120.0,97.14286), so the pending tag's bitmap is
		// black there.
		assertEquals(Color.BLACK, d.getNewBackgound().getPixel(120, 97));
		assertEquals("正在审核", ((TextView) list.getChildAt(0).findViewById(R.id.tagState)).getText());
		// the teacher takes the tag in: it leaves the pending list and is drawn on the board
		answer(f, "InsertElement", 300, 200);
		Host.await(() -> list.getAdapter().getCount() == 0);
		// Placed at 300,200, the tag's pixel 120,97 shows on the board at 420,296; the -1 lands on
		// the drawn line.
		assertEquals(Color.BLACK, Host.board(a).getPixel(300 + 120, 200 + 97 - 1));
	}

	@Test
	public void aTapWithAShapeDrawsNothingOnATag() throws Exception {
		click(R.id.ll_newTag);
		View tag = a.findViewById(R.id.tag);
		Decal d = ReflectionHelpers.getField(a, "decalCache");
		// Tool 0 is chosen first; each shape from index 1 on is then tried with a tap, a drag that
		// starts and ends at one point.
		Host.tool(a, 0);
		List<String> drawn = new ArrayList<String>();
		for (int i = 1; i < DrawingTest.TYPES.length; i++) {
			DrawingTest.shape(a, i);
			Host.drag(tag, 100, 100, 100, 100);
			// A stroke count above the shapes collected so far means this shape drew something.
			if (d.getDecalStrokes().size() > drawn.size()) {
				drawn.add(DrawingTest.TYPES[i]);
			}
		}
		assertEquals(Arrays.asList(), drawn);
	}

	/** Clicks the check button of the first pending tag. */
	private void check() {
		// The check button is in the first row of the freshly laid-out pending list.
		pending().getChildAt(0).findViewById(R.id.checkButton).performClick();
		shadowOf(a.getMainLooper()).idle();
	}

	@Test
	public void pendingTagCheck() throws Exception {
		View tag = drawTag();
		click(R.id.confim);
		Host.Frame f = host.teacher.next();
		check();
		// While a tag waits for review, checking it only shows a toast and the tag panel stays
		// closed.
		assertEquals("贴纸正在审核状态，无法查看！", Host.toast());
		assertEquals(View.GONE, a.findViewById(R.id.newTag).getVisibility());
		// the teacher turns it down: the student can open it again
		answer(f, "CancelElement", 0, 0);
		Decal d = (Decal) pending().getAdapter().getItem(0);
		// CancelElement turns the tag to state 1, which the row shows with its turned-down label.
		Host.await(() -> d.getState() == 1);
		assertEquals("审核未通过", ((TextView) pending().getChildAt(0).findViewById(R.id.tagState)).getText());
		// A snapshot of the strokes the tag held before it was reopened.
		String strokes = d.getDecalStrokes().toString();
		// cancel after a new stroke gives the tag back as it was
		check();
		assertEquals(View.VISIBLE, a.findViewById(R.id.newTag).getVisibility());
		Host.drag(tag, 250, 50, 280, 80, 310, 100, 340, 120);
		// Two original strokes plus the new one.
		assertEquals(3, d.getDecalStrokes().size());
		click(R.id.cancle);
		assertEquals(strokes, d.getDecalStrokes().toString());
		// an erased stroke comes back by undo, and by cancel
		check();
		// Tool 5 erases the stroke under 100,90 and tool 3 undoes that; after a second erase,
		// cancel restores both strokes, and the one brought back is one of the originals.
		Host.tool(a, 5);
		Host.drag(tag, 100, 90, 100, 90);
		assertEquals(1, d.getDecalStrokes().size());
		Host.tool(a, 3);
		assertEquals(2, d.getDecalStrokes().size());
		Host.drag(tag, 100, 90, 100, 90);
		assertEquals(1, d.getDecalStrokes().size());
		click(R.id.cancle);
		assertEquals(2, d.getDecalStrokes().size());
		assertTrue(strokes.contains(d.getDecalStrokes().get(1).toString()));
		// sent again under its id and place
		check();
		click(R.id.confim);
		Host.Frame g = host.teacher.next();
		// Resent under its old ID 1 and its old bound, with the default s01.png background, and
		// back in state 0.
		assertTrue(g.body, g.body.contains("<OneInkGroup ID=\"1\" Owner=\"student1\" Background=\"image/png;name,s01.png\" Bound=\"" + d.getBound() + "\""));
		assertEquals(2, g.body.split("<OneStroke ").length - 1);
		assertEquals(0, d.getState());
	}

	/** Whether the board shows the blue selection frame's top edge, 400 wide, at x, y. */
	private boolean frame(int x, int y) {
		// A 401x5 block from x to x+400 and y-2 to y+2, so a frame edge at y is found even a pixel
		// or two off.
		int[] px = new int[401 * 5];
		Host.board(a).getPixels(px, 0, 401, x, y - 2, 401, 5);
		return Arrays.stream(px).anyMatch(c -> c == Color.BLUE);
	}

	@Test
	public void tagMove() throws Exception {
		drawTag();
		click(R.id.confim);
		// placed near the bottom, the board scrolls 200 down to show it
		answer(host.teacher.next(), "InsertElement", 300, 750);
		Host.await(() -> pending().getAdapter().getCount() == 0);
		Decal d = MainActivity.wbdata.getPageList().get(0).getDecalsMap().get(Host.USER).get(0);
		assertEquals(Color.BLACK, Host.board(a).getPixel(300 + 120, 550 + 97 - 1));
		// Tool 7 picks and moves tags on the board.
		Host.tool(a, 7);
		View wrap = a.findViewById(R.id.drawWrap);
		// the first drag only picks the tag where it is drawn, the second moves it
		Host.drag(wrap, 350, 570, 380, 600, 410, 630);
		// The pick leaves the bound unchanged; the frame is drawn at 750-200=550.
		assertEquals("300,750,400,280", d.getBound());
		assertTrue(frame(300, 550));
		Host.drag(wrap, 350, 570, 400, 620, 450, 670);
		Host.Frame g = host.teacher.next();
		// The second drag moves by 100,100 (350,570 to 450,670): the rect goes from 300,750 to
		// 400,850 at the same 400x280.
		assertTrue(g.body, g.body.contains("oldRect=\"300.0,750.0,400.0,280.0\" newRect=\"400.0,850.0,400.0,280.0\"><Elements><OneInkGroup ID=\"1\""));
		// Afterwards the bound holds the new place as decimals and the size as whole numbers.
		assertEquals("400.0,850.0,400,280", d.getBound());
		// Board scroll still 200: the frame shows at 850-200=650.
		assertTrue(frame(400, 650));
		assertEquals(Color.BLACK, Host.board(a).getPixel(400 + 120, 650 + 97 - 1));
	}

	@Test
	public void textTag() throws Exception {
		drawTag();
		// the open handwritten tag is closed first
		click(R.id.ll_newText);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(a.getMainLooper()).idle();
		assertEquals(View.GONE, a.findViewById(R.id.newTag).getVisibility());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.message_et)).setText("Hi <b>");
		dialog.findViewById(R.id.send).performClick();
		Host.Frame f = host.teacher.next();
		assertEquals(261, f.sendType);
		assertTrue(f.body, f.body.contains("<OneText ID=\"1\" Owner=\"student1\" Background=\"#DB9019\" FontSize=\"12\""));
		// The sent text has its angle brackets escaped.
		assertTrue(f.body, f.body.contains("Text=\"Hi &lt;b&gt;\" Foreground=\"#1A2D27\""));
		Decal d = (Decal) pending().getAdapter().getItem(0);
		// turned down, it opens in the dialog again and is sent again
		answer(f, "CancelElement", 0, 0);
		Host.await(() -> d.getState() == 1);
		check();
		assertTrue(dialog.isShowing());
		EditText text = dialog.findViewById(R.id.message_et);
		assertEquals("Hi <b>", text.getText().toString());
		// one letter more than the first line holds: it starts the second line
		Paint font = new Paint();
		font.setTextSize(12);
		float w = font.measureText("W");
		String line = "";
		for (float x = 5; x + w < 275; x += w) {
			line += "W";
		}
		text.setText(line + "W");
		dialog.findViewById(R.id.send).performClick();
		Host.Frame g = host.teacher.next();
		assertTrue(g.body, g.body.contains("Text=\"" + line + "W\""));
		// The resend replaces the turned-down entry rather than adding a second one.
		assertEquals(1, pending().getAdapter().getCount());
		Decal sent = (Decal) pending().getAdapter().getItem(0);
		assertEquals(0, sent.getState());
		int lineHeight = (int) (font.getFontMetrics().bottom - font.getFontMetrics().top);
		int[] px = new int[10 * lineHeight];
		// Reads a 10 x lineHeight block at x 5, one line height down, and compares it with the
		// background at 270,200; any differing pixel means the wrapped W was drawn on the second
		// line.
		sent.getNewBackgound().getPixels(px, 0, 10, 5, lineHeight, 10, lineHeight);
		int background = sent.getNewBackgound().getPixel(270, 200);
		assertTrue(Arrays.stream(px).anyMatch(c -> c != background));
	}

	private static File picture(File file, int w, int h, int color) throws Exception {
		// Writes a w x h picture of one colour to the file.
		Files.write(file.toPath(), Host.png(w, h, color));
		return file;
	}

	/** Picks item i of the image context menu of ll_newImage. */
	private void pick(int i) {
		click(R.id.ll_newImage);
		// ll_newImage opens a list dialog: item 0 picks from the gallery, item 1 takes a photo.
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		menu.performItemClick(null, i, i);
		shadowOf(a.getMainLooper()).idle();
	}

	private int sentPicture() throws Exception {
		click(R.id.confim);
		String body = host.teacher.next().body;
		// Pulls the base64 picture out of the confirmed frame's Background attribute, decodes it
		// and reads the pixel at 50,50.
		String data = body.replaceAll("(?s).*Background=\"image/png;base64,([^\"]*)\".*", "$1");
		byte[] png = android.util.Base64.decode(data, android.util.Base64.DEFAULT);
		return android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(50, 50);
	}

	@Test
	public void imageTagFromGalleryAndCamera() throws Exception {
		ShadowActivity sa = shadowOf(a);
		// a photo whose crop is given up leaves the next gallery pick its own picture
		pick(1);
		// The camera result comes back OK and the crop it starts is cancelled; the gallery pick
		// that follows must still send its own picture.
		sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		pick(0);
		Intent get = sa.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		File red = picture(new File("target/red.png"), 300, 200, Color.RED);
		// The gallery answers with a red 300x200 file.
		sa.receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.newTag).getVisibility());
		assertEquals("贴图", ((TextView) a.findViewById(R.id.more)).getText());
		assertEquals(Color.RED, sentPicture());
		pick(1);
		Intent camera = sa.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		sa.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = sa.getNextStartedActivityForResult().intent;
		// The test writes the crop's output itself, a blue 900x600 picture at the path the crop
		// intent names.
		picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 900, 600, Color.BLUE);
		sa.receiveResult(crop, Activity.RESULT_OK, null);
		assertEquals(Color.BLUE, sentPicture());
		// Both picture tags wait on the pending list.
		assertEquals(2, pending().getAdapter().getCount());
	}
}
