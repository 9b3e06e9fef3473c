/*
 * Robolectric tests for the main screen's home list and figures grid, the workbench tab, the
 * channel editor, contacts, a colleague's detail page and people search, all run against the stub
 * server behind TestServer. Each test logs in by phone number and builds a real activity. It then
 * polls with TestServer.await until the asynchronous loads fill the adapters, and compares what
 * the views bind with the HomeData state read through channels(). Rows are taken from adapters
 * rather than from laid-out views, and clicks are replayed on them. Tab switches go through tab(),
 * which drains the main looper so the tab's views exist.
 */
package com.renveto.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renveto.TestServer;
import com.renveto.bean.Contacts.Department;
import com.renveto.bean.Contacts.Person;
import com.renveto.bean.channel.ChannelItem;
import com.renveto.ui.MainActivity;
import com.renveto.ui.home.Contacts.ContactPeopleListActivity;
import com.renveto.ui.home.Contacts.PeopleDetailActivity;
import com.renveto.ui.home.Contacts.SearchListActivity;
import com.renveto.ui.home.channel.ChannelEditActivity;
import com.renveto.ui.home.channel.ChannelFragment;
import com.renveto.ui.my.message.WxWebActivity;
import com.renveto.view.ItemLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.HomeData;

import x.jseven.view.EmptyLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@BeforeClass
	public static void server() {
		// Obtains the shared server once for the class, before any test logs in.
		TestServer.get();
	}

	private static HomeData channels() {
		// The same HomeData the server answers from, so tests can both change it (setHome) and use
		// it as the expected result.
		return TestServer.get().state().area(HomeData.class);
	}

	/** Titles the server holds for the user's home list (or, with all, every channel on home or not). */
	private static List<String> serverTitles(List<Map<String, Object>> items, String isHome) {
		// Keeps the server's order, which the assertions rely on. For example, items [{IsHome "1",
		// A}, {IsHome "0", B}] with isHome "1" give [A], and with null give [A, B].
		List<String> out = new ArrayList<>();
		for (Map<String, Object> m : items) {
			if (isHome == null || isHome.equals(m.get("IsHome"))) {
				out.add((String) m.get("ItemTitle"));
			}
		}
		return out;
	}

	private static List<String> titles(AdapterView<? extends ListAdapter> v) {
		List<String> out = new ArrayList<>();
		ListAdapter a = v.getAdapter();
		// A null adapter yields an empty list, so this can be polled inside await before the first
		// load. Every item is cast to ChannelItem, so use it only on channel adapters.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(((ChannelItem) a.getItem(i)).getItemTitle());
		}
		return out;
	}

	/** The text of the row's view (looked up by id) as the adapter binds it. */
	private static String text(ListAdapter a, int position, AdapterView<?> parent, int id) {
		// Asks the adapter for a fresh row (convertView null), so the text is what getView binds,
		// not whatever row is on screen.
		return ((TextView) a.getView(position, null, parent).findViewById(id)).getText().toString();
	}

	private static View row(AdapterView<? extends ListAdapter> v, int position) {
		// The row is detached from the AdapterView, so performClick and performLongClick on it
		// reach only listeners the adapter sets in getView, never the AdapterView's item
		// listeners.
		return v.getAdapter().getView(position, null, v);
	}

	@Test
	public void homeShowsChannelsAndFiguresAndPullReloads() {
		String uid = TestServer.login("13800000002").getUserid();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final AdapterView<ListAdapter> list = main.findViewById(R.id.homeListView);
		final GridView grid = main.findViewById(R.id.homeGridView);
		// Both adapters arrive asynchronously; reading them before this wait would hit null.
		TestServer.await(() -> list.getAdapter() != null && grid.getAdapter() != null);
		assertEquals(serverTitles(channels().home(uid, ""), null), titles(list));
		// The first figures cell holds the balance title and, for this account, a zero amount with
		// currency sign and two decimals.
		assertEquals("账户余额", text(grid.getAdapter(), 0, grid, R.id.titleTv));
		assertEquals("￥0.00", text(grid.getAdapter(), 0, grid, R.id.valueTv));

		// Marks channel "6" as on home for this user on the server only, so just a reload can show
		// it.
		channels().setHome(uid, "6", true);
		final PullToRefreshBase<?> ptr = main.findViewById(R.id.homePtrSv);
		// Waits for the reloaded list to hold the added channel, then checks that the whole list
		// again equals the server's order.
		assertTrue(ptr.pullDown());
		TestServer.await(() -> titles(list).contains("考勤"));
		assertEquals(serverTitles(channels().home(uid, ""), null), titles(list));
		// Runs main-looper tasks posted up to 500 ms ahead, so the pull indicator has had time to
		// stop before it is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(ptr.isRefreshing());
	}

	@Test
	public void channelOpensItsPage() {
		TestServer.login("13800000002");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final AdapterView<ListAdapter> list = main.findViewById(R.id.homeListView);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		ChannelItem first = (ChannelItem) list.getAdapter().getItem(0);
		// The click reaches the row listener set in getView, which must start the web page with
		// the item's URL and title as extras.
		row(list, 0).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WxWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first.getItemUrl(), next.getStringExtra("extra_url"));
		// Channel URLs point at the stub server's /page/ path, so the page the app would open is
		// served locally.
		assertTrue(first.getItemUrl().startsWith(TestServer.get().url() + "/page/"));
		assertEquals(first.getItemTitle(), next.getStringExtra("extra_title"));
	}

	@Test
	public void longPressPinsAndRemovesOnHomeAndWorkbench() {
		String uid = TestServer.login("13800000001").getUserid();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final AdapterView<ListAdapter> list = main.findViewById(R.id.homeListView);
		// At least three channels are needed so that, after the last one is pinned to index 0,
		// index 1 is a different channel to remove.
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		String last = titles(list).get(list.getAdapter().getCount() - 1);

		assertTrue(row(list, list.getAdapter().getCount() - 1).performLongClick());
		// Item 0 of the long-press dialog pins the row. Success shows as the former last title
		// moving to index 0 and being flagged top.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 置顶
		TestServer.await(() -> titles(list).get(0).equals(last));
		assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());
		assertTrue(((ChannelItem) list.getAdapter().getItem(0)).isTop());

		String removed = titles(list).get(1);
		row(list, 1).performLongClick();
		// Item 1 removes. Afterwards the list must match the server's home list, and the removed
		// channel must reappear in the workbench's other-channels grid.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 移除
		TestServer.await(() -> !titles(list).contains(removed));
		assertEquals(serverTitles(channels().home(uid, ""), null), titles(list));

		GridView other = workbench(main).findViewById(R.id.otherGridView);
		TestServer.await(() -> titles(other).contains(removed));
	}

	@Test
	public void workbenchListsHomeAndOtherChannels() {
		String uid = TestServer.login("13900000003").getUserid();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = workbench(main);
		final GridView home = tab.findViewById(R.id.userGridView);
		final GridView other = tab.findViewById(R.id.otherGridView);
		TestServer.await(() -> home.getAdapter() != null && other.getAdapter() != null);
		// The workbench splits the server's channel list by IsHome: "1" into userGridView and "0"
		// into otherGridView, each in server order.
		assertEquals(serverTitles(channels().list(uid, ""), "1"), titles(home));
		assertEquals(serverTitles(channels().list(uid, ""), "0"), titles(other));
		assertEquals("工作台", ((TextView) main.findViewById(R.id.channelTitleBar).findViewById(R.id.titleTv)).getText().toString());

		// The title bar's right text and, below, a long press on a home cell must both start
		// ChannelEditActivity.
		main.findViewById(R.id.channelTitleBar).findViewById(R.id.titleRightTv).performClick();
		assertEquals(ChannelEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// a long press on a cell opens the editor too, and is consumed so the cell's page does not open
		assertTrue(row(home, 0).performLongClick());
		assertEquals(ChannelEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editingChannelsSavesThem() {
		String uid = TestServer.login("13900000003").getUserid();
		ChannelEditActivity edit = Robolectric.buildActivity(ChannelEditActivity.class, new Intent()).setup().get();
		final GridView home = edit.findViewById(R.id.userGridView);
		final GridView other = edit.findViewById(R.id.otherGridView);
		TestServer.await(() -> other.getAdapter() != null && other.getAdapter().getCount() > 0);
		String added = titles(other).get(0);
		// These flags are static and outlive a test, so they are cleared here to make the check
		// further down prove that adding a channel set them.
		ChannelFragment.isRefer = false;
		HomeFragment.isRefer = false;

		// performItemClick calls the grid's OnItemClickListener, unlike the row-level clicks used
		// elsewhere. Tapping an other-channel moves it onto home on the server and into the home
		// grid.
		other.performItemClick(row(other, 0), 0, 0);
		TestServer.await(() -> titles(home).contains(added));
		assertEquals("已添加到首页", ShadowToast.getTextOfLatestToast());
		assertEquals(serverTitles(channels().list(uid, ""), "1"), titles(home));
		assertTrue(ChannelFragment.isRefer && HomeFragment.isRefer);

		// Index 1 is removed rather than 0, since the first home channel is kept (see the next
		// test). The removed title must land in the other grid in server order.
		String taken = titles(home).get(1);
		home.performItemClick(row(home, 1), 1, 1);
		TestServer.await(() -> titles(other).contains(taken));
		assertEquals(serverTitles(channels().list(uid, ""), "0"), titles(other));
	}

	@Test
	public void firstHomeChannelStaysOnHome() {
		String uid = TestServer.login("13900000003").getUserid();
		ChannelEditActivity edit = Robolectric.buildActivity(ChannelEditActivity.class, new Intent()).setup().get();
		final GridView home = edit.findViewById(R.id.userGridView);
		TestServer.await(() -> home.getAdapter() != null && home.getAdapter().getCount() > 0);
		List<String> before = titles(home);
		// Nothing is awaited because nothing should change. Idling the main looper lets any posted
		// work run before both the server list and the grid are compared with the earlier titles.
		home.performItemClick(row(home, 0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, serverTitles(channels().list(uid, ""), "1"));
		assertEquals(before, titles(home));
	}

	@Test
	public void contactsListDepartmentsAndADepartmentListsItsPeople() {
		TestServer.login("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = contacts(main);
		final AdapterView<ListAdapter> lv = tab.findViewById(R.id.lv);
		TestServer.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		// The logged-in company has exactly two departments, in this order.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("销售部", text(lv.getAdapter(), 0, lv, R.id.nameTv));
		assertEquals("管理部", text(lv.getAdapter(), 1, lv, R.id.nameTv));

		row(lv, 0).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ContactPeopleListActivity.class.getName(), next.getComponent().getClassName());
		// The department travels as a Serializable extra under key "t", and the people screen is
		// built from that same intent.
		assertEquals("销售部", ((Department) next.getSerializableExtra("t")).getDepartmentName());

		ContactPeopleListActivity people = Robolectric.buildActivity(ContactPeopleListActivity.class, next).setup().get();
		AdapterView<ListAdapter> plv = people.findViewById(R.id.lv);
		// Asserted right after setup, with no await, so the people list must be filled during
		// setup.
		assertEquals(2, plv.getAdapter().getCount());
		assertEquals("张伟", text(plv.getAdapter(), 0, plv, R.id.nameTv));
		assertEquals("李娜", text(plv.getAdapter(), 1, plv, R.id.nameTv));
		row(plv, 1).performClick();
		Intent detail = shadowOf(people).getNextStartedActivity();
		assertEquals(PeopleDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The second person's Person object, with admin id "2", is passed on to the detail page
		// under "t".
		assertEquals("2", ((Person) detail.getSerializableExtra("t")).getAdminId());
	}

	@Test
	public void personDetailShowsAndCalls() {
		TestServer.login("13800000001");
		// The intent carries only id and name; the job, company and contact fields are loaded from
		// the server, hence the wait on the job text.
		final PeopleDetailActivity detail = Robolectric.buildActivity(PeopleDetailActivity.class, personIntent("2", "李娜")).setup().get();
		final TextView job = detail.findViewById(R.id.jobTitleTv);
		TestServer.await(() -> "导购".equals(job.getText().toString()));
		assertEquals("李娜", ((TextView) detail.findViewById(R.id.nameTv)).getText().toString());
		assertEquals("示例商贸有限公司", ((TextView) detail.findViewById(R.id.aboutTv)).getText().toString());
		// ItemLayout rows expose their value through the numStr field rather than a TextView.
		assertEquals("13800000002", ((ItemLayout) detail.findViewById(R.id.itemLayout01_my)).numStr);
		assertEquals("lina@example.com", ((ItemLayout) detail.findViewById(R.id.itemLayout02_my)).numStr);
		assertEquals("销售部", ((ItemLayout) detail.findViewById(R.id.itemLayout03_my)).numStr);

		// Calling first asks for confirmation. Only the confirm button starts ACTION_DIAL with a
		// tel: URI of the person's phone.
		detail.findViewById(R.id.callTv).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("拨打电话？", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
		confirm.findViewById(R.id.bt_confirm).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:13800000002"), dial.getData());
	}

	@Test
	public void personOfAnotherCompanyIsRefused() {
		TestServer.login("13800000001");
		PeopleDetailActivity detail = Robolectric.buildActivity(PeopleDetailActivity.class, personIntent("3", "王强")).setup().get();
		// Waits until the latest dialog is both showing and has its content view, so the read
		// below cannot hit a null view.
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
		assertEquals("该同事不存在", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
		// For a refused person, the call button must start nothing.
		detail.findViewById(R.id.callTv).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void searchFindsPeopleByNameOrShowsEmpty() {
		TestServer.login("13800000001");
		SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class, new Intent()).setup().get();
		final TextView keyword = search.findViewById(R.id.searchEt);
		final PullToRefreshGridView ptr = search.findViewById(R.id.ptrGv);
		final EmptyLayout empty = search.findViewById(R.id.emptyLayout);

		// The keyword is padded with spaces and must still find exactly one person.
		keyword.setText(" 李 ");
		search.findViewById(R.id.titleRightTv).performClick();
		TestServer.await(() -> ptr.getRefreshableView().getAdapter() != null);
		GridView grid = ptr.getRefreshableView();
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("李娜", text(grid.getAdapter(), 0, grid, R.id.nameTv));
		assertEquals(View.GONE, empty.getVisibility());
		row(grid, 0).performClick();
		assertEquals(PeopleDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

		// The grid object is reused. A second search must empty its adapter and show the empty
		// layout's message.
		keyword.setText("赵");
		search.findViewById(R.id.titleRightTv).performClick();
		// Both conditions are polled, because the adapter empties and the message text is set at
		// separate moments.
		TestServer.await(() -> grid.getAdapter().getCount() == 0 && empty.messageTv.getText().length() > 0);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("暂无相关数据", empty.messageTv.getText().toString());
	}

	@Test
	public void emptyKeywordIsRefused() {
		TestServer.login("13800000001");
		SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class, new Intent()).setup().get();
		((TextView) search.findViewById(R.id.searchEt)).setText("  ");
		// A keyword of only spaces is refused with a toast before any request, so the grid never
		// gets an adapter.
		search.findViewById(R.id.titleRightTv).performClick();
		assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(((PullToRefreshGridView) search.findViewById(R.id.ptrGv)).getRefreshableView().getAdapter());
	}

	/** Taps the main screen's tab (2 workbench, 4 contacts) and answers the view of it with that id. */
	private static View tab(MainActivity main, int index, int id) {
		// toIndex switches the tab, and idling runs the fragment work so the tab's views can be
		// found right after.
		main.toIndex(index);
		shadowOf(Looper.getMainLooper()).idle();
		return main.findViewById(id);
	}

	private static View workbench(MainActivity main) {
		// Index 1 is the workbench tab, found by its scroll view id.
		return tab(main, 1, R.id.ptrSv);
	}

	private static View contacts(MainActivity main) {
		// Index 4 is the contacts tab.
		return tab(main, 4, R.id.contactsPtrSv);
	}

	private static Intent personIntent(String id, String name) {
		// id and name are spliced unescaped into JSON text, so they must not contain a quote or
		// backslash. Gson fills only AdminId and AdminName.
		Person p = new com.google.gson.Gson().fromJson("{\"AdminId\":\"" + id + "\",\"AdminName\":\"" + name + "\"}", Person.class);
		return new Intent().putExtra("t", p);
	}
}
