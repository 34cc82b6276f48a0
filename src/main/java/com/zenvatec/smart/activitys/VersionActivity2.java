/*
 * Shows a privacy notice whose consent text is set in code, and reports the user's choice back to
 * the screen that started it. Both buttons call setResult with a "result" extra and then finish.
 * Cancel also finishes the splash screen through its static instance. Back presses do nothing, so
 * one of the buttons has to be used. The helper methods can open a URL through an app chooser and
 * check which browser handles an intent.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvatec.smart.R;
import com.zenvatec.smart.util.Ui;

import java.util.List;

public class VersionActivity2 extends Activity {
	public TextView tv_version;
	public TextView tv_version_desc;

	public TextView tv_version_desc2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version2);

		tv_version =(TextView) findViewById(R.id.tv_version);
		tv_version_desc =(TextView) findViewById(R.id.tv_version_desc);

		tv_version_desc2=(TextView) findViewById(R.id.tv_version_desc2);
		// The four literals are joined into one string that replaces any text the layout gave this
		// view.
		tv_version_desc2.setText("请您审慎阅读、充分理解以下条款及“隐私政策”的内容。为了向您提供服务，我们需要获取您设备相关信息的权限："	+"获取手机状态（手机号码、IMEI、IMSI）信息;"	+"访问手机定位（网络定位、卫星定位）信息;"
		+"读取、写入存储空间;"	+"使用摄像头。请点击下面《隐私政策》链接详细阅读相关信息，如你同意，点击“同意”开始接受我们的服务。");
	}
	public int forcedFlag=0;
	/** 取消按钮 */


	public void cancelAction(View v) {
		// 不更新直接登录--点取消

		Intent it = new Intent();
		it.putExtra("result", "cancel");//返回到SplashActivity
		// Both buttons return RESULT_OK, so the caller can tell them apart only by the "result"
		// extra: "cancel" here, "ok" in updAction.
		setResult(Activity.RESULT_OK, it);
		// After this screen closes, the splash screen is closed too, so cancelling does not return
		// to it.
		finish();
		//关闭此activity
		SplashActivity.instance.finish();
	}

	/** 更新按钮 */
	public void updAction(View v) {
		Intent it = new Intent();
		it.putExtra("result", "ok");//返回到SplashActivity
		setResult(Activity.RESULT_OK, it);
		finish();
	}

	public void goShop(View view) {
		// This screen is not finished here, so closing the opened page returns the user to this
		// notice.
		Ui.openActivity(this, NoticeWebActivity2.class);
	}
	/** 选择浏览器打开下载链接 */
	public void openUrlByBrowser(String url) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);	

			// Wrapping the intent in a chooser makes the system ask which app opens the URL, even
			// if one app is set as the default.
			this.startActivity(Intent.createChooser(intent, "请选择浏览器下载更新"));


		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs whether or not the chooser started, so this screen closes in both cases.
			finish();
		}
	}

	/**
	 * 判断是否有"浏览器"
	 * return [ture:存在，false:不存在]
	 */
	private boolean hasBrowser(Context context,Intent i) {
		try {
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> infoList = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
			for(ResolveInfo info:infoList)
			{
				//内置浏览器packagename="com.android.browser";  
				String pkgStr=info.activityInfo.packageName;
				// Matches by substring, so any package whose name contains the built-in browser's
				// name counts; an empty list or an exception gives false.
				if (pkgStr.contains("com.android.browser")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断系统是否有默认的"浏览器"
	 * 
	 * return [ture:有默认,false:没有默认]
	 */

	public boolean hasPreferredApplication(Context context, Intent intent) {
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent,PackageManager.MATCH_DEFAULT_ONLY);
		// When several apps match and none is the default, resolveActivity returns the system
		// chooser in the "android" package, so any other package means a default is set.
		return !"android".equals(resolveInfo.activityInfo.packageName);

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键和Home键
		if(keyCode==KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_HOME)
			return false;
		// Back and Home are not passed to the superclass; every other key gets the normal
		// handling.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}
}
