/*
 * Chains settings for video ads: every setter stores its value and returns this, so calls can be
 * chained. All but one write static fields of VideoAdConfig, so the values are shared process-wide
 * and the last call wins, whichever instance made it.
 */
package net.sellelin.niofile.video;

import android.view.View;

public class VideoAdSetting {

	/**
	 * Used only by setInterruptsTips; the other setters never touch it.
	 */
	private VideoAdManager manager;

	public VideoAdSetting(VideoAdManager manager) {
		this.manager = manager;
	}

	/**
	 * 设置是否开启屏幕方向切换动画
	 * 
	 * @param openOrientationAnimation
	 */
	public VideoAdSetting setOpenOrientationAnimation(boolean openOrientationAnimation) {
		VideoAdConfig.openOrientationAnimation = openOrientationAnimation;
		return this;
	}

	/**
	 * 
	 * 设置视频播放界面的控制区域是否隐藏
	 * @param hideControlBar
	 */
	public VideoAdSetting setHideControlBar(boolean hideControlBar) {
		VideoAdConfig.hideControlBar = hideControlBar;
		return this;
	}

	/**
	 * 设置加载视频超时时间
	 */
	public VideoAdSetting setVideoLoadTimeoutTime(int videoLoadTimeoutTime) {
		// Stored as given, with no range check.
		VideoAdConfig.videoLoadTimeoutTime = videoLoadTimeoutTime;
		return this;
	}

	/**
	 * 
	 * 设置扩展提示
	 * 
	 * @param extendTips
	 */
	public VideoAdSetting setExtendTips(String extendTips) {
		VideoAdConfig.extendTips = extendTips;
		return this;
	}

	/**
	 * 
	 * 设置是否显示错误提示
	 * 
	 * @param showErrorTips
	 */
	public VideoAdSetting setShowErrorTips(boolean showErrorTips) {
		VideoAdConfig.showErrorTips = showErrorTips;
		return this;
	}

	/**
	 * loadingLogo
	 * 
	 * @param loadingLogoUrl
	 * @param loadingLogoLink
	 */
	public VideoAdSetting setLoadingLogo(String loadingLogoUrl, String loadingLogoLink) {
		// Both fields are overwritten together, so a null argument replaces any earlier value.
		VideoAdConfig.loadingLogoUrl = loadingLogoUrl;
		VideoAdConfig.loadingLogoLink = loadingLogoLink;
		return this;
	}

	public VideoAdSetting setShowExitDialog(boolean showExitDialog) {
		VideoAdConfig.showExitDialog = showExitDialog;
		return this;
	}

	public VideoAdSetting setShowInDialog(boolean showInDialog) {
		VideoAdConfig.showInDialog = showInDialog;
		return this;
	}

	public VideoAdSetting setCloseListener(View.OnClickListener closeListener) {
		VideoAdConfig.closeListener = closeListener;
		return this;
	}

	public VideoAdSetting setInterruptsTips(String interruptsTips) {
		// Unlike the other setters, this value lives on the given manager, so it is not shared
		// with other managers.
		manager.interruptsTips = interruptsTips;
		return this;
	}

	public VideoAdSetting setCloseBtnImage(String closeBtnImage) {
		VideoAdConfig.closeBtnImage = closeBtnImage;
		return this;
	}
}
