/*
 * Stand-in for the float ball library (com.huxq17.floatball.libarary): the customer-service
 * float ball. A real floating view on the Activity given to init (see FloatBall), at the
 * right edge; a click calls the OnFloatBallClickListener.
 */
package com.huxq17.floatball.libarary;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class CustomerFloatBallManager {
    private static CustomerFloatBallManager instance;
    private final FloatBall ball = new FloatBall("客服", 0xFFF2994A, Gravity.END);

    public static CustomerFloatBallManager getInstance() {
        if (instance == null) {
            instance = new CustomerFloatBallManager();
        }
        return instance;
    }

    public void init(Context context) {
        ball.init(context);
    }

    public void showFloatView() {
        ball.show();
    }

    public void hide() {
        ball.hide();
    }

    public void setOnFloatBallClickListener(final OnFloatBallClickListener listener) {
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFloatBallClick();
            }
        });
    }

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }
}
