// Stand-in for the pay server that PayYSF and PayJD ask (their weburl): for a uid and a money above 0
// it answers a payment link with a new order number, the uid and the money; else a text with "error".
package stubs;

import java.io.IOException;
import java.util.Map;

public class PayServer extends LocalServer {

	private int orders = 0;

	public PayServer() throws IOException {
	}

	public String weburl() {
		return url() + "/pay?";
	}

	@Override
	protected synchronized String answer(String path, Map<String, String> query) {
		String uid = query.get("uid");
		String money = query.get("money");
		try {
			if (uid == null || uid.isEmpty() || Double.parseDouble(money) <= 0) {
				return "error: no uid or no money";
			}
		} catch (RuntimeException e) {
			return "error: bad money";
		}
		return url() + "/order?no=" + ++orders + "&uid=" + uid + "&money=" + money;
	}
}
