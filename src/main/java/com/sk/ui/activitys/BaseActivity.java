package com.sk.ui.activitys;

import android.app.Activity;

/**
 * Base of the app's screens. It sets no content, so a subclass can still request window features
 * after super.onCreate.
 */
public class BaseActivity extends Activity {
}
