/*
 * Lets the user change their avatar and nickname. A button opens a bottom menu with two choices:
 * the camera, which saves a full photo to a file and then sends it to the system crop action, or
 * the gallery, which is asked to crop by itself. Both routes end in a REQUEST_CROP result carrying
 * a 120×120 bitmap. That bitmap is shown at once, Base64-encoded and posted to the server, with
 * ModifyHeadCallback as the callback. The nickname button launches ModifyUserInfoNickNameActivity
 * for a result, and the returned type and content are shown in notificationView. Two fields hold
 * state across these steps: cameraImageUri carries the photo location from openCamera to
 * onActivityResult, and loadingDialog is built once and reused.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.view.NotificationView;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.cache.CacheFileUtil;
import com.chance.v4.imageloader.ImageLoader;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.request.RequestParams;
import com.chance.v4.util.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One onClick handles both buttons by switching on the view id.
 */
public class ModifyUserInfoActivity extends BaseActivity implements
		View.OnClickListener {
	protected static final String TAG = "ModifyUserInfoActivity";

	/**
	 * 裁剪后头像的尺寸
	 */
	private static final int HEAD_IMAGE_WIDTH = 120;
	private static final int HEAD_IMAGE_HEIGHT = 120;

	/**
	 * The three codes route results in onActivityResult. A camera capture takes two round trips:
	 * REQUEST_CAMERA, then REQUEST_CROP.
	 */
	private static final int REQUEST_CAMERA = 10001;
	private static final int REQUEST_CROP = 10002;
	private static final int REQUEST_NICKNAME = 10003;
	private Button btnModifyHeadImage;
	private Button btnModifyNickname;
	private ImageView headImageView;
	private TextView nicknameView;

	private Dialog loadingDialog;

	/**
	 * The same file name is used for every capture, so each new photo overwrites the previous one
	 * in the same folder.
	 */
	private String cameraImageName = "camera_image.jpg";
	/**
	 * Set in openCamera and read when the REQUEST_CAMERA result arrives. It is saved to the
	 * instance state, so it survives recreation of this activity.
	 */
	private Uri cameraImageUri = null;
	/**
	 * Shows the outcome of a nickname edit, and failures to launch the camera or album.
	 */
	NotificationView notificationView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this restore, a camera result delivered to a recreated activity would pass a
		// null uri to cropImage.
		if (savedInstanceState != null) {
			cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
		}
		pageName = getResources().getString(R.string.modify_user_info);
		initActionBar();
		// The layout must be set before initViews, whose findViewById calls look inside it.
		setContentLayout(View.inflate(this, R.layout.modify_user_info, null));
		initViews();

		initData();
	}

	private void initViews() {
		btnModifyHeadImage = (Button) findViewById(R.id.btn_modify_head_image);
		btnModifyNickname = (Button) findViewById(R.id.btn_modify_nickname);

		headImageView = (ImageView) findViewById(R.id.user_head_image);
		nicknameView = (TextView) findViewById(R.id.user_nickname);
		notificationView = (NotificationView) findViewById(R.id.modify_userinfo_result);
		btnModifyHeadImage.setOnClickListener(this);
		btnModifyNickname.setOnClickListener(this);
	}

	/**
	 * 更新用户信息（昵称与用户头像）
	 */
	private void initData() {
		updateUserInfo();
	}

	/**
	 * Runs only when isUpdating() is true; otherwise the views keep their layout defaults. A
	 * non-empty appConfig.headImageUrl takes priority over userInfo.avatarUrl.
	 */
	private void updateUserInfo() {
		if (PrivetixApplication.isUpdating()) {
			if (PrivetixApplication.appConfig != null
					&& !TextUtils.isEmpty(PrivetixApplication.appConfig.headImageUrl)) {
				ImageLoader.getInstance().displayImage(PrivetixApplication.appConfig.headImageUrl, headImageView,
						PrivetixApplication.avatarOptions);
			} else {
				ImageLoader
						.getInstance()
						.displayImage(PrivetixApplication.userInfo.avatarUrl, headImageView,
								PrivetixApplication.avatarOptions);
			}
			nicknameView.setText(PrivetixApplication.userInfo.nickname);
		}
	}

	private void showHeadImageMenu() {
		new HeadImageMenuDialog(this).show();
	}

	private void modifyNickname() {
		if (PrivetixApplication.isUpdating()) {
			// "1".equals(...) is null-safe, so a null flag leads to the edit screen rather than to
			// the toast.
			if ("1".equals(PrivetixApplication.userInfo.hongrenFlag)) {
				showToast(R.string.modify_notice_dont_modify_hongren);
			} else {
				Intent intent = new Intent(this,
						ModifyUserInfoNickNameActivity.class);
				startActivityForResult(intent, REQUEST_NICKNAME);
			}
		} else {
			showToast(R.string.modify_notice_please_to_login);
		}
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		// Both branches launch the camera with the same file name. They differ only in the base
		// folder: external storage when an SD card is mounted, else the system root directory. The
		// else branch also shows a toast.
		if (DeviceInfo.isSdCardMounted()) {
			String dir = Environment.getExternalStorageDirectory() + "/videoapp/" + cameraImageName;
			File file2 = new File(dir);
			// Only the parent folder is created; the camera app writes the file itself through
			// EXTRA_OUTPUT.
			if (!file2.exists()) {
				if (!file2.getParentFile().exists()) {
					file2.getParentFile().mkdirs();
				}
			}
			cameraImageUri = Uri.fromFile(file2);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
			startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			String dir = Environment.getRootDirectory() + "/videoapp/" + cameraImageName;
			File file2 = new File(dir);
			if (!file2.exists()) {
				if (!file2.getParentFile().exists()) {
					file2.getParentFile().mkdirs();
				}
			}
			cameraImageUri = Uri.fromFile(file2);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
			startActivityForResult(intent, REQUEST_CAMERA);
			showToast(R.string.please_insert_sdcard);
		}
	}

	/**
	 * 打开相册
	 */
	private void openAlbum() {
		// The extras ask the picker to crop to a 1:1 square scaled to 120×120 and to return the
		// bitmap inline ("return-data") rather than as a file. The result therefore arrives under
		// REQUEST_CROP, just as it does from cropImage.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", HEAD_IMAGE_WIDTH);
		intent.putExtra("outputY", HEAD_IMAGE_HEIGHT);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Sends the camera file to the system crop action with the same extras as openAlbum, so both
	 * routes hand the same kind of bitmap to onActivityResult.
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", HEAD_IMAGE_WIDTH);
		intent.putExtra("outputY", HEAD_IMAGE_HEIGHT);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode,
			Intent aData) {
		// -1 is Activity.RESULT_OK. A cancelled or failed result in any branch leaves the screen
		// unchanged.
		switch (aRequestCode) {
		case REQUEST_CAMERA:
			if (aResultCode == -1) {
				// The full-size photo is not uploaded directly; it is cropped first.
				cropImage(cameraImageUri);
			}
			break;
		case REQUEST_CROP:
			if (aResultCode == -1) {
				// Reads the inline bitmap from the "data" extra. A null bitmap is ignored by
				// uploadHeadImage.
				uploadHeadImage((Bitmap) aData.getParcelableExtra("data"));

			}
			break;
		case REQUEST_NICKNAME:
			if (aResultCode == -1) {
				// A missing type (default -1) means no notification. The label is reread from the
				// shared userInfo, not from the result extras.
				int type = aData.getIntExtra("type", -1);
				if (type != -1) {
					String str = aData.getStringExtra("content");
					notificationView.show(type, str);
					nicknameView.setText(PrivetixApplication.userInfo.nickname);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View aV) {
		switch (aV.getId()) {
		case R.id.btn_modify_head_image:
			showHeadImageMenu();
			break;
		case R.id.btn_modify_nickname:
			modifyNickname();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy stops the dialog window from outliving its activity,
		// which Android would report as a leaked window.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraImageUri", cameraImageUri);
	}

	private void showToast(String aMsg) {
		Toast.makeText(this, aMsg, Toast.LENGTH_SHORT).show();
	}

	private void showToast(int aStringId) {
		Toast.makeText(this, aStringId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Replaces the action bar contents with a custom TitleBarView. Its back icon click goes to
	 * FinishClickListener.
	 */
	private void initActionBar() {
		TitleBarView tbv = new TitleBarView(this);
		tbv.setVersion("3");
		tbv.setLeftIcon(R.drawable.actionbar_back_btn_selector);
		tbv.setIbtnbackClickListener(new FinishClickListener(this));
		tbv.setTitle(getResources().getString(R.string.modify_user_info));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(tbv);
	}

	/**
	 * The new avatar appears before the server answers, and the loading dialog stays up until
	 * something hides it. The request carries the Base64 JPEG plus fixed zoom, top and left
	 * values, and the callback receives the bitmap too.
	 */
	private void uploadHeadImage(Bitmap bitmap) {
		if (bitmap != null) {
			headImageView.setImageBitmap(bitmap);
			showLoadingDialog(true);
			RequestParams params = new RequestParams();
			params.put("icon", bitmapToBase64(bitmap));
			params.put("zoom", "1");
			params.put("top", "0");
			params.put("left", "0");
			HttpClient2.post("http://www.videoapp.example/apps/setIconApp.php",
					params, new ModifyHeadCallback(this, bitmap));
		}
	}

	/**
	 * 更新硬盘头像cache文件
	 */
	final void updateHeadImageCache(Bitmap aBitmap) {
		// Overwrites ImageLoader's disk-cache copy of the old avatar with the new bitmap as a
		// quality-100 JPEG. It does this only when a cached file already exists, so no new cache
		// entry is created. Write errors are printed, not rethrown, and the stream is closed in
		// finally.
		File file = CacheFileUtil.findInCache(PrivetixApplication.userInfo.avatarUrl,
				ImageLoader.getInstance().getDiskCache());
		if (file != null && file.exists()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			aBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] res = baos.toByteArray();
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				fos.write(res);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The same overwrite is repeated for appConfig.headImageUrl, because updateUserInfo may
		// display either URL.
		if (PrivetixApplication.appConfig != null) {
			File avatarFile = CacheFileUtil.findInCache(
					PrivetixApplication.appConfig.headImageUrl, ImageLoader.getInstance()
							.getDiskCache());
			if (avatarFile != null && avatarFile.exists()) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				aBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] res = baos.toByteArray();
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(avatarFile);
					fos.write(res);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * 显示或隐藏加载弹窗
	 */
	void showLoadingDialog(boolean aShow) {
		// Built on the first call and reused afterwards. It is not cancelable, so the back key
		// cannot hide it while a request runs. Hiding a dialog that is not showing does nothing.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.Dialog_has_dim);
			View rootView = View.inflate(this, R.layout.loading_dialog, null);
			loadingDialog.setContentView(rootView);
			loadingDialog.setCancelable(false);
		}
		if (aShow) {
			loadingDialog.show();
		} else {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Base64格式化
	 */
	public String bitmapToBase64(Bitmap aBitmap) {
		// Quality 100 JPEG. Base64.DEFAULT inserts line breaks into the output, so the string is
		// not a single line.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		aBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] bytes = stream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * uri 转化为 bitmap
	 */
	private Bitmap uriToBitmap(Uri aUri) {
		// Returns null when the uri is null, when it cannot be opened, or when decodeStream cannot
		// decode the data.
		Bitmap bm = null;
		if (aUri != null) {
			try {
				bm = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(aUri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return bm;
	}

	/**
	 * A full-width menu pinned to the bottom of the screen, with camera, album and cancel entries.
	 * It slides in each time it is shown.
	 */
	private class HeadImageMenuDialog extends Dialog implements
			DialogInterface.OnShowListener, View.OnClickListener {

		private View contentView;

		public HeadImageMenuDialog(Context context) {
			super(context);
			setCanceledOnTouchOutside(true);
			// requestWindowFeature must come before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			contentView = View.inflate(context, R.layout.modify_head_image_menu,
					null);
			contentView.setBackgroundColor(Color.WHITE);
			setContentView(contentView);
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			// Bottom gravity plus a transparent window background leave only the white contentView
			// visible, pinned to the screen's bottom edge.
			getWindow().setGravity(Gravity.BOTTOM);
			getWindow()
					.setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
			contentView.findViewById(R.id.tv_btn_camera)
					.setOnClickListener(this);
			contentView.findViewById(R.id.tv_btn_album)
					.setOnClickListener(this);
			contentView
					.findViewById(R.id.tv_btn_cancel).setOnClickListener(this);
			setOnShowListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_btn_camera:
				// The menu is dismissed before launching. Any exception from starting the intent,
				// such as no app handling it, is caught and shown in notificationView instead of
				// crashing.
				dismiss();
				try {
					openCamera();
				} catch (Exception e) {
					e.printStackTrace();
					notificationView.show(2, "启动相机失败");
				}
				break;
			case R.id.tv_btn_album:
				dismiss();
				try {
					openAlbum();
				} catch (Exception e) {
					e.printStackTrace();
					notificationView.show(2, "启动相册失败");
				}
				break;
			case R.id.tv_btn_cancel:
				dismiss();
				break;
			}
		}

		@Override
		public void onShow(DialogInterface dialog) {
			// onShow runs after layout, so contentView.getHeight() is already measured when the
			// animation is built.
			showAnimation();
		}

		/**
		 * 菜单从底部滑入
		 */
		private void showAnimation() {
			// Starts the view offset down by its own height and slides it to 0. For example, a 300
			// px menu starts 300 px lower and reaches its place in 200 ms.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, contentView.getHeight(),
					Animation.ABSOLUTE, 0);
			translateAnimation.setDuration(200);
			contentView.startAnimation(translateAnimation);
		}
	}

}
