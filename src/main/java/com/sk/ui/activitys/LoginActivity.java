package com.sk.ui.activitys;

/**
 * The screen welcome opens once its delay has passed.
 */
public class LoginActivity extends BaseActivity {
}
