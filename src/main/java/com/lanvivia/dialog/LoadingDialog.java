/*
 * Loading box shown while a request runs; neither the back key nor a touch outside closes it, so
 * only code can dismiss it.
 */
package com.lanvivia.dialog;

import android.app.Dialog;
import android.content.Context;

import com.lanvivia.util2.ResUtil;

/**
 * 请求进行中显示的加载框，不可取消
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(ResUtil.getLayoutId(context, "dravirel_sdk_dialog_logining"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
