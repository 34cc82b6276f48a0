/*
 * Settings menu. Three view handlers each open one edit screen, for password, phone or username,
 * through Ui.openActivity, and set_back closes this screen. instance holds the latest activity
 * created.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenvatec.smart.R;
import com.zenvatec.smart.util.Ui;

public class SetInfoActivity extends Activity{
	public static SetInfoActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_info);
		instance = this;
	}
	
	public void password_upd(View view){
		Ui.openActivity(SetInfoActivity.this, SetPasswordActivity.class);
	}
	
	public void phone_upd(View view){
		Ui.openActivity(SetInfoActivity.this, SetPhoneActivity.class);
	}
	
	public void username_upd(View view) {
		Ui.openActivity(SetInfoActivity.this, SetUsernameActivity.class);
	}
	
	public void set_back(View view){
		finish();
	}
}
