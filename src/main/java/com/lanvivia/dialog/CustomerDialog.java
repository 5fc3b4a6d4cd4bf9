/*
 * Shows the customer service page from /user/customer in a WebView, with app key, user id, token,
 * server and role in the query. Two static fields tie it to the host activity. current is the
 * dialog on screen, which updateLayout resizes after a configuration change. fileCallback is the
 * page's pending file choice, which handleActivityResult completes when the activity returns the
 * picker's result.
 */
package com.lanvivia.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanvivia.AppConfig;
import com.lanvivia.api.SYSDK;
import com.lanvivia.util2.ResUtil;

/**
 * 客服：后台的 /user/customer 页面（带账号、区服、角色）显示在 WebView 中。页面可选文件上传
 * （截图），选择结果经 SYSDK.onActivityResult → handleActivityResult 交回页面；
 * 屏幕配置变化时 SYSDK 调 updateLayout 重新按屏幕大小摆放。
 */
public class CustomerDialog extends BaseDialog {
    /**
     * Request code of the file picker, so handleActivityResult can tell its result apart from
     * other results.
     */
    private static final int FILE_CHOOSER_REQUEST = 0x5301;
    private static CustomerDialog current;
    private static ValueCallback<Uri[]> fileCallback;

    private WebView webView;
    private ProgressBar loadBar;

    public CustomerDialog(Context context, String serverId, String roleId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this.context, "dravirel_sdk_diglog_customer"));
        loadBar = findViewById(ResUtil.getViewId(context, "customer_load"));
        webView = findViewById(ResUtil.getViewId(context, "customer_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                // Kept in a static field because the result arrives later through the static
                // handleActivityResult.
                fileCallback = callback;
                ((Activity) CustomerDialog.this.context).startActivityForResult(params.createIntent(),
                        FILE_CHOOSER_REQUEST);
                // Returning true tells the WebView the chooser is handled, so the page waits for
                // fileCallback to be answered.
                return true;
            }
        });
        findViewById(ResUtil.getViewId(context, "dravirel_close_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // appendQueryParameter encodes each value, so a token with reserved characters reaches the
        // page intact.
        String url = Uri.parse(AppConfig.baseUrl + "/user/customer").buildUpon()
                .appendQueryParameter("appKey", SYSDK.getAppKey())
                .appendQueryParameter("userId", SYSDK.getUserId())
                .appendQueryParameter("token", SYSDK.getUserToken())
                .appendQueryParameter("serverId", serverId)
                .appendQueryParameter("roleId", roleId)
                .build().toString();
        webView.loadUrl(url);
    }

    @Override
    public void show() {
        super.show();
        current = this;
        fitScreen();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // current is cleared only if it still points here, so closing an older dialog does not
        // unregister a newer one.
        if (current == this) {
            current = null;
        }
    }

    private void fitScreen() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Each side is 90% of the screen; for example, 1080 x 2340 gives a 972 x 2106 window.
        getWindow().setLayout(dm.widthPixels * 9 / 10, dm.heightPixels * 9 / 10);
    }

    /**
     * 屏幕配置变化后按新的屏幕大小摆放正在显示的客服页
     */
    public static void updateLayout() {
        if (current != null && current.isShowing()) {
            current.fitScreen();
        }
    }

    /**
     * 把文件选择的结果交回客服页；其它请求不处理
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST && fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so each callback is answered once and a later result with the same code is
            // ignored.
            fileCallback = null;
        }
    }
}
