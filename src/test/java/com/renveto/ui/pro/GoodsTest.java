/*
 * Drives the goods screens under Robolectric against the stub server in TestServer. Each test
 * builds an activity from an intent made by list or detail, or by hand, and waits with
 * TestServer.await for the asynchronous load to fill its views. It then checks texts, the intents
 * the screen started, or the cart lines the server stored. Every test first logs out or logs in a
 * fixed phone, so no test depends on the login state left by another. Cart checks find the user by
 * phone, and productId reads the seed GoodsData, so expected product ids come from the seed rather
 * than from literals.
 */
package com.renveto.ui.pro;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.TestServer;
import com.renveto.bean.backup.Ad;
import com.renveto.bean.backup.Goods;
import com.renveto.ui.cart.CartActivity;
import com.renveto.ui.home.ad.HomePartAd;
import com.renveto.ui.home.wei.GoodsGroupActivity;
import com.renveto.ui.home.wei.GoodsListActivity;
import com.renveto.ui.home.wei.WeiActivity;
import com.renveto.ui.login.LoginActivity;
import com.renveto.ui.my.message.MyWebActivity;
import com.renveto.ui.pro.pro.GoodsDetailActivity;
import com.renveto.view.MyGridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.CartData;
import stubserver.GoodsData;
import x.jseven.view.banner.SliderBanner;

import static com.renveto.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

	/**
	 * Runs once before any test, so the server exists before the first activity sends a request;
	 * the instance it returns is not kept.
	 */
	@BeforeClass
	public static void server() {
		TestServer.get();
	}

	/** As Ad.launchAd opens a list (type 6) or a group (type 7). */
	private static Intent list(Class<?> screen, String id, String name) {
		// One helper serves both GoodsListActivity and GoodsGroupActivity: screen is both the
		// component and the caller's choice, and id picks the category or group the screen loads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		return intent;
	}

	private static Intent detail(String goodsId) {
		// The detail screen gets only goods_id: 29, 22 and 1 are seeded goods, and 999 is an id
		// the tests expect the server not to have.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
		intent.putExtra("goods_id", goodsId);
		return intent;
	}

	private static List<CartData.Line> cart(String phone) {
		// The user is found by phone, so tests can name users by their login phone; callers clear
		// this list and read it again after server calls, so it is fetched anew on each call.
		String id = TestServer.get().state().userByPhone(phone).id;
		return TestServer.get().state().area(CartData.class).lines(id);
	}

	private static String productId(String goodsId, int i) {
		GoodsData d = TestServer.get().state().area(GoodsData.class);
		// Index i is a position in the goods' ListA; the tests pair it with the product radio
		// button at the same position, so index 1 is the second button.
		return d.goods(goodsId).ListA.get(i).ProductId;
	}

	/** The banner's page showing that ad, or null. */
	private static View page(SliderBanner banner, String adId) {
		// Only the pager's current children are scanned, so a page that is not built yet is not
		// found; callers wait for a non-null result before clicking.
		ViewPager vp = banner.getViewPager();
		for (int i = 0; i < vp.getChildCount(); i++) {
			Object tag = vp.getChildAt(i).getTag();
			// The instanceof check skips children whose tag is null or not an Ad, and the ad id is
			// compared as a string.
			if (tag instanceof Ad && adId.equals(((Ad) tag).AdId)) {
				return vp.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void goodsListShowsTheCategoryAndLoadsTheNextPage() {
		TestServer.logout();
		// setup() takes the activity through create, start and resume, so the first page request
		// is already out when the wait below begins.
		GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class, list(GoodsListActivity.class, "1", "商品列表")).setup().get();
		PullToRefreshGridView ptrGv = a.findViewById(R.id.ptrGv);
		GridView gv = ptrGv.getRefreshableView();
		// Waiting for exactly 20 rather than a non-null adapter alone keeps the asserts off an
		// adapter that is set before its data arrives.
		TestServer.await(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 20);
		assertEquals("商品列表", text(a.findViewById(R.id.titleBar), R.id.titleTv));
		// the category's goods and those of its sub-categories, in seed order
		assertEquals("五常稻花香大米", ((Goods) gv.getAdapter().getItem(0)).getGoodsName());
		// pullUp must report that a load started; the count then goes from 20 to 24, so this
		// category has 24 goods and the second page holds only 4.
		assertTrue(ptrGv.pullUp());
		TestServer.await(() -> gv.getAdapter().getCount() == 24);
		// Index 23 is the last of the 24 goods, the end of the second page.
		assertEquals("绿豆", ((Goods) gv.getAdapter().getItem(23)).getGoodsName());
	}

	@Test
	public void goodsGroupShowsItsGoods() {
		TestServer.logout();
		GoodsGroupActivity a = Robolectric.buildActivity(GoodsGroupActivity.class, list(GoodsGroupActivity.class, "1", "商品分组")).setup().get();
		GridView gv = ((PullToRefreshGridView) a.findViewById(R.id.ptrGv)).getRefreshableView();
		// Group 1 has five goods; getView with a null convertView inflates a fresh cell, so its
		// texts can be read without the grid laying it out.
		TestServer.await(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 5);
		View cell = gv.getAdapter().getView(0, null, gv);
		assertEquals("有机胚芽米", text(cell, R.id.nameTv));
		// The cell shows the plain number, unlike the detail screen's currency text.
		assertEquals("48.0", text(cell, R.id.amountTv));
	}

	@Test
	public void weiShowsItsAdsAndGoods() {
		TestServer.logout();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiActivity.class);
		intent.putExtra("id", "1");
		WeiActivity a = Robolectric.buildActivity(WeiActivity.class, intent).setup().get();
		MyGridView gv1 = a.findViewById(R.id.myGridView);
		MyGridView gv2 = a.findViewById(R.id.myGridView2);
		// Once the first grid has 4 items the second grid is read at once, with no wait of its
		// own.
		TestServer.await(() -> gv1.getAdapter() != null && gv1.getAdapter().getCount() == 4);
		assertEquals(3, gv2.getAdapter().getCount());
		HomePartAd ad = a.findViewById(R.id.homePartAd);
		assertEquals(View.VISIBLE, ad.getVisibility());
		SliderBanner banner = ad.findViewById(R.id.demo_slider_banner);
		// Banner pages appear only after the ads load, so the page is awaited before it is
		// clicked.
		TestServer.await(() -> page(banner, "4") != null);
		// the first ad (type 1) opens its goods
		page(banner, "4").performClick();
		// getNextStartedActivity also takes the intent off the shadow's queue, so each started
		// screen is checked once.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("goods_id"));
	}

	@Test
	public void goodsDetailShowsTheGoodsAndItsProducts() throws Exception {
		TestServer.logout();
		GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, detail("29")).setup().get();
		// The name view starts empty, so a non-empty name marks the detail response as shown.
		TestServer.await(() -> text(a.getWindow().getDecorView(), R.id.nameTv).length() > 0);
		assertEquals("手工桃酥", text(a.getWindow().getDecorView(), R.id.nameTv));
		assertEquals("¥26.00", text(a.getWindow().getDecorView(), R.id.priceTv));
		assertEquals("库存：100", text(a.getWindow().getDecorView(), R.id.stockTv));
		assertEquals("销量：230", text(a.getWindow().getDecorView(), R.id.saleTv));
		a.findViewById(R.id.attrLayout).performClick();
		// getLatestDialog gives the most recently shown dialog, so it must be read before any
		// other dialog opens.
		Dialog d = ShadowDialog.getLatestDialog();
		RadioGroup rg = d.findViewById(R.id.productRg);
		// Goods 29 has two products: the second is out of stock, so its button reads with that
		// note and is disabled, while the first is checked by default.
		assertEquals(2, rg.getChildCount());
		RadioButton sesame = (RadioButton) rg.getChildAt(1);
		assertEquals("500g,芝麻  ¥28.00（缺货）", sesame.getText().toString());
		assertFalse(sesame.isEnabled());
		assertTrue(((RadioButton) rg.getChildAt(0)).isChecked());

		// 图文详情 and 规格参数: the goods' own pages on the server
		a.findViewById(R.id.detailPageTv).performClick();
		// Both pages open a web screen on a server URL; fetching that URL checks what the server
		// renders without running a WebView.
		assertTrue(fetch(shadowOf(a).getNextStartedActivity()).contains("传统手工烘烤，酥脆不腻"));
		a.findViewById(R.id.attrPageTv).performClick();
		String attrs = fetch(shadowOf(a).getNextStartedActivity());
		// attrs is the failure message, so a failed check prints the whole page.
		assertTrue(attrs, attrs.contains("分类：饼干糕点<br>店铺：") && attrs.contains("规格：500g 原味<br>规格：500g 芝麻"));
	}

	/** The page a web screen's intent names, as the server sends it. */
	private static String fetch(Intent web) throws Exception {
		// Fails on an intent for any other screen before its URL extra is read.
		assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
		// try-with-resources closes the stream even if reading throws; the body is decoded as
		// UTF-8.
		try (InputStream in = new URL(web.getStringExtra(MyWebActivity.EXTRA_URL)).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void unknownGoodsShowsItIsGone() {
		TestServer.logout();
		GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, detail("999")).setup().get();
		View root = a.getWindow().getDecorView();
		// Both the text and isShown are awaited, since the message view could hold its text while
		// still hidden.
		TestServer.await(() -> "商品不存在或已下架".equals(text(root, R.id.messageTv)) && root.findViewById(R.id.messageTv).isShown());
		assertEquals(View.GONE, a.findViewById(R.id.contentLayout).getVisibility());
	}

	@Test
	public void choosingAProductAndQuantityAddsItToTheCart() {
		TestServer.login("13800000002");
		// The cart is emptied first, so the size check below counts only this test's add.
		cart("13800000002").clear();
		GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, detail("22")).setup().get();
		TestServer.await(() -> text(a.getWindow().getDecorView(), R.id.nameTv).length() > 0);
		a.findViewById(R.id.addCartTv).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((RadioButton) ((RadioGroup) d.findViewById(R.id.productRg)).getChildAt(1)).performClick();
		d.findViewById(R.id.plusTv).performClick();
		d.findViewById(R.id.plusTv).performClick();
		assertEquals("已选：1kg,黑 ×3", text(d.getWindow().getDecorView(), R.id.attrTipsTv));
		// the detail follows the chosen product
		assertEquals("¥22.00", text(a.getWindow().getDecorView(), R.id.priceTv));
		// The detail's stock follows the chosen product, not the goods as first loaded.
		assertEquals("库存：45", text(a.getWindow().getDecorView(), R.id.stockTv));
		d.findViewById(R.id.cartBt).performClick();
		// The add goes through the server, so the cart is polled until the line appears.
		TestServer.await(() -> cart("13800000002").size() == 1);
		CartData.Line line = cart("13800000002").get(0);
		assertEquals("22", line.goodsId);
		assertEquals(productId("22", 1), line.productId);
		assertEquals(3, line.number);
		// Adding to the cart leaves the user on the detail screen; no screen is started, unlike
		// buying now below.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void buyNowFromAListAddsAndOpensTheCart() {
		TestServer.login("13800000001");
		cart("13800000001").clear();
		// Group 2 has six goods; the first cell's buy button opens the same product dialog as the
		// detail screen.
		GoodsGroupActivity a = Robolectric.buildActivity(GoodsGroupActivity.class, list(GoodsGroupActivity.class, "2", "商品分组")).setup().get();
		GridView gv = ((PullToRefreshGridView) a.findViewById(R.id.ptrGv)).getRefreshableView();
		TestServer.await(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 6);
		gv.getAdapter().getView(0, null, gv).findViewById(R.id.buyTv).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.buyBt).performClick();
		// peek leaves the intent queued so the next line can take it; the cart screen opens only
		// after the add reaches the server, hence the wait.
		TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(CartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, cart("13800000001").size());
		// With no product chosen, the line holds goods 1's first product and quantity 1, the
		// dialog's defaults.
		assertEquals(productId("1", 0), cart("13800000001").get(0).productId);
		assertEquals(1, cart("13800000001").get(0).number);
	}

	@Test
	public void addingToTheCartWithoutLoginOpensLogin() {
		TestServer.logout();
		GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, detail("1")).setup().get();
		TestServer.await(() -> text(a.getWindow().getDecorView(), R.id.nameTv).length() > 0);
		a.findViewById(R.id.buyTv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cartBt).performClick();
		// The login intent is read with no wait, so the click must start it by itself, with no
		// server round trip first.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void productTabsShowTheCircleAndTheTopSellers() {
		TestServer.login("13800000001");
		ProTabActivity a = TestServer.fromMyTab(ProTabActivity.class, R.id.itemLayout15_my);
		assertEquals("微商圈", a.titleBar.titleTv.getText().toString());
		PullToRefreshListView ptrLv = a.findViewById(R.id.ptrLv);
		ListView lv = ptrLv.getRefreshableView();
		// the circle loads three a page
		TestServer.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() == 3);
		assertTrue(ptrLv.pullUp());
		// The list adapter counts header views too, so they are subtracted from each count.
		TestServer.await(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() == 6);
		// a failed page is asked for again by the next pull
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestServer.failedPullUp(ptrLv, "goods_list");
		assertTrue(ptrLv.pullUp());
		// Nine goods after the failed pull and the retry is three pages of three, so the failed
		// page was asked for again rather than skipped.
		TestServer.await(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() == 9);
		// Position 6 after the headers is the first goods of the third page; it must be the
		// seventh seeded goods, so the retry loaded page three and not page four.
		assertEquals(TestServer.state().area(GoodsData.class).goods().get(6).GoodsId,
				((Goods) lv.getItemAtPosition(lv.getHeaderViewsCount() + 6)).getGoodsId());
		ProTabBar bar = a.findViewById(R.id.proTabBar);
		// The second tab switches the screen to the top-seller grid.
		bar.textViews[1].performClick();
		GridView top = ((PullToRefreshGridView) a.findViewById(R.id.ptrGv)).getRefreshableView();
		TestServer.await(() -> top.getAdapter() != null && top.getAdapter().getCount() == 21);
		// The first cell's rank shows 1, so ranks count from one.
		assertEquals("1", text(top.getAdapter().getView(0, null, top), R.id.numTv));
		// The selected tab is disabled, so pressing it again does nothing.
		assertFalse(bar.textViews[1].isEnabled());
	}
}
