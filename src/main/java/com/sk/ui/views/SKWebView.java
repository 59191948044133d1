/*
 * Hosts a WebView with JavaScript enabled that fills the cell. loadWebPageWithString logs the
 * request and loads the URL in that WebView.
 */
package com.sk.ui.views;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sk.common.CellCtrl;
import com.sk.util.SKLogger;

/**
 * Web control (activeX host, type 99): shows the page whose URL its sub-control holds.
 */
public class SKWebView extends SKCellView {
	private WebView webView;

	public SKWebView(Context context, CellCtrl cellCtrl) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本控件内打开
		webView.setWebViewClient(new WebViewClient());
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void loadWebPageWithString(String url, int ctrlId) {
		SKLogger.d(this, "loadWebPageWithString ctrlId:" + ctrlId + ",url:" + url);
		// ctrlId is used only in the log line; the page always loads in this view's own WebView.
		webView.loadUrl(url);
	}
}
