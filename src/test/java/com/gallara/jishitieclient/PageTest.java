package com.gallara.jishitieclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.TextView;

import com.gallara.jishitieclient.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Pages: up, down, the "i/N" label, and no page added past the last. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageTest {
	private Host host;
	private MainActivity a;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		a = host.start(0, "start.xml");
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
	}

	private String click(int id) {
		a.findViewById(id).performClick();
		shadowOf(a.getMainLooper()).idle();
		return ((TextView) a.findViewById(R.id.pageCurrent)).getText().toString();
	}

	private int board(int x, int y) {
		return Host.board(a).getPixel(x, y);
	}

	@Test
	public void pageUpAndDown() throws Exception {
		assertEquals("1/2", click(R.id.pageUp));
		// the teacher's stroke is on the first page only
		assertEquals(Color.BLUE, board(150, 119));
		assertEquals("2/2", click(R.id.pageDown));
		assertEquals(Color.WHITE, board(150, 119));
		// what the student draws now goes to the second page
		Host.drag(a.findViewById(R.id.drawWrap), 600, 500, 700, 560, 800, 540, 900, 620);
		assertTrue(host.teacher.next().body.contains("<WritingStroke pid=\"page-2\">"));
		assertEquals(1, MainActivity.wbdata.getPageList().get(1).getDrawStrokes().size());
		assertEquals(Color.BLACK, board(700, 559));
		// no page after the last: students can't add one
		assertEquals("2/2", click(R.id.pageDown));
		assertEquals("亲！学生无权限添加页！！",
				Host.toast());
		assertEquals("1/2", click(R.id.pageUp));
		assertEquals(Color.BLUE, board(150, 119));
		assertEquals(Color.WHITE, board(700, 559));
	}
}
