/*
 * Fetches the device type list for type "1" on a worker thread and shows it in a grid. The adapter
 * keeps the datas list made in onCreate, and mHandler replaces that list's contents on the UI
 * thread and notifies the adapter, so the adapter is never replaced. handler dismisses the loading
 * dialog, and failures are passed to Bo.closeProgressShowTost or Bo.checkHttpStatus with both
 * handlers.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.DeviceVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Supported device types: the list from Bo.getDevTypeList ("devTypeList") shown in a grid.
 */
public class SupportDevActivity extends Activity {
	/**
	 * As a constant it can be a case label; a value equal to GValue.SHOW_TOAST would not compile
	 * in the switch below.
	 */
	private final int UPD_UI_DEVTYPE = 1;
	private GridView gv_devtype;
	private List<DeviceVO> datas;
	private MyDevtypeAdapter adapter;
	private ProgressDialog progressDialog;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPD_UI_DEVTYPE:
				// Clearing and refilling keeps the same list instance the adapter was given.
				datas.clear();
				datas.addAll((List<DeviceVO>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case GValue.SHOW_TOAST:
				Ui.showToast(SupportDevActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support_dev);
		gv_devtype = (GridView) findViewById(R.id.gv_devtype);
		datas = new ArrayList<DeviceVO>();
		adapter = new MyDevtypeAdapter(this, datas);
		gv_devtype.setAdapter(adapter);
		progressDialog = Ui.showProcessDialog(this, "加载中...", handler);
		new Thread() {
			public void run() {
				Looper.prepare();
				Map<?, ?> map = Bo.getDevTypeList(SupportDevActivity.this, "1");
				if (map == null) {
					Bo.closeProgressShowTost(handler, mHandler, getString(R.string.network_not_available));
					return;
				}
				// Missing code or message keys give null here; Bo.checkHttpStatus receives them as
				// they are.
				int httpStatus = (Integer) map.get("httpStatus");
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				if (Bo.checkHttpStatus(SupportDevActivity.this, handler, mHandler, httpStatus, code, message) == -1)
					return;
				List<DeviceVO> list = (List<DeviceVO>) map.get("devTypeList");
				// The dialog is dismissed before the list is posted; a null list leaves the grid
				// empty.
				handler.sendEmptyMessage(0);
				if (list != null) {
					mHandler.obtainMessage(UPD_UI_DEVTYPE, list).sendToTarget();
				}
			}
		}.start();
	}

	public void supportdev_back(View v) {
		finish();
	}
}
