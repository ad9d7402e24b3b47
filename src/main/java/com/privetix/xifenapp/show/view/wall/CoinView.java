package com.privetix.xifenapp.show.view.wall;

import android.widget.TextView;

/** The coin header: the title and the balance. */
public interface CoinView {
    TextView getTitleView();

    TextView getCoinView();
}
