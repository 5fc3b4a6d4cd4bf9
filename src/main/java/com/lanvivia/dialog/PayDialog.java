/*
 * Presents a payment-method picker for one purchase described by a SyPayparam, and sends an order
 * request once a method is picked. The constructor stores the listener and parameters, then builds
 * the views, adding one tappable row per payment type whose view id is that type's code. Tapping a
 * row reads the id and passes it to startPay, which copies the purchase fields into a form map and
 * hands it, with the listener and this dialog, to a PayTask before the dialog is dismissed. The
 * close button instead dismisses the dialog and reports cancellation to the listener.
 */
package com.lanvivia.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivia.SyPayparam;
import com.lanvivia.AppConfig;
import com.lanvivia.api.SYSDK;
import com.lanvivia.bean.UserBean;
import com.lanvivia.listener.PayListener;
import com.lanvivia.task.PayTask;
import com.lanvivia.util2.ResUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class PayDialog extends BaseDialog implements Serializable {
    public static final int CODE_10 = 10;
    public static final int CODE_10014 = 10014;
    public static final int CODE_10015 = 10015;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    private static final String LOG_TAG = "SYSDK";
    /**
     * Cancellation path: the dialog is dismissed first, onCancel is called only when a listener
     * was supplied, and then a short toast is shown.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (payListener != null) {
                payListener.onCancel();
            }
            Toast.makeText(context, "返回游戏", Toast.LENGTH_SHORT).show();
        }
    };
    private View.OnClickListener depositTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's view id carries the payment type set in createDepositTypeView; a view with
            // no id returns View.NO_ID (-1) and falls through to the else branch.
            int ID = v.getId();
            Log.i(LOG_TAG, "onClick ID" + ID);
            if (ID > 0) {

                // The order task is created and started before dismiss, so PayTask is handed this
                // dialog before it closes.
                startPay(ID);
                dismiss();
            }else{
                Log.i(LOG_TAG, "onClickelse ID" + ID);
            }
        }
    };
    private PayListener payListener;
    private SyPayparam payParam;
    private int[] typeIds;
    private int[] typeIcons;
    private int[] typeNames;

    private ImageButton closeButton;
    private TextView moneyText;
    private TextView userText;
    private UserBean user;

    public PayDialog(Context context, SyPayparam pay, PayListener payListener) {
        super(context);
        setContentView(ResUtil.getLayoutId(this.context, "dravirel_sdk_activity_pay"));
        this.payListener = payListener;
        this.payParam = pay;
        // Consumes every back-key event, both down and up, so the back key can neither close the
        // dialog nor skip the onCancel call made by the close button.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) { // 监听按键
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        // Must run after payParam is assigned, because initViews reads the product name and money
        // from it.
        initViews();
    }

    private void initViews() {
        // These three arrays are parallel and indexed together in the loop below, whose length
        // comes from typeIcons, so typeIds and typeNames must be at least as long. Row 0 gets type
        // code 1 with the type2 icon and name, and row 1 gets code 2 with the type1 resources.
        typeIds = new int[]{CODE_1, CODE_2};
        typeIcons = new int[]{ResUtil.getDrawableId(context, "dravirel_sdk_botton_deposit_type2"),
                ResUtil.getDrawableId(context, "dravirel_sdk_botton_deposit_type1")};
        typeNames = new int[]{ResUtil.getStringId(context, "dravirel_sdk_deposit_type2"),
                ResUtil.getStringId(context, "dravirel_sdk_deposit_type1")};
        closeButton = this.findViewById(ResUtil.getViewId(context, "dravirel_main_title_close"));
        closeButton.setOnClickListener(closeClickListener);

        userText = this.findViewById(ResUtil.getViewId(context, "tv_sdk_deposits_user"));
        moneyText = this.findViewById(ResUtil.getViewId(context, "tv_sdk_deposits_money"));
        userText.setText(payParam.getProductName());
        moneyText.setText(payParam.getMoney());
        findViewById(ResUtil.getViewId(context, "tv_deposit_customer_service"));
        LinearLayout mDepositTypeRootLayout = findViewById(ResUtil.getViewId(context, "ll_deposit_type_root"));
        LinearLayout mDepositTypeParentRootLayout = findViewById(ResUtil.getViewId(context, "ll_deposit_type_parent_root"));
        // For example, i = 0 adds a row whose id is 1, and tapping it later calls startPay(1).
        for (int i = 0; i < typeIcons.length; i++) {
            mDepositTypeRootLayout.addView(createDepositTypeView(mDepositTypeParentRootLayout,
                    typeIds[i], typeIcons[i], typeNames[i]));
        }
    }

    /**
     * Inflates against rootLayout without attaching, so the row takes its layout params from that
     * parent while the caller attaches it to a different layout.
     */
    private View createDepositTypeView(LinearLayout rootLayout, int id, int iconId, int nameId) {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(ResUtil.getLayoutId(context,
                "dravirel_sdk_layout_deposit_type"), rootLayout, false);
        // This id doubles as the payment type that depositTypeClickListener reads back.
        layout.setId(id);
        ImageView icon = layout.findViewById(ResUtil.getViewId(context,
                "dravirel_deposit_type_icon"));
        icon.setImageResource(iconId);
        TextView name = layout.findViewById(ResUtil.getViewId(context,
                "dravirel_deposit_type_name"));
        name.setText(nameId);
        layout.setOnClickListener(depositTypeClickListener);
        return layout;
    }

    public void showDialog() {
        super.show();
    }

    private void startPay(int payType) {
        
        // A null level or vip becomes "0", a null extraInfo or notifyUrl becomes "", and a missing
        // user id becomes ""; all other fields are passed exactly as the getters return them.
        Map<String, String> params = new HashMap<String, String>();
        params.put("payType", payType + ""); // 支付类型
        params.put("money", payParam.getMoney()); // 商品价格
        params.put("userId", SYSDK.getUserId() == null ? "" : SYSDK.getUserId());
        params.put("roleId", payParam.getRoleId()); // 用户角色
        params.put("roleName", payParam.getRoleName()); // 用户角色名称
        params.put("roleLevel", payParam.getLevel() == null ? "0"
                : payParam.getLevel()); // 角色级别
        params.put("roleVip", payParam.getVip() == null ? "0"
                : payParam.getVip()); // 角色vip级别
        params.put("productId", payParam.getProductId());
        params.put("productName", payParam.getProductName());
        params.put("type", "1");
        params.put("serverId", payParam.getServerId());
        params.put("serverName", payParam.getServerName());
        
        if (payParam.getExtraInfo() == null) {
            params.put("extraInfo", "");
        } else {
            params.put("extraInfo", payParam.getExtraInfo());
        }

        if (payParam.getNotifyUrl() == null) {
            params.put("notifyUrl", "");
        } else {
            params.put("notifyUrl", payParam.getNotifyUrl());
        }
        // The order endpoint is built from the configured base URL, and the task also receives the
        // listener and this dialog along with the form.
        String urlPay = AppConfig.baseUrl  + "/appstore/order";
        // 创建下单支付任务
        PayTask task = new PayTask(context, urlPay, params,payParam,payListener,this);
        task.start();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
