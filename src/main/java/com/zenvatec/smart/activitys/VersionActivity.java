/*
 * Shows the version and description from MainFrameActivity.versionvo, leaving the layout text when
 * it is null. The update button sends a VIEW intent for the download address through a chooser,
 * and cancel just finishes. openUrlByBrowser finishes the screen in every case, including when
 * starting the chooser throws.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvatec.smart.R;
import com.zenvatec.smart.vo.VersionVO;

/**
 * Update screen for the newer version held in MainFrameActivity.versionvo. Update opens its
 * download_url in a browser, cancel closes; MainFrameActivity opens a forced one again.
 */
public class VersionActivity extends Activity {
	public TextView tv_version;
	public TextView tv_version_desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);

		tv_version =(TextView) findViewById(R.id.tv_version);
		tv_version_desc =(TextView) findViewById(R.id.tv_version_desc);
		VersionVO vo = MainFrameActivity.versionvo;
		if (vo != null) {
			tv_version.setText("新版本：" + vo.getVersion());
			tv_version_desc.setText(vo.getDescription());
		}
	}

	/** 取消按钮 */
	public void cancelAction(View v) {
		finish();
	}

	/** 更新按钮 */
	public void updAction(View v) {
		// versionvo is read again at click time rather than kept from onCreate.
		openUrlByBrowser(MainFrameActivity.versionvo.getDownload_url());
	}

	/** 选择浏览器打开下载链接 */
	public void openUrlByBrowser(String url) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			// The chooser makes the user pick the app each time, titled with the update prompt.
			this.startActivity(Intent.createChooser(intent, "请选择浏览器下载更新"));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Closes this screen whether the chooser started or threw.
			finish();
		}
	}
}
