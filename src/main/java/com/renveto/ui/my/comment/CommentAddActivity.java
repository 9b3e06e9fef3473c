/*
 * Shows a form where the user writes a comment, sets a star rating and attaches up to nine photos
 * from the camera or album, then submits it. Confirm runs check(), then upload(). upload() first
 * sends any attached files, joins the returned paths into picsResult, and only then calls post().
 * post() sends the text, rating, pictures and the ids from the launching intent. imageList is
 * shared by the picker callbacks, the delete action and ImageAdapter, and every change to it is
 * followed by updateGridView() so the grid is rebuilt.
 */
package com.renveto.ui.my.comment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.ImageUtil;
import x.jseven.util.PhotoUtil;
import x.jseven.util.StringUtil;
import x.jseven.view.album.AlbumResult;
import x.jseven.view.album.BucketActivity;
import x.jseven.view.album.MyPreActivity2;

public class CommentAddActivity extends BaseActivity
{
	private EditText feedbookEt;
	private TextView confirmTv;
	private String feedStr;
	private RatingBar ratingBar;
	private GridView imageGv;
	private BaseAdapter imageAdapter = new ImageAdapter();
	/**
	 * Local paths of photos already processed by PhotoUtil, in display order; ImageAdapter reads
	 * it directly, and the pickers refuse to add once it holds maxLength entries.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	/**
	 * Request codes passed to the camera and album launches; onActivityResult compares against
	 * them to tell the two results apart.
	 */
	private static int code_take_photo = 1;
	private static int code_choose_photo = 2;
	/**
	 * Camera output file returned by takePhotoIntent; onActivityResult reads it back when the
	 * camera request returns OK.
	 */
	private File file;
	private final int maxLength = 9;
	/**
	 * Comma-joined picture paths returned by the upload call, sent as report_pics.
	 */
	private String picsResult;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment_add);
		initView();
	}

	private void initView()
	{
		setTitle("返回", "订单分享");
		feedbookEt = (EditText) findView(R.id.feedbookEt);
		confirmTv = (TextView) findView(R.id.confirmTv);
		// Starts disabled so an empty form cannot be submitted before anything is typed.
		confirmTv.setEnabled(false);
		ratingBar = (RatingBar) findView(R.id.ratingBar);
		imageGv = (GridView) findView(R.id.imageGv);
		imageGv.setAdapter(imageAdapter);
		feedbookEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Enabling needs one trimmed character, so whitespace alone keeps the button off;
				// check() still demands five, so "  abc  " enables the button but is rejected on
				// tap.
				feedStr = feedbookEt.getText().toString().trim();
				confirmTv.setEnabled(feedStr.length() > 0);
			}
		});
		setOnClickListener(R.id.confirmTv, R.id.hotlineTv);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.confirmTv:
			hideSoftInput();
			if (check())
				upload();
			break;
		}
	}

	/**
	 * Returns true only when the trimmed text has at least 5 characters and the rating is above
	 * zero; otherwise it shows one toast and returns false.
	 */
	private boolean check()
	{
		Boolean result = false;
		feedStr = feedbookEt.getText().toString().trim();
		if (StringUtil.isEmpty(feedStr))
		{
			showToast("请输入评论内容");
		}
		else if (feedStr.length() < 5)
		{
			showToast("评论内容至少5个字");
		}
		else if (ratingBar.getRating() <= 0)
		{
			showToast("请选择评分");
		}
		else
		{
			result = true;
		}
		return result;
	}

	private void upload()
	{
		// With no photos attached, the upload step is skipped and the comment is posted at once.
		if (imageList.size() <= 0)
			post();
		else
		{
			DialogUtil.showProgressDialog(this, "上传中...");
			ArrayList<File> files = new ArrayList<File>();
			for (String filePath : imageList)
				files.add(new File(filePath));
			HttpClientUtil.files_upload(files, new MyHandler(mContext) {
				@Override
				public void onOk(JSONObject resultObject, String code, String message, JSONArray list)
				{
					super.onOk(resultObject, code, message, list);
					if ("0".equals(code))
					{
						// Join the uploaded picture paths with commas
						picsResult = "";
						// For returned paths ["a","b"] the loop builds "a,b," and the trim below
						// leaves "a,b".
						for (int i = 0; i < list.length(); i++)
							picsResult += list.optString(i) + ",";
						if (picsResult.endsWith(","))
						{
							picsResult = picsResult.substring(0, picsResult.length() - 1);
						}
						// Posting waits for a successful upload so that report_pics holds the
						// server's paths rather than local ones.
						post();
					}
					else
						DialogUtil.showAlertDialog(mContext, message);
				}
			});
		}
	}
	/**
	 * Sends the comment; feedStr comes from check(), and the store, order-goods and goods ids come
	 * from extras supplied by the screen that started this activity.
	 */
	public void post(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", feedStr);
		map.put("report_pics", picsResult);
		map.put("store_id", getIntent().getStringExtra("store_id"));
		map.put("ordergoods_id", getIntent().getStringExtra("order_goods_id"));//订单商品
		map.put("goods_id", getIntent().getStringExtra("goods_id"));
		// The float rating is cast to int, which drops any fraction: 3.5 stars is sent as 3.
		map.put("comment_rank", String.valueOf((int)ratingBar.getRating()));//订单评分
		HttpClientUtil.comment_post(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list)
			{
				super.onOk(resultObject, code, message, list);
				if ("0".equals(code))
				{
					// The screen closes only after the user confirms the success dialog.
					DialogUtil.showAlertDialog(mContext, message, new DialogUtil.OnConfirmClickListener() {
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
					DialogUtil.showAlertDialog(mContext, message);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so nothing is added to the grid.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == code_take_photo)
				PhotoUtil.fixPhoto(this, file.getAbsolutePath(), new PhotoUtil.PhotoFixCallbackListener() {
					@Override
					public void onFixed(String filePath)
					{
						imageList.add(filePath);
						updateGridView();
					}
				});
			else if (requestCode == code_choose_photo)
			{
				// The album screen fills AlbumResult, capped by the limit set through
				// AlbumResult.init before it was launched.
				ArrayList<String> temp = AlbumResult.getResult();
				DialogUtil.showProgressDialog(this, "正在处理图片...");
				PhotoUtil.fixPhotoList(this, temp, new PhotoUtil.PhotoListFixCallbackListener() {
					@Override
					public void onFixed(final ArrayList<String> filePaths)
					{
						// Closes the progress dialog opened above, then changes imageList and the
						// adapter on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								DialogUtil.closeProgressDialog();
								imageList.addAll(filePaths);
								updateGridView();
							}
						});
					}
				});
			}
		}
	}

	class ImageAdapter extends BaseAdapter
	{
		/**
		 * With 3 photos this gives 4 cells, the last being the add cell; with 9 photos it gives 9
		 * cells and the add cell disappears.
		 */
		@Override
		public int getCount()
		{
			// One extra cell for the "add" button until the limit is reached
			return (imageList.size() < maxLength ? imageList.size() + 1 : maxLength);
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Each call inflates a fresh row and ignores convertView, so no cell state carries over
		 * between positions.
		 */
		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = View.inflate(CommentAddActivity.this, R.layout.activity_my_auctioin_share_add_gvitem, null);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			ImageView delIv = (ImageView) view.findViewById(R.id.delIv);
			// Positions below imageList.size() are photos; the one past the end is the add cell.
			if (position < imageList.size())
			{
				icon.setImageBitmap(ImageUtil.readFile(imageList.get(position), 100, 100));
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						MyPreActivity2.launch(CommentAddActivity.this, imageList, position);
					}
				});
				delIv.setVisibility(View.VISIBLE);
				delIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0)
					{
						DialogUtil.showConfirmDialog(CommentAddActivity.this, "删除图片？", new DialogUtil.OnConfirmClickListener() {
							@Override
							public void onOkClick()
							{
								// position was captured when this cell was bound; removing it and
								// notifying rebuilds every cell, so the remaining positions line
								// up again.
								imageList.remove(position);
								updateGridView();
							}
							@Override
							public void onCancelClick()
							{
							}
						});
					}
				});
			}
			else
			{
				icon.setImageResource(R.drawable.icon_album_add);
				delIv.setVisibility(View.INVISIBLE);
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						// Both the camera and the album require mounted external storage;
						// otherwise only a toast is shown.
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
						{
							AlertDialog dialog = new AlertDialog.Builder(CommentAddActivity.this).setItems(new String[] { "拍照", "从相册中选择", "取消" }, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1)
								{
									// Item 2, the cancel choice, matches no case, so the dialog
									// just closes.
									switch (arg1)
									{
									case 0:
										if (imageList.size() >= maxLength)
											showToast("最多" + maxLength + "张图片");
										else
											file = PhotoUtil.takePhotoIntent(CommentAddActivity.this, code_take_photo);
										break;
									case 1:
										if (imageList.size() >= maxLength)
											showToast("最多" + maxLength + "张图片");
										else
										{
											// Tells the album how many more photos it may return:
											// with 4 attached, 9 - 4 = 5.
											AlbumResult.init(maxLength - imageList.size());
											Intent intent = new Intent();
											intent.setClass(CommentAddActivity.this, BucketActivity.class);
											startActivityForResult(intent, code_choose_photo);
										}
										break;
									}
								}
							}).create();
							dialog.show();
						}
						else
							showToast("sdcard 未打开");
					}
				});
			}
			return view;
		}
	}

	/**
	 * Rebuilds the grid from imageList; it must run after every change to the list.
	 */
	protected void updateGridView()
	{
		imageAdapter.notifyDataSetChanged();
	}
}
