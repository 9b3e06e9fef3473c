/*
 * Exercises the address list and edit screens and the wheel pickers against the stub server,
 * seeding addresses straight into AddressData for a fresh user so tests never share addresses.
 * openSelect starts AddressActivity as a caller in select mode does, capturing the chosen Address
 * in a one-element array. The form is driven by typing, pickRegion and saveAndReturn, which passes
 * the form's result back to the list. Each step waits with TestServer.await or awaitDialog for the
 * asynchronous reply, then the test compares both the screen text and the records stored on the
 * server.
 */
package com.renveto.ui.my.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.TestServer;
import com.renveto.bean.backup.Address;
import com.renveto.ui.my.address.city.NumberWheelHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import antistatic.spinnerwheel.AbstractWheel;
import stubserver.AddressData;
import stubserver.State;
import stubserver.User;

import static com.renveto.TestServer.awaitDialog;
import static com.renveto.TestServer.scrollTo;
import static com.renveto.TestServer.state;
import static com.renveto.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book and the region wheel, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@BeforeClass
	public static void server() {
		TestServer.get();
	}

	static AddressData data() {
		// The live AddressData area, so the asserts read what the screens saved.
		return state().area(AddressData.class);
	}

	/** A new user, logged in, so the tests don't share addresses. */
	static User freshUser() {
		User u = TestServer.newUser("137");
		TestServer.login(u.phone);
		return u;
	}

	static String add(User u, String name, String p, String c, String d, String address, boolean isDefault) {
		AddressData.Addr a = new AddressData.Addr();
		a.Consignee = name;
		// The mobile is fixed, and the list asserts expect 13812345678.
		a.Mobile = "13812345678";
		a.Province = p;
		a.City = c;
		a.District = d;
		a.Address = address;
		// IsDefault is stored as "1" or "0"; save returns the assigned id, used later to find the
		// record.
		a.IsDefault = isDefault ? "1" : "0";
		return data().save(u.id, a);
	}

	/** The address list as the cart opens it (select mode), handing the choice to got[0]. */
	static AddressActivity openSelect(String selectId, final Address[] got) {
		Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
		AddressActivity.OnSelectListener l = new AddressActivity.OnSelectListener() {
			@Override
			public void onSelect(Address address) {
				// The chosen address is left in got[0] for the test to inspect.
				got[0] = address;
			}
		};
		// Without an id the list opens with nothing preselected; with one it marks that address.
		if (selectId == null) {
			AddressActivity.launch(cart, l);
		} else {
			AddressActivity.launch(cart, selectId, l);
		}
		// launch only records the intent with the cart activity, so the list is built from it and
		// receives the same extras.
		Intent i = shadowOf(cart).getNextStartedActivity();
		return Robolectric.buildActivity(AddressActivity.class, i).setup().get();
	}

	static ListView awaitRows(Activity a, int n) {
		final ListView lv = a.findViewById(R.id.lv);
		// A null adapter means no reply yet; the count must match exactly, so a stale list keeps
		// the wait going.
		TestServer.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
		return lv;
	}

	static View row(ListView lv, int i) {
		// A fresh row from the adapter, read without the list having laid it out.
		return lv.getAdapter().getView(i, null, lv);
	}

	/** Picks province, city and district on the region wheel of the form and confirms. */
	static void pickRegion(Activity form, int p, int c, int d) {
		form.findViewById(R.id.areaLL).performClick();
		Dialog dialog = awaitDialog("选择所在地区");
		// Arguments are wheel positions, not region codes: 2, 1, 1 gives the region the add test
		// then expects.
		scrollTo((AbstractWheel) dialog.findViewById(R.id.wheel00), p);
		scrollTo((AbstractWheel) dialog.findViewById(R.id.wheel01), c);
		scrollTo((AbstractWheel) dialog.findViewById(R.id.wheel02), d);
		dialog.findViewById(R.id.bt_confirm).performClick();
		// Confirming must close the dialog.
		assertFalse(dialog.isShowing());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Saves the form, acknowledges the server's message and hands the result to the list. */
	static void saveAndReturn(AddressActivity list, Intent formIntent, AddressEditActivity form, String message) {
		form.findViewById(x.jseven.R.id.confirmTv).performClick();
		// The form's success message must be acknowledged before the form finishes.
		awaitDialog(message).findViewById(R.id.bt_confirm).performClick();
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// Robolectric passes no results between activities on its own, so the form's result intent
		// is handed to the list with the request intent; after this the list is expected to show
		// the change.
		shadowOf(list).receiveResult(formIntent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
	}

	@Test
	public void listShowsAddressesWithRegionNames() {
		User u = freshUser();
		add(u, "张三", "110000", "110100", "110108", "中关村大街1号", true);
		add(u, "李四", "440000", "440300", "440305", "科技园南路8号", false);
		AddressActivity a = openSelect(null, new Address[1]);
		assertEquals("选择收货地址", a.titleBar.titleTv.getText().toString());
		ListView lv = awaitRows(a, 2);
		String all = texts(row(lv, 0)) + texts(row(lv, 1));
		// Codes turn into region names joined without spaces, then two spaces and the street; the
		// default row carries 默认 and the other an empty field between '|'.
		assertTrue(all, all.contains("张三|13812345678|默认|北京市北京市海淀区  中关村大街1号|"));
		assertTrue(all, all.contains("李四|13812345678||广东省深圳市南山区  科技园南路8号|"));
	}

	@Test
	public void addingThroughTheFormAndTheRegionWheel() {
		User u = freshUser();
		AddressActivity list = openSelect(null, new Address[1]);
		// Before any address exists the empty layout shows its message.
		TestServer.await(() -> texts(list.findViewById(R.id.emptyLayout)).contains("还没有收获地址"));
		list.titleBar.titleRightTv.performClick();
		Intent i = shadowOf(list).getNextStartedActivity();
		AddressEditActivity form = Robolectric.buildActivity(AddressEditActivity.class, i).setup().get();
		assertEquals("新增收货地址", form.titleBar.titleTv.getText().toString());
		type(form, R.id.nameEt, "王五");
		type(form, R.id.phoneEt, "13912345678");
		pickRegion(form, 2, 1, 1);
		assertEquals("浙江省宁波市鄞州区", ((TextView) form.findViewById(R.id.areaTv)).getText().toString());
		type(form, R.id.addressEt, "天童南路1号");
		saveAndReturn(list, i, form, "收货地址添加成功");

		ListView lv = awaitRows(list, 1);
		assertTrue(texts(row(lv, 0)).contains("王五|13912345678|默认|浙江省宁波市鄞州区  天童南路1号|"));
		AddressData.Addr saved = data().list(u.id).get(0);
		// The server stores codes, while the screens show names.
		assertEquals("330000#330200#330212", saved.Province + "#" + saved.City + "#" + saved.District);
	}

	@Test
	public void eachEmptyFieldAndABadPhoneAreRefused() {
		User u = freshUser();
		// Built without an intent, so the form is in add mode.
		AddressEditActivity form = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
		View save = form.findViewById(x.jseven.R.id.confirmTv);
		// Each save reports only the first problem, in the order name, phone, phone format,
		// region, detail address; a 7-digit phone is refused for its format.
		save.performClick();
		assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(form, R.id.nameEt, "王五");
		save.performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(form, R.id.phoneEt, "1391234");
		save.performClick();
		assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
		type(form, R.id.phoneEt, "13912345678");
		save.performClick();
		assertEquals("地区不能为空", ShadowToast.getTextOfLatestToast());
		pickRegion(form, 0, 0, 0);
		save.performClick();
		assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// No refused save stored anything.
		assertTrue(data().list(u.id).isEmpty());
	}

	@Test
	public void editingAnAddress() {
		User u = freshUser();
		String id = add(u, "张三", "110000", "110100", "110108", "中关村大街1号", true);
		AddressActivity list = openSelect(id, new Address[1]);
		ListView lv = awaitRows(list, 1);
		row(lv, 0).findViewById(R.id.editLL4Select).performClick();
		Intent i = shadowOf(list).getNextStartedActivity();
		AddressEditActivity form = Robolectric.buildActivity(AddressEditActivity.class, i).setup().get();
		assertEquals("编辑收货地址", form.titleBar.titleTv.getText().toString());
		assertEquals("北京市北京市海淀区", ((TextView) form.findViewById(R.id.areaTv)).getText().toString());
		assertTrue(((CheckBox) form.findViewById(R.id.defaultCb)).isChecked());
		// the wheel opens on the address's region: moving only the district keeps province and city
		form.findViewById(R.id.areaLL).performClick();
		Dialog dialog = awaitDialog("选择所在地区");
		// Only the district wheel moves, to index 1.
		scrollTo((AbstractWheel) dialog.findViewById(R.id.wheel02), 1);
		dialog.findViewById(R.id.bt_confirm).performClick();
		type(form, R.id.addressEt, "知春路9号");
		saveAndReturn(list, i, form, "收货地址修改成功");

		TestServer.await(() -> texts(row(lv, 0)).contains("北京市北京市西城区  知春路9号"));
		List<AddressData.Addr> all = data().list(u.id);
		assertEquals(1, all.size());
		// The same id means the address was updated, not added.
		assertEquals(id, all.get(0).AddressId);
		assertEquals("110102", all.get(0).District);
	}

	@Test
	public void backAsksFirstOnlyAfterAnEdit() {
		Address addr = new Address();
		addr.Consignee = "张三";
		addr.Province = "110000";
		addr.City = "110100";
		addr.District = "110108";
		addr.Address = "中关村大街1号";
		// The address travels as an extra, so the form opens in edit mode without asking the
		// server.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class).putExtra("address", addr);
		AddressEditActivity form = Robolectric.buildActivity(AddressEditActivity.class, i).setup().get();
		// Back with nothing changed finishes at once.
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(form.isFinishing());
		AddressEditActivity edited = Robolectric.buildActivity(AddressEditActivity.class, i).setup().get();
		type(edited, R.id.addressEt, "知春路9号");
		// After an edit, the title's back button asks first, and the form stays open until that is
		// confirmed.
		edited.titleBar.titleLeftTv.performClick();
		Dialog ask = awaitDialog("取消编辑?");
		assertFalse(edited.isFinishing());
		ask.findViewById(R.id.bt_confirm).performClick();
		assertTrue(edited.isFinishing());
	}

	@Test
	public void deletingOneAfterTheConfirm() {
		User u = freshUser();
		add(u, "张三", "110000", "110100", "110108", "中关村大街1号", true);
		String keep = add(u, "李四", "440000", "440300", "440305", "科技园南路8号", false);
		AddressActivity list = openSelect(null, new Address[1]);
		ListView lv = awaitRows(list, 2);
		// A long click on a row asks before deleting.
		row(lv, 0).performLongClick();
		awaitDialog("删除地址？").findViewById(R.id.bt_confirm).performClick();
		awaitDialog("删除成功");
		lv = awaitRows(list, 1);
		assertTrue(texts(row(lv, 0)).contains("李四"));
		// The deleted one was the default, so the remaining address must have become it.
		assertEquals(keep, data().list(u.id).get(0).AddressId);
		// the one left became the default
		assertEquals(keep, data().defaultOf(u.id).AddressId);
	}

	@Test
	public void theAddressBookFromTheMyTabSetsTheDefaultAndDeletes() {
		User u = freshUser();
		String first = add(u, "张三", "110000", "110100", "110108", "中关村大街1号", true);
		String second = add(u, "李四", "440000", "440300", "440305", "科技园南路8号", false);
		AddressActivity list = TestServer.fromMyTab(AddressActivity.class, R.id.itemLayout17_my);
		assertEquals("收货地址", list.titleBar.titleTv.getText().toString());
		ListView lv = awaitRows(list, 2);
		View lisi = row(lv, 1);
		assertTrue(texts(lisi).contains("李四") && texts(lisi).contains("设置为默认"));
		lisi.findViewById(R.id.defaultLL).performClick();
		TestServer.await(() -> second.equals(data().defaultOf(u.id).AddressId));
		// The new default moves to the top, and in this mode its row ends with 默认收货地址.
		TestServer.await(() -> texts(row(lv, 0)).contains("李四|13812345678|广东省深圳市南山区  科技园南路8号|默认收货地址|"));
		assertTrue(texts(row(lv, 1)).contains("张三") && texts(row(lv, 1)).contains("设置为默认"));
		assertEquals("0", data().get(u.id, first).IsDefault);

		// Row 1 is now the former default, deleted through its own button.
		row(lv, 1).findViewById(R.id.delTv).performClick();
		awaitDialog("删除地址？").findViewById(R.id.bt_confirm).performClick();
		awaitDialog("删除成功");
		awaitRows(list, 1);
		assertEquals(second, data().list(u.id).get(0).AddressId);
		assertEquals(1, data().list(u.id).size());
	}

	@Test
	public void selectModeTapHandsTheAddressBack() {
		User u = freshUser();
		String a = add(u, "张三", "110000", "110100", "110108", "中关村大街1号", true);
		String b = add(u, "李四", "440000", "440300", "440305", "科技园南路8号", false);
		Address[] got = new Address[1];
		AddressActivity list = openSelect(a, got);
		ListView lv = awaitRows(list, 2);
		// The preselected address shows its mark.
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.selectIv4Select).getVisibility());
		row(lv, 1).performClick();
		// A tap hands the tapped address back and closes the list.
		assertEquals(b, got[0].AddressId);
		assertEquals("李四", got[0].Consignee);
		assertTrue(list.isFinishing());
	}

	@Test
	public void backInSelectModeHandsBackTheSelectedOne() {
		User u = freshUser();
		String a = add(u, "张三", "110000", "110100", "110108", "中关村大街1号", true);
		Address[] got = new Address[1];
		// "999" matches no address, so nothing is preselected.
		AddressActivity list = openSelect("999", got);
		awaitRows(list, 1);
		list.titleBar.titleLeftTv.performClick();
		// a selection that is gone falls back to the first address
		assertEquals(a, got[0].AddressId);
		assertTrue(list.isFinishing());
	}

	@Test
	public void thePercentageWheelReportsItsChoice() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] got = {-1};
		// The picker reports the chosen position through the callback.
		NumberWheelHelper.getInstance(host).showPicker(host, "设置店铺商品的平均利润", pos -> got[0] = pos);
		Dialog dialog = awaitDialog("设置店铺商品的平均利润");
		AbstractWheel wheel = dialog.findViewById(R.id.wheel00);
		// The wheel starts at 0, and position 35 is reported as 35.
		assertEquals(0, wheel.getCurrentItem());
		scrollTo(wheel, 35);
		dialog.findViewById(R.id.bt_confirm).performClick();
		assertEquals(35, got[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theListNeedsALogin() {
		TestServer.logout();
		AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
		TestServer.await(() -> texts(a.findViewById(R.id.emptyLayout)).contains("登录已超时"));
		// Logged out, the list never gets an adapter.
		assertNull(((ListView) a.findViewById(R.id.lv)).getAdapter());
	}
}
