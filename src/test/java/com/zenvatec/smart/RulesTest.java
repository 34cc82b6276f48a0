package com.zenvatec.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.CodeUtil;
import com.zenvatec.smart.util.DateUtil;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.vo.PayVO;
import com.zenvatec.smart.vo.UserInfoVO;
import com.zenvatec.smart.xml.XMLService;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The rules the screens rest on: rest time, the pending-payment upload, the session codes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void restTimeBoundaries() {
		assertFalse(DateUtil.isCanUse("2020-12-20 06:59:59", "示例学校"));
		assertTrue(DateUtil.isCanUse("2020-12-20 07:00:00", "示例学校"));
		assertTrue(DateUtil.isCanUse("2020-12-20 22:19:59", "示例学校"));
		assertFalse(DateUtil.isCanUse("2020-12-20 22:20:00", "示例学校"));
		assertTrue(DateUtil.isCanUse("2020-12-20 23:00:00", "东区宿舍"));
		assertTrue(DateUtil.isCanUse("2020-12-20", "示例学校"));
	}

	/** Another user's record is dropped, not uploaded; a record the server has already (paid_error) is done. */
	@Test
	public void pendingPaymentsUploadOnce() throws Exception {
		Env.server();
		Env.login("zhangsan", "123456");
		XMLService.setObjectToXML(null);
		int me = ((UserInfoVO) FileUtil.getObjectFromShare(app, "userinfokey")).getId();
		int before = StubServer.consumptions("zhangsan").size();
		PayVO mine = pay(me);
		FileUtil.setObjectToShare(app, "paylist", new ArrayList<PayVO>(Arrays.asList(mine, pay(me + 1))));
		assertEquals(0, Bo.pay(app));
		assertEquals(49.0, StubServer.balance("zhangsan"), 0.001);
		FileUtil.setObjectToShare(app, "paylist", new ArrayList<PayVO>(Arrays.asList(mine)));
		assertEquals(0, Bo.pay(app));
		assertEquals(before + 1, StubServer.consumptions("zhangsan").size());
		assertEquals(49.0, StubServer.balance("zhangsan"), 0.001);
	}

	private static PayVO pay(int userId) {
		PayVO vo = new PayVO();
		vo.setUserId(userId);
		vo.setMac("A4:C1:38:00:00:02");
		vo.setOpCode("1");
		vo.setQuantity(3600);
		vo.setOpTime("2020-12-20 12:00:00");
		vo.setAmount(1.0);
		return vo;
	}

	/** A stored "none" token counts as expired whatever the server says; other 400 codes only show the message. */
	@Test
	public void sessionCodes() {
		FileUtil.setConf(app, "access_token", "none");
		assertEquals(-1, Bo.token(app, CodeUtil.invalid_token));
		FileUtil.setConf(app, "access_token", "abc");
		assertEquals(-2, Bo.token(app, CodeUtil.invalid_token));
		assertEquals(0, Bo.token(app, "mobile_error"));
	}
}
