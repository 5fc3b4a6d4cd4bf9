/*
 * Stand-in for the UnionPay payment SDK (com.unionpay.UPPayAssistEx): no payment is made;
 * startPay logs the order and answers "unpaid" with a toast.
 */
package com.unionpay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class UPPayAssistEx {

    public static void startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Log.i("UPPayAssistEx", "UnionPay stand-in: order " + orderInfo + " (mode " + mode + ") not paid");
        Toast.makeText(activity, "银联支付未完成", Toast.LENGTH_SHORT).show();
    }
}
