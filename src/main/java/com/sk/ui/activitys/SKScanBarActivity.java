/*
 * Uses CaptureManager to run the camera and decoding, and passes every lifecycle, save-state and
 * permission callback on to it. The returnResult override broadcasts a success with the text and
 * the saved image, then closes. The sent flag makes sure at most one broadcast goes out: if the
 * screen finishes without a scan, onDestroy sends the failure. onCreate must create capture before
 * the other callbacks use it.
 */
package com.sk.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.sk.cfw.chenksoft.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Capture screen started through IntentIntegrator. Its result goes out as the
 * "SKScanBarActivity.FILTER_SCANER" broadcast (within the app): success, the scanned text and the
 * path of the scanned image; leaving without a result sends a failure with an empty text.
 */
public class SKScanBarActivity extends Activity {
	private CaptureManager capture;
	/**
	 * Set by every broadcast; onDestroy checks it so that a success is never followed by a
	 * failure.
	 */
	private boolean sent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_capture);
		capture = new CaptureManager(this, (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner)) {
			@Override
			protected void returnResult(BarcodeResult rawResult) {
				// The image is saved before the broadcast; the path is empty when there is no
				// bitmap or the write fails.
				sendResult(true, rawResult.getText(), saveImage(rawResult.getBitmap()));
				closeAndFinish();
			}
		};
		capture.initializeFromIntent(getIntent(), savedInstanceState);
		capture.decode();
	}

	private String saveImage(Bitmap bitmap) {
		if (bitmap == null)
			return "";
		// Named by the current time in the cache directory, so each scan normally writes its own
		// file.
		File file = new File(getCacheDir(), "scan_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream os = new FileOutputStream(file)) {
			// JPEG at quality 90.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
			return file.getAbsolutePath();
		} catch (IOException e) {
			return "";
		}
	}

	private void sendResult(boolean isOK, String text, String imagePath) {
		sent = true;
		// setPackage limits delivery to receivers in this app.
		Intent intent = new Intent("SKScanBarActivity.FILTER_SCANER").setPackage(getPackageName());
		intent.putExtra("SKScanBarActivity.SCANERRESULT_BOOLEAN", isOK);
		intent.putExtra("SKScanBarActivity.SCANERRESULT_STRING", text);
		intent.putExtra("SKScanBarActivity.SCANERRESULT_IMAGE_PATH", imagePath);
		sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		capture.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		capture.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		capture.onDestroy();
		// isFinishing is false when the screen is destroyed to be recreated, for example on
		// rotation, so no failure is sent then.
		if (!sent && isFinishing())
			sendResult(false, "", "");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		capture.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
