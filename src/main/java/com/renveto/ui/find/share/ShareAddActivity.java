/*
 * Builds and publishes a buyer's show post: the user types text next to an emoji panel, attaches
 * up to nine photos through a grid, and links goods held in the static selects list. The publish
 * button runs check, which validates the form and joins the goods ids. Then upload sends the
 * photos and, on success, post submits the text, the joined picture results and the goods ids with
 * showId. Photos arrive in onActivityResult from the camera or album flow started in the grid's
 * add tile. Goods come from ShareAtGoodsActivity or ShareAtSearchActivity, and onResume refreshes
 * the goods list to show them.
 */
package com.renveto.ui.find.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.renveto.MyApplication;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.GoodsFinder;
import com.renveto.emoji.better.EmojiEditText;
import com.renveto.emoji.emotion.fragment.EmotionMainFragment;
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

public class ShareAddActivity extends BaseActivity {
	private EmojiEditText feedbookEt;
	/**
	 * Draws the photo grid from imageList and is refreshed through updateGridView whenever that
	 * list changes.
	 */
	private BaseAdapter imageAdapter = new ImageAdapter();
	/**
	 * Local paths of attached photos in display order, kept within maxLength by the add tile
	 * checks and the album limit.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	/**
	 * Camera output file, set when the photo intent starts and read back in onActivityResult for
	 * code_take_photo.
	 */
	private File file;
	private GridView imageGv;
	/**
	 * Request codes that onActivityResult uses to tell camera results from album results.
	 */
	private static int code_take_photo = 1;
	private static int code_choose_photo = 2;
	/**
	 * Photo cap used by the grid cell count, the add tile checks and the album limit.
	 */
	private final int maxLength = 9;
	// add linear
	private View addLL2;
	private ListView listview;

	private ShareAddGoodsItemAdapter goodsItemAdapter;

	/**
	 * Linked goods, shared statically with the goods adapter and ShareAtGoodsActivity; cleared on
	 * each onCreate so a new post starts with none.
	 */
	public static ArrayList<GoodsFinder> selects = new ArrayList<GoodsFinder>();

	private EmotionMainFragment emotionMainFragment;

	private Boolean isSuperUser;
	/**
	 * Minimums enforced by check: trimmed text length, photo count and linked goods count.
	 */
	private final int minText = 10;
	private final int minPic = 1;
	private final int minGoods = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_share_add);
		// showId goes unchanged into the show_id field of post; isSuperUser decides whether the
		// second add row is shown.
		showId = getIntent().getStringExtra("showId");
		isSuperUser = getIntent().getBooleanExtra("isSuperUser", false);
		selects.clear();
		initView();
		initEmotionMainFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the goods list each time the screen returns, so selections made in the goods
		// or search screens appear.
		updateGoods();
	}

	private void initView() {
		setTitle("返回", "分享买家秀");
		// The title bar's publish action and the confirmTv button run the same sequence: hide the
		// keyboard, check, then upload.
		titleBar.setTitleRight("发布")
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						hideSoftInput();
						if (check()) {
							upload();
						}
					}
				});
		if (MyApplication.isTestApk) {
		}
		feedbookEt = (EmojiEditText) findView(R.id.feedbookEt);
		feedbookEt.setFocusable(true);
		feedbookEt.setFocusableInTouchMode(true);
		feedbookEt.requestFocus();
		feedbookEt.setOnLongClickListener(new EditTextLongClickListener(this));

		// Asks the input method to show the keyboard for the focused text box right away.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.showSoftInput(feedbookEt, 0);
		imageGv = (GridView) findView(R.id.imageGv);
		imageGv.setAdapter(imageAdapter);
		listview = (ListView) findView(R.id.listview);
		// The second add row, which opens the search screen, is visible to super users only.
		findViewById(R.id.addLL2).setVisibility(isSuperUser ? View.VISIBLE : View.GONE);
		setOnClickListener(x.jseven.R.id.confirmTv, R.id.hotlineTv, R.id.addLL,
				R.id.addLL2);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case x.jseven.R.id.confirmTv:
			hideSoftInput();
			if (check()) {
				upload();
			}
			break;
		case R.id.addLL:
			startActivity(ShareAtGoodsActivity.class);
			break;
		case R.id.addLL2:
			startActivity(ShareAtSearchActivity.class);
			break;
		}
	}

	/**
	 * Stops at the first failing rule and shows its message, in this order: empty text, text
	 * shorter than minText, fewer than minPic photos, fewer than minGoods goods. feedStr is
	 * updated on every call, but goodsIds only when all rules pass.
	 */
	private boolean check() {
		boolean ret = true;
		feedStr = feedbookEt.getText().toString().trim();
		if (StringUtil.isEmpty(feedStr)) {
			DialogUtil.showAlertDialog(mContext, "请输入买家秀内容");
			ret = false;
		} else if (feedStr.length() < minText) {
			DialogUtil.showAlertDialog(mContext, "买家秀内容至少" + minText + "个字");
			ret = false;
		} else if (imageList.size() < minPic) {
			DialogUtil.showAlertDialog(mContext, "至少添加" + minPic + "张图片");
			ret = false;
		} else if (selects.size() < minGoods) {
			DialogUtil.showAlertDialog(mContext, "至少关联" + minGoods + "个产品");
			ret = false;
		} else {
			goodsIds = "";
			// Joins goods ids with commas and drops the trailing one, e.g. ids 12 and 34 give
			// 12,34.
			for (int i = 0; i < selects.size(); i++) {
				goodsIds += selects.get(i).getGoodsId() + ",";
			}
			if (goodsIds.endsWith(",")) {
				goodsIds = goodsIds.substring(0, goodsIds.length() - 1);
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Photos are uploaded first; post runs from the upload callback only when the server answers
	 * code 0, so a failed upload never submits the show.
	 */
	private void upload() {
		if (imageList.size() <= 0) {
			post();
		} else {
			DialogUtil.showProgressDialog(this, "上传中...");
			ArrayList<File> files = new ArrayList<File>();
			for (String filePath : imageList) {
				files.add(new File(filePath));
			}
			HttpClientUtil.files_upload(files, new MyHandler(mContext) {
				@Override
				public void onOk(JSONObject resultObject, String code,
						String message, JSONArray list) {
					super.onOk(resultObject, code, message, list);
					if ("0".equals(code)) {
						picsResult = "";
						// Builds picsResult from the returned list the same way goodsIds is built,
						// e.g. returned entries a and b become a,b.
						for (int i = 0; i < list.length(); i++) {
							picsResult += list.optString(i) + ",";
						}
						if (picsResult.endsWith(",")) {
							picsResult = picsResult.substring(0,
									picsResult.length() - 1);
						}
						post();
					} else {
						DialogUtil.showAlertDialog(mContext, message);
					}
				}
			});
		}
	}

	// request paras
	private String showId;
	// parse paras
	private String feedStr;
	private String picsResult;
	private String goodsIds;

	/**
	 * Sends the fields left by the last check and upload. On code 0 it returns the server message
	 * and the Points value to the caller as the message and point extras with RESULT_OK and
	 * closes; otherwise it shows the message.
	 */
	public void post() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("show_id", showId);
		map.put("content", feedStr);
		map.put("gallery", picsResult);
		map.put("goods_list", goodsIds);
		HttpClientUtil.show_on(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code,
					String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				if ("0".equals(code)) {
					String points = resultObject.optString("Points");
					Intent intent = new Intent();
					intent.putExtra("message", message);
					intent.putExtra("point", points);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					DialogUtil.showAlertDialog(mContext, message);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled camera and album results are ignored and imageList stays unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == code_take_photo) {
				// Relies on file having been set by takePhotoIntent before the camera opened; the
				// path handed back by fixPhoto is what gets attached.
				PhotoUtil.fixPhoto(this, file.getAbsolutePath(),
						new PhotoUtil.PhotoFixCallbackListener() {
							@Override
							public void onFixed(String filePath) {
								imageList.add(filePath);
								updateGridView();
							}
						});
			} else if (requestCode == code_choose_photo) {
				// Album selections are read from AlbumResult rather than from the Intent, then
				// processed as a batch behind a progress dialog.
				ArrayList<String> temp = AlbumResult.getResult();
				DialogUtil.showProgressDialog(this, "正在处理图片...");
				PhotoUtil.fixPhotoList(this, temp,
						new PhotoUtil.PhotoListFixCallbackListener() {
							@Override
							public void onFixed(
									final ArrayList<String> filePaths) {
								// The result is applied through runOnUiThread so that closing the
								// dialog, changing the list and refreshing the grid all happen on
								// the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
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

	protected void updateGridView() {
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows one cell per photo plus a trailing add tile until the cap is reached.
	 */
	class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int count = 0;
			// E.g. 3 photos give 4 cells, the last being the add tile; 9 photos give 9 cells and
			// no add tile.
			if (imageList.size() < maxLength) {
				count = imageList.size() + 1;
			} else {
				count = maxLength;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a fresh cell on every call instead of reusing convertView.
			View view = View.inflate(ShareAddActivity.this,
					R.layout.activity_my_auctioin_share_add_gvitem, null);
			ImageView icon = (ImageView) view
					.findViewById(android.support.design.R.id.icon);
			ImageView delIv = (ImageView) view.findViewById(R.id.delIv);
			// Positions inside imageList are photo cells; the single position past the end is the
			// add tile.
			if (position < imageList.size()) {
				// Loads a thumbnail from the file path, passing 100 and 100 as the size arguments.
				icon.setImageBitmap(ImageUtil.readFile(imageList.get(position),
						100, 100));
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the preview with the whole list and the tapped index.
						MyPreActivity2.launch(ShareAddActivity.this, imageList,
								position, true);
					}
				});
				delIv.setVisibility(View.VISIBLE);
				delIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						DialogUtil.showConfirmDialog(ShareAddActivity.this,
								"删除图片？", new DialogUtil.OnConfirmClickListener() {
									@Override
									public void onOkClick() {
										// Removes by the position captured when this cell was
										// built, and only after the user confirms.
										imageList.remove(position);
										updateGridView();
									}

									@Override
									public void onCancelClick() {
									}
								});
					}
				});
			} else {
				icon.setImageResource(x.jseven.R.drawable.icon_album_add);
				delIv.setVisibility(View.INVISIBLE);
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String state = Environment.getExternalStorageState();
						// Both picking options need external storage mounted; otherwise only a
						// toast is shown.
						if (state.equals(Environment.MEDIA_MOUNTED)) {
							new AlertDialog.Builder(ShareAddActivity.this)
									.setItems(new String[] { "拍照", "从相册中选择",
											"取消" }, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											switch (arg1) {
											case 0:
												// Both choices refuse once maxLength photos are
												// attached.
												if (imageList.size() >= maxLength) {
													showToast("最多9张图片");
												} else {
													file = PhotoUtil
															.takePhotoIntent(
																	ShareAddActivity.this,
																	code_take_photo);
												}
												break;
											case 1:
												if (imageList.size() >= maxLength) {
													showToast("最多9张图片");
												} else {
													// Passes the remaining room to the album, e.g. 4
													// attached photos allow 5 more.
													AlbumResult.init(maxLength
															- imageList.size());
													Intent intent = new Intent();
													intent.setClass(ShareAddActivity.this,
															BucketActivity.class);
													startActivityForResult(
															intent,code_choose_photo);
												}
												break;
											}
										}
									}).create().show();
						} else {
							showToast("sdcard 未打开");
						}
					}
				});
			}
			return view;
		}
	}

	/**
	 * Builds the goods adapter over selects on the first call and only notifies it afterwards, so
	 * the ListView keeps one adapter across resumes.
	 */
	private void updateGoods() {
		if (goodsItemAdapter == null) {
			goodsItemAdapter = new ShareAddGoodsItemAdapter(this, selects, null);
			listview.setAdapter(goodsItemAdapter);
		} else {
			goodsItemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Must run after initView, because it binds the panel to feedbookEt, which initView looks up.
	 * It also sets emotionMainFragment, which onBackPressed depends on.
	 */
	public void initEmotionMainFragment() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("bind_to_edittext", false);
		bundle.putBoolean("hide bar's editText and btn", true);
		emotionMainFragment = (EmotionMainFragment) EmotionMainFragment
				.newInstance(EmotionMainFragment.class, bundle);
		emotionMainFragment.bindToContentView(feedbookEt);
		FragmentTransaction trangsaction = getSupportFragmentManager()
				.beginTransaction();
		trangsaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
		trangsaction.addToBackStack(null);
		trangsaction.commit();
	}

	@Override
	public void onBackPressed() {
		// An open emotion panel takes the back press first.
		if (!emotionMainFragment.isInterceptBackPress()) {
			super.onBackPressed();
		}
	}
}
