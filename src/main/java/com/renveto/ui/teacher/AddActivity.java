/*
 * Application form for becoming a tutor with a team: the user picks a logo by camera or gallery,
 * crops it, and fills four text fields. On confirm, check() copies and validates the fields,
 * upload() sends the logo file and stores the returned server path, and post() submits the
 * application with that path, so the three must run in that order. Photo steps chain through
 * onActivityResult: a camera or gallery result starts a crop, and the crop result sets the preview
 * and logoPath. Back asks for confirmation before leaving.
 */
package com.renveto.ui.teacher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.FileUtil;
import x.jseven.util.ImageUtil;
import x.jseven.util.PhotoUtil;
import x.jseven.util.StringUtil;
import x.jseven.view.ActionSheet;

public class AddActivity extends BaseActivity {

	private EditText nameEt,// 团队名称
			contactEt,// 导师微信号码
			briefEt,// 团队简介
			applyEt;// 申请理由
	private ImageView logoIv; // logo
	/**
	 * logoPath is the local cropped image, set only after a crop decodes; netPath is the server
	 * path from the upload reply and is sent as "logo".
	 */
	private String logoPath, netPath;
	/**
	 * Trimmed field values captured by check() and read later by post().
	 */
	private String nameStr, briefStr, contactStr, applyStr;
	/**
	 * Camera and gallery requests both lead into a crop request made with CODE_FIX_PHOTO.
	 */
	private final int CODE_TAKE_PHOTO = 1, CODE_CHOOSE_PHOTO = 2,
			CODE_FIX_PHOTO = 3;
	/**
	 * photoFile comes from the camera or gallery intent helper; logoFile is the crop output that
	 * the crop result reads.
	 */
	private File photoFile, logoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_add);
		initView();

	}

	private void initView() {
		setTitle("返回", "申请成为导师");

		logoIv = (ImageView) findView(R.id.editLogoIv);
		nameEt = (EditText) findView(R.id.nameEt);
		briefEt = (EditText) findView(R.id.briefEt);
		contactEt = (EditText) findView(R.id.contactEt);
		applyEt = (EditText) findView(R.id.applyEt);

		findView(R.id.logoLL).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DialogUtil.showListSheet(AddActivity.this,
						new String[] { "拍照", "从相册中选择" },
						new ActionSheet.ActionSheetListener() {
							@Override
							public void onOtherButtonClick(
									ActionSheet actionSheet, int index) {

								// Index 0 and 1 follow the order of the two sheet entries: camera
								// first, then gallery.
								if (index == 0) {
									photoFile = PhotoUtil.takePhotoIntent(
											AddActivity.this, CODE_TAKE_PHOTO);
								} else if (index == 1) {
									photoFile = PhotoUtil
											.choosePhotoIntent(
													AddActivity.this,
													CODE_CHOOSE_PHOTO);
								}
							}

							@Override
							public void onDismiss(ActionSheet actionSheet,
									boolean isCancel) {
							}
						});
			}
		});

		findView(x.jseven.R.id.confirmTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check()) {
					upload();// 上传logo，返回路径
				}
			}
		});
	}

	/**
	 * 第一步 上传文件
	 */
	private void upload() {
		if (StringUtil.isEmpty(logoPath)) {
			post();
		} else {
			DialogUtil.showProgressDialog(mContext, "上传中...");
			HttpClientUtil.file_upload(new File(logoPath), new MyHandler(
					mContext, false) {

				@Override
				public void onOk(JSONObject resultObject, String code,
						String message, JSONArray resultArray) {
					// Code "0" means the upload worked: its FilePath becomes netPath and post()
					// runs; any other code shows the message and nothing is submitted.
					if ("0".equals(code)) {
						netPath = resultObject.optString("FilePath");
						AddActivity.this.post();
					} else {
						showToast(message);
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// A failed upload only closes the progress dialog; the form stays filled so
					// the user can confirm again.
					DialogUtil.closeProgressDialog();
				}
			});
		}
	}

	private boolean check() {
		nameStr = nameEt.getText().toString().trim();
		briefStr = briefEt.getText().toString().trim();
		contactStr = contactEt.getText().toString().trim();
		applyStr = applyEt.getText().toString().trim();
		// Fields are tested in a fixed order, logo first, and only the first empty one is reported
		// in a toast; each value is trimmed before its test.
		if (StringUtil.isEmpty(logoPath)) {
			showToast("团队图标不能为空");
		} else if (StringUtil.isEmpty(nameStr)) {
			showToast("团队名称不能为空");
		} else if (StringUtil.isEmpty(briefStr)) {
			showToast("团队简介不能为空");
		} else if (StringUtil.isEmpty(contactStr)) {
			showToast("导师微信不能为空");
		} else if (StringUtil.isEmpty(applyStr)) {
			showToast("申请理由不能为空");
		} else {
			return true;
		}
		return false;
	}

	// 第二步 创建团队
	private void post() {
		DialogUtil.showProgressDialog(mContext, "保存中...");
		Map<String, String> map = new HashMap<String, String>();

		map.put("name", nameStr);
		map.put("logo", netPath);
		map.put("brief", briefStr);
		map.put("contact", contactStr);
		map.put("apply", applyStr);
		HttpClientUtil.tribe_create_apply(map, new MyHandler(mContext) {

			@Override
			public void onOk(JSONObject resultObject, String code,
					String message, JSONArray resultArray) {
				super.onOk(resultObject, code, message, resultArray);

				// On success either button of the alert closes the form; on failure the server
				// message is shown and the form stays open for another try.
				if ("0".equals(code)) {
					DialogUtil.showAlertDialog(mContext, "提交成功",
							new DialogUtil.OnConfirmClickListener() {

								@Override
								public void onOkClick() {
									finish();
								}

								@Override
								public void onCancelClick() {
									finish();
								}
							});
				} else {
					DialogUtil.showAlertDialog(mContext, message);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CODE_TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				logoFile = PhotoUtil.cropPhotoIntent(this,
						Uri.fromFile(photoFile), CODE_FIX_PHOTO);
			}
			break;
		case CODE_CHOOSE_PHOTO:
			// Gallery results without data or a Uri are ignored, leaving the logo as it was.
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				logoFile = PhotoUtil.cropPhotoIntent(this, data.getData(),
						CODE_FIX_PHOTO);
			}
			break;
		case CODE_FIX_PHOTO:
			if (resultCode == RESULT_OK && logoFile != null) {
				Bitmap iconBitmap = ImageUtil.readFile(logoFile
						.getAbsolutePath());
				// A crop that can't be decoded leaves logoPath unchanged, so an earlier logo still
				// counts for check().
				if (iconBitmap != null) {
					logoIv.setImageBitmap(iconBitmap);
					logoPath = logoFile.getAbsolutePath();
				} else {
					FileUtil.deleteTempFile(photoFile);
				}
			}
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on key-down and replaced by a confirm dialog; only its OK closes the
		// form, and every other key passes through normally.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				showTips();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void showTips() {
		DialogUtil.showConfirmDialog(mContext, "确定退出？",
				new DialogUtil.OnConfirmClickListener() {

					@Override
					public void onOkClick() {
						finish();
					}

					@Override
					public void onCancelClick() {

					}
				});
	}
}
