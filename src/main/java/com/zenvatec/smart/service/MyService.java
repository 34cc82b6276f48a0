/*
 * Runs one background thread from onCreate to onDestroy. While running is true, it calls Bo.pay
 * whenever a user is logged in, then sleeps GValue.SERVICE_LOOP_TIME milliseconds. onDestroy
 * clears the flag and interrupts the thread, so a sleeping loop exits at once and a busy one exits
 * after its current pass. The service cannot be bound, and START_NOT_STICKY keeps the system from
 * recreating it after it is killed.
 */
package com.zenvatec.smart.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.util.GValue;

/**
 * 后台上传缓存的扣款记录：运行期间每GValue.SERVICE_LOOP_TIME毫秒调用一次Bo.pay，
 * 无用户登录时不处理
 */
public class MyService extends Service {

	/**
	 * volatile, so the loop thread sees the false written by onDestroy.
	 */
	private volatile boolean running = false;
	private Thread loopThread;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(GValue.LOG_TAG_SERVICE, "服务启动");
		running = true;
		loopThread = new Thread() {
			public void run() {
				Looper.prepare();
				while (running) {
					if (isLogin()) {
						Bo.pay(MyService.this);
					}
					try {
						Thread.sleep(GValue.SERVICE_LOOP_TIME);
					} catch (InterruptedException e) {
						// An interrupt from onDestroy ends the loop at once instead of waiting for
						// the next check of running.
						break;
					}
				}
				Log.d(GValue.LOG_TAG_SERVICE, "服务结束");
			}
		};
		loopThread.start();
	}

	// 已登录：有保存的用户信息和口令
	private boolean isLogin() {
		String access_token = FileUtil.getConf(this, GValue.ACCESS_TOKEN_KEY);
		// The token must differ from the literal "none" and a stored user object must exist;
		// equals is called on the token, so a null token would throw here.
		return !access_token.equals("none")
				&& FileUtil.getObjectFromShare(this, GValue.USER_INFO_KEY) != null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		loopThread.interrupt();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
