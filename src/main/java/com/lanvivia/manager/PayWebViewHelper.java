/*
 * Opens a payment page in an off-screen WebView that the constructor creates, and hands any
 * non-http URL to another app or to PayHelpActivity. loadPayPage must run first, because it builds
 * the Handler and the timeout Runnable that every WebViewClient callback uses. Each http page
 * start schedules a 30-second timeout and shows the progress dialog. A timeout, an SSL or load
 * error, or an app handoff destroys the WebView and hides the dialog. The showProgress flag gates
 * both the dialog and the toasts.
 */
package com.lanvivia.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lanvivia.util2.PayTypeDetector;

import java.util.HashMap;
import java.util.Map;

public final class PayWebViewHelper {

	public static final String SUCCESS = "success";
	public static final String FAIL = "fail";

	/**
	 * 当前Context
	 */
	private Context context = null;
	/**
	 * WebView
	 */
	private WebView webView;
	/**
	 * 进度条
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * 是否显示progressDialog
	 */
	private Boolean showProgress = true;

	private PayCallback callback;

	private Handler handler;

	private Runnable timeoutRunnable;

	private PayWebViewHelper(Context context) {
		new PayWebViewHelper(context, true);
	}

	/**
	 * The WebView is built here, so this must run on the main thread.
	 */
	public PayWebViewHelper(Context context, Boolean showProgress) {
		this.showProgress = showProgress;
		this.context = context;
		webView = new WebView(context);
	}

	private PayWebViewHelper(Context context, Boolean showProgress, PayCallback callback) {
		this.showProgress = showProgress;
		this.context = context;
		webView = new WebView(context);
		this.callback = callback;
	}

	/**
	 * The dialog is created once, then reused until hideProgress clears it; setMessage after show
	 * updates the text of a dialog that is already visible.
	 */
	public final void showProgress(Context context, String message) {
		if (showProgress) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(context, 0);
				progressDialog.setCancelable(false);
			}
			progressDialog.show();
			progressDialog.setMessage(message);
		}
	}

	public final void hideProgress() {
		if (showProgress) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Clearing the reference makes the next showProgress build a fresh dialog for
				// whatever context it is given.
				progressDialog = null;
			}
		}
	}

	/**
	 * 该方法用于请求远程服务器html页面
	 * 
	 * @param url
	 *            支付地址，一个进入交易网页的网址
	 */
	public final void loadPayPage(String url) {
		final String referer = url.replaceAll("ret=0", "ret=1");
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// A new Handler on the calling thread's Looper for each call; the callbacks below post to
		// it and remove from it.
		handler = new Handler();
		timeoutRunnable = new Runnable(){
			@Override
			public void run() {
				webView.destroy();
				hideProgress();
				if(showProgress) {
					Toast.makeText(context,"系统繁忙，请稍后再试！",Toast.LENGTH_SHORT).show();
				}
				// Clears any other queued copies, since several page starts may each have posted
				// this Runnable.
				handler.removeCallbacks(this);
			}
		};
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时按默认方式取消加载
				super.onReceivedSslError(view, handler, error);
				hideProgress();
				webView.destroy();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// URLs with this prefix skip both the timeout and the dialog.
				if(url.startsWith("alipay")){ // 支付宝支付
				} else {
					// Every http page start, redirects included, posts another 30 000 ms timeout;
					// these are removed only by the app handoff below or by the timeout itself.
					handler.postDelayed(timeoutRunnable, 30*1000);
					showProgress(context, "正在请求支付，请稍等...");
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			// 如果页面中链接，如果希望点击链接继续在当前browser中响应，
			// 而不是新开Android的系统browser中响应,必须覆盖 webview的WebViewClient对象。
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL not starting with "http" (which covers "https") counts as an app scheme
				// and leaves the WebView.
				if(!url.startsWith("http") && !url.startsWith("https")) {
					// 移除超时监听
					handler.removeCallbacks(timeoutRunnable);
					webView.destroy();
					hideProgress();
					// 调用支付应用
					try {
						// Catches errors from openPayApp, such as no activity able to handle the
						// VIEW intent, and turns them into a toast.
						openPayApp(url);
					} catch(Exception e) {
						if(showProgress) {
							Toast.makeText(context,"未安装支付宝", Toast.LENGTH_SHORT).show();
						}
					}
					webView.destroy();
					hideProgress();
				} else {
					webView.loadUrl(url);
				}
				// Returning true after loading http URLs ourselves keeps all navigation inside
				// this WebView.
				return true; // 默认是false,true意味者你已经处理这个url

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				webView.destroy();
				hideProgress();
			}
			
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
 		});
		//referer
		Map<String,String> extraHeaders=new HashMap<String,String>();
		extraHeaders.put("Referer",referer);
		webView.loadUrl(referer,extraHeaders);
	}

	private void openPayApp(String url) throws Exception {
		// Type 2 routes the URL to PayHelpActivity as the "url" extra; every other value fires a
		// generic VIEW intent, and any failure from that path propagates to the caller.
		int payType = PayTypeDetector.getPayType(context);
		if(payType == 2) { // 支付宝
			Log.i("SDKDelegate","startPay to PayHelpActivity Alipay");
			try {
				Intent intent = new Intent(context, PayHelpActivity.class);
				intent.putExtra("url", url);
				context.startActivity(intent);
			} catch (Exception e){
				Log.i("SDKDelegate","startWxPay Exception="+e.toString());
			}
		} else {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			context.startActivity(intent);
		}
	}

	public interface PayCallback {
		void onComplete();
	}
}
