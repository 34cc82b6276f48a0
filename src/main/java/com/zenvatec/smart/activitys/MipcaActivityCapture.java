/*
 * Opens the camera in onResume and releases it in onPause, and starts the preview only once the
 * camera is open and the preview surface exists, whichever happens second. The fields camera and
 * hasSurface are shared state that lets onResume and surfaceCreated each check the other. Each
 * preview frame goes to onPreviewFrame, which runs a QR decode over the frame's luminance plane. A
 * failed decode waits for the next frame; a success returns the text in the "result" extra with
 * RESULT_OK and finishes. The back button returns RESULT_CANCELED.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvatec.smart.R;
import com.zenvatec.smart.util.Ui;

import java.io.IOException;

/**
 * 二维码扫描：相机预览，逐帧识别二维码，识别到后以 "result" 返回文本
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Null while paused or when opening failed; surfaceCreated and onPause test it before use.
	 */
	public Camera camera;
	private SurfaceHolder holder;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume starts the preview only
	 * if the surface already exists.
	 */
	private boolean hasSurface = false;
	/**
	 * One reader serves every frame and is reset after each decode attempt.
	 */
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		SurfaceView preview_view = (SurfaceView) findViewById(R.id.preview_view);
		holder = preview_view.getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws a RuntimeException when the camera is busy or unavailable; camera
			// then stays null and the toast below is shown.
			camera = Camera.open();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (camera == null) {
			Ui.showToast(this, "无法打开相机！", Toast.LENGTH_SHORT);
			return;
		}
		// 预览帧在预览开始后送到 onPreviewFrame
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is removed before release so no frame is delivered to a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			// setPreviewDisplay needs a created surface, which is why each caller is either
			// surfaceCreated itself or checks hasSurface first.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.d("c700", "预览失败：" + e.toString());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 预览帧（NV21，前 width*height 字节为亮度）中识别二维码，识别不到则等下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		// The crop covers the whole frame with no mirroring, so for a 640x480 preview only the
		// first 307200 bytes, the Y plane, are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// ReaderException covers not found, checksum and format failures; the callback stays
			// set, so the next frame is tried, and finally still resets the reader.
			return;
		} finally {
			reader.reset();
		}
		Log.d("c700", "二维码：" + result.getText());
		// Stops further frames, so a second successful decode cannot call setResult and finish
		// again.
		cam.setPreviewCallback(null);
		Intent intent = new Intent();
		intent.putExtra("result", result.getText());
		setResult(RESULT_OK, intent);
		finish();
	}

	public void capture_back(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}
}
