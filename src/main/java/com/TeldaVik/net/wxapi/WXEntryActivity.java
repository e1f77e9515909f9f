/*
 * An activity with no screen of its own: handleIntent reads the intent that WeChat started it with
 * and calls onReq or onResp before finish runs, so the answer is stored before the activity
 * closes.
 */
package com.TeldaVik.net.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.TeldaVik.net.newlobby;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

// WeChat's answers come here; a login's code goes to newlobby, which loads the user on resume.
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, newlobby.WX_APP_ID, true).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Share answers and failed or cancelled logins leave WX_CODE as it was; only a successful
		// SendAuth answer overwrites it.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			newlobby.WX_CODE = ((SendAuth.Resp) resp).code;
		}
	}
}
