/*
 * Logs the user in with a phone number and an SMS code. The code button starts a TimeCount
 * countdown on itself and asks Bo to send the code. loginAction checks both fields, shows a
 * progress dialog and runs loginHandle on a worker thread. On HTTP 200 the tokens and phone number
 * are saved, user info is fetched and MainFrameActivity opens; otherwise the server message is
 * toasted. Back, from the key or from the on-screen button, starts LoginActivity and finishes this
 * screen.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.TimeCount;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.TokenVO;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends Activity {
    /**
     * The phone and valicode fields are written by the click handlers and read by the worker
     * thread started in loginAction.
     */
    EditText et_phone, et_valicode;
    String phone, valicode;

    private Button btnGetcode;

    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd);

        et_phone = (EditText) findViewById(R.id.ett_phone);
        et_valicode = (EditText) findViewById(R.id.ett_valicode);

        btnGetcode = (Button) findViewById(R.id.bot_get_valicode);// 验证码按钮
        // 1000 ms ticks, so the code button counts down for one minute.
        time = new TimeCount(GValue.SMS_CODE_RESEND_TIME, 1000, this, btnGetcode);

        // 发送验证码
        btnGetcode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                phone = et_phone.getText().toString().trim();
                if (phone.trim().equals("")) {
                    Ui.showToast(ForgetPwdActivity.this, "请输入手机号码", Toast.LENGTH_SHORT);
                    return;
                }
                time.start();

                // 验证码界面无论获取成功与否，按钮都要失效一分钟
                Bo.getSmsCodeUi(ForgetPwdActivity.this, phone);
            }
        });
    }

    private ProgressDialog progressDialog;
    private Handler handler = new Handler() {// 加载进度框的隐藏

        // Any message dismisses the dialog. loginHandle sends one right after the token request
        // and another at its end, so progressDialog must already be set when that thread starts.
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
        }
    };

    // 登录按钮事件
    public void loginAction(View v) {
        phone = et_phone.getText().toString().trim();
        valicode = et_valicode.getText().toString().trim();

        if ("".equals(phone)) {
            Ui.showToast(ForgetPwdActivity.this, "请输入手机号码", Toast.LENGTH_SHORT);
            return;
        }
        if ("".equals(valicode)) {
            Ui.showToast(ForgetPwdActivity.this, "请填写验证码", Toast.LENGTH_SHORT);
            return;
        }
        // The handler passed here is the one that later dismisses this dialog.
        progressDialog = Ui.showProcessDialog(this, "登录中...", handler);

        // Looper.prepare gives the worker thread a message queue, which Toast and Handler creation
        // need. The looper is quit before loop(), so the thread ends after the request.
        new Thread() {
            public void run() {
                Looper.prepare();
                loginHandle(phone, valicode);
                Looper.myLooper().quitSafely();// loop() then runs what is queued and returns, so the thread ends
                Looper.loop();
            }
        }.start();
    }

    // 登录事件
    private void loginHandle(String phone, String valicode) {
        // Blocking request on the worker thread. A null token skips both branches, so the only
        // visible effect is the dialog closing.
        TokenVO atoken = Bo.getAccessToken_sms(phone, valicode);
        handler.sendEmptyMessage(0);

        if (atoken != null) {
            // Only HTTP 200 counts as success; any other status toasts the message carried in the
            // TokenVO.
            if (atoken.getHttpStatus() == 200) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("access_token", atoken.getAccess_token());
                map.put("refresh_token", atoken.getRefresh_token());
                // These are the tokens that ExitFromSettings later overwrites with "none".
                FileUtil.setConf(this, map);// 将临时令牌写入文件
                FileUtil.setConf(this, "username_edit", phone);
                // Both user-info calls run on this worker thread before the main frame opens.
                Bo.getUserInfo(this);
                Bo.getUserInfo2(this);
                Ui.openActivity(this, MainFrameActivity.class);
                finish();// 活动结束
            } else {
                Ui.showToast(this, atoken.getMessage(), Toast.LENGTH_SHORT);
            }
        }
        handler.sendEmptyMessage(0);
    }

    // 返回按钮
    public void forgetPwd_back(View v) {
        back();
    }

    // 将“返回”键与软件返回键同样处理，跳转到登录界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press is handled, so holding Back does not start
        // LoginActivity over and over.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            back();
        }
        return false;
    }

    // 跳转到登录界面函数
    private void back() {
        Intent intent = new Intent();
        intent.setClass(ForgetPwdActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
