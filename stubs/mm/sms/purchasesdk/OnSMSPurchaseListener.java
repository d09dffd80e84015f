package mm.sms.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the listener of China Mobile's MM SMS purchase SDK, a billing service not rebuilt.
 */
public interface OnSMSPurchaseListener {

	void onInitFinish(int status);

	void onBillingFinish(int status, HashMap map);
}
