package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.zenvatec.smart.R;

/**
 * Splash screen (launcher): shows the loading layout and asks for privacy consent through
 * VersionActivity2. On "ok" it waits 5 seconds, then opens MainFrameActivity and finishes; on
 * "cancel" VersionActivity2 finishes it. An interrupt cuts the wait short but still moves on.
 */
public class SplashActivity extends Activity {
    public static SplashActivity instance;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        instance = this;
        startActivityForResult(new Intent(this, VersionActivity2.class), 0);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!"ok".equals(data.getStringExtra("result"))) return;
        new Thread() {
            public void run() {
                Looper.prepare();
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainFrameActivity.class);
                startActivity(intent);
                finish();

                Looper.myLooper().quitSafely();// loop() then runs what is queued and returns, so the thread ends
                Looper.loop();
            }

        }.start();
    }
}
