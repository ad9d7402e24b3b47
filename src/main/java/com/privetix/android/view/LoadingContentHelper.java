/*
 * A FrameLayout that shows one of four state views at a time: loading (slot 0), empty (1), error
 * (2) or content (3). Builder.from collects views or inflated layouts into those slots, and build
 * adds all four as children and starts on the error view. Each show method hides every child and
 * then reveals its own slot.
 */
package com.privetix.android.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 页面展示加载中
 * 空白显示
 * 网络错误显示
 */
public class LoadingContentHelper extends FrameLayout {
    public LoadingContentHelper(Context context) {
        super(context);
    }

    private View[] views;

    /**
     * Null slots get a blank View so every show method finds a view; the array is the builder's
     * own, filled in place.
     */
    private void setStateViews(View[] views) {
        this.views = views;

        for (int i = 0; i < 4; i++) {
            if (views[i] == null) {
                views[i] = new View(getContext());
            }
            addView(views[i]);
        }
        showError();
    }

    /**
     * Hides every child, including any added outside the four slots.
     */
    private void hideAllViews() {
        for (int i = 0, len = getChildCount(); i < len; i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    public void showLoading() {
        hideAllViews();
        views[0].setVisibility(VISIBLE);
    }

    public void showEmpty() {
        hideAllViews();
        views[1].setVisibility(VISIBLE);
    }

    public void showError() {
        hideAllViews();
        views[2].setVisibility(VISIBLE);
    }

    public void showContent() {
        hideAllViews();
        views[3].setVisibility(VISIBLE);
    }


    public static class Builder {
        View[] views = new View[4];
        Context context;

        /**
         * Private, so instances come only from from(), which sets the context the set*Layout
         * methods need.
         */
        private Builder() {

        }

        public static Builder from(Context context) {
            Builder builder = new Builder();
            builder.context = context;
            return builder;
        }

        public LoadingContentHelper build(){
            LoadingContentHelper con = new LoadingContentHelper(context);
            con.setStateViews(views);
            return con;
        }

        public Builder setLoadingView(View view) {
            views[0] = view;
            return this;
        }

        public Builder setEmptyView(View view) {
            views[1] = view;
            return this;
        }

        public Builder setErrorView(View view) {
            views[2] = view;
            return this;
        }

        public Builder setContentView(View view) {
            views[3] = view;
            return this;
        }


        /**
         * Inflates with no parent via View.inflate; the result replaces whatever view the slot
         * held.
         */
        public Builder setLoadingLayout(int layout){
            return setLoadingView(inflate(context, layout, null));
        }

        public Builder setEmptyLayout(int layout){
            return setEmptyView(inflate(context, layout, null));
        }

        public Builder setErrorLayout(int layout){
            return setErrorView(inflate(context, layout, null));
        }

        public Builder setContentLayout(int layout){
            return setContentView(inflate(context, layout, null));
        }
    }
}
