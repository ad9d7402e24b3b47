/*
 * Shows an update prompt built from a JSON array of versions passed in the "json" extra, and
 * downloads the new package when the user accepts. showUpdateInfo parses the array, keeps the
 * newest entry above the installed version code, sorts the entries and joins a title and notes for
 * each into HTML for the message view. The update button either hands the "url" extra to
 * DownloadFileService and finishes, or runs the inner DownloadTask. That task is held in a static
 * field, so a recreated activity re-attaches to it in onCreate and gets any install or retry step
 * that finished while no activity was attached.
 */
package com.privetix.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.privetix.android.R;
import com.privetix.android.service.DownloadFileService;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 检查版本更新
 * 
 */
public class UpdateActivityHor extends SherlockActivity{
	private final static String TAG = "UpdateActivityHor";

	private String jsonData;

	ArrayList<JSONObject> versions;
	JSONObject latestVersion;

	private Button okButton;
	private Button cancelButton;
	private TextView messageView;
	private TextView titleView;
	private RelativeLayout rootLayout;
	private Button closeButton;

	private boolean downloading = false;

	/**
	 * Static so the task outlives an activity instance; null means no download has started or the
	 * user cancelled.
	 */
	private static DownloadTask downloadTask;
	
	/**
	 * Picks between the in-app task and the download service; onClickUpdate only reads it.
	 */
	boolean useInAppDownload = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		jsonData=this.getIntent().getStringExtra("json");

		setContentView(R.layout.com_alert_version);
		
		//根据自身情况添加actionbar，即自定义ActionBar的显示内容
		initActionBar();

		bindViews();
		bindListeners();
      
		showUpdateInfo();

		// Reconnects a task from an earlier instance, which also replays a pending install or
		// retry dialog.
		if (downloadTask != null)
			downloadTask.attachActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(TAG, "onResume");
		PageTracker.onPageStart(TAG);
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(TAG, "onPause");
		PageTracker.onPageEnd(TAG);
		PageTracker.onPause(this);
	}
	
	private void initActionBar()
	{
		LayoutInflater inflater=LayoutInflater.from(this);
	    View actionbarView=inflater.inflate(R.layout.actionbar_customview_update_act,null);
	    ImageButton ibtnBack=(ImageButton)actionbarView.findViewById(R.id.ibtn_back);
	    ImageButton ibtnRefresh=(ImageButton)actionbarView.findViewById(R.id.ibtn_refresh);
	    ImageButton ibtnSearch=(ImageButton)actionbarView.findViewById(R.id.ibtn_search);
	    ImageButton ibtnMore2=(ImageButton)actionbarView.findViewById(R.id.ibtn_more2);
	    ImageView ivLogo=(ImageView)actionbarView.findViewById(R.id.iv_logo);
	    ibtnBack.setOnClickListener(new FinishClickListener(this));
	    
	    //根据不同的Activity，决定actionbar中view的显示与名称
	    ivLogo.setVisibility(View.VISIBLE);
	    ibtnSearch.setVisibility(View.INVISIBLE);
	    ibtnRefresh.setVisibility(View.INVISIBLE);
	    ibtnMore2.setVisibility(View.INVISIBLE);
	    TextView tvTitle=(TextView)actionbarView.findViewById(R.id.tv_title);
	    tvTitle.setText("");
	    ActionBar actionBar=getSupportActionBar();
	    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    actionBar.setCustomView(actionbarView);
	}

	private void parseVersions(String jsonData) {
		// Both fields are reset first, so on null or malformed JSON the screen shows an empty list
		// and a label built from defaults.
		latestVersion = new JSONObject();
		versions = new ArrayList<JSONObject>();
		if (jsonData == null)
			return;
		try {
			JSONArray response = new JSONArray(jsonData);
			// Starts from the installed version code, so latestVersion only changes for entries
			// strictly newer than the installed build; if none is newer it stays an empty object.
			int latestVersionNo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_META_DATA).versionCode;
			for (int i = 0; i < response.length(); ++i) {
				JSONObject version = response.getJSONObject(i);
				// Example: installed 10, entries 11 then 13 then 12 gives latestVersion 13. A
				// JSONException on any entry stops the loop and keeps only the entries added so
				// far.
				if (version.getInt("version") > latestVersionNo) {
					latestVersion = version;
					latestVersionNo = version.getInt("version");
				}
				versions.add(version);
			}
		} catch (JSONException e) {
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	private void sortVersions() {
		Collections.sort(versions, new VersionComparator(this));
	}

	private int countItems() {
		// Each version yields two items, a heading and its notes.
		return versions.size() * 2;
	}

	/**
	 * Even positions give a heading and odd positions give the notes of versions[position / 2].
	 * Position 0 returns a fixed heading instead of the first version's title. With two versions:
	 * 0 fixed heading, 1 first notes, 2 "Version 1.3 (13): ", 3 second notes.
	 */
	private Object buildItem(int position) {

		int currentVersionNo;
		try {
			currentVersionNo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_META_DATA).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// -1 never equals a parsed version number, so no entry is tagged [INSTALLED] when the
			// package lookup fails.
			currentVersionNo = -1;
		}

		JSONObject version = versions.get(position / 2);

		int versionNo = 0;
		String shortVersion = "";

		try {
			versionNo = version.getInt("version");
			shortVersion = version.getString("shortversion");
		} catch (JSONException e) {
		}

		switch (position % 2) {
		case 0:
			return position == 0 ? "更新说明:" : "Version " + shortVersion + " ("
					+ versionNo + "): "
					+ (versionNo == currentVersionNo ? "[INSTALLED]" : "");
		case 1:
			return getStringOrDefault(version, "notes", "");
		}

		return null;
	}

	private static String getStringOrDefault(JSONObject object, String key,
			String defaultValue) {
		// getString also returns numeric values as text, which versionLabel relies on for
		// "version".
		try {
			return object.getString(key);
		} catch (JSONException e) {
			return defaultValue;
		}
	}

	private String versionLabel() {
		// Example: shortversion "1.3" and version 13 give "1.3 (13)"; with no newer version the
		// empty object gives " ()".
		return getStringOrDefault(latestVersion, "shortversion", "") + " ("
				+ getStringOrDefault(latestVersion, "version", "") + ")";
	}

	private void bindViews() {
		okButton = (Button) findViewById(R.id.alert_btnok);
		cancelButton = (Button) findViewById(R.id.alert_btncancle);
		closeButton = (Button) findViewById(R.id.alert_close);
		messageView = (TextView) findViewById(R.id.alert_msg);
		titleView = (TextView) findViewById(R.id.alert_msg_title);
		rootLayout = (RelativeLayout) findViewById(R.id.alert_root);
		okButton.setText(R.string.btn_updata);
		cancelButton.setText(R.string.crash_dialog_negative_button);
	}

	private void bindListeners() {
		okButton.setOnClickListener(new UpdateClickListener(this));
		CloseCancelListener cancel = new CloseCancelListener(this);
		closeButton.setOnClickListener(cancel);
		cancelButton.setOnClickListener(cancel);
	}

	private void showUpdateInfo() {
		// The steps must run in this order: parsing fills versions, sorting orders them, and
		// countItems reads the sorted list.
		parseVersions(jsonData);
		sortVersions();
		int count = countItems();

		String msg = "";

		for (int i = 0; i < count; ++i) {
			msg += buildItem(i);
		}

		messageView.setText(Html.fromHtml(msg));

		titleView.setText("发现新版本" + versionLabel());
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		if (downloadTask != null) {
			downloadTask.detachActivity();
			// The task is detached and cancelled, but still returned as the retained instance.
			downloadTask.cancel(true);
		}
		return downloadTask;
	}

	@Override
	protected void onDestroy() {
		if (downloadTask != null) {
			downloadTask.detachActivity();
			// Detaching first drops the dialog and the activity reference, so the task does not
			// touch this destroyed instance.
			downloadTask.cancel(true);
		}
		super.onDestroy();
	}

	public void onClickUpdate(View view) {
		if (useInAppDownload)
			startInAppDownload();
		else
			startDownloadService();
	}

	void startDownloadService() {
		Intent intent = new Intent(this, DownloadFileService.class);
		intent.putExtra("fileName", getResources().getString(R.string.app_name)
				+ ".apk");
		intent.putExtra("fileUrl", this.getIntent().getStringExtra("url"));
		// The service is given the app name plus ".apk" as the file name and the external storage
		// Download folder as the target.
		intent.putExtra("filePath", Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Download");
		startService(intent);

		// The screen closes at once; the service carries on the download without it.
		finish();
	}

	final void startInAppDownload() {
		// A new task starts only when none exists or the previous one has finished; running is set
		// before execute so a second tap in between is ignored.
		if (downloadTask == null || !downloadTask.running) {
			downloadTask = new DownloadTask(this, this.getIntent()
					.getStringExtra("url"));
			downloadTask.running = true;
			downloadTask.execute(new String[0]);
			downloadTask.showProgress();
		}
	}

	final void cancelUpdate() {
		if (downloadTask != null) {
			// Nulling the static field lets a later instance start afresh instead of re-attaching
			// to the cancelled task.
			downloadTask.cancel(true);
			downloadTask = null;
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels any download and closes the screen instead of the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelUpdate();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class DownloadTask extends AsyncTask<Object, Object, Object> {

		UpdateActivityHor activity;

		private String downloadUrl;
		private String fileName;
		private String saveDir;

		ProgressDialog progressDialog;

		boolean cancelled = false;
		private boolean retryPending = false;
		private boolean installPending = false;
		public boolean running = false;

		public DownloadTask(UpdateActivityHor activity, String downloadUrl) {
			this.activity = activity;
			this.downloadUrl = downloadUrl;

			// A random name per task, so each download writes a new file; install intents rebuild
			// this same path from saveDir and fileName.
			fileName = UUID.randomUUID() + ".apk";
			saveDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Download";
		}

		public void showProgress() {
			if (activity == null || activity.isFinishing())
				return;

			// The dialog is created only once per attachment; later calls only reset the bar to 0.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage("Loading...");
				progressDialog.setCancelable(true);
				progressDialog
						.setOnCancelListener(new DialogCancelListener(this));
				progressDialog.show();
			}

			progressDialog.setProgress(0);
		}

		public void attachActivity(UpdateActivityHor activity) {
			this.activity = activity;
			// Replays outcomes that arrived while detached; the install intent matches the one in
			// onDownloadFinished.
			if (retryPending)
				showRetryDialog();
			if (installPending) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.parse("file://" + saveDir + "/" + fileName),
						"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		}

		public void detachActivity() {
			if (progressDialog != null)
				progressDialog.dismiss();
			progressDialog = null;
			activity = null;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return download((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// With cancel(true) the framework calls onCancelled instead, so this path runs only
			// for downloads that were not cancelled.
			onDownloadFinished((Boolean) result);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			updateProgress((Integer[]) values);
		}

		protected Boolean download(String... params) {
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(getDownloadUrl());
				URLConnection conn = url.openConnection();
				conn.setRequestProperty("connection", "close");
				conn.connect();

				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conn.getContentLength();

				File directory = new File(saveDir);

				directory.mkdirs();

				File file = new File(directory, this.fileName);

				input = new BufferedInputStream(
						conn.getInputStream());
				output = new FileOutputStream(file);

				byte data[] = new byte[1024];

				long total = 0;

				int count;
				// The loop ends at end of stream or when the cancelled field becomes true; the
				// check comes after each read.
				while ((count = input.read(data)) != -1 && !cancelled) {
					total += count;
					// publishing the progress....
					publishProgress(new Integer[] { (int) (total * 100 / lenghtOfFile) });
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
				// Success needs a download that was not cancelled and at least one byte; any
				// exception returns false.
				return cancelled ? false : total > 0;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				try { if (output != null) output.close(); } catch (Exception e) { }
				try { if (input != null) input.close(); } catch (Exception e) { }
			}
		}
		
		protected void updateProgress(Integer... progress) {
			// Recreates the dialog if a newly attached activity has none yet.
			showProgress();
			if (progressDialog != null)
				progressDialog.setProgress(progress[0]);
		}

		protected void onDownloadFinished(Boolean result) {
			// Cleared first so startInAppDownload can launch a new task after this one ends.
			running = false;
			if (activity != null && !activity.isFinishing()
					&& progressDialog != null)
				progressDialog.dismiss();
			// Success opens the package installer right away, or defers it to attachActivity when
			// no activity is attached.
			if (result) {
				if (activity != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(
							Uri.parse("file://" + saveDir + "/" + fileName),
							"application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} else {
					installPending = true;
				}
			} else if (!cancelled) {
				if (activity != null) {
					showRetryDialog();
				} else {
					retryPending = true;
				}
			}
		}

		private String getDownloadUrl() {
			// Appends a query parameter with "&", so the incoming URL must already contain a query
			// string.
			return downloadUrl + "&type=apk";
		}

		private void showRetryDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.download_failed_dialog_title);
			builder.setMessage(R.string.download_failed_dialog_message);
			builder.setNegativeButton(
					R.string.download_failed_dialog_negative_button,
					new RetryCancelListener(this));
			builder.setPositiveButton(
					R.string.download_failed_dialog_positive_button,
					new RetryConfirmListener(this));
			builder.create().show();
		}
	}// end DownloadTask
	
}
