package com.zenvatec.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvatec.smart.activitys.MainFrameActivity;
import com.zenvatec.smart.activitys.NoticeWebActivity2;
import com.zenvatec.smart.activitys.SplashActivity;
import com.zenvatec.smart.activitys.VersionActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Splash, privacy consent, main frame. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Activity splash;
	private Intent consentIntent;
	private Activity consent;

	@Before
	public void setUp() throws Exception {
		Env.server();
		splash = Env.open(SplashActivity.class);
		consentIntent = shadowOf(splash).getNextStartedActivity();
		consent = Env.open(consentIntent);
		assertEquals(VersionActivity2.class, consent.getClass());
	}

	private void answer() {
		shadowOf(splash).receiveResult(consentIntent, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
	}

	@Test
	public void agreeOpensMainFrame() throws Exception {
		Env.click(consent, "同意");
		assertTrue(consent.isFinishing());
		answer();
		Activity main = Env.next(splash);
		assertEquals(MainFrameActivity.class, main.getClass());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void disagreeClosesBoth() {
		Env.click(consent, "不同意");
		answer();
		assertTrue(consent.isFinishing());
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void policyLinkOpensHelpPage() throws Exception {
		Env.click(consent, "《隐私政策》");
		assertEquals(NoticeWebActivity2.class, Env.next(consent).getClass());
		assertTrue(!consent.isFinishing());
	}
}
