/*
 * Tests the request layer in two ways. One set checks how ParamsHelper and HttpClientUtil sign
 * parameters. The other sends requests through HttpClientProxy and through the legacy
 * HttpClientUtil/MyHandler path to the shared TestServer, and checks how MyHandler unpacks a reply
 * or turns a non-JSON page into its error path. Each network test passes a callback that records
 * what it receives into a final array or builder. It then polls TestServer.await until that record
 * is filled and asserts on it, including which Looper ran the callback.
 */
package com.renveto.net;

import android.app.Activity;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.renveto.TestServer;
import com.renveto.http.HttpClientProxy;
import com.renveto.http.callback.HttpCallBackBase;
import com.renveto.http.constant.API;
import com.renveto.http.util.ParamsHelper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import x.jseven.util.EncryptUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

	@BeforeClass
	public static void server() {
		// Touches the shared TestServer once before any test; the network tests below send their
		// requests to it and wait on it through TestServer.await.
		TestServer.get();
	}

	@Test
	public void paramsHelperSignsNonEmptyValuesInKeyOrderAndDropsSeckey() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("b", "2");
		params.put("a", "1");
		params.put("e", "");
		// USER_INFO is passed only to pick the API; the assertions below concern which keys are
		// sent and how vsign is built from them.
		Map<String, String> sent = ParamsHelper.getRequestParams(API.USER_INFO, params);
		// An empty value is neither sent nor signed, so "e" adds nothing to the string hashed
		// below.
		assertFalse(sent.containsKey("e"));
		// seckey takes part in the signature but must not appear among the sent parameters.
		assertFalse(sent.containsKey("seckey"));
		assertFalse(sent.containsKey("token"));
		// a, b, client, rstr, seckey, version
		String signed = "1" + "2" + "3" + sent.get("rstr") + "YOUR_SECKEY" + "1";
		// vsign is the MD5 of the non-empty values joined with no separator; rstr is not passed
		// in, so its value is read back from the sent map.
		assertEquals(EncryptUtil.md5(signed), sent.get("vsign"));
	}

	@Test
	public void httpClientUtilSignsTheSameWay() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("apic", "x");
		params.put("rstr", "201612121200");
		// Here the caller supplies rstr and seckey itself, so the signature is fully fixed by the
		// inputs.
		params.put("seckey", HttpClientUtil.KEY);
		params.put("phone", "");
		RequestParams sent = HttpClientUtil.getRequestParams(params);
		String s = sent.toString();
		// Keys in order are apic, phone, rstr, seckey; phone is empty and skipped, giving md5("x"
		// + "201612121200" + key); the string is also the failure message.
		assertTrue(s, s.contains("vsign=" + EncryptUtil.md5("x" + "201612121200" + "YOUR_SECKEY")));
		assertFalse(s.contains("seckey") || s.contains("phone"));
	}

	@Test
	public void proxyCallReachesServerAndAnswersOnMainThread() {
		final StringBuilder events = new StringBuilder();
		// One-element arrays let the anonymous callback hand values back to the test thread.
		final Object[] body = new Object[1];
		final Looper[] looper = new Looper[1];
		HttpClientProxy.with(RuntimeEnvironment.getApplication()).autoTips(false)
				.api(API.APP_VERSION_CHECK).execute(new HttpCallBackBase() {
					@Override
					public void onOk(String data, String code, String message, JSONObject jsonObject) {
					}

					@Override
					public void onStart() {
						events.append("start,");
					}

					@Override
					public void onSuccess(String data) {
						events.append("success,");
						body[0] = data;
						looper[0] = Looper.myLooper();
					}

					@Override
					public void onFinish() {
						events.append("finish");
					}
				});
		// Polls until onFinish has run, because the reply arrives asynchronously.
		TestServer.await(() -> events.toString().endsWith("finish"));
		assertEquals("start,success,finish", events.toString());
		// The callbacks must run on the main looper even though the request runs elsewhere.
		assertSame(Looper.getMainLooper(), looper[0]);
		assertTrue(body[0].toString().contains("\"VersionForce\""));
	}

	@Test
	public void legacyCallReachesServerAndFeedsOnOk() {
		final Object[] got = new Object[3];
		// The anonymous MyHandler overrides only onOk; the legacy call fills its arguments from
		// the server's reply.
		HttpClientUtil.version_check(new MyHandler(RuntimeEnvironment.getApplication(), false) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				got[0] = code;
				got[1] = resultObject.optString("VersionForce");
				got[2] = Looper.myLooper();
			}
		});
		TestServer.await(() -> got[2] != null);
		// code comes from the reply's Error field; "0" is the server's success value in this
		// exchange.
		assertEquals("0", got[0]);
		assertEquals("1", got[1]);
		assertSame(Looper.getMainLooper(), got[2]);
	}

	@Test
	public void myHandlerHandsOnCodeMessageAndNamedList() throws Exception {
		final Object[] got = new Object[4];
		MyHandler handler = new MyHandler(RuntimeEnvironment.getApplication(), "AddressList") {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				got[0] = code;
				got[1] = message;
				got[2] = list;
				got[3] = resultObject;
			}
		};
		// The reply holds both AddressList and List; the handler was named "AddressList", so that
		// array must be chosen.
		JSONObject reply = new JSONObject("{\"Error\":\"5\",\"Message\":\"没有地址\",\"AddressList\":[1,2],\"List\":[]}");
		// Fed directly, with no network: status 200 and null headers are enough for MyHandler to
		// parse the reply and call onOk.
		handler.onSuccess(200, null, reply);
		assertEquals("5", got[0]);
		assertEquals("没有地址", got[1]);
		assertEquals(2, ((JSONArray) got[2]).length());
		assertSame(reply, got[3]);

		// A handler built without a list name, given a reply with no array, passes null as list;
		// got[2] is overwritten so the earlier array cannot satisfy the check.
		new MyHandler(RuntimeEnvironment.getApplication()) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				got[2] = list;
			}
		}.onSuccess(200, null, new JSONObject("{\"Error\":\"0\"}"));
		assertNull(got[2]);
	}

	@Test
	public void replyThatIsNotJsonReachesTheErrorPath() throws Exception {
		// Port 0 lets the system pick a free port; the page answers every path with HTML instead
		// of JSON.
		HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		page.createContext("/", ex -> {
			byte[] b = "<html>维护中</html>".getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		page.start();
		Robolectric.setupActivity(Activity.class);// the toast needs a screen on top
		try {
			final boolean[] ok = new boolean[1];
			final boolean[] done = new boolean[1];
			// The URL is read back from the server's bound address, since the port is chosen at
			// start.
			HttpClientUtil.download("http://127.0.0.1:" + page.getAddress().getPort() + "/", new MyHandler(RuntimeEnvironment.getApplication()) {
				@Override
				public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
					ok[0] = true;
				}

				@Override
				public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
					// super.onFailure keeps MyHandler's own handling (the toast checked below)
					// before the test records completion.
					super.onFailure(statusCode, headers, responseString, throwable);
					done[0] = true;
				}
			});
			TestServer.await(() -> done[0]);
			assertFalse(ok[0]);
			// The HTML reply must reach onFailure and show the generic network-error toast, never
			// onOk.
			assertEquals("网络异常，请稍后重试！", ShadowToast.getTextOfLatestToast());
		} finally {
			// Stopped in finally with no delay so the port is released even when an assertion
			// fails.
			page.stop(0);
		}
	}
}
