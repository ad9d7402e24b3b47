/*
 * Shows a screen for a video that cannot be viewed. onCreate reads a serialized VideoInfo from the
 * launching intent's extras and picks the VideoNotPublicFragment.a arguments from the video's
 * audit and share flags. It then places the fragment in the container. onResume and onPause only
 * log.
 */
package com.privetix.aipaibase.video.show.activity.video;

import android.os.Bundle;

import com.privetix.aipaibase.R;
import com.privetix.aipaibase.video.domain.entity.VideoInfo;
import com.privetix.aipaibase.video.show.activity.base.BaseActivity;
import com.privetix.aipaibase.video.show.fragment.VideoNotPublicFragment;
import com.privetix.base.log.AdLogger;

import org.apache.commons.lang3.SerializationUtils;

/**
 * 视频没有公开
 */
public class VideoNotPublicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_not_exist);
        VideoNotPublicFragment fragment = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            VideoInfo videoInfo = (VideoInfo) SerializationUtils.deserialize(bundle.getByteArray("VideoInfo"));
            // Audit is tested first, so a video with audit 0 gets code 2 and its own id whatever
            // its share value. Only videos with a nonzero audit reach the share test.
            if (videoInfo.audit == 0) {
                fragment = VideoNotPublicFragment.a(2, videoInfo.id);
            } else if (videoInfo.share == 0) {
                fragment = VideoNotPublicFragment.a(1, "0");
            } else {
                fragment = VideoNotPublicFragment.a(3, "0");
            }
        } else {
            // Missing extras fall back to the same code 3 and "0", so the fragment is set on every
            // path before the commit below.
            fragment = VideoNotPublicFragment.a(3, "0");
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rl_container, fragment, "VideoNotPublicFragment")
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdLogger.log("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdLogger.log("onPause");
    }
}
