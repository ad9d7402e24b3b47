/* Stand-in for the kyutils tab strip (served by no registry): one text tab per title in a row; the current tab is
   bold and coloured, and tapping a tab tells the listener. */
package com.kyutils.view;

import java.util.List;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KYViewPagerTitleBar extends LinearLayout {
    public interface OnBarChanged {
        void onCurTabChange(int curIndex);
    }

    private OnBarChanged listener;
    private int current;

    public KYViewPagerTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalTitle(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 16, 0, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurTabIndex(index);
                    if (listener != null) {
                        listener.onCurTabChange(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setCurTabIndex(current);
    }

    public void setCurTabIndex(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(i == index ? 0xffe65028 : 0xff666666);
        }
    }

    public void setOnBarChangedListener(OnBarChanged listener) {
        this.listener = listener;
    }
}
