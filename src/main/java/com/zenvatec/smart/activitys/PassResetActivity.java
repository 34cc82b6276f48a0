/*
 * Shows the pass_reset layout and nothing more; it has no handlers of its own.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.os.Bundle;

import com.zenvatec.smart.R;

public class PassResetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pass_reset);
	}
}
