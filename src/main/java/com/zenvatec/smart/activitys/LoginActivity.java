/*
 * Signs the user in with a username and password. The last saved username is filled in; login_main
 * checks that both fields are filled, shows a progress dialog and runs checkLogin on a worker
 * thread that has its own Looper. On HTTP 200 the tokens and username are saved to config, user
 * info is fetched, MainFrameActivity opens and this screen finishes. Otherwise the server message
 * or a network error is toasted. Two more buttons lead to ForgetPwdActivity and RegActivity.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.TokenVO;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {

    private EditText mUser;// 用户名输入框
    private EditText mPassword;// 密码输入框
    private ProgressDialog progressDialog;
    private Handler handler = new Handler() {// 加载进度框的隐藏
        // Does nothing but dismiss, and skips that while no dialog exists yet.
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    private String username, password;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        mUser = (EditText) findViewById(R.id.login_user_edit);
        mPassword = (EditText) findViewById(R.id.login_passwd_edit);

        // 读取、显示帐号
        String username = FileUtil.getConf(this, "username_edit");
        // The literal "none" counts as no saved name, so it is not shown.
        if (username != null && !username.equals("none"))
            mUser.setText(username);
    }

    //登录事件
    public void login_main(View v) {
        // Values are used as typed, without trimming, and are read by checkLogin on the worker
        // thread.
        username = mUser.getText().toString();
        password = mPassword.getText().toString();

        // 如未输入用户名和密码
        if ("".equals(username) || "".equals(password)) {
            Ui.showToast(LoginActivity.this, "帐号或者密码不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        progressDialog = Ui.showProcessDialog(LoginActivity.this, "登录中...",
                handler);
        // The worker gets a Looper because the Toast and Handler work in checkLogin needs one on
        // this thread.
        new Thread() {
            public void run() {
                Looper.prepare();
                checkLogin(handler);
                Looper.myLooper().quitSafely();// loop() then runs what is queued and returns, so the thread ends
                Looper.loop();
            }

        }.start();
    }

    private void checkLogin(Handler handler) {

        // Blocking token request. A null result means no response, which toasts the network-error
        // string.
        TokenVO atoken = Bo.getAccessToken(username, password);

        if (atoken != null) {
            if (atoken.getHttpStatus() == 200) {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("access_token", atoken.getAccess_token());
                map.put("refresh_token", atoken.getRefresh_token());
                FileUtil.setConf(this, map);

                FileUtil.setConf(this, "username_edit", username);

                Bo.getUserInfo(this);
                Bo.getUserInfo2(this);

                // Another message is sent after the if, so every outcome, including the
                // network-error one, dismisses the dialog at least once.
                handler.sendEmptyMessage(0);
                Ui.openActivity(LoginActivity.this, MainFrameActivity.class);
                finish();
            } else {
                handler.sendEmptyMessage(0);
                Ui.showToast(LoginActivity.this, atoken.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            Ui.showToast(LoginActivity.this, getString(R.string.login_network_not_available), Toast.LENGTH_SHORT);
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * 忘记密码按钮
     *
     * @param v
     */
    public void forgetPass(View v) {
        // This screen finishes here, unlike in regactivity, because ForgetPwdActivity comes back
        // by starting a new LoginActivity.
        Intent intent = new Intent();
        intent.setClass(this, ForgetPwdActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 注册按钮页面跳转
     * @param v
     */
    public void regactivity(View v) {
        // This screen stays on the back stack beneath RegActivity.
        Intent intent = new Intent(this, RegActivity.class);
        startActivity(intent);
    }
}
