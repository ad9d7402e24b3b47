package com.privetix.download;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.chance.v4.db.DownloadDbException;
import com.chance.v4.http.HttpTask;
import com.chance.v4.model.AppInfo;
import com.chance.v4.model.DownloadTask;

/**
 * The download queue of DownloadService: two downloads at a time, the others waiting; pause, resume and stop all;
 * the queue is kept across runs (tasks come back waiting).
 */
public class Downloader {
	public enum DownloadStatus {
		DOWNLOADING, DOWNLOADED, INSTALLED
	}

	/** Told of each state a task moves to (on the task's thread). */
	public interface Listener {
		void onStateChanged(DownloadTask task);
	}

	private final Context context;
	private final SharedPreferences store;
	private final List<DownloadTask> tasks = new CopyOnWriteArrayList<DownloadTask>();
	private final ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
	private Listener listener;

	public Downloader(Context context) {
		this.context = context;
		store = context.getSharedPreferences("downloader", Context.MODE_PRIVATE);
	}

	public void setDownloadListener(Listener listener) {
		this.listener = listener;
		try {
			JSONArray saved = new JSONArray(store.getString("tasks", "[]"));
			for (int i = 0; i < saved.length(); i++) {
				JSONObject t = saved.getJSONObject(i);
				tasks.add(new DownloadTask(new AppInfo(t.getString("name"), t.getString("package"), t.getString("url")),
						t.getString("path"), t.optString("extend", null), listener));
			}
		} catch (JSONException e) {
			store.edit().remove("tasks").commit();
		}
	}

	/** Queues a download to the given file; it starts now when asked to (on Wi-Fi only, if so asked). */
	public DownloadTask addDownload(AppInfo app, String filePath, boolean start, boolean wifiOnly, String extend)
			throws DownloadDbException {
		DownloadTask task = new DownloadTask(app, filePath, extend, listener);
		tasks.add(task);
		task.queue();
		if (start && (!wifiOnly || onWifi())) {
			pool.execute(task);
		}
		saveAll();
		return task;
	}

	private boolean onWifi() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static boolean active(DownloadTask task) {
		HttpTask.State s = task.getState();
		return s == HttpTask.State.STARTED || s == HttpTask.State.LOADING;
	}

	public void pauseAll() {
		for (DownloadTask task : tasks) {
			if (active(task) || task.getState() == HttpTask.State.WAITING) {
				task.cancel();
			}
		}
	}

	/** Starts again every task that is not running or done; one still waiting in the pool is not handed in twice. */
	public void resumeAll() {
		for (DownloadTask task : tasks) {
			if (!active(task) && task.getState() != HttpTask.State.SUCCESS) {
				task.queue();
				if (!pool.getQueue().contains(task)) {
					pool.execute(task);
				}
			}
		}
	}

	public void stopAll() {
		pauseAll();
	}

	public void saveAll() throws DownloadDbException {
		JSONArray saved = new JSONArray();
		try {
			for (DownloadTask task : tasks) {
				if (task.getState() != HttpTask.State.SUCCESS) {
					saved.put(new JSONObject().put("name", task.getName()).put("package", task.getPackageName())
							.put("url", task.getAppInfo().getUrl()).put("path", task.getFilePath())
							.put("extend", task.getExtend()));
				}
			}
		} catch (JSONException e) {
			throw new DownloadDbException("downloads not saved", e);
		}
		store.edit().putString("tasks", saved.toString()).commit();
	}

	public int getCount() {
		return tasks.size();
	}

	public DownloadTask getTask(int index) {
		return tasks.get(index);
	}
}
