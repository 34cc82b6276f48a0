/*
 * Drives a countdown on the verification-code button. While the timer runs, each tick disables the
 * button, switches it to the disabled drawable and shows the whole seconds left. When it finishes,
 * the button is made clickable again with its normal drawable and a retry label.
 */
package com.zenvatec.smart.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.zenvatec.smart.R;

/**
 * 验证码倒计时函数
 */
public class TimeCount extends CountDownTimer {
	Button btnGetcode;
	Context context;

	public TimeCount(long millisInFuture, long countDownInterval,
			Context context, Button btnGetcode) {
		super(millisInFuture, countDownInterval);
		this.btnGetcode = btnGetcode;
		this.context = context;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		btnGetcode.setText("重新获取验证码");
		btnGetcode.setClickable(true);
		btnGetcode.setBackground(context.getResources().getDrawable(
				R.drawable.btn_valicode));

	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		btnGetcode.setBackground(context.getResources().getDrawable(
				R.drawable.btn_valicode_unenable));
		btnGetcode.setClickable(false);
		// Integer division truncates, so 59,500 ms remaining shows 59.
		btnGetcode.setText(millisUntilFinished / 1000 + "秒后重新发送");

	}
}
