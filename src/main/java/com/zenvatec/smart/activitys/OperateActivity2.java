/*
 * Lists the operations of the device in MainFrameActivity.devicevo as text rows; tapping a row
 * shows a progress dialog and runs use on a new Looper thread. use connects through DTSocketUtil
 * to MainFrameActivity.bluetoothDev, sends one 30-character command pack and parses one reply. On
 * success it prices the quantity the device reports and appends a PayVO to the pending list kept
 * both in shared preferences and in XML. It then calls Bo.pay and finishes with RESULT_OK. Every
 * failure path passes both handlers to Bo.closeProgressShowTost and returns.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.socket.DTSocketUtil;
import com.zenvatec.smart.util.Arith;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.DeviceOperationsVO;
import com.zenvatec.smart.vo.PayVO;
import com.zenvatec.smart.vo.UserInfoVO;
import com.zenvatec.smart.xml.XMLService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设备操作：选择一项操作，经蓝牙串口让设备执行一次，缓存并上传扣款记录
 */
public class OperateActivity2 extends Activity {

	public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
	public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
	public static final String EXTRAS_DEVICE_RSSI = "DEVICE_RSSI";
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static OperateActivity2 instance;

	private ProgressDialog progressDialog;
	private TextView tv_device_name;
	private ListView lv_operations;
	/**
	 * The device's own operations list; a row position indexes straight into it.
	 */
	private List<DeviceOperationsVO> ops;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operate);
		instance = this;
		tv_device_name = (TextView) findViewById(R.id.tv_device_name);
		lv_operations = (ListView) findViewById(R.id.lv_operations);
		tv_device_name.setText(getIntent().getStringExtra(EXTRAS_DEVICE_NAME));

		ops = MainFrameActivity.devicevo.getDeviceOperations();
		List<String> rows = new ArrayList<String>();
		for (DeviceOperationsVO op : ops) {
			// For example a price of 2.0 and a quantity of 30 show as "<name>  2.0元/30" followed
			// by the unit GValue.getUnit gives for the charge type.
			rows.add(op.getName() + "  " + op.getPrice() + "元/" + op.getQuantity() + GValue.getUnit(op.getChargeType()));
		}
		lv_operations.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		lv_operations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				operate(ops.get(position));
			}
		});
	}

	private void operate(final DeviceOperationsVO op) {
		progressDialog = Ui.showProcessDialog(this, "设备运行中...", handler);
		new Thread() {
			public void run() {
				// Gives this worker thread a Looper, which the loop() call below runs once use
				// returns.
				Looper.prepare();
				use(op);
				Looper.myLooper().quitSafely();// loop() then runs what is queued and returns, so the thread ends
				Looper.loop();
			}
		}.start();
	}

	/*
	 * 通讯包格式（只在此处）：字段以逗号分隔、以逗号结尾，再用'#'补足30个字符，两个方向都是30个字符。
	 * 命令包 APP→设备："OP,<操作码>,<数量>,"            例 "OP,01,30,#####################"
	 * 应答包 设备→APP："RE,<结果码>,<操作码>,<实际数量>,"  例 "RE,0,01,30,###################"
	 * 结果码 "0" 为成功，其它见 GValue.getRecStr。
	 */
	private static final String REC_OK = "0";

	private static String commandPack(String opCode, int quantity) {
		// fill only appends, so a pack already 30 characters or longer is sent unpadded and
		// untruncated.
		return fill("OP," + opCode + "," + quantity + ",");
	}

	/** 返回 {结果码, 实际数量}；不是应答包时结果码为 "1" */
	private static String[] replyOf(String pack) {
		// split drops trailing empty strings, so "RE,0,01,30,###..." gives five fields with the
		// padding last and the quantity in f[3].
		String[] f = pack.split(",");
		// Any length other than 30, fewer than four fields or a first field other than "RE" yields
		// code "1", so use shows GValue.getRecStr("1").
		if (pack.length() != 30 || f.length < 4 || !f[0].equals("RE")) {
			return new String[] { "1", "0" };
		}
		return new String[] { f[1], f[3] };
	}

	private static String fill(String pack) {
		StringBuilder sb = new StringBuilder(pack);
		// A string of 30 or more characters is returned unchanged.
		while (sb.length() < 30) {
			sb.append('#');
		}
		return sb.toString();
	}

	/**
	 * 连接设备，执行一次操作，成功后缓存并上传扣款记录
	 */
	private void use(DeviceOperationsVO op) {
		// A new connection is made for each operation; it is closed on a failed connect directly
		// and after send and receive by the finally block.
		DTSocketUtil dt = new DTSocketUtil();
		if (!dt.socketConnect(MainFrameActivity.bluetoothDev)) {
			dt.close();
			Bo.closeProgressShowTost(handler, mHandler, "设备连接失败！请重试。");
			return;
		}
		String[] rec;
		try {
			dt.sendPack(commandPack(op.getCode(), op.getQuantity()));
			rec = replyOf(dt.receivePack());
		} catch (IOException e) {
			e.printStackTrace();
			Bo.closeProgressShowTost(handler, mHandler, "设备通讯失败！请重试。");
			return;
		} finally {
			dt.close();
		}
		// Any result code other than "0" ends the operation with no payment record.
		if (!rec[0].equals(REC_OK)) {
			Bo.closeProgressShowTost(handler, mHandler, GValue.getRecStr(rec[0]));
			return;
		}

		UserInfoVO user = (UserInfoVO) FileUtil.getObjectFromShare(this, GValue.USER_INFO_KEY);
		PayVO pvo = new PayVO();
		pvo.setUserId(user.getId());
		pvo.setMac(MainFrameActivity.devicevo.getMac());
		pvo.setOpCode(op.getCode());
		// The quantity comes from the device's reply, not from the selected operation, so a
		// partial run is charged for what was done.
		pvo.setQuantity(Integer.parseInt(rec[1]));
		pvo.setOpTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// 按实际数量计价（价格为每 op.getQuantity() 单位）
		pvo.setAmount(Arith.div(Arith.mul(op.getPrice(), (double) pvo.getQuantity()), (double) op.getQuantity(), 2));
		Log.d("c700", "扣款记录：" + pvo.getOpCode() + " " + pvo.getQuantity() + " " + pvo.getAmount());

		// 两处缓存保存同一份待上传列表（Bo.pay 先读 "paylist"，为空时读 XML）
		List<PayVO> paylist = new ArrayList<PayVO>();
		List<PayVO> cached = (List<PayVO>) FileUtil.getObjectFromShare(this, GValue.PAY_LIST_KEY);
		// The XML copy is read only when the preferences copy is missing or empty.
		if (cached == null || cached.size() == 0) {
			cached = XMLService.getObjectFromXML();
		}
		if (cached != null) {
			paylist.addAll(cached);
		}
		paylist.add(pvo);
		// Both stores are written with the same combined list before Bo.pay is called.
		FileUtil.setObjectToShare(this, GValue.PAY_LIST_KEY, paylist);
		XMLService.setObjectToXML(paylist);

		Bo.pay(this);
		Bo.closeProgressShowTost(handler, mHandler, "使用成功！本次消费" + pvo.getAmount() + "元");
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Any message dismisses the progress dialog, whatever its what value.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
		}
	};

	/**
	 * Acts only on GValue.SHOW_TOAST and expects a String in obj.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GValue.SHOW_TOAST:
				Ui.showToast(OperateActivity2.this, (String) msg.obj, Toast.LENGTH_SHORT);
				break;
			}
		};
	};

	public void operate_back(View v) {
		finish();
	}
}
