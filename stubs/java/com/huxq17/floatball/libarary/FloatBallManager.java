/*
 * Stand-in for the float ball library (com.huxq17.floatball.libarary): the user-centre float
 * ball. A real floating view on the Activity given to init (see FloatBall), at the left edge;
 * a click calls the OnFloatBallClickListener. The boolean of init is not used.
 */
package com.huxq17.floatball.libarary;

import android.content.Context;
import android.view.Gravity;

public class FloatBallManager extends FloatBall {
    private static FloatBallManager instance;

    private FloatBallManager() {
        super("SY", 0xFF2F80ED, Gravity.START);
    }

    public static FloatBallManager getInstance() {
        if (instance == null) {
            instance = new FloatBallManager();
        }
        return instance;
    }

    public void init(Context context, boolean showMenu) {
        init(context);
    }
}
