/*
 * Reads the control's text from the engine and encodes it with ZXing. It then copies the module
 * matrix into ARGB pixels and shows the result in an ImageView that fills the cell. If encoding
 * fails, the error is logged and the image is cleared.
 */
package com.sk.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.businessengine.SKControl;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.sk.common.CellCtrl;
import com.sk.util.SKLogger;

import java.util.Collections;

/**
 * QR code (type 54) or bar code (type 57) control: shows the control's text encoded as a bitmap.
 */
public class SKQRBarCodeView extends SKCellView {
	private ImageView imageView;

	public SKQRBarCodeView(Context context, CellCtrl cellCtrl) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		imageView = new ImageView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void loadQRBarCodeFromBE() {
		String text = SKControl.GetCtrlText(getId());
		// Every type other than 54 is encoded as Code 128.
		boolean qr = SKControl.GetType(getId()) == 54;
		Bitmap bitmap = null;
		try {
			// QR asks for 256x256 and a bar code for 400x160, with the text encoded as UTF-8.
			BitMatrix m = new MultiFormatWriter().encode(text, qr ? BarcodeFormat.QR_CODE : BarcodeFormat.CODE_128,
					qr ? 256 : 400, qr ? 256 : 160, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			// The pixel array is sized from the matrix the writer returns rather than from the
			// requested size.
			int w = m.getWidth(), h = m.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					pixels[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
			bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			// 空文本或不能编码的文本：不显示
			SKLogger.e(this, "loadQRBarCodeFromBE can't encode [" + text + "]: " + e);
		}
		// After a failed encode the bitmap is null, which clears any earlier code instead of
		// leaving it shown.
		imageView.setImageDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
	}
}
