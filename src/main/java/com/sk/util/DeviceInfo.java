/*
 * A device counts as a pad when its screen size bucket is LARGE or XLARGE.
 */
package com.sk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class DeviceInfo {

	/**
	 * 大屏(平板)设备: screen size large or bigger.
	 */
	public static boolean isPad(Context context) {
		return isLargeScreen(context.getResources());
	}

	/**
	 * With no Context, this reads the system Resources rather than an app's own configuration.
	 */
	public static boolean isPad() {
		return isLargeScreen(Resources.getSystem());
	}

	private static boolean isLargeScreen(Resources resources) {
		// The masked size values are ordered SMALL 1, NORMAL 2, LARGE 3, XLARGE 4, so this
		// comparison covers large and xlarge.
		return (resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
