/*
 * Binds a text row model by setting its text on the row view.
 */
package com.privetix.universaltemplate.show.viewholder;

import android.view.View;
import android.widget.TextView;

import com.privetix.universaltemplate.domain.model.itemview.UTTextViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTViewModel;

/** A row of text; the row view is the TextView. */
public class UTTextViewHolder extends UTViewHolder<UTTextViewModel> {
    public UTTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(UTTextViewModel entity, int position, UTViewModel preEntity, UTViewModel nextEntity) {
        // The base bind runs first, then the text is set; the cast requires the row's root view to
        // be a TextView, or binding throws ClassCastException.
        super.bind(entity, position, preEntity, nextEntity);
        ((TextView) itemView).setText(entity.getText());
    }
}
