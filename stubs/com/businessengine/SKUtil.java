// Stand-in for the engine's colour helper: colour strings are "#RRGGBB" or "#AARRGGBB".
package com.businessengine;

import android.graphics.Color;

public class SKUtil {
	public static int strColor2Color(String str) {
		return Color.parseColor(str);
	}
}
