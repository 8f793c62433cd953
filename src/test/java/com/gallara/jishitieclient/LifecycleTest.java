/*
 * Drives the plug-in and its board activity under Robolectric through a Host that has started the
 * bundle once it is built. The activity is reached through launch or start, the test feeds teacher
 * frames, and it reads back what the teacher received. The tests cover service wiring and host log
 * lines, the waiting screen and the join request, start and update frames buffered before resume,
 * and closing on teacher end, on silence and on the back key. They also cover the retry of a
 * failed send and the saving of user info. Queued main-looper work runs through idle(), and
 * asynchronous results are waited for with Host.await.
 */
package com.gallara.jishitieclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetor.communication.osgi.starCCommunication;
import com.caldetor.jishitie.log.AndroidUtil;
import com.caldetor.jishitie.log.UserLog;
import com.gallara.jishitieclient.activity.MainActivity;
import com.gallara.jishitieclient.bundle.BoardBundle;
import com.gallara.jishitieclient.model.UserIfoManager;
import com.gallara.jishitieclient.model.UserInfo;
import com.gallara.jishitieclient.model.UserInfoUtil;
import com.zhy.autolayout.config.AutoLayoutConifg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/** The plug-in's and the board's life: start, waiting screen, end, timeout, back key, saved user data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LifecycleTest {
	/**
	 * The exact lines the plug-in writes to the host log when it starts (UP) and when it stops
	 * (DOWN); tests compare host.log against them in order.
	 */
	private static final String UP = "即时讨论启动", DOWN = "即时讨论退出";
	private Host host;

	@After
	public void stop() throws Exception {
		// Null when the test has already stopped and cleared its host.
		if (host != null) {
			host.stop();
		}
	}

	/**
	 * Runs every task queued on the paused main looper, so Handler messages, click results and
	 * dialog dismissals take effect before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pluginTakesServicesLogsAndStopsWithTheBoard() throws Exception {
		host = new Host();
		BundleContext ctx = host.felix.getBundleContext();
		// The service registered under starCCommunication's name must be the very object the
		// bundle stored in the static BoardBundle.starcCommService when it started.
		assertSame(ctx.getService(ctx.getServiceReference(starCCommunication.class.getName())), BoardBundle.starcCommService);
		assertEquals(Arrays.asList(UP), host.log);
		ActivityController<MainActivity> board = Robolectric.buildActivity(MainActivity.class).setup();
		// Destroying the board stops the bundle too: it falls back to RESOLVED and DOWN follows UP
		// in the log.
		board.pause().stop().destroy();
		assertEquals(Bundle.RESOLVED, host.bundle.getState());
		assertEquals(Arrays.asList(UP, DOWN), host.log);
		// without the communication service the log service is not looked up: no line on start or stop
		host.comm.unregister();
		// Cleared so that only lines from the following start and stop count.
		host.log.clear();
		host.bundle.start();
		host.bundle.stop();
		assertEquals(Collections.emptyList(), host.log);
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
	public void boardWaitsAsksForTheDiscussionAndListens() throws Exception {
		// User "anna" in group "g7"; both values reappear in the UserRequest body checked below.
		host = new Host("anna", "g7");
		MainActivity activity = host.launch();
		// With w1280dp-h720dp at mdpi, one dp is one pixel, so AutoLayout must have read a
		// 1280x720 screen.
		assertEquals(1280, AutoLayoutConifg.getInstance().getScreenWidth());
		assertEquals(720, AutoLayoutConifg.getInstance().getScreenHeight());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The waiting label is the second child of the first view under the content root.
		TextView waiting = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
		assertEquals(activity.getString(R.string.waiting), waiting.getText().toString());
		// The board's first frame to the teacher is type 138 with sendType 32, asking to join with
		// group, identity and user name.
		Host.Frame request = host.teacher.next();
		assertEquals(138, request.type);
		assertEquals(32, request.sendType);
		assertEquals("<UserRequest GroupId=\"g7\" Identity=\"Student\" UserName=\"anna\"/>", request.body);
		// The periodic timer exists once the board has been launched.
		assertNotNull(ReflectionHelpers.getField(activity, "timer"));
		// A type 135 frame carrying start.xml starts the discussion; the page label only turns up
		// once the board view is built.
		host.teacher.send(135, 0, "start.xml");
		Host.await(() -> activity.findViewById(R.id.pageCurrent) != null);
	}

	@Test
	public void startBufferedBeforeResumeStartsTheDiscussion() throws Exception {
		host = new Host();
		// The start frame arrives before any activity exists; the test waits until the service
		// holds it, and the launch must then pick it up.
		host.teacher.send(135, 0, "start.xml");
		Host.await(() -> BoardBundle.starcCommService.GetData() != null);
		MainActivity activity = host.launch();
		Host.await(() -> activity.findViewById(R.id.pageCurrent) != null);
		assertEquals(2, MainActivity.wbdata.getPageList().size());
		// Start data was already there, so the board sends no join request at all.
		assertTrue(host.teacher.received.isEmpty());
	}

	@Test
	public void updateBufferedBeforeResumeLeadsToUserRequest() throws Exception {
		host = new Host();
		// An update (136) waiting before resume cannot be applied without discussion data, so the
		// board asks to join and wbdata stays null.
		host.teacher.send(136, 0, "update_writestroke.xml");
		Host.await(() -> BoardBundle.starcCommService.GetData() != null);
		host.launch();
		Host.Frame request = host.teacher.next();
		assertEquals(138, request.type);
		assertTrue(request.body.startsWith("<UserRequest "));
		assertNull(MainActivity.wbdata);
	}

	@Test
	public void teacherEndClosesTheBoardAndExitSavesTheIds() throws Exception {
		host = new Host();
		SharedPreferences ids = RuntimeEnvironment.getApplication().getSharedPreferences("IDs", 0);
		// The "IDs" preferences keep the stroke and decal counters; they are seeded with 99999 and
		// 100000 to see what exit writes back.
		ids.edit().putInt("strokeId", 99999).putInt("decalCountID", 100000).commit();
		MainActivity activity = host.start(0, "start.xml");
		// Type 137 with an empty body is the teacher ending the discussion, which finishes the
		// activity.
		host.teacher.send(137, 0, new byte[0]);
		Host.await(activity::isFinishing);
		// Stopped here and cleared so the @After method skips it; afterwards strokeId must still
		// be 99999 while decalCountID 100000 must come back as 0.
		host.stop();
		host = null;
		assertEquals(99999, ids.getInt("strokeId", -1));
		assertEquals(0, ids.getInt("decalCountID", -1));
	}

	@Test
	public void silentTeacherClosesTheBoardAfter120Seconds() throws Exception {
		host = new Host();
		MainActivity activity = host.launch();
		// the real timer only posts what=1 every 10 s: the test posts the ticks itself
		((Timer) ReflectionHelpers.getField(activity, "timer")).cancel();
		// The handler the timer posts its what=1 ticks to; the test drives it directly.
		Handler ticks = ReflectionHelpers.getField(activity, "timerhandler");
		// Takes the join request off the teacher's queue so later reads see only new frames.
		host.teacher.next();
		host.teacher.send(135, 0, "start.xml");
		Host.await(() -> activity.findViewById(R.id.pageCurrent) != null);
		// Twelve ticks, 120 s of silence, leave the board open, and the update frame that follows
		// restarts the count.
		tick(ticks, 12);
		host.teacher.send(136, 0, "update_writestroke.xml");
		Host.await(() -> MainActivity.wbdata.getPageList().get(0).getDrawStrokes().size() == 2);
		tick(ticks, 12);
		// After the update, twelve more ticks still leave the board open and the thirteenth closes
		// it, so it closes only once the silence has run past 120 s.
		assertFalse(activity.isFinishing());
		tick(ticks, 1);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Posts n what=1 messages and then runs them all on the main looper.
	 */
	private static void tick(Handler ticks, int n) {
		for (int i = 0; i < n; i++) {
			ticks.sendEmptyMessage(1);
		}
		idle();
	}

	@Test
	public void backKeyAsksBeforeClosing() throws Exception {
		host = new Host();
		MainActivity activity = host.launch();
		// Negative comes first: the dialog closes and the activity keeps running, so the same
		// activity can take a second back key, and the positive button then finishes it.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.getButton(button).performClick();
			idle();
			assertFalse(dialog.isShowing());
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, activity.isFinishing());
		}
	}

	@Test
	public void failedSendIsRetriedOnceThenDropped() throws Exception {
		host = new Host();
		// the host's service fails the next `fail` sends: the real TCP one can only fail for good
		starCCommunication real = BoardBundle.starcCommService;
		AtomicInteger fail = new AtomicInteger(), calls = new AtomicInteger();
		// Every call goes straight to the real service except sends, which is counted and returns
		// false while fail is above zero, taking one off fail on each call.
		Object failing = Proxy.newProxyInstance(starCCommunication.class.getClassLoader(),
				new Class<?>[] { starCCommunication.class }, (p, m, a) -> {
					if (!m.getName().equals("sends")) {
						return m.invoke(real, a);
					}
					calls.incrementAndGet();
					return fail.getAndDecrement() > 0 ? Boolean.FALSE : m.invoke(real, a);
				});
		// The bundle is restarted with the proxy registered in place of the real service, so the
		// board picks it up at start.
		host.bundle.stop();
		host.comm.unregister();
		host.felix.getBundleContext().registerService(starCCommunication.class.getName(), failing, null);
		host.bundle.start();
		View board = host.start(0, "start.xml").findViewById(R.id.drawWrap);
		// One failure: the first send fails and its retry gets through, so 2 calls and the teacher
		// sees the stroke starting at 600,500.
		fail.set(1);
		Host.drag(board, 600, 500, 700, 560, 800, 540, 900, 620);
		assertTrue(host.teacher.next().body.contains("600.0,500.0"));
		assertEquals(2, calls.get());
		// Two failures: the send and its single retry both fail, calls reach 4, and the stroke is
		// dropped; the next stroke is then the teacher's next frame and needs one call, making 5.
		fail.set(2);
		Host.drag(board, 300, 300, 400, 350, 500, 330, 600, 380);
		Host.await(() -> calls.get() == 4);
		Host.drag(board, 1000, 700, 1100, 760, 1200, 740, 1300, 800);
		assertTrue(host.teacher.next().body.contains("1000.0,700.0"));
		assertEquals(5, calls.get());
	}

	@Test
	public void userInfoIsSavedAndLoadedAndTheUserLogNamesTheUser() throws Exception {
		host = new Host("bert", "g2");
		// Deleting the file and clearing the static singleton makes GetInstance start from an
		// empty list.
		UserInfoUtil.GetDateFile().delete();
		UserIfoManager.Userinfomanager = null;
		UserIfoManager saved = UserIfoManager.GetInstance();
		assertTrue(saved.getUserList().isEmpty());
		UserInfo bert = new UserInfo("bert", "g2", "127.0.0.1", "7");
		assertTrue(saved.getUserList().add(new UserInfo("anna", "g2", "127.0.0.1", "6")));
		assertTrue(saved.getUserList().add(bert));
		// The list refuses a second UserInfo with the same name, group, address and id as one it
		// already holds.
		assertFalse(saved.getUserList().add(new UserInfo("bert", "g2", "127.0.0.1", "7")));
		saved.setCurrentUser(bert);
		UserInfoUtil.saveObject(saved);
		// Clearing the singleton again makes GetInstance read back what saveObject wrote: a new
		// object with the same current user and list order.
		UserIfoManager.Userinfomanager = null;
		UserIfoManager loaded = UserIfoManager.GetInstance();
		assertNotSame(saved, loaded);
		assertEquals("bert", loaded.getCurrentUser().getUserName());
		assertEquals("anna", loaded.getUserList().get(0).getUserName());
		assertFalse(loaded.getUserList().add(new UserInfo("anna", "g2", "127.0.0.1", "6")));
		assertEquals(2, loaded.getUserList().size());

		// nanoTime makes the message unique, so the last line of the day's file can only be this
		// write.
		String msg = "joined " + System.nanoTime();
		UserLog.GetInstance().WriteLog(msg);
		List<String> lines = Files.readAllLines(new File("/mnt/sdcard/starC/UserLog", AndroidUtil.GetDate() + ".txt").toPath());
		// Each log line is date and time, four spaces, then User: with the current user's name, an
		// arrow and the message.
		assertTrue(lines.get(lines.size() - 1).matches("[-0-9]{10} [:0-9]{8}    User:bert------------>" + msg));
	}
}
