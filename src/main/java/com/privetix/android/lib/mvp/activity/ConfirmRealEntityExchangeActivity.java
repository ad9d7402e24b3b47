/*
 * First confirmation screen for an exchange that ships to a receiver: it shows the merchandise and
 * the user's coin count, and prefills the receiver name, address and phone from the values saved
 * under the last_receiver_ keys. onCreate binds views and attaches the phone watcher before
 * loadIntentData fills the inputs, so a prefilled phone of 11 or more characters shows the clear
 * icon at once. When OK passes the phone and completeness checks, jumpToSecondStep hands the
 * merchandise, the edited receiver fields and the incoming appId to
 * ConfirmRealEntityExchange2ndActivity, then closes this screen.
 */
package com.privetix.android.lib.mvp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.android.lib.mvp.R;
import com.privetix.android.lib.mvp.views.TipIndicator;
import com.chance.v4.base.BaseActivity;
import com.chance.v4.entity.MerchandiseInfo;
import com.chance.v4.util.AlertDialogBuilder;
import com.chance.v4.util.AppState;
import com.chance.v4.util.CommonUtils;
import com.chance.v4.util.ImageRequest;
import com.chance.v4.util.Logger;

public class ConfirmRealEntityExchangeActivity extends BaseActivity implements
		OnClickListener {

	private TextView coinCountText;
	private TextView merchandiseInfoText;
	private EditText nameInput;
	EditText phoneInput;
	private EditText addressInput;
	private ImageView wrongInputFlag;
	private Button okButton;
	TipIndicator tipIndicator;
	TextView tipText;

	private final String logTag = "ConfirmRealEntityExchangeActivity";

	MerchandiseInfo merchandiseInfo;

	TextView loginTipText;

	boolean phoneValid;

	long requestTime;

	/**
	 * Shows the clear icon from 11 characters up and hides it below that; clicking the icon
	 * empties the phone field.
	 */
	TextWatcher phoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() >= 11) {
				wrongInputFlag.setVisibility(View.VISIBLE);
			} else {
				wrongInputFlag.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	final int requestCode = 0x6f;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_exchenge);

		initTitleBar();
		bindViews();
		bindListeners();
		showPhoneError(false);
		// AppState.userInfo must be set before this screen opens, and coinCount must parse as an
		// int, or onCreate throws.
		CommonUtils.animateCoinCount(this, coinCountText,
				Integer.parseInt(AppState.userInfo.coinCount), 1000, 0);
		loadIntentData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void bindListeners() {
		okButton.setOnClickListener(this);
		phoneInput.addTextChangedListener(phoneWatcher);
		wrongInputFlag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneInput.setText("");
			}
		});
	}

	private void initTitleBar() {
		titleBar.setTitle("兑换确认");
		titleBar.setRuleVisibility(false);
	}

	private void bindViews() {
		coinCountText = (TextView) findViewById(R.id.tv_my_coin_count);
		merchandiseInfoText = (TextView) findViewById(R.id.tv_merchandise_info);
		nameInput = (EditText) findViewById(R.id.et_receiver_name);
		phoneInput = (EditText) findViewById(R.id.et_receiver_phone);
		addressInput = (EditText) findViewById(R.id.et_address);
		wrongInputFlag = (ImageView) findViewById(R.id.iv_flag_wrong_input);
		okButton = (Button) findViewById(R.id.btn_ok);
		tipIndicator = (TipIndicator) findViewById(R.id.tip_indicator);
		tipText = (TextView) findViewById(R.id.tv_tip);
		loginTipText = (TextView) findViewById(R.id.tv_tip_login_to_see_exchange);
	}

	private void showPhoneError(boolean showError) {
		if (showError) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			merchandiseInfo = (MerchandiseInfo) intent.getParcelableExtra("MerchandiseInfo");
			Logger.d(logTag, "mMerchandiseInfo == " + merchandiseInfo);
		}
		showMerchandise();
		if (!TextUtils.isEmpty(merchandiseInfo.imageUrl)) {
			// The image loads only when a URL is given; RealEntityImageListener receives this
			// activity for the result.
			new ImageRequest(merchandiseInfo.imageUrl)
					.setOnLoadListener(new RealEntityImageListener(this)).load();
		}
	}

	final void showMerchandise() {
		if (merchandiseInfo != null) {
			// Builds three lines: the name, then the category, then the price formatted by
			// CommonUtils.formatCoinCount.
			String merchandiseInfoStr = "商品：" + merchandiseInfo.name + "\n"
					+ "类型：" + merchandiseInfo.getCategory() + "\n" + "消耗金币："
					+ CommonUtils.formatCoinCount(merchandiseInfo.price);
			merchandiseInfoText.setText(merchandiseInfoStr);
			loginTipText.setText(merchandiseInfo.description);

		}
		// Receiver fields are prefilled from shared preferences and default to "" when nothing was
		// saved; this runs even when there is no merchandise.
		String receiverPhone = CommonUtils.getSharedString(this,
				"last_receiver_phone", "");
		String receiverName = CommonUtils.getSharedString(this,
				"last_receiver_name", "");
		String receiverAddress = CommonUtils.getSharedString(this,
				"last_receiver_address", "");

		nameInput.setText(receiverName);
		addressInput.setText(receiverAddress);
		phoneInput.setText(receiverPhone);

		CommonUtils.updateCoinCount(this, coinCountText);
	}

	protected void updateExchangeInfo(String receiverPhone,
			String exchangeState, String receiverName, String receiverPh,
			String receiverAddr) {
		// The coin count is refreshed only when the first argument is empty or not numeric. Unlike
		// showMerchandise, the price below is shown unformatted.
		if (TextUtils.isEmpty(receiverPhone)
				|| !CommonUtils.isNumeric(receiverPhone)) {
			CommonUtils.updateCoinCount(this, coinCountText);
		}

		if (merchandiseInfo != null) {
			String merchandiseInfoStr = "商品：" + merchandiseInfo.name + "\n"
					+ "类型：" + merchandiseInfo.getCategory() + "\n" + "消耗金币："
					+ merchandiseInfo.price;
			merchandiseInfoText.setText(merchandiseInfoStr);
			loginTipText.setText(merchandiseInfo.description);

		}

		String address = "", name = "", phone = "";
		// Each receiver field takes the passed value when it is non-empty and otherwise falls back
		// to the saved value. For example, an empty receiverName yields the saved
		// last_receiver_name, or "" if none was saved.
		name = TextUtils.isEmpty(receiverName) ? CommonUtils.getSharedString(this,
				"last_receiver_name", "") : receiverName;
		address = TextUtils.isEmpty(receiverAddr) ? CommonUtils.getSharedString(this,
				"last_receiver_address", "") : receiverAddr;
		phone = TextUtils.isEmpty(receiverPh) ? CommonUtils.getSharedString(this,
				"last_receiver_phone", "") : receiverPh;
		nameInput.setText(name);
		addressInput.setText(address);
		phoneInput.setText(phone);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_ok) {
			phoneValid = CommonUtils.isPhoneNumber(phoneInput.getText().toString());
			// An invalid phone gets the same incomplete-info dialog as missing fields; this screen
			// shows no separate phone error.
			if (!phoneValid) {
				showNotFinishInputDialog();
			} else {
				if (isInputComplete()) {
					jumpToSecondStep();
				} else {
					showNotFinishInputDialog();
				}
			}
		}
	}

	/**
	 * 显示未完善资料对话框
	 */
	private void showNotFinishInputDialog() {
		Logger.d(logTag, "showNotFinishInputDialog");
		new AlertDialogBuilder(this).setButtonTexts(new String[] { "返回" })
				.setMessages(new String[] { "资料未完善", "保证发货无误先完善资料吧!" }).create().show();
	}

	private void jumpToSecondStep() {
		String phone = phoneInput.getText().toString();
		String address = addressInput.getText().toString();
		String name = nameInput.getText().toString();
		Intent intent = new Intent(this, ConfirmRealEntityExchange2ndActivity.class);
		intent.putExtra("MerchandiseInfo", merchandiseInfo);
		intent.putExtra("receiverAddress", address);
		intent.putExtra("receiverPhone", phone);
		intent.putExtra("receiverName", name);
		// appId is forwarded from this screen's own Intent, so it is null if the caller did not
		// supply one.
		intent.putExtra("appId", getIntent().getStringExtra("appId"));
		startActivity(intent);
		// finish removes this screen from the back stack, so leaving the second step does not
		// return here.
		finish();
	}

	private boolean isInputComplete() {
		boolean isComplete = false;
		try {
			String phone = phoneInput.getText().toString();
			String address = addressInput.getText().toString();
			String name = nameInput.getText().toString();
			// Empty fields fail the first test and whitespace-only fields fail the second. For
			// example, address " " trims to empty, so only all-non-blank input returns true.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)
					|| TextUtils.isEmpty(phone)) {
			} else if (TextUtils.isEmpty(name.trim())
					|| TextUtils.isEmpty(address.trim())
					|| TextUtils.isEmpty(phone.trim())) {
			} else {
				isComplete = true;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return isComplete;
	}
}
