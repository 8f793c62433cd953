package com.gallara.jishitieclient;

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
 * teacher starts a discussion and sends its updates, the student draws a stroke; the screen is
 * saved to target/board.png and what the teacher received is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		Host host = new Host();
		MainActivity activity = host.launch();
		System.out.println("teacher received " + host.teacher.next());
		host.teacher.send(135, 0, "start.xml");
		Host.await(() -> activity.findViewById(R.id.pageCurrent) != null);
		host.teacher.send(136, 0, "update_writestroke.xml");
		host.teacher.send(136, 0, "update_elementschange_move.xml");
		Host.await(() -> MainActivity.wbdata.getPageList().get(0).getDrawStrokes().size() == 2);
		Host.drag(activity.findViewById(R.id.drawWrap), 600, 500, 700, 560, 800, 540, 900, 620);
		System.out.println("teacher received " + host.teacher.next());
		Host.await(() -> true);
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/board.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		host.stop();
		System.out.println("host log " + host.log);
	}
}
