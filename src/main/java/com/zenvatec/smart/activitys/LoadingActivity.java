package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.zenvatec.smart.R;

/**
 * Splash screen: shows the loading layout for 5 seconds, then opens MainFrameActivity and
 * finishes. An interrupt cuts the wait short but still moves on.
 */
public class LoadingActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        new Thread() {
            public void run() {
                Looper.prepare();
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.setClass(LoadingActivity.this, MainFrameActivity.class);
                startActivity(intent);
                finish();

                Looper.loop();
            }

        }.start();
    }
}
