/*
 * Checks that MLog's debug and verbose levels are switched on separately and write nothing while
 * off. It also checks that each switch set to true is handed to JNIProxy as a JSON request, which
 * that class logs under its own tag.
 */
package com.sydelix.alliance.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MLogTest {

	/**
	 * The switches are static, so they are reset after each test and every test starts with both
	 * off.
	 */
	@After
	public void switchOff() {
		MLog.setDebugLogEnabled(false);
		MLog.setVerboseLogEnabled(false);
	}

	@Test
	public void levelsLogOnlyWhileSwitchedOn() {
		MLog.d("Game", "debug before");
		MLog.v("Game", "verbose before");
		assertTrue(ShadowLog.getLogsForTag("Game").isEmpty());

		MLog.setDebugLogEnabled(true);
		MLog.d("Game", "debug after");
		MLog.v("Game", "verbose still off");
		MLog.setVerboseLogEnabled(true);
		MLog.v("Game", "verbose after");
		MLog.w("Game", "warning");
		// Three entries: "debug after", "verbose after" and the warning; the lines logged while
		// their switch was off are absent, so "verbose after" sits at index 1.
		assertEquals(3, ShadowLog.getLogsForTag("Game").size());
		assertEquals("verbose after", ShadowLog.getLogsForTag("Game").get(1).msg);

		// Turning on debug, then verbose, reaches JNIProxy in that order, as method 29 and then
		// method 30.
		assertEquals("{\"method\":29,\"enabled\":true}", ShadowLog.getLogsForTag("JNIProxy").get(0).msg);
		assertEquals("{\"method\":30,\"enabled\":true}", ShadowLog.getLogsForTag("JNIProxy").get(1).msg);
	}
}
