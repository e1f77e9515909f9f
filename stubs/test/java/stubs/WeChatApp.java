// Stand-in for the WeChat app on the Robolectric device: installed as com.tencent.mm with the certificate
// that the SDK checks, it reads what the SDK sent, and answers a login for its user with a code from the
// WeChat API stand-in, sent back through the SDK's own channel as WeChat does.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class WeChatApp {

	private final Application app = RuntimeEnvironment.getApplication();
	private final WeChatApi api;
	private final String openid;

	public WeChatApp(WeChatApi api, String openid) throws Exception {
		this.api = api;
		this.openid = openid;
		Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		certificate.setAccessible(true);
		DeviceApps.install("com.tencent.mm").signatures = new Signature[] {new Signature((String) certificate.get(null))};
	}

	// The apps that registered with WeChat, as the SDK's register broadcasts name them.
	public List<String> registered() {
		List<String> contents = new ArrayList<>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(intent.getAction())) {
				contents.add(intent.getStringExtra("_mmessage_content"));
			}
		}
		return contents;
	}

	// The next request that the SDK sent to WeChat, as its extras; null when none came.
	public Bundle receive() {
		ShadowApplication shadow = shadowOf(app);
		for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) {
			if (intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName())) {
				return intent.getExtras();
			}
		}
		return null;
	}

	// Answers a login request with a new code for this app's user; Android then starts the asking app's entry activity.
	public void answerLogin(Bundle request) throws ClassNotFoundException {
		SendAuth.Req req = new SendAuth.Req(request);
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = api.issueCode(openid);
		resp.state = req.state;
		resp.transaction = req.transaction;
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = request.getString("_mmessage_appPackage");
		args.content = "weixin://sendresp";
		args.bundle = new Bundle();
		args.launchMode = 0;
		resp.toBundle(args.bundle);
		args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.send(app, args);
		Intent answer = shadowOf(app).getNextStartedActivity();
		Robolectric.buildActivity(Class.forName(answer.getComponent().getClassName()).asSubclass(Activity.class), answer).setup();
	}
}
