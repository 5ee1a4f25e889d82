/*
 * Adds a view inflated from R.layout.view_action on top of the bottom navigation bar, centered
 * over it, and hands it out through getActionView.
 */
package com.priveza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.priveza.R;

/** A bottom navigation bar with an action card (R.layout.view_action, id action) in its middle. */
public class ActionBottomNavigationView extends BottomNavigationView {
    private final View actionView;

    public ActionBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionView = LayoutInflater.from(context).inflate(R.layout.view_action, this, false);
        // The inflated view's own width and height are kept; since the bar is a FrameLayout,
        // Gravity.CENTER places the view over its middle.
        addView(actionView, new FrameLayout.LayoutParams(actionView.getLayoutParams().width, actionView.getLayoutParams().height, Gravity.CENTER));
    }

    public View getActionView() {
        return actionView;
    }
}
