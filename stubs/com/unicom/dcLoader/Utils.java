package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for China Unicom's pay SDK, a billing service not rebuilt: it answers PayResult at once
 * with the payCode it was given, unpaid unless a test calls setPaid(true). Only result code 9
 * (paid) is the SDK's; the others are this stand-in's own.
 */
public class Utils {

	private static final int PAID = 9;
	private static final int UNPAID = 2;
	private static final int NOT_READY = 3;

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int resultCode, String orderID);
	}

	private static final Utils instance = new Utils();
	private static boolean paid;
	private boolean inited;
	private int orders;

	public static Utils getInstances() {
		return instance;
	}

	/** The test's switch: whether the following payments succeed. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void init(Context context, String appId, String cpCode, String cpId, String company,
			String phone, String gameName, String uid, UnipayPayResultListener listener) {
		inited = true;
	}

	public void setBaseInfo(Context context, boolean otherPays, boolean smsPay, String url) {
	}

	public void pay(Context context, String payCode, String vacCode, String name, String price,
			String orderId, UnipayPayResultListener listener) {
		if (!inited) {
			listener.PayResult(payCode, NOT_READY, null);
		} else if (paid) {
			listener.PayResult(payCode, PAID, "O" + (++orders));
		} else {
			listener.PayResult(payCode, UNPAID, null);
		}
	}
}
