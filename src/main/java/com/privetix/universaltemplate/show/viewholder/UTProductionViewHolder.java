/*
 * Binds one ranked video row: a rank number and medal image chosen from the list position, a
 * thumbnail loaded through the shared image loader, the title, play count and author name, and
 * click handlers that open the video or the author's page. The thumbnail, the card text and the
 * author section are each filled only when that part of the model is non-null. setUserRenZheng
 * chooses the author badge and the name colour from the user's type and status.
 */
package com.privetix.universaltemplate.show.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.aipaibase.video.image.ImageOptions;
import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.core.ServiceLocator;
import com.privetix.universaltemplate.domain.model.itemview.UTUserVideoViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTViewModel;

public class UTProductionViewHolder extends UTViewHolder<UTUserVideoViewModel> {

    private ImageView ivLabel;
    private TextView tvRank;
    private RelativeLayout rlVideo;
    private ImageView ivVideoThumb;
    private TextView tvTitle;
    private TextView tvUserName;
    private TextView tvPlayNumber;
    private ImageView ivHotIcon;

    public UTProductionViewHolder(View itemView) {
        super(itemView);
        ivLabel = itemView.findViewById(R.id.item_iv_produciton_label);
        tvRank = itemView.findViewById(R.id.item_tv_production_rank);
        rlVideo = itemView.findViewById(R.id.item_rl_production_video);
        ivVideoThumb=itemView.findViewById(R.id.item_iv_produciton_video_img);
        tvTitle= itemView.findViewById(R.id.item_tv_production_title);
        tvUserName=itemView.findViewById(R.id.item_tv_production_user_name);
        tvPlayNumber=itemView.findViewById(R.id.item_tv_production_play_number);
        ivHotIcon=itemView.findViewById(R.id.item_iv_production_icon_user);

    }

    @Override
    public void bind(final UTUserVideoViewModel model, int position, UTViewModel lastModel, UTViewModel nextModel) {
        super.bind(model, position, lastModel, nextModel);
        // Positions 0, 1 and 2 show a medal image with larger white rank text. For example,
        // position 1 uses the second-place drawable.
        if (position < 3) {
            ivLabel.setVisibility(View.VISIBLE);
            if (position == 0) {
                ivLabel.setImageResource(R.drawable.ic_production_first);
            } else if (position == 1) {
                ivLabel.setImageResource(R.drawable.ic_production_second);
            } else {
                ivLabel.setImageResource(R.drawable.ic_production_thirdly);
            }
            tvRank.setTextColor(Color.WHITE);
            tvRank.setTextSize(24);
        }else{
            // From position 3 onward the medal is set to GONE, so it takes no space, and the rank
            // text is smaller and grey.
            ivLabel.setVisibility(View.GONE);
            tvRank.setTextSize(20);
            tvRank.setTextColor(Color.parseColor("#888888"));
        }
        // The rank is shown counting from one, so position 4 displays "5".
        tvRank.setText((position + 1) + "");
        if (model.getCardThumb() != null) {
            ServiceLocator.getInstance().getImageLoader().display(model.getCardThumb().getThumb(), ivVideoThumb, ImageOptions.videoThumbOptions());
        }
        if (model.getCard() != null){
            tvTitle.setText(model.getCard().getTitle());
            tvPlayNumber.setText(String.valueOf(model.getCard().getClick()));
        }
        if (model.getUser() != null) {
            tvUserName.setText(model.getUser().getNickname());
            // The badge and name colour are only updated when a user is present.
            setUserRenZheng(model.getUser().getType(), model.getUser().getStatus());
            // Tapping the author name opens that user's page, using the user's bid as the
            // identifier.
            tvUserName.setOnClickListener(view
                    -> ServiceLocator.getInstance().getNavigator().startUserActivity(itemView.getContext(), model.getUser().getBid() + ""));
        }
        // The video area and the title both open the same video screen and pass the whole model.
        rlVideo.setOnClickListener(view -> ServiceLocator.getInstance().getVideoNavigator().startVideoActivity(itemView.getContext(),model));
        tvTitle.setOnClickListener(view -> ServiceLocator.getInstance().getVideoNavigator().startVideoActivity(itemView.getContext(),model));

    }

    /**
     * Type 1 with status 1 gets the verified red badge. Any other type with status 1 gets the
     * plain red badge, for example type 2 with status 1. Every other case gets a grey badge and
     * black name text.
     */
    private void setUserRenZheng(int type, int status) {
        if (type == 1 && status == 1) {
            ivHotIcon.setImageResource(R.drawable.ic_flag_user_red_verify);
            tvUserName.setTextColor(Color.RED);
        } else if (status == 1) {
            ivHotIcon.setImageResource(R.drawable.ic_flag_user_red);
            tvUserName.setTextColor(Color.RED);
        } else {
            ivHotIcon.setImageResource(R.drawable.ic_flag_user_grey);
            tvUserName.setTextColor(Color.BLACK);
        }
    }

}
