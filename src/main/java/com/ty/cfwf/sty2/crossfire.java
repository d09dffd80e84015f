/*
 * Cocos2d-x activity that connects a native game library to carrier SMS billing SDKs. On creation
 * it reports the screen size and device info to native code, picks a billing channel into the
 * static simType, and initializes the SDK for that channel. Native purchase requests enter through
 * mmBuyGoodsWithIndex and are posted through myHandler to sendSms, which maps the item index to a
 * channel-specific code and starts the payment. Every payment outcome returns to native code
 * through smsReturn, and the mobile channel also reports order details through returnMMPayInfo.
 * The static instance field is how handlers, listeners and the native side reach the live
 * activity.
 */
package com.ty.cfwf.sty2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.chinaMobile.MobileAgent;
import com.unicom.dcLoader.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class crossfire extends Cocos2dxActivity {
    
    /**
     * Channel identifiers are stored in simType and passed to returnSimType; the value 0 means no
     * channel has been chosen yet.
     */
    public static final byte simType_ydmm = 1;// 移动综合代码计费
    public static final byte simType_dx = 2;// 电信
    public static final byte simType_lt = 3;// 联通
    public static final byte simType_ydjd = 4;// 移动极短代码
    
	/**
	 * Set in onCreate before any SDK init or payment, because static handlers, listeners and
	 * initSms all reach the activity through this field.
	 */
	public static crossfire instance;
	private TelephonyManager telephonyManager;
	
	private static final String APPID = "YOUR_MM_APPID";
	private static final String APPKEY = "YOUR_MM_APPKEY";
	public SMSPurchase purchase;
	public IAPHandler iapHandler;
	public IAPListener iapListener;
	/**
	 * Carries the item index from mmBuyGoodsWithIndex to the handler; a second call made before
	 * the message is handled overwrites it, so both messages buy the later index.
	 */
	int smsIndex;

	
	public static String infos_s;
	/**
	 * Shared by checkSms, initSms, sendSms and startPayEgame; its value decides which SDK is
	 * initialized and which payment path runs.
	 */
	public static byte simType=0;
	
    /**
     * These are implemented in the native game library and can only be called once the library has
     * been loaded in the static block.
     */
    public static native void menuClicked();
    public static native void didOpenUnlock();
    public static native void returnMMPayInfo(String str);
    public static native void returncellphoneInfo(String str);
    public static native void NativeCallback(int cbIndex,String value);
    public static native void didCloseUnlock();
    public static native void userResolution(int b);
    public static native void smsReturn(String returnValue);
    public static native void returnSimType(int type);
    
    
    
    static {

        // Loads the native library when the class is initialized, so the native methods resolve
        // before onCreate calls them.
        System.loadLibrary("game");
        
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    	
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Only an exact 480 by 320 display reports resolution flag 1; any other size sends
		// nothing.
		if(480 == dm.widthPixels && 320 == dm.heightPixels){
			userResolution(1);
		}
		
		
		// Must come before checkSms and initSms, which both read instance.
		instance=this;
		
		
		// phoneInfo reads this field, so it must be assigned first.
		telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		phoneInfo();
		// phoneInfo has just filled infos_s.
		returncellphoneInfo(infos_s);
		System.out.println("手机设备信息"+infos_s);
		checkSms(instance);
		// initSms runs after checkSms because it switches on the simType that checkSms has just
		// set.
		initSms();
	}
    
    @Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobileAgent.onResume(this);
		 System.out.println("onResume++++++++");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobileAgent.onPause(this);
		System.out.println("onPause++++++++");
	}
	@Override
	public void onDestroy() {
		try {
			// Blocks the calling thread for 500 ms before the superclass teardown runs.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.onDestroy();
		 System.out.println("onDestroy++++++++");
	}
    
    private void phoneInfo()
    {
        StringBuilder str = new StringBuilder();
        // A null device id appends the text "null" through StringBuilder.
        str.append("imei=").append(telephonyManager.getDeviceId()).append("&");
        str.append("phonetype=").append(Build.MODEL).append("&");
        // The pattern strips every whitespace character, so a model "Model X 1" becomes "ModelX1"
        // in the query-style string "imei=...&phonetype=...&".
        infos_s = str.toString().replaceAll("\\s*", "");
    }
    
  /* ************** 初始化 *******************************/   
     public void initSms() {
 		// The fourth channel and any unknown value initialize nothing.
 		switch (simType) {
 		case simType_ydmm:
 			initSms_ydmm();
 			break;
 		case simType_dx:
 			EgamePay.init(instance);
 			break;

 		case simType_lt:
 			Utils.getInstances().init(instance, "YOUR_UNICOM_APPID", "YOUR_UNICOM_CPCODE",
 				"YOUR_UNICOM_CPID", "示例游戏公司", "010-55501234", "穿越火线CS反恐精英2", "",
 				new PayResultListener());
 			break;
 		case simType_ydjd:
 			break;
 		}
 	}
    /**
     * Uses the operator code when the SIM is ready and falls back to the IMSI prefix otherwise.
     * Every branch and the zero fallback assign simType_ydmm, so the mobile channel results for
     * any operator and is reported to native code.
     */
    public void checkSms(Activity activity) {
 		TelephonyManager telManager = (TelephonyManager) activity
 		.getSystemService(Context.TELEPHONY_SERVICE);
 		if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
 			String simOperator = telManager.getSimOperator();
 			if (simOperator != null) {
 				if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
 					// 中国移动
 					System.out.println("中国移动");
 					simType = simType_ydmm;
 				} else if (simOperator.equals("46001") || simOperator.equals("46006")) {
 					// 中国联通
 					System.out.println("中国联通");
 					simType = simType_ydmm;
 				} else if (simOperator.equals("46003") || simOperator.equals("46005")) {
 					// 中国电信
 					System.out.println("中国电信");
 					simType = simType_ydmm;
 				} else {
 					simType = simType_ydmm;
 				}
 			}
 		} else {
 			String imsi = telManager.getSubscriberId();
 			if (imsi != null) {
 				if (imsi.startsWith("46000") || imsi.startsWith("46002")
 						|| imsi.startsWith("46007")) {
 					System.out.println("中国移动");
 					simType = simType_ydmm;
 				} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
 					simType = simType_ydmm;
 					System.out.println("联通渠道");
 				} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
 					simType = simType_ydmm;
 					System.out.println("电信渠道");
 				} else {
 					simType = simType_ydmm;
 				}
 			}
 		}
 		// Covers a null operator or a null IMSI, where no branch above ran.
 		if(simType==0){
			simType = simType_ydmm;
			System.out.println("中国移动");
		}
 		returnSimType(simType);
 	}
     
     /* ************** ydmm初始化sdk *******************************/  
    
     public void initSms_ydmm() {
		// Handler and listener are created before smsInit so the SDK's init callback has somewhere
		// to post; the listener casts its context, so it needs this activity.
		iapHandler = new IAPHandler(this);
		iapListener = new IAPListener(crossfire.instance, iapHandler);
		purchase = SMSPurchase.getInstance();
		purchase.setAppInfo(APPID, APPKEY, 1);
		purchase.smsInit(this, iapListener);
	}
    
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 获得焦点时打开unlock
        if (hasFocus) {
            didOpenUnlock();
        } else {
            // On losing focus, native code first gets a menu click and then the unlock-close
            // event.
            menuClicked();
            didCloseUnlock();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /******************** 实现java和c++交互的代码 *************************/

    public void callPhone(int tip)
    {
    	// Only tip 1 opens the dialer with a fixed number; the user still has to place the call.
    	if (tip == 1) {	
    		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" +"01055501234"));  
    		crossfire.instance.startActivity(intent);  
    		System.out.print("打电话");
        }
    }

	/**
	 * Called from native code; the purchase itself is deferred to myHandler rather than run on the
	 * caller's thread.
	 */
	public void mmBuyGoodsWithIndex(int index)
	{
		System.out.println("计入java代码中，准备调用sdk");
		Log.e("Himi","传入的参数int=" + index);
		smsIndex = index;
		Message message = Message.obtain();
		message.what = 100;
		myHandler.sendMessage(message);
	}
	
	
	/**
	 * Created at class load with the no-argument constructor, so it runs on the Looper of the
	 * thread that initialized the class. Only message 100 is handled, and it buys
	 * instance.smsIndex.
	 */
	private static Handler myHandler = new Handler() {
		public void handleMessage(Message message)  
		{
			switch(message.what)
			{
			case 100:
			{
				instance.sendSms(instance.smsIndex);
			}
			}
		}
	};
	/**
	 * "1" means success and anything else means failure; the same string is forwarded unchanged to
	 * native code.
	 */
	public void smsBack(String reString){
		if (reString.equals("1")) {
			System.out.println("购买成功");
		}else {
			System.out.println("购买失败");
		}
		smsReturn(reString);
	}
	
	public void returnPayInfos(int status, String paycode, String tradeid)
	{
		StringBuilder str = new StringBuilder();
		// The fields are joined with dashes, so status 1001, paycode P and trade id T give two
		// fixed leading tokens followed by "-1001-P-T".
		str.append("YOUR_REPORT_APPID").append("-").append("youku").append("-").append(status).append("-").append(paycode).append("-").append(tradeid);
		returnMMPayInfo(str.toString());
	}
	
	///////////////////////////////////
	public void sendSms(int index)
	{
		// Each channel maps the same item index to its own code format: a single string for mobile
		// and telecom, and a four-field list for unicom.
		switch (simType) {
		case simType_ydmm:
			String payCode = getPaycode_ydmm(index);
			sendSms_ydmm(this, payCode);
			break;
		case simType_dx:
			String payAlias = getDXPayCode(index);
			startPayEgame(payAlias);
			break;
		case simType_lt:
			ArrayList<String> infos_lt = getLTPayInfos(index);
			startPayLT(infos_lt);
			break;
		case simType_ydjd:

			break;
		}
	}
	
    /**
     * Index 1 and any index outside 2..10 leave the code null, which sendSms_ydmm treats as
     * nothing to buy; index 9 yields an empty string that is passed on.
     */
    public String getPaycode_ydmm(int value) {
		String payCode = null;
		switch (value) {
		case 2:
			payCode = "30000850815902";
			break;
		case 3:
			payCode = "30000850815903";
			break;
		case 4:
			payCode = "30000850815904";
			break;
		case 5:
			payCode = "30000850815905";
			break;
		case 6:
			payCode = "30000850815906";
			break;
		case 7:
			payCode = "30000850815907";
			break;
		case 8:
			payCode = "30000850815910";
			break;
		case 9:
			payCode = "";
			break;
		case 10:
			payCode = "30000850815908";
			break;
		}
		return payCode;
	}
    private void sendSms_ydmm(Activity activity, String payCode) {
		if (payCode == null) {
			return;
		}
		// If a "Paycode" entry exists in the "data" preferences file, it replaces the code chosen
		// by index for every purchase.
		SharedPreferences preferences = activity.getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		// data表示写入数据存贮的文件名
		payCode = preferences.getString("Paycode", payCode);
		// Exceptions from smsOrder are only printed, and no smsReturn is sent from here for that
		// attempt.
		try {
			purchase.smsOrder(activity, payCode, iapListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    
    
    /**
     * Unmapped indexes return an empty alias rather than null.
     */
    private String getDXPayCode(int index)
    {
    	String payCode = "";
    	switch (index) {
		case 1:
			payCode = "5014154";
			break;
		case 2:
			payCode = "5014155";
			break;
		case 3:
			payCode = "5014156";
			break;
		case 4:
			payCode = "5014157";
			break;
		case 5:
			payCode = "5014158";
			break;
		case 6:
			payCode = "5014159";
			break;
		case 7:
			payCode = "5014160";
			break;
		case 8:
			payCode = "5014161";
			break;
		case 9:
			payCode = "5014162";
			break;
		case 10:
			payCode = "5014163";
			break;
		}
    	return payCode;
    }
    
    private void startPayEgame(String payAlias) 

    {
    	System.out.println("调用电信计费代码："+payAlias);
    	// Telecom payment is refused unless the channel is telecom, and native code is told "0" at
    	// once.
    	if (simType != simType_dx) {
			Toast.makeText(instance, "支付失败:请插入电信卡", Toast.LENGTH_LONG).show();
			smsReturn("0");
			return;
		}
    	try {
			// Pauses the calling thread for 80 ms before calling the SDK.
			Thread.sleep(80);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}  
        HashMap<String, String> payParams = new HashMap<String, String>();
        payParams.put("toolsAlias", payAlias);
        payParams.put("toolsDesc", "游戏道具");
        // Success reports "1"; failure and cancellation both report "0", and a failure also shows
        // the SDK's error number.
        EgamePay.pay(instance, payParams, new EgamePayListener() {  

            @Override
            public void paySuccess(Map<String, String> payInfo) {
            	Toast.makeText(instance, "支付成功", Toast.LENGTH_LONG).show();
        		smsReturn("1");
            } 

            @Override
            public void payFailed(Map<String, String> payInfo, int error) {
            	Toast.makeText(instance, "支付失败" + error, Toast.LENGTH_LONG).show();
        		smsReturn("0");
            } 

            @Override
            public void payCancel(Map<String, String> payInfo) {
            	Toast.makeText(instance, "支付失败", Toast.LENGTH_LONG).show();
        		smsReturn("0");
            } 
        });

    }
    
    /**
     * Each entry is a list of four fields in the order the unicom pay call takes them; an index
     * outside 1..10 returns an empty list.
     */
    private ArrayList<String> getLTPayInfos(int index)
    {
    	ArrayList<String> infos = new ArrayList<String>();
    	switch (index) {
		case 1:
			infos.add("140612040258");
			infos.add("905595428520140612161136618900001");
			infos.add("畅爽游戏礼包");
			infos.add("6");
			break;
		case 2:
			infos.add("140612040259");
			infos.add("905595428520140612161136618900002");
			infos.add("解锁全武器并满级满血1次");
			infos.add("20");
			break;
		case 3:
			infos.add("140612040260");
			infos.add("905595428520140612161136618900003");
			infos.add("金武10轰炸10手雷20满血1次");
			infos.add("20");
			break;
		case 4:
			infos.add("140612040261");
			infos.add("905595428520140612161136618900004");
			infos.add("解锁1把武器");
			infos.add("4");
			break;
		case 5:
			infos.add("140612040262");
			infos.add("905595428520140612161136618900005");
			infos.add("当前武器直接满级");
			infos.add("2");
			break;
		case 6:
			infos.add("140612040263");
			infos.add("905595428520140612161136618900006");
			infos.add("黄金武器2次");
			infos.add("4");
			break;
		case 7:
			infos.add("140612040264");
			infos.add("905595428520140612161136618900007");
			infos.add("手雷20个");
			infos.add("4");
			break;
		case 8:
			infos.add("140612040265");
			infos.add("905595428520140612161136618900008");
			infos.add("空中轰炸10个");
			infos.add("4");
			break;
		case 9:
			infos.add("140612040266");
			infos.add("905595428520140612161136618900009");
			infos.add("金武4轰炸5手雷10满血1");
			infos.add("9");
			break;
		case 10:
			infos.add("140612040267");
			infos.add("905595428520140612161136618900010");
			infos.add("复活并送黄金武器1次");
			infos.add("2");
			break;
		}
    	return infos;
    }
    private void startPayLT(ArrayList<String> infos)
	{
		
		Utils.getInstances().setBaseInfo(instance, false, true, "");
		// Requires a four-element list, so an index outside 1..10 makes infos.get(0) throw
		// IndexOutOfBoundsException.
		Utils.getInstances().pay(instance, infos.get(0), infos.get(1), infos.get(2), infos.get(3), "",
				new PayResultListener());
	}
    
	public class PayResultListener implements Utils.UnipayPayResultListener {

		@Override
		public void PayResult(String payCode, int resultCode, String orderID) {
			// Result code 9 is treated as success and sends "1"; every other code sends "0".
			if (resultCode == 9) {
				System.out.println("联通支付成功");
				smsReturn("1");
			} else {
				Toast.makeText(instance, "支付失败", Toast.LENGTH_LONG).show();
				smsReturn("0");
				System.out.println("联通支付失败");
			}
		}

	}




public static void runNativeCallback(final int cbIndex, final String value) {
    // Queues the call onto the GL thread so that NativeCallback runs on the renderer thread rather
    // than the caller's thread.
    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
        @Override
        public void run() {
            System.out.println("++++++++++++++runNativeCallback()++++++++++++");
            NativeCallback(cbIndex,value);
        }
    });
}

}
