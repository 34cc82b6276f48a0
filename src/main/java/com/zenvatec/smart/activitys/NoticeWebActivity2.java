package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvatec.smart.R;

/**
 * Help and privacy policy page: a WebView at a fixed address on the same host as NoticeWebActivity.
 */
public class NoticeWebActivity2 extends Activity {

	TextView tv_title;
	WebView notice_webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_web);
		tv_title = (TextView) findViewById(R.id.tv_title);
		notice_webView = (WebView) findViewById(R.id.notice_webView);
		tv_title.setText("帮助");
		notice_webView.loadUrl("https://devices.example:8080/help.html");
	}

	/** 返回按钮 */
	public void noticeweb_back(View view) {
		this.finish();
	}
}
