/*
 * Shows a notice or news page in a WebView. The heading comes from the intent's type extra, and
 * the page is loaded from a fixed host plus the intent's url extra.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvatec.smart.R;

public class NoticeWebActivity extends Activity {

	TextView tv_title;
	WebView notice_webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_web);
		tv_title = (TextView) findViewById(R.id.tv_title);
		notice_webView = (WebView) findViewById(R.id.notice_webView);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String url = intent.getStringExtra("url");
		String type = intent.getStringExtra("type");
		// type must be present; any value other than notice or news leaves the layout's own title
		// text in place.
		if (type.equals("notice")) {
			tv_title.setText("公告");
		} else if (type.equals("news")) {
			tv_title.setText("新闻");
		}
		notice_webView.loadUrl("https://devices.example:8080" + url);
	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void noticeweb_back(View view) {
		this.finish();
	}
}
