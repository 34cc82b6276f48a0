/*
 * Drives the account screens end to end under Robolectric against StubServer. Each test opens a
 * screen with Env, types into fields by view id, clicks views by their exact shown text, then
 * waits for the next started activity or a toast. Outcomes are checked both on screen and in what
 * the app persisted: FileUtil config keys such as access_token and username_edit, and the
 * UserInfoVO stored under userinfokey. Tests that are not about the login screen log in through
 * Env.login, which calls Bo directly.
 */
package com.zenvatec.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.zenvatec.smart.activitys.ExitFromSettings;
import com.zenvatec.smart.activitys.ForgetPwdActivity;
import com.zenvatec.smart.activitys.LoginActivity;
import com.zenvatec.smart.activitys.MainFrameActivity;
import com.zenvatec.smart.activitys.RegActivity;
import com.zenvatec.smart.activitys.WalletActivity;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.vo.UserInfoVO;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** Password login, SMS login, register, log out, expired session. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		Env.server();
	}

	private static String conf(String key) {
		return FileUtil.getConf(RuntimeEnvironment.getApplication(), key);
	}

	/**
	 * Returns the login screen straight after the click, with nothing waited for, so each caller
	 * decides whether to wait for a new screen or for a toast.
	 */
	private static Activity passwordLogin(String user, String password) {
		Activity login = Env.open(LoginActivity.class);
		Env.type(login, R.id.login_user_edit, user);
		Env.type(login, R.id.login_passwd_edit, password);
		Env.click(login, "登录");
		return login;
	}

	@Test
	public void passwordLogin() throws Exception {
		Activity login = passwordLogin("zhangsan", "123456");
		Activity main = Env.next(login);
		assertEquals(MainFrameActivity.class, main.getClass());
		assertTrue(login.isFinishing());
		assertEquals("zhangsan", conf("username_edit"));
		UserInfoVO user = (UserInfoVO) FileUtil.getObjectFromShare(RuntimeEnvironment.getApplication(), "userinfokey");
		assertEquals("zhangsan", user.getLoginName());
		// A logged-out app holds "none" here, as the logout test asserts, so any other value shows
		// that a token was stored.
		assertFalse("none".equals(conf("access_token")));
	}

	@Test
	public void passwordLoginErrors() {
		Activity login = passwordLogin("zhangsan", "000000");
		Env.waitToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		// With the password cleared, the empty-field check must reject the attempt locally.
		Env.type(login, R.id.login_passwd_edit, "");
		Env.click(login, "登录");
		Env.waitToast("帐号或者密码不能为空！");
		// Neither the wrong password nor the empty field may have started a screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void smsLogin() throws Exception {
		Activity login = Env.open(LoginActivity.class);
		Env.click(login, "忘记密码");
		Activity sms = Env.next(login);
		assertEquals(ForgetPwdActivity.class, sms.getClass());
		Env.type(sms, R.id.ett_phone, "13800000002");
		Env.click(sms, "获取验证码");
		// The code is read back from StubServer, so the test never needs to know it in advance;
		// waitUntil keeps idling the main looper until the send has gone through.
		Env.waitUntil("code sent", () -> StubServer.lastSmsCode("13800000002") != null);
		View button = sms.findViewById(R.id.bot_get_valicode);
		assertEquals("60秒后重新发送", Env.text(sms, R.id.bot_get_valicode));
		assertFalse(button.isClickable());
		String code = StubServer.lastSmsCode("13800000002");
		// Picks a code that is sure to differ from the real one: 000000, or 111111 when the real
		// code happens to be 000000.
		Env.type(sms, R.id.ett_valicode, code.equals("000000") ? "111111" : "000000");
		Env.click(sms, "登录");
		Env.waitToast("验证码错误");
		// Moving the main looper's clock forward 60 s runs the whole countdown, which restores the
		// button's text and clickability.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新获取验证码", Env.text(sms, R.id.bot_get_valicode));
		assertTrue(button.isClickable());
		Env.type(sms, R.id.ett_valicode, code);
		Env.click(sms, "登录");
		assertEquals(MainFrameActivity.class, Env.next(sms).getClass());
		assertEquals("13800000002", conf("username_edit"));
	}

	@Test
	public void register() throws Exception {
		Activity login = Env.open(LoginActivity.class);
		Env.click(login, "注册");
		Activity reg = Env.next(login);
		assertEquals(RegActivity.class, reg.getClass());
		// The '#' fails the name rule first; the password and its confirmation differ in the last
		// letter, so a second error is waiting once the name is fixed.
		Env.type(reg, R.id.et_name, "zhao#liu");
		Env.type(reg, R.id.et_phone, "13800000009");
		Env.type(reg, R.id.et_valicode, "1");
		Env.type(reg, R.id.et_password, "abcdef");
		Env.type(reg, R.id.et_confirm_pwd, "abcdeg");
		Env.click(reg, "注册");
		Env.waitToast("用户名不能含有特殊字符或空格。");
		Env.type(reg, R.id.et_name, "zhaoliu");
		Env.click(reg, "注册");
		Env.waitToast("再次输入密码和密码不一致");
		Env.type(reg, R.id.et_confirm_pwd, "abcdef");
		// The code is requested only after the name and password pass, so the final submit fails
		// on nothing but the code.
		Env.click(reg, "获取验证码");
		Env.waitUntil("code sent", () -> StubServer.lastSmsCode("13800000009") != null);
		Env.type(reg, R.id.et_valicode, StubServer.lastSmsCode("13800000009"));
		Env.click(reg, "注册");
		Env.waitToast("注册成功！请登录.");
		// Registration finishes its own screen and leaves the login screen open, so the test fills
		// that screen's fields directly.
		assertTrue(reg.isFinishing());
		Env.type(login, R.id.login_user_edit, "zhaoliu");
		Env.type(login, R.id.login_passwd_edit, "abcdef");
		Env.click(login, "登录");
		assertEquals(MainFrameActivity.class, Env.next(login).getClass());
	}

	@Test
	public void logout() throws Exception {
		Env.login("zhangsan", "123456");
		Activity main = Env.open(MainFrameActivity.class);
		Env.click(main, "退出");
		Activity exit = Env.next(main);
		assertEquals(ExitFromSettings.class, exit.getClass());
		Env.click(exit, "退出登录");
		assertEquals("none", conf("access_token"));
		assertEquals("none", conf("refresh_token"));
		assertEquals(LoginActivity.class, Env.next(exit).getClass());
		assertTrue(exit.isFinishing());
		// Logging out finishes both the exit screen and the main frame, so no logged-in screen
		// stays on the stack.
		assertTrue(main.isFinishing());
	}

	@Test
	public void badSessionGoesToLogin() throws Exception {
		Env.login("zhangsan", "123456");
		Activity main = Env.open(MainFrameActivity.class);
		Activity wallet = Env.open(WalletActivity.class);
		// Waiting for the balance ensures the screen's first request, made with a valid token, has
		// completed before the tokens are expired.
		Env.waitUntil("balance", () -> Env.text(wallet, R.id.amount_tv).equals("50.0"));
		StubServer.expireTokens("zhangsan");
		Env.click(wallet, "充值");
		// An expired session and an unknown token give different toasts, and both send the user
		// back to login.
		Env.waitToast("用户验证过期！请重新登录。");
		assertEquals(LoginActivity.class, Env.next(wallet).getClass());
		assertTrue(wallet.isFinishing());
		assertTrue(main.isFinishing());
		// Overwriting the stored token with one the server never issued exercises the second of
		// those paths when the wallet reloads.
		FileUtil.setConf(RuntimeEnvironment.getApplication(), "access_token", "unknown");
		Activity again = Env.open(WalletActivity.class);
		Env.waitToast("用户验证失败！请重新登录。");
		assertEquals(LoginActivity.class, Env.next(again).getClass());
	}
}
