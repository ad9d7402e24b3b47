/*
 * Collects a phone number for the merchandise passed in the intent extra "merchandiseInfo" and
 * sends a signed exchange request for it. submitPhone validates the number and checks it against
 * any carrier keyword in the merchandise name, then opens a confirm dialog that is given the phone
 * through a LiumiConfirmListener. requestExchange shows a progress dialog and issues an HTTP GET
 * whose response goes to a LiumiExchangeHandler. The progress dialog is held in one field so it
 * can be updated or dismissed later, and the failure and success dialogs share one layout.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.MerchandiseInfo;
import com.privetix.android.view.ExchangeConfirmDialog;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.util.DisplayUtils;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Md5Utils;
import com.chance.v4.util.NumberUtils;

/**
 * 流量兑换
 */
public class LiumiActivity extends BaseActivity implements OnClickListener {

	static final String TAG = LiumiActivity.class.getSimpleName();

	/**
	 * Holds at most one progress dialog; it is null whenever none has been built or after
	 * dismissProgressDialog.
	 */
	private Dialog progressDialog;
	private EditText phoneEdit;
	private Button completeButton;
	MerchandiseInfo merchandiseInfo;
	ImageView clearButton;
	public static final int REQUEST_CODE_1001 = 1001;
	public static final int REQUEST_CODE_1002 = 1002;
	public static final int REQUEST_CODE_1003 = 1003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// merchandiseInfo is read before the views are built, so it may stay null when there are
		// no extras; submitPhone checks for that.
		pageName = getResources().getString(R.string.liumi_page_name);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				merchandiseInfo = bundle.getParcelable("merchandiseInfo");
			}
		}
		initActionBar();
		initViews();
	}

	private void initViews() {
		View view = View.inflate(this, R.layout.liumi_input_phone, null);
		setContentView(view);
		phoneEdit = (EditText) view.findViewById(R.id.liumi_edit_phone_number);
		completeButton = (Button) view.findViewById(R.id.liumi_btn_complete);
		clearButton = (ImageView) view.findViewById(R.id.liumi_edit_clear);
		completeButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		// The watcher receives this activity, so it can reach the views and the clear button.
		phoneEdit.addTextChangedListener(new LiumiPhoneWatcher(this));
	}

	private void initActionBar() {
		TitleBarView titleBarView = new TitleBarView(this);
		titleBarView.setVersion("3");
		titleBarView.setLeftIcon(R.drawable.actionbar_back_btn_selector);
		// The back icon finishes the activity through the listener given this activity.
		titleBarView.setIbtnbackClickListener(new FinishClickListener(this));
		titleBarView.setTitle(getResources().getString(R.string.liumi_please_input_phone_number));
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(titleBarView);
	}

	private void submitPhone() {
		// Without merchandise there is nothing to build the URL from, so the flow stops here.
		if (this.merchandiseInfo == null) {
			showToast("数据异常");
			return;
		}
		String phone = this.phoneEdit.getText().toString();
		if (NumberUtils.isEmpty(phone)) {
			showToast("请输入手机号码");
			return;
		}
		// getCarrierType returns -1 for a number it cannot match, which is taken as a bad format.
		int carType = HttpUtils.getCarrierType(phone);
		if (carType == -1) {
			showToast("手机号码格式不正确");
			return;
		}
		// The carrier comes from the merchandise name, not the phone. A name with no carrier
		// keyword gives -1 and accepts any valid number; a name with keyword code 2 rejects a
		// number whose code is 1.
		int carTypeFromPhone = carrierFromPhone(this.merchandiseInfo.getName());
		if (carTypeFromPhone != -1
				&& carType != carTypeFromPhone) {
			String fromCarrierName = carrierName(carTypeFromPhone);
			showToast("当前流量包为" + fromCarrierName
					+ "流量包,请输入" + fromCarrierName + "手机号");
			return;
		}
		showConfirmDialog(phone);
	}

	/**
	 * Maps codes 1 to 3 to the carrier words used in the toast; any other code gives an empty
	 * string.
	 */
	private String carrierName(int carrierType) {
		String carrierName = "";
		switch (carrierType) {
		case 1:
			carrierName = "移动";
			break;
		case 2:
			carrierName = "联通";
			break;
		case 3:
			carrierName = "电信";
			break;
		}
		return carrierName;	}
	
	/**
	 * Checks the three keywords in order 1, 2, 3 and returns the first match, so a name with two
	 * keywords gets the lower code; null or empty text gives -1.
	 */
	private int carrierFromPhone(String phone) {
		int carrierType = -1;
		if (!TextUtils.isEmpty(phone)) {
			if (phone.indexOf("移动") >= 0) {
				carrierType = 1;
			} else if (phone.indexOf("联通") >= 0) {
				carrierType = 2;
			} else if (phone.indexOf("电信") >= 0) {
				carrierType = 3;
			}
		}
		return carrierType;
	}

	private void showConfirmDialog(String phone) {
		ExchangeConfirmDialog dialog = new ExchangeConfirmDialog(this);
		dialog.setData(this.merchandiseInfo, phone);
		dialog.setOnConfirmListener(new LiumiConfirmListener(this, phone));
		dialog.show();
	}

	/**
	 * Builds the URL before showing progress; the response handler is given this activity.
	 */
	final void requestExchange(String phone) {
		String url = buildExchangeUrl(this.merchandiseInfo, phone);
		showProgressDialog(this, "兑换中...");
		HttpClient2.get(url, null, new LiumiExchangeHandler(this));
	}

	void showResultDialog(String message) {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot be cancelled by back or by touching outside, so it closes only through
		// its button.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		View view = View.inflate(this, R.layout.liumi_exchange_dialog_result, null);
		view.findViewById(R.id.btn_result_comfirm).setOnClickListener(new LiumiFailDialogListener(this, dialog));
		TextView resultTitle = (TextView) view.findViewById(R.id.result_title);
		resultTitle.setText("兑换失败");
		// Sets an opaque red for the fixed failure title; the message from the caller fills the
		// content view.
		resultTitle.setTextColor(0xffec2f09);
		((TextView) view.findViewById(R.id.result_content)).setText(message);

		dialog.setContentView(view);
		int width = DisplayUtils.dip2px(this, 300);
		dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Uses the same result layout as the failure dialog but sets no title or content, so the
	 * layout's own texts show.
	 */
	final void showSuccessDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		View view = View.inflate(this, R.layout.liumi_exchange_dialog_result, null);
		view.findViewById(R.id.btn_result_comfirm).setOnClickListener(new LiumiSuccessDialogListener(this, dialog));

		dialog.setContentView(view);
		int width = DisplayUtils.dip2px(this, 300);
		dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	
	}

	private void showProgressDialog(Context context, String text) {
		// Reuses a dialog that is already showing and only changes its text, so two progress
		// dialogs are never stacked.
		if (progressDialog != null && progressDialog.isShowing()) {
			TextView textView = (TextView) progressDialog
					.findViewById(R.id.pushsdk_pay_dialog_content);
			textView.setText(text);
		} else {
			progressDialog = new Dialog(context);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(this).inflate(
					R.layout.liumi_exchange_dialog_progress, null);
			progressDialog.setContentView(view);
			progressDialog.getWindow().setLayout(DisplayUtils.dip2px(context, 150),
					DisplayUtils.dip2px(context, 150));
			// The transparent background with a 150 dp square window leaves only the inflated
			// content visible.
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			TextView textView = (TextView) progressDialog
					.findViewById(R.id.pushsdk_pay_dialog_content);
			textView.setText(text);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	final void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The field is cleared even if dismiss throws, so the next showProgressDialog
				// builds a fresh dialog.
				progressDialog = null;
			}
		}
	}

	/**
	 * 构造兑换接口地址
	 * 
	 * @param merchandise
	 *            物品信息
	 * @param phone
	 *            电话号码
	 * @return 兑换接口地址
	 */
	private String buildExchangeUrl(MerchandiseInfo merchandise,
			String phone) {
		// Needs PrivetixApplication.userInfo to be set; the bid comes from it directly.
		String bid = PrivetixApplication.userInfo.bid;
		String itemId = merchandise.getItemId();
		String time = HttpUtils.getTimestamp();
		// The version is prefixed with "a", so version name 3.2 becomes "a3.2" in both the token
		// and the URL.
		String appVersion = "a"
				+ DeviceInfo.getVersionName(this);
		String udid = DeviceInfo.getDeviceId(this);
		String extra = merchandise.getExtra();
		String appKey = getSignKey();
		String appId = PrivetixApplication.appId;
		String action = "jifenExchange";
		// The same time, version and udid strings go into the token and the URL, so the two carry
		// the same values.
		String token = signExchangeParams(action, appId,
				"" + appVersion, bid, itemId, extra, time, udid, appKey, phone);
		String url = "http://m.videoapp.example/mobile/apps/jifen.php?action="
				+ action + "&bid=" + bid + "&itemid=" + itemId
				+ "&time=" + time + "&appver=" + appVersion + "&token="
				+ token + "&udid=" + udid + "&appId=" + appId + "&appType="
				+ "android";

		// The mobile parameter is added to the URL only for merchandise type "5", while the signed
		// string always includes the phone.
		if ("5".equals(merchandise.getType())) {
			url += "&mobile=" + phone;
		}
		return url;
	}

	/**
	 * 签名操作
	 * 
	 * @param action
	 *            接口动作
	 * @param appId
	 *            应用程序ID
	 * @param appVer
	 *            APP版本号
	 * @param bid
	 *            用户ID
	 * @param itemId
	 *            兑换的商品ID
	 * @param extra
	 *            商品附加字段(不参与签名)
	 * @param time
	 *            当前时间
	 * @param udid
	 *            请求客户端唯一标示
	 * @param appKey
	 *            签名密钥
	 * @param mobile
	 * 			  用户手机号码
	 * @return 签名结果
	 */
	private String signExchangeParams(String action, String appId, String appVer, String bid,
			String itemId, String extra, String time, String udid, String appKey,
			String mobile) {
		// Joins key#value pairs with "%" in the fixed key order action, appId, appType, appver,
		// bid, itemid, mobile, time, udid, then appends "%" and the key, for example
		// "action#jifenExchange%appId#7%...".
		String s = "action#"
				+ action
				+ "%appId#"
				+ appId
				+ "%appType#"
				+ "android"
				+ "%appver#"
				+ appVer
				+ "%bid#"
				+ bid
				+ "%itemid#"
				+ itemId
				+ "%mobile#"
				+ mobile
				+ "%time#"
				+ time
				+ "%udid#"
				+ udid
				+ "%" + appKey;

		// The MD5 is taken over the string's bytes in the platform default charset.
		return Md5Utils.md5(s.getBytes());
	}

	/**
	 * 获取签名密钥
	 * 
	 * @return 签名密钥
	 */
	private String getSignKey() {
		// Returns a fixed key, which is appended last to the signed string.
		return "YOUR_SIGN_KEY";
	}

	/**
	 * The clear icon only empties the field; the complete button runs the whole validation chain.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liumi_edit_clear:
			phoneEdit.setText("");
			break;
		case R.id.liumi_btn_complete:
			submitPhone();
			break;
		}
	}

	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
