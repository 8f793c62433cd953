package com.gallara.jishitieclient;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldetor.commnication.osgi.log.Log_interface;
import com.caldetor.communication.osgi.TcpCommunication;
import com.caldetor.communication.osgi.starCCommunication;
import com.caldetor.jishitie.log.FileUtil;
import com.gallara.jishitieclient.activity.MainActivity;
import com.gallara.jishitieclient.bundle.BoardBundle;
import com.gallara.jishitieclient.disconst.DisConst;

import org.apache.felix.framework.Felix;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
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

/**
 * The host app's part: an OSGi framework with the communication and log services, the files the
 * host leaves for the plug-in, and a teacher that plays its side on a loopback port.
 */
public class Host {
	public final Felix felix;
	public final Teacher teacher;
	public final List<String> log = new ArrayList<String>();
	public final BoardBundle bundle = new BoardBundle();

	public Host(String user, String groupId) throws Exception {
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
		felix = new Felix(cfg);
		felix.init();
		felix.start();
		felix.getBundleContext().registerService(starCCommunication.class.getName(), new TcpCommunication(), null);
		felix.getBundleContext().registerService(Log_interface.class.getName(), (Log_interface) log::add, null);
		bundle.start(felix.getBundleContext());
		teacher.accept();
	}

	public ActivityController<MainActivity> launch() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	public void stop() throws Exception {
		bundle.stop(felix.getBundleContext());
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
			send(type, reserved, Files.readAllBytes(Paths.get("../shared/samples", sample)));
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
