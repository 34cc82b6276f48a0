/*
 * Static helpers that screens call for toasts, dialogs, a progress dialog, starting an Activity,
 * sleeping a thread and converting dp to pixels; none keeps state between calls.
 */
package com.zenvatec.smart.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 界面常用操作：提示、对话框、打开界面
 */
public class Ui {

	/**
	 * 显示提示，duration为Toast.LENGTH_SHORT或Toast.LENGTH_LONG
	 */
	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * 显示提示，ms毫秒后关闭
	 */
	public static void showMyToast(Context context, int ms, String text) {
		// Posting the cancel to the main looper runs it on the UI thread, whichever thread calls
		// this; the Runnable holds the toast until then.
		final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, ms);
	}

	/**
	 * 显示带“确定”按钮的对话框
	 */
	public static void showDialog(Context context, String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 显示进度框（可按返回键取消）
	 */
	public static ProgressDialog showProcessDialog(Context context, String msg, Handler handler) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		// Cancelable lets the back key close it; the caller gets the dialog back and must dismiss
		// it itself.
		progressDialog.setCancelable(true);
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * 打开界面
	 */
	public static void openActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * 当前线程等待ms毫秒
	 */
	public static void threadSleep(int ms) {
		try {
			// An interrupt ends the sleep early and is only printed.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * dp转为像素
	 */
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 1.5 gives
		// 15.5, cast to 15; 3 dp at 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
		return (int) (dp * density + 0.5f);
	}
}
