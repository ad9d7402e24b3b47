/*
 * Builds a fragment whose arguments carry a mode and a video id. It then shows the tip for that
 * mode from a string array, with the id formatted into it.
 */
package com.privetix.aipaibase.video.show.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.aipaibase.R;

/** Why a video can't be watched: mode 1 not shared by its author, 2 in review (with its id), 3 not found. */
public class VideoNotPublicFragment extends Fragment {

    /**
     * Stores the mode and id as fragment arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static VideoNotPublicFragment a(int mode, String id) {
        VideoNotPublicFragment fragment = new VideoNotPublicFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_not_public, container, false);
        // Mode is 1-based: mode 1 reads index 0 and mode 3 reads index 2. A mode outside 1 to the
        // array's length throws.
        String tip = getResources().getStringArray(R.array.video_not_public_tips)[getArguments().getInt("mode") - 1];
        ((TextView) view.findViewById(R.id.tv_not_public)).setText(String.format(tip, getArguments().getString("id")));
        return view;
    }
}
