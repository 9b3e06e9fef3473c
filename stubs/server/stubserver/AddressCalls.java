// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import java.util.Map;

import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.ok;

/** The calls of the app's address screens (legacy, logged in), on the user's addresses in AddressData. */
public class AddressCalls {

	public static void register(ShopServer s) {
		s.call("address_list", AddressCalls::list);
		s.call("address_modify", AddressCalls::modify);
		s.call("address_delete", AddressCalls::delete);
		s.call("address_default", AddressCalls::setDefault);
	}

	static AddressData data(Req r) {
		return r.state().area(AddressData.class);
	}

	/** -> AddressList [Address] */
	static Map<String, Object> list(Req r) {
		User u = r.need();
		Map<String, Object> m = ok();
		m.put("AddressList", data(r).list(u.id));
		return m;
	}

	/** address_id (edit; absent adds), consignee, mobile, province, city, district (region ids), address, is_default -> AddressId */
	static Map<String, Object> modify(Req r) {
		User u = r.need();
		AddressData.Addr a = new AddressData.Addr();
		a.AddressId = r.p("address_id");
		a.Consignee = r.p("consignee").trim();
		a.Mobile = r.p("mobile").trim();
		a.Province = r.p("province");
		a.City = r.p("city");
		a.District = r.p("district");
		a.Address = r.p("address").trim();
		a.IsDefault = "1".equals(r.p("is_default")) ? "1" : "0";
		if (a.Consignee.isEmpty()) {
			return fail("1", "收货人姓名不能为空");
		}
		if (!a.Mobile.matches("1\\d{10}")) {
			return fail("1", "手机号码格式错误");
		}
		if (a.Province.isEmpty() || a.City.isEmpty() || a.District.isEmpty()) {
			return fail("1", "地区不能为空");
		}
		if (a.Address.isEmpty()) {
			return fail("1", "详细地址不能为空");
		}
		boolean add = a.AddressId.isEmpty();
		String id = data(r).save(u.id, a);
		if (id == null) {
			return fail("1", "收货地址不存在");
		}
		Map<String, Object> m = ok();
		m.put("Message", add ? "收货地址添加成功" : "收货地址修改成功");
		m.put("AddressId", id);
		return m;
	}

	/** address_id */
	static Map<String, Object> delete(Req r) {
		User u = r.need();
		if (!data(r).delete(u.id, r.p("address_id"))) {
			return fail("1", "收货地址不存在");
		}
		Map<String, Object> m = ok();
		m.put("Message", "删除成功");
		return m;
	}

	/** address_id: becomes the user's only default */
	static Map<String, Object> setDefault(Req r) {
		User u = r.need();
		if (!data(r).setDefault(u.id, r.p("address_id"))) {
			return fail("1", "收货地址不存在");
		}
		Map<String, Object> m = ok();
		m.put("Message", "设置成功");
		return m;
	}
}
