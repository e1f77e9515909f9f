/*
 * Builds a WeChat OpenSDK text message and hands it to the WeChat app through an IWXAPI made for
 * this call with newlobby's app id.
 */
package com.TeldaVik.net;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareWXFunc {

	// Sends the text to WeChat for the scene (session, timeline, favorite).
	public static void ShareWX(Context context, String text, int scene) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		WXMediaMessage msg = new WXMediaMessage(textObj);
		msg.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// WeChat's answer carries back the transaction, and the millisecond time keeps each
		// request's tag distinct.
		req.transaction = "text" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		// The true asks the SDK to check the WeChat app's signature; WeChatApp in the tests
		// installs that certificate for this.
		IWXAPI api = WXAPIFactory.createWXAPI(context, newlobby.WX_APP_ID, true);
		api.sendReq(req);
	}
}
