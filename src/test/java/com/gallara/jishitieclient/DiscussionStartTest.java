package com.gallara.jishitieclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallara.jishitieclient.activity.MainActivity;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** The teacher's start message (135) builds the student's board in each content mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscussionStartTest {
	private Host host;

	@Before
	public void start() throws Exception {
		host = new Host();
	}

	@After
	public void stop() throws Exception {
		host.stop();
	}

	/** The board's pixel at a page point (the board bitmap is drawn one pixel up). */
	static int board(MainActivity a, float x, float y) {
		return Host.board(a).getPixel((int) x, (int) y - 1);
	}

	/** The colour within a 4-bit step per channel (the board's bitmap is ARGB_4444). */
	static void assertColor(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			int d = Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff));
			assertTrue(String.format("#%08X is not #%08X", actual, expected), d <= 0x20);
		}
	}

	static int visibility(MainActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void drawModeShowsFirstPageWithTeacherStroke() throws Exception {
		MainActivity a = host.start(0, "start.xml");
		assertEquals("1/2", ((TextView) a.findViewById(R.id.pageCurrent)).getText().toString());
		List<Page> pages = MainActivity.wbdata.getPageList();
		assertEquals("page-1", pages.get(0).getPid());
		assertEquals("page-2", pages.get(1).getPid());
		assertEquals(1, pages.get(0).getStrokesMap().get("teacher").get(0).GetStrokenid());
		assertEquals(0, pages.get(1).getDrawStrokes().size());
		Host.await(() -> board(a, 125, 110) != Color.WHITE);
		assertColor(Color.BLUE, board(a, 125, 110));
		assertColor(Color.BLUE, board(a, 230, 165));
		assertColor(Color.WHITE, board(a, 125, 140));
		for (int id : new int[] { R.id.ll_newTag, R.id.ll_newText, R.id.ll_newImage, R.id.slideLayout }) {
			assertEquals(View.GONE, visibility(a, id));
		}
		assertEquals("清空", ((TextView) a.findViewById(R.id.clearAll)).getText().toString());
		// the tool menu: eight tools, the hand (stroke move) last, and the centre
		assertEquals(9, ((ViewGroup) a.findViewById(R.id.sw)).getChildCount());
	}

	@Test
	public void tagModeShowsTagControlsAndTeacherTags() throws Exception {
		// the sticker's picture comes as a base64 PNG already of its RenderSize
		String start = new String(Host.sample("start_decal.xml"), "gb2312")
				.replace("name,s02.png", "base64," + Base64.encodeToString(Host.png(300, 200, Color.GREEN), Base64.NO_WRAP));
		MainActivity a = host.start(1, start.getBytes("gb2312"));
		for (int id : new int[] { R.id.ll_newTag, R.id.ll_newText, R.id.ll_newImage, R.id.slideLayout }) {
			assertEquals(View.VISIBLE, visibility(a, id));
		}
		// the hand (tag move) too
		assertEquals(9, ((ViewGroup) a.findViewById(R.id.sw)).getChildCount());
		List<Decal> decals = MainActivity.wbdata.getPageList().get(0).getDrawDecals();
		assertEquals(2, decals.size());
		assertEquals("400,200,300,200", decals.get(0).getBound());
		assertEquals(1, decals.get(0).getDecalStrokes().size());
		assertEquals("Hello 你好", decals.get(1).getText());
		Host.await(() -> board(a, 1000, 380) != Color.WHITE);
		// the sticker's own stroke (group point 40,35) and the text box's background
		assertColor(Color.RED, board(a, 440, 235));
		assertColor(Color.GREEN, board(a, 650, 350));
		assertColor(0xFFDB9019, board(a, 1000, 380));
		assertColor(Color.WHITE, board(a, 1000, 450));
		assertColor(Color.BLUE, board(a, 230, 165));
	}

	@Test
	public void viewModeHidesTagControlsAndRelabelsClearAll() throws Exception {
		MainActivity a = host.start(2, "start.xml");
		for (int id : new int[] { R.id.ll_newTag, R.id.ll_newText, R.id.ll_newImage, R.id.slideLayout }) {
			assertEquals(View.GONE, visibility(a, id));
		}
		assertEquals("移动屏幕", ((TextView) a.findViewById(R.id.clearAll)).getText().toString());
		// no hand: seven tools and the centre
		assertEquals(8, ((ViewGroup) a.findViewById(R.id.sw)).getChildCount());
		Host.await(() -> board(a, 125, 110) != Color.WHITE);
		assertColor(Color.BLUE, board(a, 125, 110));
	}

	@Test
	public void refusedStartPayloadLeavesWaitingScreen() throws Exception {
		MainActivity a = host.launch();
		host.teacher.next();
		String start = new String(Host.sample("start.xml"), StandardCharsets.UTF_8);
		host.teacher.send(135, 0, start.replace("version=\"2.0\"", "version=\"1.0\"").getBytes(StandardCharsets.UTF_8));
		Host.await(() -> MainActivity.wbdata != null);
		// the parse runs on the board's executor; once it has passed, its result is on the main looper
		((ExecutorService) ReflectionHelpers.getField(a, "newSingleThreadExecutors")).submit(() -> {
		}).get();
		Host.await(() -> true);
		assertNull(a.findViewById(R.id.pageCurrent));
		assertEquals(0, MainActivity.wbdata.getPageList().size());
		ViewGroup waiting = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(a.getString(R.string.waiting), ((TextView) waiting.getChildAt(1)).getText().toString());
	}
}
