/*
 * Holder that adds no views of its own, so binding applies only the base class's click handling
 * and style.
 */
package com.privetix.universaltemplate.show.viewholder;

import android.view.View;

import com.privetix.universaltemplate.domain.model.itemview.UTUnknownViewModel;

public class UTUnknownViewHolder extends UTViewHolder<UTUnknownViewModel> {
    public UTUnknownViewHolder(View itemView) {
        super(itemView);
    }
}
