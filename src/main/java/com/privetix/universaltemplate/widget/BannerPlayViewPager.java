package com.privetix.universaltemplate.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The image pager of a banner row; BannerAutoPlayHandler turns its pages. */
public class BannerPlayViewPager extends ViewPager {
    public BannerPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
