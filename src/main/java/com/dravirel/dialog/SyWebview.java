/*
 * A full-screen dialog holding a WebView, one per activity through getInstance. openUrl clears the
 * title, loads the page and shows the dialog; the page title then fills the header. Pressing back
 * walks back through the page history before closing, while the header's back control closes the
 * dialog at once.
 */
package com.dravirel.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 全屏网页弹窗（用户协议、隐私政策等页面）：返回键先回退网页，再关闭
 */
public class SyWebview extends SyDialog {
    /**
     * Only one web dialog exists at a time; a call from a different activity replaces it.
     */
    private static SyWebview instance;

    private Activity activity;
    private WebView webView;
    private TextView titleText;

    /**
     * The constructor is private, so instances are made only through getInstance.
     */
    private SyWebview(Activity activity) {
        super(activity, "sy_webview_dialog");
        this.activity = activity;
        titleText = findViewById(getResId("tv_title", "id"));
        webView = findViewById(getResId("pj_webview", "id"));
        // Pages are loaded with JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header follows each page's title as it arrives.
                titleText.setText(title);
            }
        });
        findViewById(getResId("dravirel_ll_back", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button closes the dialog at once, without stepping back through the
                // page history.
                dismiss();
            }
        });
    }

    public static SyWebview getInstance(Activity activity) {
        // Reuse keeps the WebView's history between calls on the same activity.
        if (instance == null || instance.activity != activity) {
            instance = new SyWebview(activity);
        }
        return instance;
    }

    public void openUrl(String url) {
        // The previous page's title is cleared so it does not show while the new page loads.
        titleText.setText("");
        webView.loadUrl(url);
        show();
        // The layout is set after show(), so the shown window fills the screen instead of using
        // the default dialog size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous page while there is one; only at the first page does it
        // close the dialog.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            dismiss();
        }
    }
}
