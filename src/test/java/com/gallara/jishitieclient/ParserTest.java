package com.gallara.jishitieclient;

import static org.junit.Assert.assertEquals;

import com.gallara.jishitieclient.activity.MainActivity;
import com.gallara.jishitieclient.model.DiscussResult;
import com.gallara.jishitieclient.model.Page;
import com.gallara.jishitieclient.model.Stroke;
import com.gallara.jishitieclient.model.WbData;
import com.gallara.jishitieclient.parser.DiscussPageParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	@Test
	public void startPayloadGivesPagesAndTeacherStroke() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		WbData wbdata = new WbData("student1");
		byte[] bs = Host.sample("start.xml");
		DiscussResult result = new DiscussPageParser(bs, activity, wbdata, "student1", "gb2312").parserStart();
		assertEquals("STARTPAGE", result.getOperator());
		assertEquals(2, wbdata.getPageList().size());
		Page first = wbdata.getPageList().get(0);
		Stroke stroke = first.getStrokesMap().get("teacher").get(0);
		assertEquals(Arrays.asList(100f, 100f, 150f, 120f, 200f, 150f, 260f, 180f), stroke.getPath());
		assertEquals("#FF0000FF", stroke.getColor());
		assertEquals(Arrays.asList(stroke), first.getDrawStrokes());
		assertEquals(0, wbdata.getPageList().get(1).getDrawStrokes().size());
	}
}
