/*
 * Opens the user center page from /user/center in a WebView, with app key, user id, token, server
 * and role as query parameters. The window is sized to 90% of the screen each time the dialog is
 * shown.
 */
package com.lanvivia.dialog;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanvivia.AppConfig;
import com.lanvivia.api.SYSDK;
import com.lanvivia.util2.ResUtil;

/**
 * 用户中心：后台的 /user/center 页面（带账号、区服、角色），显示在 WebView 中
 */
public class UserCenterDialog extends BaseDialog {
    private WebView webView;
    private ProgressBar loadBar;

    public UserCenterDialog(Context context, String serverId, String roleId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this.context, "dravirel_sdk_diglog_usercenter"));
        loadBar = findViewById(ResUtil.getViewId(context, "usercenter_load"));
        webView = findViewById(ResUtil.getViewId(context, "usercenter_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar is hidden when a page finishes loading.
                loadBar.setVisibility(View.GONE);
            }
        });
        findViewById(ResUtil.getViewId(context, "dravirel_close_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // appendQueryParameter encodes each value before it is added to the URL.
        String url = Uri.parse(AppConfig.baseUrl + "/user/center").buildUpon()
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
        // Sized after super.show; for example, 720 x 1280 gives 648 x 1152. Nothing in this class
        // resizes it after a configuration change.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        getWindow().setLayout(dm.widthPixels * 9 / 10, dm.heightPixels * 9 / 10);
    }
}
