/*
 * Tests the three paged record screens (withdrawals, payments and consumptions), which load into
 * XListViews five rows at a time. A screen starts its load about a second after it opens or is
 * asked for more, so second() advances the main looper's clock and loaded() then waits for the
 * screen's public dlist to reach the expected size. Rows are read back by asking the adapter for a
 * fresh view and joining its TextView texts with '|', so a whole row compares as one string.
 * StubServer supplies the data and is held busy or set down to check the loading state and
 * failures.
 */
package com.zenvatec.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvatec.smart.activitys.CancelWithdrewActivity;
import com.zenvatec.smart.activitys.ConsumeDetailActivity;
import com.zenvatec.smart.activitys.ConsumeRecordActivity;
import com.zenvatec.smart.activitys.PayRecordActivity;
import com.zenvatec.smart.activitys.WithdrewRecord;
import com.zenvatec.smart.xlistview.XListView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Withdrawal, pay and consumption records (paged XListViews, page size 5). */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@Before
	public void setUp() throws Exception {
		Env.server();
		Env.login("zhangsan", "123456");
	}

	/** The screens load one second after they open or are asked to. */
	private static void second() {
		// idleFor advances the main looper's clock by a second and runs each task that comes due
		// in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Lets the screen start its load, then waits (bounded) until its list holds n rows. */
	private static void loaded(List<?> rows, int n) {
		second();
		Env.waitUntil(n + " rows", () -> rows.size() == n);
	}

	/** The texts of list row `position` (0 = the header), as its adapter shows them. */
	private static String row(XListView list, int position) {
		// Drops the leading '|': "|10.0 元|2020-12-08 09:00:00|申请中" becomes "10.0 元|2020-12-08
		// 09:00:00|申请中".
		return texts(list.getAdapter().getView(position, null, list)).substring(1);
	}

	private static String texts(View v) {
		// Walks the view tree depth first; views that are not TextViews add nothing themselves,
		// only their children's texts.
		String s = v instanceof TextView ? "|" + ((TextView) v).getText() : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	private static void tap(XListView list, int position) {
		// Clicks through the list's own item-click path, with a freshly built row view and the
		// adapter's id for that position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	/** The three record screens fetch on a worker: while the server is busy, they stay live and loading. */
	@Test
	public void recordsLoadOffTheMainThread() throws Exception {
		WithdrewRecord withdrawals = Env.open(WithdrewRecord.class);
		PayRecordActivity pay = Env.open(PayRecordActivity.class);
		ConsumeRecordActivity consumptions = Env.open(ConsumeRecordActivity.class);
		// The latch ensures the helper thread holds the StubServer lock before any screen starts
		// its load.
		CountDownLatch busy = new CountDownLatch(1);
		new Thread(() -> {
			synchronized (StubServer.class) { // the server answers nothing for half a second
				busy.countDown();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}).start();
		busy.await();
		// Were a fetch to run on the main thread, this call would block here until the lock was
		// released and the data had arrived.
		second();
		// Half a second in, all three loading views are still shown because the server has not
		// answered.
		assertEquals(View.VISIBLE, withdrawals.findViewById(R.id.re_load).getVisibility());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.re_load_pay).getVisibility());
		assertEquals(View.VISIBLE, consumptions.findViewById(R.id.re_load_xf).getVisibility());
		// Once the lock is released, each screen fills its first page of five rows.
		Env.waitUntil("all three lists", () -> withdrawals.dlist.size() == 5 && pay.dlist.size() == 5 && consumptions.dlist.size() == 5);
	}

	/** A load-more that fails asks for the same page again the next time. */
	@Test
	public void failedLoadMoreAsksForThePageAgain() {
		PayRecordActivity pay = Env.open(PayRecordActivity.class);
		ConsumeRecordActivity consumptions = Env.open(ConsumeRecordActivity.class);
		// Both screens are handled as IXListViewListener, so onLoadMore can be called on them
		// directly.
		XListView.IXListViewListener[] screens = {pay, consumptions};
		List<?>[] rows = {pay.dlist, consumptions.dlist};
		for (int i = 0; i < screens.length; i++) {
			loaded(rows[i], 5);
			// Clears earlier toasts, so the wait below cannot pass on the 500 toast from the
			// previous screen's round.
			ShadowToast.reset();
			StubServer.setDown(true);
			screens[i].onLoadMore();
			second();
			Env.waitToast("操作失败！（500）");
			StubServer.setDown(false);
			// 7 is the first 5 plus the 2 rows of page two; had the failed attempt moved the page
			// counter on, page two would have been skipped.
			screens[i].onLoadMore();
			loaded(rows[i], 7);
		}
	}

	@Test
	public void withdrawalCancelRestoresCash() throws Exception {
		double cash = StubServer.cash("zhangsan");
		WithdrewRecord records = Env.open(WithdrewRecord.class);
		loaded(records.dlist, 5);
		XListView list = records.findViewById(R.id.techan_xListView);
		// Row 1 is the newest, still-pending withdrawal; row 5 is the last row of the first page.
		assertEquals("10.0 元|2020-12-08 09:00:00|申请中", row(list, 1));
		assertEquals("8.0 元|2020-11-12 09:00:00|已提现", row(list, 5));
		tap(list, 1);
		Activity cancel = Env.next(records);
		assertEquals(CancelWithdrewActivity.class, cancel.getClass());
		assertEquals("10.0", Env.text(cancel, R.id.tv_amount));
		assertEquals("wx_zhangsan（微信）", Env.text(cancel, R.id.tv_account));
		Env.click(cancel, "取消提现");
		Env.waitToast("取消提现成功！");
		// The cancel screen finishes on its own after the server answers, so the test waits for
		// it.
		Env.waitUntil("cancel screen closed", cancel::isFinishing);
		// The cancelled 10.0 goes back into cash; the delta absorbs double rounding.
		assertEquals(cash + 10, StubServer.cash("zhangsan"), 0.001);
		// Robolectric does not hand a finished screen's result back to the screen that started it,
		// so it is delivered by hand; this makes the list reload.
		shadowOf(records).receiveResult(new Intent(records, CancelWithdrewActivity.class), shadowOf(cancel).getResultCode(), null);
		second();
		Env.waitUntil("the cancelled row", () -> "10.0 元|2020-12-08 09:00:00|已取消".equals(row(list, 1)));
		// Lets the reload's worker thread end before the next tap.
		Env.workersEnded();

		// a row that is not pending has no cancel button
		tap(list, 2);
		Activity done = Env.next(records);
		assertEquals("已提现", Env.text(done, R.id.tv_state));
		// A finished withdrawal shows its state and hides the cancel button entirely.
		assertEquals(View.GONE, done.findViewById(R.id.cancel_tx_btn).getVisibility());
	}

	@Test
	public void payRecordsPageByPage() {
		PayRecordActivity pay = Env.open(PayRecordActivity.class);
		loaded(pay.dlist, 5);
		XListView list = pay.findViewById(R.id.techan_xListView_pay);
		assertEquals("105.0元 (支付宝)|2020-11-30 10:00:00|已支付", row(list, 1));
		assertEquals("105.0元 (微信)|2020-11-10 10:00:00|未支付", row(list, 5));
		// Position 6 is the footer (header at 0, rows 1 to 5); its first child is the load-more
		// text.
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(6, null, list)).getChildAt(0);
		assertEquals("加载更多", more.getText().toString());
		more.performClick();
		loaded(pay.dlist, 7);
		assertEquals("10.0元 (微信)|2020-11-01 10:00:00|已支付", row(list, 7));
		// A short second page of two rows still leaves load-more shown.
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		second();
		// The next fetch adds no rows and hides load-more; the list stays at 7.
		Env.waitUntil("load-more off", () -> more.getVisibility() == View.GONE);
		assertEquals(7, pay.dlist.size());
	}

	@Test
	public void consumptionRowOpensDetail() throws Exception {
		ConsumeRecordActivity records = Env.open(ConsumeRecordActivity.class);
		loaded(records.dlist, 5);
		XListView list = records.findViewById(R.id.techan_xListView_xf);
		assertEquals("东区充电桩 充电1小时|2020-12-07 21:00:00|0.5 元", row(list, 1));
		tap(list, 1);
		Activity detail = Env.next(records);
		assertEquals(ConsumeDetailActivity.class, detail.getClass());
		assertEquals("充电插座", Env.text(detail, R.id.tv_deviceTypeName));
		assertEquals("10002", Env.text(detail, R.id.tv_deviceCdoe));
		assertEquals("充电1小时", Env.text(detail, R.id.tv_opName));
		assertEquals("0.5", Env.text(detail, R.id.tv_amount));
		// The duration is shown in seconds, 1800 for this row.
		assertEquals("1800秒", Env.text(detail, R.id.tv_opQuan));
	}
}
