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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Jobs 9–11: withdrawal, pay and consumption records (paged XListViews, page size 5). */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@Before
	public void setUp() throws Exception {
		Env.server();
		Env.login("zhangsan", "123456");
	}

	/** The screens load one second after they open or are asked to. */
	private static void second() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The texts of list row `position` (0 = the header), as its adapter shows them. */
	private static String row(XListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list)).substring(1);
	}

	private static String texts(View v) {
		String s = v instanceof TextView ? "|" + ((TextView) v).getText() : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	private static void tap(XListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	@Test
	public void withdrawalCancelRestoresCash() throws Exception {
		double cash = StubServer.cash("zhangsan");
		WithdrewRecord records = Env.open(WithdrewRecord.class);
		second();
		XListView list = records.findViewById(R.id.techan_xListView);
		assertEquals("10.0 元|2020-12-08 09:00:00|申请中", row(list, 1));
		assertEquals("8.0 元|2020-11-12 09:00:00|已提现", row(list, 5));
		tap(list, 1);
		Activity cancel = Env.next(records);
		assertEquals(CancelWithdrewActivity.class, cancel.getClass());
		assertEquals("10.0", Env.text(cancel, R.id.tv_amount));
		assertEquals("wx_zhangsan（微信）", Env.text(cancel, R.id.tv_account));
		Env.click(cancel, "取消提现");
		Env.waitToast("取消提现成功！");
		Env.waitUntil("cancel screen closed", cancel::isFinishing);
		assertEquals(cash + 10, StubServer.cash("zhangsan"), 0.001);
		shadowOf(records).receiveResult(new Intent(records, CancelWithdrewActivity.class), shadowOf(cancel).getResultCode(), null);
		second();
		assertEquals("10.0 元|2020-12-08 09:00:00|已取消", row(list, 1));

		// a row that is not pending has no cancel button
		tap(list, 2);
		Activity done = Env.next(records);
		assertEquals("已提现", Env.text(done, R.id.tv_state));
		assertEquals(View.GONE, done.findViewById(R.id.cancel_tx_btn).getVisibility());
	}

	@Test
	public void payRecordsPageByPage() {
		PayRecordActivity pay = Env.open(PayRecordActivity.class);
		second();
		XListView list = pay.findViewById(R.id.techan_xListView_pay);
		assertEquals(5, pay.dlist.size());
		assertEquals("105.0元 (支付宝)|2020-11-30 10:00:00|已支付", row(list, 1));
		assertEquals("105.0元 (微信)|2020-11-10 10:00:00|未支付", row(list, 5));
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(6, null, list)).getChildAt(0);
		assertEquals("加载更多", more.getText().toString());
		more.performClick();
		second();
		assertEquals(7, pay.dlist.size());
		assertEquals("10.0元 (微信)|2020-11-01 10:00:00|已支付", row(list, 7));
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		second();
		assertEquals(7, pay.dlist.size());
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void consumptionRowOpensDetail() throws Exception {
		ConsumeRecordActivity records = Env.open(ConsumeRecordActivity.class);
		second();
		XListView list = records.findViewById(R.id.techan_xListView_xf);
		assertEquals("东区充电桩 充电1小时|2020-12-07 21:00:00|0.5 元", row(list, 1));
		tap(list, 1);
		Activity detail = Env.next(records);
		assertEquals(ConsumeDetailActivity.class, detail.getClass());
		assertEquals("充电插座", Env.text(detail, R.id.tv_deviceTypeName));
		assertEquals("10002", Env.text(detail, R.id.tv_deviceCdoe));
		assertEquals("充电1小时", Env.text(detail, R.id.tv_opName));
		assertEquals("0.5", Env.text(detail, R.id.tv_amount));
		assertEquals("1800秒", Env.text(detail, R.id.tv_opQuan));
	}
}
