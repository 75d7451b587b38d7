package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telbero.android.app17706.R;

/**
 * Shows the app icon until the activity hides it, once the web app's first page has loaded.
 */
public class SGSplashScreenContainer extends FrameLayout {

    public SGSplashScreenContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.telbero_icon);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
