package com.zenvatec.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenvatec.smart.activitys.ChargeActivity;
import com.zenvatec.smart.activitys.MainFrameActivity;
import com.zenvatec.smart.activitys.WalletActivity;
import com.zenvatec.smart.activitys.WithdrewActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Wallet balances, recharge (WeChat / Alipay, unpaid; paid only when the test says so), withdraw. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	private WalletActivity wallet;

	@Before
	public void setUp() throws Exception {
		Env.server();
		Env.login("zhangsan", "123456");
		Activity main = Env.open(MainFrameActivity.class);
		Env.click(main, "钱包");
		wallet = (WalletActivity) Env.next(main);
		Env.waitUntil("balances", () -> !Env.text(wallet, R.id.amount_tv).isEmpty());
	}

	@After
	public void tearDown() {
		PayTask.testStatus = null;
	}

	@Test
	public void walletShowsServerBalances() {
		assertEquals("50.0", Env.text(wallet, R.id.amount_tv));
		assertEquals("30.0", Env.text(wallet, R.id.cashAmount_tv));
		assertEquals("20.0", Env.text(wallet, R.id.uncashAmount_tv));
		assertEquals("10.0", Env.text(wallet, R.id.freezeAmount_tv));
	}

	/** Opens the recharge screen from the wallet and taps the first option (10 yuan). */
	private Activity chargeWithFirstOption() throws Exception {
		Env.click(wallet, "充值");
		Activity charge = Env.next(wallet);
		assertEquals(ChargeActivity.class, charge.getClass());
		GridView grid = (GridView) charge.findViewById(R.id.gridview);
		Env.waitUntil("options", () -> grid.getChildCount() == 3);
		assertEquals("10元\n售价：10.0元", ((TextView) grid.getChildAt(0)).getText().toString());
		Env.click(charge, "支付");
		Env.waitToast("请选择支付金额！");
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Env.waitUntil("selection shown", () -> ((TextView) grid.getChildAt(0)).getCurrentTextColor() == Color.WHITE);
		assertTrue(((TextView) grid.getChildAt(1)).getCurrentTextColor() != Color.WHITE);
		assertEquals("支付金额（元）：10.0", Env.text(charge, R.id.tv_pay_num));
		return charge;
	}

	@Test
	public void unpaidRechargesLeaveBalance() throws Exception {
		Activity charge = chargeWithFirstOption();
		Env.click(charge, "支付");
		Env.waitToast("请选择支付方式！");
		Env.click(charge, "支付宝");
		Env.click(charge, "支付");
		Env.waitToast("用户取消支付");
		Env.click(charge, "微信");
		Env.click(charge, "支付");
		Env.waitToast("支付失败！请先安装微信。");
		List<JSONObject> orders = StubServer.payRecords("zhangsan");
		assertEquals(1, orders.get(0).getInt("paymentType"));
		assertEquals(2, orders.get(1).getInt("paymentType"));
		assertEquals(0, orders.get(0).getInt("state") + orders.get(1).getInt("state"));
		assertEquals(50.0, StubServer.balance("zhangsan"), 0);
	}

	@Test
	public void alipayPaidReloadsUser() throws Exception {
		PayTask.testStatus = "9000";
		Activity charge = chargeWithFirstOption();
		Env.click(charge, "支付宝");
		Env.click(charge, "支付");
		// The platform's notify (markPaid) reaches the server before the app hears Alipay's answer:
		// the main looper is not idled until then.
		long end = System.currentTimeMillis() + 10000;
		while (StubServer.payRecords("zhangsan").size() == 7 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(StubServer.markPaid(StubServer.payRecords("zhangsan").get(0).getString("outTradeNo")));
		Env.waitToast("支付成功！");
		shadowOf(wallet).receiveResult(charge.getIntent(), Activity.RESULT_OK, null);
		Env.waitUntil("reloaded balance", () -> "60.0".equals(Env.text(wallet, R.id.amount_tv)));
	}

	private Activity withdrew(String amount, String account) throws Exception {
		Env.click(wallet, "提现");
		Activity screen = Env.next(wallet);
		assertEquals(WithdrewActivity.class, screen.getClass());
		Env.type(screen, R.id.et_withdrew, amount);
		Env.type(screen, R.id.et_account, account);
		Env.click(screen, "提现");
		return screen;
	}

	@Test
	public void withdrawFreezesAmount() throws Exception {
		Activity screen = withdrew("12.345", "wx_zhangsan");
		assertEquals("12.34", Env.text(screen, R.id.et_withdrew));
		Env.waitToast("提现申请成功！\n请在提现记录中查看提现状态");
		Env.waitUntil("screen closed", screen::isFinishing);
		assertEquals(17.66, StubServer.cash("zhangsan"), 0.001);
		assertEquals(22.34, StubServer.frozen("zhangsan"), 0.001);
		JSONObject w = StubServer.withdrawals("zhangsan").get(0);
		assertEquals(12.34, w.getDouble("amount"), 0.001);
		assertEquals(0, w.getInt("state"));
	}

	@Test
	public void withdrawRefusals() throws Exception {
		Activity screen = withdrew("5", "微信号");
		Env.waitToast("输入不能含有中文字符！");
		Env.type(screen, R.id.et_withdrew, "30.01");
		Env.type(screen, R.id.et_account, "wx_zhangsan");
		Env.click(screen, "提现");
		Env.waitToast("提现金额超过可提现金额");
		assertFalse(screen.isFinishing());
		assertEquals(30.0, StubServer.cash("zhangsan"), 0);
		assertEquals(7, StubServer.withdrawals("zhangsan").size());
	}
}
