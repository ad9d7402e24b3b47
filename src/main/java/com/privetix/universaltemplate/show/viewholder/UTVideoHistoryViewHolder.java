/*
 * Binds one viewing-history card. The four child views are looked up once in the constructor and
 * reused on every bind. After the base class applies click and style, bind loads the card
 * thumbnail through the shared image loader and sets the title from the card. It then shows or
 * hides a selection marker.
 */
package com.privetix.universaltemplate.show.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.aipaibase.video.image.ImageOptions;
import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.core.ServiceLocator;
import com.privetix.universaltemplate.domain.model.itemview.UTVideoHistoryViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTViewModel;

public class UTVideoHistoryViewHolder extends UTViewHolder<UTVideoHistoryViewModel> {
    private TextView tvTitle;
    private ImageView ivImage;
    private ImageView ivPitchOn;
    private RelativeLayout rlContent;

    public UTVideoHistoryViewHolder(View itemView) {
        super(itemView);
        ivImage = itemView.findViewById(R.id.item_iv_play_history_image);
        ivPitchOn = itemView.findViewById(R.id.item_iv_play_history_pitch_on);
        tvTitle = itemView.findViewById(R.id.item_tv_play_history_title);
        rlContent = itemView.findViewById(R.id.item_rl_play_history_content);
    }

    @Override
    public void bind(UTVideoHistoryViewModel entity, int position, UTViewModel preEntity, UTViewModel nextEntity) {
        super.bind(entity, position, preEntity, nextEntity);

        // Thumbnail and card are each checked for null, so partial entities skip that view instead
        // of throwing.
        if (entity.getCardThumb() != null) {
            ServiceLocator.getInstance().getImageLoader().display(entity.getCardThumb().getThumb(), ivImage, ImageOptions.videoThumbOptions());
        }

        if (entity.getCard() != null) {
            tvTitle.setText(entity.getCard().getTitle());
        }

        // Both branches set visibility and alpha, so a recycled holder drops the previous item's
        // look. When isShow is true the marker appears and the content dims to 80% opacity.
        // Otherwise the marker is removed from layout and opacity returns to full.
        if (entity.isShow()) {
            ivPitchOn.setVisibility(View.VISIBLE);
            rlContent.setAlpha(.8f);
        } else {
            ivPitchOn.setVisibility(View.GONE);
            rlContent.setAlpha(1f);
        }
    }
}
