package com.dravirel.sdk;

/**
 * Outcome of SyPay.pay, handed to SySdkListener.onPayResult. PAY_SUCCESS means the channel placed
 * the order (orderId) and opened its pay route.
 */
public class PayResult {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAIL = 1;
    public static final int PAY_CANCEL = 2;

    private int code;
    private String orderId;
    private String msg;

    public PayResult(int code, String orderId, String msg) {
        this.code = code;
        this.orderId = orderId;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMsg() {
        return msg;
    }
}
