/*
 * Robolectric tests drive the crossfire activity through launch, focus, lifecycle and purchases.
 * What it hands the game is read from the "game" log tag, and what the player sees is read from
 * the latest toast. The billing SDKs keep static paid switches that the unpaid method resets
 * before every test. Tests that need a success must therefore set the switch before buying. Since
 * launch itself logs several game entries, most assertions compare only the tail via lastGame.
 */
package com.ty.cfwf.sty2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import mm.sms.purchasesdk.SMSPurchase;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrossfireTest {

	/**
	 * simType and the paid switches are static, so without this reset one test's SIM choice or
	 * payment result would leak into the next.
	 */
	@Before
	public void unpaid() {
		crossfire.simType = 0;
		SMSPurchase.setPaid(false);
		EgamePay.setPaid(false);
		Utils.setPaid(false);
	}

	private static List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/**
	 * Takes the last n entries. For example, with five entries and n = 2 it returns indexes 3 and
	 * 4. With fewer than n entries the start index is negative and subList throws.
	 */
	private static List<String> lastGame(int n) {
		List<String> game = log("game");
		return game.subList(game.size() - n, game.size());
	}

	private static crossfire launch() {
		// setup drives the activity through create, start and resume, so launch-time logging has
		// already happened on return.
		return Robolectric.buildActivity(crossfire.class).setup().get();
	}

	private static void buy(crossfire activity, int index) {
		activity.mmBuyGoodsWithIndex(index);
		// Runs whatever is queued on the main looper, so results posted there are handled before
		// the test asserts.
		ShadowLooper.idleMainLooper();
	}

	private static ShadowTelephonyManager telephony(Context context) {
		return shadowOf(context.getSystemService(TelephonyManager.class));
	}

	// The launch, focus, customer service, native callback and analytics.

	@Test
	@Config(qualifiers = "w480dp-h320dp-mdpi")
	public void launchReportsResolutionPhoneAndCarrier() {
		telephony(RuntimeEnvironment.getApplication()).setDeviceId("860001");
		ShadowBuild.setModel("Nexus 5");
		launch();
		// The model "Nexus 5" comes back as "Nexus5" with the space removed. The 480x320 qualifier
		// is what yields userResolution(1).
		assertEquals(List.of("userResolution(1)", "returncellphoneInfo(imei=860001&phonetype=Nexus5&)",
				"returnSimType(1)"), log("game"));
	}

	@Test
	public void focusOpensAndClosesUnlock() {
		ActivityController<crossfire> controller = Robolectric.buildActivity(crossfire.class).setup();
		controller.windowFocusChanged(true).windowFocusChanged(false);
		// Gaining focus logs didOpenUnlock. Losing it logs menuClicked and then didCloseUnlock.
		assertEquals(List.of("didOpenUnlock()", "menuClicked()", "didCloseUnlock()"), lastGame(3));
	}

	@Test
	public void callPhoneDialsCustomerServiceOnlyForTipOne() {
		crossfire activity = launch();
		// Tip 2 starts nothing, and only tip 1 opens the dialer.
		activity.callPhone(2);
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.callPhone(1);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01055501234", dial.getDataString());
	}

	@Test
	public void nativeCallbackRunsOnTheGlThread() throws InterruptedException {
		launch();
		CountDownLatch glBusy = new CountDownLatch(1);
		CountDownLatch done = new CountDownLatch(1);
		Cocos2dxGLSurfaceView gl = Cocos2dxGLSurfaceView.getInstance();
		// This event occupies the single GL thread until glBusy opens, so the callback queued
		// after it cannot run yet.
		gl.queueEvent(() -> {
			try {
				glBusy.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		crossfire.runNativeCallback(7, "hello");
		// Proves that runNativeCallback only queues the work and does not run it on the calling
		// thread.
		assertFalse(log("game").contains("NativeCallback(7,hello)"));
		glBusy.countDown();
		// Events run in order on one thread, so once done counts down the native callback has
		// already run.
		gl.queueEvent(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(List.of("NativeCallback(7,hello)"), lastGame(1));
	}

	@Test
	public void resumeAndPauseReachMobileAgent() {
		// setup already includes resume, so the log holds onResume followed by onPause.
		Robolectric.buildActivity(crossfire.class).setup().pause();
		assertEquals(List.of("onResume com.ty.cfwf.sty2.crossfire", "onPause com.ty.cfwf.sty2.crossfire"),
				log("MobileAgent"));
	}

	@Test
	public void checkSmsPicksMobileByPrefixOrFallback() {
		crossfire activity = launch();
		ShadowTelephonyManager telephony = telephony(activity);
		telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		telephony.setSubscriberId("460011234567890");
		// Starting from simType_dx, subscriber id 460011234567890 leads checkSms to simType_ydmm.
		// A null id falls back to simType_ydmm as well. Each call logs returnSimType(1).
		crossfire.simType = crossfire.simType_dx;
		activity.checkSms(activity);
		assertEquals(crossfire.simType_ydmm, crossfire.simType);
		telephony.setSubscriberId(null);
		crossfire.simType = 0;
		activity.checkSms(activity);
		assertEquals(crossfire.simType_ydmm, crossfire.simType);
		assertEquals(List.of("returnSimType(1)", "returnSimType(1)"), lastGame(2));
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-mdpi")
	public void otherResolutionSendsNothing() {
		launch();
		assertFalse(log("game").contains("userResolution(1)"));
	}

	// China Mobile MM.

	@Test
	public void launchShowsSdkInitResult() {
		launch();
		// The init result is posted to the main looper, so the toast appears only after idling.
		ShadowLooper.idleMainLooper();
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mmBuyUnpaidReportsFailure() {
		buy(launch(), 2);
		// An unpaid order reports status UNPAID with 0 in place of the paycode and trade id.
		assertEquals(List.of("smsReturn(0)", "returnMMPayInfo(YOUR_REPORT_APPID-youku-" + SMSPurchase.UNPAID + "-0-0)"),
				lastGame(2));
	}

	@Test
	public void mmBuyPaidReportsPaycodeAndTradeId() {
		SMSPurchase.setPaid(true);
		buy(launch(), 3);
		assertEquals("smsReturn(1)", lastGame(2).get(0));
		// Index 3 pays with paycode 30000850815903 and status 1001, followed by a generated trade
		// id.
		assertTrue(lastGame(1).get(0).matches("returnMMPayInfo\\(YOUR_REPORT_APPID-youku-1001-30000850815903-\\w+\\)"));
	}

	@Test
	public void mmBuyWithoutPaycodeHandsNothing() {
		crossfire activity = launch();
		int before = log("game").size();
		buy(activity, 1);
		// Indices 1 and 11 have no paycode, so nothing reaches the game log.
		buy(activity, 11);
		assertEquals(before, log("game").size());
	}

	@Test
	public void mmBuyUsesStoredPaycode() {
		SMSPurchase.setPaid(true);
		crossfire activity = launch();
		// commit writes synchronously, so the stored Paycode is in place before the purchase reads
		// it and overrides the default for index 2.
		activity.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("Paycode", "30000850815999").commit();
		buy(activity, 2);
		assertTrue(lastGame(1).get(0).contains("-1001-30000850815999-"));
	}

	// China Telecom (Egame) and China Unicom.

	private static crossfire launchOn(byte simType) {
		// initSms runs again after simType is forced, so purchases go through that carrier's SDK
		// rather than the one chosen at launch.
		crossfire activity = launch();
		crossfire.simType = simType;
		activity.initSms();
		return activity;
	}

	@Test
	public void egameBuyUnpaidShowsFailure() {
		buy(launchOn(crossfire.simType_dx), 2);
		// The Egame failure toast appends the SDK's error code.
		assertEquals("支付失败" + EgamePay.UNPAID, ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("smsReturn(0)"), lastGame(1));
	}

	@Test
	public void egameBuyPaidShowsSuccess() {
		EgamePay.setPaid(true);
		buy(launchOn(crossfire.simType_dx), 2);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("smsReturn(1)"), lastGame(1));
	}

	@Test
	public void unicomBuyUnpaidShowsFailure() {
		buy(launchOn(crossfire.simType_lt), 2);
		// Unlike Egame, the Unicom failure toast carries no error code.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("smsReturn(0)"), lastGame(1));
	}

	@Test
	public void unicomBuyPaidReportsSuccess() {
		Utils.setPaid(true);
		buy(launchOn(crossfire.simType_lt), 2);
		// A Unicom success hands the game only smsReturn(1), with no pay-info line.
		assertEquals(List.of("smsReturn(1)"), lastGame(1));
	}
}
