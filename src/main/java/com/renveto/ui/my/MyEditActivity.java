/*
 * Lets the signed-in user edit their profile (avatar, name, sex, birthday) and save it to the
 * server. onCreate builds the views from the stored profile and then asks the server for a fresh
 * one, which replaces userInfo, is persisted through CookiesSP.update and is shown by initValue.
 * Each edit handler writes into both the row's text and userInfo, and sets isEdit. Saving runs
 * upload, which first uploads a cropped avatar when logoPath is set and then calls post with the
 * returned server path. Both back routes go through showTips, which asks for confirmation only
 * while isEdit is true.
 */
package com.renveto.ui.my;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renveto.base.BaseActivity;
import com.renveto.base.InputActivity;
import com.renveto.bean.UploadFile;
import com.renveto.http.HttpClientProxy;
import com.renveto.http.callback.MyCallBack;
import com.renveto.http.constant.API;
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;
import com.renveto.view.EditLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.FileUtil;
import x.jseven.util.ImageUtil;
import x.jseven.util.PhotoUtil;
import x.jseven.util.StringUtil;
import x.jseven.util.TextUtil;
import x.jseven.view.ActionSheet;

/**
 * @description: 商户资料编辑
 */
public class MyEditActivity extends BaseActivity
{
	private ImageView logoIv;
	private TextView confirmTv;
	private EditLayout[] editLayouts;
	private Cookies userInfo;
	private File photoFile, logoFile;
	/**
	 * Request codes for the photo flow: a camera or gallery result is passed on to the crop step,
	 * and only a crop result sets logoPath.
	 */
	private final int CODE_TAKE_PHOTO = 1, CODE_CHOOSE_PHOTO = 2, CODE_FIX_PHOTO = 3;
	private String logoPath;
	/**
	 * Slot 0 holds 0 and initView skips it, so editLayouts[i] lines up with editLayout0i and
	 * editLayouts[0] stays null.
	 */
	private int[] editLayoutIds = new int[] { 0, R.id.editLayout01, R.id.editLayout02, R.id.editLayout03, R.id.editLayout04, R.id.editLayout05,
			R.id.editLayout06 };
	/**
	 * Server path of the uploaded avatar, set only by a successful upload; post sends it as
	 * "avatar" even when it is still null.
	 */
	private String netPath;
	private UploadFile netUploadFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account_edit);
		initView();
		getUserInfo();
	}
	
	private void initView()
	{
		setTitle("返回", "个人中心");
		logoIv = (ImageView) findView(R.id.editLogoIv);
		confirmTv = (TextView) findView(x.jseven.R.id.confirmTv);
		editLayouts = new EditLayout[editLayoutIds.length];
		for (int i = 1; i < editLayoutIds.length; i++)
		{
			editLayouts[i] = (EditLayout) findView(editLayoutIds[i]);
		}
		
		ImageLoaderUtil.displayImage(CookiesSP.getCookies().getUserImg(), logoIv, R.drawable.my_icon_logo_default);
		// Shows the unmasked mobile first; initValue later replaces it with the TextUtil.hidePhone
		// form.
		editLayouts[1].inputTv.setText(CookiesSP.getCookies().getMobile());
		// The stored profile is edited until getUserInfo replaces it, so a failed load still saves.
		userInfo = CookiesSP.getCookies();
		// Only the name, sex and birthday rows get click handlers, so mobile, email and department
		// stay display-only.
		setOnClickListener(R.id.userInfoLL, R.id.editLayout02, R.id.editLayout03, R.id.editLayout04);
		
		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Same save path as the title's right button in onClick.
				if (check())
				{
					upload();
				}
			}
		});
		
	}
	
	private void initValue()
	{
		if (null != userInfo)
		{
			ImageLoaderUtil.displayImage(userInfo.getUserImg(), logoIv, R.drawable.my_icon_logo_default);
			editLayouts[1].inputTv.setText(TextUtil.hidePhone(userInfo.getMobile()));
			editLayouts[2].inputTv.setText(userInfo.getAdminName());
			// Only "0" shows 男; any other value, including null, shows 女, matching the "0"/"1"
			// that the sex picker stores.
			editLayouts[3].inputTv.setText("0".equals(userInfo.getSex()) ? "男" : "女");
			editLayouts[4].inputTv.setText(userInfo.getBirthday());
			editLayouts[5].inputTv.setText(userInfo.getEmail());
			editLayouts[6].inputTv.setText(userInfo.getDepartmentStr());
		}
	}
	
	private void getUserInfo()
	{
		HttpClientProxy.with(this).api(API.USER_INFO).autoTips("加载中...").execute(new MyCallBack() {
			@Override
			public void onOk(String data, String code, String message, JSONObject jsonObject)
			{
				if (isOk())
				{
					// The profile is read from the response's AdminInfo object and replaces the
					// edited copy.
					userInfo = new Gson().fromJson(jsonObject.optJSONObject("AdminInfo").toString(), Cookies.class);
					CookiesSP.getInstance();
					// Persisting lets other screens that read CookiesSP see the fresh profile.
					CookiesSP.update(userInfo);
					initValue();
				}
				else
				{
					DialogUtil.showAlertDialog(mContext, message);
				}
			}
		});
	}
	
	private void upload()
	{
		// With no cropped image chosen, the upload step is skipped and the profile is saved
		// directly.
		if (StringUtil.isEmpty(logoPath))
		{
			post();
		}
		else
		{
			HttpClientProxy.with(this).autoTips("上传中...").api(API.UPLOAD_FILE).putFile(new File(logoPath)).uploadFiles(new MyCallBack() {
				@Override
				public void onOk(String data, String code, String message, JSONObject resultObject)
				{
					if (isOk())
					{
						// Only the first entry of the response's "List" array is used, and its
						// file path becomes netPath for post.
						ArrayList<UploadFile> uploadFiles = getJsonList("List", new TypeToken<List<UploadFile>>() {}.getType());
						if (uploadFiles != null && !uploadFiles.isEmpty() && uploadFiles.get(0) != null)
						{
							netUploadFile = uploadFiles.get(0);
							netPath = netUploadFile.getFilePath();
							post();
						}
						else
						{
							showToast("图片上传失败");
						}
					}
					else
					{
						showToast(message);
					}
				}
			});
			
		}
	}
	
	/**
	 * Returns true, so both save triggers always go on to upload.
	 */
	private boolean check()
	{
		return true;
	}
	
	private void post()
	{
		// userInfo is the stored profile, or the one getUserInfo loaded, with the edits made here.
		HttpClientProxy.with(this).api(API.USER_INFO_MODIFY).autoTips("保存中...").put("avatar", netPath).put("sex", userInfo.getSex())
				.put("birthday", userInfo.getBirthday()).put("name", userInfo.getAdminName()).execute(new MyCallBack() {
					
					@Override
					public void onOk(String data, String code, String message, JSONObject resultObject)
					{
						// On success isEdit is cleared so back closes without a prompt; the server
						// message is shown in both cases.
						if (isOk())
						{
							// 编辑成功
							isEdit = false;
						}
						DialogUtil.showAlertDialog(mContext, message);
					}
					
				});
		
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.userInfoLL:					//头像选择
				// Both options keep the returned file in photoFile; the camera result is later
				// cropped from that file.
				DialogUtil.showListSheet(this, new String[] { "拍照", "从相册中选择" }, new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index)
					{
						if (index == 0)
						{
							photoFile = PhotoUtil.takePhotoIntent(MyEditActivity.this, CODE_TAKE_PHOTO);
						}
						else if (index == 1)
						{
							photoFile = PhotoUtil.choosePhotoIntent(MyEditActivity.this, CODE_CHOOSE_PHOTO);
						}
					}
					
					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel)
					{
					}
				});
				break;
			case R.id.titleLeftTv:					//返回
				showTips();
				break;
			case R.id.titleRightTv:					//保存
				if (check())
				{
					upload();
				}
				break;
			case R.id.editLayout02:					//姓名
				// The entered text goes into both the row and userInfo, and is sent only when the
				// user saves.
				InputActivity.launcher(mContext, "姓名", userInfo.getAdminName(), 12, 1, new InputActivity.OnResultListener() {
					
					@Override
					public void onInput(String input)
					{
						editLayouts[2].inputTv.setText(input);
						userInfo.setAdminName(input);
						isEdit = true;
					}
				});
				break;
			case R.id.editLayout03:					//性别
				DialogUtil.showListSheet(this, new String[] { "男", "女" }, new ActionSheet.ActionSheetListener() {
					
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index)
					{
						editLayouts[3].inputTv.setText(index == 0 ? "男" : "女");
						// Index 0 is stored as "0" (男) and 1 as "1" (女), the same mapping
						// initValue reads.
						userInfo.setSex("" + index);
						isEdit = true;
					}
					
					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel)
					{
					}
				});
				break;
			case R.id.editLayout04:					//出生日期
				String selectDate = userInfo.getBirthday();
				int[] select = new int[3];
				// A stored birthday is used only when it splits into exactly three parts, e.g.
				// "1990-5-3" gives {1990, 5, 3}; otherwise the picker opens on today.
				if (StringUtil.isNotEmpty(selectDate) && selectDate.split("-").length == 3)
				{
					for (int i = 0; i < 3; i++)
					{
						select[i] = Integer.valueOf(selectDate.split("-")[i]);
					}
				}
				else
				{
					Calendar cd = Calendar.getInstance();
					cd.setTime(new Date());
					select[0] = cd.get(Calendar.YEAR);
					// Calendar.MONTH counts from 0, so +1 keeps select[1] 1-based like the stored
					// string; the dialog call subtracts 1 again.
					select[1] = cd.get(Calendar.MONTH) + 1;
					select[2] = cd.get(Calendar.DAY_OF_MONTH);
				}
				DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
					{
						// The date is written without zero padding, e.g. 3 May 1990 becomes
						// "1990-5-3", a form the parser above reads back.
						editLayouts[4].inputTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
						userInfo.setBirthday(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
						isEdit = true;
					}
				}, select[0], select[1] - 1, select[2]);
				dialog.show();
				break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case CODE_TAKE_PHOTO:
				if (resultCode == RESULT_OK)
				{
					// The camera image in photoFile is sent to crop, and the crop's output file is
					// kept in logoFile.
					logoFile = PhotoUtil.cropPhotoIntent(this, Uri.fromFile(photoFile), CODE_FIX_PHOTO);
				}
				break;
			case CODE_CHOOSE_PHOTO:
				if (resultCode == RESULT_OK && data != null && data.getData() != null)
				{
					logoFile = PhotoUtil.cropPhotoIntent(this, data.getData(), CODE_FIX_PHOTO);
				}
				break;
			case CODE_FIX_PHOTO:
				// A crop result counts only if its file decodes to a bitmap; that sets the
				// preview, logoPath and isEdit, while a failed decode deletes photoFile.
				if (resultCode == RESULT_OK && logoFile != null)
				{
					Bitmap icon = ImageUtil.readFile(logoFile.getAbsolutePath());
					if (icon != null)
					{
						logoIv.setImageBitmap(icon);
						logoPath = logoFile.getAbsolutePath();
						isEdit = true;
					}
					else
					{
						FileUtil.deleteTempFile(photoFile);
					}
				}
				break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Back is caught on ACTION_DOWN only, and returning true consumes it so that showTips
		// decides whether to finish.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			showTips();
			return true;
		}
		
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Set by every edit path and cleared only by a successful post; showTips reads it.
	 */
	boolean isEdit = false;
	
	private void showTips()
	{
		if (isEdit)
		{
			DialogUtil.showConfirmDialog(mContext, "放弃编辑？", new DialogUtil.OnConfirmClickListener() {
				@Override
				public void onOkClick()
				{
					finish();
				}
				
				@Override
				public void onCancelClick()
				{
				}
			});
		}
		else
		{
			finish();
		}
	}
}
