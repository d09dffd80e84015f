package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for China Telecom's Egame pay SDK, a billing service not rebuilt: it answers at once
 * with the map it was given, unpaid unless a test calls setPaid(true). Its error codes are its own.
 */
public class EgamePay {

	public static final int UNPAID = -1;
	private static final int NOT_READY = -2;

	private static boolean inited;
	private static boolean paid;

	/** The test's switch: whether the following payments succeed. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity activity) {
		inited = true;
	}

	public static void pay(Activity activity, Map<String, String> payInfo, EgamePayListener listener) {
		if (!inited || payInfo.get("toolsAlias") == null) {
			listener.payFailed(payInfo, NOT_READY);
		} else if (paid) {
			listener.paySuccess(payInfo);
		} else {
			listener.payFailed(payInfo, UNPAID);
		}
	}
}
