package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for China Mobile's MM SMS purchase SDK, a billing service not rebuilt: it sends no SMS
 * and answers at once on the caller's thread. Every order is unpaid unless a test calls
 * setPaid(true). Only status 1001 (paid) is the SDK's; the others are this stand-in's own.
 */
public class SMSPurchase {

	private static final int PAID = 1001;
	private static final int INIT_OK = 100;
	private static final int NO_APP_INFO = 101;
	public static final int UNPAID = 102;
	private static final int NO_PAYCODE = 103;

	private static final SMSPurchase instance = new SMSPurchase();
	private static boolean paid;
	private String appId;
	private int orders;

	public static SMSPurchase getInstance() {
		return instance;
	}

	/** The test's switch: whether the following orders are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		this.appId = appId;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(appId == null ? NO_APP_INFO : INIT_OK);
	}

	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
		if (paycode == null || paycode.isEmpty()) {
			listener.onBillingFinish(NO_PAYCODE, null);
		} else if (!paid) {
			listener.onBillingFinish(UNPAID, null);
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Paycode", paycode);
			map.put("TradeID", "T" + (++orders));
			listener.onBillingFinish(PAID, map);
		}
	}

	public static String getReason(int status) {
		switch (status) {
		case PAID:
			return "订购成功";
		case INIT_OK:
			return "初始化成功";
		case NO_APP_INFO:
			return "未设置应用信息";
		case UNPAID:
			return "未付费";
		case NO_PAYCODE:
			return "计费代码为空";
		}
		return "未知状态" + status;
	}
}
