/*
 * Stand-in for the float ball library (com.huxq17.floatball.libarary): the ball both managers
 * are, a round labelled view added on top of the Activity's decor view, vertically centred at
 * the edge the manager picks; a click calls the OnFloatBallClickListener. Not part of the
 * library's API.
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

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }

    FloatBall(String label, int color, int edge) {
        this.label = label;
        this.color = color;
        this.edge = edge;
    }

    public void init(Context context) {
        if (view != null && context != activity) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
        activity = (Activity) context;
    }

    public void showFloatView() {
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

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void setOnFloatBallClickListener(final OnFloatBallClickListener listener) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFloatBallClick();
            }
        };
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }
}
