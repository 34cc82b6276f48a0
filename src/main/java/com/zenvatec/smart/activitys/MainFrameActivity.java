/*
 * Runs the app's two-page main screen (home and personal center) and the path from a QR scan to
 * the BLE device screen. The scan button checks runtime permissions and opens
 * MipcaActivityCapture. The returned text yields a device number in scanresult. initBT then makes
 * sure Bluetooth is on, and connBLE starts a worker thread that looks up the device, checks user
 * info, the time of day and the balance, scans for a BLE device named from the device code, and
 * starts OperateActivity2. Worker threads post to mHandler for text and toasts, and to handler to
 * close the progress dialog; when OperateActivity2 returns, restoreBLE refreshes user data and
 * initMain reposts the cached figures to both pages.
 */
package com.zenvatec.smart.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.bo.NoticeBO;
import com.zenvatec.smart.service.MyService;
import com.zenvatec.smart.util.DateUtil;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.MyPagerAdapter;
import com.zenvatec.smart.util.MyViewPager;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.BluetoothDeviceVO;
import com.zenvatec.smart.vo.DeviceVO;
import com.zenvatec.smart.vo.UserInfoVO;
import com.zenvatec.smart.vo.VersionVO;
import com.zenvatec.smart.wifi.WifiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * MyService is started in onStart and stopped in onStop and onDestroy, and onResume reloads the
 * cached user figures each time the activity comes to the front.
 */
public class MainFrameActivity extends Activity{
	/**
	 * Set by initBT from BluetoothManager and used by connBLEHandler on the worker thread, so
	 * initBT must run before connBLE starts scanning.
	 */
	BluetoothAdapter mBluetoothAdapter;
	private MyViewPager mViewPager;
	private ImageView mTab1;
	private ImageView mTab2;
	private LinearLayout mTab1_l;
	private LinearLayout mTab2_l;
	/**
	 * Page selected last; onPageSelected reads it to reset the other tab's icon before overwriting
	 * it with the new position.
	 */
	private int currIndex = 0;//当前页卡编号
	private TextView tv_username_phone;
	public TextView tv_user_desc;
	private TextView tv_balance;
	private TextView tv_point;
	/**
	 * 全功能页相关元素
	 */
	ImageButton scan_btn_qg;
	TextView balance_tv_qg;
	TextView recharge_count_tv;
	TextView recharge_amount_tv;
	TextView payment_count_tv;
	TextView payment_amount_tv;
	
	private TextView tv_new;//更新
	public static MainFrameActivity instance = null;
	/**
	 * Holds the raw scan text only briefly; connHandler replaces it with the device number cut out
	 * of it, which getDeviceInfo passes to Bo.getDeviceByNo.
	 */
	private String scanresult;// 设备码
	/**
	 * Message codes for mHandler. These are separate from the request codes below, even where the
	 * numbers match: 1 is also SCANNING_REQUEST_CODE.
	 */
	private final int UPD_UI_USERINFO = 1;//刷新用户数据
	private final int UPD_UI_USERINFO_2 = 2;//刷新个人充值数据
	/**
	 * Static, so the double-back window is shared by every instance; exitHandler resets it 2000 ms
	 * after the first press.
	 */
	private static boolean isExit = false;
	public static final int SCANNING_REQUEST_CODE = 1;//二维码扫描
	private final static int OPT_REQUEST_CODE_BT = 3;//设备操作界面返回标识
	private final int REQUEST_ENABLE_BT = 4;
	private final int CAMERA_REQUEST_CODE = 10;//打开相机权限
	private final int LOCATION_REQUEST_CODE = 20;//定位权限
	private final int REQUEST_EXTERNAL_STORAGE_CODE = 30;//外部存储权限
	private final int PHONE_REQUEST_CODE = 40;//读取手机状态权限
	private final int PHONE_REQUEST_CODE_0 = 50;//拨打电话（热线授权）
	/**
	 * 蓝牙动态6.0权限
	 * */
	public static final int ACCESS_COARSE_LOCATION_REQUEST_CODE = 3344;
	/**取消logo的ProgressDialog显示*/
	private ProgressDialog progressDialog;
	/**
	 * Created on the main thread, so its messages are handled there. Any message, whatever its
	 * what, dismisses the current progressDialog, and worker threads send 0 as that signal.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 关闭ProgressDialog
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};
	
	/**
	 * what 1 and 2 refresh the two pages, SHOW_TOAST shows a long toast, SHOW_MY_TOAST a 3000
	 * toast, and 123232 a dialog. Each of these expects msg.obj of the matching type.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			UserInfoVO vo = null;
			int what = msg.what;
			switch (what) {
			// 刷新用户数据
			case UPD_UI_USERINFO:
				vo = (UserInfoVO) msg.obj;
				if (vo != null) {
					String name = vo.getName();
					String mobile = vo.getMobile();
					// uiBalance is the value initMain computed with Bo.initBalance before posting;
					// it appears on both pages.
					double balance = vo.getUiBalance();//余额
					int point = vo.getScore();//积分
					tv_username_phone.setText(name);
					tv_user_desc.setText(mobile);
					tv_balance.setText(String.valueOf(balance));
					balance_tv_qg.setText(String.valueOf(balance));
					tv_point.setText(String.valueOf(point));
				}
				break;
			case UPD_UI_USERINFO_2:
				vo = (UserInfoVO) msg.obj;
				if (vo != null) {
					recharge_count_tv.setText("本月有 "+String.valueOf(vo.getRecharge_count())+" 笔充值 ");
					recharge_amount_tv.setText("本月累计充值 "+ String.valueOf(vo.getRecharge_amount())+" 元");
					payment_count_tv.setText(String.valueOf(vo.getPayment_count()));
					payment_amount_tv.setText("本月支出 "+String.valueOf(vo.getPayment_amount())+" 元");
				}
				break;
			
			case GValue.SHOW_TOAST://提示
				Ui.showToast(MainFrameActivity.this, (String) msg.obj,Toast.LENGTH_LONG);
				break;
			case GValue.SHOW_MY_TOAST:
				Ui.showMyToast(MainFrameActivity.this, 3000, (String) msg.obj);
				break;
			// Bare code sent only by connBLEHandler for the night-time block, shown as a dialog
			// rather than a toast.
			case 123232:
				Ui.showDialog(MainFrameActivity.this,"提示",(String) msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	public static WifiUtil wifiutil;
	/**
	 * Written by connBLEHandler from getDeviceInfo on the worker thread; it is null after a failed
	 * lookup.
	 */
	public static DeviceVO devicevo;//当前scanresult的设备Vo(红外)
	public static VersionVO versionvo;
	public static List<?> deviceList;
	/**
	 * 蓝牙相关初始化
	 * */
	public static volatile BluetoothDevice bluetoothDev;
	/**
	 * Filled by mLeScanCallback with the matched device's name, address and RSSI; connBLEHandler
	 * reads it after the scan to build the intent.
	 */
	public BluetoothDeviceVO bluetoothDevVO;
	/**
	 * BLE name to match, "AWW-" plus the device code, set before the scan starts so the callback
	 * compares against the current device.
	 */
	private String btName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_frame);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The static instance lets other classes reach this activity; onDestroy clears it.
		instance = this;
		mViewPager = (MyViewPager) findViewById(R.id.tabpager);
		mViewPager.addOnPageChangeListener(new myOnPageChangeListener());
		/**ImageView按钮事件*/
		mTab1 = (ImageView) findViewById(R.id.img_home);
		mTab2 = (ImageView) findViewById(R.id.img_settings);
		// The icon and its surrounding layout both switch pages: index 0 is home, 1 is the
		// personal center.
		mTab1.setOnClickListener(new myOnClickListener(0));
		mTab2.setOnClickListener(new myOnClickListener(1));
		/**LinearLayout按钮事件*/
		mTab1_l = (LinearLayout) findViewById(R.id.img_home_l);
		mTab2_l = (LinearLayout) findViewById(R.id.img_settings_l);
		mTab1_l.setOnClickListener(new myOnClickListener(0));
		mTab2_l.setOnClickListener(new myOnClickListener(1));
		// Both page layouts are handed to MyPagerAdapter in this order, so page 0 is home and page
		// 1 settings, matching the indexes used by myOnClickListener and onPageSelected.
		LayoutInflater inflater = LayoutInflater.from(MainFrameActivity.this);
		View homeView = inflater.inflate(R.layout.main_tab_home,
				null);
		View settingsView = inflater.inflate(R.layout.main_tab_settings,
				null);
		ArrayList<View> pages = new ArrayList<View>();
		pages.add(homeView);
		pages.add(settingsView);
		MyPagerAdapter adapter = new MyPagerAdapter(pages);
		mViewPager.setAdapter(adapter);
		/**个人中心*/
		tv_username_phone = (TextView) settingsView
				.findViewById(R.id.tv_username_phone);
		tv_user_desc = (TextView) settingsView.findViewById(R.id.tv_user_desc);
		tv_balance = (TextView) settingsView.findViewById(R.id.tv_balance);
		tv_point = (TextView) settingsView.findViewById(R.id.tv_point);
		tv_new = (TextView) settingsView.findViewById(R.id.TV_my_user_about_update_show_numder);
		// Fetched once on create; versionUI then shows the update label and opens VersionActivity
		// when a version object came back.
		versionvo = Bo.getVersion(this);
		versionUI();
		/**全功能*/
		scan_btn_qg = (ImageButton) homeView.findViewById(R.id.scan_btn_qg);
		balance_tv_qg = (TextView) homeView.findViewById(R.id.balance_tv_qg);
		recharge_count_tv = (TextView) homeView.findViewById(R.id.recharge_num_tv_qg);
		recharge_amount_tv = (TextView) homeView.findViewById(R.id.recharge_expenditure_total_tv_qg);
        payment_count_tv = (TextView) homeView.findViewById(R.id.consumption_quantity_tv_qg);
        payment_amount_tv = (TextView) homeView.findViewById(R.id.expenditure_month_tv_qg);
		NoticeBO.initNotice(this, this, mHandler, (ViewFlipper) homeView.findViewById(R.id.notice_flipper));
		// Only warns; the activity keeps running on older versions.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			Ui.showDialog(MainFrameActivity.this,"","本软件运行需要Android5.0及以上版本\n您手机的Android版本太低，请升级。");
		}
		scan_btn_qg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Below Android 6.0 permissions are granted at install time, so the scanner opens
				// at once.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					checkSelfPermission();
				}else{
					scanDevices();
				}
			}
		});
		
	}
	
	/**
	 * Opens the scanner only when all six checks pass; otherwise it asks for permissions and
	 * onRequestPermissionsResult decides what follows.
	 */
	private void checkSelfPermission() {
		//检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
	    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) 
	    		== PackageManager.PERMISSION_GRANTED    
	    		&& ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) 
	    		== PackageManager.PERMISSION_GRANTED
	    		&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) 
	    		== PackageManager.PERMISSION_GRANTED
	    		&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) 
	    		== PackageManager.PERMISSION_GRANTED
	    		&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) 
	    		== PackageManager.PERMISSION_GRANTED
	    		&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) 
	    		== PackageManager.PERMISSION_GRANTED
	    		) {
	    	scanDevices();
	    } else {
	    	//弹出对话框请求权限
	        ActivityCompat.requestPermissions(this,new String[]{
	        		Manifest.permission.CAMERA
	        		,Manifest.permission.ACCESS_FINE_LOCATION
	        		,Manifest.permission.READ_EXTERNAL_STORAGE
	        		,Manifest.permission.WRITE_EXTERNAL_STORAGE
	        		,Manifest.permission.READ_PHONE_STATE
	        		},
	        		ACCESS_COARSE_LOCATION_REQUEST_CODE);
	    }
	}
	//获取用户权限回调
	@Override
	  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		 case ACCESS_COARSE_LOCATION_REQUEST_CODE: {
			 // Index 0 is camera, 1 fine location, 2 read storage, 3 write storage, 4 phone state,
			 // as in the array built in checkSelfPermission.
			 boolean LOCATION = false,CAMERA = false,READ_EXTERNAL_STORAGE = false,WRITE_EXTERNAL_STORAGE = false,READ_PHONE_STATE = false;
			 // grantResults follows the order of the requested array. Scanning starts only if all
			 // five were granted. An interrupted request answers with no results and decides nothing.
			 if (grantResults.length < 5) {
				 break;
			 }
			 if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				CAMERA = true;
			  } 
			 if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				 LOCATION = true;
			 }
			 if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {
				 READ_EXTERNAL_STORAGE = true;
			 }
			 if (grantResults[3] == PackageManager.PERMISSION_GRANTED) {
				 WRITE_EXTERNAL_STORAGE = true;
			 }
			 if(grantResults[4] == PackageManager.PERMISSION_GRANTED){
				 READ_PHONE_STATE = true;
			 }
			 if(LOCATION && CAMERA 
					 && READ_EXTERNAL_STORAGE&&WRITE_EXTERNAL_STORAGE 
					 && READ_PHONE_STATE){
				 scanDevices();
			 }
			 else{
				 Ui.showToast(MainFrameActivity.this, "APP有些功能需要相关权限，否则有些功能将无法使用！", Toast.LENGTH_SHORT);
			 }
		    }
		 }  
	  }
	/**
	 * 扫描设备处理
	 * */
	public void scanDevices() {
		// Dismisses any progress dialog still showing before the scanner opens.
		handler.sendEmptyMessage(0);
		Intent intent = new Intent();
		intent.setClass(this, MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNING_REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request codes handled here: 1 for the scanner, 3 for the device screen, 4 for the
		// Bluetooth enable prompt.
		switch (requestCode) {
		// 识别二维码返回
		case SCANNING_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				connHandler(data);
			}
			break;
		// The device screen's result code is ignored; any return from it refreshes user data.
		case OPT_REQUEST_CODE_BT:
			restoreBLE();
			break;
		case REQUEST_ENABLE_BT:
			// 用户未允许开启蓝牙
			if (resultCode != Activity.RESULT_OK) {
				mHandler.obtainMessage(GValue.SHOW_TOAST,"请允许使用蓝牙权限！").sendToTarget();
				return;
			}
			// 100 is the pause connBLE passes to Ui.threadSleep before working; initBT passes 0
			// when Bluetooth was already on.
			connBLE(100);
			break;
		default:
			break;
		}
	}
	/**
	 * 二维码扫描处理
	 * */
	private void connHandler(Intent data) {
		Bundle bundle = data.getExtras();//接收data中的Bundle对象  
		scanresult = bundle.getString("result");
		// The text needs "code=" after position 0. The device number is the part after the first
		// "code=", trimmed, e.g. "x?code=AB12 " gives "AB12", and "x?code=" gives "".
		if(scanresult!=null && scanresult.indexOf("code=")>0){
			String[] split = scanresult.split("code=", -1);
			scanresult = split[1].trim();
			// 请求check蓝牙
			initBT();
		}else{
			Ui.showToast(this, "非设备信息，无法扫描！", Toast.LENGTH_SHORT);
		}
	}
	/**
	 * 蓝牙初始化
	 * */
	private void initBT() {
		// A null default adapter means the phone has no Bluetooth, so nothing after this runs.
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if(btAdapter==null){
			mHandler.obtainMessage(GValue.SHOW_TOAST, "手机不支持蓝牙！").sendToTarget();
			return;
		}
		// 蓝牙适配器
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
			// 蓝牙未开启，请求开启
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// The flow resumes in onActivityResult under REQUEST_ENABLE_BT, which calls
			// connBLE(100) only if the user agreed.
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			return;
		}
		connBLE(0);
	}
	
	private String[] PERMISSIONS_STORAGE = { "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
	/**
	 * 连接设备
	 * */
	private void connBLE(final int bWait) {
		// 显示ProgressDialog
		progressDialog = Ui.showProcessDialog(this, "设备连接中...", handler);
		new Thread() {
			public void run() {
				// Looper.prepare lets code run on this thread create Handlers or Toasts.
				// The looper is quit before Looper.loop, so the thread ends after connBLEHandler.
				Looper.prepare();
				// bWait is the pause before the work starts: 100 after Bluetooth was just enabled,
				// 0 otherwise.
				Ui.threadSleep(bWait);
				connBLEHandler();
				Looper.myLooper().quitSafely();// loop() then runs what is queued and returns, so the thread ends
				Looper.loop();
			}
		}.start();
	}
	/**
	 * 控制相关
	 * */
	private void connBLEHandler() {
		// Runs on the worker thread started by connBLE. It blocks for up to about ten seconds in
		// the scan loop and reaches the UI only through the two handlers.
		devicevo = getDeviceInfo();
		if(devicevo==null){
			handler.sendEmptyMessage(0);
			return;
		}
		Bo.pay(this);
		UserInfoVO userinfo = Bo.getUserInfo(this);
		if(userinfo==null){
			handler.sendEmptyMessage(0);
			mHandler.obtainMessage(GValue.SHOW_TOAST, "网络不给力！请重试。").sendToTarget();
			return;
		}
		/**
		 * 判断是否可用  
		 * */
		String updateTime = userinfo.getUpdateDate();
		String areaName = devicevo.getLocation_name();
		boolean canUse = DateUtil.isCanUse(updateTime, areaName);
		Log.d("c700","判断是否可用 updateDate:"+updateTime);
		Log.d("c700","判断是否可用 areaName:"+areaName);
		Log.d("c700","判断是否可用 isCanUse:"+canUse);
		if(!canUse){
			handler.sendEmptyMessage(0);
			mHandler.obtainMessage(123232, "22.20-07.00为晚间休息时间，设备禁止使用！").sendToTarget();
			return;
		}
		double balance = Bo.initBalance(this, userinfo);
		if(Double.doubleToLongBits(balance) ==Double.doubleToLongBits(0.0) ){//判断转换后的 long 值，所以  0.0 != -0.0
			handler.sendEmptyMessage(0);
			mHandler.obtainMessage(GValue.SHOW_TOAST, "请充值！").sendToTarget();
			return;
		}
		// A negative double has its sign bit set, so its bits read as a long are negative as well.
		// For example, -5.0 lands here, 12.5 passes both tests, and -0.0 (bits Long.MIN_VALUE)
		// lands here while 0.0 was caught above.
		if(Double.doubleToLongBits(balance) < Double.doubleToLongBits(0.0)){
			handler.sendEmptyMessage(0);
			mHandler.obtainMessage(GValue.SHOW_TOAST, "您已欠费！请充值。").sendToTarget();
			return;
		}
		// For example, device code "AB12" gives the BLE name "AWW-AB12".
		btName = "AWW-" + devicevo.getCode_d();
		Log.d("c700", "BLE name:" + btName);
		// Cleared before scanning so that a device found in an earlier attempt cannot end this
		// loop.
		bluetoothDev = null;
		mBluetoothAdapter.startLeScan(mLeScanCallback);
		// Polls every 100 ms, at most 100 times, which is about ten seconds. The callback sets
		// bluetoothDev only for a matching name, so the first non-null value ends the loop.
		for (int i = 0; i < 100; i++) {
			Ui.threadSleep(100);
			if (bluetoothDev != null) {
				if (bluetoothDev.getName().equals(btName)) {
					break;
				}
			}
		}
		// The scan stops whether or not a match came; on timeout bluetoothDev is still null.
		mBluetoothAdapter.stopLeScan(mLeScanCallback);
		if (bluetoothDev == null) {
			if(handler!= null){handler.sendEmptyMessage(0);}
			mHandler.obtainMessage(GValue.SHOW_TOAST, "请重试！（设备被占用或设备信号弱）").sendToTarget();
			return;
		}
		/**关闭ProgressDialog*/
		Bo.closeProgressShowTost(handler, mHandler, "");
		
		// bluetoothDevVO is filled by the scan callback before bluetoothDev is set, so it is
		// present whenever bluetoothDev is non-null here.
		String name = bluetoothDevVO.getDeviceName();
		String address = bluetoothDevVO.getDeviceAddress();
		String rssi = String.valueOf(bluetoothDevVO.getDeviceRssi());
		Log.d("c700", "BLE name ="+name);
		Log.d("c700", "BLE address ="+address);
		Log.d("c700", "BLE rssi ="+rssi);
		// The connection itself is left to OperateActivity2, which gets the name, address and RSSI
		// as text; its return arrives in onActivityResult under OPT_REQUEST_CODE_BT.
		Intent intent = new Intent(this, OperateActivity2.class);
		//需要清空Activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(OperateActivity2.EXTRAS_DEVICE_NAME, name);
		intent.putExtra(OperateActivity2.EXTRAS_DEVICE_ADDRESS, address);
		intent.putExtra(OperateActivity2.EXTRAS_DEVICE_RSSI, rssi);
		startActivityForResult(intent, OPT_REQUEST_CODE_BT);
	}
	
	/**
	 * BLE扫描回调，按设备名匹配
	 * */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				byte[] scanRecord) {
			Log.d("c700", "(ScanBLE)Name:" + device.getName());
			String m_Name = device.getName();
			if (m_Name != null && m_Name.equals(btName)) {
				// A new VO is built for each match, so repeated advertisements replace the name,
				// address and RSSI with the latest values.
				bluetoothDevVO = new BluetoothDeviceVO();
				bluetoothDevVO.setDevice(device);
				bluetoothDevVO.setDeviceName(device.getName());
				bluetoothDevVO.setDeviceAddress(device.getAddress());
				bluetoothDevVO.setDeviceRssi(rssi);
				// Set last (volatile): the worker that polls it then sees the whole VO.
				bluetoothDev = device;
			}
		}
	};
	
	/**
	 * Reads the two cached user objects on a new worker thread and posts them to mHandler. It is
	 * called from onResume and restoreBLE, and each call starts its own thread; a missing cache
	 * entry leaves that page's figures unchanged.
	 */
	private void initMain()
	{
		 new Thread(){ 
	    	 public void run(){
	    		 Looper.prepare();
	    		 UserInfoVO vo = (UserInfoVO)FileUtil.getObjectFromShare(MainFrameActivity.this, "userinfokey");
	    		 if(vo != null)
	    		 {
	    			 // The balance goes into uiBalance, which the UPD_UI_USERINFO case puts on
	    			 // both pages.
	    			 double balance = Bo.initBalance(MainFrameActivity.this,vo);
			    	 vo.setUiBalance(balance);
			    	 mHandler.obtainMessage(UPD_UI_USERINFO, vo).sendToTarget();
	    		 }
	    		 /**获取本月充值信息*/
	    		 UserInfoVO vo2 = (UserInfoVO)FileUtil.getObjectFromShare(MainFrameActivity.this, "userinfokey2");
	    		 if(vo2 != null)
	    		 {
			    	 mHandler.obtainMessage(UPD_UI_USERINFO_2, vo2).sendToTarget();
	    		 }
	    		 Looper.myLooper().quitSafely();// loop() then runs what is queued and returns, so the thread ends
	    		 Looper.loop();
	    	 }
	    }.start();
	}
	
	/**
	 * 个人中心处理  
	 * */
	public void userInfo(View view) {
		Ui.openActivity(this, UserInfoActivity.class);
	}
	
	public void wallet(View v) {
		// Bo.pay runs on the main thread before WalletActivity opens.
		Bo.pay(this);
		Ui.openActivity(this, WalletActivity.class);
	}
	public void payRecord(View v) {
		Ui.openActivity(this, PayRecordActivity.class);
	}
	//消费记录
	public void consumeRecord(View v) {
		Ui.openActivity(this, ConsumeRecordActivity.class);
	}
	/**
	 * 智能助手
	 * */
	public void smart_assistant(View v) {
		Ui.openActivity(this, AssistantActivity.class);
	}
	/**支持设备*/
	public void viewsupportdev(View view) {
		Ui.openActivity(this, SupportDevActivity.class);
	}
	/**
	 * 提现记录
	 * */
	public void withdrewRecord(View v) {
		Ui.openActivity(this, WithdrewRecord.class);
	}
	/**
	 * 设置
	 * */
	public void set_info(View v) {
		Intent intent = new Intent(this, SetInfoActivity.class);
		startActivity(intent);
	}
	/**
	 * 关于smartpower
	 * */
	public void about(View v) {
		Ui.openActivity(this, AboutActivity.class);
	}
	//退出
	public void exit_settings(View v) {
		Ui.openActivity(this, ExitFromSettings.class);
	}
	//用电帮助
	public void ysbh_action(View view){
		Ui.openActivity(this, NoticeWebActivity2.class);
	}
	/**
	 * Re-fetches version info on tap. A non-null result shows the update label and opens
	 * VersionActivity; null hides the label and shows the no-update toast.
	 */
	public void checkUpd(View v) {
		versionvo = Bo.getVersion(this);
		if (versionvo != null) {
			tv_new.setVisibility(View.VISIBLE);
			Ui.openActivity(this, VersionActivity.class);
		} else {
			tv_new.setVisibility(View.INVISIBLE);
		}
		if (versionvo == null) {
			Ui.showToast(this, "无版本更新！", Toast.LENGTH_SHORT);
		}
	}
	/**
	 * 连续按两次退出处理
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is not called for Back, so the default back handling does not run and exit() alone
		// decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Switches to the page index fixed at construction, without animation.
	 */
	public class myOnClickListener implements View.OnClickListener {
		int index;

		public myOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index, false);
		}

	}

	public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Sets the chosen tab's pressed icon and resets the other tab only when coming from
			// it; with two pages that covers every real switch.
			switch (position) {
			case 0:
				mTab1.setImageDrawable(getResources().getDrawable(
						R.drawable.tab_weixin_pressed));
				if (currIndex == 1) {
					mTab2.setImageDrawable(getResources().getDrawable(
							R.drawable.tab_find_frd_normal));
				}

				break;
			case 1:
				mTab2.setImageDrawable(getResources().getDrawable(
						R.drawable.tab_find_frd_pressed));
				if (currIndex == 0) {
					mTab1.setImageDrawable(getResources().getDrawable(
							R.drawable.tab_weixin_normal));
				}

				break;
			}
			currIndex = position;
		}

	}

	/**
	 * Created on the main thread; its only job is to end the two-second double-back window.
	 */
	Handler exitHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	/**
	 * 单击事件
	 */
	private void exit() {
		// The first press opens the window and shows a hint; a second press within 2000 ms
		// finishes the activity.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only while it still points here, so a newer instance that already registered
		// itself is kept.
		if (instance == this) {
			instance = null;
		}
		// The service is also stopped in onStop; stopService on a service that is not running just
		// returns false.
		Intent intent = new Intent(this,MyService.class);  
		stopService(intent);
	}
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this,MyService.class);  
		// Started each time the activity becomes visible and stopped in onStop.
		startService(intent);
		// With a forced update, VersionActivity opens again each time the activity comes back into
		// view.
		if(versionvo != null){
			if(versionvo.getForcedUpdate() == GValue.FORCED_UPDATE){
				versionUI();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the cached figures each time the activity comes to the front, for example after
		// the wallet or record screens.
		initMain();
		if(versionvo != null){
			if(versionvo.getForcedUpdate() == GValue.FORCED_UPDATE){
				versionUI();
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("c700", "onPause()");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Intent intent = new Intent(this,MyService.class);  
		stopService(intent);
		Log.d("c700", "onStop()");
	}
	/**
	 * Shows the update label and opens VersionActivity whenever version info exists; both branches
	 * of the forced-update test open the same screen.
	 */
	private void versionUI(){
		if (versionvo != null) {
			tv_new.setVisibility(View.VISIBLE);
			if (versionvo.getForcedUpdate() == GValue.FORCED_UPDATE) {
				Ui.openActivity(MainFrameActivity.this, VersionActivity.class);
			} else {
				Ui.openActivity(this, VersionActivity.class);
			}
		} else {
			tv_new.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 还原状态
	 * */
	private void restoreBLE() {
		new Thread() {
			public void run() {
				// Runs the two Bo fetches first, then initMain, which starts its own thread, and
				// finally dismisses any progress dialog still open.
				Looper.prepare();
				Bo.getUserInfo(MainFrameActivity.this);
				Bo.getUserInfo2(MainFrameActivity.this);
				initMain();
				if(handler!= null){handler.sendEmptyMessage(0);}
				Looper.myLooper().quitSafely();// loop() then runs what is queued and returns, so the thread ends
				Looper.loop();
			}
		}.start();
	}
	
	/** 获取红外设备信息*/
	private DeviceVO getDeviceInfo(){
		// Returns null in three cases: a JSON error, no response, or a status check that returns
		// -1. The first two report through Bo.closeProgressShowTost, the last through
		// Bo.checkHttpStatus.
		DeviceVO vo = null;
		try {
			vo = Bo.getDeviceByNo(this, scanresult);
		} catch (JSONException e) {
			e.printStackTrace();
			Bo.closeProgressShowTost(handler,mHandler, "设备编号错误！请重新扫描或输入。");
			return null;
		}
		if (vo == null) {
			Bo.closeProgressShowTost(handler,mHandler, getString(R.string.network_not_available));
			return null;
		}
		int status = vo.getHttpStatus();
		String code = vo.getCode();
		String message = vo.getMessage();
		int flag = Bo.checkHttpStatus(MainFrameActivity.this,handler,mHandler, status,code,message);
		// Any flag other than -1 counts as success, and the VO is returned.
		if(flag == -1 ){return null;}
		return vo;
	}
}
