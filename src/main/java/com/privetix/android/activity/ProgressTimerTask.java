/*
 * Periodically copies the show player's position and duration into its time labels and seek bar,
 * marshalling each update onto the UI thread.
 */
package com.privetix.android.activity;

import java.util.TimerTask;

/** Brings the show player's time and seek bar up to the playing video. */
class ProgressTimerTask extends TimerTask {
	private final LiveShowActivity2 activity;

	ProgressTimerTask(LiveShowActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// TimerTask runs on the timer's own thread, so the view updates are posted to the UI
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Updates happen only while currentState is 3 and the duration is positive, which
				// also keeps the division below from dividing by zero.
				if (activity.mediaPlayer.currentState == 3 && activity.mediaPlayer.getDuration() > 0) {
					int position = activity.mediaPlayer.getCurrentPosition();
					int duration = activity.mediaPlayer.getDuration();
					activity.curTimeView.setText(activity.formatTime(position));
					activity.totalTimeView.setText(activity.formatTime(duration));
					// Position 30000 of 120000 ms with a max of 1000 gives 250; the long cast
					// keeps position times max from overflowing an int.
					activity.progressSeekBar.setProgress(
							(int) ((long) position * activity.progressSeekBar.getMax() / duration));
				}
			}
		});
	}
}
