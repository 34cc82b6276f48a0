/*
 * Shows the details of one consumption record taken from ConsumeRecordActivity.cvo, which must be
 * set before this screen opens. onCreate copies the record's device, operation, amount, quantity
 * and time into text views, and the back button finishes the activity.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvatec.smart.R;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.vo.ConsumeVO;

public class ConsumeDetailActivity extends Activity {
	public static ConsumeDetailActivity instance;
	ConsumeVO cvo;
	TextView tv_deviceTypeName,tv_deviceCdoe,tv_opName,tv_amount,tv_opQuantity,tv_opTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_detail);
		instance = this;
		
		cvo = ConsumeRecordActivity.cvo;
		
		int opQuantity = cvo.getOpQuantity(); 		//消费数量
		String opTime = cvo.getOpTime();			//消费时间
		double cost = cvo.getAmount();		//支付金额
		String deviceCode = cvo.getDeviceCode();
		String deviceTypeName = cvo.getDeviceTypeName();
		String opName = cvo.getOpName();
		int chargeType = cvo.getChargeType();
		
		tv_deviceTypeName = (TextView)findViewById(R.id.tv_deviceTypeName);
		tv_deviceCdoe = (TextView)findViewById(R.id.tv_deviceCdoe);
		tv_opName = (TextView)findViewById(R.id.tv_opName);
		tv_amount = (TextView)findViewById(R.id.tv_amount);
		tv_opQuantity = (TextView)findViewById(R.id.tv_opQuan);
		tv_opTime = (TextView)findViewById(R.id.tv_opTime);
		
		tv_deviceTypeName.setText(deviceTypeName);
		tv_deviceCdoe.setText(deviceCode);
		tv_opName.setText(opName);
		// The amount is shown with String.valueOf on a double, so an amount of 5 appears as "5.0".
		tv_amount.setText(String.valueOf(cost));
		// The quantity is followed by the unit that GValue.getUnit returns for the record's charge
		// type, so a quantity of 3 shows as "3" plus that unit.
		tv_opQuantity.setText(String.valueOf(opQuantity)+GValue.getUnit(chargeType));
		tv_opTime.setText(opTime);
	}

	public void detail_back(View v){
		finish();
	}

}
