package com.sk.customize;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sk.cfw.chenksoft.R;

/**
 * Customization of the app: the welcome layouts and the login screen's art.
 */
public class SKUtil {
	/**
	 * Tablet welcome layout; 0 means there is none and the default layout is used.
	 */
	public static int r_welcome_large = 0;

	public static LoginInfo GetLoginInfo(String appName) {
		return new LoginInfo(R.drawable.welcome_bg);
	}

	/**
	 * Lets a customization handle a message (e.g. 303, start the RFID scanner); the default
	 * handles none and returns false.
	 */
	public static boolean handleMessage(Context context, Handler handler, Message message) {
		return false;
	}

	public static class LoginInfo {
		private final int welcome_bg_id;

		LoginInfo(int welcome_bg_id) {
			this.welcome_bg_id = welcome_bg_id;
		}

		public int getWelcome_bg_id() {
			return welcome_bg_id;
		}
	}
}
