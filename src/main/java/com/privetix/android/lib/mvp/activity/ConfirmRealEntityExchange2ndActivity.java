/*
 * Second confirmation screen for an exchange that needs a delivery address: it shows the receiver
 * name, phone and address passed in the Intent, lets the user edit them, and submits the exchange.
 * onCreate reads the extras before filling the inputs. fillInputs runs before the phone watcher is
 * attached, so prefilled text does not toggle the clear-phone icon. Tapping OK disables the button
 * and checks the phone format and that all three fields hold non-blank text. goExchange then sends
 * the edited values through ExchangeRequest, with a RealEntityExchangeListener bound to this
 * screen.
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
import com.chance.v4.util.CommonUtils;
import com.chance.v4.util.ExchangeRequest;
import com.chance.v4.util.Logger;
import com.chance.v4.util.NetworkUtils;

public class ConfirmRealEntityExchange2ndActivity extends BaseActivity implements
		OnClickListener {

	private EditText nameInput;
	EditText phoneInput;
	private EditText addressInput;
	private ImageView wrongInputFlag;
	Button okButton;
	TipIndicator tipIndicator;
	TextView tipText;

	private final String logTag = "ConfirmRealEntityExchange2ndActivity";

	private MerchandiseInfo merchandiseInfo;

	boolean phoneValid;

	long requestTime;

	String receiverAddress = "", receiverPhone = "", receiverName = "";
	private String appId = "";
	
	/**
	 * Shows the clear icon once the phone text reaches 11 characters and hides it below that; the
	 * icon's click handler empties the field.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_exchenge_2nd);

		initTitleBar();
		readIntentExtras();
		bindViews();
		fillInputs();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears focus from all three inputs and gives it to the info container, so no input holds
		// focus when the screen resumes.
		nameInput.clearFocus();
		phoneInput.clearFocus();
		addressInput.clearFocus();
		findViewById(R.id.ll_receiver_info_zone).requestFocus();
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
		titleBar.setTitle("二次确认");
		titleBar.setRuleVisibility(false);
	}

	private void fillInputs() {
		nameInput.setText(receiverName);
		phoneInput.setText(receiverPhone);
		addressInput.setText(receiverAddress);
	}

	private void showPhoneError(boolean showError) {
		if (showError) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		}
	}

	private void bindViews() {
		nameInput = (EditText) findViewById(R.id.et_receiver_name);
		phoneInput = (EditText) findViewById(R.id.et_receiver_phone);
		addressInput = (EditText) findViewById(R.id.et_address);
		wrongInputFlag = (ImageView) findViewById(R.id.iv_flag_wrong_input);
		okButton = (Button) findViewById(R.id.btn_ok);
		tipIndicator = (TipIndicator) findViewById(R.id.tip_indicator);
		tipText = (TextView) findViewById(R.id.tv_tip);
	}

	/**
	 * 读取Intent传过来的商品和收货人信息
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		// A missing extra sets its receiver field to null in place of the "" default, and
		// fillInputs then passes that null to setText.
		if (intent != null) {
			merchandiseInfo = (MerchandiseInfo) intent.getParcelableExtra("MerchandiseInfo");
			Logger.d(logTag, "mMerchandiseInfo == " + merchandiseInfo);
			receiverAddress = intent.getStringExtra("receiverAddress");
			receiverPhone = intent.getStringExtra("receiverPhone");
			receiverName = intent.getStringExtra("receiverName");
			appId = intent.getStringExtra("appId");
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_ok) {
			// Disabling blocks repeat taps. Each failing check below turns the button back on,
			// while on the online path goExchange leaves it disabled.
			okButton.setClickable(false);
			okButton.setEnabled(false);
			// CommonUtils.isPhoneNumber decides the phone format; an invalid number gets its own
			// alert rather than the incomplete-info dialog.
			phoneValid = CommonUtils.isPhoneNumber(phoneInput.getText().toString());
			if (!phoneValid) {
				new AlertDialogBuilder(this).setButtonTexts(new String[] { "确定" })
						.setMessages(new String[] { "请输入正确的手机号码!" }).create().show();
				okButton.setClickable(true);
				okButton.setEnabled(true);
			} else {
				if (isInputComplete()) {
					goExchange();
				} else {
					showNotFinishInputDialog();
					okButton.setClickable(true);
					okButton.setEnabled(true);
				}
			}
		}
	}

	void showSubmitFailedDialog() {
		final AlertDialogBuilder alertDialog7 = new AlertDialogBuilder(this);
		// Only the button with the right-hand id retries the exchange, and either button dismisses
		// the dialog. Retry runs goExchange again, which shows this dialog once more if still
		// offline.
		alertDialog7.setButtonTexts(new String[] { "重试", "返回" }).setOnButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_alertdialog_NC_right) {
					goExchange();
				}
				alertDialog7.dismiss();
			}
		}).setMessages(new String[] { "提交失败", "重新试一下咯" }).create().show();
	}

	final void goExchange() {
		Logger.d(logTag, "goExchange");
		if (!NetworkUtils.isConnected(this)) {
			showSubmitFailedDialog();
			okButton.setClickable(true);
			okButton.setEnabled(true);
		} else {
			ExchangeRequest exchangeHandler = new ExchangeRequest();
			exchangeHandler.setOnExchangeListener(new RealEntityExchangeListener(this));
			// The current input text, not the Intent values, is what gets submitted; the fields
			// are updated first so they match what was sent.
			receiverPhone = phoneInput.getText().toString();
			receiverAddress = addressInput.getText().toString();
			receiverName = nameInput.getText().toString();
			exchangeHandler.exchange(this, merchandiseInfo, appId, receiverName,
					receiverPhone, receiverAddress);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};

	final int requestCode = 0x6f;

	/**
	 * 显示未完善资料对话框
	 */
	private void showNotFinishInputDialog() {
		Logger.d(logTag, "showNotFinishInputDialog");
		new AlertDialogBuilder(this).setButtonTexts(new String[] { "返回" })
				.setMessages(new String[] { "资料未完善", "保证发货无误先完善资料吧!" }).create().show();
	}

	private boolean isInputComplete() {
		boolean isComplete = false;
		try {
			String name = nameInput.getText().toString();
			String address = addressInput.getText().toString();
			String phone = phoneInput.getText().toString();
			// The first test rejects empty fields and the second rejects fields made only of
			// whitespace. For example, name "  " passes the first test but trims to empty, so the
			// result stays false.
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)
					|| TextUtils.isEmpty(name)) {
			} else if (TextUtils.isEmpty(phone.trim())
					|| TextUtils.isEmpty(address.trim())
					|| TextUtils.isEmpty(name.trim())) {
			} else {
				isComplete = true;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return isComplete;
	}
}
