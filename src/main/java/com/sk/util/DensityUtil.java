/*
 * sp to pixels. Adding 0.5 before the cast rounds: 9 sp at scale 1.5 gives 13.5, then 14.
 */
package com.sk.util;

import android.content.Context;

public class DensityUtil {
	/** sp to px, rounded. */
	public static int sp2px(Context context, float spValue) {
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
