package com.sk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.caverock.androidsvg.SVG;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class SKPictureUtil {
	/** 应用保存的svg图标目录 (the files dir's svg folder, set by SKApplication). */
	public static File svgDir;

	/**
	 * The stored svg icon of that name drawn to a bitmap at its own size (48 px when it gives none);
	 * null when absent or unreadable.
	 */
	public static Bitmap getBitmapForSvgName(String name) {
		try (InputStream in = new FileInputStream(new File(svgDir, name))) {
			SVG svg = SVG.getFromInputStream(in);
			int w = (int) svg.getDocumentWidth(), h = (int) svg.getDocumentHeight();
			if (w <= 0 || h <= 0) {
				w = h = 48;
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			svg.renderToCanvas(new Canvas(bitmap));
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
