/*
 * Lays out one flat list from three parts: the header ads (only while headers are enabled), then
 * the pinned items, then the videos, and maps each position back to its part. Each cell is a
 * TextView showing the item's title. A tap is first offered to the behalf listener; if that
 * listener is absent or declines, onTap routes the tap by item type. Drawing the last position
 * triggers paging, and the first cell drawn fires the one-shot first-load listener.
 */
package com.chance.v4.adapter;

import java.util.Collections;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chance.v4.db.HistoryDao;
import com.chance.v4.net.PageLoader;
import com.privetix.android.R;
import com.privetix.android.entity.AdItem;
import com.privetix.android.entity.StickInfo;
import com.privetix.android.entity.VideoInfo;

/**
 * The video grid of the list screens: the header ads and pinned videos first, then the videos. A tap goes to the
 * screen's listener, or plays the video; showing the last item asks the screen's scroll listener, or else the
 * loader, for the next page.
 */
public class VideoGridAdapter extends BaseAdapter {
	public interface OnStaggerThumbClickListener {
		void onThumbClick(VideoInfo video, View mask);
	}

	public interface ItemClickListener {
		void onItemClick(VideoInfo video);
	}

	public interface ItemLongClickListener {
		boolean onItemLongClick(VideoInfo video);
	}

	public interface AdClickListener {
		void onAdClick(AdItem ad);
	}

	/** Told when the last item is shown. */
	public interface ScrollListener {
		void onScrollToEnd();
	}

	/** Told once, when the grid first shows items. */
	public interface FirstLoadListener {
		void onFirstLoad();
	}

	/** A tap on an item, given first to the screen: true when it has handled it. */
	public interface OnItemClickListener {
		boolean onBehalfClick(View view, int position);
	}

	public interface OnShareClickListener {
		boolean onBehalfClick(View view, View buttonView, String sid, String shareUrl, String videoId, int position);
	}

	public interface OnOrderClickListener {
		boolean onBehalfClick(View view, View buttonView, String order, String time, boolean isOrder, int position);
	}

	public interface OpenContextMenuListener {
		void onOpenContextMenu(VideoInfo video);
	}

	public interface UpVideoCallback {
		void onUpVideo(String videoId, String gameId);
	}

	public interface AddCollectClickCallback {
		void addCollect(String videoId, String gameId);
	}

	private final Context context;
	private final List<VideoInfo> videos;
	private final List<AdItem> ads;
	private final List<StickInfo> sticks;
	private final PageLoader loader;
	private boolean headerEnabled = true;
	private OnStaggerThumbClickListener thumbClickListener;
	private ItemClickListener itemClickListener;
	private ItemLongClickListener itemLongClickListener;
	private AdClickListener adClickListener;
	private ScrollListener scrollListener;
	private FirstLoadListener firstLoadListener;
	private OnItemClickListener behalfClickListener;

	public VideoGridAdapter(Context context, List<VideoInfo> videos, List<AdItem> ads, List<StickInfo> sticks,
			PageLoader loader) {
		this.context = context;
		this.videos = videos;
		// Null ad or pinned lists become empty lists, so counts and lookups need no null checks; a
		// null loader means no paging.
		this.ads = ads == null ? Collections.<AdItem>emptyList() : ads;
		this.sticks = sticks == null ? Collections.<StickInfo>emptyList() : sticks;
		this.loader = loader;
	}

	public VideoGridAdapter(Context context, List<VideoInfo> videos, List<AdItem> ads, PageLoader loader) {
		this(context, videos, ads, null, loader);
	}

	/** Plays a video full screen, and keeps it in the watch history. */
	public static void play(Context context, VideoInfo video) {
		// The history helper is opened and closed for this one write, before the player starts.
		HistoryDao history = new HistoryDao(context);
		history.add(video);
		history.close();
		// The player is named by a class-name string, so the compiler cannot check that it exists.
		Intent intent = new Intent().setClassName(context, "com.privetix.android.activity.FullScreenVideoPlayActivity");
		intent.putExtra("flv", video.flv);
		intent.putExtra("title", video.title);
		intent.putExtra("videoIntroduction", video.introduction);
		intent.putExtra("infoFile", video.infoFile);
		intent.putExtra("quality", video.quality);
		context.startActivity(intent);
	}

	public void setHeaderEnabled(boolean enabled) {
		// Turning headers off drops the ads from both the count and the positions; call
		// notifyDataSetChanged afterwards.
		headerEnabled = enabled;
	}

	public void setOnThumbClickListener(OnStaggerThumbClickListener listener) {
		thumbClickListener = listener;
	}

	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setItemLongClickListener(ItemLongClickListener listener) {
		itemLongClickListener = listener;
	}

	public void setAdClickListener(AdClickListener listener) {
		adClickListener = listener;
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	public void setFirstLoadCallback(FirstLoadListener listener) {
		firstLoadListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		behalfClickListener = listener;
	}

	public void setOnShareClickListener(OnShareClickListener listener) {
	}

	public void setOnOrderClickListener(OnOrderClickListener listener) {
	}

	public void setOpenContextMenuListener(OpenContextMenuListener listener) {
	}

	public void setUpVideoCallback(UpVideoCallback callback) {
	}

	public void setAddCollectClickCallback(AddCollectClickCallback callback) {
	}

	private int headerCount() {
		// With 2 ads this gives 2 while headers are on and 0 while they are off.
		return headerEnabled ? ads.size() : 0;
	}

	@Override
	public int getCount() {
		// With headers on, 2 ads, 1 pinned item and 5 videos give 8 positions, numbered 0 to 7.
		return headerCount() + sticks.size() + videos.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < headerCount()) {
			return ads.get(position);
		}
		// Position 5 in that case is not below 2, so it becomes 3 after the shift; that is not
		// below 1 pinned item, so it maps to videos.get(2).
		position -= headerCount();
		return position < sticks.size() ? sticks.get(position) : videos.get(position - sticks.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the given cell when there is one; the layout's root must be a TextView for the
		// cast to hold.
		TextView view = (TextView) (convertView != null ? convertView
				: View.inflate(context, R.layout.item_video_grid, null));
		final Object item = getItem(position);
		// Copied into a final local so the click handler keeps this cell's position.
		final int index = position;
		view.setText(item instanceof AdItem ? ((AdItem) item).title : ((VideoInfo) item).title);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The behalf listener sees the raw position, header ads included; returning true
				// stops the default handling.
				if (behalfClickListener == null || !behalfClickListener.onBehalfClick(v, index)) {
					onTap(item, v);
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returns false, so the system goes on with its default handling, unless a
				// listener exists, the item is a video, and the listener consumes the long press.
				return itemLongClickListener != null && item instanceof VideoInfo
						&& itemLongClickListener.onItemLongClick((VideoInfo) item);
			}
		});
		// Fires for the first cell drawn and is then cleared, so it runs once per listener that is
		// set.
		if (firstLoadListener != null) {
			firstLoadListener.onFirstLoad();
			firstLoadListener = null;
		}
		// Runs each time the last cell is drawn, so redrawing the end cell can ask for the next
		// page again. The scroll listener, when set, is used instead of the loader's loadMore.
		if (position == getCount() - 1) {
			if (scrollListener != null) {
				scrollListener.onScrollToEnd();
			} else if (loader != null) {
				loader.loadMore();
			}
		}
		return view;
	}

	void onTap(Object item, View view) {
		// An ad with no ad listener is ignored. A video goes to the thumb listener, then to the
		// item listener, and is played here only when neither is set.
		if (item instanceof AdItem) {
			if (adClickListener != null) {
				adClickListener.onAdClick((AdItem) item);
			}
		} else if (thumbClickListener != null) {
			thumbClickListener.onThumbClick((VideoInfo) item, view);
		} else if (itemClickListener != null) {
			itemClickListener.onItemClick((VideoInfo) item);
		} else {
			play(context, (VideoInfo) item);
		}
	}
}
