/*
 * Binds a featured video row: the card thumbnail, loaded through the shared image loader with
 * video thumbnail options, the author's nickname and a heat score. Each of these is set only when
 * its part of the model is non-null. ivUp is looked up in the constructor but is not changed
 * during binding.
 */
package com.privetix.universaltemplate.show.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.aipaibase.video.image.ImageOptions;
import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.core.ServiceLocator;
import com.privetix.universaltemplate.domain.model.itemview.UTUserVideoViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTViewModel;

public class UTProminentVideoViewHolder extends UTViewHolder<UTUserVideoViewModel> {

    private ImageView ivVideoThumb;
    private TextView tvUserName;
    private TextView tvHeat;
    private ImageView ivUp;

    public UTProminentVideoViewHolder(View itemView) {
        super(itemView);
        ivVideoThumb = itemView.findViewById(R.id.item_iv_prominent_video_img);
        tvUserName = itemView.findViewById(R.id.item_tv_prominent_user_name);
        tvHeat = itemView.findViewById(R.id.item_tv_prominent_heat_number);
        // ivUp uses the heat-number id name that tvHeat also has, but it is found as an image
        // view.
        ivUp = itemView.findViewById(R.id.item_iv_prominent_heat_number);
    }

    @Override
    public void bind(final UTUserVideoViewModel model, int position, UTViewModel lastModel, UTViewModel nextModel) {
        super.bind(model, position, lastModel, nextModel);
        if (model.getCardThumb() != null) {
            ServiceLocator.getInstance().getImageLoader().display(model.getCardThumb().getThumb(), ivVideoThumb, ImageOptions.videoThumbOptions());
        }
        if (model.getUser() != null) {
            tvUserName.setText(model.getUser().getNickname());
        }
        if (model.getUserScore() != null) {
            // The score from the model goes straight to setText, with no formatting here.
            tvHeat.setText(model.getUserScore().getScore());
        }
    }
}
