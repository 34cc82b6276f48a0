/*
 * Exercises the main frame and the account settings screens against StubServer: the tabs and the
 * figures shown after login, the two-press back exit, password, phone and user-name changes, and
 * the version check on open and on resume. Most tests log in through Env.login, open screens with
 * Env and check both the views and what the app stored. Timing is driven through Robolectric's
 * main looper, whose idleFor moves the clock so delayed work such as the back-press window runs
 * without real waiting. setting() is the shared path into the settings screens through
 * SetInfoActivity.
 */
package com.zenvatec.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvatec.smart.activitys.AssistantActivity;
import com.zenvatec.smart.activitys.MainFrameActivity;
import com.zenvatec.smart.activitys.SetInfoActivity;
import com.zenvatec.smart.activitys.SetPasswordActivity;
import com.zenvatec.smart.activitys.SetPhoneActivity;
import com.zenvatec.smart.activitys.SetUsernameActivity;
import com.zenvatec.smart.activitys.VersionActivity;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.vo.PayVO;
import com.zenvatec.smart.vo.UserInfoVO;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** Main frame, settings (password, phone, user name), version check. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {

	@Before
	public void setUp() throws Exception {
		Env.server();
	}

	/**
	 * getCreatedFromResId gives the resource id the drawable was built from, so the tab icons are
	 * compared by resource rather than by pixels.
	 */
	private static int icon(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Checks the pager page and both tab icons together: the current tab shows its pressed icon
	 * and the other shows its normal one.
	 */
	private static void tabs(Activity main, int page, int home, int me) {
		assertEquals(page, ((ViewPager) main.findViewById(R.id.tabpager)).getCurrentItem());
		assertEquals(home, icon(main, R.id.img_home));
		assertEquals(me, icon(main, R.id.img_settings));
	}

	/**
	 * The UserInfoVO the app keeps under userinfokey; the change tests read it to see their edits
	 * saved locally.
	 */
	private static UserInfoVO stored() {
		return (UserInfoVO) FileUtil.getObjectFromShare(RuntimeEnvironment.getApplication(), "userinfokey");
	}

	/** Opens a settings screen from SetInfoActivity by its button. */
	private static Activity setting(String button) throws Exception {
		// Logs in first, since the settings screens show the current user's stored data.
		Env.login("zhangsan", "123456");
		Activity info = Env.open(SetInfoActivity.class);
		Env.click(info, button);
		return Env.next(info);
	}

	@Test
	public void tabsAndUserFigures() throws Exception {
		StubServer.setClock("2020-12-20 10:00:00");
		Env.login("zhangsan", "123456");
		// A payment kept only in the local paylist cache, stored before the main frame opens so
		// that the frame reads it at creation.
		PayVO pending = new PayVO();
		pending.setUserId(1);
		pending.setAmount(1.5);
		ArrayList<PayVO> paylist = new ArrayList<PayVO>();
		paylist.add(pending);
		FileUtil.setObjectToShare(RuntimeEnvironment.getApplication(), "paylist", paylist);
		Activity main = Env.open(MainFrameActivity.class);
		Env.waitUntil("user shown", () -> "张三".equals(Env.text(main, R.id.tv_username_phone)));
		assertEquals("13800000001", Env.text(main, R.id.tv_user_desc));
		// the cached, not yet uploaded payment is taken off the balance
		assertEquals("48.5", Env.text(main, R.id.tv_balance));
		// Both balance views show the reduced figure: the server's 50.0 less the cached 1.5 gives
		// 48.5.
		assertEquals("48.5", Env.text(main, R.id.balance_tv_qg));
		assertEquals("120", Env.text(main, R.id.tv_point));
		// The month-based texts are asserted exactly, which is why the server clock was pinned
		// before logging in.
		assertEquals("本月有 0 笔充值 ", Env.text(main, R.id.recharge_num_tv_qg));
		assertEquals("本月累计充值 0.0 元", Env.text(main, R.id.recharge_expenditure_total_tv_qg));
		assertEquals("7", Env.text(main, R.id.consumption_quantity_tv_qg));
		// The month's spending is checked only by form: a figure starting with a digit from 1 to
		// 9.
		assertTrue(Env.text(main, R.id.expenditure_month_tv_qg).matches("本月支出 [1-9][0-9.]* 元"));
		// the first page of notices, two to a flipper page; a tap opens the notices
		ViewGroup flipper = (ViewGroup) main.findViewById(R.id.notice_flipper);
		// Builds "first,second|" for each flipper page; a comma follows only the first item, so a
		// page holding a single notice still ends in ",|".
		StringBuilder shown = new StringBuilder();
		for (int p = 0; p < flipper.getChildCount(); p++) {
			ViewGroup page = (ViewGroup) flipper.getChildAt(p);
			for (int i = 0; i < page.getChildCount(); i++) {
				// Child 1 of each item view holds the notice title.
				shown.append(((TextView) ((ViewGroup) page.getChildAt(i)).getChildAt(1)).getText()).append(i == 0 ? "," : "");
			}
			shown.append("|");
		}
		assertEquals("寒假设备停用通知,设备报修方式|节约用水倡议,新增充电桩|充值优惠活动,|", shown.toString());
		flipper.performClick();
		assertEquals(AssistantActivity.class, Env.next(main).getClass());

		tabs(main, 0, R.drawable.tab_weixin_pressed, R.drawable.tab_find_frd_normal);
		// The tab icon and its _l counterpart both switch tabs; each pair of clicks moves between
		// page 0 and page 1.
		main.findViewById(R.id.img_settings).performClick();
		tabs(main, 1, R.drawable.tab_weixin_normal, R.drawable.tab_find_frd_pressed);
		main.findViewById(R.id.img_home_l).performClick();
		tabs(main, 0, R.drawable.tab_weixin_pressed, R.drawable.tab_find_frd_normal);
		main.findViewById(R.id.img_settings_l).performClick();
		tabs(main, 1, R.drawable.tab_weixin_normal, R.drawable.tab_find_frd_pressed);
		main.findViewById(R.id.img_home).performClick();
		tabs(main, 0, R.drawable.tab_weixin_pressed, R.drawable.tab_find_frd_normal);
		// Waits until the app's worker threads have left Looper.loop, so none of them outlives
		// this test.
		Env.workersEnded();
	}

	private static void back(Activity main) {
		// Both the down and the up event are sent for each press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		Env.login("zhangsan", "123456");
		Activity main = Env.open(MainFrameActivity.class);
		back(main);
		Env.waitToast("再按一次退出程序");
		assertFalse(main.isFinishing());
		// 2100 ms is past the two-second window, so the next press counts as a first press again
		// and only shows the toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back(main);
		assertFalse(main.isFinishing());
		// This press comes within the window of the previous one and finishes the main frame.
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void passwordChange() throws Exception {
		Activity pass = setting("修改密码");
		assertEquals(SetPasswordActivity.class, pass.getClass());
		// The phone field is filled from the logged-in user and cannot be edited.
		assertEquals("13800000001", Env.text(pass, R.id.et_phone_pass));
		assertFalse(pass.findViewById(R.id.et_phone_pass).isEnabled());
		Env.click(pass, "确定");
		Env.waitToast("请填写验证码");
		Env.type(pass, R.id.et_valicode_pass, "000000");
		// A 5-character password is rejected as too short, while the 6-character one below passes
		// the length check.
		Env.type(pass, R.id.et_password_pass, "12345");
		Env.click(pass, "确定");
		Env.waitToast("密码位数太短");
		Env.type(pass, R.id.et_password_pass, "abcdef");
		Env.type(pass, R.id.et_confirm_pwd_pass, "abcdeg");
		Env.click(pass, "确定");
		Env.waitToast("再次输入密码和密码不一致");
		Env.click(pass, "获取验证码");
		// Uses the code StubServer recorded for the user's current number.
		Env.type(pass, R.id.et_valicode_pass, StubServer.lastSmsCode("13800000001"));
		Env.type(pass, R.id.et_confirm_pwd_pass, "abcdef");
		Env.click(pass, "确定");
		Env.waitToast(pass.getString(R.string.modi_success));
		assertTrue(pass.isFinishing());
		// The server now accepts the new password and rejects the old one with 400, so the change
		// reached the server and not only the screen.
		assertEquals(200, Bo.getAccessToken("zhangsan", "abcdef").getHttpStatus());
		assertEquals(400, Bo.getAccessToken("zhangsan", "123456").getHttpStatus());
	}

	@Test
	public void phoneChange() throws Exception {
		Activity phone = setting("修改手机号");
		assertEquals(SetPhoneActivity.class, phone.getClass());
		assertEquals("13800000001", Env.text(phone, R.id.et_phone_old_reset));
		Env.type(phone, R.id.et_phone_reset, "13900000009");
		Env.click(phone, "获取验证码");
		// The code goes to the new number, never to the old one.
		assertNull(StubServer.lastSmsCode("13800000001"));
		Env.type(phone, R.id.et_valicode__reset, StubServer.lastSmsCode("13900000009"));
		Env.click(phone, "确定");
		Env.waitToast(phone.getString(R.string.modi_success));
		assertTrue(phone.isFinishing());
		// The new number is also written to the locally stored user.
		assertEquals("13900000009", stored().getMobile());
	}

	@Test
	public void userNameChange() throws Exception {
		Activity name = setting("修改用户名");
		assertEquals(SetUsernameActivity.class, name.getClass());
		assertEquals("张三", Env.text(name, R.id.et_username));
		// The '!' breaks the user-name rule and the screen stays open.
		Env.type(name, R.id.et_username, "张三!");
		Env.click(name, "确定");
		Env.waitToast("用户名不能含有特殊字符或空格。");
		Env.type(name, R.id.et_username, "张三丰");
		Env.click(name, "确定");
		Env.waitToast(name.getString(R.string.modi_success));
		assertTrue(name.isFinishing());
		assertEquals("张三丰", stored().getName());
	}

	/**
	 * Each call removes one started intent; the loop empties the queue so later checks see only
	 * screens started after it.
	 */
	private static void drain(Activity a) {
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
	}

	@Test
	public void newerVersionShowsUpdateScreen() throws Exception {
		// 10 is newer than the installed 2 in the same place
		StubServer.setVersion("6.2.10.20210101", "6.2.2.20201210");
		Env.login("zhangsan", "123456");
		// The controller is kept so the test can pause and resume the main frame itself.
		ActivityController<MainFrameActivity> controller = Robolectric.buildActivity(MainFrameActivity.class).setup();
		MainFrameActivity main = controller.get();
		// The update badge on the main frame is made visible.
		assertEquals(View.VISIBLE, main.findViewById(R.id.TV_my_user_about_update_show_numder).getVisibility());
		Activity version = Env.next(main);
		assertEquals(VersionActivity.class, version.getClass());
		Env.view(version, "新版本：6.2.10.20210101");
		Env.view(version, "修复已知问题，提升稳定性。");
		Env.click(version, "更新");
		// Update starts a chooser that wraps a view intent for the package's download address.
		Intent chooser = shadowOf(version).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://devices.example:8080/static/app/smart.apk", view.getDataString());
		// not forced: no screen again when the main frame resumes
		drain(main);
		controller.pause().resume();
		assertNull(shadowOf(main).getNextStartedActivity());
		// forced (base version newer than the installed one): back on every resume; cancel closes it
		StubServer.setVersion("6.10.0.20210301", "6.10.0.20210301");
		// Read part by part, 6.10 is past the installed 6.2, even though "10" comes before "2" as
		// text; the manual check opens the update screen, which the test cancels.
		Env.click(main, "检查更新");
		Env.click(Env.next(main), "取消");
		drain(main);
		// Resuming alone brings the update screen back, because this update is forced.
		controller.pause().resume();
		version = Env.next(main);
		assertEquals(VersionActivity.class, version.getClass());
		Env.click(version, "取消");
		assertTrue(version.isFinishing());
	}

	@Test
	public void sameVersionShowsNone() {
		Env.login("zhangsan", "123456");
		MainFrameActivity main = Env.open(MainFrameActivity.class);
		// Without a newer version the badge is INVISIBLE and no screen is started.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.TV_my_user_about_update_show_numder).getVisibility());
		assertNull(shadowOf(main).getNextStartedActivity());
		Env.click(main, "检查更新");
		Env.waitToast("无版本更新！");
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
