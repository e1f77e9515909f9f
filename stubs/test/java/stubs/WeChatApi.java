// Stand-in for WeChat's API server, on 127.0.0.1: /sns/oauth2/access_token swaps a code that it issued for a
// new token and the user's openid; /sns/userinfo gives the user for a valid token and openid; an unknown
// code or token gets errcode and errmsg.
package stubs;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WeChatApi extends LocalServer {

	private final Map<String, JSONObject> users = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();

	public WeChatApi() throws IOException {
	}

	public synchronized void addUser(String openid, String nickname, int sex) {
		JSONObject user = new JSONObject();
		user.put("openid", openid);
		user.put("nickname", nickname);
		user.put("sex", sex);
		user.put("headimgurl", url() + "/head/" + openid);
		users.put(openid, user);
	}

	// A one-time login code for a known user, as WeChat gives the app on a login.
	public synchronized String issueCode(String openid) {
		String code = UUID.randomUUID().toString();
		codes.put(code, openid);
		return code;
	}

	@Override
	protected synchronized String answer(String path, Map<String, String> query) {
		if (path.equals("/sns/oauth2/access_token")) {
			String openid = codes.remove(query.get("code"));
			if (openid != null) {
				String token = UUID.randomUUID().toString();
				tokens.put(token, openid);
				JSONObject json = new JSONObject();
				json.put("access_token", token);
				json.put("expires_in", 7200);
				json.put("openid", openid);
				return json.toJSONString();
			}
			return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
		}
		String openid = tokens.get(query.get("access_token"));
		if (path.equals("/sns/userinfo") && openid != null && openid.equals(query.get("openid"))) {
			return users.get(openid).toJSONString();
		}
		return "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}";
	}
}
