package com.zenvatec.smart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.vo.TokenVO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Shared test helper: the server stand-in, log in, open screens, wait (bounded) while idling. */
public final class Env {

	private Env() {
	}

	/** Server up once per run, its data fresh for each test. */
	public static void server() throws Exception {
		StubServer.start();
		StubServer.reset();
	}

	/** Logs in through the app's own calls, as LoginActivity does, and stores the user. */
	public static void login(String user, String password) {
		TokenVO token = Bo.getAccessToken(user, password);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("access_token", token.getAccess_token());
		map.put("refresh_token", token.getRefresh_token());
		FileUtil.setConf(RuntimeEnvironment.getApplication(), map);
		assertNotNull(Bo.getUserInfo(RuntimeEnvironment.getApplication()));
		Bo.getUserInfo2(RuntimeEnvironment.getApplication());
	}

	public static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Idles the main looper until the condition holds; fails after 10 s. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits (bounded) until no worker thread the app started is left waiting in Looper.loop. */
	public static void workersEnded() {
		waitUntil("worker threads to end", () -> Thread.getAllStackTraces().entrySet().stream()
				.noneMatch(e -> e.getKey().getName().startsWith("Thread-") && Arrays.stream(e.getValue())
						.anyMatch(f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().endsWith("loop"))));
	}

	/** Waits for the next screen the activity starts and opens it. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		Intent[] started = new Intent[1];
		waitUntil("a screen after " + from.getClass().getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return open(started[0]);
	}

	public static void waitToast(String text) {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The shown view whose text is exactly this. */
	public static View view(Activity screen, String text) {
		View found = find(screen.getWindow().getDecorView(), text);
		assertNotNull("no view shows " + text, found);
		return found;
	}

	public static void click(Activity screen, String text) {
		view(screen, text).performClick();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
