/*
 * Loading indicator with a plane and two clouds in a fixed-size layout pinned to the left and
 * centered vertically. start shows the clouds and loops a fade-and-drift animation on each one.
 * stop hides the clouds, then slides the whole layout one parent width to the right over 500 ms.
 * The caller's callback goes to a listener that receives this view.
 */
package com.privetix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privetix.android.R;
import com.chance.v4.annotations.NonNullResult;
import com.chance.v4.util.DisplayUtils;

public class DaFeiJiLoadingView extends FrameLayout {

    ImageView planeView;
    ImageView cloud1View;
    ImageView cloud2View;
    View rootView;

    boolean running;

    public DaFeiJiLoadingView(Context context) {
        this(context, null, 0);
    }

    public DaFeiJiLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaFeiJiLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public DaFeiJiLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        rootView = View.inflate(getContext(), R.layout.view_dafeiji_loading, null);
        // Width and height come from dimension resources, converted to whole pixels.
        LayoutParams params = new LayoutParams(
                getDimensionPixel(R.dimen.dafeiji_loading_width),
                getDimensionPixel(R.dimen.dafeiji_loading_height));
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        rootView.setLayoutParams(params);
        planeView = (ImageView) rootView.findViewById(R.id.dafeiji_plane);
        cloud1View = (ImageView) rootView.findViewById(R.id.dafeiji_cloud1);
        cloud2View = (ImageView) rootView.findViewById(R.id.dafeiji_cloud2);
        // The clouds start hidden, so only the plane shows until start is called.
        cloud1View.setVisibility(View.GONE);
        cloud2View.setVisibility(View.GONE);
        addView(rootView);
    }

    public void start() {
        running = true;
        cloud1View.setVisibility(View.VISIBLE);
        cloud2View.setVisibility(View.VISIBLE);
        // A negative offset makes the clouds drift left by 75 dp.
        int offsetX = -DisplayUtils.dip2px(getContext(), 75.0F);
        AnimationSet anim = createFlyAnimation(offsetX, 1000);
        cloud1View.startAnimation(anim);
        // Different durations, 1000 and 800 ms, keep the two clouds out of step with each other.
        anim = createFlyAnimation(offsetX, 800);
        cloud2View.startAnimation(anim);
    }

    @NonNullResult
    private AnimationSet createFlyAnimation(int offsetX, int duration) {
        // Passing true makes the set's linear interpolator apply to both child animations.
        AnimationSet anim = new AnimationSet(true);
        TranslateAnimation moveAnim = new TranslateAnimation(0f, offsetX, 0f, 0f);
        moveAnim.setDuration(duration);

        // Each cloud fades from 0.8 to 0 while it moves, so it vanishes at the end of each drift
        // and starts again at 0.8.
        AlphaAnimation alphaAnim = new AlphaAnimation(0.8f, 0f);
        alphaAnim.setDuration(duration);
        alphaAnim.setFillAfter(true);

        anim.addAnimation(alphaAnim);
        anim.addAnimation(moveAnim);
        moveAnim.setRepeatCount(Animation.INFINITE);
        alphaAnim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());

        anim.setRepeatCount(Animation.INFINITE);
        return anim;
    }

    /**
     * Safe to call without start: clearing the animation of an idle cloud does nothing.
     */
    public void stop(Runnable callback) {
        cloud1View.clearAnimation();
        cloud1View.setVisibility(View.GONE);
        cloud2View.clearAnimation();
        cloud2View.setVisibility(View.GONE);

        // X moves from 0 to 1 times the parent's width, so the layout leaves to the right; Y does
        // not change.
        TranslateAnimation flyUpAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f
        );

        flyUpAnim.setDuration(500);
        // The callback is handed to the listener instead of being run here.
        flyUpAnim.setAnimationListener(new StopAnimationListener(this, callback));
        rootView.startAnimation(flyUpAnim);
    }

    private int getDimensionPixel(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }
}
