package com.lanvivia.task;

import org.json.JSONObject;

/**
 * The "result" object of an order reply (/appstore/order). The key names below are the
 * protocol; the backend answers with them.
 */
public class PayResponse {
    /** 0 when the order was placed. */
    public static final String STATE = "state";
    /** 1 when the order is no longer valid. */
    public static final String INVALID = "invalid";
    /** 1 when nothing needs paying (the reason says why). */
    public static final String VIP = "vip";
    public static final String REASON = "reason";
    public static final String ORDER_ID = "orderId";
    /** 1: Alipay page, 2: WeChat, 3: UnionPay. */
    public static final String PAY_TYPE = "payType";
    /** Page the Alipay route loads. */
    public static final String ALIPAY_RESULT = "alipayResult";
    /** URL the WeChat route sends. */
    public static final String PAY_NOTIFY_URL = "payNotifyUrl";
    public static final String INIT_LIST = "initlist";

    private JSONObject data;

    private PayResponse(JSONObject data) {
        this.data = data;
    }

    /**
     * Returns null when there is no reply object or it carries no state.
     */
    public static PayResponse parse(JSONObject data) {
        if (data == null || !data.has(STATE)) {
            return null;
        }
        return new PayResponse(data);
    }

    public int getState() {
        return data.optInt(STATE, -1);
    }

    public boolean isInValid() {
        return data.optInt(INVALID) == 1;
    }

    public boolean isVip() {
        return data.optInt(VIP) == 1;
    }

    public String getReason() {
        return data.optString(REASON);
    }

    public String getOrderId() {
        return data.optString(ORDER_ID);
    }

    public int getPayType() {
        return data.optInt(PAY_TYPE);
    }

    public String getAlipayResult() {
        return data.optString(ALIPAY_RESULT);
    }

    public String getPayNotifyUrl() {
        return data.optString(PAY_NOTIFY_URL);
    }

    public String getInitlist() {
        return data.optString(INIT_LIST);
    }
}
