/*
 * Base of the SDK dialogs: it keeps the context for subclasses and holds at most one loading box.
 * A subclass registers the box through showLoading and then shows it, and closes it through
 * hideLoading or setSubmit once a reply arrives.
 */
package com.lanvivia.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 各个SDK弹窗的基类：保存context，管理提交时的加载框
 */
public class BaseDialog extends Dialog {
    protected Context context;
    private LoadingDialog loadingDialog;
    private boolean invalid = false;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 记下加载框（替换之前的），调用方随后show
     */
    public LoadingDialog showLoading(LoadingDialog loading) {
        // Any box still held is dismissed first, so a replaced box is not left on screen.
        hideLoading();
        loadingDialog = loading;
        return loadingDialog;
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 提交的请求已有回复：关闭加载框
     */
    public void setSubmit() {
        hideLoading();
    }

    /**
     * 记下服务器回复的订单是否无效
     */
    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }
}
