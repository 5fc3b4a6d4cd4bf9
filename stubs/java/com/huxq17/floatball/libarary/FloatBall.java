/*
 * Stand-in for the float ball library (com.huxq17.floatball.libarary): the ball both managers
 * show, a round labelled view added on top of the Activity's decor view, vertically centred at
 * the edge the manager picks. Not part of the library's API.
 */
package com.huxq17.floatball.libarary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

class FloatBall {
    private static final int SIZE_DP = 48;

    private final String label;
    private final int color;
    private final int edge;
    private Activity activity;
    private TextView view;
    private View.OnClickListener clickListener;

    FloatBall(String label, int color, int edge) {
        this.label = label;
        this.color = color;
        this.edge = edge;
    }

    void init(Context context) {
        if (view != null && context != activity) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
        activity = (Activity) context;
    }

    void show() {
        if (view == null) {
            int size = (int) (SIZE_DP * activity.getResources().getDisplayMetrics().density);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(color);
            view = new TextView(activity);
            view.setText(label);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setBackground(background);
            view.setOnClickListener(clickListener);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
                    edge | Gravity.CENTER_VERTICAL);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        }
        view.bringToFront();
        view.setVisibility(View.VISIBLE);
    }

    void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
