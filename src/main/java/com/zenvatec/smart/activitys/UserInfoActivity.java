/*
 * Reads the stored user once in onCreate and copies its name, login name and mobile into three
 * text views; with no stored user, the views keep their layout text.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvatec.smart.R;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.vo.UserInfoVO;

/**
 * Shows the stored user ("userinfokey"): name, login name and mobile.
 */
public class UserInfoActivity extends Activity {
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static UserInfoActivity instance;
	private TextView tv_name, tv_login_name, tv_mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		instance = this;
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_login_name = (TextView) findViewById(R.id.tv_login_name);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		UserInfoVO vo = (UserInfoVO) FileUtil.getObjectFromShare(this, "userinfokey");
		if (vo != null) {
			tv_name.setText(vo.getName());
			tv_login_name.setText(vo.getLoginName());
			tv_mobile.setText(vo.getMobile());
		}
	}

	public void userinfo_back(View v) {
		finish();
	}
}
