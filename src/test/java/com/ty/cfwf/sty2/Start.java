package com.ty.cfwf.sty2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts crossfire as Android would and prints the log (what it hands the game) and the latest
 * toast (what the player sees). Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// Each log line is printed as it is written, including what the game is handed.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(crossfire.class).setup().windowFocusChanged(true);
		// The init toast is posted to the main looper, so it shows only after idling.
		ShadowLooper.idleMainLooper();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}
}
