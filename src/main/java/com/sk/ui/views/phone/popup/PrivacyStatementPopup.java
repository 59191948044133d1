/*
 * Shows given text in a scrollable TextView inside a centered XPopup dialog that also holds a
 * WebView, and reports confirm or cancel to the caller's Handler. The constructor only stores the
 * handler, the text and the height cap. onCreate, called by the popup base class when it builds
 * the content, looks up the views, fills them and wires the clicks. Confirm and cancel are hidden
 * in onCreate, so of the three clickable views only the close icon shows.
 */
package com.sk.ui.views.phone.popup;

import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenksoft.skcommonui.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.sk.util.SKLogger;

public class PrivacyStatementPopup extends CenterPopupView implements View.OnClickListener {

  private ImageView     iv_close;
  private TextView      tv_cancel;
  private TextView      tv_confirm;
  private WebView       webview;
  private TextView      pop_privacy_statement_textview;
  private Handler       mHandler;
  private int           maxHeight = 200;
  private String        m_sPrivacyContent;

  /**
   * maxHeight replaces the default of 200. handler is needed only if confirm or cancel can be
   * clicked.
   */
  public PrivacyStatementPopup(@NonNull Context context, Handler handler, String sPrivacyContent, int maxHeight) {
        super(context);
      mHandler = handler;
        this.maxHeight = maxHeight;
        m_sPrivacyContent = sPrivacyContent;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_privacy_statement;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        iv_close = (ImageView) findViewById(R.id.iv_close);
        webview = (WebView) findViewById(R.id.webview);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);

        tv_cancel.setVisibility(View.GONE);
        tv_confirm.setVisibility(View.GONE);

        pop_privacy_statement_textview = findViewById(R.id.pop_privacy_statement_textview);
        pop_privacy_statement_textview.setText(m_sPrivacyContent);
        // The movement method lets the TextView scroll text that is longer than its height.
        pop_privacy_statement_textview.setMovementMethod(ScrollingMovementMethod.getInstance());

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时停止加载
                SKLogger.i(PrivacyStatementPopup.class, "loadUrl onReceivedSslError");
                handler.cancel();
            }
            // Returning true tells the WebView the URL was handled, and nothing else is done with
            // it, so the page never changes after the first load.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截所有页面跳转
                return true;
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // 禁用缓存，每次都从服务器拿数据
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.loadUrl("www.baidu.com");
        SKLogger.i(PrivacyStatementPopup.class,"loadUrl http://docs.example:7777/app/android/readme.txt1");

        initClicks();
    }

    private void initClicks() {
        iv_close.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public ViewPropertyAnimator animate() {
        return super.animate();
    }

    @Override
    public void onClick(View v) {
      // A fresh Message is made per click. Close only dismisses, confirm sends what 37 and cancel
      // sends what 38 to mHandler, and each then dismisses.
      final Message message = new Message();
      int            id      = v.getId();
      if (id == R.id.iv_close) dismiss();
      else if (id == R.id.tv_confirm) {
        message.what = 37;
        mHandler.sendMessage(message);
        dismiss();
      }
      else if (id == R.id.tv_cancel) {
        message.what = 38;
        mHandler.sendMessage(message);
        dismiss();
      }
    }

    /**
     * Hands the popup base class the height limit passed to the constructor.
     */
    @Override
    protected int getMaxHeight() {
        return maxHeight;
    }
}
