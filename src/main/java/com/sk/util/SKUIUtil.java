package com.sk.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Toast;

/**
 * Colours, shapes and toasts of the control views.
 */
public class SKUIUtil {

	/** The engine's colours are Windows COLORREFs, 0x00BBGGRR; gives the opaque Android colour. */
	public static int convertBEColor(int clr) {
		return Color.rgb(clr & 0xff, (clr >> 8) & 0xff, (clr >> 16) & 0xff);
	}

	/** A rectangle with the four corner radii (top-left, top-right, bottom-right, bottom-left). */
	public static GradientDrawable createRectangleDrawable(float[] radius, int fillColor, int strokeWidth, String strokeColor) {
		float[] radii = new float[8];
		for (int i = 0; i < radii.length; i++) {
			radii[i] = radius[i / 2];
		}
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadii(radii);
		drawable.setColor(fillColor);
		drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
		return drawable;
	}

	public static void showCustomToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
