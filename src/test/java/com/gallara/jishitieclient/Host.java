package com.gallara.jishitieclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetor.commnication.osgi.log.Log_interface;
import com.caldetor.communication.osgi.TcpCommunication;
import com.caldetor.communication.osgi.starCCommunication;
import com.caldetor.jishitie.log.FileUtil;
import com.gallara.jishitieclient.activity.MainActivity;
import com.gallara.jishitieclient.bundle.BoardBundle;
import com.gallara.jishitieclient.disconst.DisConst;

import org.apache.felix.framework.Felix;
import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceRegistration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * The host app's part: an OSGi framework with the communication and log services, the files the
 * host leaves for the plug-in, and a teacher that plays its side on a loopback port.
 */
public class Host {
	public final Felix felix;
	public final Teacher teacher;
	public final List<String> log = new ArrayList<String>();
	public final Bundle bundle;
	/** The communication service's registration, so a test can withdraw it. */
	public final ServiceRegistration<?> comm;

	public static final String USER = "student1";
	private ActivityController<MainActivity> controller;

	public Host() throws Exception {
		this(USER, "group1");
	}

	public Host(String user, String groupId) throws Exception {
		MainActivity.wbdata = null;
		MainActivity.currentPagePosition = 0;
		MainActivity.totalPages = 1;
		MainActivity.isWriting = false;
		MainActivity.isClearAll = false;
		DisConst.DefautPath = new File("target/sdcard").getAbsolutePath() + "/";
		new File(DisConst.DefautPath).mkdirs();
		Files.write(Paths.get(DisConst.DefautPath, FileUtil.USERNAME_DATA_FILE), user.getBytes(StandardCharsets.UTF_8));
		Files.write(Paths.get(DisConst.DefautPath, FileUtil.GROUPID_DATA_FILE), groupId.getBytes(StandardCharsets.UTF_8));
		teacher = new Teacher();
		System.setProperty("starc.server.host", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("starc.server.port", String.valueOf(teacher.server.getLocalPort()));
		Map<String, Object> cfg = new HashMap<String, Object>();
		cfg.put("org.osgi.framework.storage", "target/felix-cache");
		cfg.put("org.osgi.framework.storage.clean", "onFirstInit");
		// the plug-in's classes are the ones on this class path
		cfg.put("org.osgi.framework.bootdelegation", "*");
		cfg.put("org.osgi.framework.bundle.parent", "framework");
		felix = new Felix(cfg);
		felix.init();
		felix.start();
		comm = felix.getBundleContext().registerService(starCCommunication.class.getName(), new TcpCommunication(), null);
		felix.getBundleContext().registerService(Log_interface.class.getName(), (Log_interface) log::add, null);
		Manifest mf = new Manifest();
		mf.getMainAttributes().putValue("Manifest-Version", "1.0");
		mf.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		mf.getMainAttributes().putValue("Bundle-SymbolicName", "com.gallara.jishitieclient");
		mf.getMainAttributes().putValue("Bundle-Activator", BoardBundle.class.getName());
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		new JarOutputStream(jar, mf).close();
		bundle = felix.getBundleContext().installBundle("jishitieclient", new ByteArrayInputStream(jar.toByteArray()));
		bundle.start();
		teacher.accept();
	}

	public MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/**
	 * Launches the board and has the teacher answer the UserRequest with a start in the given
	 * content mode (0 draw, 1 tags, 2 view only) for the whole class.
	 */
	public MainActivity start(int mode, String sample) throws Exception {
		return start(mode, sample(sample));
	}

	public MainActivity start(int mode, byte[] body) throws Exception {
		MainActivity activity = launch();
		teacher.next();
		teacher.send(135, mode, body);
		await(() -> activity.findViewById(R.id.pageCurrent) != null && MainActivity.wbdata.getPageList().size() > 0);
		return activity;
	}

	/** A finger going down at the first point, through the middle ones and up at the last. */
	public static void drag(View view, float... xy) {
		int n = xy.length / 2;
		for (int i = 0; i < n; i++) {
			touch(view, i == 0 ? MotionEvent.ACTION_DOWN : i == n - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					xy[2 * i], xy[2 * i + 1]);
		}
	}

	public static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A teacher's message from the test resources' samples. */
	public static byte[] sample(String name) throws Exception {
		try (InputStream in = Host.class.getResourceAsStream("/samples/" + name)) {
			return in.readAllBytes();
		}
	}

	/** A PNG of one colour, as a picture the teacher or the gallery hands over. */
	public static byte[] png(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** What the board's surface shows. */
	public static Bitmap board(Activity a) {
		return ((ShadowBoardSurface) Shadow.extract(a.findViewById(R.id.drawWrap).getTag())).getSurface();
	}

	/** Clicks item i of the tool menu. */
	public static void tool(Activity a, int i) {
		((ViewGroup) a.findViewById(R.id.sw)).getChildAt(i).performClick();
	}

	public static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastmsg)).getText().toString();
	}

	public void stop() throws Exception {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		felix.stop();
		felix.waitForStop(5000);
		teacher.close();
		BoardBundle.starcCommService = null;
	}

	/** Runs the main looper until the condition holds (the receive and parse threads post to it). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** One frame as the communication service writes it. */
	public static class Frame {
		public int type;
		public int sendType;
		public String body;

		@Override
		public String toString() {
			return type + "/" + sendType + ": " + body;
		}
	}

	/** The teacher's server: reads the student's frames and sends its own. */
	public static class Teacher {
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		public final BlockingQueue<Frame> received = new LinkedBlockingQueue<Frame>();
		private Socket socket;

		Teacher() throws Exception {
		}

		void accept() throws Exception {
			socket = server.accept();
			Thread reader = new Thread(() -> {
				try {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					while (true) {
						in.readInt();
						Frame f = new Frame();
						f.type = in.readInt();
						byte[] body = new byte[in.readInt()];
						f.sendType = in.readInt();
						in.readFully(body);
						f.body = new String(body, StandardCharsets.UTF_8);
						received.add(f);
					}
				} catch (Exception e) {
					// the student closed the link
				}
			});
			reader.setDaemon(true);
			reader.start();
		}

		public void send(int type, int reserved, byte[] body) throws Exception {
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeInt(0);
			out.writeInt(type);
			out.writeInt(body.length);
			out.writeInt(reserved);
			out.write(body);
			out.flush();
		}

		public void send(int type, int reserved, String sample) throws Exception {
			send(type, reserved, sample(sample));
		}

		/** The next frame the student sent, waiting up to 10 s. */
		public Frame next() throws InterruptedException {
			Frame f = received.poll(10, TimeUnit.SECONDS);
			if (f == null) {
				throw new AssertionError("the teacher received nothing");
			}
			return f;
		}

		void close() throws Exception {
			if (socket != null) {
				socket.close();
			}
			server.close();
		}
	}
}
