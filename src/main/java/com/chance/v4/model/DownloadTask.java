/*
 * Downloads an app's file on the thread that calls run and reports each state change to the
 * listener. A cancel flag, checked before starting and between reads, stops the download. queue
 * clears the flag and marks the task waiting, and a later run resumes from the bytes already on
 * disk.
 */
package com.chance.v4.model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.chance.v4.http.HttpTask;
import com.privetix.download.Downloader;

/**
 * One download of the downloader: the app, the file it goes to, its progress. {@link #run()} fetches it (going on
 * from a partial file with a Range header) until done, failed or cancelled.
 */
public class DownloadTask extends HttpTask implements Runnable {
	private final AppInfo app;
	private final String filePath;
	private final String extend;
	private final Downloader.Listener listener;
	/**
	 * Volatile because cancel and the progress getters are called from threads other than the one
	 * running run.
	 */
	private volatile boolean cancelled;
	private volatile long progress;
	private volatile long fileLength;
	/**
	 * Becomes DOWNLOADED only after a full transfer that was not cancelled; a failure leaves it
	 * unchanged.
	 */
	private Downloader.DownloadStatus status = Downloader.DownloadStatus.DOWNLOADING;

	public DownloadTask(AppInfo app, String filePath, String extend, Downloader.Listener listener) {
		this.app = app;
		this.filePath = filePath;
		this.extend = extend;
		this.listener = listener;
	}

	public String getName() {
		return app.getName();
	}

	public String getPackageName() {
		return app.getPackageName();
	}

	public String getFilePath() {
		return filePath;
	}

	public String getExtend() {
		return extend;
	}

	public long getProgress() {
		return progress;
	}

	public long getFileLength() {
		return fileLength;
	}

	public AppInfo getAppInfo() {
		return app;
	}

	public Downloader.DownloadStatus getStatus() {
		return status;
	}

	public void setStatus(Downloader.DownloadStatus status) {
		this.status = status;
	}

	public void cancel() {
		cancelled = true;
	}

	private void moveTo(State state) {
		setState(state);
		listener.onStateChanged(this);
	}

	/** Waiting again, for a later run. */
	public void queue() {
		cancelled = false;
		moveTo(State.WAITING);
	}

	@Override
	public void run() {
		if (cancelled) {
			moveTo(State.CANCELLED);
			return;
		}
		moveTo(State.STARTED);
		File file = new File(filePath);
		try {
			// To resume with 1000 bytes on disk, the request asks for bytes=1000-. A 206 answer
			// appends and starts progress at 1000; any other success rewrites the file from 0.
			long done = file.exists() ? file.length() : 0;
			HttpURLConnection conn = (HttpURLConnection) new URL(app.getUrl()).openConnection();
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
			progress = append ? done : 0;
			// For example, 1000 bytes done plus a content length of 4000 gives 5000.
			fileLength = progress + conn.getContentLength();
			InputStream in = conn.getInputStream();
			try {
				OutputStream out = new FileOutputStream(file, append);
				try {
					moveTo(State.LOADING);
					byte[] buffer = new byte[4096];
					// A cancel ends the loop early, and the partial file stays for the next run to
					// resume.
					for (int n; !cancelled && (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
						progress += n;
					}
				} finally {
					out.close();
				}
			} finally {
				// The nested finally blocks close the file, the stream and the connection even
				// when a read or a close throws.
				try {
					in.close();
				} finally {
					conn.disconnect();
				}
			}
			if (!cancelled) {
				status = Downloader.DownloadStatus.DOWNLOADED;
			}
			moveTo(cancelled ? State.CANCELLED : State.SUCCESS);
		} catch (Exception e) {
			moveTo(State.FAILURE);
		}
	}
}
