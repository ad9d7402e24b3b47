/*
 * Binds a row that shows only a featured user's picture. The picture is loaded through the shared
 * image loader when the model has a user thumbnail, using the display call without ImageOptions.
 */
package com.privetix.universaltemplate.show.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.core.ServiceLocator;
import com.privetix.universaltemplate.domain.model.itemview.UTUserVideoViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTViewModel;

public class UTProminentUserViewHolder extends UTViewHolder<UTUserVideoViewModel> {


    private ImageView ivUser;

    public UTProminentUserViewHolder(View itemView) {
        super(itemView);
        ivUser = itemView.findViewById(R.id.item_iv_prominent_userPic);

    }

    @Override
    public void bind(final UTUserVideoViewModel model, int position, UTViewModel lastModel, UTViewModel nextModel) {
        super.bind(model, position, lastModel, nextModel);

        // With no user thumbnail the image view is left as it was.
        if (model.getUserThumb() != null) {
            ServiceLocator.getInstance().getImageLoader().display(model.getUserThumb().getThumb(), ivUser);
        }
    }
}
