/*
 * Dialog-style screen that either logs the user out or closes itself. Logging out overwrites the
 * stored access and refresh tokens with "none", opens LoginActivity and also finishes
 * MainFrameActivity when its instance is set. A tap on the layout only shows a hint, while a touch
 * that reaches the activity closes it.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvatec.smart.R;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.util.Ui;

import java.util.HashMap;
import java.util.Map;

public class ExitFromSettings extends Activity {

    private LinearLayout layout;	//获取单击屏幕

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog_from_settings);

        layout = (LinearLayout) findViewById(R.id.exit_layout2);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Touches that no view consumes reach the activity and close it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    public void exitbutton0(View v) {	//注销账号

        //退出时清空token和refresh
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("access_token", "none");
        map.put("refresh_token", "none");
        FileUtil.setConf(this, map);

        Ui.openActivity(this, LoginActivity.class);
        finish();

        // MainFrameActivity is finished only when its static instance is set, so the login screen
        // is not left with the main frame beneath it.
        if (MainFrameActivity.instance != null) {
            MainFrameActivity.instance.finish();
        }
    }

    public void exitbutton1(View v) {	//取消
        finish();
    }
}
