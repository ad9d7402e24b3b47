/*
 * Runs the settings screen. initMenu fills menuItems with resource labels, and SettingsAdapter
 * draws each row, picking its icon by matching the label text. checkUpdate either reports an
 * already known apkUrl to the handler or runs an update-check task whose callbacks receive this
 * activity. showUpdateDialog reads updateInfo, and startDownload hands apkUrl to
 * DownloadFileService. cleanCache shows a blocking progress dialog and starts a worker thread
 * after deriving cacheDelay from randomFactor, which onCreate draws once per screen.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.service.DownloadFileService;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySettingsActivity extends BaseActivity {

  final String logTag = "MySettingsActivity";
  boolean initialized = true;
  private AdapterView.OnItemClickListener itemClickListener = new SettingsItemClickListener(this);

  final String aboutUrl = "http://m.videoapp.example/mobile/xifen/about_action-index.html";

  ArrayList<String> menuItems = new ArrayList<String>();
  net.hockeyapp.android.CheckUpdateTask updateManager = null;
  JSONArray updateInfo = null;

  /**
   * Download address of a newer build. When it is non-empty, the update row shows its badge and
   * checkUpdate skips the network check.
   */
  String apkUrl = null;
  /**
   * Codes for messages to handler; they only need to differ from each other.
   */
  final int msgHasUpdate = 1111;
  final int msgCleanDone = 1112;
  Handler handler = new SettingsHandler(this);
  /**
   * Replaced in onCreate by a random value rounded to one decimal.
   */
  Double randomFactor = 3.2;

  int cacheDelay = 2000;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    useDefaultPageName = false;
    pageName = getResources().getString(R.string.activity_name_my_settings);

    // '.' as decimal separator so that Double.valueOf can parse the result
    DecimalFormat decimalFormat = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
    // Math.random() * 20 + 0.7 lies in [0.7, 20.7). "#.0" rounds it to one decimal, so 0.73
    // becomes ".7" and 12.349 becomes "12.3", and Double.valueOf parses both back.
    this.randomFactor =
        Double.valueOf(decimalFormat.format((double) (Math.random() * 20 + 0.7)));
    initActionBar();
    initMenu();
    View view = View.inflate(this, R.layout.activity_settings, null);
    initList(view);
    setContentLayout(view);
    // The startup check passes isChecking as false through to UpdateCheckCallback.
    checkUpdate(false);

    this.initialized = true;
  }

  private void initActionBar() {
    TitleBarView titleBar = new TitleBarView(this);
    titleBar.setVersion("3");
    titleBar.setLeftIcon(R.drawable.actionbar_back_btn_selector);
    titleBar.setIbtnbackClickListener(new FinishClickListener(this));
    titleBar.setTitle(getResources().getString(R.string.my_settings));

    ActionBar actionbar = getSupportActionBar();
    // 16 is ActionBar.DISPLAY_SHOW_CUSTOM, so the custom title bar replaces the default title and
    // home items.
    actionbar.setDisplayOptions(16);
    actionbar.setCustomView(titleBar);
  }

  private void initList(View view) {
    ListView settingsList = (ListView) view.findViewById(R.id.lv_settings);
    adapter = new SettingsAdapter();
    settingsList.setAdapter(adapter);
    settingsList.setOnItemClickListener(itemClickListener);
  }

  SettingsAdapter adapter = null;

  class SettingsAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      // Null-safe count; getItemText likewise returns "" when menuItems is null.
      return menuItems != null ? menuItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
      return getItemText(position);
    }

    public String getItemText(int position) {
      return menuItems != null ? menuItems.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Rows are recycled, so the badge and content text are reset before the label-specific branch.
     * Without that reset, a reused row would keep another item's version text or update badge.
     * Labels are compared with string resources, so two items with the same text would get the
     * same icon.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      SettingsItemViewHolder holder = null;

      if (convertView == null) {
        holder = new SettingsItemViewHolder();
        convertView =
            View.inflate(MySettingsActivity.this, R.layout.my_settings_list_item, null);
        holder.iconView = (ImageView) convertView.findViewById(R.id.iv_settings_icon);
        holder.tipView = (TextView) convertView.findViewById(R.id.tv_settings_item_tip);
        holder.contentView =
            (TextView) convertView.findViewById(R.id.tv_settings_item_content);

        convertView.setTag(holder);
      } else {
        holder = (SettingsItemViewHolder) convertView.getTag();
      }

      String itemStr = menuItems.get(position);
      holder.tipView.setText(itemStr);
      convertView.findViewById(R.id.iv_has_update_icon).setVisibility(View.GONE);
      holder.contentView.setText("");
      if (itemStr.equals(getResources().getString(R.string.check_app_update))) {
        holder.iconView.setImageResource(R.drawable.check_update_icon);

        if (!TextUtils.isEmpty(apkUrl)) {
          convertView.findViewById(R.id.iv_has_update_icon).setVisibility(View.VISIBLE);
        } else {
          convertView.findViewById(R.id.iv_has_update_icon).setVisibility(View.GONE);
        }
        holder.contentView.setText("当前版本"
            + DeviceInfo.getVersionName(MySettingsActivity.this));
      } else if (itemStr.equals(getResources().getString(R.string.clean_mem))) {
        holder.iconView.setImageResource(R.drawable.clean_memory_icon);
        holder.contentView.setText("");
      } else if (itemStr.equals(getResources().getString(R.string.no_points_given))) {
        holder.iconView.setImageResource(R.drawable.complain_icon);
      } else if (itemStr.equals(getResources().getString(R.string.about_us))) {
        holder.iconView.setImageResource(R.drawable.slidingmenu_about_icon);
      } else if (itemStr.equals(getResources().getString(R.string.user_feedback))){
        holder.iconView.setImageResource(R.drawable.user_feedback);
      } else if (itemStr.equals(getResources().getString(R.string.download_manager))){
        holder.iconView.setImageResource(R.drawable.myset_download_manager);
      }
      return convertView;
    }

  };

  static class SettingsItemViewHolder {
    ImageView iconView;
    TextView tipView;
    TextView contentView;
  }

  /**
   * Clearing first keeps repeated calls from duplicating rows. The complaint row is added only
   * when AppConfig enables it, so every later row shifts by one position depending on that flag.
   */
  private void initMenu() {
    menuItems.clear();
    menuItems.add(getResources().getString(R.string.check_app_update));
    menuItems.add(getResources().getString(R.string.clean_mem));
    if (AppConfig.getInstance().complaintEnabled) {
      menuItems.add(getResources().getString(R.string.no_points_given));
    }

    menuItems.add(getResources().getString(R.string.download_manager));

    menuItems.add(getResources().getString(R.string.user_feedback));

    menuItems.add(getResources().getString(R.string.about_us));
  }

  /**
   * A known apkUrl short-circuits to msgHasUpdate on the handler without contacting the server.
   * Otherwise the task is created once and kept in updateManager with listeners bound to this
   * activity, then attached to this activity and executed.
   */
  protected void checkUpdate(boolean isChecking) {
    Logger.debug(logTag, "checkUpdate");

    if (!TextUtils.isEmpty(apkUrl)) {
      handler.sendEmptyMessage(msgHasUpdate);
    } else {
      if (updateManager == null) {
        updateManager =
            new net.hockeyapp.android.CheckUpdateTask(
                getApplicationContext(),
                "http://update.gameapp.example/",
                null);
        updateManager.setListener(new UpdateCheckCallback(this, isChecking));

        updateManager.setCancelListener(new UpdateCancelListener(this));
      }
      updateManager.attach(this);
      updateManager.execute();
    }
  }

  /**
   * Both texts come from the first entry of updateInfo: "shortversion" for the headline and
   * "notes", rendered as HTML, for the detail. Any exception, including one from a null
   * updateInfo, falls back to the resource headline or hides the detail view. Back-key and
   * outside-touch cancelling are off, and both buttons go to one UpdateDialogListener.
   */
  protected void showUpdateDialog() {
    Logger.info(logTag, "showUpdateDialog");
    final Dialog dialog = new Dialog(this, R.style.Dialog_has_dim);

    View view = View.inflate(this, R.layout.update_dialog, null);
    // Opaque light grey, since the alpha byte is ff.
    view.setBackgroundColor(0xfff0f0f0);
    UpdateDialogListener updateListener = new UpdateDialogListener(this, dialog);
    view.findViewById(R.id.btn_cancel).setOnClickListener(updateListener);
    view.findViewById(R.id.btn_ok).setOnClickListener(updateListener);
    TextView msgTV = (TextView) view.findViewById(R.id.tv_update_info);

    try {
      String newVersionName = ((JSONObject) updateInfo.opt(0)).optString("shortversion");
      msgTV.setText("发现新版本" + newVersionName + "，是否更新？");
    } catch (Exception e) {
      msgTV.setText(R.string.update_or_ot);
    }

    msgTV = (TextView) view.findViewById(R.id.tv_update_detail_info);

    try {
      msgTV.setText(Html.fromHtml(updateInfo.optJSONObject(0)
          .optString("notes")));
    } catch (Exception e) {
      msgTV.setVisibility(View.GONE);
      e.printStackTrace();
    }

    dialog.setContentView(view, HttpUtils.getDialogLayoutParams());
    dialog.setCancelable(false);

    dialog.show();
  }

  /**
   * Asks DownloadFileService to fetch apkUrl into the Download folder on external storage, named
   * after the app_name string plus ".apk".
   */
  protected void startDownload() {
    Intent i = new Intent(this, DownloadFileService.class);
    i.putExtra("fileName", getResources().getString(R.string.app_name) + ".apk");
    i.putExtra("fileUrl", apkUrl);
    i.putExtra("filePath", Environment.getExternalStorageDirectory().getAbsolutePath()
        + "/Download");

    startService(i);
  }

  protected void cleanCache() {
    Logger.debug(logTag, "cleanCache");

    // The delay is 200 ms when randomFactor is at most 1, otherwise randomFactor × 200 truncated
    // to int. For example, 3.2 gives 640 ms and the largest factor, 20.7, gives 4140 ms.
    if (this.randomFactor <= 1) {
      this.cacheDelay = 200;
    } else {
      this.cacheDelay = (int) (randomFactor * 200);
    }

    // Indeterminate and not cancelable; the dialog is passed to CacheCleanThread together with
    // this activity.
    ProgressDialog cacheCleanDialog =
        ProgressDialog.show(this, "清理缓存", "清理中……", true, false);
    (new CacheCleanThread(this, cacheCleanDialog)).start();
  }

}
