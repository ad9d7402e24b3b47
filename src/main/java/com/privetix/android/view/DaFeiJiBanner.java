/*
 * Banner built in code from a full-width image and a close button pinned to the top right, both
 * handled by the banner's own onClick. Tapping close hides the banner and stores the dismiss time
 * under the current type in the "dafeiji" shared preferences. Tapping the image maps the type to a
 * plugin name and launches that plugin. Call setType before either tap, since both use type.
 */
package com.privetix.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privetix.android.R;
import com.chance.v4.common.PluginChecker;

public class DaFeiJiBanner extends FrameLayout implements View.OnClickListener {

    ImageView closeButton;
    ImageView contentImage;
    /**
     * Set by setType; used both as the preferences key and to choose the plugin.
     */
    String type = "";

    public DaFeiJiBanner(Context context) {
        this(context, null);
    }

    public DaFeiJiBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaFeiJiBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public DaFeiJiBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // content
        contentImage = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Resource ids let onClick tell the two children apart through getId.
        contentImage.setId(R.id.dafeiji_banner_img);
        contentImage.setLayoutParams(params);
        contentImage.setOnClickListener(this);
        contentImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Gravity is set after setLayoutParams but on the same params object, so it still applies
        // when the view is laid out.
        params.gravity = Gravity.TOP;
        contentImage.setImageResource(R.drawable.dafeiji_banner);

        //close
        closeButton = new ImageView(getContext());
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeButton.setLayoutParams(closeParams);
        closeButton.setId(R.id.dafeiji_banner_close);
        closeButton.setOnClickListener(this);
        closeButton.setImageResource(R.drawable.dafeiji_close_btn);
        // setBackground exists only from API 16; older versions use setBackgroundDrawable, and
        // both calls clear the background.
        int sdk = Build.VERSION.SDK_INT;
        if(sdk >= 16){
            closeButton.setBackground(null);
        }else{
            closeButton.setBackgroundDrawable(null);
        }

        // Children added later draw on top, so the close button sits above the image.
        addView(contentImage);
        addView(closeButton);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dafeiji_banner_close:
                setVisibility(View.GONE);
                // Because of apply, the time is written to disk in the background, not on this
                // thread.
                recordDismiss();
                break;
            case R.id.dafeiji_banner_img:
                openPage();
                break;
            default:
                break;
        }
    }

    private void recordDismiss() {
        // Each dismissal overwrites the earlier time for the same type, stored as milliseconds
        // since the epoch.
        getContext().getSharedPreferences("dafeiji", Context.MODE_PRIVATE)
                .edit()
                .putLong(type, System.currentTimeMillis())
                .apply();
    }

    private void openPage() {
        // Each of the four type strings maps to one plugin name; any other type keeps the initial
        // value and still reaches launchPlugin.
        String plugin = "";
        if ("观看历史".equals(type)) {
            plugin = "dafeiji_banner_history";
        } else if ("视频搜索".equals(type)) {
            plugin = "dafeiji_banner_videosearch";
        } else if ("播放详细".equals(type)) {
            plugin = "dafeiji_banner_videodetail";
        } else if ("积分墙".equals(type)) {
            plugin = "dafeiji_banner_wall";
        }
        // The cast requires the banner's context to be an Activity; any other context throws
        // ClassCastException.
        PluginChecker.launchPlugin((Activity) getContext(), plugin);
    }

    public void setType(String type) {
        this.type = type;
    }
}
