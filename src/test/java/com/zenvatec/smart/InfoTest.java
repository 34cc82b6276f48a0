/*
 * Checks the information screens reached from the main frame. setUp gives each test fresh server
 * data, logs in through Env.login and opens MainFrameActivity; from() then clicks a main-frame
 * button by its text and asserts the class of the screen it starts. The notice tests drive the
 * pull-to-refresh list by calling the listener the screen registered, read by reflection, instead
 * of simulating a drag, and they count rows net of the library's header and footer. The web
 * screens are checked by the last URL their WebView was asked to load.
 */
package com.zenvatec.smart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvatec.smart.activitys.AboutActivity;
import com.zenvatec.smart.activitys.AssistantActivity;
import com.zenvatec.smart.activitys.MainFrameActivity;
import com.zenvatec.smart.activitys.NoticeWebActivity;
import com.zenvatec.smart.activitys.NoticeWebActivity2;
import com.zenvatec.smart.activitys.SupportDevActivity;
import com.zenvatec.smart.activitys.UserInfoActivity;
import com.zenvatec.smart.vo.NoticeVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Notices, supported devices, help page, user info, about. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	/**
	 * Set afresh in setUp for each test; from() clicks its buttons and reads the screens it
	 * starts.
	 */
	private Activity main;

	@Before
	public void setUp() throws Exception {
		Env.server();
		Env.login("zhangsan", "123456");
		main = Env.open(MainFrameActivity.class);
	}

	/** Clicks the main frame's button and opens the screen it starts. */
	private Activity from(String button, Class<?> expected) throws Exception {
		Env.click(main, button);
		Activity screen = Env.next(main);
		assertEquals(expected, screen.getClass());
		return screen;
	}

	private PullToRefreshListView notices(Activity assistant, int rows) {
		// With 5 notices the underlying ListView reports 7 items, because the library's header and
		// footer are counted as well.
		PullToRefreshListView list = assistant.findViewById(R.id.noticeListView);
		// the list also holds the library's header and footer
		Env.waitUntil(rows + " notices", () -> list.getRefreshableView().getCount() - 2 == rows);
		return list;
	}

	/** The listener the screen gave the list, as the library calls it when the user pulls. */
	private static PullToRefreshBase.OnRefreshListener2<ListView> pull(PullToRefreshListView list) {
		// Reads the library's private field so the test invokes the same OnRefreshListener2 the
		// library would invoke on a real pull.
		return ReflectionHelpers.getField(list, "mOnRefreshListener2");
	}

	/** For a second the main thread runs nothing: the pull's fetch must leave the rows as they were. */
	private static void fetched(PullToRefreshListView list, int rows) throws InterruptedException {
		// Sleeping blocks the main thread without idling its looper, so any result posted back to
		// it cannot be applied yet; an unchanged adapter count shows the fetch does not touch the
		// rows from its own thread.
		Thread.sleep(1000);
		assertEquals(rows, list.getRefreshableView().getAdapter().getCount() - 2);
	}

	@Test
	public void pullUpAppendsNextPageUntilLast() throws Exception {
		Activity assistant = from("智能助手", AssistantActivity.class);
		PullToRefreshListView list = notices(assistant, 5);
		// Pull-up asks for the next page; the second page holds one notice.
		pull(list).onPullUpToRefresh(list);
		fetched(list, 5);
		// After the looper idles, the appended notice shows up: 5 + 1 = 6 rows.
		notices(assistant, 6);
		// Position 6 is the new row: 0 is the header and 1 to 5 are the first page.
		assertEquals("热水供应时间调整", ((NoticeVO) list.getRefreshableView().getItemAtPosition(6)).getTitle());
		// There is no third page, so another pull-up only shows the last-page toast and leaves the
		// 6 rows as they are.
		pull(list).onPullUpToRefresh(list);
		Env.waitToast("已经到最后一页了！");
		notices(assistant, 6);
	}

	@Test
	public void pullDownReloadsFirstPage() throws Exception {
		Activity assistant = from("智能助手", AssistantActivity.class);
		PullToRefreshListView list = notices(assistant, 5);
		pull(list).onPullUpToRefresh(list);
		notices(assistant, 6);
		// Pull-down reloads the first page and replaces the list, so the count goes from 6 back to
		// 5 instead of growing.
		pull(list).onPullDownToRefresh(list);
		fetched(list, 6);
		notices(assistant, 5);
	}

	@Test
	public void tapOpensNoticePage() throws Exception {
		Activity assistant = from("智能助手", AssistantActivity.class);
		ListView list = notices(assistant, 5).getRefreshableView();
		// getPositionForView maps the notice's text view to its row's adapter position, which
		// counts the header.
		int position = list.getPositionForView(Env.view(assistant, "新增充电桩"));
		// getChildAt takes an index among visible children only, so the first visible position is
		// subtracted from the adapter position.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		Activity page = Env.next(assistant);
		assertEquals(NoticeWebActivity.class, page.getClass());
		assertEquals("公告", Env.text(page, R.id.tv_title));
		assertEquals("https://devices.example:8080/notice/4.html", shadowOf((WebView) page.findViewById(R.id.notice_webView)).getLastLoadedUrl());
	}

	@Test
	public void supportedDevicesShowServerTypes() throws Exception {
		Activity devices = from("支持设备", SupportDevActivity.class);
		GridView grid = devices.findViewById(R.id.gv_devtype);
		// The grid is filled from the server's device types; three are expected.
		Env.waitUntil("device types", () -> grid.getAdapter().getCount() == 3);
		Env.view(devices, "热水器");
		Env.view(devices, "洗衣机");
		// The picture is found in the same grid cell as the label, through the label's parent.
		ImageView picture = ((ViewGroup) Env.view(devices, "充电插座").getParent()).findViewById(R.id.dev_type_img_qg);
		// The picture loads asynchronously; it counts as shown once a BitmapDrawable has been set.
		Env.waitUntil("picture", () -> picture.getDrawable() instanceof BitmapDrawable);
		// the pictures share one request queue: its four network threads, not four more per picture
		assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
	}

	@Test
	public void helpPageLoadsItsAddress() throws Exception {
		Activity help = from("用电帮助", NoticeWebActivity2.class);
		assertEquals("帮助", Env.text(help, R.id.tv_title));
		assertEquals("https://devices.example:8080/help.html", shadowOf((WebView) help.findViewById(R.id.notice_webView)).getLastLoadedUrl());
	}

	@Test
	public void userInfoShowsLoggedInUser() throws Exception {
		Activity info = from("个人信息", UserInfoActivity.class);
		assertEquals("张三", Env.text(info, R.id.tv_name));
		assertEquals("zhangsan", Env.text(info, R.id.tv_login_name));
		assertEquals("13800000001", Env.text(info, R.id.tv_mobile));
	}

	@Test
	public void aboutShowsVersion() throws Exception {
		Activity about = from("关于", AboutActivity.class);
		// The title is the app_name resource followed by the version, so the expected text is
		// built from that resource as well.
		assertEquals(main.getString(R.string.app_name) + " V6.2", Env.text(about, R.id.tv_app_name));
		assertEquals("(Build 6.2.2.20201210)", Env.text(about, R.id.tv_app_version));
	}
}
