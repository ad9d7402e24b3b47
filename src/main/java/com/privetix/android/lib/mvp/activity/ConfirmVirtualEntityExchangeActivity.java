/*
 * Confirmation screen for an exchange with no delivery form: it shows the merchandise and coin
 * count, and the OK button submits the exchange at once with the receiver fields and appId carried
 * in the Intent. startExchange sends the request through ExchangeRequest with a
 * VirtualEntityExchangeListener bound to this activity, and showRetryDialog lets the user call it
 * again. showKamiSuccessDialog displays a result title, the kahao and mima values, and a notice
 * that opens as a link. updateExchangeInfo and showMerchandise redraw the merchandise text on
 * demand.
 */
package com.privetix.android.lib.mvp.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.android.lib.mvp.R;
import com.chance.v4.base.BaseActivity;
import com.chance.v4.entity.MerchandiseInfo;
import com.chance.v4.util.AlertDialogBuilder;
import com.chance.v4.util.AppState;
import com.chance.v4.util.CommonUtils;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.ExchangeRequest;
import com.chance.v4.util.ImageRequest;
import com.chance.v4.util.Logger;
import com.chance.v4.util.NetworkUtils;
import com.chance.v4.util.ToastUtil;

public class ConfirmVirtualEntityExchangeActivity extends BaseActivity implements
		OnClickListener {

	private TextView coinCountText;
	private TextView nameText, categoryText, priceText, descText;
	Button okButton;

	private final String logTag = "ConfirmVirtualEntityExchangeActivity";

	MerchandiseInfo merchandiseInfo;

	/**
	 * Filled from the Intent and passed unchanged to the exchange request; this screen has no
	 * inputs to edit them.
	 */
	private String receiverAddress = "", receiverPhone = "", receiverName = "";
	private String appId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_virtual_exchenge);

		initTitleBar();
		bindViews();
		bindListeners();
		// loadIntentData requires the MerchandiseInfo extra. The coin animation needs
		// AppState.userInfo set and a coinCount that parses as an int.
		loadIntentData();
		CommonUtils.animateCoinCount(this, coinCountText,
				Integer.parseInt(AppState.userInfo.coinCount), 1000, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void bindListeners() {
		okButton.setOnClickListener(this);
	}

	private void initTitleBar() {
		titleBar.setTitle("兑换确认");
		titleBar.setRuleVisibility(false);
	}

	final void showMerchandise() {
		if (merchandiseInfo != null) {
			nameText.setText("商品：" + merchandiseInfo.name);
			categoryText.setText("类型：" + merchandiseInfo.getCategory());
			priceText.setText("消耗金币：" + merchandiseInfo.price);
			// An empty or null description hides its line instead of leaving a blank row.
			if (TextUtils.isEmpty(merchandiseInfo.description)) {
				descText.setVisibility(View.GONE);
			} else {
				descText.setText(merchandiseInfo.description);
				descText.setVisibility(View.VISIBLE);
			}
		}
		CommonUtils.updateCoinCount(this, coinCountText);
	}

	private void bindViews() {
		coinCountText = (TextView) findViewById(R.id.tv_my_coin_count);
		okButton = (Button) findViewById(R.id.btn_ok);
		descText = (TextView) findViewById(R.id.tv_desc);
		nameText = (TextView) findViewById(R.id.tv_merchandise_name);
		categoryText = (TextView) findViewById(R.id.tv_merchandise_category);
		priceText = (TextView) findViewById(R.id.tv_merchandise_price);
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		merchandiseInfo = (MerchandiseInfo) intent.getParcelableExtra("MerchandiseInfo");
		Logger.d(logTag, "mMerchandiseInfo == " + merchandiseInfo);
		// A missing receiver extra becomes null, replacing the "" default, and is passed to the
		// exchange as null.
		receiverAddress = intent.getStringExtra("receiverAddress");
		receiverPhone = intent.getStringExtra("receiverPhone");
		receiverName = intent.getStringExtra("receiverName");
		appId = intent.getStringExtra("appId");

		// Loads the image only when a URL is given; VirtualEntityImageListener receives this
		// activity.
		if (!TextUtils.isEmpty(merchandiseInfo.imageUrl)) {
			new ImageRequest(merchandiseInfo.imageUrl)
					.setOnLoadListener(new VirtualEntityImageListener(this)).load();
		}
	}

	protected void updateExchangeInfo(String orignPhone,
			String exchangeState, String merchandeseInfo, String cardPsw,
			String time) {
		// The coin count is refreshed only when orignPhone is empty or not numeric; the
		// merchandise lines are then redrawn as in showMerchandise.
		if (TextUtils.isEmpty(orignPhone)
				|| !CommonUtils.isNumeric(orignPhone)) {
			CommonUtils.updateCoinCount(this, coinCountText);
		}
		if (merchandiseInfo != null) {
			nameText.setText("商品：" + merchandiseInfo.name);
			categoryText.setText("类型：" + merchandiseInfo.getCategory());
			priceText.setText("消耗金币：" + merchandiseInfo.price);
			if (TextUtils.isEmpty(merchandiseInfo.description)) {
				descText.setVisibility(View.GONE);
			} else {
				descText.setText(merchandiseInfo.description);
				descText.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_ok) {
			// Disabling blocks repeat taps; startExchange turns the button back on only on the
			// offline path.
			okButton.setClickable(false);
			okButton.setEnabled(false);
			startExchange();
		}
	}

	final void startExchange() {
		// When offline at the first check, a toast is shown and the button works again. The retry
		// dialog appears only if the second check fails.
		if (!NetworkUtils.isConnected(this)) {
			ToastUtil.show(this, "网络异常");
			okButton.setClickable(true);
			okButton.setEnabled(true);
		} else {

			ExchangeRequest exchangeHandler = new ExchangeRequest();
			exchangeHandler.setOnExchangeListener(new VirtualEntityExchangeListener(this));
			if (NetworkUtils.isConnected(this)) {
				exchangeHandler.exchange(this, merchandiseInfo, appId,
						receiverName, receiverPhone,
						receiverAddress);
			} else {
				showRetryDialog();
			}
		}
	}

	protected void showConfirmDialog(String buttonText, String info,
			final OnClickListener onClickListener) {
		// The supplied listener runs only for the right-hand button id, and this wrapper does not
		// dismiss the dialog itself.
		new AlertDialogBuilder(this)
				.setMessages(new String[] { info })
				.setButtonTexts(new String[] { buttonText })
				.setOnButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.btn_alertdialog_NC_right) {
							onClickListener.onClick(v);
						}
					}
				}).create().show();
	}

	void showRetryDialog() {
		final AlertDialogBuilder alertDialog7 = new AlertDialogBuilder(this);
		// Only the right-hand button retries, and both buttons dismiss. Retry calls startExchange,
		// which toasts instead if the network is still down.
		alertDialog7.setButtonTexts(new String[] { "重试", "返回" }).setOnButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_alertdialog_NC_right) {
					startExchange();
				}
				alertDialog7.dismiss();
			}
		}).setMessages(new String[] { "提交失败", "重新试一下咯" }).create().show();
	}

	final void showKamiSuccessDialog(String result, final String kahao, final String mima,
			final String notice) {

		// The dialog uses its own layout rather than AlertDialogBuilder, so sizing and close
		// handling are set up by hand below.
		final Dialog dialog = new Dialog(this, R.style.dialog_has_dim_mvp);
		View view = View.inflate(this, R.layout.kami_suc_dialog, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvMima = (TextView) view.findViewById(R.id.tv_mima);
		TextView tvKahao = (TextView) view.findViewById(R.id.tv_kahao);
		// kahao and mima must be non-null because their lengths are read. If either exceeds 14
		// characters, both switch to 12sp; for example, a 16-character kahao shrinks both lines.
		if (kahao.length() > 14 || mima.length() > 14) {
			tvKahao.setTextSize(12);
			tvMima.setTextSize(12);
		}
		int screenWidth = HttpUtils.getScreenWidth(ConfirmVirtualEntityExchangeActivity.this);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvKahao
				.getLayoutParams();
		// Integer math gives half the width returned by HttpUtils.getScreenWidth, e.g. 1081 * 50 /
		// 100 = 540.
		layoutParams.width = screenWidth * 50 / 100;
		tvKahao.setLayoutParams(layoutParams);
		// Each view's width is set on its own params object. The parent must be a LinearLayout
		// or the cast throws.
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tvMima
				.getLayoutParams();
		layoutParams1.width = screenWidth * 50 / 100;
		tvMima.setLayoutParams(layoutParams1);
		tvTitle.setText(result);
		tvKahao.setText(kahao);
		tvMima.setText(mima);
		TextView tvNotice = (TextView) view.findViewById(R.id.tv_link);
		tvNotice.setText(notice);
		tvNotice.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The notice text is parsed as a URI and opened with ACTION_VIEW, so it must be a
				// URL some app can handle, or startActivity throws ActivityNotFoundException.
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(notice));
				startActivity(it);
				dialog.dismiss();
			}
		});
		View close = view.findViewById(R.id.iv_close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		// Back, the close icon, a tap on the link or a touch outside each dismiss the dialog.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

}
