/*
 * Shows the logged-in user's cart as a list of shops with their products, keeps selection flags
 * and totals consistent, and starts checkout either to a delivery address or as self-pickup with a
 * contact phone. onResume and onClickResume both reload the cart through getMyCart and fetch an
 * address when none is held. Each successful reply refills the static cartShops list in place and
 * calls updateDataUI, which recomputes counts, the price total, shop flags and the select-all
 * icon, then refreshes the adapter. The adapter is given this fragment, the same cartShops list
 * and the handler, whose message with what 1 reruns updateDataUI.
 */
package com.renveto.ui.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.base.BaseFragment;
import com.renveto.base.lazyviewpager.LazyFragmentPagerAdapter;
import com.renveto.bean.backup.Address;
import com.renveto.bean.backup.CartPro;
import com.renveto.bean.backup.CartShop;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.sp.CommonSP;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.MainActivity;
import com.renveto.ui.login.LoginActivity;
import com.renveto.ui.my.address.AddressActivity;
import com.renveto.ui.my.address.city.LLpayCityWheelHelper;
import com.renveto.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;
import x.jseven.util.TextUtil;
import x.jseven.view.EmptyLayout;
import x.jseven.view.TitleBar;

@SuppressLint("HandlerLeak")
public class CartFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    /**
     * Static, so it outlives this fragment instance and is reachable from other classes; the
     * confirm click fills it with the checkout selection.
     */
    public static ArrayList<CartShop> selects = new ArrayList<CartShop>();
    /**
     * Static list that getMyCart clears and refills rather than replaces, so the adapter built in
     * updateLv keeps pointing at the current data.
     */
    public static ArrayList<CartShop> cartShops = new ArrayList<CartShop>();

    private MyListView cartLv;
    private CartFragmentAdapter cartAdapter;

    private EmptyLayout emptyLayout;

    private ImageView checkAll;
    private TextView totalTv;
    private TextView otherTv;
    private TextView confirmTv;

    private Address address;
    private View addressLL;
    private TextView usernameTv;
    private TextView areaTv;
    private TextView addressTv;

    private CheckBox messageCb;
    private View oneselfLL;
    private EditText phoneEt;

    private Context mContext;
    private static CartFragment instance;

    /**
     * Reset and recomputed on every updateDataUI: myCartTotalNum sums quantities of all products,
     * while the cartSelect values cover selected products only.
     */
    int myCartTotalNum = 0;
    boolean allSelected = true;
    int cartSelectTotalNum = 0;
    float cartSelectTotalPrice = 0f;
    float cartSelectTotalFee = 0f;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_cart, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        instance = this;
        mContext = getContext();
        // initView must run before the pickup state is restored, because setZiti and the checkbox
        // work on views that initView looks up.
        initView();

        // Pickup mode and its phone are stored per user id, so each account restores its own
        // choice.
        boolean isZiti = CommonSP.getInstance().isZiti(CookiesSP.getCookies().getUserid());
        String zitiPhone = CommonSP.getInstance().getZitiPhone(CookiesSP.getCookies().getUserid());
        // setChecked fires the listener from initView only when the state changes; the explicit
        // setZiti call covers the unchanged false case.
        messageCb.setChecked(isZiti);
        setZiti(isZiti);
        phoneEt.setText(zitiPhone);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same steps as onClickResume; the address is fetched only while none is held, so a picked
        // address survives resuming.
        switchLoginStatus(CookiesSP.isLogin());
        getMyCart();
        if (address == null) {
            getAddressInfo();
        }
    }

    @Override
    public void onClickResume() {
        super.onClickResume();
        switchLoginStatus(CookiesSP.isLogin());
        getMyCart();
        if (address == null) {
            getAddressInfo();
        }
    }

    /**
     * 根据登录状态切换空布局显示
     *
     * @param isLogin
     */
    private void switchLoginStatus(boolean isLogin) {
        if (emptyLayout != null) {
            if (isLogin) {
                // With shops already cached the old list stays visible during the refetch; the
                // loading view appears only for an empty cache.
                if (cartShops.size() == 0) {
                    emptyLayout.setProgressStr("数据加载中...").showLoading();
                } else {
                    emptyLayout.hide();
                }
            } else {
                emptyLayout.setIcon(R.drawable.ic_launcher).setMessageStr("登录后可查看购物车").setButtonStr("立即登录").showButton(true).setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(LoginActivity.class);
                    }
                }).showMessage();
            }
        }
    }

    private void initView() {
        titleBar = (TitleBar) mActivity.findView(R.id.cartTitleBar);
        titleBar.setTitle("购物车");
        // The title bar comes from the host activity's view and is shown only when hosted by
        // MainActivity; any other host gets it hidden.
        if (getActivity() instanceof MainActivity) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        cartLv = (MyListView) findView(R.id.cartLv);
        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.emptyLayout.setBackgroundColor(getResources().getColor(R.color.bg_white));

        checkAll = (ImageView) findView(R.id.checkAll);
        totalTv = (TextView) findView(R.id.totalTv);
        otherTv = (TextView) findView(R.id.otherTv);
        // The confirm button id comes from the x.jseven library's resources, not the app's R.
        confirmTv = (TextView) findView(x.jseven.R.id.confirmTv);

        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "-110" key stores the select-all flag. The new value is the opposite of
                // what the icon shows, and it is pushed down to every shop and every product.
                boolean result = !allSelected;
                CommonSP.getInstance().setItemSelect("-110", result);
                for (int i = 0; i < cartShops.size(); i++) {
                    cartShops.get(i).setSelect(result);
                    for (int j = 0; j < cartShops.get(i).getPros().size(); j++) {
                        cartShops.get(i).getPros().get(j).setSelect(result);
                    }
                }
                // updateDataUI derives each shop flag again from its products, so shop and product
                // flags end up consistent.
                updateDataUI();
            }
        });
        // Reachable only while confirmTv is enabled, which updateLv allows only when selected
        // quantity is above zero.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shops are copied, so trimming them leaves cartShops whole. They are walked from
                // the end, and products within a shop too, so removing an index never skips an
                // unvisited entry. A shop left with no selected products is dropped.
                selects.clear();
                Gson gson = new Gson();
                for (CartShop shop : cartShops) {
                    selects.add(gson.fromJson(gson.toJson(shop), CartShop.class));
                }
                for (int i = selects.size() - 1; i >= 0; i--) {
                    for (int j = selects.get(i).getPros().size() - 1; j >= 0; j--) {
                        if (selects.get(i).getPros().get(j).isSelect() == false) selects.get(i).getPros().remove(j);
                    }
                    if (selects.get(i).getPros().size() == 0) {
                        selects.remove(i);
                    }
                }

                // In pickup mode a blank trimmed phone stops checkout with an alert; the flag and
                // phone are saved only after checkout starts.
                if (messageCb.isChecked()) {
                    String contact_phone = phoneEt.getText().toString().trim();
                    if (StringUtil.isEmpty(contact_phone)) {
                        DialogUtil.showAlertDialog(mContext, "请输入联系人电话");
                    } else {
                        Intent intent = new Intent(mContext, PayCheckActivity.class);
                        intent.putExtra("is_ziti", true);
                        intent.putExtra("contact_phone", contact_phone);
                        startActivity(intent);

                        CommonSP.getInstance().setZiti(CookiesSP.getCookies().getUserid(), true);
                        CommonSP.getInstance().setZitiPhone(CookiesSP.getCookies().getUserid(), contact_phone);
                    }
                } else {
                    // Delivery mode clears the pickup flag first; without an address the dialog
                    // only lets the user pick one, and confirm must be tapped again.
                    CommonSP.getInstance().setZiti(CookiesSP.getCookies().getUserid(), false);
                    if (address != null) {
                        Intent intent = new Intent(mContext, PayCheckActivity.class);
                        intent.putExtra("address", address);
                        startActivity(intent);
                    } else {
                        DialogUtil.showConfirmDialog(mContext, "请选择收货地址", new DialogUtil.OnConfirmClickListener() {
                            @Override
                            public void onOkClick() {
                                AddressActivity.launch(mContext, new AddressActivity.OnSelectListener() {
                                    @Override
                                    public void onSelect(Address address) {
                                        initAddress(address);
                                    }
                                });
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    }
                }
            }
        });

        addressLL = findView(R.id.addressLL);
        usernameTv = (TextView) findView(R.id.usernameTv);
        areaTv = (TextView) findView(R.id.areaTv);
        addressTv = (TextView) findView(R.id.addressTv);
        addressLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the held address id, or an empty string when none is held.
                String selectid = "";
                if (address != null) {
                    selectid = address.AddressId;
                }
                AddressActivity.launch(mContext, selectid, new AddressActivity.OnSelectListener() {
                    @Override
                    public void onSelect(Address address) {
                        initAddress(address);
                    }
                });
            }
        });

        messageCb = (CheckBox) findView(R.id.messageCb);
        phoneEt = (EditText) findView(R.id.phoneEt);
        oneselfLL = findView(R.id.oneselfLL);

        messageCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setZiti(isChecked);
            }
        });
    }

    /**
     * Pickup and delivery are exclusive: pickup shows the phone row and hides the address row and
     * the otherTv postage note, delivery does the reverse.
     */
    private void setZiti(boolean isZiti) {
        oneselfLL.setVisibility(isZiti ? View.VISIBLE : View.GONE);
        addressLL.setVisibility(isZiti ? View.GONE : View.VISIBLE);
        otherTv.setVisibility(isZiti ? View.GONE : View.VISIBLE);
    }

    /**
     * Chooses the address whose IsDefault is "1"; each default found calls initAddress, so the
     * last one wins, and with none the first entry is used. For a list [A IsDefault "0", B
     * IsDefault "1"] B is applied; a non-"0" code or empty list clears the address.
     */
    private void getAddressInfo() {
        Map<String, String> map = new HashMap<String, String>();
        HttpClientUtil.address_list(map, new MyHandler(mContext, "AddressList") {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                boolean hasDefault = false;
                if ("0".equals(code) && list.length() > 0) {
                    for (int i = 0; i < list.length(); i++) {
                        Address item = new Gson().fromJson(list.optJSONObject(i).toString(), Address.class);
                        if ("1".equals(item.IsDefault)) {
                            hasDefault = true;
                            initAddress(item);
                        }
                    }
                    if (!hasDefault) {
                        initAddress(new Gson().fromJson(list.optJSONObject(0).toString(), Address.class));
                    }
                } else {
                    initAddress(null);
                }
            }
        });
    }

    /**
     * A null address clears the held address and the stored history id and shows the add-address
     * prompt. A non-null one reloads the cart only when its id differs from the stored history id,
     * since cart_goods is queried per address.
     */
    protected void initAddress(Address address) {
        if (address == null) {
            this.address = null;
            CommonSP.getInstance().setAddressId2History("");
            usernameTv.setText("新增收货地址");
            areaTv.setVisibility(View.GONE);
            addressTv.setVisibility(View.GONE);
        } else {
            // Set before getMyCart runs so the request sends this new id rather than the stored
            // one, which is updated only afterwards.
            this.address = address;
            if (!CommonSP.getInstance().getAddressId4History().equals(address.AddressId)) {
                getMyCart();
            }
            CommonSP.getInstance().setAddressId2History(address.AddressId);
            areaTv.setVisibility(View.VISIBLE);
            addressTv.setVisibility(View.VISIBLE);
            usernameTv.setText(address.Consignee + "  " + address.Mobile);
            // The area text is built from province, city and district by the city wheel helper.
            areaTv.setText(LLpayCityWheelHelper.getInstance(mContext).check(address.Province, address.City, address.District));
            addressTv.setText(address.Address);
        }
    }

    /**
     * Does nothing when logged out. The query sends the held address id, or the last stored id
     * when no address is held yet.
     */
    private void getMyCart() {
        if (CookiesSP.isLogin()) {
            if (cartShops.size() == 0) {
                emptyLayout.setProgressStr("数据加载中...").showLoading();
            } else {
                emptyLayout.hide();
            }
            Map<String, String> map = new HashMap<String, String>();
            if (address != null) {
                map.put("address_id", address.AddressId);
            } else {
                map.put("address_id", CommonSP.getInstance().getAddressId4History());
            }
            HttpClientUtil.cart_goods(map, new MyHandler(mContext, "List") {
                @Override
                public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                    super.onOk(resultObject, code, message, list);
                    Gson gson = new Gson();
                    // Only a "0" code replaces the list; any other code shows the message and
                    // keeps the current cart on screen.
                    if ("0".equals(code)) {
                        cartShops.clear();
                        for (int i = 0; i < list.length(); i++) {
                            CartShop cartShop = gson.fromJson(list.optJSONObject(i).toString(), CartShop.class);
                            cartShops.add(cartShop);
                        }
                        updateDataUI();
                    } else {
                        showToast(message);
                    }
                }
            });
        }
    }

    /**
     * Overrides dispatchMessage, so every message is handled here; only what 1 has an effect,
     * rerunning updateDataUI.
     */
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateDataUI();
                    break;
            }
        }
    };

    /**
     * Walks every product once: unselected ones clear their shop flag and the select-all result,
     * selected ones add quantity and price times quantity. Example: a shop with a selected product
     * of quantity 2 at 10.5 and an unselected one of quantity 1 gives selected count 2, price
     * 21.0, cart total 3, shop flag false, icon level 0. A shop with no products counts as
     * selected.
     */
    private void updateDataUI() {
        boolean checkAllResult = true;
        myCartTotalNum = 0;
        cartSelectTotalNum = 0;
        cartSelectTotalPrice = 0f;
        for (int i = 0; i < cartShops.size(); i++) {
            boolean itemResult = true;
            for (int j = 0; j < cartShops.get(i).getPros().size(); j++) {
                if (cartShops.get(i).getPros().get(j).isSelect() == false) {
                    itemResult = false;
                    checkAllResult = false;
                } else {
                    cartSelectTotalNum += cartShops.get(i).getPros().get(j).getGoodsNumber();
                    cartSelectTotalPrice += cartShops.get(i).getPros().get(j).getGoodsPrice() * cartShops.get(i).getPros().get(j).getGoodsNumber();
                }
                myCartTotalNum += cartShops.get(i).getPros().get(j).getGoodsNumber();
            }
            // Overrides whatever shop flag was set before, so a shop is selected exactly when all
            // its products are.
            cartShops.get(i).setSelect(itemResult);
            if(cartShops.get(i).isSelect() == false){
                checkAllResult = false;
            }
        }
        allSelected = checkAllResult;
        // Icon level 1 shows every product selected, level 0 anything less; allSelected keeps the
        // same value for the next select-all click.
        checkAll.setImageLevel(checkAllResult ? 1 : 0);
        updateLv();
        // The stored cart total counts quantities of every product, selected or not.
        CommonSP.getInstance().setCartTotal(myCartTotalNum);
    }

    /**
     * The adapter is created once around cartShops; later calls only notify it, which works
     * because that list is mutated in place.
     */
    private void updateLv() {
        // 将获取到的列表项传付给适配器
        if (cartAdapter == null) {
            cartAdapter = new CartFragmentAdapter(CartFragment.this, cartShops, handler);
            cartLv.setAdapter(cartAdapter);
        } else {
            cartAdapter.notifyDataSetChanged();
        }

        if (cartShops.size() > 0) {
            emptyLayout.hide();
        } else {
            emptyLayout.setIcon(R.drawable.cart_icon_empty).setMessageStr("您的购物车空空如也").setButtonStr("立即购物").showButton(true).setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty-cart button switches MainActivity to its tab 0; from CartActivity
                    // it reopens MainActivity, which starts on tab 0.
                    if (getActivity() instanceof MainActivity) {
                        MainActivity activity = (MainActivity) getActivity();
                        activity.toIndex(0);
                    } else {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            }).showMessage();
        }
        // Enabling depends on selected quantity, so selecting products that all have quantity 0
        // still leaves checkout disabled.
        confirmTv.setEnabled(cartSelectTotalNum > 0);
        confirmTv.setText("结算(" + cartSelectTotalNum + ")");
        // The float total goes through String.valueOf before formatting, e.g. 21.0 becomes "21.0"
        // as the input to formatMoney.
        totalTv.setText("合计：￥" + TextUtil.formatMoney(String.valueOf(cartSelectTotalPrice)));
        otherTv.setText("不含邮费");
    }

    /**
     * Sends the new quantity for one product. On success a quantity of 0 triggers a full reload,
     * and in every case the server's Total is written into each product with the same CartId, then
     * totals are recomputed. Other codes only show the message, leaving local quantities
     * unchanged.
     */
    public void cart_modify(final CartPro cartPro, final int number) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("number", number + "");
        map.put("goods_id", cartPro.GoodsId);
        map.put("product_id", cartPro.ProductId);
        HttpClientUtil.cart_modify(map, new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray resultArray) {
                super.onOk(resultObject, code, message, resultArray);
                if ("0".equals(code)) {
                    if (number == 0) {
                        getMyCart();
                    }

                    // Total is read as a string and stored directly into GoodsNumber, without
                    // parsing, for every matching product.
                    String total = resultObject.optString("Total");
                    for (int i = 0; i < cartShops.size(); i++) {
                        for (int j = 0; j < cartShops.get(i).getPros().size(); j++) {
                            if (cartPro.CartId.equals(cartShops.get(i).getPros().get(j).CartId)) {
                                cartShops.get(i).getPros().get(j).GoodsNumber = total;
                            }
                        }
                    }
                    updateDataUI();
                } else {
                    showToast(message);
                }
            }
        });
    }

    public static void toFinish() {

    }
}
