/*
 * Stand-in for the carrier billing SDK, which no registry serves. It charges nothing and sends
 * nothing: it answers through the listener at once. An order or a query answers unpaid, unless a
 * test's own call to setPaid has marked that paycode paid; then it answers bought with a map that
 * holds the Paycode and an OrderId.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int QUERY_OK = 101;
	public static final int ORDER_OK = 102;
	public static final int NOT_PAID = 401;

	private static Purchase instance;
	private static final Set<String> paid = new HashSet<String>();
	private int orders;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only: marks a paycode paid, or unpaid again. */
	public static synchronized void setPaid(String paycode, boolean isPaid) {
		if (isPaid) {
			paid.add(paycode);
		} else {
			paid.remove(paycode);
		}
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		if (isPaid(paycode)) {
			listener.onBillingFinish(ORDER_OK, answer(paycode));
		} else {
			listener.onBillingFinish(NOT_PAID, null);
		}
	}

	public void query(Context context, String paycode, OnPurchaseListener listener) {
		if (isPaid(paycode)) {
			listener.onQueryFinish(QUERY_OK, answer(paycode));
		} else {
			listener.onQueryFinish(NOT_PAID, null);
		}
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化完成";
		case QUERY_OK:
			return "已订购";
		case ORDER_OK:
			return "订购成功";
		case NOT_PAID:
			return "未付费";
		default:
			return "未知结果 " + code;
		}
	}

	private static synchronized boolean isPaid(String paycode) {
		return paid.contains(paycode);
	}

	private synchronized HashMap<String, String> answer(String paycode) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", paycode);
		info.put("OrderId", "ORDER" + (++orders));
		return info;
	}
}
