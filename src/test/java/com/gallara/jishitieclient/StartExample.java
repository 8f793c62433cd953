package com.gallara.jishitieclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.gallara.jishitieclient.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start as its host does it: the plug-in starts, the student's board opens, the
 * teacher starts a discussion and sends updates; the screen is saved to target/board.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		Host host = new Host("student1", "group1");
		MainActivity activity = host.launch().get();
		Host.Frame request = host.teacher.next();
		System.out.println("teacher received " + request);
		assertEquals(138, request.type);
		host.teacher.send(135, 0, "start.xml");
		Host.await(() -> activity.findViewById(com.gallara.jishitieclient.R.id.pageCurrent) != null);
		host.teacher.send(136, 0, "update_writestroke.xml");
		Host.await(() -> MainActivity.wbdata.getPageList().get(0).getDrawStrokes().size() == 2);
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/board.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("log " + host.log);
		host.stop();
	}
}
