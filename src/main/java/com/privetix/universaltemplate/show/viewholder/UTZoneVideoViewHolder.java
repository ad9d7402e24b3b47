/*
 * Binds one user video card. After the base class's click and style handling, it loads the
 * thumbnail through the shared image loader, sets play count and title from the card, and shows
 * the play icon. Tapping either the thumbnail or the title opens the video screen through the
 * service locator's video navigator, passing the bound entity.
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

public class UTZoneVideoViewHolder extends UTViewHolder<UTUserVideoViewModel> {
    private ImageView ivVideoThumb;
    private TextView tvPlayCount;
    private TextView tvVideoName;
    private ImageView ivPlay;

    public UTZoneVideoViewHolder(View itemView) {
        super(itemView);

        ivVideoThumb = (ImageView) itemView.findViewById(R.id.item_iv_video_img);
        tvPlayCount = itemView.findViewById(R.id.item_tv_play_count);
        tvVideoName = itemView.findViewById(R.id.item_tv_video_name);
        ivPlay = itemView.findViewById(R.id.item_iv_play);
    }

    @Override
    public void bind(UTUserVideoViewModel entity, int position, UTViewModel preEntity, UTViewModel nextEntity) {
        super.bind(entity, position, preEntity, nextEntity);
        // The thumbnail is skipped when the entity has no card thumb, and both texts are skipped
        // when it has no card.
        if (entity.getCardThumb() != null) {
            ServiceLocator.getInstance().getImageLoader().display(entity.getCardThumb().getThumb(), ivVideoThumb, ImageOptions.videoThumbOptions());
        }

        if (entity.getCard() != null) {
            // The play count text comes from the card's click value.
            tvPlayCount.setText(entity.getCard().getClick());
            tvVideoName.setText(entity.getCard().getTitle());
        }

        // Set visible on every bind, so the icon shows regardless of the entity's data.
        ivPlay.setVisibility(View.VISIBLE);

        // New listeners are installed on each bind, so a recycled holder opens the video for the
        // entity it currently shows. Each listener checks for a null context before navigating.
        ivVideoThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getContext() != null) {
                    ServiceLocator.getInstance().getVideoNavigator().startVideoActivity(v.getContext(), entity);
                }
            }
        });


        // Same action as the thumbnail, making the title a second tap target for the same video.
        tvVideoName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getContext() != null) {
                    ServiceLocator.getInstance().getVideoNavigator().startVideoActivity(v.getContext(), entity);
                }
            }
        });
    }
}
