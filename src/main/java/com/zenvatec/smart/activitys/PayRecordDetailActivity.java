/*
 * Shows the pay-record detail layout; the options menu callback returns true without adding items.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.zenvatec.smart.R;

public class PayRecordDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_record_detail);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
