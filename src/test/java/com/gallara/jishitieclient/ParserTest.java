/*
 * Runs DiscussPageParser on the start.xml sample: parserStart fills a WbData in place and returns
 * the operator it read. One test checks the pages and the teacher's stroke, the other reads a text
 * stroke and writes it back with StrokeToXml.
 */
package com.gallara.jishitieclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		// The activity is only built, not created; the parser gets it as its context.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		WbData wbdata = new WbData("student1");
		byte[] bs = Host.sample("start.xml");
		DiscussResult result = new DiscussPageParser(bs, activity, wbdata, "student1", "gb2312").parserStart();
		assertEquals("STARTPAGE", result.getOperator());
		assertEquals(2, wbdata.getPageList().size());
		Page first = wbdata.getPageList().get(0);
		Stroke stroke = first.getStrokesMap().get("teacher").get(0);
		// A path is a flat list of x,y pairs: four points here, from 100,100 to 260,180.
		assertEquals(Arrays.asList(100f, 100f, 150f, 120f, 200f, 150f, 260f, 180f), stroke.getPath());
		assertEquals("#FF0000FF", stroke.getColor());
		// The teacher's stroke is also the only entry in the first page's draw list, and the
		// second page has none.
		assertEquals(Arrays.asList(stroke), first.getDrawStrokes());
		assertEquals(0, wbdata.getPageList().get(1).getDrawStrokes().size());
	}

	@Test
	public void aTextStrokeIsSentWithItsTextEscaped() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		WbData wbdata = new WbData("student1");
		// A text stroke whose text holds escaped <, & and quotes; it ends in </InkCanvas> because
		// it replaces the sample's first closing tag, which puts the stroke inside the canvas.
		String text = "<OneStroke StrokeClass=\"WbCore_MT.Src.Core.StrokeExt\" StrokeId=\"7\" Owner=\"student1\""
				+ " StrokeType=\"WbCore_MT.FunTypeText\"><DrawingAttributes StrokeSize=\"3\" StrokeSizeZoom=\"1\" Color=\"#FF000000\""
				+ " StylusTip=\"Ellipse\" StylusTipTransform=\"Identity\" IsHighlighter=\"False\"/><PtPath path=\"10,10,0.5;90,40,0.5\"/>"
				+ "<TextContent Text=\"1 &lt; 2 &amp; &quot;3&quot;\" CultureInfo=\"zh-CN\" FlowDirection=\"LeftToRight\""
				+ " FontSize=\"20\" FontFamily=\"SimSun\"/></OneStroke></InkCanvas>";
		// The sample goes through gb2312 both ways, so the bytes match the charset the parser is
		// told to use.
		byte[] bs = new String(Host.sample("start.xml"), "gb2312").replaceFirst("</InkCanvas>", text).getBytes("gb2312");
		new DiscussPageParser(bs, activity, wbdata, "student1", "gb2312").parserStart();
		String xml = new DiscussPageParser("student1").StrokeToXml(wbdata, "WriteStorke", null, 0, 0, null);
		// Written back out, the text must carry the same escapes as the input, neither raw nor
		// escaped twice.
		assertTrue(xml, xml.contains("<TextContent Text=\"1 &lt; 2 &amp; &quot;3&quot;\" "));
	}
}
