package com.sk.customize;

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
