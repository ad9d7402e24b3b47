/*
 * Drives one BaseMediaPlayer that renders into a TextureView, sizes that view to fit the video and
 * forwards player events to a PlaybackListener. onViewClick starts playback when the player is
 * prepared, paused, seeking or complete. Otherwise it sets pendingPlay and calls prepare, and
 * onPrepared calls onViewClick again once preparation ends. Playback starts only after a Surface
 * exists, either at once or when the texture becomes available. onAdClose pauses, onAdFinished
 * releases the player and surface, and onVideoSizeChanged lays the view out again for the current
 * orientation.
 */
package com.privetix.adlibrary.play;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.adlibrary.listener.AdViewListener;
import com.privetix.adlibrary.listener.MediaPlayerListener;
import com.privetix.adlibrary.play.BaseMediaPlayer.State;
import com.privetix.base.log.AdLogger;

/**
 * class desc: 视频播放控制器
 */
public class VideoPlayerController implements MediaPlayerListener, AdViewListener {
	
	// 事件回调
	public interface PlaybackListener {
		void onPrepared(); // 准备完毕

		void onPlaybackStarted();  // 播放开始
    
		void onBufferingChanged(boolean buffering);  // 缓冲状态改变
		
		void onPlaybackError(); 
	}
	
	/**
	 * Set when a click arrives before the player is ready; onPrepared consumes it.
	 */
	private boolean pendingPlay = false;
	/**
	 * True from prepare until onPrepared, and between the buffering start and end infos; prepare
	 * does nothing while it is set.
	 */
	private boolean buffering = false;
	private boolean landscape = false;

	private int portraitWidth;
	private int portraitHeight;
	private int landscapeWidth;
	private int landscapeHeight;
		
	private String url;
	private Object tag; // 标签
	private Surface surface;
	private BaseMediaPlayer mediaPlayer; // 统一MediaPlayer 播放视频
	private TextureView textureView;
	private PlaybackListener listener;

	public VideoPlayerController(String url) {
		this.url = url;
		initPlayer();
	}
	
	/**
	 * 设置尺寸
	 */
	public void setSize(int portraitWidth, int portraitHeight
			, int landscapeWidth, int landscapeHeight) {
		this.portraitWidth = portraitWidth;
		this.portraitHeight = portraitHeight;
		this.landscapeWidth = landscapeWidth;
		this.landscapeHeight = landscapeHeight;
	}
	
	/**
	 * 初始化播放器
	 */
	private void initPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new BaseMediaPlayer();
			mediaPlayer.setListener(this);
		}
	}
	
	/**
	 * 设置横屏
	 */
	public void setLandscape(View view)
	{
		landscape = true;
		// max and min put the longer side in width whatever order the sizes came in, so 720 and
		// 1280 give a 1280x720 box.
		layoutView(Math.max(landscapeWidth, landscapeHeight), Math.min(landscapeHeight, landscapeWidth), view);
	}
	
	/**
	 * 设置竖屏
	 */
	public void setPortrait(View view)
	{
		landscape = false;
		layoutView(portraitWidth, portraitHeight, view);
	}
	
	/**
	 * 设置播放事件回调
	 */
	public void setListener(PlaybackListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * 缩放视频
	 */
	private void layoutView(int maxWidth, int maxHeight, View view)
	{
		if (mediaPlayer == null || view == null)
		{
			return;
		}
		
		try
		{
			// Get the width of the video
			final int videoWidth = mediaPlayer.getVideoWidth();
			final int videoHeight = mediaPlayer.getVideoHeight();
			// Video size reads 0 until the player knows it, so the view is left alone until
			// onVideoSizeChanged lays it out again.
			if (videoHeight <= 0 || videoWidth <= 0 || maxHeight <= 0 || maxWidth <= 0)
			{
				return;
			}
			
			// Get the aspect ratios
			final float videoAspectRatio = (float) videoWidth / (float) videoHeight;
			final float screenAspectRatio = (float) maxWidth / (float) maxHeight;
			
			// fit the video inside maxWidth x maxHeight, keeping its aspect ratio
			final int height, width;
			// Example: a 480x640 video (ratio 0.75) in a 1280x720 box (1.78) is narrower, so
			// height is 720 and width 540; a 1920x1080 video in a 720x1280 box is wider, so width
			// is 720 and height 1080*720/1920 = 405.
			if (videoAspectRatio < screenAspectRatio)
			{
				height = maxHeight;
			}
			else
			{
				height = (videoHeight * maxWidth) / videoWidth;
			}

			if (videoAspectRatio < screenAspectRatio)
			{
				width = (int) (maxHeight * videoAspectRatio);
			}
			else
			{
				width = maxWidth;
			}
			
			ViewGroup.LayoutParams param = view.getLayoutParams();
			param.width = width;
			param.height = height;
			
			AdLogger.log("video view:" + width + "x" + height);
			
			view.setLayoutParams(param);
			view.setVisibility(View.VISIBLE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获取标签
	 */
	public Object getTag() {
		return tag;
	}
	
	/**
	 * 设置标签
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	/**
	 * 准备视频
	 */
	public void prepare()
	{
		AdLogger.log();
		if (!buffering && mediaPlayer != null )
		{
			if (!TextUtils.isEmpty(url))
			{
				// buffering is set before prepareVideo so a second prepare during preparation is
				// ignored; it is cleared again if the call throws.
				mediaPlayer.reset();
				
				try {
					AdLogger.log();
					buffering = true;
					mediaPlayer.prepareVideo(url);
				} catch (Exception e) {
					e.printStackTrace();
					buffering = false;
				}
			}
		}
	}
	
	@Override
	public void onViewClick(View view) {
		textureView = (TextureView)view;
		view.setVisibility(View.VISIBLE);
		
		// SEEK_TO counts as playable, since start then only records PLAYING, to be applied when
		// the seek or buffering ends; COMPLETE also leads to start().
		if (mediaPlayer == null 
				|| (mediaPlayer.getState() != State.PREPAREED
					&& mediaPlayer.getState() != State.PAUSE
					&& mediaPlayer.getState() != State.SEEK_TO
					&& mediaPlayer.getState() != State.COMPLETE))
		{
			pendingPlay = true;
			prepare();
		}
		else
		{
			AdLogger.log();
			
			// Without a SurfaceTexture yet, start is deferred to onSurfaceTextureAvailable, which
			// creates the Surface, attaches it and starts.
			if (textureView.getSurfaceTexture() == null) {
			    textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			        @Override
			        public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
			                int width, int height) {
			        	AdLogger.log();
			        }

			        @Override
			        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
			        	AdLogger.log();
			        }

			        @Override
			        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
			        	AdLogger.log();
			            // Returning true lets the TextureView release the SurfaceTexture itself.
			            return true;
			        }

			        @Override
			        public void onSurfaceTextureAvailable(SurfaceTexture texture,
			                int width, int height) {			        
			        	AdLogger.log();
			     
				        surface = new Surface(texture);
			        	try {
			        		mediaPlayer.setSurface(surface);
			        		mediaPlayer.start();
			        		if (listener != null)
			        		{
			        			listener.onPlaybackStarted();
			        		}
						} catch (Exception e) {
							e.printStackTrace();
							if (listener != null)
							{
								listener.onPlaybackError();
							}
						}
			        }
			    });
			} else {
			   // The new surface is attached before the old one is released, so the player is not
			   // left on a released surface.
			   Surface oldSurface = surface;
			   surface = new Surface(textureView.getSurfaceTexture());
			   mediaPlayer.setSurface(surface);
			   if (oldSurface != null)
			   {
				   oldSurface.release();
			   }
			   mediaPlayer.start();
			   if (listener != null)
			   {
				   listener.onPlaybackStarted();
			   }
			}
		}
	}

	@Override
	public void onAdClose() {
		AdLogger.log();
		// PAUSE and SEEK_TO are included; in SEEK_TO the pause is only recorded and applied when
		// the seek or buffering ends.
		if (mediaPlayer != null 
				&& (mediaPlayer.getState() == State.PLAYING
					|| mediaPlayer.getState() == State.PAUSE
					|| mediaPlayer.getState() == State.SEEK_TO))
		{
			AdLogger.log();
			mediaPlayer.pause();
		}
	}

	@Override
	public void onAdFinished() {
		if (mediaPlayer != null)
		{
			// mediaPlayer becomes null, so prepare does nothing afterwards.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		if (surface != null)
		{
			surface.release();
		}
		
		tag = null;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		AdLogger.log();
		
		if (listener != null) {
			listener.onPrepared();
		}

		// pendingPlay is cleared before onViewClick runs again, and the player is PREPAREED by
		// now, so that call takes the playback branch.
		buffering = false;
		if (pendingPlay) {
			AdLogger.log(" if (askPlayAfterLoad)");
			pendingPlay = false;
			onViewClick(textureView);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
		if (textureView != null && textureView.getVisibility() != View.VISIBLE)
		{
			textureView.setVisibility(View.VISIBLE);
		}
		AdLogger.log(percent + "%");
	}
	
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		AdLogger.log();
		// Returning false lets MediaPlayer follow the error with onCompletion, after
		// BaseMediaPlayer has already updated its state.
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer player, int what, int extra) {
		if (what == BaseMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            AdLogger.log("buffer start");
            buffering = true;
            if (listener != null) {   
                listener.onBufferingChanged(true);
            }
        } else if (what == BaseMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            AdLogger.log("buffer end");
            buffering = false;
            if (listener != null) {
                listener.onBufferingChanged(false);
            }
        } else if (what == BaseMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
        	AdLogger.log("MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START");
            if (listener != null) {
                listener.onPlaybackStarted();
            }
        }
	
        AdLogger.log(what);
        
        // True only for buffering start and end, the two infos this class acts on.
        return what == BaseMediaPlayer.MEDIA_INFO_BUFFERING_START || what == BaseMediaPlayer.MEDIA_INFO_BUFFERING_END;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		AdLogger.log();
		// Completion, whether at the end of the media or after an unhandled error, releases the
		// native player and the surface and reports onPlaybackError.
		player.release();
		
		if (surface != null) {
			surface.release();
		}
		
		if (listener != null)
		{
			listener.onPlaybackError();
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
		AdLogger.log();
		
		// The video size is known only now, so the view is laid out again for the orientation last
		// chosen.
		if (landscape) {
			setLandscape(textureView);
		} else {
			setPortrait(textureView);
		}
	}
	
	@Override
	public void onSeekComplete(MediaPlayer player) {
		AdLogger.log();
	}	
}
