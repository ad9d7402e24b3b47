package com.privetix.universaltemplate.show.viewholder;

import android.view.View;

import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.domain.model.itemview.UTLoadingMoreViewModel;

/** The "load more" row: its button, and the progress bar shown while the next page loads. */
public class UTLoadingMoreViewHolder extends UTViewHolder<UTLoadingMoreViewModel> {
    public View btnLoadMore;
    public View progressBarLoading;

    public UTLoadingMoreViewHolder(View itemView) {
        super(itemView);
        btnLoadMore = itemView.findViewById(R.id.btn_load_more);
        progressBarLoading = itemView.findViewById(R.id.progress_bar_loading);
    }
}
