package com.TeldaVik.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DeviceApps;
import stubs.GameNative;
import stubs.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	PayServer server;

	@Before
	public void launch() throws Exception {
		GameNative.reset();
		server = new PayServer();
		Robolectric.buildActivity(newlobby.class).setup();
	}

	@After
	public void stop() {
		server.stop();
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	// What the game is told by one payment, once its request thread is done.
	static String pay(Runnable payment) throws InterruptedException {
		// The reset keeps earlier calls out of the result. hideStatus is awaited because it is the
		// last call in each expected sequence; if it never arrives within 10 s, the string holds
		// whatever did come.
		GameNative.reset();
		payment.run();
		GameNative.await("hideStatus");
		return GameNative.calls.toString();
	}

	@Test
	public void startAlipayOpensTheUrlInAnAppThatCanElseTips() throws Exception {
		String url = "alipays://platformapi/startapp?saId=10000007";
		newlobby.startAlipay(url);
		assertEquals("[showTip[请先安装支付宝客户端]]", GameNative.calls.toString());

		// Registers an activity that views the alipays scheme, so the URL now resolves to an app.
		DeviceApps.installViewer("com.eg.android.AlipayGphone", "alipays");
		newlobby.startAlipay(url);
		assertEquals(url, started().getDataString());
	}

	@Test
	public void payYsfOpensThePayServersLinkElseTipsTheError() throws Exception {
		newlobby.PayYSF(server.weburl(), 7, 6f);
		assertEquals("[showTip[请先安装云闪付app]]", GameNative.calls.toString());
		// No request reached the server, so the install check comes before any network call.
		assertEquals(0, server.requests.get());

		DeviceApps.install("com.unionpay");
		assertEquals("[showStatus[正在请求支付信息], hideStatus[]]", pay(() -> newlobby.PayYSF(server.weburl(), 7, 6f)));
		// The money is sent with two decimals, 6f as "6.00" and 12.5f as "12.50", and "no=1" is
		// this server's first order.
		assertEquals(server.url() + "/order?no=1&uid=7&money=6.00", started().getDataString());

		// A money of 0 makes the server answer its error text, which reaches the game as a tip
		// between the two status calls.
		assertEquals("[showStatus[正在请求支付信息], showTip[error: no uid or no money], hideStatus[]]",
				pay(() -> newlobby.PayYSF(server.weburl(), 7, 0f)));
		// With the server stopped, the request fails and the game gets a fixed tip instead of a
		// server text, still followed by hideStatus.
		server.stop();
		assertEquals("[showStatus[正在请求支付信息], showTip[支付请求出错，请联系客服], hideStatus[]]",
				pay(() -> newlobby.PayYSF(server.weburl(), 7, 6f)));
	}

	@Test
	public void payJdOpensThePayServersLinkInTheJdApp() throws Exception {
		newlobby.PayJD(server.weburl(), 8, 12.5f);
		assertEquals("[showTip[请先安装京东app]]", GameNative.calls.toString());

		DeviceApps.install("com.jingdong.app.mall");
		pay(() -> newlobby.PayJD(server.weburl(), 8, 12.5f));
		assertEquals(server.url() + "/order?no=1&uid=8&money=12.50", started().getDataString());
	}
}
