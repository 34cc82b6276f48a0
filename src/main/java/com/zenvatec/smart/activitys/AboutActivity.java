/*
 * Shows an about screen whose title and build line come from the installed package's version name,
 * which is read through PackageManager when the screen is created; the back button handler just
 * finishes the activity.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvatec.smart.R;

public class AboutActivity extends Activity {
	private TextView tv_app_name,tv_app_version;
	public static AboutActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		instance = this;
		
		tv_app_name = (TextView)findViewById(R.id.tv_app_name);
		tv_app_version = (TextView)findViewById(R.id.tv_app_version);
		
		PackageManager pm = this.getPackageManager();
		//当前包名 
		String packname = this.getPackageName();
		try { 
			//当前版本名 
			String versionName = pm.getPackageInfo(packname, 0).versionName; 
			tv_app_version.setText("(Build "+versionName+")");
			// The title keeps only the first three characters of the version name, so
			// "6.2.2.20201210" shows as "V6.2" while the build line shows the full name.
			tv_app_name.setText(getString(R.string.app_name)+" V"+versionName.substring(0, 3));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
	}

	public void about_back(View v) {
		finish();
	}
}
