/*
 * Hosts a TextureView for video output and drives a player object taken from the application, so
 * every instance of this view works on the same player. Construction inflates the layout, finds
 * the TextureView, attaches listener objects to the player and a surface listener to the
 * TextureView. setDataSource followed by prepare resets the player and starts asynchronous
 * preparation. Player events and state changes become messages on the ready, paused, error and
 * surface handlers. The view also reports load time to a statistics endpoint and sizes the
 * TextureView to the video's aspect ratio.
 */
package com.privetix.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.request.RequestParams;
import com.chance.v4.util.Logger;

import java.io.IOException;
import java.text.MessageFormat;

public class TextureViewPlayer extends LinearLayout {

	String logTag = "TextureViewPlayer";
	Context context;
	String dataSource = null;
	long loadStartTime = 0;

    /**
     * Fetched from the application in init rather than created here, so listener or state changes
     * made through it affect every other user of the same object.
     */
    PrivetixApplication.PlayerState player;
    TextureView textureView;
    Surface surface;

    private boolean enabled = true;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs this view.
     */
    final Handler mainHandler = new Handler();
    final Runnable updateTask = new PlayerUpdateRunnable(this);

    Handler readyHandler = new PlayerReadyHandler(this);
    
    Handler pausedHandler = new PlayerPausedHandler(this);
    
    Handler errorHandler = new PlayerErrorHandler(this);

    public TextureViewPlayer(Context context) {
        super(context);
        init(context);
    }

    public TextureViewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextureViewPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Field initializers, including the listener fields declared further down, have already run
     * when a constructor calls this, so bindPlayerListeners never attaches a null listener.
     * findViews must run before initViews because initViews installs the surface listener on
     * textureView.
     */
    private void init(Context context) {
        this.context = context;
        player = PrivetixApplication.getInstance().pageCache;
        LayoutInflater.from(context).inflate(R.layout.textureview_player, this, true);
        findViews();
        initViews();
    }

    private void initViews() {
        setupExtra();
        bindPlayerListeners();
        textureView.setSurfaceTextureListener(surfaceTextureListener);
    }

	public void setDataSource(String videoUrl) {
		this.dataSource = videoUrl;
	}

	/**
	 * A null or empty source is only logged, and no message goes to errorHandler, so anything
	 * waiting on that handler hears nothing.
	 */
	public void prepare() {
		if(dataSource == null || "".equals(dataSource)) {
			Log.e(logTag, "no source");
		}else {
			loadSource();
		}
	}
    
    private void loadSource() {
    	try {
    		// Reset first so the shared player can take a new source whatever it was doing before.
    		// currentState is 0 after reset and becomes 1 only once setDataSource succeeds; if
    		// setDataSource throws, it stays at 0.
    		player.reset();
    		player.currentState = 0;
			player.setDataSource(dataSource);
			player.currentState = 1;
			// Taken immediately before prepareAsync, so the interval that starts here covers only
			// the asynchronous preparation.
			loadStartTime = System.currentTimeMillis();
			player.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			notifyError();
		} catch (SecurityException e) {
			e.printStackTrace();
			notifyError();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			notifyError();
		} catch (IOException e) {
			e.printStackTrace();
			notifyError();
		}
	}

    private void setupExtra() {
    }

    /**
     * unbindPlayerListeners clears exactly these seven by setting each one to null.
     */
    private void bindPlayerListeners() {
        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnSeekCompleteListener(seekCompleteListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnInfoListener(infoListener);
        player.setOnVideoSizeChangedListener(videoSizeListener);
    }

    public void unbindPlayerListeners() {
        player.setOnPreparedListener(null);
        player.setOnBufferingUpdateListener(null);
        player.setOnCompletionListener(null);
        player.setOnErrorListener(null);
        player.setOnInfoListener(null);
        player.setOnSeekCompleteListener(null);
        player.setOnVideoSizeChangedListener(null);
    }

    /**
     * notifyReady and notifyPaused send what 100 and notifyError sends 101; each send is skipped
     * if its handler field has been set to null.
     */
    public void notifyReady() {
        if (readyHandler != null)
            readyHandler.sendEmptyMessage(100);
    }

    public void notifyPaused() {
        if(pausedHandler != null) {
            pausedHandler.sendEmptyMessage(100);
        }
    }
    
    public void notifyError(){
        if(errorHandler != null) {
            errorHandler.sendEmptyMessage(101);
        }
    }

    /**
     * Does nothing until a surface exists. Once one exists, it reattaches the surface to the
     * player and signals surfaceHandler. State 3 also signals readyHandler and state 4 signals
     * pausedHandler, all with what 0 rather than the 100 used by notifyReady and notifyPaused. Any
     * other state triggers only the surface message.
     */
    @SuppressLint("NewApi")
    public void onPlayStateChanged(int state) {
        
        if (surface != null) {
        	player.setSurface(surface);
            surfaceHandler.sendEmptyMessage(0);
            if (state == 3) {
                readyHandler.sendEmptyMessage(0);
            } else if (state == 4) {
                pausedHandler.sendEmptyMessage(0);
            }
        }
    }

    private void findViews() {
        textureView = (TextureView) findViewById(R.id.video_playerview_textureview);
    }
    
    /**
     * Converts milliseconds into zero-padded minutes and seconds without wrapping minutes into
     * hours: 3725000 ms gives 3725 s, which is 62 minutes and 5 seconds, formatted as 62:05. Any
     * formatting exception leaves the default 00:00.
     */
    private String formatTime(long position) {
        String result = "00:00";
        try {
        	long second, totalSeconds;
        	long minute, totalMinutes;
        	totalSeconds = position/1000;
        	totalMinutes = totalSeconds/60;
        	
        	second = totalSeconds % 60;
        	minute = totalMinutes;
        	
            result = MessageFormat.format("{0,number,00}:{1,number,00}", minute, second);
        } catch (Exception ex) {}

        return result;
    }
    
    /**
     * Each listener object receives this view so its callbacks can reach the view's fields and
     * handlers. bindPlayerListeners attaches them to the player.
     */
    final MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);

    final MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);
    
    boolean prepared = false;

    final MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);

    /**
     * Seek-complete, buffering and info events each get a separate instance of the same
     * PlayerLogListener class.
     */
    final MediaPlayer.OnSeekCompleteListener seekCompleteListener = new PlayerLogListener(this);

    final MediaPlayer.OnBufferingUpdateListener bufferingListener = new PlayerLogListener(this);

    final MediaPlayer.OnInfoListener infoListener = new PlayerLogListener(this);

    final MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new PlayerVideoSizeListener(this);

    Handler surfaceHandler = new SurfaceHandler(this);

    SeekBar.OnSeekBarChangeListener seekBarListener = new PlayerSeekBarListener(this);

    /**
     * One click listener class serves all four controls, and the constant passed in selects the
     * action.
     */
    OnClickListener playClickListener = new PlayerControlClickListener(this, PlayerControlClickListener.PLAY);

    OnClickListener pauseClickListener = new PlayerControlClickListener(this, PlayerControlClickListener.PAUSE);

    OnClickListener stopClickListener = new PlayerControlClickListener(this, PlayerControlClickListener.STOP);

    OnClickListener fullscreenClickListener = new PlayerControlClickListener(this, PlayerControlClickListener.FULLSCREEN);

    
    TextureView.SurfaceTextureListener surfaceTextureListener = new PlayerSurfaceTextureListener(this);
    
    /**
     * Posts the value as lt and the fixed platform tag android as st; LoadTimeCallback receives
     * the response.
     */
    final void reportLoadTime(long loadTime) {//上报视频播放加载时间
        Logger.log(logTag, "delta:"+loadTime);
        RequestParams params = new RequestParams();
        params.put("lt", String.valueOf(loadTime));
        params.put("st", "android");
        // The statistics server's address is a setting (system property), the fixed one by default.
        String url = "http://" + System.getProperty("privetix.loadtime.server", "203.0.113.10:8982") + "/loadtime.shtml";
        HttpClient2.post(url, params, new LoadTimeCallback(this));
    }
    
	/** 
	 * 按视频宽高比调整TextureView的布局尺寸，使其在父布局内等比完整显示 
	 * 
	 * @param videoHeight 
	 *            视频分辨率高 
	 * @param videoWidth 
	 *            视频分辨率宽 
	 * @param layoutWidth 
	 *            TextureView所在父布局的可编辑宽 
	 * @param layoutHeight 
	 *            TextureView所在父布局的可编辑高 
	 * @param mTextureView 
	 *            指定的TextureView本身 
	 */  
    @SuppressLint("NewApi")
	public void resizeView(int videoHeight, int videoWidth, int layoutWidth,   
	        int layoutHeight, TextureView mTextureView) {  
	    Logger.log(logTag, "videoHeight:"+videoHeight+",videoWidth:"+videoWidth+",layoutWidth:"+layoutWidth+",layoutHeight:"+layoutHeight);
	    
	    // Skipped when either video dimension is zero or negative, which leaves the current layout
	    // size unchanged.
	    if (videoHeight > 0 && videoWidth > 0) {  
	     float aspectRatio = videoWidth / (float) videoHeight;  
	        float layoutRatio = layoutWidth / (float)layoutHeight;  
	        // If the video is proportionally narrower than the parent, height fills the parent and
	        // width follows the aspect ratio. Otherwise width fills the parent and height is
	        // scaled with integer arithmetic. Example: a 640x480 video in a 1920x1080 parent has
	        // 1.333 < 1.778, giving 1440x1080. A 1920x1080 video in a 1080x1920 parent has 1.778 >
	        // 0.5625, giving width 1080 and height 1080*1080/1920 = 607.
	        int height = aspectRatio < layoutRatio ? layoutHeight : layoutWidth * videoHeight / videoWidth;  
	        int width = (int) (aspectRatio < layoutRatio ? layoutHeight * aspectRatio : layoutWidth);  
	     ViewGroup.LayoutParams lp = mTextureView.getLayoutParams();
	     lp.width = width;  
	     lp.height = height;  
	     // Reassigning the params triggers a layout request, and that request is what applies the
	     // new size.
	     mTextureView.setLayoutParams(lp);  
	    }  

	}


}
