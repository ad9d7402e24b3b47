package com.privetix.android.view;

/** While the video plays, logs its position every second. */
class PlayerUpdateRunnable implements Runnable {
	private final TextureViewPlayer view;

	PlayerUpdateRunnable(TextureViewPlayer view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.player.isPlaying()) {
			com.chance.v4.util.Logger.log(view.logTag, "position " + view.player.getCurrentPosition());
			view.mainHandler.postDelayed(this, 1000);
		}
	}
}
