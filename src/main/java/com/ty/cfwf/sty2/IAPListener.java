/*
 * Receives the mobile SMS billing SDK's init and purchase callbacks and routes them on. The init
 * status becomes a readable reason that is posted to IAPHandler as message 10000. Billing results
 * go to the activity's smsBack and returnPayInfos, which pass them on to native code.
 */
package com.ty.cfwf.sty2;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

/**
 * IAPListener 用于响应SDK初始化与购买请求 的返回结果
 *
 */
public class IAPListener implements OnSMSPurchaseListener {
	private final String TAG = "IAPListener";
	
	private IAPHandler iapHandler;
	private crossfire context;
	
	public IAPListener(Context context, IAPHandler iapHandler) {
		// The cast means the context must be the crossfire activity, otherwise construction throws
		// ClassCastException.
		this.context = (crossfire)context;
		this.iapHandler = iapHandler;
	}

	/**
	 * SDK初始化 响应事件
	 */
	@Override
	public void onInitFinish(int status) {
		Log.d(TAG, "Init finish, status code = " + status);
		Message msg = iapHandler.obtainMessage(10000);
		
		String result = "初始化结果：" + SMSPurchase.getReason(status);
		msg.obj = result;
		msg.sendToTarget();
	}

	/**
	 * 购买 响应事件
	 */
	@Override
	public void onBillingFinish(int status, HashMap orderInfo) {
		Log.d(TAG, "billing finish, status code = " + status);
		String result = "订购结果：订购成功";
		String payCode = null;
		String orderId = null;
		iapHandler.obtainMessage(10001);
		// Only status 1001 counts as success; paycode and trade id are read from the order map and
		// stay null when the map is null.
		if (status == 1001) {
			if (orderInfo!= null) {
				payCode = (String) orderInfo.get("Paycode");
				if (payCode != null && payCode.trim().length() != 0) {
					// Blank values are still passed to returnPayInfos but are left out of the
					// logged result text.
					result += (",Paycode:" + payCode);
				}
				orderId = (String) orderInfo.get("TradeID");
				if (orderId != null && orderId.trim().length() != 0) {
					result += (",tradeid:" + orderId);
				}
			}
			context.smsBack("1");


			context.returnPayInfos(status, payCode, orderId);
		} else {
			context.smsBack("0");
			// On failure, "0" is reported for both paycode and trade id.
			context.returnPayInfos(status, "0", "0");
			result = "订购结果：" + SMSPurchase.getReason(status);
		}
		System.out.println(result);
	}

}
