/*
 * Binds one video card: the thumbnail, click count, title and the user's avatar, with click
 * handlers that open the video or the user's page. Each item's side comes from its model's right
 * flag, and bind writes the opposite flag onto the next model. Items therefore alternate sides as
 * long as they are bound in list order. Two private methods move the avatar and set the content
 * margins for the chosen side.
 */
package com.privetix.universaltemplate.show.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.aipaibase.video.image.ImageOptions;
import com.chalk.kit.util.DensityUtils;
import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.core.ServiceLocator;
import com.privetix.universaltemplate.domain.model.itemview.UTUserVideoViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTViewModel;

public class UTHotVideoViewHolder extends UTViewHolder<UTUserVideoViewModel> {

    private ImageView ivVideoThumb, ivUserAvatar;
    private TextView tvPlayCount, tvVideoName;
    private RelativeLayout rlHotContent;
    private RelativeLayout flAvatar;

    public UTHotVideoViewHolder(View itemView) {
        super(itemView);

        ivVideoThumb = (ImageView) itemView.findViewById(R.id.item_iv_video_img);
        ivUserAvatar = (ImageView) itemView.findViewById(R.id.item_iv_user_avatar);
        tvPlayCount = (TextView) itemView.findViewById(R.id.item_tv_play_count);
        tvVideoName = (TextView) itemView.findViewById(R.id.item_tv_video_name);
        rlHotContent = (RelativeLayout) itemView.findViewById(R.id.item_rl_hot_content);
        flAvatar = (RelativeLayout) itemView.findViewById(R.id.fl_avatar);
    }

    @Override
    public void bind(UTUserVideoViewModel model, int position, UTViewModel preModel, UTViewModel nextModel) {
        super.bind(model, position, preModel, nextModel);
        // A right item makes the next video model left, and a left item makes it right: A right,
        // then B left, then C right. A following model of another type is left unchanged.
        if (model.isRight()) {
            setIvUserAvatarRight();
            if (nextModel instanceof UTUserVideoViewModel) {
                //现在是右边
                ((UTUserVideoViewModel) nextModel).setRight(false);
            }
        } else {
            setUserAvatarLeft();
            if (nextModel instanceof UTUserVideoViewModel) {
                ((UTUserVideoViewModel) nextModel).setRight(true);
            }
        }
        // Each part is filled only when its source object is non-null; the thumbnail uses the
        // default image options, the avatar none.
        if (model.getCardThumb() != null) {
            ServiceLocator.getInstance().getImageLoader().display(model.getCardThumb().getThumb(), ivVideoThumb, ImageOptions.defaultOptions());
        }
        if (model.getUserThumb() != null) {
            ServiceLocator.getInstance().getImageLoader().display(model.getUserThumb().getThumb(), ivUserAvatar);
        }
        if (model.getCard() != null) {
            tvPlayCount.setText(String.valueOf(model.getCard().getClick()));
            tvVideoName.setText(model.getCard().getTitle());
        }
        // Listeners are replaced on every bind so they capture the model now shown; the thumbnail
        // and the title open the same video screen.
        ivVideoThumb.setOnClickListener(v -> {
            if (v.getContext() != null) {
                ServiceLocator.getInstance().getVideoNavigator().startVideoActivity(v.getContext(), model);
            }
        });
        tvVideoName.setOnClickListener(v -> {
            if (v.getContext() != null) {
                ServiceLocator.getInstance().getVideoNavigator().startVideoActivity(v.getContext(), model);
            }
        });
        // Opens the user's page only when the model has a user, passing its bid as a string.
        flAvatar.setOnClickListener(v -> {
            if (v.getContext() != null && model.getUser() != null) {
                ServiceLocator.getInstance().getNavigator().startUserActivity(v.getContext(), model.getUser().getBid() + "");
            }
        });
    }

    /**
     * Sets the content's right margin to 0 and left margin to 12dp, and pins a square avatar,
     * sized from the dimension resource, to the parent's left edge. A new params object is built
     * rather than edited, so an ALIGN_PARENT_RIGHT rule from an earlier bind cannot linger.
     */
    private void setUserAvatarLeft() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlHotContent.getLayoutParams();
        //设置右边的距离
        params.rightMargin = 0;
        params.leftMargin = DensityUtils.dip2px(context, 12);
        rlHotContent.setLayoutParams(params);
        int with = (int) context.getResources().getDimension(R.dimen.hot_video_avatar_width);
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(with, with);
        avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        flAvatar.setLayoutParams(avatarParams);
    }

    /**
     * Mirror of setUserAvatarLeft, with a 5dp left margin, a 12dp right margin and the avatar
     * pinned right. Both margins are written each time because the content's params object is
     * reused across binds.
     */
    private void setIvUserAvatarRight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlHotContent.getLayoutParams();
        //设置右边的距离
        params.leftMargin = DensityUtils.dip2px(context, 5);
        params.rightMargin = DensityUtils.dip2px(context, 12);

        rlHotContent.setLayoutParams(params);
        int with = (int) context.getResources().getDimension(R.dimen.hot_video_avatar_width);
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(with, with);
        avatarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        flAvatar.setLayoutParams(avatarParams);
    }

}
