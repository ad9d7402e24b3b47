/*
 * Floating strip that inflates a layout and hides its tips view. After startMarquee, the inner
 * container slides across the screen without end by animating its left margin. startMarquee also
 * posts a task that runs after showDelay. showTips makes the tips visible and uses a one-second
 * animation whose listener receives the show count. The marquee is cancelled on detach and started
 * again on reattach if it had been created.
 */
package com.privetix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.MarginLayoutParamsWrapper;
import com.chance.v4.util.DisplayUtils;

public class DaFeiJiFloatView extends FrameLayout {

    View tipsView;
    ImageView gifView;
    ViewGroup container;
    View contentView;
    ObjectAnimator marqueeAnimator;

    /**
     * Milliseconds before the tips task runs; 3000 by default.
     */
    int showDelay = 3000;

    public DaFeiJiFloatView(Context context) {
        this(context, null, 0);
    }

    public DaFeiJiFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaFeiJiFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public DaFeiJiFloatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        contentView = View.inflate(getContext(), R.layout.view_dafeiji_floating, null);
        container = (ViewGroup) contentView.findViewById(R.id.dafeiji_container);
        gifView = (ImageView) container.findViewById(R.id.dafeiji_gif);
        tipsView = container.findViewById(R.id.dafeiji_tips);
        tipsView.setVisibility(View.GONE);
        addView(contentView);
    }

    public void startMarquee() {
        // Cancelling the earlier animator stops two marquees from driving the same margin.
        if (marqueeAnimator != null) {
            marqueeAnimator.cancel();
        }
        // The left margin goes from minus 225 dp, converted to pixels, up to
        // PrivetixApplication.screenWidth, so the container moves left to right. Each pass takes
        // 6000 ms at a steady speed and repeats.
        marqueeAnimator = ObjectAnimator.ofInt(
                new MarginLayoutParamsWrapper(container), "marginLeft", -DisplayUtils.dip2px(getContext(), 225.0F), PrivetixApplication.screenWidth);
        marqueeAnimator.setDuration(6000);
        marqueeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        marqueeAnimator.setInterpolator(new LinearInterpolator());
        marqueeAnimator.start();
        // Runs on the UI thread through this view's handler; each call to startMarquee posts one
        // more task.
        postDelayed(new ShowTipsRunnable(this), showDelay);
    }

    void showTips(final int showCount) {
        tipsView.setVisibility(View.VISIBLE);
        // Alpha stays at 1, so nothing changes on screen; the animation acts as a one-second timer
        // whose end calls the listener.
        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 1f);
        alphaAnim.setDuration(1000);
        alphaAnim.setAnimationListener(new HideTipsListener(this, showCount));
        tipsView.startAnimation(alphaAnim);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check stops a running animator from being restarted; an animator cancelled
        // on detach starts again from its beginning.
        if (marqueeAnimator != null && !marqueeAnimator.isStarted()) {
            marqueeAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (marqueeAnimator != null) {
            marqueeAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setOnBtnClickListener(OnClickListener listener){
        // Only the gif image takes this listener, not the whole view.
        gifView.setOnClickListener(listener);
    }
}
