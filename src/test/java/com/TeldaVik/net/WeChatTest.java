package com.TeldaVik.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.GameNative;
import stubs.WeChatApi;
import stubs.WeChatApp;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

	static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
	/**
	 * registered() renders as a list, so one registration prints inside brackets.
	 */
	static final String REGISTERED = "[weixin://registerapp?appid=" + newlobby.WX_APP_ID + "]";

	Application app = RuntimeEnvironment.getApplication();
	ActivityController<newlobby> lobby;
	WeChatApi api;
	WeChatApp wechat;

	@Before
	public void launch() throws Exception {
		GameNative.reset();
		api = new WeChatApi();
		api.addUser("openid-7", "小明", 1);
		newlobby.WX_API_URL = api.url();
		// WX_CODE is static and would otherwise carry over from an earlier test.
		newlobby.WX_CODE = "";
		wechat = new WeChatApp(api, "openid-7");
		lobby = Robolectric.buildActivity(newlobby.class).setup();
	}

	@After
	public void stop() {
		api.stop();
	}

	@Test
	public void detectPermissionsTellsTheGameAndRegistersWhenGranted() {
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		newlobby.DetectPermissions();
		// One denied permission is enough for false, and no register broadcast is sent.
		assertEquals("[DetectPermissionsSuc[false]]", GameNative.calls.toString());
		assertTrue(wechat.registered().isEmpty());

		shadowOf(app).grantPermissions(PERMISSIONS);
		newlobby.DetectPermissions();
		// Index 1, because the call from the earlier denied check is still in the list.
		assertEquals("DetectPermissionsSuc[true]", GameNative.calls.get(1));
		assertEquals(REGISTERED, wechat.registered().toString());
	}

	@Test
	public void requestPermissionsAsksAgainUntilBothAreGranted() {
		ShadowActivity activity = shadowOf(lobby.get());
		newlobby.RequestPermissions();
		ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
		// Request code 100, with both permissions in PERMISSIONS order.
		assertEquals(100, asked.requestCode);
		assertArrayEquals(PERMISSIONS, asked.requestedPermissions);

		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		// With one permission still denied, the lobby asks again: the last request is a new
		// object, and nothing is registered yet.
		answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
		assertNotSame(asked, activity.getLastRequestedPermission());
		assertTrue(wechat.registered().isEmpty());

		shadowOf(app).grantPermissions(PERMISSIONS);
		answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
		assertEquals(REGISTERED, wechat.registered().toString());
	}

	// The user's answer to the last permission request, delivered as Android does.
	void answer(int... results) {
		Intent request = shadowOf(app).getNextStartedActivity();
		// The names and their grant results go under PackageManager's extras keys, paired by
		// position with PERMISSIONS.
		shadowOf(lobby.get()).receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
	}

	@Test
	public void wxLogonGetsTheUserFromWeChatToTheGame() throws Exception {
		shadowOf(app).grantPermissions(PERMISSIONS);
		newlobby.DetectPermissions();
		newlobby.WXLogon();
		Bundle request = wechat.receive();
		assertEquals("snsapi_userinfo", new SendAuth.Req(request).scope);

		lobby.pause().resume();
		assertEquals(0, api.requests.get());

		// "spent" is a code WeChatApi never issued, so exchanging it could only get errcode 40029;
		// answerLogin then overwrites it with a real one.
		newlobby.WX_CODE = "spent";
		lobby.pause().resume();
		newlobby.isWXLogin = true;
		wechat.answerLogin(request);
		lobby.pause().resume();
		// Awaited for up to 10 s, because the user arrives from the lobby's request thread.
		assertEquals("WXLogonResult[openid-7, 小明, 1]", GameNative.await("WXLogonResult"));
	}

	@Test
	public void shareWxSendsTheTextToWeChatForTheScene() {
		newlobby.ShareWX("some text", 1);
		SendMessageToWX.Req req = new SendMessageToWX.Req(wechat.receive());
		assertEquals("some text", ((WXTextObject) req.message.mediaObject).text);
		assertEquals(1, req.scene);
	}
}
