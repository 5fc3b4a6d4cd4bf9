/*
 * Stand-in for the float ball library (com.huxq17.floatball.libarary): the customer-service
 * float ball. A real floating view on the Activity given to init (see FloatBall), at the
 * right edge; a click calls the OnFloatBallClickListener.
 */
package com.huxq17.floatball.libarary;

import android.view.Gravity;

public class CustomerFloatBallManager extends FloatBall {
    private static CustomerFloatBallManager instance;

    private CustomerFloatBallManager() {
        super("客服", 0xFFF2994A, Gravity.END);
    }

    public static CustomerFloatBallManager getInstance() {
        if (instance == null) {
            instance = new CustomerFloatBallManager();
        }
        return instance;
    }
}
