/*
 * Full-screen activity that plays a video or audio ad from a URL passed in the launch intent's
 * extras. onCreate reads the playback flags, builds a RelativeLayout that holds a VideoView, and
 * then tells the web view through injected JavaScript that elapsed time is 0. Helper classes such
 * as CompletionListener, AutoPlayThread and VideoHelper reach the private state only through the
 * static accessors that take the activity as a parameter. onPause saves the playback position and
 * onResume restores it. onClose releases the static web view, listener and ad view.
 */
package com.privetix.third.lm;

import android.app.Activity;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class ActController extends Activity {
	private VideoView videoView;
	private RelativeLayout layout;//VideoView的容器
	private int seekPosition=0;//视频跳转到指定帧数的位置
	/**
	 * Read from the "time" extra. This class only exposes it through getSeekTime.
	 */
	private long seekTime;
	private String url="";//视频资源路径
	private VideoHelper videoHelper = new VideoHelper(this);
	/**
	 * -1 means no position has been saved yet, so restart() does nothing until the first onPause.
	 */
	private int savedPosition = -1;//当前视频的播放帧数
	/**
	 * Static and set from outside this class. onClose sets all three of these static fields back
	 * to null.
	 */
	public static JsWebView lmWebView;
	public static LmListener lmAdListener;
	/**
	 * The music-stream volume captured by muteAudio, written back in onStop.
	 */
	private int savedVolume;

	private boolean videoMode,mute,loop,controls,autoPlay,exitOnClose;
	public static LmView lmmobView;
	/**
	 * 初始化播放器对应的各个组件，比如VideoView、MediaController等
	 */
	private void initPlayer() {
		// createViews has to run first. It creates videoView, which the later steps use, and it
		// calls requestWindowFeature, which Android only accepts before content is set. That is
		// also why setContentView comes last.
		createViews();
		setVideoUrl(url);
		// Muting only happens in video mode. In audio mode the mute flag is ignored here and in
		// onStop.
		if(mute&&videoMode){
			muteAudio();
		}
		if(controls) attachMediaController();
		setCompletionListener(videoView);
		if(autoPlay) {
			startVideo();
			if(videoMode){
				// The AutoPlayThread is started alongside playback only when autoPlay and video
				// mode are both set.
				AutoPlayThread thread = new AutoPlayThread(this);
				thread.start();
			}
		}
		setContentView(layout);
	}

	/**
	 * 监听播放视频完成事件
	 */
	private void setCompletionListener(VideoView videoView) {
		videoView.setOnCompletionListener(new CompletionListener(this));
	}
	/**
	 * 设置要跳转到的播放帧数
	 * @param flag
	 */
	public static void setSeekPosition(ActController activity,int flag){
		activity.seekPosition=flag;
	}
	/**
	 * 解析视频路径并设置到videoView中
	 */
	private void setVideoUrl(String url) {
		try{
			videoView.setVideoURI(Uri.parse(url));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static boolean isVideoMode(ActController activity) {
		return activity.videoMode;
	}
	public static VideoView getVideoView(ActController activity){
		return activity.videoView;
	}
	/**
	 * 创建VideoView，并添加到播放器容器组件layout中，窗口设为无标题全屏
	 */
	private void createViews() {
		layout = new RelativeLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		layout.setGravity(Gravity.CENTER); // 设置layout内孩子中心对齐
		videoView = new VideoView(this);
		layout.addView(videoView);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	public static RelativeLayout getLayout(ActController activity){
		return activity.layout;
	}
	//如果是设置了静音
	private void muteAudio() {
		AudioManager manager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		savedVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// This sets the device-wide music stream to 0, not just this player, which is why onStop
		// writes savedVolume back.
		manager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
	}
	private void attachMediaController() {
		MediaController controller = new MediaController(videoView.getContext());
		controller.show(0); // 0 表示视频一直显示
		videoView.setMediaController(controller);
	}
	public static void initPlayerFor(ActController activity){
		activity.initPlayer();
	}

	public static long getSeekTime(ActController activity) {
		return activity.seekTime;
	}

	private void startVideo() {
		videoView.start();
	}
	public static VideoHelper getVideoHelper(ActController activity){
		return activity.videoHelper;
	}

	public static boolean isExitOnClose(ActController activity) {
		return activity.exitOnClose;
	}
	public static boolean isLoop(ActController activity){
		return activity.loop;
	}
	public static boolean isMute(ActController activity) {
		return activity.mute;
	}
	public static void muteAudioFor(ActController activity){
		activity.muteAudio();
	}
	public static void startVideoFor(ActController activity){
		activity.startVideo();
	}
	public void injectJavaScript(){
		// In video mode this builds {"video":{ "elapsetime": 0}}, and in audio mode the same with
		// "audio". The string is passed to window.immobview.fireChangeEvent. Nothing is sent when
		// no web view is set.
		String str = "{\""+(videoMode?"video":"audio")+"\""+":{ \"elapsetime\": " + 0 + "}}";
		String str1 = "window.immobview.fireChangeEvent(" + str + ")";
		if(lmWebView!=null)
			lmWebView.injectJavaScript(str1);
	}
	/**
	 * 播放器也需要对方法onClose()处理，就是当广告被关闭时，回调这个方法，完成数据的回收。
	 */
	public void onClose(){
		try{
			// lmmobView is copied into view before the field is cleared, so the listener still
			// receives the view being dismissed. Any exception here is only logged.
			LmView view = lmmobView;
			if(lmmobView!=null){
				lmmobView.setAdR(false);
				lmmobView = null;
			}
			if(lmWebView!=null){
				lmWebView.close();
				lmWebView = null;
			}
			if(lmAdListener!=null){
				lmAdListener.onDismissScreen(view);
				lmAdListener=null;
			}
		}catch(Exception e){
            LogUtil.printException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launch intent must carry extras. Any flag missing from the bundle reads as false, 0L
		// or null.
		Bundle bundle = getIntent().getExtras();
		autoPlay=bundle.getBoolean("autoPlay");
		controls=bundle.getBoolean("controls");
		LogUtil.debug("controlscontrolscontrolscontrolscontrolscontrols","=="+controls);
		loop=bundle.getBoolean("loop");
		mute=bundle.getBoolean("mute");
		videoMode=bundle.getBoolean("mode");
		seekTime=bundle.getLong("time");
		exitOnClose=bundle.getBoolean("isexit");
		url=bundle.getString("url");//视频资源路径
		initPlayer();
		// Runs after initPlayer, which creates the views. The event always reports elapsed time 0.
		injectJavaScript();
	}
	@Override
	protected void onPause() {
		super.onPause();
		pause();

	}
	@Override
	protected void onResume() {
		super.onResume();
		restart();

	}
	@Override
	protected void onStop() {
		super.onStop();
		// This is the same condition as in initPlayer, so the volume is only restored when
		// muteAudio actually saved it.
		if (mute&&videoMode) { // 恢复静音前的音量
			AudioManager manager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
			manager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
		}
	}

	public void pause() {
		if (videoView != null) {
			// Saves the position in milliseconds so that restart() can seek back to it when the
			// activity resumes.
			savedPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	public void restart() {
		// On the first onResume after onCreate, savedPosition is still -1, so playback started by
		// initPlayer is left alone.
		if (videoView != null && savedPosition != -1) {
			videoView.seekTo(savedPosition);
			videoView.start();
		}
	}
}
