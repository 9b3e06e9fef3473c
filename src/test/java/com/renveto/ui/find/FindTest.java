/*
 * Robolectric tests for the find tab and its buyer-show screens, run against an in-process test
 * server. Each test builds an activity, clicks its views and reads the intent that was started. It
 * then builds the next activity from that intent. It uses await to wait for asynchronous loads,
 * and compares what the screens show with the server's state, which is reached through state() and
 * its FindData, LevelData and MyData areas. The server is started once per class. A phone number
 * is logged in before each test, and the tests treat user id "1" as that user. The nested Media
 * provider supplies album rows to the picture-picking screens.
 */
package com.renveto.ui.find;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.TestServer;
import com.renveto.bean.backup.GoodsShow;
import com.renveto.bean.backup.GoodsShowLog;
import com.renveto.emoji.emotion.EditTextActivity;
import com.renveto.share.tqq.Share2TTWeiboActivity;
import com.renveto.ui.MainActivity;
import com.renveto.ui.find.share.ShareAddActivity;
import com.renveto.ui.find.share.ShareAtGoodsActivity;
import com.renveto.ui.find.share.ShareTabActivity;
import com.renveto.ui.find.share.my.MyShareListActivity;
import com.renveto.ui.find.share.my.MyShareMessageActivity;
import com.renveto.ui.find.share.my.ShareEditActivity;
import com.renveto.ui.my.MyShareActivity;
import com.renveto.ui.my.message.WxWebActivity;
import com.renveto.ui.teacher.TeacherListActivity;
import com.renveto.ui.teacher.my.MyTeamTabActivity;
import com.renveto.view.ItemLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.FindData;
import stubserver.LevelData;
import stubserver.MyData;
import stubserver.State;
import stubserver.User;

import x.jseven.view.album.BucketActivity;
import x.jseven.view.album.ImageGridActivity;
import x.jseven.view.album.MyPreActivity2;

import static com.renveto.TestServer.state;
import static com.renveto.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindTest {

	@BeforeClass
	public static void server() {
		// Runs once for the whole class, so every test shares one server and its accumulated
		// state; tests read counts before acting rather than assuming fresh data.
		TestServer.get();
	}

	@Before
	public void login() {
		// Every test starts logged in as this phone; tests that need another user log in again
		// after this.
		TestServer.login("13800000001");
		// Marks external storage as mounted so any code that checks the storage state before
		// touching files finds it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static FindData find() {
		return state().area(FindData.class);
	}

	/** The rows' adapter (a pull-to-refresh list holds a header row of its own). */
	private static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// With the wrapper unwrapped, getItem and getCount cover only data rows, so position 0 is
		// the first show rather than the header.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static ListView list(Activity a, int listId) {
		View v = a.findViewById(listId);
		// A missing view yields null here rather than throwing, which the null check in loaded
		// relies on while a tab is not yet shown.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The rows once the list has some (a tab's list exists only once the tab is shown). */
	private static ListAdapter loaded(Activity a, int listId) {
		// The list is looked up again on each poll because the view and its adapter may be created
		// after this call. An empty list keeps the wait going, so callers need at least one row on
		// the server.
		await(() -> list(a, listId) != null && list(a, listId).getAdapter() != null && rows(list(a, listId)).getCount() > 0);
		return rows(list(a, listId));
	}

	private static View row(ListAdapter rows, int position) {
		// Each call inflates a fresh row with no recycled view and no parent, so a row built
		// before a data change keeps its old text; tests build the row again after waiting.
		return rows.getView(position, null, null);
	}

	private static int positionOf(ListAdapter rows, String showId) {
		for (int i = 0; i < rows.getCount(); i++) {
			if (((GoodsShow) rows.getItem(i)).getShowId().equals(showId)) {
				return i;
			}
		}
		// A show that is not listed fails the test here instead of returning -1, which a caller
		// would otherwise pass to getItem.
		throw new AssertionError("show " + showId + " not listed");
	}

	/** One of the listed shows, not the user's, that the user has not liked. */
	private static GoodsShow unliked(ListAdapter rows) {
		for (int i = 0; i < rows.getCount(); i++) {
			GoodsShow g = (GoodsShow) rows.getItem(i);
			// All three conditions must hold: another user's show, not yet liked by user "1", and
			// at least one picture.
			if (!"1".equals(g.getUserId()) && "0".equals(g.getIsLike()) && !g.getGallery().isEmpty()) {
				return g;
			}
		}
		throw new AssertionError("no show to like");
	}

	@Test
	public void findTabListsItemsWithUnreadCountAndOpensThem() {
		FindData.Show mine = find().shows("1").get(0);
		// The like comes from user "3" on the user's first show, and the unread count is read from
		// the server afterwards, so the badge is compared with the server's own figure.
		find().zan(mine, state().user("3"), state());
		int unread = find().unread("1");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.toIndex(2);
		ListAdapter rows = loaded(main, R.id.mListView);
		assertEquals(find().items().size(), rows.getCount());
		assertEquals(String.valueOf(unread), ((TextView) main.findViewById(R.id.unReadTv)).getText().toString());

		// the team row opens the user's team, or the teacher list for a user in none
		Class<?>[] opens = {ShareTabActivity.class, null, TeacherListActivity.class, MyShareActivity.class, null, WxWebActivity.class};
		Class<?>[] orElse = {null, null, MyTeamTabActivity.class, null, null, null};
		for (int i = 0; i < rows.getCount(); i++) {
			View row = row(rows, i);
			ItemLayout item = (ItemLayout) row.findViewById(R.id.itemLayout);
			if (opens[i] == null) {
				assertEquals(View.GONE, item.getVisibility());
				continue;
			}
			assertEquals(find().items().get(i).ItemTitle, item.labelTv.getText().toString());
			item.performClick();
			// getNextStartedActivity consumes the intent, so each click's intent is read once and
			// cannot leak into the next row's check.
			Intent next = shadowOf(main).getNextStartedActivity();
			String opened = next.getComponent().getClassName();
			assertTrue(opened, opened.equals(opens[i].getName()) || orElse[i] != null && opened.equals(orElse[i].getName()));
		}
	}

	@Test
	public void showsPageAndALikeCounts() {
		ShareTabActivity tab = Robolectric.buildActivity(ShareTabActivity.class).setup().get();
		ListAdapter rows = loaded(tab, R.id.ptrLv);
		assertEquals(10, rows.getCount());
		// addTime is parsed as a long and must never increase down the list; equal times pass.
		for (int i = 1; i < rows.getCount(); i++) { // newest first
			long before = Long.parseLong(((GoodsShow) rows.getItem(i - 1)).getAddTime());
			assertTrue(before >= Long.parseLong(((GoodsShow) rows.getItem(i)).getAddTime()));
		}

		// The expected size after one more page is capped at 20. With 14 shows on the server the
		// list should reach 14, and with 30 it should stop at 20.
		int total = Math.min(find().shows("").size(), 20);
		assertTrue(((PullToRefreshListView) tab.findViewById(R.id.ptrLv)).pullUp());
		await(() -> rows.getCount() == total);

		GoodsShow g = unliked(rows);
		int zan = find().show(g.getShowId()).zan.size();
		int position = positionOf(rows, g.getShowId());
		row(rows, position).findViewById(R.id.likeIv).performClick();
		// The position stays valid because nothing reloads the list between the click and this
		// wait.
		await(() -> "1".equals(((GoodsShow) rows.getItem(position)).getIsLike()));
		assertEquals(zan + 1, find().show(g.getShowId()).zan.size());
		// A freshly built row is needed to see the new text; for example, if zan was 4 the tip
		// must read "5人觉得很赞".
		assertEquals((zan + 1) + "人觉得很赞", ((TextView) row(rows, position).findViewById(x.jseven.R.id.tipsTv)).getText().toString());
	}

	@Test
	public void aSecondLikeIsRefused() {
		ShareTabActivity tab = Robolectric.buildActivity(ShareTabActivity.class).setup().get();
		ListAdapter rows = loaded(tab, R.id.ptrLv);
		int position = -1;
		// The position < 0 condition stops the loop at the first liked show. If none is liked,
		// position stays -1, so the first page must contain a liked show.
		for (int i = 0; i < rows.getCount() && position < 0; i++) {
			position = "1".equals(((GoodsShow) rows.getItem(i)).getIsLike()) ? i : -1;
		}
		GoodsShow g = (GoodsShow) rows.getItem(position);
		int zan = find().show(g.getShowId()).zan.size();
		row(rows, position).findViewById(R.id.likeIv).performClick();
		await(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		// The refused like must leave the server's like list unchanged.
		assertEquals(zan, find().show(g.getShowId()).zan.size());
	}

	/**
	 * Native graphics mode gives the share path real bitmap handling for the pictures it fetches.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sharingAShowToMomentsAwardsPoints() {
		ShareTabActivity tab = Robolectric.buildActivity(ShareTabActivity.class).setup().get();
		ListAdapter rows = loaded(tab, R.id.ptrLv);
		GoodsShow g = null;
		for (int i = 0; i < rows.getCount() && g == null; i++) {
			GoodsShow x = (GoodsShow) rows.getItem(i);
			// Keeps the first show that user "1" has not shared and that has pictures. If none
			// qualifies, g stays null and the lookup on the next click line fails.
			g = find().show(x.getShowId()).sharedBy.contains("1") || x.getGallery().isEmpty() ? null : x;
		}
		int points = state().user("1").points;

		row(rows, positionOf(rows, g.getShowId())).findViewById(R.id.shareIv).performClick();
		GridView sheet = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.myGridView);
		// The third share target is chosen; its click fetches the show's pictures before trying
		// WeChat.
		sheet.performItemClick(sheet.getAdapter().getView(2, null, sheet), 2, 2);
		// the pictures are fetched from the server and handed to WeChat (not installed here)
		await(() -> "您的手机尚未安装微信".equals(ShadowToast.getTextOfLatestToast()));
		// Advancing the main looper three seconds runs delayed tasks, after which the award dialog
		// with numTv is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.numTv) != null);

		Dialog dialog = ShadowDialog.getLatestDialog();
		// The award is derived from the user's points before and after, so points from earlier
		// tests do not matter.
		int award = state().user("1").points - points;
		assertEquals(5, award);
		// get(0) is taken as the newest entry; joining amount and description into one string
		// shows both on failure.
		LevelData.PointLog log = state().area(LevelData.class).pointLog("1", 2).get(0);
		assertEquals("5|分享买家秀", log.PayPoints + "|" + log.ChangeDesc);
		assertEquals(String.valueOf(award), ((TextView) dialog.findViewById(R.id.numTv)).getText().toString());
	}

	/** Pictures on the device, in one album folder. */
	public static class Media extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; the test fills this
		 * list before registering the provider.
		 */
		static final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The cursor's columns follow the caller's projection, and values are added by
			// position: id, file path, "7", "Camera". A projection of a different length makes
			// MatrixCursor.addRow throw. Only the external images URI gets rows; any other URI
			// returns an empty cursor.
			MatrixCursor c = new MatrixCursor(projection);
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				for (int i = 0; i < paths.size(); i++) {
					c.addRow(new Object[]{String.valueOf(i + 1), paths.get(i), "7", "Camera"});
				}
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aPostWithTextAlbumPicturesAndBoughtGoodsIsPublished() throws Exception {
		// Clearing keeps paths from an earlier run out of the album.
		Media.paths.clear();
		for (int i = 0; i < 3; i++) {
			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
			// Sizes work out as 300x200 (wide), 200x300 and 100x400 (both tall), which is what the
			// orientation check after upload relies on.
			ImageIO.write(new BufferedImage(300 - 100 * i, 200 + 100 * i, BufferedImage.TYPE_INT_RGB), "png", f);
			Media.paths.add(f.getAbsolutePath());
		}
		// Registering under MediaStore.AUTHORITY routes content-resolver image queries to Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		int shows = find().shows("1").size();

		ShareTabActivity tab = Robolectric.buildActivity(ShareTabActivity.class).setup().get();
		tab.titleBar.titleRightTv.performClick();
		// The intent is kept so the result can be delivered back to tab at the end of the test.
		Intent addIntent = shadowOf(tab).getNextStartedActivityForResult().intent;
		// The controller is kept so add can be paused and resumed after goods are picked.
		ActivityController<ShareAddActivity> controller = Robolectric.buildActivity(ShareAddActivity.class, addIntent).setup();
		ShareAddActivity add = controller.get();
		String text = "龙井茶香气很足[赞]，推荐大家试试";
		((EditText) add.findViewById(R.id.feedbookEt)).setText(text);
		// a long press on the text opens the emoji editor
		add.findViewById(R.id.feedbookEt).performLongClick();
		assertEquals(EditTextActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

		// pictures from the album
		GridView images = (GridView) add.findViewById(R.id.imageGv);
		images.getAdapter().getView(0, null, images).findViewById(R.id.icon).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the chooser leads to the album path that starts BucketActivity for a result.
		shadowOf(choose).clickOnItem(1);
		Intent albumIntent = shadowOf(add).getNextStartedActivityForResult().intent;
		BucketActivity bucket = Robolectric.buildActivity(BucketActivity.class, albumIntent).setup().get();
		ListView buckets = (ListView) bucket.findViewById(x.jseven.R.id.listView);
		// Exactly one folder, because every Media row carries the same "Camera" bucket.
		assertEquals(1, buckets.getAdapter().getCount());
		buckets.performItemClick(buckets.getAdapter().getView(0, null, buckets), 0, 0);
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, shadowOf(bucket).getNextStartedActivity()).setup().get();
		GridView cells = (GridView) grid.findViewById(x.jseven.R.id.gridView);
		cells.getAdapter().getView(0, null, cells).performClick();
		cells.getAdapter().getView(1, null, cells).performClick();
		cells.getAdapter().getView(2, null, cells).performClick();
		assertEquals("3", grid.countTv.getText().toString());
		grid.findViewById(x.jseven.R.id.ok).performClick();
		assertTrue(bucket.isFinishing());
		// The result is delivered with null data, so the picked pictures must reach add by some
		// other path before the grid count changes.
		shadowOf(add).receiveResult(albumIntent, Activity.RESULT_OK, null);
		// A count of 4 is the three picked pictures plus one further cell.
		await(() -> images.getAdapter().getCount() == 4);

		// goods from the user's orders
		add.findViewById(R.id.addLL).performClick();
		ShareAtGoodsActivity at = Robolectric.buildActivity(ShareAtGoodsActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
		ListAdapter goods = loaded(at, R.id.listview);
		goods.getView(0, null, null).performClick();
		at.findViewById(x.jseven.R.id.confirmTv).performClick();
		// The goods list on add is checked only after add has gone through a pause and a resume.
		controller.pause().resume();
		assertEquals(1, ((ListView) add.findViewById(R.id.listview)).getAdapter().getCount());

		add.titleBar.titleRightTv.performClick();
		await(add::isFinishing);
		Intent result = shadowOf(add).getResultIntent();
		assertEquals("10", result.getStringExtra("point"));
		// Index 0 of the user's shows is taken as the new post, checked alongside the count
		// growing by one.
		FindData.Show posted = find().shows("1").get(0);
		assertEquals(shows + 1, find().shows("1").size());
		assertEquals(text, posted.content);
		assertEquals(3, posted.gallery.size());
		for (int i = 0; i < 3; i++) { // in the order picked: a wide picture, then tall ones
			// Uploaded bytes are read from the server's file store under each gallery key and
			// decoded to check orientation.
			BufferedImage sent = ImageIO.read(new ByteArrayInputStream(state().area(MyData.class).file(posted.gallery.get(i)).bytes));
			assertEquals(i == 0, sent.getWidth() > sent.getHeight());
		}
		assertEquals(1, posted.goods.size());

		shadowOf(tab).receiveResult(addIntent, Activity.RESULT_OK, result);
		// Feeding the publish result back to tab must show the same 10 points in its dialog.
		assertEquals("10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.numTv)).getText().toString());
	}

	/** The picture grid restored alone after the process was killed (no folder screen yet): its buttons close it. */
	@Test
	public void aRestoredPictureGridCloses() {
		// Clearing the static folder-screen reference reproduces a grid restored with no folder
		// screen behind it.
		BucketActivity.bucketActivity = null;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class)
				.putExtra("name", "Camera").putExtra("imagelist", new ArrayList<String>());
		// Passing a Bundle to setup makes the grid start as if from saved state.
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, intent).setup(new Bundle()).get();
		grid.findViewById(x.jseven.R.id.ok).performClick();
		assertTrue(grid.isFinishing());
	}

	@Test
	public void anEmptyPostIsRefused() {
		// All shows are counted, so any new post by anyone would break the final check.
		int shows = find().shows("").size();
		ShareAddActivity add = Robolectric.buildActivity(ShareAddActivity.class).setup().get();
		add.titleBar.titleRightTv.performClick();
		TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content);
		assertEquals("请输入买家秀内容", content.getText().toString());
		// Lets delayed main-looper tasks run for one second before back is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		add.onBackPressed(); // the first back only takes the emoji panel off the back stack
		assertFalse(add.isFinishing());
		assertEquals(shows, find().shows("").size());
	}

	private MyShareListActivity myShows() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyShareListActivity.class);
		// The uid "1" makes the list show the logged-in user's own shows.
		intent.putExtra("uid", "1");
		intent.putExtra("uname", "张伟");
		return Robolectric.buildActivity(MyShareListActivity.class, intent).setup().get();
	}

	@Test
	public void myShowsListAndOneIsEdited() {
		MyShareListActivity my = myShows();
		assertEquals("我的买家秀", my.titleBar.titleTv.getText().toString());
		ListAdapter rows = loaded(my, R.id.ptrLv);
		assertEquals(find().shows("1").size(), rows.getCount());
		FindData.Show show = null;
		for (FindData.Show s : find().shows("1")) {
			// Keeps the last of the user's shows with more than one picture, so deleting one still
			// leaves at least one. It stays null if none qualifies.
			show = s.gallery.size() > 1 ? s : show;
		}
		int pictures = show.gallery.size();

		row(rows, positionOf(rows, show.id)).findViewById(R.id.editIv).performClick();
		Intent editIntent = shadowOf(my).getNextStartedActivityForResult().intent;
		ShareEditActivity edit = Robolectric.buildActivity(ShareEditActivity.class, editIntent).setup().get();
		EditText text = (EditText) edit.findViewById(R.id.feedbookEt);
		assertEquals(show.content, text.getText().toString());
		text.setText("改过的内容：茶叶收到了，品质很好");
		GridView kept = (GridView) edit.findViewById(R.id.imageGv2);
		kept.getAdapter().getView(0, null, kept).findViewById(R.id.delIv).performClick();
		// Deletion needs the confirm button of the dialog that pops up; without it the kept count
		// would not drop.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
		assertEquals(pictures - 1, kept.getAdapter().getCount());

		edit.titleBar.titleRightTv.performClick();
		await(edit::isFinishing);
		// show is the server's own object, so the saved edit is visible here without another
		// lookup.
		assertEquals("改过的内容：茶叶收到了，品质很好", show.content);
		assertEquals(pictures - 1, show.gallery.size());

		shadowOf(my).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		final FindData.Show edited = show;
		// The list must refresh from the result and show the new content at that show's current
		// position.
		await(() -> edited.content.equals(((GoodsShow) rows.getItem(positionOf(rows, edited.id))).getContent()));
	}

	@Test
	public void theMessagesOnMyShowsList() {
		FindData.Show mine = null;
		for (FindData.Show s : find().shows("1")) {
			// A show already liked by "2" keeps the previous pick, so mine ends as the last show
			// not yet liked by "2". The like then gives the message list an entry.
			mine = s.zan.contains("2") ? mine : s;
		}
		find().zan(mine, state().user("2"), state());

		MyShareListActivity my = myShows();
		assertEquals("消息", my.titleBar.titleRightTv.getText().toString());
		my.titleBar.titleRightTv.performClick();
		Intent next = shadowOf(my).getNextStartedActivity();
		assertEquals(MyShareMessageActivity.class.getName(), next.getComponent().getClassName());
		MyShareMessageActivity messages = Robolectric.buildActivity(MyShareMessageActivity.class, next).setup().get();
		ListAdapter rows = loaded(messages, R.id.ptrLv);
		// Row 0 must be that new like.
		GoodsShowLog log = (GoodsShowLog) rows.getItem(0);
		assertEquals(mine.id, log.getShowId());
		View row = row(rows, 0);
		assertEquals("李娜", ((TextView) row.findViewById(R.id.nameTv)).getText().toString());
		assertEquals("赞了你的买家秀", ((TextView) row.findViewById(R.id.contentTv)).getText().toString());
		assertEquals("+1分", ((TextView) row.findViewById(R.id.pointTv)).getText().toString());
		// Opening the messages screen must bring the server's unread count to zero.
		assertEquals(0, find().unread("1"));
	}

	@Test
	public void aFailedPageOfMessagesIsAskedForAgain() {
		// A new user owns just this one show, so its message log holds exactly the 12 shares
		// below, which is more than one page of 10.
		User u = TestServer.newUser("137");
		TestServer.login(u.phone);
		FindData.Show mine = find().add(u.id, "我的买家秀", new ArrayList<>(), new ArrayList<>());
		for (int i = 0; i < 12; i++) {
			find().share(mine, state().user("2"), state());
		}
		MyShareMessageActivity messages = Robolectric.buildActivity(MyShareMessageActivity.class).setup().get();
		ListAdapter rows = loaded(messages, R.id.ptrLv);
		assertEquals(10, rows.getCount());
		PullToRefreshListView p = messages.findViewById(R.id.ptrLv);
		// failedPullUp is given the list and a request name. The wait below requires all 12 rows,
		// so the second page must still arrive after this.
		TestServer.failedPullUp(p, "show_log_list");
		assertTrue(p.pullUp());
		await(() -> rows.getCount() == 12);
	}

	@Test
	public void aShowsPicturesOpenInThePreviewer() {
		ShareTabActivity tab = Robolectric.buildActivity(ShareTabActivity.class).setup().get();
		ListAdapter rows = loaded(tab, R.id.ptrLv);
		int position = 0;
		// Stops at the first show with at least two pictures; if none has two, getItem runs past
		// the list and throws.
		while (((GoodsShow) rows.getItem(position)).getGallery().size() < 2) {
			position++;
		}
		GoodsShow g = (GoodsShow) rows.getItem(position);
		GridView grid = (GridView) row(rows, position).findViewById(R.id.gridview);
		// Clicking index 1, the second picture, should open the previewer at item 1, with a
		// counter shown 1-based as "2/n".
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(MyPreActivity2.class.getName(), next.getComponent().getClassName());
		MyPreActivity2 pre = Robolectric.buildActivity(MyPreActivity2.class, next).setup().get();
		ViewPager pager = (ViewPager) pre.findViewById(x.jseven.R.id.myImageViewPager);
		assertEquals(g.getGallery().size(), pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/" + g.getGallery().size(), ((TextView) pre.findViewById(x.jseven.R.id.picturecount)).getText().toString());
	}

	@Test
	public void sharingToTencentWeiboAsksForALogin() {
		// the invite share (the find tab's invite row opens MyShareActivity) offers Tencent Weibo last
		MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class).setup().get();
		share.findViewById(R.id.shareTv).performClick();
		GridView sheet = (GridView) TestServer.awaitDialog("腾讯微博").findViewById(R.id.myGridView);
		// Index 6 is the seventh cell of the sheet, whose dialog is awaited by its text.
		sheet.performItemClick(sheet.getAdapter().getView(6, null, sheet), 6, 6);
		Intent intent = shadowOf(share).getNextStartedActivity();
		// The shared link must carry the registration page with an invite parameter.
		assertTrue(intent.getStringExtra(Share2TTWeiboActivity.EXTRA_URL).contains("/page/reg.html?invite="));
		Share2TTWeiboActivity weibo = Robolectric.buildActivity(Share2TTWeiboActivity.class, intent).setup().get();
		assertEquals("登录", weibo.titleBar.titleRightTv.getText().toString());
		assertEquals("邀请您加入示例商城 注册即可开店，轻松赚取分销收益", ((EditText) weibo.findViewById(R.id.titleEt)).getText().toString());
		// no QQ session: sending asks for a login instead, which the QQ stand-in refuses
		ShadowToast.reset();
		weibo.findViewById(R.id.confirmBt).performClick();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
	}
}
