/*
 * ImageView that starts and stops frame animations when its visibility or window focus changes. On
 * either change it computes one flag, true only when the view is visible and its window has focus.
 * It applies that flag to both the image drawable and the background, so either one can hold the
 * AnimationDrawable.
 */
package com.privetix.android.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 *  A view to show frame by frame animation.
 *  The animation will continue to animate until setVisibility() was called with an argument
 *  other than View.VISIBLE or onWindowFocusChanged() was called with false.
 */
public class FrameLoadingImageView extends ImageView {

    public FrameLoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLoadingImageView(Context context) {
        super(context);
    }

    private void updateAnimation() {
        // Both conditions are needed: a visible view in an unfocused window stops, and so does a
        // hidden view in a focused window.
        boolean running = this.getVisibility() == View.VISIBLE && this.hasWindowFocus();
        controlAnimation(this.getDrawable(), running);
        controlAnimation(this.getBackground(), running);
    }

    void controlAnimation(Drawable drawable, boolean shouldRun) {
        // Other drawable types, and null, fail the instanceof check and are left as they are.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;

            if (shouldRun) {
                animation.start();
            } else {
                animation.stop();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateAnimation();
    }
}
