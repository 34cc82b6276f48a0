package com.zenvatec.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenvatec.smart.activitys.MainFrameActivity;
import com.zenvatec.smart.activitys.MipcaActivityCapture;
import com.zenvatec.smart.activitys.OperateActivity2;
import com.zenvatec.smart.service.MyService;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.xml.XMLService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.device.StubDevice;
import stubs.server.StubServer;

/** Scan a device's QR code, use it, pay; the background upload of cached payments. */
@RunWith(RobolectricTestRunner.class)
public class ScanUseTest {

	private Application app;
	private MainFrameActivity main;
	private StubDevice device;
	private ServiceController<MyService> service;

	@Before
	public void setUp() throws Exception {
		Env.server();
		app = RuntimeEnvironment.getApplication();
		XMLService.setObjectToXML(null);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Env.login("zhangsan", "123456");
		main = Env.open(MainFrameActivity.class);
		device = new StubDevice("10002", "A4:C1:38:00:00:02", new HashSet<String>(Arrays.asList("1")));
		device.advertise();
	}

	@After
	public void tearDown() {
		device.stop();
		if (service != null) service.destroy();
	}

	/** The scan button opens the scanner; returns its intent. */
	private Intent scanButton() {
		main.findViewById(R.id.scan_btn_qg).performClick();
		Intent capture = shadowOf(main).getNextStartedActivity();
		assertEquals(MipcaActivityCapture.class.getName(), capture.getComponent().getClassName());
		return capture;
	}

	/** What the scanner answers for this text. */
	private void scanned(String text) {
		shadowOf(main).receiveResult(scanButton(), Activity.RESULT_OK, new Intent().putExtra("result", text));
	}

	/** A camera frame (NV21) showing a QR code of the text. */
	private static byte[] frame(String text, Camera.Size size) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++)
				nv21[y * size.width + x] = m.get(x, y) ? 0 : (byte) 255;
		return nv21;
	}

	private OperateActivity2 operate(String code) throws Exception {
		scanned("https://smart.vendor.example/d?code=" + code);
		Activity op = Env.next(main);
		assertEquals(OperateActivity2.class, op.getClass());
		return (OperateActivity2) op;
	}

	/** Taps the operation row showing this text. */
	private static void pick(OperateActivity2 op, String text) {
		ListView list = (ListView) op.findViewById(R.id.lv_operations);
		View row = Env.view(op, text);
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	private List<?> pending() {
		return (List<?>) FileUtil.getObjectFromShare(app, "paylist");
	}

	@Test
	public void scannerDecodesFrameAndBackCancels() throws Exception {
		Intent intent = scanButton();
		MipcaActivityCapture capture = (MipcaActivityCapture) Env.open(intent);
		String text = "https://smart.vendor.example/d?code=10002";
		shadowOf(capture.camera).invokePreviewCallback(frame(text, capture.camera.getParameters().getPreviewSize()));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals(text, shadowOf(capture).getResultIntent().getStringExtra("result"));

		MipcaActivityCapture again = (MipcaActivityCapture) Env.open(scanButton());
		Env.click(again, "返回");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
	}

	@Test
	public void scanOperatePays() throws Exception {
		device.serve();
		int before = StubServer.consumptions("zhangsan").size();
		OperateActivity2 op = operate("10002");
		assertEquals("AWW-10002", op.getIntent().getStringExtra(OperateActivity2.EXTRAS_DEVICE_NAME));
		assertEquals("A4:C1:38:00:00:02", op.getIntent().getStringExtra(OperateActivity2.EXTRAS_DEVICE_ADDRESS));
		pick(op, "充电1小时  1.0元/3600秒");
		Env.waitToast("使用成功！本次消费1.0元");
		assertTrue(op.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(op).getResultCode());
		assertEquals(49.0, StubServer.balance("zhangsan"), 0.001);
		assertEquals(before + 1, StubServer.consumptions("zhangsan").size());
		assertEquals(1.0, StubServer.consumptions("zhangsan").get(0).getDouble("amount"), 0.001);
		assertEquals(0, pending().size());
		shadowOf(main).receiveResult(op.getIntent(), Activity.RESULT_OK, null);
		Env.waitUntil("balance reloaded", () -> "49.0".equals(Env.text(main, R.id.balance_tv_qg)));
		Env.workersEnded();
	}

	@Test
	public void rulesStopTheScan() throws Exception {
		scanned("https://smart.vendor.example/d?id=10002");
		Env.waitToast("非设备信息，无法扫描！");
		scanned("https://smart.vendor.example/d?code=");
		Env.waitToast("设备不存在");
		StubServer.setClock("2020-12-10 22:20:00");
		scanned("https://smart.vendor.example/d?code=10001");
		Env.waitUntil("rest-time dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "22.20-07.00为晚间休息时间，设备禁止使用！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		Env.login("lisi", "123456");
		scanned("https://smart.vendor.example/d?code=10002");
		Env.waitToast("请充值！");
		Env.login("wangwu", "654321");
		scanned("https://smart.vendor.example/d?code=10002");
		Env.waitToast("您已欠费！请充值。");
	}

	@Test
	public void deviceRefusalOrNoLinkKeepsTheScreen() throws Exception {
		OperateActivity2 op = operate("10002");
		pick(op, "充电1小时  1.0元/3600秒");
		Env.waitToast("设备连接失败！请重试。");
		device.serve();
		pick(op, "充电1次  0.5元/1次");
		Env.waitToast("请重试，错误的操作码！");
		assertFalse(op.isFinishing());
		assertEquals(50.0, StubServer.balance("zhangsan"), 0.001);
		assertTrue(pending() == null || pending().isEmpty());
	}

	@Test
	public void failedUploadIsRetriedByTheService() throws Exception {
		device.serve();
		OperateActivity2 op = operate("10002");
		StubServer.setDown(true);
		pick(op, "充电1小时  1.0元/3600秒");
		Env.waitUntil("use done", op::isFinishing);
		assertEquals(1, pending().size());
		assertEquals(1, XMLService.getObjectFromXML().size());
		assertEquals(50.0, StubServer.balance("zhangsan"), 0.001);
		shadowOf(main).receiveResult(op.getIntent(), Activity.RESULT_OK, null);
		Env.waitUntil("balance net of the cached payment", () -> "49.0".equals(Env.text(main, R.id.balance_tv_qg)));
		StubServer.setDown(false);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		Env.waitUntil("upload", () -> pending().isEmpty() && XMLService.getObjectFromXML().isEmpty());
		assertEquals(49.0, StubServer.balance("zhangsan"), 0.001);
	}
}
